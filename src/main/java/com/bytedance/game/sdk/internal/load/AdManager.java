/*
 * Process-wide ad coordinator. Only the first prepare call takes effect: it starts an
 * advertising-id fetch on a background thread and the slot config init. When the config is ready,
 * every network the router finds is initialized, and each one that reports success is stored by
 * name. loadRewardedVideo builds a strategy over that map through the factory, and
 * getBiddingTokens reads tokens from the same map, so calls made before networks report in see
 * fewer networks.
 */
package com.bytedance.game.sdk.internal.load;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.game.sdk.common.ActivityHandler;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.GameSdkInitializer;
import com.bytedance.game.sdk.internal.InnerSdkConfig;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.AdEventReporter;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.log.RequestHeaders;
import com.bytedance.sdk.router.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class AdManager implements ActivityHandler {

    private static AdManager instance;
    /**
     * Set by the first prepare call through compare-and-set, so repeated or concurrent calls skip
     * the init.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false); // 防止多次初始化
    /**
     * Only networks whose init callback reported code 0 are added, keyed by name; the factory and
     * the token lookup both read this map.
     */
    private ArrayMap<String, AdNetwork> adNetworks = new ArrayMap<>(); // 已初始化的Ad Network
    /**
     * Kept across calls: getBiddingTokens adds or overwrites entries but never removes one.
     */
    private Map<String, String> biddingTokens = new HashMap<>(); // bidding token of each Ad Network
    private InnerSdkConfig config;

    /**
     * The current rewarded load. It is kept so that a request still loading blocks a new one, and
     * an idle one is destroyed before it is replaced.
     */
    @Nullable private AdLoadStrategy rewardedStrategy;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AdManager() {

    }

    @Override
    public void prepare(Activity activity) {
        if (initialized.compareAndSet(false, true)) {
            config = SdkGlobals.getConfig();

            Logger.log("start init AdManager...");
            initAdvertisingId(); // 获取Google一些Ads相关默写设置
            initConfig(activity); // 配置初始化
        }
    }

    private void initAdvertisingId() {
        // The advertising id is fetched off the calling thread. Any exception is only printed, and
        // no header is set in that case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestHeaders.setGaid(AdvertisingIdHelper.getInfo(SdkGlobals.getAppContext()).getId());
                    Logger.log("GAID init success...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initConfig(Activity activity) {
        // Network init and then the app's init callback both run from the config-ready callback,
        // in that order.
        ConfigManager.getInstance().init(config, new ConfigManager.InitListener() {

            @Override
            public void onInitialized() {
                // 初始化Ad Network
                initAdNetworks(activity);
                // This fires right after every initialize call has been made, so networks may
                // still be reporting in and missing from the map.
                if (GameSdkInitializer.getCallback() != null) {
                    GameSdkInitializer.getCallback().onInitialized();
                }
            }
        });
    }

    private void initAdNetworks(Activity activity) {
        Logger.log("start initialization Ad Network...");
        // Every AdNetwork implementation registered with the router is tried; a null or empty list
        // leaves the map empty.
        List<AdNetwork> adNetworkList = Router.getAll(AdNetwork.class);

        if (adNetworkList == null || adNetworkList.isEmpty()) {
            return;
        }

        for (final AdNetwork adNetwork : adNetworkList) {
            try {
                adNetwork.initialize(activity, new AdNetworkInitCallback() {
                    @Override
                    public void onInitFinished(AdNetwork adn, @NonNull SdkResult result) {
                        // Code 0 means success; any other code is reported as a failed init, and
                        // the network is left out of the map.
                        if (result.getCode() == 0) {
                            adNetworks.put(adn.getName(), adn);
                            Logger.log(adNetwork.getName() + " AdNetwork init success.");
                        } else {
                            Logger.log(adNetwork.getName() + " AdNetwork init failed.");
                            AdEventReporter.reportAdnInitFailed(adn.getName());
                        }
                    }
                });
            } catch (Throwable ex) {
                // A network whose initialize throws is reported as failed, and the loop moves on
                // to the next one.
                ex.printStackTrace();
                AdEventReporter.reportAdnInitFailed(adNetwork.getName());
                Logger.log(String.format("AdNetwork %s init occurs error : %s", adNetwork.getName(), ex.getMessage()));
            }
        }
    }

    @Override
    public void loadRewardedVideo(Activity activity, String adnRit, PayListener listener) {
        Logger.log("Load rewarded video.");

        // Only one rewarded load runs at a time: a busy strategy makes the new request fail with
        // 10003, while an idle one is destroyed before a fresh strategy is built.
        if (rewardedStrategy != null) {
            if (rewardedStrategy.isLoading()) {
                Logger.log("Another rewarded video is loading...");
                if (listener != null) {
                    listener.onError(new SdkResult(10003, "another request is in progress."));
                }
                return;
            }
            rewardedStrategy.destroy();
        }
        rewardedStrategy = AdLoadStrategyFactory.create(adNetworks, adnRit, AdType.REWARDED);
        if (rewardedStrategy == null) {
            if (listener != null) {
                // Null covers every factory failure (no ready networks, no slot, a wrong format, a
                // bad "ab" target or an unknown media type), and each is reported as 10000.
                listener.onError(new SdkResult(10000, "config not initialization."));
            }
            return;
        }
        rewardedStrategy.loadAd(activity, listener);
    }

    Map<String, String> getBiddingTokens() {
        // Tokens are read fresh from each stored network on every call. A null or empty token
        // leaves any earlier entry for that network in place.
        for (int i = 0, size = adNetworks.size(); i < size; i++) {
            AdNetwork adNetwork = adNetworks.valueAt(i);
            String token = adNetwork.getBiddingToken(SdkGlobals.getAppContext());
            if (!TextUtils.isEmpty(token)) {
                // 获取广告平台的bidding token
                biddingTokens.put(adNetwork.getName(), token);
            }
        }
        return biddingTokens;
    }

}
