package com.bytedance.game.sdk;

import com.bytedance.game.sdk.internal.util.Preconditions;

/**
 * build SDK with SdkConfig instance.
 */
public final class SdkConfig {
    /**
     * Immutable once built; each field is copied from the Builder when build() runs.
     */
    private final String channel;
    private final boolean enabled;
    private final String aid;
    private final String token;
    private final String extra;

    private SdkConfig(Builder builder) {
        this.channel = builder.channel;
        this.enabled = builder.enabled;
        this.aid = builder.aid;
        this.token = builder.token;
        this.extra = builder.extra;

    }

    public static Builder builder() {
        return new Builder();
    }

    public String getChannel() {
        return channel;
    }

    public String getAid() {
        return aid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Builder for SdkConfig; aid and channel are required.
     */
    public static final class Builder {
        String channel;
        String aid;
        /**
         * Defaults to false unless setEnabled is called; token and extra default to null.
         */
        boolean enabled;
        String token;
        String extra;

        public Builder setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Fails through Preconditions.checkNotNull if aid or channel is null, but empty strings
         * pass. Later builder changes do not affect a config already returned.
         */
        public SdkConfig build() {
            Preconditions.checkNotNull(aid, "Illegal aid.");
            Preconditions.checkNotNull(channel, "Illegal channel.");

            return new SdkConfig(this);
        }
    }
}
