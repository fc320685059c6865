package com.bytedance.game.sdk.chartboost;

import com.chartboost.sdk.d_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Single dispatcher registered with the SDK. Each callback looks up the listener for its location,
 * with interstitial and rewarded listeners kept in separate maps.
 */
class ChartboostListenerRouter extends d_2 {
    private static ChartboostListenerRouter instance;
    /**
     * Shared fallback, so callbacks for unregistered locations always have a target instead of
     * null.
     */
    private static d_2 defaultListener = new d_2() {};
    private Map<String, d_2> rewardedListeners;
    private Map<String, d_2> interstitialListeners;

    private ChartboostListenerRouter() {
        rewardedListeners = new HashMap<>();
        interstitialListeners = new HashMap<>();
    }

    /**
     * Created lazily on first use. The check is repeated inside the lock so only one instance is
     * built there.
     */
    static ChartboostListenerRouter getInstance() {
        if (instance == null) {
            synchronized (ChartboostListenerRouter.class) {
                if (instance == null) {
                    instance = new ChartboostListenerRouter();
                }
            }
        }
        return instance;
    }

    public void addRewardedListener(String location, d_2 listener) {
        // One listener per location; put overwrites any previous one.
        rewardedListeners.put(location, listener);
    }

    public void removeRewardedListener(String location) {
        rewardedListeners.remove(location);
    }

    public void addInterstitialListener(String location, d_2 listener) {
        interstitialListeners.put(location, listener);
    }

    public void removeInterstitialListener(String location) {
        interstitialListeners.remove(location);
    }

    private d_2 getRewardedListener(String location) {
        d_2 listener = rewardedListeners.get(location);
        return listener == null ? defaultListener : listener;
    }

    private d_2 getInterstitialListener(String location) {
        d_2 listener = interstitialListeners.get(location);
        return listener == null ? defaultListener : listener;
    }

    @Override
    public void c(String s) {
        getInterstitialListener(s).c(s);
    }

    @Override
    public void a(String s, com.chartboost.sdk.d.a.b error) {
        // Forwards first, then removes, so the listener still receives this call. Later callbacks
        // for the location go to defaultListener.
        getInterstitialListener(s).a(s, error);
        removeInterstitialListener(s);
    }

    @Override
    public void d(String s) {
        getInterstitialListener(s).d(s);
    }

    @Override
    public void e(String s) {
        getInterstitialListener(s).e(s);
    }

    @Override
    public void f(String s) {
        getInterstitialListener(s).f(s);
        // Same order as a: the listener receives f before it is removed.
        removeInterstitialListener(s);
    }

    @Override
    public void g(String s) {
        getInterstitialListener(s).g(s);
    }

    @Override
    public void h(String s) {
        getInterstitialListener(s).h(s);
    }

    @Override
    public void i(String s) {
        getInterstitialListener(s).i(s);
    }


    @Override
    public void j(String s) {
        getRewardedListener(s).j(s);
    }

    @Override
    public void b(String s, com.chartboost.sdk.d.a.b error) {
        getRewardedListener(s).b(s, error);
        // Only b removes a rewarded listener; the other rewarded callbacks leave it registered.
        removeRewardedListener(s);
    }

    @Override
    public void k(String s) {
        getRewardedListener(s).k(s);
    }

    @Override
    public void l(String s) {
        getRewardedListener(s).l(s);
    }

    @Override
    public void m(String s) {
        getRewardedListener(s).m(s);
    }

    @Override
    public void a(String s, int i) {
        getRewardedListener(s).a(s, i);
    }

    @Override
    public void n(String s) {
        getRewardedListener(s).n(s);
    }

}
