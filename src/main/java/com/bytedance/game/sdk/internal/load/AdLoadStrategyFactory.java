/*
 * Picks the load strategy for a slot. It looks up the slot config by id, or the default slot for
 * the ad type when the id is empty, then follows one "ab" redirect and checks the ad format. It
 * then builds a waterfall, RTB or hybrid strategy from the media type. Any mismatch or unknown
 * type yields null.
 */
package com.bytedance.game.sdk.internal.load;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.game.sdk.internal.config.ad.AdSlotConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;

class AdLoadStrategyFactory {

    static AdLoadStrategy create(ArrayMap<String, AdNetwork> adNetworks, String rit, AdType adType) {
        if (adNetworks == null || adNetworks.isEmpty()) {
            return null;
        }
        AdSlotConfig adInfo;
        if (TextUtils.isEmpty(rit)) {
            adInfo = ConfigManager.getInstance().getDefaultSlot(adType.toString());
        } else {
            adInfo = ConfigManager.getInstance().getSlot(rit);
        }

        if (adInfo == null || adInfo.getAdFormat() != adType) {
            // 广告类型错误
            return null;
        }

        // An "ab" slot points to another slot id. Only one hop is followed, and the target must
        // match the requested format too.
        if ("ab".equals(adInfo.getMediaType())) {
            if (TextUtils.isEmpty(adInfo.getAbRit())) {
                return null;
            }
            adInfo = ConfigManager.getInstance().getSlot(adInfo.getAbRit());
            if (adInfo == null || adInfo.getAdFormat() != adType) {
                return null;
            }
        }

        if("waterfall".equals(adInfo.getMediaType())) {
            return new WaterfallLoadStrategy(adInfo, adNetworks);
        } else if ("rtb".equals(adInfo.getMediaType())) {
            return new RtbLoadStrategy(adInfo.getRit(), adNetworks);
        } else if ("hybrid".equals(adInfo.getMediaType())) {
            return new HybridLoader(adInfo, adNetworks);
        }

        return null;
    }

}
