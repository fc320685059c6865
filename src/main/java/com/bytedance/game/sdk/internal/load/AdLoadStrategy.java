/*
 * Contract for a load strategy: start a load with a callback, report whether it is loading, and
 * release it.
 */
package com.bytedance.game.sdk.internal.load;

import android.app.Activity;

/**
 * 广告的加载策略
 */
interface AdLoadStrategy {

    void loadAd(Activity activity, AdLoadCallback listener);

    boolean isLoading();

    void destroy();

}
