/*
 * Stand-in for the push library's URL table (com.ss.android.pushmanager.PushUrls): the push host
 * plus the path. The stand-in NetworkClient points every URL at the base address when one is set.
 */
package com.ss.android.pushmanager;

public class PushUrls {
    private static final String HOST = "https://push.example";

    public static String getUrl(String path) {
        return HOST + path;
    }
}
