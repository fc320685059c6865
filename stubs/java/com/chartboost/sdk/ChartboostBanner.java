/*
 * Stand-in for the Chartboost banner (com.chartboost.sdk.ChartboostBanner): c() caches it through
 * the SDK's fill rule and tells its listener; a click, if asked for, follows the fill.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.view.View;

public class ChartboostBanner extends View {
    private final String location;
    private c_2 listener;
    private boolean destroyed;

    public ChartboostBanner(Context context, String location, com.chartboost.sdk.a.a size, c_2 listener) {
        super(context);
        this.location = location;
        this.listener = listener;
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void c() {
        final boolean fail = a_2.takeFail();
        a_2.post(new Runnable() {
            @Override
            public void run() {
                com.chartboost.sdk.b.d event = new com.chartboost.sdk.b.d(location);
                if (fail) {
                    listener.a(event, new com.chartboost.sdk.b.c("NO_AD_FOUND"));
                    return;
                }
                listener.a(event, null);
                if (a_2.takeClick()) {
                    listener.a(new com.chartboost.sdk.b.f(location), null);
                }
            }
        });
    }

    /** Destroys the banner. */
    public void b() {
        destroyed = true;
    }
}
