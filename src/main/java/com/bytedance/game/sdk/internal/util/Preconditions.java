/*
 * Throws NullPointerException with the given message; otherwise returns the reference unchanged.
 */
package com.bytedance.game.sdk.internal.util;

public class Preconditions {
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
