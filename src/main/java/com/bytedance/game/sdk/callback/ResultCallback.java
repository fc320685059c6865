/*
 * Callback with two onResult overloads: one receives an AdapterInfo error, the other a
 * ToggleState.
 */
package com.bytedance.game.sdk.callback;

import com.bytedance.game.sdk.adapter.AdapterInfo;

public interface ResultCallback{
    void onResult(AdapterInfo error);
    void onResult(ToggleState toggleState);
}
