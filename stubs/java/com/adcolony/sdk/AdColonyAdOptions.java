/*
 * Stand-in for AdColony's ad options (com.adcolony.sdk.AdColonyAdOptions): it keeps the options
 * it is given.
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAdOptions {
    final Map<String, String> options = new HashMap<>();

    public void setOption(String key, String value) {
        options.put(key, value);
    }
}
