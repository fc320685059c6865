/*
 * Hybrid strategy that builds an RTB strategy and a waterfall strategy from the slot's hybrid ids
 * and starts both for the same ad format. Per-request state is a counter and two ad fields for
 * each format. This state is reset at the start of each load and read by synchronized deliver
 * methods once the second answer arrives. The RTB ad is the default; the waterfall ad replaces it
 * when there is no RTB ad or its eCPM beats the RTB bid price, and the outcome is reported.
 * Banners always fail with no material.
 */
package com.bytedance.game.sdk.internal.load;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.AdSlotConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;
import com.bytedance.game.sdk.internal.log.Logger;

/**
 * Hybrid加载策略
 */
class HybridLoader implements AdLoadStrategy {

    /**
     * Config of the hybrid slot itself; its hybrid ids name the RTB and waterfall slots that the
     * sub-strategies are built for.
     */
    private AdSlotConfig adInfoConfig; // 来源广告位配置
    private ArrayMap<String, AdNetwork> adNetworks;

    /**
     * Sub-strategies are rebuilt on each loadAd call and released by destroy; isLoading is true
     * while either one is loading.
     */
    private AdLoadStrategy rtbLoader;
    private AdLoadStrategy waterfallLoader;
    
    // Rewarded
    private int loadedCount;
    /**
     * The ad each side delivered for the current rewarded request, or null if that side failed or
     * has not answered yet.
     */
    private FinishListener rtbRewardedAd;
    private FinishListener waterfallRewardedAd;

    // Interstitial
    private int interstitialLoadedCount;
    /**
     * The ads for the current interstitial request. These fields and the counter above are
     * separate from the rewarded ones.
     */
    private FinishListener rtbInterstitial;
    private FinishListener waterfallInterstitial;

    HybridLoader(AdSlotConfig adInfo, ArrayMap<String, AdNetwork> adNetworks) {
        adInfoConfig = adInfo;
        this.adNetworks = adNetworks;

        Logger.log("HybridLoadStrategy created.");
    }

    @Override
    public void loadAd(Activity activity, AdLoadCallback callback) {
        AdSlotConfig.HybridRits hybridRits = adInfoConfig.getHybridRits();
        // Both sub-slot ids must be present. A missing hybrid section or an empty id fails with
        // 10005 before anything loads.
        if (hybridRits == null || TextUtils.isEmpty(hybridRits.rtb) || TextUtils.isEmpty(hybridRits.waterfall)) {
            notifyFailure(callback, new SdkResult(10005, "config error."));
            return;
        }
        // Each sub-slot goes through the factory with the hybrid slot's format, so a sub-slot of
        // another format or with an unknown media type yields null.
        rtbLoader = AdLoadStrategyFactory.create(adNetworks, hybridRits.rtb, adInfoConfig.getAdFormat());
        waterfallLoader = AdLoadStrategyFactory.create(adNetworks, hybridRits.waterfall, adInfoConfig.getAdFormat());

        if (rtbLoader == null || waterfallLoader == null) {
            notifyFailure(callback, new SdkResult(10005, "config error."));
            return;
        }

        // The callback is cast to the listener type for the format, so the caller must pass a
        // LoginListener for interstitials and a PayListener for rewarded ads.
        if (AdType.INTERSTITIAL == adInfoConfig.getAdFormat()) {
            // 插页广告
            loadInterstitial(activity, (LoginListener) callback);
        } else if (AdType.REWARDED == adInfoConfig.getAdFormat()) {
            // 激励视频广告
            loadRewarded(activity, (PayListener) callback);
        } else if ((AdType.BANNER == adInfoConfig.getAdFormat())) {
            // 横幅广告
            loadBanner((ProgressListener) callback);
        }

    }

