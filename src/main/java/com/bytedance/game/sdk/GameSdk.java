/*
 * Static entry points that check arguments and then hand each call to an internal component:
 * initialization goes to a fresh GameSdkInitializer, rewarded video loading to the AdManagerHolder
 * singleton, anti-addiction config to AddictionManager, review prompts to RatingHelper, push to a
 * Router lookup and event tracking to Analytics. The class keeps no state of its own, so what each
 * method does depends on the component it delegates to.
 */
package com.bytedance.game.sdk;

import android.app.Activity;
import android.app.Application;

import com.bytedance.game.sdk.analytics.Analytics;
import com.bytedance.game.sdk.analytics.EventTracker;
import com.bytedance.game.sdk.callback.ResultCallback;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.GameSdkInitializer;
import com.bytedance.game.sdk.internal.addiction.AddictionManager;
import com.bytedance.game.sdk.internal.load.AdManagerHolder;
import com.bytedance.game.sdk.internal.rating.RatingHelper;
import com.bytedance.game.sdk.internal.util.Preconditions;
import com.bytedance.game.sdk.push.PushService;
import com.bytedance.sdk.router.Router;

public class GameSdk {
    public static void initialize(Application application) {
        Preconditions.checkNotNull(application, "Application can not be null");
        GameSdkInitializer.create().init(application);
    }

    public static void initActivity(Activity activity, ReadyCallback callback) {
        Preconditions.checkNotNull(activity, "Activity can not be null");
        // The anonymous SdkCallback captures callback, which may be null; onReady runs only when
        // it is non-null, so passing null still runs activity initialization.
        GameSdkInitializer.create().init(activity, new GameSdkInitializer.SdkCallback() {
            @Override
            public void onInitialized() {
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    /**
     * Only activity is checked; adCodeId and listener are passed on as given.
     */
    public static void loadRewardedVideo(Activity activity, String adCodeId, PayListener listener) {
        Preconditions.checkNotNull(activity, "activity can not be null");
        AdManagerHolder.getInstance().loadRewardedVideo(activity, adCodeId, listener);
    }

    /**
     * A null listener is ignored; otherwise the anti-addiction config is fetched for it.
     */
    public static void fetchAntiAddictionConfig(ResultCallback listener) {
        if (null != listener) {
            AddictionManager.getInstance().fetchConfig(listener);
        }
    }

    public static void requestReview(Activity activity) {
        // Unlike the other methods that take an activity, this one passes it to RatingHelper
        // without a check.
        RatingHelper.requestReview(activity);
    }

    public static PushService getPushService() {
        // The lookup is by interface type, so the result is whatever implementation Router
        // resolves for PushService.
        return Router.get(PushService.class);
    }

    /**
     * Returns the analytics tracker.
     */
    public static EventTracker getEventTracker() {
        return Analytics.getTracker();
    }

    public interface ReadyCallback {
        void onReady();
    }
}
