package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.ironsource.c.e.c;
import com.ironsource.c.h.h;

import java.util.HashMap;
import java.util.Map;

/**
 * One receiver handed to ae at init for rewarded video events of all placements. Events are posted
 * through HandlerUtil and sent to the listener stored under their rit. With no stored listener the
 * event is dropped, but the load, load-failure and show-failure paths still log.
 */
class RewardedVideoListenerRouter implements h {

    private static RewardedVideoListenerRouter instance;

    private final Map<String, h> listeners = new HashMap<>();

    /**
     * Built on first use. The second null check inside the lock keeps two racing callers from
     * creating two instances.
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
    public void a(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // The lookup happens when the posted task runs, so a listener removed before then
                // receives nothing.
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.a(rit);
                }
                // Logs whether or not a listener was found.
                Logger.log("IronSource rewarded video loaded. RIT = " + rit);
            }
        });
    }

    @Override
    public void a(final String rit, final c c) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.a(rit, c);
                }
                Logger.log("IronSource rewarded video loaded failed. RIT = " + rit + " Error = " + c.toString());
            }
        });
    }

    @Override
    public void b(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                h listener = listeners.get(rit);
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
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.c(rit);
                }
            }
        });
    }

    @Override
    public void d(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.d(rit);
                }
            }
        });
    }

    @Override
    public void b(final String rit, final c c) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.b(rit, c);
                }
                Logger.log("IronSource rewarded video show failed. RIT = " + rit + " Error = " + c.toString());
            }
        });
    }

    @Override
    public void e(final String rit) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                h listener = listeners.get(rit);
                if (listener != null) {
                    listener.e(rit);
                }
            }
        });
    }

    /**
     * One listener per rit; putting again replaces the old one.
     */
    void putListener(String rit, h listener) {
        listeners.put(rit, listener);
    }

    void removeListener(String rit) {
        listeners.remove(rit);
    }
}
