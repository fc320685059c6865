/*
 * Sends a URL query, with or without parameters, and reports the outcome through a
 * ResponseListener.
 */
package com.bytedance.billing.model;

import java.util.Map;

public interface RequestSender {

    void query(String url, ResponseListener responseListener);

    void query(String url, Map<String, String> params, ResponseListener responseListener);

}
