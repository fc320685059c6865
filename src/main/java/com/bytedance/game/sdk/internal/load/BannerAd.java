/*
 * Loaded banner that owns an AdContainerView. It stays valid until destroy dismisses the
 * container, which clears its views and fires the dismiss listener, and then drops the reference.
 */
package com.bytedance.game.sdk.internal.load;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.SdkListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

public class BannerAd implements SdkListener {
    private AdContainerView container;
    private MediaConfig adInfo;

    /**
     * Wraps the given view in a new container; a null view gives an empty container that still
     * counts as valid.
     */
    public static BannerAd create(@NonNull Context context, View view, @NonNull MediaConfig adConfig, AdContainerView.DismissListener dismissListener) {
        return new BannerAd(new AdContainerView(context, view, dismissListener), adConfig);
    }

    BannerAd(@NonNull AdContainerView container, @NonNull MediaConfig adInfo) {
        this.container = container;
        this.adInfo = adInfo;
    }

    @Override
    public boolean isValid() {
        return container != null;
    }

    @Override
    public MediaConfig getAdInfo() {
        return adInfo;
    }

    @Override
    public void destroy() {
        if (container != null) {
            container.dismiss();
            container = null;
        }
    }

}
