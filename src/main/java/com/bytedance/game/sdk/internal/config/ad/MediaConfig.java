package com.bytedance.game.sdk.internal.config.ad;

import android.text.TextUtils;

import com.bytedance.game.sdk.internal.load.AdType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One network entry of a slot (a media_data item) or the winning bid of an RTB request. The
 * alias getters read the same fields under the names their callers use.
 */
public class MediaConfig implements Cloneable {

    private String adnName;
    private String rit;
    private int loadPriority;
    private int showPriority;
    private String price;
    private String bidPayload;
    private AdType adFormat;
    private String placementId;
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Null data leaves every field unset. An unknown ad_format throws IllegalArgumentException,
     * as in AdSlotConfig.
     */
    public MediaConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        adnName = data.optString("adn_name");
        rit = data.optString("adn_rit");
        loadPriority = data.optInt("load_priority");
        showPriority = data.optInt("show_priority");
        price = data.optString("price");
        bidPayload = data.optString("adm");
        String format = data.optString("ad_format");
        if (!TextUtils.isEmpty(format)) {
            adFormat = AdType.valueOf(format.toUpperCase(Locale.ROOT));
        }
        placementId = data.optString("placement_id");
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdNetworkName() {
        return adnName;
    }

    public String getNetwork() {
        return adnName;
    }

    public String getRit() {
        return rit;
    }

    public String getAdnRit() {
        return rit;
    }

    public String getCodeId() {
        return rit;
    }

    public String getAdUnit() {
        return rit;
    }

    /**
     * The level of the entry: AdSlotConfig groups levels by it and the waterfall keys its cache by
     * it.
     */
    public int getLoadPriority() {
        return loadPriority;
    }

    public int getLevel() {
        return loadPriority;
    }

    public int getPriority() {
        return loadPriority;
    }

    public int getShowPriority() {
        return showPriority;
    }

    /**
     * The waterfall eCPM from the config, or the bid price from a bid answer.
     */
    public String getPrice() {
        return price;
    }

    public String getEcpm() {
        return price;
    }

    public String getBidPrice() {
        return price;
    }

    /**
     * Empty for waterfall entries.
     */
    public String getBidPayload() {
        return bidPayload;
    }

    public String getAdm() {
        return bidPayload;
    }

    public String getBid() {
        return bidPayload;
    }

    public AdType getAdFormat() {
        return adFormat;
    }

    /**
     * The slot rit the bid was requested for.
     */
    public String getPlacementId() {
        return placementId;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Map<String, String> getParams() {
        return extraParams;
    }

    public Map<String, String> getExtras() {
        return extraParams;
    }

    /**
     * The copy gets its own params map, so per-request params stay out of the slot's entry.
     */
    @Override
    public Object clone() {
        try {
            MediaConfig copy = (MediaConfig) super.clone();
            copy.extraParams = new HashMap<>(extraParams);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
