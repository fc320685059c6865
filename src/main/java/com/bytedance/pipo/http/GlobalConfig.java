package com.bytedance.pipo.http;

/**
 * Read on every PipoUrls call, so set this before building any endpoint.
 */
public class GlobalConfig {
    // Base address that every PIPO endpoint path is appended to.
    public static String baseUrl = "";
}
