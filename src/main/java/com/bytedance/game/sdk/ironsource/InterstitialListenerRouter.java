package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.ironsource.c.e.c;
import com.ironsource.c.h.g;

import java.util.HashMap;
import java.util.Map;

/**
 * One receiver handed to ae for interstitial events of all placements. Each event is posted
 * through HandlerUtil and then sent to the listener stored under its rit; with none stored, the
 * event is dropped.
 */
class InterstitialListenerRouter implements g {

    private static InterstitialListenerRouter instance;

    private final Map<String, g> listeners = new HashMap<>();

    /**
     * Built on first use. The second null check inside the lock keeps two racing callers from
     * creating two instances.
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
    public void a(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // The lookup runs when the posted task runs, not when the event arrives, so a
                // listener removed in between gets nothing.
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.a(rit);
                }
            }
        });
    }

    @Override
    public void a(final String rit, final c c) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.a(rit, c);
                }
            }
        });
    }

    @Override
    public void b(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.b(rit);
                }
            }
        });
    }

    @Override
    public void c(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.c(rit);
                }
            }
        });
    }

    @Override
    public void b(final String rit, final c c) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.b(rit, c);
                }
            }
        });
    }

    @Override
    public void d(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                g listener = listeners.get(rit);
                if (listener != null) {
                    listener.d(rit);
                }
            }
        });
    }

    /**
     * One listener per rit; putting again replaces the old one.
     */
    void putListener(String rit, g listener) {
        listeners.put(rit, listener);
    }

    void removeListener(String rit) {
        listeners.remove(rit);
    }
}
