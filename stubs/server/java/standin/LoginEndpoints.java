/*
 * Part of the stand-in SDK server: login and the login log. An account id is stable per device
 * (guest) or per platform user (Facebook); a request carrying Sdk-Account-Id keeps that account,
 * so a bind links the Facebook user to the guest's account. Every answer has a new token.
 */
package standin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginEndpoints {
    private final Map<String, String> accounts = new HashMap<>();
    private int nextAccount = 7000001;

    LoginEndpoints(SdkServer server) {
        server.on("POST", "/light_game/v1/login", this::login);
        server.on("POST", "/login", request -> SdkServer.envelope(0, "", null));
    }

    private synchronized String login(SdkServer.Request request) throws Exception {
        JSONObject body = request.json();
        String type = body.optString("login_type");
        String user = "APP_CLOUD_FACEBOOK".equals(type) ? body.optString("facebook_account_id") : request.header("Device-Id");
        if (type.isEmpty() || user == null || user.isEmpty()) {
            return SdkServer.envelope(40001, "login_type and a device or platform user are required", null);
        }
        String key = type + ":" + user;
        String account = request.header("Sdk-Account-Id");
        if (account != null) {
            accounts.put(key, account);
        } else if (!accounts.containsKey(key)) {
            accounts.put(key, String.valueOf(nextAccount++));
        }
        return SdkServer.envelope(0, "", new JSONObject()
                .put("sdk_account_id", accounts.get(key))
                .put("token", UUID.randomUUID().toString())
                .put("login_type", type));
    }
}
