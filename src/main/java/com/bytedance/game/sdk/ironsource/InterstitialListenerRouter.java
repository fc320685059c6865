/*
 * Routes IronSource's demand-only interstitial callbacks to per-placement listeners keyed by rit,
 * because IronSource delivers the events of every placement to one shared receiver.
 * IronSourceNetwork registers the singleton with IronSource at init and stores a listener under
 * the rit before each load. IronSourceInterstitial.destroy removes that listener. Each callback is
 * re-posted through HandlerUtil, and the map is read only when the Runnable runs, so a listener
 * removed before then never hears the event.
 */
package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One receiver handed to IronSource for interstitial events of all placements. Each event is posted
 * through HandlerUtil and then sent to the listener stored under its rit; with none stored, the
 * event is dropped.
 */
class InterstitialListenerRouter implements ISDemandOnlyInterstitialListener {

    /**
     * Created lazily by getInstance. The same object must be handed to IronSource and used by
     * putListener, or events and listeners would live in different maps.
     */
    private static InterstitialListenerRouter instance;

    /**
     * Holds at most one listener per rit. A later put with the same rit replaces the earlier one,
     * so only the newest load for a placement receives its events.
     */
    private final Map<String, ISDemandOnlyInterstitialListener> listeners = new HashMap<>();

    /**
     * The second null check runs under the class lock, so two first callers cannot each construct
     * a router.
     */
    static InterstitialListenerRouter getInstance() {
        if (instance == null) {
            synchronized (InterstitialListenerRouter.class) {
                if (instance == null) {
                    instance = new InterstitialListenerRouter();
                }
            }
        }
        return instance;
    }

    private InterstitialListenerRouter() {
    }

    @Override
    public void onInterstitialAdReady(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // The lookup happens at dispatch time, not when IronSource calls in. A rit with no
                // stored listener, for example after destroy, drops the event without a log line.
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdReady(rit);
                }
            }
        });
    }

    @Override
    public void onInterstitialAdLoadFailed(final String rit, final IronSourceError error) {
        // Every other event follows the same pattern, and the IronSourceError is passed on
        // unchanged together with its rit.
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(rit, error);
                }
            }
        });
    }

    @Override
    public void onInterstitialAdOpened(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdOpened(rit);
                }
            }
        });
    }

    @Override
    public void onInterstitialAdClosed(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdClosed(rit);
                }
            }
        });
    }

    @Override
    public void onInterstitialAdShowFailed(final String rit, final IronSourceError error) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(rit, error);
                }
            }
        });
    }

    @Override
    public void onInterstitialAdClicked(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = listeners.get(rit);
                if (listener != null) {
                    listener.onInterstitialAdClicked(rit);
                }
            }
        });
    }

    /**
     * IronSourceNetwork.loadInterstitial calls this before loadISDemandOnlyInterstitial, so the
     * ready or failure event for that rit finds its listener.
     */
    void putListener(String rit, ISDemandOnlyInterstitialListener listener) {
        listeners.put(rit, listener);
    }

    /**
     * Called from IronSourceInterstitial.destroy. Later events for the rit are dropped until a new
     * load puts a listener again.
     */
    void removeListener(String rit) {
        listeners.remove(rit);
    }
}
