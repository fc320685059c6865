package com.bytedance.net.http;

import java.util.Map;

/**
 * Both calls may throw any Exception, so callers must handle every transport failure themselves.
 */
public interface HttpClient {
    /**
     * Perform HTTP GET operation
     *
     * @param url     a target url
     * @param headers headers of HTTP GET operation
     * @return response body, headers and status code
     */
    HttpResponse get(final String url, Map<String, String> headers) throws Exception;

    /**
     * Perform HTTP POST operation
     *
     * @param url     a target url.
     * @param body    data to describe resource,
     * @param headers headers for HTTP POST operation
     * @return response body, headers and status code
     */
    HttpResponse post(final String url, final byte[] body, Map<String, String> headers)
            throws Exception;
}
