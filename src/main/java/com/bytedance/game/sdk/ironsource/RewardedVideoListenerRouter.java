/*
 * Fans out IronSource's demand-only rewarded video callbacks, which arrive on one receiver for
 * every placement, to the listener stored under each event's rit. IronSourceNetwork registers the
 * singleton at init and puts a listener before each load. IronSourceRewardedVideo.destroy removes
 * it. Every callback is re-posted through HandlerUtil, and the map is read only when the Runnable
 * runs, so a removal before that point silences the event.
 */
package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One receiver handed to IronSource at init for rewarded video events of all placements. Events
 * are posted through HandlerUtil and sent to the listener stored under their rit. With no stored
 * listener the event is dropped, but the load, load-failure and show-failure paths still log.
 */
class RewardedVideoListenerRouter implements ISDemandOnlyRewardedVideoListener {

    /**
     * Lazily created. IronSource and the load path must share this one object for events to reach
     * the stored listeners.
     */
    private static RewardedVideoListenerRouter instance;

    /**
     * One entry per rit. Putting a second listener for the same rit replaces the first, and
     * removal by rit drops whichever one is current.
     */
    private final Map<String, ISDemandOnlyRewardedVideoListener> listeners = new HashMap<>();

    /**
     * The second null check under the class lock keeps two first callers from each constructing a
     * router.
     */
    static RewardedVideoListenerRouter getInstance() {
        if (instance == null) {
            synchronized (RewardedVideoListenerRouter.class) {
                if (instance == null) {
                    instance = new RewardedVideoListenerRouter();
                }
            }
        }
        return instance;
    }

    private RewardedVideoListenerRouter() {
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // Read at run time. If destroy ran between IronSource's call and this Runnable,
                // the listener is gone and only the log line below runs.
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(rit);
                }
                // Logged whether or not a listener was found. The opened, closed, rewarded and
                // clicked events log nothing.
                Logger.log("IronSource rewarded video loaded. RIT = " + rit);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoadFailed(final String rit, final IronSourceError error) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    // The listener stored by IronSourceNetwork destroys the ad here, which removes
                    // this entry before the log line. The log still uses the captured rit and
                    // error.
                    listener.onRewardedVideoAdLoadFailed(rit, error);
                }
                Logger.log("IronSource rewarded video loaded failed. RIT = " + rit + " Error = " + error.toString());
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdOpened(rit);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(rit);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdRewarded(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(rit);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdShowFailed(final String rit, final IronSourceError error) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(rit, error);
                }
                Logger.log("IronSource rewarded video show failed. RIT = " + rit + " Error = " + error.toString());
            }
        });
    }

    @Override
    public void onRewardedVideoAdClicked(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onRewardedVideoAdClicked(rit);
                }
            }
        });
    }

    /**
     * Must be called before IronSource.loadISDemandOnlyRewardedVideo for the same rit, as
     * IronSourceNetwork does, so the load result is delivered.
     */
    void putListener(String rit, ISDemandOnlyRewardedVideoListener listener) {
        listeners.put(rit, listener);
    }

    /**
     * Removing a rit that has no entry does nothing.
     */
    void removeListener(String rit) {
        listeners.remove(rit);
    }
}
