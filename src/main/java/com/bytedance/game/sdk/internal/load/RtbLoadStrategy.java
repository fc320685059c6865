/*
 * loadAd reports a bid request and asks BidManager for a bid on the rit. It looks up the winning
 * config's network name in loaderMap and starts a rewarded or interstitial load through that
 * network. The listener it builds forwards callbacks to the caller and reports fill, click and
 * impression events. loading stays true from the bid request until a fill or a failure. The
 * callback is cast to PayListener or LoginListener to match the winning format, so it must
 * implement whichever one the bid returns.
 */
package com.bytedance.game.sdk.internal.load;

import android.app.Activity;
import android.util.ArrayMap;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.bidding.model.BidResponse;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;
import com.bytedance.game.sdk.internal.log.Logger;

import java.util.Map;

/**
 * Loads one ad through real-time bidding: fetches a bid for the slot's rit, then asks the winning
 * network's loader for that ad. Each instance reports at most one failure.
 */
class RtbLoadStrategy implements AdLoadStrategy {

    private String rit;
    private ArrayMap<String, AdNetwork> loaderMap;
    private Map<String, String> biddingTokens;

    private boolean finished;
    private boolean loading;

    RtbLoadStrategy(String rit, ArrayMap<String, AdNetwork> loaderMap) {
        this.rit = rit;
        this.loaderMap = loaderMap;
        // Tokens are read once, when the strategy is built; a later change in AdManager does not
        // reach this instance.
        biddingTokens = AdManager.getInstance().getBiddingTokens();
        Logger.log("RTBLoadStrategy created.");
    }

    @Override
    public void loadAd(final Activity activity, final AdLoadCallback callback) {
        // The check is on the networks' bidding tokens, not on the rit. With no tokens, no bid is
        // requested and loading is never set.
        if (biddingTokens == null || biddingTokens.isEmpty()) {
            Logger.log("BiddingToken is empty.");
            notifyFailure(callback, new SdkResult(10002, "no material."));
            return;
        }
        // Set only after the token check passes, so a strategy that fails at once never reports
        // isLoading as true.
        loading = true;
        AdEventReporter.reportBidRequest(biddingTokens.keySet());
        BidManager.getInstance().getBid(rit, new BidManager.BidCallback() {
            @Override
            public void onSuccess(final BidResponse response) {
                // A bid with no config is treated as no fill and reported as 10002.
                if (response.adConfig == null) {
                    notifyFailure(callback, new SdkResult(10002, "no material."));
                    return;
                }
                // The winner's network name must be a key in loaderMap; a network that is not
                // present here also ends in 10002.
                AdNetwork loader = loaderMap.get(response.adConfig.getAdnName());
                if (loader != null) {

                    AdEventReporter.reportBidResponse(response.adConfig.getAdnName(), response.adConfig.getPrice());

                    // The same config is passed as both the first and the second argument,
                    // together with the winning network's SDK version.
                    response.adConfig.getExtraParams().putAll(AdEventReporter.buildBiddingParams(response.adConfig,
                            response.adConfig,
                            loader.getSdkVersion()));

                    AdEventReporter.reportAdRequest(response.adConfig);

                    if (response.adConfig.getAdFormat() == AdType.REWARDED) {
                        loadRewarded(activity, callback, response.adConfig, loader);
                    } else if (response.adConfig.getAdFormat() == AdType.INTERSTITIAL) {
                        loadInterstitial(activity, callback, response.adConfig, loader);
                    } else {
                        // Formats other than rewarded and interstitial fail with the shared
                        // SdkResult.NO_MATERIAL instead of a new 10002 result.
                        notifyFailure(callback, SdkResult.NO_MATERIAL);
                    }
                } else {
                    notifyFailure(callback, new SdkResult(10002, "no material."));
                }
            }

            @Override
            public void onFailure() {
                // Any bid failure is reported as 10001 "load timeout.", whatever code the bid
                // requester gave.
                notifyFailure(callback, new SdkResult(10001, "load timeout."));
            }
        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Clears loading on every call, but only the first call reaches onError; later calls are
     * dropped. finished is set even when the listener is null.
     */
    private void notifyFailure(AdLoadCallback listener, SdkResult result) {
        loading = false;
        if (finished) {
            return;
        }
        if (listener != null) {
            listener.onError(result);
        }
        finished = true;
    }

    private void loadRewarded(final Activity activity, final AdLoadCallback callback, final MediaConfig item, final AdNetwork loader) {
        // Until this load fills, network errors become a single 10002 through notifyFailure. After
        // the fill, errors go straight to the caller.
        ForwardingRewardedListener listener = new ForwardingRewardedListener((PayListener) callback) {
            private boolean rewarded;

            @Override
            public void forwardLoaded(FinishListener listener) {
                super.forwardLoaded(listener);
                // Records that the ad has loaded, and from then on onError forwards to the caller
                // instead of reporting a load failure.
                rewarded = true;
                loading = false;
                AdEventReporter.reportAdFill(item);
            }

            @Override
            public void onError(SdkResult result) {
                if (rewarded) {
                    super.onError(result);
                } else {
                    notifyFailure(callback, new SdkResult(10002, "no material."));
                }
            }

            @Override
            public void onStart(FinishListener listener) {
                super.onStart(listener);
                AdEventReporter.reportAdClick(listener.getAdInfo());
            }

            @Override
            public void onSuccess(FinishListener listener) {
                super.onSuccess(listener);
                AdEventReporter.reportAdImpression(listener.getAdInfo());
            }

            @Override
            public void onCancel(FinishListener listener) {
                super.onCancel(listener);
                // Fetches the next bid for this rit when the ad closes, so the next getBid can
                // be served from cache.
                BidManager.getInstance().prefetchBid(item.getPlacementId());
            }
        };
        loader.loadRewardedVideo(activity,
                item,
                listener);
    }

    private void loadInterstitial(final Activity activity, final AdLoadCallback callback, final MediaConfig item, final AdNetwork loader) {
        // onLoaded is overridden to route through forwardAdLoaded, so the fill bookkeeping below
        // runs before the caller is told.
        ForwardingInterstitialListener listener = new ForwardingInterstitialListener((LoginListener) callback) {
            private boolean loaded;

            @Override
            public void onLoaded(AdHolder ad) {
                forwardAdLoaded((FinishListener) ad);
            }

            @Override
            public void forwardAdLoaded(FinishListener listener) {
                super.forwardAdLoaded(listener);
                loaded = true;
                loading = false;
                AdEventReporter.reportAdFill(item);
            }

            @Override
            public void onError(SdkResult result) {
                if (loaded) {
                    super.onError(result);
                } else {
                    notifyFailure(callback, new SdkResult(10002, "no material."));
                }
            }

            @Override
            public void onOpen(FinishListener listener) {
                super.onOpen(listener);
                AdEventReporter.reportAdClick(listener.getAdInfo());
            }

            @Override
            public void onClose(FinishListener listener) {
                super.onClose(listener);
                AdEventReporter.reportAdImpression(listener.getAdInfo());
            }

            // This overload takes a FinishListener and is separate from onError(SdkResult). It
            // forwards the call, then prefetches the next bid for the placement.
            @Override
            public void onError(FinishListener listener) {
                super.onError(listener);
                BidManager.getInstance().prefetchBid(item.getPlacementId());
            }
        };
        loader.loadInterstitial(activity, item, listener);
    }

    /**
     * Does nothing; this strategy posts no timers and keeps no cache of its own.
     */
    @Override
    public void destroy() {
    }
}
