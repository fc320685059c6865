/*
 * Sends HTTP GET and POST requests off the caller's thread and reports each outcome to a
 * ResponseListener. Each public query hands a Runnable to the shared parallel executor from
 * BillingExecutors. The Runnable calls a static dispatch helper that forwards to doGet or doPost.
 * Both workers open an HttpURLConnection with 60-second connect and read timeouts. Only on status
 * 200 do they read the body as UTF-8 and pass it to onResponse; any other status, a malformed URL
 * or an I/O failure becomes onError. The class holds no fields, so calls share no state and may
 * run in parallel.
 */
package com.bytedance.pipo.http;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.RequestSender;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.pipo.billing.core.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DefaultPipoHttpClient implements RequestSender {

    private static void dispatchGet(final String url, final ResponseListener responseListener) {
        doGet(url, responseListener);
    }

    /**
     * Returns at once; the request runs later on a worker thread of the parallel executor, so the
     * listener is called on that thread, not on the caller's.
     */
    @Override
    public void query(String url, final ResponseListener responseListener) {
        BillingExecutors billingExecutors = BillingExecutors.getInstance();
        billingExecutors.getParallelExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DefaultPipoHttpClient.dispatchGet(url, responseListener);
            }
        });
    }

    private static void dispatchPost(final String url, final Map<String, String> params, final ResponseListener responseListener) {
        doPost(url, params, responseListener);
    }

    /**
     * Same hand-off as the GET variant; the map is only read on the worker thread when doPost
     * builds the body, so changes the caller makes to it after this call can still reach the
     * request.
     */
    @Override
    public void query(String url, Map<String, String> params, ResponseListener listener) {
        BillingExecutors billingExecutors = BillingExecutors.getInstance();
        billingExecutors.getParallelExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DefaultPipoHttpClient.dispatchPost(url, params, listener);
            }
        });
    }

    /**
     * Blocking worker that runs on the executor thread and reports exactly one outcome through the
     * listener per run.
     */
    private static void doGet(String url, ResponseListener listener) {
        LogUtils.log("{PipoPay}", "DefaultPipoHttpClient: do get with url of " + url);
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        BufferedReader br = null;
        try {
            URL address = new URL(url);
            httpURLConnection = (HttpURLConnection) address.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Both timeouts are in milliseconds, so connecting and each read wait at most 60
            // seconds before an IOException is raised.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            // getResponseCode sends the request and blocks for the status line; only exactly 200
            // counts as success, so a 201 or 204 reply also goes to onError.
            if (httpURLConnection.getResponseCode() == 200) {
                is = httpURLConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine strips line terminators, so a multi-line body reaches onResponse with
                // its lines joined and no newlines.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                // Closing happens before the callback, so the listener only runs once the whole
                // body has been read.
                br.close();
                is.close();

                listener.onResponse(buffer.toString());
            } else {
                // The HTTP status is kept as the detail code, so a 404 reply yields detail code
                // 404 with the message "response code error".
                listener.onError(new BillingResult().setDetailCode(httpURLConnection.getResponseCode()).setMessage("response code error"));
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException and must be caught first; both
            // branches report the exception's message with no detail code.
            if (listener != null) {
                listener.onError(new BillingResult().setMessage(e.getLocalizedMessage()));
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(new BillingResult().setMessage(e.getLocalizedMessage()));
            }
        } finally {
            // Runs after whichever callback fired, so the connection is released only once the
            // listener has returned.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Same flow as doGet, except the params are first turned into a body that is written to the
     * connection before the status is read.
     */
    private static void doPost(String url, Map<String, String> params, ResponseListener listener) {
        LogUtils.log("{PipoPay}", "DefaultPipoHttpClient: do post with url of " + url);
        StringBuffer param = new StringBuffer();
        // For a map {a=1, b=x y} this builds "a=1&b=x+y": only values are URL-encoded, keys are
        // appended as given, and pair order follows the map's iteration order. An empty map gives
        // an empty body.
        for (String key : params.keySet()) {
            // The separator is added only when the buffer already holds a pair, so the body never
            // starts with "&".
            if (param.length() != 0) {
                param.append("&");
            }
            try {
                param.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                e.printStackTrace();
            }
        }
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        BufferedReader br = null;
        try {
            URL address = new URL(url);
            httpURLConnection = (HttpURLConnection) address.openConnection();
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(param.length()));
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setDoInput(true);
            // Output must be enabled before getOutputStream; the body is written and the writer
            // closed before getResponseCode, which sends the request and reads the reply.
            httpURLConnection.setDoOutput(true);
            PrintWriter pw = new PrintWriter(httpURLConnection.getOutputStream());
            pw.write(param.toString());
            pw.flush();
            pw.close();
            if (httpURLConnection.getResponseCode() == 200) {
                is = httpURLConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                is.close();

                listener.onResponse(buffer.toString());
            } else {
                // As in doGet, any status other than 200 is reported with that status as the
                // detail code.
                listener.onError(new BillingResult().setDetailCode(httpURLConnection.getResponseCode()).setMessage("response code error"));
            }
        } catch (MalformedURLException e) {
            if (listener != null) {
                listener.onError(new BillingResult().setMessage(e.getLocalizedMessage()));
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(new BillingResult().setMessage(e.getLocalizedMessage()));
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
