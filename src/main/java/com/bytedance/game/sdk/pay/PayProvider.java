/*
 * Creates a single PayProviderImpl when the class loads and returns it as the PayService to every
 * caller.
 */
package com.bytedance.game.sdk.pay;

public class PayProvider {
    private static final PayService instance = new PayProviderImpl();

    public static PayService get() {
        return instance;
    }


}
