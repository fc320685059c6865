/*
 * Holds one enabled flag, set only in the constructor and read back through getEnabled.
 */
package com.bytedance.game.sdk.callback;

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
