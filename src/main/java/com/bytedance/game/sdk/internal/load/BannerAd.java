package com.bytedance.game.sdk.internal.load;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.SdkListener;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;

/**
 * A banner stays valid until destroy() drops its container.
 */
public class BannerAd implements SdkListener {
    private AdContainerView container;
    private AdConfig3 adInfo;

    public static BannerAd create(@NonNull Context context, View view, @NonNull AdConfig3 adConfig, AdContainerView.DismissListener dismissListener) {
        return new BannerAd(new AdContainerView(context, view, dismissListener), adConfig);
    }

    BannerAd(@NonNull AdContainerView container, @NonNull AdConfig3 adInfo) {
        this.container = container;
        this.adInfo = adInfo;
    }

    @Override
    public boolean isValid() {
        // This turns false after destroy(), so a destroyed banner never counts as valid again.
        return container != null;
    }

    @Override
    public AdConfig3 getAdInfo() {
        return adInfo;
    }

    @Override
    public void destroy() {
        // A repeated destroy() does nothing, because the container is already null.
        if (container != null) {
            container.dismiss();
            container = null;
        }
    }

}
