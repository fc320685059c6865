/*
 * Brings the game SDK up along two entry paths. init(Application) reads the config and starts
 * push. init(Activity, SdkCallback) reads the config, registers the activity tracker, then starts
 * AppsFlyer, AppLog and the TNC client in that order. AppLog observer callbacks and a 5-second
 * retry loop drive onDidAvailable, which publishes the device id to request headers and AppsFlyer,
 * releases listeners queued by whenDidReady and prepares the ad manager for the held activity.
 * Static flags let each init stage run at most once, while didReady, retryCount and activityRef
 * live on the instance.
 */
package com.bytedance.game.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.SdkConfig;
import com.bytedance.game.sdk.internal.adnetwork.AdNetworkRegistry;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.log.RequestHeaders;
import com.bytedance.game.sdk.internal.lifecycle.ActivityLifecycleListener;
import com.bytedance.game.sdk.internal.lifecycle.ActivityTracker;
import com.bytedance.game.sdk.internal.load.AdManagerHolder;
import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.bytedance.game.sdk.push.PushService;
import com.bytedance.sdk.adtnc.TncSdk;
import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GameSdkInitializer {

    /**
     * Guards init(Application). It is flipped before the work runs, so if that work throws, a
     * later call does not retry it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards init(Activity, SdkCallback) the same way, independently of the application path.
     */
    private static AtomicBoolean activityInitialized = new AtomicBoolean(false);
    /**
     * Shared by both init paths, so config, context, headers and ad network registration happen
     * once, done by whichever path reaches initConfig first.
     */
    private static AtomicBoolean configInitialized = new AtomicBoolean(false);
    private static SdkCallback callback;
    /**
     * Static while didReady is per instance, so queued listeners are released by whichever
     * instance's onDidAvailable first sees a non-empty DID.
     */
    private static Set<DidReadyListener> pendingListeners = new HashSet<>();

    /**
     * Turns true once onDidAvailable has seen a non-empty DID; after that, later calls only
     * refresh the install id.
     */
    private boolean didReady;

    /**
     * Held weakly so this object does not keep the activity from being collected; onDidAvailable
     * checks it before preparing the ad manager.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Counts the 5-second rechecks already spent; retryTask stops scheduling once it reaches 3.
     */
    private int retryCount;
    /**
     * Checks every 5 seconds while AppLog.getDid() is empty. Runs fire at 5, 10, 15 and 20 seconds. At 20
     * seconds retryCount is 3, so it stops and calls onDidAvailable anyway. retryCount is never
     * reset, so a later round gets only one 5-second wait.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(AppLog.getDid()) && retryCount < 3) {
                retryCount++;
                scheduleDidCheck();
            } else {
                onDidAvailable();
            }
        }
    };

    /**
     * Each call gives a fresh instance with its own didReady and retry state, but the init guards
     * are static, so only the first instance through each guard does that setup.
     */
    public static GameSdkInitializer create() {
        return new GameSdkInitializer();
    }

    private GameSdkInitializer() {

    }

    public static SdkCallback getCallback() {
        return callback;
    }

    /**
     * The listener runs at once when AppLog.getDid() is non-empty. Otherwise it is queued until
     * onDidAvailable releases the queue. A null listener is ignored.
     */
    public static void whenDidReady(DidReadyListener listener) {
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(AppLog.getDid())) {
            listener.onReady();
        } else {
            pendingListeners.add(listener);
        }
    }

    /**
     * Any throwable from setup is printed and not rethrown, and the guard stays set.
     */
    public void init(Application application) {
        try {
            if (initialized.compareAndSet(false, true)) {
                initSdkModules(application);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void init(Activity activity, SdkCallback callback) {
        try {
            // Stored before the guard, so a repeat call replaces the callback even though the
            // setup below is skipped.
            this.callback = callback;
            if (activityInitialized.compareAndSet(false, true)) {
                initWithActivity(activity);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    private void initSdkModules(Application application) {
        initConfig(application);
        // 初始化Push
        PushService pushService = GameSdk.getPushService();
        // Push starts only when GameSdk.getPushService returns a service; a null result skips it
        // silently.
        if (pushService != null) {
            pushService.init(application);
        }
    }

    /**
     * initConfig must run first: initAppsFlyer and initAppLog read the dev key, app log id,
     * channel and app context from SdkGlobals. activityRef is set before AppLog is started, so an
     * early DID callback can already reach the activity.
     */
    private void initWithActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Application application = activity.getApplication();
        initConfig(application);
        ActivityTracker.register(activity.getApplicationContext());
        initAppsFlyer();
        initAppLog(activity);
        initTnc();
    }

    public interface SdkCallback {

        void onInitialized();
    }

    /**
     * The flag flips before ConfigReader runs, so a RuntimeException from a missing resource
     * leaves SdkGlobals without config and is not retried by a later call.
     */
    private void initConfig(Application application) {
        if (configInitialized.compareAndSet(false, true)) {
            //获取SdkConfig
            SdkConfig sdkConfig = new ConfigReader(application).buildSdkParams();
            SdkGlobals.setConfig(new InnerSdkConfig(sdkConfig));
            SdkGlobals.initContext(application);
            RequestHeaders.init();
            AdNetworkRegistry.registerAll();
        }
    }

    /**
     * waitForCustomerUserId(true) is set before init and start, so AppsFlyer holds its session
     * until onDidAvailable supplies the DID through setCustomerIdAndLogSession.
     */
    private void initAppsFlyer() {
        AppsFlyerConversionListener afListener = new AppsFlyerConversionListener() {
        };
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().init(SdkGlobals.getConfig().getAfDevKey(), afListener, SdkGlobals.getAppContext());

        // 开始追踪数据
        AppsFlyerLib.getInstance().start(SdkGlobals.getAppContext());

        Logger.log("AppsFlyer init success...");
    }

    /**
     * The AppLog config takes the decoded app log id and channel. Both observers are attached
     * before AppLog.init runs, and resume and pause forwarding is added to the tracker afterwards.
     */
    private void initAppLog(Context activityContext) {
        InitConfig config = new InitConfig(SdkGlobals.getConfig().getAppLogID(), SdkGlobals.getConfig().getChannel());

        config.setUriConfig(2);
        config.setAutoStart(true);
        config.setLogEnabled(true);

        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String ssid, String bdDid, String clientUdid) {
                Logger.log("AppLog.onIdLoaded() DID = " + AppLog.getDid());
                // With an empty DID at this point, the 5-second recheck loop starts instead of
                // waiting only for onRemoteIdGet.
                if (TextUtils.isEmpty(AppLog.getDid())) {
                    scheduleDidCheck();
                } else {
                    onDidAvailable();
                }
            }

            @Override
            public void onRemoteIdGet(boolean succ, String ssid, String bdDid, String clientUDID, String openUdid, String realtimeUdid, String anonymousUdid) {
                Logger.log("AppLog.onRemoteIdGet() DID = " + AppLog.getDid());
                // Called whatever succ is; with an empty DID this call only updates the install
                // id.
                onDidAvailable();
            }

            @Override
            public void onRemoteAbConfigGet(boolean abStatus, JSONObject configObject) {

            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {
            }

            @Override
            public void onRemoteConfigGet(boolean status, JSONObject config) {
            }
        });
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid param) {
                // The OAID goes into request headers as soon as AppLog reports it, independently
                // of the DID path.
                RequestHeaders.setOaid(param.id);
                Logger.log("AppLog OAID init success...");
            }
        });
        AppLog.init(activityContext, config);
        // Resume and pause of every tracked activity are forwarded to AppLog.
        ActivityTracker.getInstance().addCallbacks(new ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                AppLog.onResume(activity);
                Logger.log("AppLog.onResume()");
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                AppLog.onPause(activity);
                Logger.log("AppLog.onPause()");
            }
        });
    }

    private void scheduleDidCheck() {
        // Schedules one run of retryTask after 5000 ms through HandlerUtil.
        HandlerUtil.postDelayed(retryTask, 5000L);
    }

    /**
     * This can run several times, from onIdLoaded, onRemoteIdGet and retryTask. The install id is
     * set on every call. The rest runs once per instance and only once AppLog.getDid() is non-empty.
     * Queued listeners are then run and cleared, and the ad manager starts only if the activity is
     * still alive.
     */
    private void onDidAvailable() {
        RequestHeaders.setInstallId(AppLog.getIid());
        String did = AppLog.getDid();
        if (!didReady && !TextUtils.isEmpty(did)) {
            Logger.log("AppLog DID init success... DID = " + did);
            RequestHeaders.setDeviceId(did);
            // The DID also serves as the AppsFlyer customer user id, which releases the session
            // held by waitForCustomerUserId in initAppsFlyer.
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(did, SdkGlobals.getAppContext());
            didReady = true;
            // Listeners run on the calling thread, in set order, before the queue is cleared.
            for (DidReadyListener listener : pendingListeners) {
                listener.onReady();
            }
            pendingListeners.clear();

            // Skipped when init(Application) was the only path used or the activity has been
            // collected, so the ad manager is then not prepared here.
            if (activityRef != null && activityRef.get() != null) {
                AdManagerHolder.getInstance().prepare(activityRef.get());
            }
        }
    }

    private void initTnc() {
        // The TNC client gets the application context and the config's debug flag; its app id,
        // version code and host list are fixed in this code.
        TncSdk.getInstance().init(new TncConfig() {
            @Override
            public Context getContext() {
                return SdkGlobals.getAppContext();
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public String getAid() {
                return "YOUR_TNC_APP_ID";
            }

            @Override
            public int getVersionCode() {
                return 1082;
            }

            @Override
            public String[] getTncHosts() {
                return new String[]{"tnc-us-east.example",
                        "tnc-us-east-alt.example",
                        "tnc-sg.example"};
            }

            @Override
            public boolean isDebug() {
                return SdkGlobals.isDebugMode();
            }
        });
    }

    public interface DidReadyListener {
        void onReady();
    }


    /**
     * Reads SDK settings from the host app's string resources, looking each up by name at runtime.
     */
    private static class ConfigReader {
        private Application application;
        private Resources resources;
        private String packageName;

        ConfigReader(Application application) {
            this.application = application;
            this.resources = application.getResources();
            this.packageName = application.getPackageName();
        }

        SdkConfig buildSdkParams() {
            try {
                // A missing resource gives id 0, getString then throws, and the catch rethrows it
                // as a RuntimeException pointing at string.xml.
                String aid = application.getString(getResourceId("game_sdk_aid"));
                String channel = application.getString(getResourceId("game_sdk_channel"));
                // parseBoolean yields true only for "true" in any letter case; any other text,
                // including empty, gives false.
                boolean isDebug = Boolean.parseBoolean(application.getString(getResourceId("game_sdk_debug_mode")));
                String loginPlatformId = application.getString(getResourceId("game_sdk_login_platform_id"));
                String iapKey = application.getString(getResourceId("game_sdk_iap_key"));
                return SdkConfig.builder()
                        .setAid(aid)
                        .setChannel(channel)
                        .setDebugMode(isDebug)
                        .setLoginPlatformId(loginPlatformId)
                        .setIapKey(iapKey)
                        .build();
            } catch (Exception e) {
                throw new RuntimeException("Game SDK initialization params parse error. Make sure params are declared correctly in string.xml file.", e);
            }
        }

        /**
         * Returns 0 when resources is null or when no string resource of that name exists in the
         * package.
         */
        private int getResourceId(String name) {
            if (resources != null)
                return resources.getIdentifier(name, "string", packageName);
            return 0;
        }
    }
}
