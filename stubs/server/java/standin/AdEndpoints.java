/*
 * Part of the stand-in SDK server: the ad config (from ad_config.json beside it), the bids and the
 * event reports, which are kept with the other requests and printed. A bid for a slot comes from the
 * file's bidder table for that rit: the highest-priced bidder among the networks the request has a
 * token for wins, with the slot's ad_format; no token, no bid. The A/B slots' target is settable per
 * run (standin.ad_ab_rit).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class AdEndpoints {
    public final JSONObject file;

    AdEndpoints(SdkServer server) throws Exception {
        try (InputStream in = AdEndpoints.class.getResourceAsStream("ad_config.json")) {
            file = new JSONObject(SdkServer.read(in));
        }
        String abRit = System.getProperty("standin.ad_ab_rit");
        JSONArray rits = file.getJSONObject("config").getJSONArray("rits");
        for (int i = 0; abRit != null && i < rits.length(); i++) {
            if ("ab".equals(rits.getJSONObject(i).optString("media_type"))) {
                rits.getJSONObject(i).put("ab_rit", abRit);
            }
        }
        server.on("GET", "/game_sdk/v1/ad/config", request -> SdkServer.envelope(0, "", file.getJSONObject("config")));
        server.on("POST", "/game_sdk/v1/ad/bid", this::bid);
        server.on("POST", "/game_sdk/v1/ad/report", request -> {
            System.out.println("[report] " + request.body);
            return SdkServer.envelope(0, "", null);
        });
    }

    private synchronized String bid(SdkServer.Request request) throws Exception {
        JSONObject body = request.json();
        String rit = body.getString("rit");
        JSONObject tokens = body.getJSONObject("bid_tokens");
        JSONArray bidders = file.getJSONObject("bidders").optJSONArray(rit);
        JSONObject winner = null;
        for (int i = 0; bidders != null && i < bidders.length(); i++) {
            JSONObject bidder = bidders.getJSONObject(i);
            if (!tokens.optString(bidder.getString("adn_name")).isEmpty()
                    && (winner == null || bidder.getDouble("price") > winner.getDouble("price"))) {
                winner = bidder;
            }
        }
        if (winner == null) {
            return SdkServer.envelope(0, "no bid", null);
        }
        JSONArray slots = file.getJSONObject("config").getJSONArray("rits");
        for (int i = 0; i < slots.length(); i++) {
            if (rit.equals(slots.getJSONObject(i).optString("rit"))) {
                return SdkServer.envelope(0, "", new JSONObject(winner.toString())
                        .put("ad_format", slots.getJSONObject(i).optString("ad_format")));
            }
        }
        return SdkServer.envelope(0, "no such slot", null);
    }
}
