/*
 * Reports a push channel available only when the adapter is non-null and both fixed package names
 * are installed; the int argument is ignored.
 */
package com.bytedance.push.third.check;

import android.content.Context;

import com.bytedance.push.third.IPushAdapter;
import com.ss.android.message.util.MessageUtils;

public class GooglePushChecker extends BasePushChecker {

    private Context context;

    public GooglePushChecker(Context context){
        this.context = context;

    }

    @Override
    public boolean isAvailable(IPushAdapter channel, int c) {
        // The && short-circuit skips both install lookups for a null channel.
        return channel != null &&
                MessageUtils.isAppInstalled(this.context, "com.android.vending") &&
                MessageUtils.isAppInstalled(this.context, "com.google.android.gms");
    }
}
