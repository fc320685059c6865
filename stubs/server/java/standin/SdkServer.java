/*
 * Stand-in for the game's SDK server (a plain stand-in, not the real service): an HTTP server on
 * 127.0.0.1 that answers the SDK's endpoints from each request and its own small state, and keeps
 * every request it saw. The areas' endpoints are registered by the *Endpoints classes beside it.
 * The SDK reaches it through the TNC stand-in's base address (AdLoader.setBaseUrl / tnc.base.url).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkServer {

    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    /** One request as the server saw it. Form fields are read into the query map. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            body = read(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, query);
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    public final AntiAddictionEndpoints antiAddiction;
    public final LoginEndpoints login;
    public final AdEndpoints ads;
    public final PayEndpoints pay;
    public final PushEndpoints push;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public SdkServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        antiAddiction = new AntiAddictionEndpoints(this);
        login = new LoginEndpoints(this);
        ads = new AdEndpoints(this);
        pay = new PayEndpoints(this);
        push = new PushEndpoints(this);
    }

    /** Starts the server and returns its base address, http://127.0.0.1:port. */
    public String start() {
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    /** Test hook: the next `times` requests to path get this HTTP status and no answer. */
    public synchronized void failNext(String path, int status, int times) {
        failures.put(path, status * 1000 + times);
    }

    /** The requests seen so far on a path, oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    public synchronized int requestCount() {
        return requests.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Request request = new Request(exchange);
            Endpoint endpoint;
            synchronized (this) {
                requests.add(request);
                endpoint = endpoints.get(request.method + " " + request.path);
                Integer failure = failures.remove(request.path);
                if (failure != null) {
                    status = failure / 1000;
                    if (failure % 1000 > 1) {
                        failures.put(request.path, failure - 1);
                    }
                }
            }
            if (status != 200) {
                answer = "";
            } else if (endpoint == null) {
                status = 404;
                answer = "";
            } else {
                answer = endpoint.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The usual answer envelope. */
    public static String envelope(int code, String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
