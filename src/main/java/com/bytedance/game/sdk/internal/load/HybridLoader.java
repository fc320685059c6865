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

    private AdSlotConfig adInfoConfig; // 来源广告位配置
    private ArrayMap<String, AdNetwork> adNetworks;

    private AdLoadStrategy loaderA;
    private AdLoadStrategy loaderB;
    
    // Rewarded
    private int loadedCount;
    private FinishListener adA;
    private FinishListener adB;

    // Interstitial
    private int interstitialLoadedCount;
    private FinishListener adC;
    private FinishListener adD;

    HybridLoader(AdSlotConfig adInfo, ArrayMap<String, AdNetwork> adNetworks) {
        adInfoConfig = adInfo;
        this.adNetworks = adNetworks;

        Logger.log("HybridLoadStrategy created.");
    }

    @Override
    public void loadAd(Activity activity, AdLoadCallback callback) {
        AdSlotConfig.HybridRits hybridRits = adInfoConfig.getHybridRits();
        // A hybrid slot needs both an RTB rit and a waterfall rit, or it fails with 10005.
        if (hybridRits == null || TextUtils.isEmpty(hybridRits.rtb) || TextUtils.isEmpty(hybridRits.waterfall)) {
            notifyFailure(callback, new SdkResult(10005, "config error."));
            return;
        }
        // Both sub-slots are resolved with this slot's format, so each one must be a slot of the
        // same ad type.
        loaderA = AdLoadStrategyFactory.create(adNetworks, hybridRits.rtb, adInfoConfig.getAdFormat());
        loaderB = AdLoadStrategyFactory.create(adNetworks, hybridRits.waterfall, adInfoConfig.getAdFormat());

        if (loaderA == null || loaderB == null) {
            notifyFailure(callback, new SdkResult(10005, "config error."));
            return;
        }

        // The callback is cast to the listener type of the format. For any other format no
        // callback is made.
        if (AdType.INTERSTITIAL == adInfoConfig.getAdFormat()) {
            // 插页广告
            loadInterstitial(activity, (LoginListener) callback);
        } else if (AdType.REWARDED == adInfoConfig.getAdFormat()) {
            // 激励视频广告
            PayListener delegate = (PayListener) callback;
            loadRewarded(activity, delegate);
        } else if ((AdType.BANNER == adInfoConfig.getAdFormat())) {
            // 横幅广告
            loadBanner((ProgressListener) callback);
        }

    }

    private void loadRewarded(Activity activity, PayListener listener) {
        // The counter and the ads are reset for each request, because delivery waits for both
        // loaders to answer and compares only this request's ads.
        loadedCount = 0;
        adA = null;
        adB = null;
        // Loader A is the RTB side. A success or an error each counts as one answer.
        loaderA.loadAd(activity, new ForwardingRewardedListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardLoaded(FinishListener ad) {
                adA = ad;
                deliverRewarded(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverRewarded(listener);
            }
        });
        // Loader B is the waterfall side.
        loaderB.loadAd(activity, new ForwardingRewardedListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardLoaded(FinishListener ad) {
                adB = ad;
                deliverRewarded(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverRewarded(listener);
            }
        });
    }

    private synchronized void deliverRewarded(PayListener listener) { // 两个广告平台回调都ok再返回前端
        // This is synchronized because the two loaders may answer on different threads. The second
        // answer, whichever comes last, triggers delivery.
        loadedCount++;
        if (loadedCount != 2) {
            return;
        }

        FinishListener delivery = null;
        if (adA != null) {
            delivery = adA;
        }
        if (adB != null) {
            // Waterfall wins when the RTB side has no ad, or when its eCPM is strictly above the
            // RTB bid price. For example, eCPM "1.5" against bid "1.2" picks B, and a tie keeps A.
            // A missing or unparseable price counts as 0.
            if (adA == null || parseBidPrice(false, adB) > parseBidPrice(true, adA)) {
                delivery = adB;
            }
        }
        if (delivery != null) {
            if (listener != null) {
                listener.onLoaded(delivery);
                // The last argument is true when the RTB ad was delivered.
                reportResult(adB, adA,
                        delivery == adA);
            }
        } else {
            // 没拿到广告
            if (listener != null) {
                listener.onError(SdkResult.NO_MATERIAL); // 最终没有获取到输出
            }
        }
    }

    /**
     * Any parse failure, including a null holder, gives 0 instead of throwing.
     */
    private static double parseBidPrice(boolean useBidPrice, AdHolder adHolder) {
        double price = 0;
        try {
            // With useBidPrice true the bid price is read, and with false the eCPM is read.
            price = Double.parseDouble(useBidPrice ? adHolder.getAdInfo().getBidPrice() : adHolder.getAdInfo().getEcpm());
        } catch (Exception e) {
            // ignore
        }
        return price;
    }

    private void loadInterstitial(Activity activity, LoginListener listener) {
        // The interstitial flow mirrors the rewarded one. C is the RTB side and D is the waterfall
        // side.
        interstitialLoadedCount = 0;
        adC = null;
        adD = null;
        loaderA.loadAd(activity, new ForwardingInterstitialListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardAdLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardAdLoaded(FinishListener ad) {
                adC = ad;
                deliverInterstitial(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverInterstitial(listener);
            }
        });
        loaderB.loadAd(activity, new ForwardingInterstitialListener(listener) {
            @Override
            public void onLoaded(AdHolder adHolder) {
                forwardAdLoaded((FinishListener) adHolder);
            }

            @Override
            public void forwardAdLoaded(FinishListener ad) {
                adD = ad;
                deliverInterstitial(listener);
            }

            @Override
            public void onError(SdkResult error) {
                deliverInterstitial(listener);
            }
        });
    }

    private synchronized void deliverInterstitial(LoginListener listener) {
        interstitialLoadedCount++;
        if (interstitialLoadedCount != 2) {
            return;
        }

        FinishListener delivery = null;
        if (adC != null) {
            delivery = adC;
        }
        if (adD != null) {
            // The comparison is the same as for rewarded ads: without C, D wins; otherwise D needs a
            // strictly higher eCPM than C's bid price.
            if (adC == null || parseBidPrice(false, adD) > parseBidPrice(true, adC)) {
                delivery = adD;
            }
        }
        if (delivery != null) {
            if (listener != null) {
                listener.onLoaded(delivery);
                reportResult(adD, adC,
                        delivery == adC);
            }
        } else {
            // 没拿到广告
            if (listener != null) {
                listener.onError(SdkResult.NO_MATERIAL); // 最终没有获取到输出
            }
        }
    }

    private void loadBanner(ProgressListener listener) {
        // Hybrid banners always fail with no material.
        notifyFailure(listener, SdkResult.NO_MATERIAL);
    }

    private void notifyFailure(AdLoadCallback callback, SdkResult sdkResult) {
        if (callback != null) {
            callback.onError(sdkResult);
        }
    }

    /**
     * ad2 is the RTB ad and ad1 the waterfall ad. A null ad reports empty strings.
     */
    private void reportResult(FinishListener ad1, FinishListener ad2, boolean result) {
        // ad2 是 RTB
        AdEventReporter.reportHybridBidding(ad2 == null ? "" : (String) ad2.getAdInfo().getExtras().get("ad_request_id"), result,
            ad2 == null ? "" : ad2.getAdInfo().getAdNetworkName(), ad1 == null ? "" : ad1.getAdInfo().getAdNetworkName(),
            ad2 == null ? "" : ad2.getAdInfo().getBidPrice(), ad1 == null ? "" : ad1.getAdInfo().getEcpm());
    }

    @Override
    public void destroy() {
        // The loaders are cleared so that isLoading() turns false after destroy.
        if (loaderA != null) {
            loaderA.destroy();
            loaderA = null;
        }
        if (loaderB != null) {
            loaderB.destroy();
            loaderB = null;
        }
    }

    @Override
    public boolean isLoading() {
        // The strategy counts as loading while either sub-loader is still loading.
        return (loaderA != null && loaderA.isLoading())
            || (loaderB != null && loaderB.isLoading());
    }

}
