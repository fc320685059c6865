/*
 * Creates an instance through a no-arg constructor, returning null on any failure.
 */
package com.bytedance.sdk.router;

class InstanceFactory {
    static <T> T create(String className) {
        try {
            return (T) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
