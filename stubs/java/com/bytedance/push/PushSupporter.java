/*
 * Stand-in for the push library's entry point (com.bytedance.push.PushSupporter): it hands out the
 * configuration push was set up with, null until setConfiguration is called.
 */
package com.bytedance.push;

public class PushSupporter {
    private static final PushSupporter instance = new PushSupporter();

    private volatile PushConfiguration configuration;

    public static PushSupporter get() {
        return instance;
    }

    public PushConfiguration getConfiguration() {
        return configuration;
    }

    /** Sets push up with this configuration; null undoes it. */
    public void setConfiguration(PushConfiguration configuration) {
        this.configuration = configuration;
    }
}
