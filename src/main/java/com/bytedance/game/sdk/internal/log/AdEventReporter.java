/*
 * Builds event payloads for ad and SDK lifecycle events and passes them to BidRequester. Flat
 * events go to reportEvent as a string map, and events with nested values go to reportEventJson as
 * a JSON string. The five per-ad report methods take the MediaConfig's parameter map and tag it
 * with an ad_event_type. buildWaterfallParams and buildBiddingParams return fresh maps that
 * describe one waterfall or bidding request. Every other method builds a new map that holds its
 * own fixed event type.
 */
package com.bytedance.game.sdk.internal.log;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.AdSlotConfig;
import com.bytedance.game.sdk.internal.net.api.BidRequester;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter {
    /**
     * A null config skips the report. ad_event_type is put into the map from getParams, and each
     * later report on the same config sets the key again, so every report carries its own type.
     */
    public static void reportAdRequest(MediaConfig config) {
        if (config == null)
            return;

        Map<String, String> params = config.getParams();
        params.put("ad_event_type", "ad_request");
        BidRequester.reportEvent(params);
    }

    public static void reportAdFill(MediaConfig config) {
        if (config == null)
            return;

        Map<String, String> params = config.getParams();
        params.put("ad_event_type", "ad_fill");
        BidRequester.reportEvent(params);
    }

    public static void reportAdShow(MediaConfig config) {
        if (config == null)
            return;

        Map<String, String> params = config.getParams();
        params.put("ad_event_type", "ad_show");
        BidRequester.reportEvent(params);
    }

    public static void reportAdClick(MediaConfig config) {
        if (config == null)
            return;

        Map<String, String> params = config.getParams();
        params.put("ad_event_type", "ad_click");
        BidRequester.reportEvent(params);
    }

    /**
     * Impressions are tagged ad_imp, a type separate from ad_show.
     */
    public static void reportAdImpression(MediaConfig config) {
        if (config == null)
            return;

        Map<String, String> params = config.getParams();
        params.put("ad_event_type", "ad_imp");
        BidRequester.reportEvent(params);
    }

    /**
     * slot and config must be non-null. Numbers become strings because the map holds only strings.
     * The ad type is left out when the slot has no format.
     */
    public static Map<String, String> buildWaterfallParams(AdSlotConfig slot, MediaConfig config, String networkSDKVersion, int indexInLevel) {
        Map<String, String> params = new HashMap<>();

        // The id joins the current time in milliseconds to the entry's index in its level. For
        // example, 1000 ms and index 7 give "1000_7". Two requests made in the same millisecond
        // with the same index get the same id.
        params.put("ad_request_id", System.currentTimeMillis() + "_" + indexInLevel);

        params.put("ad_request_type", "waterfall");
        params.put("ad_request_network", config.getNetwork());
        params.put("ad_request_price", config.getPrice());
        params.put("ad_request_priority", String.valueOf(config.getPriority()));
        if (slot.getAdFormat() != null) {
            // Lowercasing uses Locale.ROOT so the value does not depend on the device language; a
            // constant named BANNER always gives "banner".
            params.put("ad_request_ad_type", slot.getAdFormat().name().toLowerCase(Locale.ROOT));
        }
        params.put("ad_request_ad_unit", config.getAdUnit());
        params.put("ad_request_placement_id", slot.getRit());
        params.put("ad_show_priority", String.valueOf(config.getShowPriority()));
        params.put("ad_network_sdk_version", networkSDKVersion);

        return params;
    }

    /**
     * Unlike the waterfall map, there is no request id and no priority keys, the price comes from
     * getBidPrice, and the placement comes from a MediaConfig's getPlacementId.
     */
    public static Map<String, String> buildBiddingParams(MediaConfig slot, MediaConfig config, String networkSDKVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_request_type", "bidding");
        params.put("ad_request_network", config.getNetwork());
        params.put("ad_request_price", config.getBidPrice());
        if (slot.getAdFormat() != null) {
            params.put("ad_request_ad_type", slot.getAdFormat().name().toLowerCase(Locale.ROOT));
        }
        params.put("ad_request_ad_unit", config.getAdUnit());
        params.put("ad_request_placement_id", slot.getPlacementId());
        params.put("ad_network_sdk_version", networkSDKVersion);

        return params;
    }

    public static void reportConfigInitFailed() {
        Map<String, String> params = new HashMap<>();
        params.put("ad_event_type", "config_init_failed");
        BidRequester.reportEvent(params);
    }

    /**
     * retryTime is sent as a decimal string, so 2 becomes "2".
     */
    public static void reportConfigInitSuccess(int retryTime) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_event_type", "config_init_success");
        params.put("retry_time", String.valueOf(retryTime));
        BidRequester.reportEvent(params);
    }

    public static void reportAdnInitFailed(String adn) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_event_type", "adn_init_failed");
        params.put("adn_name", adn);
        BidRequester.reportEvent(params);
    }

    public static void reportGlobalTimeout() {
        Map<String, String> params = new HashMap<>();
        params.put("ad_event_type", "global_timeout");
        BidRequester.reportEvent(params);
    }

    /**
     * bidNetworks must be non-null. The networks are sent as a JSON array in set iteration order,
     * so {"a","b"} can arrive as ["a","b"] or ["b","a"].
     */
    public static void reportBidRequest(Set<String> bidNetworks) {
        JSONArray params = new JSONArray();
        for (String bidNetwork : bidNetworks) {
            params.put(bidNetwork);
        }

        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("ad_event_type", "bid_request_client");
            requestParams.put("bid_ad_network", params);
            // The timestamp is the time this report is built, in milliseconds, sent as a string.
            requestParams.put("bid_request_time_stamp", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
        }
        // If a put had thrown, the object as filled so far would still be sent.
        BidRequester.reportEventJson(requestParams.toString());
    }

    public static void reportBidResponse(String winNetwork, String ecpm) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_event_type", "bid_response_client");
        params.put("winner_ad_network", winNetwork);
        // Despite the key's name, the time recorded here is when the response report is built.
        params.put("bid_request_time_stamp", String.valueOf(System.currentTimeMillis()));
        params.put("winner_ecpm", ecpm);

        BidRequester.reportEvent(params);
    }

    /**
     * The winner entry is chosen by isBiddingWin. For example, with true, bidNetwork "x" and
     * bidEcpm "5", the winner is network "x" at price "5". Otherwise the waterfall pair is used.
     */
    public static void reportHybridBidding(String biddingRequestId, boolean isBiddingWin, String bidNetwork, String waterfallNetwork, String bidEcpm, String waterfallEcpm) {
        JSONObject hybridParams = new JSONObject();
        try {
            hybridParams.put("ad_event_type", "hybrid_bidding");
            hybridParams.put("hybrid_bidding_id", biddingRequestId);

            JSONObject hybridNetwork = new JSONObject();
            // In org.json, putting a null value removes the key, so a null network or price is
            // simply left out of its nested object.
            hybridNetwork.put("bidding", bidNetwork);
            hybridNetwork.put("waterfall", waterfallNetwork);
            hybridParams.put("hybrid_networks", hybridNetwork);

            JSONObject hybridECPM = new JSONObject();
            hybridECPM.put("bidding", bidEcpm);
            hybridECPM.put("waterfall", waterfallEcpm);
            hybridParams.put("hybrid_price", hybridECPM);

            JSONObject hybridWinnerInfo = new JSONObject();
            hybridWinnerInfo.put("network", isBiddingWin ? bidNetwork : waterfallNetwork);
            hybridWinnerInfo.put("price", isBiddingWin ? bidEcpm : waterfallEcpm);
            hybridParams.put("hybrid_winner_info", hybridWinnerInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The nested objects need the JSON sender. After a JSONException, the partially built
        // object is still sent.
        BidRequester.reportEventJson(hybridParams.toString());
    }
}
