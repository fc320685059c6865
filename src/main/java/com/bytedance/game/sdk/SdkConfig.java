/*
 * Immutable SDK settings built through the nested Builder. Its setters fill package-visible fields
 * and return the builder for chaining. build checks aid and channel before copying every field
 * into a new SdkConfig. The constructor is private, so the builder is the only way to create a
 * config.
 */
package com.bytedance.game.sdk;

import com.bytedance.game.sdk.internal.util.Preconditions;

/**
 * build SDK with SdkConfig instance.
 */
public final class SdkConfig {
    private final String channel;
    private final boolean debugMode;
    private final String aid;
    private final String loginPlatformId;
    private final String iapKey;

    /**
     * Fields are copied when the config is built, so later setter calls on the same builder do not
     * change a config that already exists.
     */
    private SdkConfig(Builder builder) {
        this.channel = builder.channel;
        this.debugMode = builder.debugMode;
        this.aid = builder.aid;
        this.loginPlatformId = builder.loginPlatformId;
        this.iapKey = builder.iapKey;

    }

    /**
     * Each call returns a new Builder, so separate configs never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getChannel() {
        return channel;
    }

    public String getAid() {
        return aid;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getLoginPlatformId() {
        return loginPlatformId;
    }

    public String getIapKey() {
        return iapKey;
    }

    /**
     * Builder for SdkConfig; aid and channel are required.
     */
    public static final class Builder {
        String channel;
        String aid;
        /**
         * Defaults to false unless setDebugMode is called; loginPlatformId and iapKey default to
         * null.
         */
        boolean debugMode;
        String loginPlatformId;
        String iapKey;

        public Builder setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setLoginPlatformId(String loginPlatformId) {
            this.loginPlatformId = loginPlatformId;
            return this;
        }

        public Builder setIapKey(String iapKey) {
            this.iapKey = iapKey;
            return this;
        }

        public SdkConfig build() {
            // Only aid and channel are checked; debugMode, loginPlatformId and iapKey may be left
            // unset.
            Preconditions.checkNotNull(aid, "Illegal aid.");
            Preconditions.checkNotNull(channel, "Illegal channel.");

            return new SdkConfig(this);
        }
    }
}
