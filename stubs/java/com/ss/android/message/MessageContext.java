/*
 * Stand-in for the push library's context (com.ss.android.message.MessageContext): holds the push
 * configuration, null until one is set.
 */
package com.ss.android.message;

import com.bytedance.common.push.utility.config.PushConfig;

public class MessageContext {
    private static final MessageContext instance = new MessageContext();

    private volatile PushConfig pushConfig;

    public static MessageContext getInstance() {
        return instance;
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
