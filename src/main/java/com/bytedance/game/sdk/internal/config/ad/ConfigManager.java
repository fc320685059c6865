/*
 * Loads the SDK ad config once per process and indexes its slots by rit. init stores the app
 * config and listener, then fetchConfig requests an SdkAdConfig through BidRequester. On success
 * the raw JSON is cached in SharedStorage and the config is installed. On failure the request is
 * retried at once up to three times; after that the cached JSON is used as a fallback and further
 * attempts are posted two minutes apart through HandlerUtil. The slot, app id, app key and rit
 * lookups return null until a config is installed.
 */
package com.bytedance.game.sdk.internal.config.ad;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.bytedance.game.sdk.internal.InnerSdkConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.internal.net.api.BidRequester;
import com.bytedance.game.sdk.internal.util.HandlerUtil;
import com.bytedance.game.sdk.internal.util.SharedStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static volatile ConfigManager instance;
    // key: rit
    private ArrayMap<String, AdSlotConfig> slotMap = new ArrayMap<>();
    private SdkAdConfig adConfig;
    private InnerSdkConfig sdkConfig;
    /**
     * True only after the listener has been notified. Once it is set, onConfigLoaded ignores any
     * later config.
     */
    private boolean initialized;
    /**
     * Counts failed attempts and is never reset, so the total is also sent with the success event.
     */
    private int retryCount;
    private InitListener initListener;
    /**
     * Reuses fetchConfig, so a config installed in the meantime ends the retry cycle.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            fetchConfig();
        }
    };

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {
    }

    /**
     * sdkConfig must be set before fetchConfig runs, because fetchConfig reads its app id. A
     * second call after a config is loaded returns without notifying the new listener.
     */
    public void init(InnerSdkConfig config, InitListener listener) {
        Logger.log("start initialization SDK config...");
        this.sdkConfig = config;
        this.initListener = listener;
        fetchConfig();
    }

    public boolean isConfigLoaded() {
        return adConfig != null;
    }

    @Nullable
    public AdSlotConfig getSlot(String rit) {
        if (TextUtils.isEmpty(rit)) {
            return null;
        }
        return slotMap.get(rit);
    }

    public AdSlotConfig getDefaultSlot(String adType) {
        if (adConfig == null) {
            return null;
        }
        String rit = adConfig.getDefaultRit(adType);
        return slotMap.get(rit);
    }

    public String getAppId(String adn) {
        if (adConfig == null) {
            return null;
        }
        return adConfig.getAppId(adn);
    }

    public String getAppKey(String adn) {
        if (adConfig == null) {
            return null;
        }
        return adConfig.getAppKey(adn);
    }

    public String[] getRits(String adn) {
        if (adConfig == null) {
            return null;
        }
        return adConfig.getRits(adn);
    }

    private void fetchConfig() {
        // Stops every retry, including delayed ones, once any config is installed.
        if (isConfigLoaded()) {
            return;
        }
        BidRequester.requestConfig(sdkConfig.getAppID(), new BidRequestCallback<SdkAdConfig>() {

            @Override
            public void onSuccess(SdkAdConfig result) {
                // The raw JSON is saved before the config is installed, so a later failed start
                // can fall back to it.
                if (!TextUtils.isEmpty(result.getRawJson())) {
                    // 保存一份
                    SharedStorage.putString("game_sdk_config", result.getRawJson());
                }
                onConfigLoaded(result);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.log("Fail to load SDK config, code = " + code + " msg = " + message);
                onFetchFailed();
            }
        });
    }

    private void onConfigLoaded(SdkAdConfig config) {
        if (initialized) {
            return;
        }
        Logger.log("SDK config initialization success.");
        AdEventReporter.reportConfigInitSuccess(retryCount);
        this.adConfig = config;

        // A later slot with the same rit overwrites an earlier one in slotMap.
        for (AdSlotConfig slot : adConfig.getSlots()) {
            slotMap.put(slot.getRit(), slot);
        }

        // Without a listener the config is still installed, but initialized stays false.
        if (initListener != null) {
            initListener.onInitialized();
            initialized = true;
        }
    }

    private void onFetchFailed() {

        // Four attempts are made before any delay. The first three failures leave retryCount at 1,
        // 2 and 3 and retry at once. The fourth failure sees 3 here, reports the failure event
        // once and then moves to the delayed path.
        if (retryCount == 3) {
            AdEventReporter.reportConfigInitFailed();
        }

        retryCount++;
        if (retryCount > 3) {
            // 先使用缓存的配置
            String cachedConfig = SharedStorage.getString("game_sdk_config");
            // The cached JSON is used only if nothing has been installed yet and a listener
            // exists. Once it is installed, the delayed fetch returns at once from fetchConfig. A
            // JSONException from bad cached text is caught and only printed.
            if (!initialized && !TextUtils.isEmpty(cachedConfig) && initListener != null) {
                try {
                    onConfigLoaded(SdkAdConfig.parse(new JSONObject(cachedConfig)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 重试超过3次，2分钟后尝试加载配置
            HandlerUtil.removeCallbacks(retryRunnable);
            // 2 * 60 * 1000 = 120000 ms, which is two minutes.
            HandlerUtil.postDelayed(retryRunnable, 2 * 60 * 1000);
            Logger.log("SDK config initialization failed. Will retry after a few minutes...");
        } else {
            Logger.log("SDK config initialization failed. Retry immediately...");
            fetchConfig();
        }
    }


    /**
     * Notified once, when the first config is installed, whether that config was fetched or came
     * from the cache.
     */
    public interface InitListener {
        void onInitialized();
    }
}
