/*
 * Parses one ad slot from JSON: its rit, format, media type, timeout, media entries, optional
 * hybrid rtb and waterfall rits, and ab_rit. The media entries are then grouped by their level
 * into a sorted map. LevelIterator walks those groups from the lowest to the highest level, so
 * callers can handle the media tier by tier.
 */
package com.bytedance.game.sdk.internal.config.ad;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.game.sdk.internal.load.AdType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSlotConfig {

    private String rit;
    private AdType adFormat;
    private List<MediaConfig> mediaList = new ArrayList<>();
    /**
     * Maps each level number to the media entries with that level, in ascending key order. It is
     * filled from mediaList by buildLevels.
     */
    private TreeMap<Integer, List<MediaConfig>> levels;
    private String mediaType;
    private long timeout;

    @Nullable
    private String abRit;

    // 混合广告的阶段
    @Nullable
    private HybridRits hybridRits;

    public AdSlotConfig(JSONObject data) {
        // A null object leaves every field at its default and skips buildLevels. levels then stays
        // null, getFirstLevel returns 0 and the level iterator is empty from the start.
        if (data == null) {
            return;
        }
        rit = data.optString("rit");
        mediaType = data.optString("media_type");
        String format = data.optString("ad_format");
        if (!TextUtils.isEmpty(format)) {
            // Upper-cases the format so that lower-case JSON text such as "banner" matches the
            // AdType constant BANNER.
            adFormat = AdType.valueOf(format.toUpperCase(Locale.ROOT));
        }
        timeout = data.optLong("timeout");
        JSONArray mediaData = data.optJSONArray("media_data");
        if (mediaData != null) {
            for (int i = 0; i < mediaData.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed on to MediaConfig as is.
                mediaList.add(new MediaConfig(mediaData.optJSONObject(i)));
            }
        }

        // 如果是混合广告，则解析瀑布流和rtb的rit
        if ("hybrid".equals(mediaType)) {
            JSONObject hybridRitData = data.optJSONObject("hybrid_rits");
            if (hybridRitData != null) {
                // Hybrid rits are set only when media_type is exactly "hybrid" and a hybrid_rits
                // object exists. A missing rtb or waterfall key becomes an empty string.
                hybridRits = new HybridRits(hybridRitData.optString("rtb"), hybridRitData.optString("waterfall"));
            }
        }
        // An absent ab_rit key gives an empty string here, not null.
        abRit = data.optString("ab_rit");

        // Must run after mediaList has been filled, because it groups those entries.
        buildLevels();
    }

    public String getRit() {
        return rit;
    }

    public String getMediaType() {
        return mediaType;
    }

    public AdType getAdFormat() {
        return adFormat;
    }

    public long getTimeout() {
        return timeout;
    }

    @Nullable
    public HybridRits getHybridRits() {
        return hybridRits;
    }

    @Nullable
    public String getAbRit() {
        return abRit;
    }

    /**
     * Groups the entries by getLevel, and entries with the same level keep their media_data order.
     * For example, entries a, b and c with levels 2, 1 and 2 give {1: [b], 2: [a, c]}.
     */
    private void buildLevels() {
        // 先按照优先级填充各个级别
        levels = new TreeMap<>();
        for (MediaConfig entry : mediaList) {
            List<MediaConfig> list = levels.get(entry.getLevel());
            if (list == null) {
                list = new ArrayList<>();
                levels.put(entry.getLevel(), list);
            }
            list.add(entry);
        }
    }

    /**
     * @return 最小的级别键值，没有任何级别时返回 0
     */
    public Integer getFirstLevel() {
        if (levels == null || levels.isEmpty()) {
            return 0;
        }
        return levels.firstKey();
    }

    public Iterator<List<MediaConfig>> levelIterator() {
        return new LevelIterator();
    }


    /**
     * Steps through the level keys with higherKey, so gaps are skipped: keys 1 and 5 yield two
     * lists, not five. Call next only after hasNext has returned true.
     */
    private class LevelIterator implements Iterator<List<MediaConfig>> {
        private Integer currentLevel;
        private Integer lastLevel;

        LevelIterator() {
            if (levels != null && !levels.isEmpty()) {
                currentLevel = levels.firstKey();
                lastLevel = levels.lastKey();
            }
        }

        @Override
        public boolean hasNext() {
            return currentLevel != null && lastLevel != null && currentLevel <= lastLevel;
        }

        @Override
        public List<MediaConfig> next() {
            List<MediaConfig> list = levels.get(currentLevel);
            // higherKey returns null after the last key, and that null makes hasNext false.
            currentLevel = levels.higherKey(currentLevel);
            return list;
        }
    }


    /**
     * Pair of rits for a hybrid slot, one for rtb and one for waterfall.
     */
    public static class HybridRits {
        public final String rtb;
        public final String waterfall;

        HybridRits(String rtb, String waterfall) {
            this.rtb = rtb;
            this.waterfall = waterfall;
        }
    }
}
