/*
 * Holds a config manager and token provider passed at construction; start() has an empty body and
 * neither field is read within the class.
 */
package com.bytedance.push.tags;

import com.bytedance.push.interfaces.ConfigManager;
import com.bytedance.push.interfaces.TokenProvider;

final public class PushInfoHolder {

    private final ConfigManager pushConfig;
    private final TokenProvider tokenProvider;

    /**
     * @param config 配置
     */
    public PushInfoHolder(ConfigManager config, TokenProvider tokenProvider) {
        this.pushConfig = config;
        this.tokenProvider = tokenProvider;
    }

    public void start(){
    }

}
