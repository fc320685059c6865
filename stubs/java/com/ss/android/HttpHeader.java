/*
 * Stand-in for the maker's account library (com.ss.android): one HTTP header, a name and a value.
 */
package com.ss.android;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
