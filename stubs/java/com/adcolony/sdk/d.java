/*
 * Stand-in for AdColony's banner view (com.adcolony.sdk.d): a plain view that can be destroyed.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class d extends View {
    boolean destroyed;

    d(Context context) {
        super(context);
    }

    public void b() {
        destroyed = true;
    }
}
