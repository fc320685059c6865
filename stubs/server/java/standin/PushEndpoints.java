/*
 * Part of the stand-in SDK server: the push server's alias and settings. An alias is accepted when
 * the request names the app, the device and a non-empty alias, and is then kept per device; the
 * settings answer carries the settings held here to a request that names its caller.
 */
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushEndpoints {
    /** The alias each device set, by device id. */
    public final Map<String, String> aliases = new ConcurrentHashMap<>();
    /** The push settings the settings endpoint answers with. */
    public volatile JSONObject settings = new JSONObject();

    PushEndpoints(SdkServer server) {
        server.on("POST", "/bytepush/set_alias", this::setAlias);
        server.on("GET", "/service/settings/v3/", this::settings);
    }

    private String setAlias(SdkServer.Request request) throws Exception {
        JSONObject body = request.json();
        String did = body.optString("did");
        String alias = body.optString("alias");
        if (body.optLong("appid") == 0 || did.isEmpty() || alias.isEmpty()) {
            return new JSONObject().put("status_code", 1001).put("message", "appid, did and alias are required").toString();
        }
        aliases.put(did, alias);
        return new JSONObject().put("status_code", 0).put("message", "success").toString();
    }

    private String settings(SdkServer.Request request) throws Exception {
        if (request.query.get("caller_name") == null) {
            return new JSONObject().put("message", "caller_name is required").toString();
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("settings", settings)).toString();
    }
}
