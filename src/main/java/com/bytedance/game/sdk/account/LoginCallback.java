/*
 * Delivers a login outcome: a User on success, an AdapterInfo error otherwise.
 */
package com.bytedance.game.sdk.account;

import com.bytedance.game.sdk.adapter.AdapterInfo;

public interface LoginCallback {

    void onSuccess(User user);

    void onError(AdapterInfo error);

}
