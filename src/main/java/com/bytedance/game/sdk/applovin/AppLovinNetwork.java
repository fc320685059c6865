/*
 * Adapts the AppLovin SDK to the AdNetwork contract: it initializes the SDK and loads rewarded
 * video, interstitial and banner ads by the zone id held in MediaConfig.getRit(). Each load method
 * hands a network listener to AppLovin. On success that listener wraps the result in an
 * AppLovinRewardedVideo, AppLovinInterstitial or BannerAd and passes it to the caller's onLoaded;
 * on failure it reports an SdkResult through onError. Each load listener checks the caller's
 * callback for null, so a null callback leaves only the log lines.
 */
package com.bytedance.game.sdk.applovin;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.log.Logger;

public class AppLovinNetwork implements AdNetwork {

    @Override
    public void initialize(Activity activity, @NonNull final AdNetworkInitCallback callback) {
        try {
            // The mediation provider name is set on the instance tied to the application context
            // before initializeSdk runs.
            AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("ohayoo");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                    // Success is reported only from the SDK's initialization listener, so the
                    // callback arrives asynchronously; the configuration argument is not
                    // inspected.
                    callback.onInitFinished(AppLovinNetwork.this, SdkResult.SUCCESS);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the two calls above land here. They are
            // reported with code 1, so the caller still gets an onInitFinished.
            e.printStackTrace();
            callback.onInitFinished(this, new SdkResult(1, "AppLovinNetwork init failed."));
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final MediaConfig config, final PayListener callback) {
        // The same incentivized object that preloads here is later shown by AppLovinRewardedVideo,
        // which receives the application context rather than the activity.
        final AppLovinIncentivizedInterstitial incentivizedAd = AppLovinIncentivizedInterstitial.create(config.getRit(), AppLovinSdk.getInstance(activity));
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                if (callback != null) {
                    callback.onLoaded(new AppLovinRewardedVideo(
                            incentivizedAd,
                            activity.getApplication(),
                            config, callback));
                }
                Logger.log("AppLovin rewarded video loaded success. ADN RIT = " + config.getRit());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (callback != null) {
                    // The AppLovin error code appears only in the message text; the result code is
                    // always 1.
                    callback.onError(new SdkResult(1, "errorCode = " + errorCode));
                }
                Logger.log("AppLovin rewarded video loaded failed. ADN RIT = " + config.getRit());
            }
        });
    }

    @Override
    public void loadInterstitial(final Activity activity, final MediaConfig config, final LoginListener callback) {
        AppLovinSdk.getInstance(activity).getAdService().loadNextAdForZoneId(config.getRit(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                if (callback != null) {
                    // The dialog is built only after a successful load, and only when a callback
                    // exists to receive it.
                    AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
                    callback.onLoaded(new AppLovinInterstitial(dialog, appLovinAd, config, callback));
                }
                Logger.log("AppLovin interstitial loaded success. ADN RIT = " + config.getRit());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (callback != null) {
                    callback.onError(new SdkResult(1, "errorCode = " + errorCode));
                }
                Logger.log("AppLovin interstitial loaded failed. ADN RIT = " + config.getRit());
            }
        });
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig config, final ProgressListener listener) {
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, config.getRit(), activity);
        // Banner height is 90 dp on tablets and 50 dp otherwise, then converted to pixels; for
        // example, 50 dp on a screen of density 2.0 becomes 100 px.
        int height = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        height = AppLovinSdkUtils.dpToPx(activity, height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                if (listener != null) {
                    // BannerAd receives the AppLovinAdView itself, and its dismiss listener
                    // destroys that view, so dismissal also releases the AppLovin view.
                    listener.onLoaded(BannerAd.create(activity, adView, config, new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            adView.destroy();
                        }
                    }));
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    // Every banner load failure maps to NO_MATERIAL, and the AppLovin error code
                    // is discarded.
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {

            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                if (listener != null) {
                    // A banner click is reported as onComplete.
                    listener.onComplete();
                }
            }
        });
        // Listeners are attached before loadNextAd so that no load result can arrive without them.
        adView.loadNextAd();
    }

    @Override
    public String getName() {
        return "applovin";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // This network gives no bidding token.
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "9.14.10";
    }
}
