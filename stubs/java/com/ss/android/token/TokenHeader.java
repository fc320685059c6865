/*
 * Stand-in for the maker's token library (com.ss.android.token): one response header handed to
 * TokenManager.onResponse.
 */
package com.ss.android.token;

public class TokenHeader {
    private final String name;
    private final String value;

    public TokenHeader(String name, String value) {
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
