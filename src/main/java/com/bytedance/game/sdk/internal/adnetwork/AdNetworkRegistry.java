/*
 * Maps ad network keys to implementation class names under the SDK package and sets a default
 * PushService implementation, all in the Router component registry. Entries are added only inside
 * the RouterCallback handed to Router.register, so they exist once onReady runs. Implementations
 * are named by class name strings, so no compile-time reference to those classes is needed here.
 * It runs from GameSdkInitializer.initConfig.
 */
package com.bytedance.game.sdk.internal.adnetwork;

import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.push.PushService;
import com.bytedance.sdk.router.ComponentRegistry;
import com.bytedance.sdk.router.Router;
import com.bytedance.sdk.router.RouterCallback;

/**
 * 注册 AdNetwork
 */
public class AdNetworkRegistry {

    public static void registerAll() {

        // Every class name below is this prefix followed by a subpackage and class name.
        final String prefix = "com.bytedance.game.sdk";

        Router.register(new RouterCallback() {
            @Override
            public void onReady(ComponentRegistry registry) {
                // Register ad network implementations.
                registry.register(AdNetwork.class, "facebook", prefix + ".facebook.FacebookNetwork");
                registry.register(AdNetwork.class, "admob", prefix + ".admob.AdMobNetwork");
                registry.register(AdNetwork.class, "unity", prefix + ".unity.UnityNetwork");
                registry.register(AdNetwork.class, "adcolony", prefix + ".adcolony.AdColonyNetwork");
                registry.register(AdNetwork.class, "vungle", prefix + ".vungle.VungleNetwork");
                registry.register(AdNetwork.class, "mintegral", prefix + ".mintegral.MintegralNetwork");
                registry.register(AdNetwork.class, "googleadmanager", prefix + ".googleadmanager.GoogleAdManagerNetwork");
                registry.register(AdNetwork.class, "ironsource", prefix + ".ironsource.IronSourceNetwork");
                registry.register(AdNetwork.class, "applovin", prefix + ".applovin.AppLovinNetwork");
                registry.register(AdNetwork.class, "pangle", prefix + ".pangle.PangleNetwork");
                registry.register(AdNetwork.class, "chartboost", prefix + ".chartboost.ChartboostNetwork");
                // PushService gets a default entry with no key, unlike the keyed AdNetwork entries
                // above.
                registry.registerDefault(PushService.class, prefix + ".push.PushServiceImpl");
            }
        });
    }
}
