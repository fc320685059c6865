/*
 * Stand-in for the push library's token provider interface (com.bytedance.push.interfaces).
 */
package com.bytedance.push.interfaces;

import java.util.List;

public interface TokenProvider {
    String getToken();

    List<String> getTags();
}
