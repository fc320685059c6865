/*
 * Loads an ad by walking the slot's priority levels in order. It first tries to serve a cached ad
 * stored under the first level. If there is none, it posts a global timeout, and loadNext then
 * starts every available network in the next level in parallel, with a 300 ms timeout for that
 * level. Each loaded ad goes into a static per-format cache keyed by load priority. A first-level
 * success, or any timeout while ads are cached, delivers the best cached ad. A level whose loads
 * have all failed starts the next level, and running out of levels after the global timeout
 * reports failure.
 */
package com.bytedance.game.sdk.internal.load;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.SystemClock;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.AdSlotConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.util.HandlerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class WaterfallLoadStrategy implements AdLoadStrategy {

    /**
     * The caches are static, so they are shared by every strategy of the same format. Ads loaded
     * but not delivered in one load can be served to a later load.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, List<AdHolder>> rewardedCache = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, List<AdHolder>> interstitialCache = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, List<AdHolder>> bannerCache = new HashMap<>();
    /**
     * These hold elapsedRealtime values. Starting at 0, the first cleanup runs only once the
     * device has been up for at least 2,700,000 ms (45 minutes).
     */
    private static long lastRewardedCleanup = 0;
    private static long lastInterstitialCleanup = 0;
    private static long lastBannerCleanup = 0;
    private AdSlotConfig adRequest;
    private ArrayMap<String, AdNetwork> loaderMap;
    /**
     * Created in loadAd; each loadNext call consumes one level.
     */
    private Iterator<List<MediaConfig>> priorityIterator;

    /**
     * adLoaded is set once an ad is delivered and finished once a failure is reported; either one
     * stops loadNext. timedOut marks that the global timeout has fired.
     */
    private boolean adLoaded;
    private boolean finished;
    private boolean timedOut;
    private boolean loading;

    private Runnable timeoutTask;

    /**
     * Any format other than rewarded or banner uses the interstitial cache.
     */
    private Map<Integer, List<AdHolder>> cacheForFormat() {
        if (AdType.REWARDED == adRequest.getAdFormat()) {
            return rewardedCache;
        } else if (AdType.BANNER == adRequest.getAdFormat()) {
            return bannerCache;
        } else {
            return interstitialCache;
        }
    }

    WaterfallLoadStrategy(AdSlotConfig adRequest, ArrayMap<String, AdNetwork> loaderMap) {
        this.adRequest = adRequest;
        this.loaderMap = loaderMap;
        Logger.log("WaterfallLoadStrategy created.");
    }

    @Override
    public void loadAd(final Activity activity, final AdLoadCallback callback) {
        Logger.log("WaterfallLoadStrategy start to load.");
        // 清理之前缓存的过期广告
        cleanExpired();

        // With a null callback the cache is skipped and a network load starts anyway.
        if (callback != null) {
            AdHolder bestAd = pollBestAd();
            if (bestAd != null) {
                if (bestAd instanceof BaseRewardedAd) {
                    ((BaseRewardedAd) bestAd).setListener((PayListener) callback);
                }
                if (bestAd instanceof BaseInterstitialAd) {
                    ((BaseInterstitialAd) bestAd).setListener((LoginListener) callback);
                }
                // Serving from cache returns before any timeout is posted or loading is set.
                callback.onLoaded(bestAd);
                Logger.log("Cached Ad available.");
                return;
            }
        }

        loading = true;
        // When the global timeout fires, it delivers a cached ad of this format if any exists and
        // otherwise fails with 10001. Setting timedOut lets loadNext report failure once the
        // levels run out.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportGlobalTimeout();
                Logger.log("Global timeout.");
                loading = false;
                timedOut = true;
                if (cacheForFormat().size() > 0) {
                    deliverBestAd(callback);
                } else {
                    notifyFailure(callback, new SdkResult(10001, "load timeout."));
                }
            }
        };
        HandlerUtil.postDelayed(timeoutTask, adRequest.getTimeout());

        priorityIterator = adRequest.levelIterator();

        loadNext(activity, callback);
    }

    private AdHolder pollBestAd() {
        // Looks up the list stored under adRequest.getFirstLevel(); lists stored under other keys
        // are not considered here.
        List<AdHolder> levelList = cacheForFormat().get(adRequest.getFirstLevel());
        if (levelList == null || levelList.isEmpty()) {
            return null;
        }
        // The comparator ranks a lower level as greater, so max returns the ad with the smallest
        // level. For example, levels 3, 1 and 2 give the level-1 ad, and on a tie the earliest
        // added ad is kept.
        AdHolder result = Collections.max(levelList, bestAdComparator);
        // 取出最优广告后从缓存中移除
        if (result != null) {
            levelList.remove(result);
        }
        // Emptied lists are removed so that the cache size counts only non-empty levels, which
        // both timeouts use to decide whether to deliver.
        if (levelList.isEmpty()) {
            cacheForFormat().remove(adRequest.getFirstLevel());
        }
        return result;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Clears loading on every call, but only the first call reaches onError.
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

    /**
     * Delivers at most one ad per instance, because adLoaded or finished makes later calls return.
     * loading is cleared even on those early returns.
     */
    private void deliverBestAd(AdLoadCallback callback) {
        loading = false;
        if (finished || adLoaded || callback == null) {
            return;
        }

        List<Integer> priorities = new ArrayList<>(cacheForFormat().keySet());
        // Sorting the keys picks the lowest-numbered priority; for example, keys {5, 2} give 2. An
        // empty cache would make get(0) throw, so every caller first checks that the cache is
        // non-empty or has just added an ad.
        Collections.sort(priorities);
        int targetPriority = priorities.get(0);

        List<AdHolder> levelList = cacheForFormat().get(targetPriority);
        if (levelList == null || levelList.isEmpty()) {
            notifyFailure(callback, new SdkResult(10002, "no material."));
            return;
        }

        AdHolder result = Collections.max(levelList, bestAdComparator);
        levelList.remove(result);
        if (levelList.isEmpty()) {
            cacheForFormat().remove(targetPriority);
        }

        if (result instanceof BaseRewardedAd) {
            ((BaseRewardedAd) result).setListener((PayListener) callback);
        }
        if (result instanceof BaseInterstitialAd) {
            ((BaseInterstitialAd) result).setListener((LoginListener) callback);
        }

        callback.onLoaded(result);
        // After delivery the global timeout is cancelled so that it cannot deliver or fail again.
        HandlerUtil.removeCallbacks(timeoutTask);
        adLoaded = true;
        Logger.log("Post ad loaded success." + " " + " RIT = " + result.getAdInfo().getRit());
    }

    private void onAdLoaded(AdHolder ad, AdLoadCallback callback) {
        Logger.log("On ad loaded." + " " + " RIT = " + ad.getAdInfo().getRit() + " Ad format = " +
                adRequest.getAdFormat().name());
        // The ad is stored under its load priority, which is the key deliverBestAd sorts on.
        int priority = ad.getAdInfo().getLoadPriority();
        List<AdHolder> levelList = cacheForFormat().get(priority);
        if (levelList == null) {
            levelList = new ArrayList<>();
            cacheForFormat().put(priority, levelList);
        }
        levelList.add(ad);
        // Only a first-level ad is delivered at once; ads from later levels wait in the cache
        // until a timeout delivers them.
        if (ad.getAdInfo().getLevel() == adRequest.getFirstLevel()) {
            // 首个等级的广告加载成功，直接回调给业务层
            HandlerUtil.removeCallbacks(timeoutTask);
            deliverBestAd(callback);
        }
    }

    private void loadNext(final Activity activity, final AdLoadCallback callback) {
        if (adLoaded || finished) {
            return;
        }

        List<MediaConfig> items = priorityIterator.hasNext() ? priorityIterator.next() : null;
        if (items == null) {
            // Running out of levels fails only after the global timeout has fired; before that,
            // the global timeout itself later delivers or fails.
            if (timedOut) {
                notifyFailure(callback, new SdkResult(10002, "no material."));
                HandlerUtil.removeCallbacks(timeoutTask);
                Logger.log("All ads load failed..." + " Ad format = " +
                        adRequest.getAdFormat().name());
            }
            return;
        }

        // 该等级没有本地接入的adn，直接加载下一等级
        if (hasNoLoader(items)) {
            // The recursion skips each level in which no network has a loader.
            loadNext(activity, callback);
            return;
        }

        // Taken from the first item and used only in log lines.
        int priority = items.get(0).getLoadPriority();
        Logger.log("Load next." + " " + " Load priority = " + priority + " Ad format = " +
                adRequest.getAdFormat().name());
        // remains starts at the level's full size, including items skipped below for lacking a
        // loader. For example, with 3 items of which 1 has no loader, two failures leave 1, and
        // only the 300 ms local timeout moves on.
        final int[] remains = {items.size()};
        // One-element arrays let the anonymous listeners share and change the level's counters.
        final boolean[] overTime = {false};
        // 当前等级的本地超时
        final Runnable localTimeout = new Runnable() {
            @Override
            public void run() {
                overTime[0] = true;
                if (adLoaded) {
                    return;
                }
                if (cacheForFormat().size() > 0) {
                    deliverBestAd(callback);
                } else {
                    Logger.log("Local timeout, load next ." + " " + " Load priority = " + priority + " Ad format = " +
                            adRequest.getAdFormat().name());
                    loadNext(activity, callback);
                }
            }
        };
        HandlerUtil.postDelayed(localTimeout, 300L);
        int priorityInLevel = 0;
        for (MediaConfig item : items) {
            final AdNetwork loader = loaderMap.get(item.getAdnName());
            if (loader == null) {
                continue;
            }
            // The config is cloned so that the per-request extra params do not change the shared
            // config.
            item = (MediaConfig) item.clone();
            // priorityInLevel increases only for items that have a loader, giving 0, 1, 2 and so
            // on among the loads actually started.
            item.getExtraParams().putAll(AdEventReporter.buildWaterfallParams(adRequest, item, loader.getSdkVersion(), priorityInLevel++));
            if (AdType.INTERSTITIAL == adRequest.getAdFormat()) {
                loadInterstitialSlot(activity, callback, item, loader, localTimeout, remains, overTime);
            } else if (AdType.REWARDED == adRequest.getAdFormat()) {
                loadRewardedSlot(activity, callback, item, loader, localTimeout, remains, overTime);
            } else if (AdType.BANNER == adRequest.getAdFormat()) {
                loadBannerSlot(activity, callback, item, loader, localTimeout, remains, overTime);
            }
            AdEventReporter.reportAdRequest(item);
        }
    }

    /**
     * Also returns true for an empty level.
     */
    private boolean hasNoLoader(List<MediaConfig> items) {
        for (MediaConfig item : items) {
            AdNetwork loader = loaderMap.get(item.getAdnName());
            if (loader != null) {
                return false;
            }
        }
        return true;
    }

    private void loadRewardedSlot(final Activity activity, final AdLoadCallback callback, final MediaConfig config, AdNetwork loader, final Runnable localTimeout, final int[] remains, final boolean[] overTime) {
        final int priority = config.getLoadPriority();
        ForwardingRewardedListener listener = new ForwardingRewardedListener((PayListener) callback) {
            private boolean handled;

            @Override
            public void onLoaded(AdHolder result) {
                forwardLoaded((FinishListener) result);
            }

            @Override
            public void forwardLoaded(FinishListener listener) {
                // A load counts toward remains just as a failure does; when the last outstanding
                // load finishes, the local timeout is cancelled.
                remains[0]--;
                handled = true;
                onAdLoaded(listener, callback);
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                }
                AdEventReporter.reportAdFill(listener.getAdInfo());
            }

            @Override
            public void onError(SdkResult result) {
                // Once this slot has loaded, errors belong to the shown ad and are forwarded to
                // the caller.
                if (handled) {
                    super.onError(result);
                    return;
                }
                // Errors after delivery, or after this level's local timeout, must not start
                // another level.
                if (adLoaded || overTime[0]) {
                    return;
                }
                remains[0]--;
                // The last outstanding failure in the level cancels its timeout and moves to the
                // next level.
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                    Logger.log("Current load priority ads load failed, load next ."
                            + "  Load priority = " + priority + " Ad format = " + adRequest.getAdFormat().name());
                    loadNext(activity, callback);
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
        };
        loader.loadRewardedVideo(activity,
                config,
                listener);
    }

    private void loadInterstitialSlot(final Activity activity, final AdLoadCallback callback, final MediaConfig config, AdNetwork loader, final Runnable localTimeout, final int[] remains, final boolean[] overTime) {
        final int priority = config.getLoadPriority();
        // Applies the same counting and level logic as the rewarded slot to interstitial loads.
        ForwardingInterstitialListener listener = new ForwardingInterstitialListener((LoginListener) callback) {
            private boolean handled;

            @Override
            public void onLoaded(AdHolder result) {
                forwardAdLoaded((FinishListener) result);
            }

            @Override
            public void forwardAdLoaded(FinishListener listener) {
                remains[0]--;
                handled = true;
                onAdLoaded(listener, callback);
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                }
                AdEventReporter.reportAdFill(listener.getAdInfo());
            }

            @Override
            public void onError(SdkResult result) {
                if (handled) {
                    super.onError(result);
                    return;
                }
                if (adLoaded || overTime[0]) {
                    return;
                }
                remains[0]--;
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                    Logger.log("Current load priority ads load failed, load next ."
                            + "  Load priority = " + priority + " Ad format = " + adRequest.getAdFormat().name());
                    loadNext(activity, callback);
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
        };
        loader.loadInterstitial(activity, config, listener);
    }

    private void loadBannerSlot(final Activity activity, final AdLoadCallback callback, final MediaConfig config, AdNetwork loader, final Runnable localTimeout, final int[] remains, final boolean[] overTime) {
        // Applies the same counting as the other slots; fill and click are reported with the
        // request config instead of the ad's info, and onComplete is reported as a click.
        DelegatingBannerListener listener = new DelegatingBannerListener((ProgressListener) callback) {
            private boolean handled;

            @Override
            public void onLoaded(@NonNull AdHolder ad) {
                forwardAdLoaded((SdkListener) ad);
            }

            @Override
            public void forwardAdLoaded(@NonNull SdkListener listener) {
                handled = true;
                remains[0]--;
                WaterfallLoadStrategy.this.onAdLoaded(listener, callback);
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                }
                AdEventReporter.reportAdFill(config);
            }

            @Override
            public void onError(SdkResult error) {
                if (handled) {
                    super.onError(error);
                    return;
                }
                if (adLoaded || overTime[0]) {
                    return;
                }
                remains[0]--;
                if (remains[0] <= 0) {
                    HandlerUtil.removeCallbacks(localTimeout);
                    Logger.log("Current load priority ads load failed, load next ."
                            + "  Load priority = " + config.getLoadPriority() + " Ad format = " + adRequest.getAdFormat().name());
                    loadNext(activity, callback);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                AdEventReporter.reportAdClick(config);
            }
        };
        loader.loadBanner(activity, config, listener);
    }

    /**
     * For each format, runs at most once every 2,700,000 ms, and the static timestamps share that
     * limit across instances. Invalid ads are destroyed and removed, and levels left empty are
     * dropped.
     */
    private void cleanExpired() {
        Map<Integer, List<AdHolder>> cache;
        if (AdType.REWARDED == adRequest.getAdFormat()) {
            if (SystemClock.elapsedRealtime() - lastRewardedCleanup < 2700000) {
                return;
            }
            lastRewardedCleanup = SystemClock.elapsedRealtime();
            cache = rewardedCache;
        } else if (AdType.INTERSTITIAL == adRequest.getAdFormat()) {
            if (SystemClock.elapsedRealtime() - lastInterstitialCleanup < 2700000) {
                return;
            }
            lastInterstitialCleanup = SystemClock.elapsedRealtime();
            cache = interstitialCache;
        } else {
            if (SystemClock.elapsedRealtime() - lastBannerCleanup < 2700000) {
                return;
            }
            lastBannerCleanup = SystemClock.elapsedRealtime();
            cache = bannerCache;
        }
        Iterator<Integer> iterator = cache.keySet().iterator();
        while (iterator.hasNext()) {
            List<AdHolder> ads = cache.get(iterator.next());
            if (ads == null) {
                continue;
            }
            Iterator<AdHolder> adIterator = ads.iterator();
            while (adIterator.hasNext()) {
                AdHolder ad = adIterator.next();
                if (!ad.isValid()) {
                    // 过期了进行删除
                    ad.destroy();
                    adIterator.remove();
                }
            }
            if (ads.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns 1 when o1 has the smaller level, so Collections.max picks the lowest level.
     */
    private Comparator<AdHolder> bestAdComparator = new Comparator<AdHolder>() {
        @Override
        public int compare(AdHolder o1, AdHolder o2) {
            int p1 = o1.getAdInfo().getLevel();
            int p2 = o2.getAdInfo().getLevel();
            return (p1 == p2) ? 0 : ((p1 < p2) ? 1 : -1);
        }
    };
}
