/*
 * Part of the stand-in SDK server: the remote config that carries the anti-addiction switch.
 */
package standin;

import org.json.JSONObject;

public class AntiAddictionEndpoints {
    /** The switch the config endpoint answers with; settable per run (standin.anti_addiction). */
    public volatile boolean ageSwitch = Boolean.getBoolean("standin.anti_addiction");

    AntiAddictionEndpoints(SdkServer server) {
        server.on("GET", "/game_ip_backend/v1/config", request -> SdkServer.envelope(0, "",
                new JSONObject().put("anti_addiction_age_popup_enable", ageSwitch)));
    }
}
