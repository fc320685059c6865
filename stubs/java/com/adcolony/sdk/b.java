/*
 * Stand-in for AdColony's ad options (com.adcolony.sdk.b): it keeps the options it is given.
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class b {
    final Map<String, String> options = new HashMap<>();

    public void a(String key, String value) {
        options.put(key, value);
    }
}
