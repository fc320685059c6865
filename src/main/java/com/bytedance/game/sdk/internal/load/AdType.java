package com.bytedance.game.sdk.internal.load;

/**
 * Ad formats. toString gives the lowercase key the factory uses to look up a format's default
 * slot.
 */
public enum AdType {
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    BANNER("banner");
    private final String value;

    AdType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
