/*
 * Part of the stand-in SDK server: login and the login log. An account id is stable per device
 * (guest) or per platform user (Facebook); a request carrying Sdk-Account-Id keeps that account,
 * so a bind links the Facebook user to the guest's account, and a stored user that logs in again
 * with only its account id keeps it. Every answer has a new token.
 */
package standin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginEndpoints {
    private final Map<String, String> accounts = new HashMap<>();
    private int nextAccount = 7000001;
    private String refusal;

    LoginEndpoints(SdkServer server) {
        server.on("POST", "/light_game/v1/login", this::login);
        server.on("POST", "/login", request -> SdkServer.envelope(0, "", null));
    }

    /** Test hook: the next login is answered with this code and message and no data. */
    public synchronized void refuseNext(int code, String message) {
        refusal = SdkServer.envelope(code, message, null);
    }

    private synchronized String login(SdkServer.Request request) throws Exception {
        JSONObject body = request.json();
        String type = body.optString("login_type");
        String user = "APP_CLOUD_FACEBOOK".equals(type) ? body.optString("facebook_account_id") : request.header("Device-Id");
        String account = request.header("Sdk-Account-Id");
        if (refusal != null) {
            String answer = refusal;
            refusal = null;
            return answer;
        }
        if (type.isEmpty() || (user == null || user.isEmpty()) && account == null) {
            return SdkServer.envelope(40001, "login_type and a device or platform user are required", null);
        }
        if (user != null && !user.isEmpty()) {
            String key = type + ":" + user;
            if (account != null) {
                accounts.put(key, account);
            } else if (!accounts.containsKey(key)) {
                accounts.put(key, String.valueOf(nextAccount++));
            }
            account = accounts.get(key);
        }
        return SdkServer.envelope(0, "", new JSONObject()
                .put("sdk_account_id", account)
                .put("token", UUID.randomUUID().toString())
                .put("login_type", type));
    }
}