    private void loadRewarded(Activity activity, PayListener listener) {
        // The counter and the ads are reset for each request, because delivery waits for both
        // loaders to answer and compares only this request's ads.
        loadedCount = 0;
        rtbRewardedAd = null;
        waterfallRewardedAd = null;
        // The RTB side first. A success or an error each counts as one answer.
        rtbLoader.loadAd(activity, new ForwardingRewardedListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                // The loaded holder goes to forwardLoaded, which this subclass overrides to store
                // the ad and check for delivery instead of forwarding it directly.
                forwardLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardLoaded(FinishListener ad) {
                rtbRewardedAd = ad;
                deliverRewarded(listener);
            }

            @Override
            public void onError(SdkResult error) {
                // A failure leaves the stored ad null but still counts as an answer, so the other
                // side's ad can still be delivered.
                deliverRewarded(listener);
            }
        });
        // Then the waterfall side.
        waterfallLoader.loadAd(activity, new ForwardingRewardedListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardLoaded(FinishListener ad) {
                waterfallRewardedAd = ad;
                deliverRewarded(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverRewarded(listener);
            }
        });
    }

    private synchronized void deliverRewarded(PayListener listener) { // 两个广告平台回调都ok再返回前端
        // Synchronized so that the counter increment and the read of both ads act as one step when
        // answers come from different threads.
        loadedCount++;
        if (loadedCount != 2) {
            return;
        }

        FinishListener delivery = null;
        if (rtbRewardedAd != null) {
            delivery = rtbRewardedAd;
        }
        if (waterfallRewardedAd != null) {
            // Waterfall wins when the RTB side has no ad, or when its eCPM is strictly above the
            // RTB bid price. For example, eCPM "1.5" against bid "1.2" picks the waterfall ad, and
            // a tie keeps the RTB ad.
            // A missing or unparseable price counts as 0.
            if (rtbRewardedAd == null || parseBidPrice(false, waterfallRewardedAd) > parseBidPrice(true, rtbRewardedAd)) {
                delivery = waterfallRewardedAd;
            }
        }
        if (delivery != null) {
            if (listener != null) {
                listener.onLoaded(delivery);
                // Bidding is reported only when a listener exists, and the RTB side is marked as
                // the winner when its ad was delivered.
                reportResult(waterfallRewardedAd, rtbRewardedAd,
                        delivery == rtbRewardedAd);
            }
        } else {
            // 没拿到广告
            if (listener != null) {
                listener.onError(SdkResult.NO_MATERIAL); // 最终没有获取到输出
            }
        }
    }

    /**
     * useBidPrice picks the bid price string, otherwise the eCPM string is used. For example,
     * "2.35" parses to 2.35, and any parse exception leaves the default.
     */
    private static double parseBidPrice(boolean useBidPrice, AdHolder adHolder) {
        double price = 0;
        try {
            price = Double.parseDouble(useBidPrice ? adHolder.getAdInfo().getBidPrice() : adHolder.getAdInfo().getEcpm());
        } catch (Exception e) {
            // ignore
        }
        return price;
    }

    private void loadInterstitial(Activity activity, LoginListener listener) {
        // The interstitial flow mirrors the rewarded one, with the RTB and the waterfall
        // interstitial.
        interstitialLoadedCount = 0;
        rtbInterstitial = null;
        waterfallInterstitial = null;
        rtbLoader.loadAd(activity, new ForwardingInterstitialListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardAdLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardAdLoaded(FinishListener ad) {
                rtbInterstitial = ad;
                deliverInterstitial(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverInterstitial(listener);
            }
        });
        waterfallLoader.loadAd(activity, new ForwardingInterstitialListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardAdLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardAdLoaded(FinishListener ad) {
                waterfallInterstitial = ad;
                deliverInterstitial(listener);
            }

            @Override
            public void onError(SdkResult error) {
                // As on the RTB side, an error leaves the waterfall field null and counts toward
                // the two answers.
                deliverInterstitial(listener);
            }
        });
    }

    private synchronized void deliverInterstitial(LoginListener listener) {
        // Delivery runs once, on the second answer. Any further answer pushes the counter above 2
        // and changes nothing.
        interstitialLoadedCount++;
        if (interstitialLoadedCount != 2) {
            return;
        }

        FinishListener delivery = null;
        if (rtbInterstitial != null) {
            delivery = rtbInterstitial;
        }
        if (waterfallInterstitial != null) {
            // The comparison is the same as for rewarded ads: without an RTB ad the waterfall ad
            // wins; otherwise it needs a strictly higher eCPM than the RTB bid price.
            if (rtbInterstitial == null || parseBidPrice(false, waterfallInterstitial) > parseBidPrice(true, rtbInterstitial)) {
                delivery = waterfallInterstitial;
            }
        }
        // Example: if RTB failed and the waterfall loaded, the waterfall ad is delivered with
        // rtbWon false; if both failed, the caller gets NO_MATERIAL.
        if (delivery != null) {
            if (listener != null) {
                listener.onLoaded(delivery);
                reportResult(waterfallInterstitial, rtbInterstitial,
                        delivery == rtbInterstitial);
            }
        } else {
            // 没拿到广告
            if (listener != null) {
                listener.onError(SdkResult.NO_MATERIAL); // 最终没有获取到输出
            }
        }
    }

    private void loadBanner(ProgressListener listener) {
        // Banners are not loaded in hybrid mode. The caller gets NO_MATERIAL right away, even
        // though both sub-strategies were already built.
        notifyFailure(listener, SdkResult.NO_MATERIAL);
    }

    private void notifyFailure(AdLoadCallback callback, SdkResult sdkResult) {
        if (callback != null) {
            callback.onError(sdkResult);
        }
    }

    /**
     * A null ad reports empty strings.
     */
    private void reportResult(FinishListener waterfallAd, FinishListener rtbAd, boolean rtbWon) {
        // The request id is read from the RTB ad's extras under "ad_request_id" and cast to
        // String; prices are passed as their raw strings.
        AdEventReporter.reportHybridBidding(rtbAd == null ? "" : (String) rtbAd.getAdInfo().getExtras().get("ad_request_id"), rtbWon,
            rtbAd == null ? "" : rtbAd.getAdInfo().getAdNetworkName(), waterfallAd == null ? "" : waterfallAd.getAdInfo().getAdNetworkName(),
            rtbAd == null ? "" : rtbAd.getAdInfo().getBidPrice(), waterfallAd == null ? "" : waterfallAd.getAdInfo().getEcpm());
    }

    @Override
    public void destroy() {
        // Nulling the loaders makes isLoading false afterwards; a later loadAd builds new ones.
        if (rtbLoader != null) {
            rtbLoader.destroy();
            rtbLoader = null;
        }
        if (waterfallLoader != null) {
            waterfallLoader.destroy();
            waterfallLoader = null;
        }
    }

    @Override
    public boolean isLoading() {
        // True while either side is still loading, which makes AdManager turn down a new rewarded
        // request with 10003.
        return (rtbLoader != null && rtbLoader.isLoading())
            || (waterfallLoader != null && waterfallLoader.isLoading());
    }

}
