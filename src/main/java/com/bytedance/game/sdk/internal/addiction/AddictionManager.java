/*
 * Static access point holding the single AddictionImpl instance, which is created when this class
 * is initialized.
 */
package com.bytedance.game.sdk.internal.addiction;

/**
 *  防沉迷管理器
 */
public class AddictionManager {
    // 目前使用单一实现
    private static AddictionCallback instance = AddictionImpl.getInstance();

    public static AddictionCallback getInstance() {
        return instance;
    }
}
