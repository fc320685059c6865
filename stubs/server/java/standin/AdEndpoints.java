/*
 * Part of the stand-in SDK server: the ad config (from ad_config.json beside it) and the event
 * reports, which are kept with the other requests.
 */
package standin;

import org.json.JSONObject;

import java.io.InputStream;

public class AdEndpoints {
    public final JSONObject file;

    AdEndpoints(SdkServer server) throws Exception {
        try (InputStream in = AdEndpoints.class.getResourceAsStream("ad_config.json")) {
            file = new JSONObject(SdkServer.read(in));
        }
        server.on("GET", "/game_sdk/v1/ad/config", request -> SdkServer.envelope(0, "", file.getJSONObject("config")));
        server.on("POST", "/game_sdk/v1/ad/report", request -> SdkServer.envelope(0, "", null));
    }
}
