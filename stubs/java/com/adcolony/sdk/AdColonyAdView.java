/*
 * Stand-in for AdColony's banner view (com.adcolony.sdk.AdColonyAdView): a plain view that can be
 * destroyed.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {
    boolean destroyed;

    AdColonyAdView(Context context) {
        super(context);
    }

    public void destroy() {
        destroyed = true;
    }
}
