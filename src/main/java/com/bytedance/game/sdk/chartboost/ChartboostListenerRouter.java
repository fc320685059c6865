/*
 * Acts as the single delegate installed into Chartboost and routes each rewarded or interstitial
 * callback to the listener registered for that callback's location. ChartboostNetwork registers a
 * listener per location before caching. Each callback looks that listener up, falls back to an
 * empty delegate when none is found, and forwards the same arguments. Interstitial listeners are
 * removed after a load failure or a close, so one registration covers one cache-and-show cycle.
 */
package com.bytedance.game.sdk.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

class ChartboostListenerRouter extends ChartboostDelegate {
    /**
     * Created lazily by getInstance and shared by every load.
     */
    private static ChartboostListenerRouter instance;
    /**
     * Lets lookups always return a delegate, so a callback for an unregistered location never
     * meets a null.
     */
    private static ChartboostDelegate defaultListener = new ChartboostDelegate() {};
    /**
     * Keyed by location, with one listener per location; put replaces any earlier listener.
     */
    private Map<String, ChartboostDelegate> rewardedListeners;
    private Map<String, ChartboostDelegate> interstitialListeners;

    private ChartboostListenerRouter() {
        rewardedListeners = new HashMap<>();
        interstitialListeners = new HashMap<>();
    }

    static ChartboostListenerRouter getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ChartboostListenerRouter.class) {
                if (instance == null) {
                    instance = new ChartboostListenerRouter();
                }
            }
        }
        return instance;
    }

    public void addRewardedListener(String location, ChartboostDelegate listener) {
        // A second registration for the same location overwrites the first, which then receives no
        // more callbacks.
        rewardedListeners.put(location, listener);
    }

    public void removeRewardedListener(String location) {
        // Removing a location that has no entry does nothing.
        rewardedListeners.remove(location);
    }

    public void addInterstitialListener(String location, ChartboostDelegate listener) {
        interstitialListeners.put(location, listener);
    }

    public void removeInterstitialListener(String location) {
        interstitialListeners.remove(location);
    }

    private ChartboostDelegate getRewardedListener(String location) {
        ChartboostDelegate listener = rewardedListeners.get(location);
        return listener == null ? defaultListener : listener;
    }

    private ChartboostDelegate getInterstitialListener(String location) {
        ChartboostDelegate listener = interstitialListeners.get(location);
        return listener == null ? defaultListener : listener;
    }

    @Override
    public void didCacheInterstitial(String location) {
        // Interstitial callbacks other than load failure and close keep the listener registered,
        // so display, click and dismiss can follow a successful cache.
        getInterstitialListener(location).didCacheInterstitial(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        getInterstitialListener(location).didFailToLoadInterstitial(location, error);
        // Removal comes after forwarding, so the listener still receives the failure; a later load
        // for this location must register again.
        removeInterstitialListener(location);
    }

    @Override
    public void willDisplayInterstitial(String location) {
        getInterstitialListener(location).willDisplayInterstitial(location);
    }

    @Override
    public void didDismissInterstitial(String location) {
        getInterstitialListener(location).didDismissInterstitial(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        getInterstitialListener(location).didCloseInterstitial(location);
        // Same order as didFailToLoadInterstitial: the listener receives this call before it is
        // removed.
        removeInterstitialListener(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        getInterstitialListener(location).didClickInterstitial(location);
    }

    @Override
    public void didCompleteInterstitial(String location) {
        getInterstitialListener(location).didCompleteInterstitial(location);
    }

    @Override
    public void didDisplayInterstitial(String location) {
        getInterstitialListener(location).didDisplayInterstitial(location);
    }


    @Override
    public void didCacheRewardedVideo(String location) {
        // Rewarded listeners stay registered after close, so a location keeps its listener until a
        // load fails or a new load replaces it.
        getRewardedListener(location).didCacheRewardedVideo(location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        getRewardedListener(location).didFailToLoadRewardedVideo(location, error);
        // Only didFailToLoadRewardedVideo removes a rewarded listener; the other rewarded callbacks
        // leave it registered.
        removeRewardedListener(location);
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        getRewardedListener(location).didDismissRewardedVideo(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        getRewardedListener(location).didCloseRewardedVideo(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        getRewardedListener(location).didClickRewardedVideo(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward amount is passed through unchanged.
        getRewardedListener(location).didCompleteRewardedVideo(location, reward);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        getRewardedListener(location).didDisplayRewardedVideo(location);
    }

}
