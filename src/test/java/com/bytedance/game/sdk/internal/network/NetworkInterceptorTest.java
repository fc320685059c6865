/*
 * Sends requests through HttpManager to outside hosts and checks that they reach the local
 * SdkServer, which records requests by path. It also checks that AdLoader counts successes and
 * failures against the host the requests were sent to. One callback collects every result as a
 * string. Each request adds its outcome and then "finish", so the list's length shows how many
 * requests are done.
 */
package com.bytedance.game.sdk.internal.network;

import com.bytedance.game.sdk.internal.net.http.BaseRequest;
import com.bytedance.game.sdk.internal.net.http.HttpManager;
import com.bytedance.game.sdk.internal.net.http.HttpResponse;
import com.bytedance.game.sdk.internal.net.http.ResponseCallback;
import com.bytedance.sdk.adtnc.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppTest;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;

/** Every SDK request goes to the host TNC gives, keeping its path and query, and its outcome and its end are reported back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInterceptorTest extends AppTest {

    @Test
    public void requestsAreRewrittenAndTheirOutcomesReported() {
        List<String> results = new ArrayList<>();
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                results.add("ok " + response.code);
            }

            @Override
            public void onError(BaseRequest request, int code, String message, Throwable t) {
                results.add("error " + code);
            }

            @Override
            public void onFinish(BaseRequest request) {
                results.add("finish");
            }
        };
        // Path and query are kept: the server records this request under its path, with
        // package_name p.
        HttpManager.newGetRequest().setUrl("https://sdk.game-service.example/game_ip_backend/v1/config")
                .addParam("package_name", "p").execute(callback);
        waitFor(() -> results.size() == 2);
        SdkServer.Request request = server.requests("/game_ip_backend/v1/config").get(0);
        assertEquals("p", request.query.get("package_name"));
        assertEquals(1, AdLoader.getInstance().getResponseCount("127.0.0.1"));

        // Only the next request on this path gets a 500.
        server.failNext("/game_ip_backend/v1/config", 500, 1);
        HttpManager.newGetRequest().setUrl("https://sdk.game-service.example/game_ip_backend/v1/config").execute(callback);
        waitFor(() -> results.size() == 4);
        // A different host and a POST also reach the local server and succeed.
        HttpManager.newPostRequest().setUrl("https://log.gamesdk.example/login").setBody("{}").execute(callback);
        waitFor(() -> results.size() == 6);
        // For each request the outcome comes before "finish", and the 500 arrives through onError
        // with its code.
        assertEquals(List.of("ok 200", "finish", "error 500", "finish", "ok 200", "finish"), results);
        // Only the 500 counts as a failure.
        assertEquals(1, AdLoader.getInstance().getFailureCount("127.0.0.1"));
    }
}
