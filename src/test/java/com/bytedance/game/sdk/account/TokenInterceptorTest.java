/*
 * Drives the account library's NetworkApi, taken from AccountConfigProvider, against a local
 * MockWebServer after TokenManager is set up with that server's host. The get test checks that a
 * token header from one answer is sent with the next request and that device query parameters are
 * appended. The post test checks form encoding and a one-part multipart upload. Each test enqueues
 * its answers before calling the API, because MockWebServer answers in queue order, and reads the
 * recorded requests back in that same order.
 */
package com.bytedance.game.sdk.account;

import com.bytedance.sdk.account.NetworkApi;
import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;
import com.ss.android.token.TokenConfig;
import com.ss.android.token.TokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account library's network bridge: device query, token headers, form and file bodies. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private NetworkApi api;
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start();
        url = server.url("/passport/user/info/").toString();
        // The host list holds only the mock server's host, and it is set before the API is built,
        // so the token handling covers these requests.
        TokenManager.init(RuntimeEnvironment.getApplication(), new TokenConfig()
                .setHosts(Collections.singletonList(server.url("/").host())).setEnabled(true));
        api = new AccountConfigProvider().getNetworkApi();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down releases the port, so the next test's start gets a fresh server.
        server.shutdown();
    }

    @Test
    public void getSendsTheDeviceQueryAndTheTokenTheLastAnswerSet() throws Exception {
        // Only the first answer sets token "t1"; the second has none, so a token on the second
        // request can only have been stored from the first.
        server.enqueue(new MockResponse().setHeader(TokenManager.TOKEN_HEADER, "t1").setBody("first"));
        server.enqueue(new MockResponse().setBody("second"));

        NetworkResponse response = api.executeGet(0, url, Collections.singletonList(new HttpHeader("X-Lib", "1")));
        assertEquals(url, response.getUrl());
        assertEquals(200, response.getCode());
        assertEquals("first", response.getBody());
        assertTrue(response.getHeaders().stream().anyMatch(h -> h.getName().equals(TokenManager.TOKEN_HEADER) && h.getValue().equals("t1")));

        RecordedRequest first = server.takeRequest();
        assertEquals("1", first.getHeader("X-Lib"));
        // The caller's header passes through, but no token goes out yet because none has been
        // stored.
        assertNull(first.getHeader(TokenManager.TOKEN_HEADER));
        HttpUrl sent = first.getRequestUrl();
        // The set must match exactly: the nineteen names listed, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList("device_id", "iid", "aid", "app_name", "channel", "ac",
                "device_brand", "device_platform", "device_type", "dpi", "language", "manifest_version_code",
                "openudid", "os_api", "os_version", "resolution", "update_version_code", "version_code",
                "version_name")), sent.queryParameterNames());
        assertEquals("600002", sent.queryParameter("aid"));
        assertEquals("google_play", sent.queryParameter("channel"));
        assertEquals("android", sent.queryParameter("device_platform"));

        // A null header list is accepted, and the stored "t1" still goes out with this request.
        assertEquals("second", api.executeGet(0, url, null).getBody());
        assertEquals("t1", server.takeRequest().getHeader(TokenManager.TOKEN_HEADER));
    }

    @Test
    public void postSendsAFormAndUploadOneFilePart() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("ok"));

        api.executePost(0, url, Collections.singletonMap("mobile", "+1 555"), null);
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("application/x-www-form-urlencoded", post.getHeader("Content-Type"));
        // The plus sign becomes %2B and the space %20, so "+1 555" is sent as mobile=%2B1%20555.
        assertEquals("mobile=%2B1%20555", post.getBody().readUtf8());

        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        // With null params and headers, the file goes as one part named "file" under the given
        // file name, and the server's 201 comes back as the response code.
        NetworkResponse response = api.executeUpload(0, url, null, "avatar.png", file.getPath(), null);
        assertEquals(201, response.getCode());
        RecordedRequest upload = server.takeRequest();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"avatar.png\""));
        assertTrue(body.contains("PNGDATA"));
    }
}
