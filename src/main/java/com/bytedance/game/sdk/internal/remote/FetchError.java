/*
 * Error result carrying a code and message. It has fixed instances for network, parse, server and
 * missing-context failures, and a helper that joins a code and its text into one message.
 */
package com.bytedance.game.sdk.internal.remote;

import com.bytedance.game.sdk.internal.net.api.BaseResult;
import com.bytedance.game.sdk.internal.net.http.ErrorMessages;

public class FetchError extends BaseResult {
    public static final FetchError ERROR_NETWORK = new FetchError(-1, "network error");
    public static final FetchError ERROR_PARSE = new FetchError(-2, ErrorMessages.getErrorMessage(-2));
    public static final FetchError ERROR_SERVER = new FetchError(-3, "server error");
    public static final FetchError ERROR_NO_CONTEXT = new FetchError(-4, "no context");

    public FetchError(int code, String msg) {
        super(code, msg);
    }

    /**
     * Keeps the HTTP or server code and its text in one message.
     */
    public static String formatMessage(int code, String msg) {
        // For example, 404 and "Not Found" give "code=404, message=Not Found".
        return "code=" + code + ", message=" + msg;
    }
}
