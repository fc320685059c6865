/*
 * Stand-in for IronSource's error type (com.ironsource.c.e.c): a code and a message.
 */
package com.ironsource.c.e;

public class c {
    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String b() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
