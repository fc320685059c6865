/*
 * Drives the vungle adapter through an awaited initialization and a bidding token, a rewarded ad
 * that loads and shows, and a failed rewarded load. It then runs an interstitial cycle, a banner
 * that loads and is clicked, and a banner whose load fails. Vungle.clickNextShow and
 * Vungle.failNextLoad steer the next show or load and are called before it. Listeners from
 * AdEvents log events as strings, and each check waits for the last expected event before
 * comparing the whole list.
 */
package com.bytedance.game.sdk.vungle;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.vungle.warren.Vungle;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.AdEvents;
import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class VungleNetworkTest extends AppTest {

    @Test
    public void rewardedLoadsShowsAndFails() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("vungle");
        AtomicReference<SdkResult> init = new AtomicReference<>();
        network.initialize(activity, (adn, result) -> init.set(result));
        waitFor(() -> init.get() != null);
        assertEquals(0, init.get().getCode());
        // A non-empty bidding token is expected once initialization has reported code 0.
        assertFalse(network.getBiddingToken(activity).isEmpty());

        AdEvents ad = new AdEvents();
        network.loadRewardedVideo(activity, AdEvents.item("vungle", "vg-rv"), ad.rewarded);
        waitFor(() -> ad.loaded != null);
        // Armed before onFinish so the show records a click between impression and close.
        Vungle.clickNextShow();
        ((FinishListener) ad.loaded).onFinish();
        waitFor(() -> ad.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "reward", "close"), ad.events);

        AdEvents failed = new AdEvents();
        Vungle.failNextLoad();
        // The failed rewarded load uses another placement, vg-other, and reports error 1, unlike
        // the 10002 the failed banner below reports.
        network.loadRewardedVideo(activity, AdEvents.item("vungle", "vg-other"), failed.rewarded);
        waitFor(() -> !failed.events.isEmpty());
        assertEquals(Arrays.asList("error 1"), failed.events);
    }

    @Test
    public void interstitialAndBannerDeliverTheirEvents() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("vungle");

        AdEvents interstitial = new AdEvents();
        network.loadInterstitial(activity, AdEvents.item("vungle", "vg-int"), interstitial.interstitial);
        waitFor(() -> interstitial.loaded != null);
        Vungle.clickNextShow();
        ((FinishListener) interstitial.loaded).onFinish();
        waitFor(() -> interstitial.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), interstitial.events);

        AdEvents banner = new AdEvents();
        // A banner has no separate show step, so the click is armed before the load and follows
        // loaded directly.
        Vungle.clickNextShow();
        network.loadBanner(activity, AdEvents.item("vungle", "vg-banner"), banner.banner);
        waitFor(() -> banner.events.contains("click"));
        assertEquals(Arrays.asList("loaded", "click"), banner.events);

        AdEvents noBanner = new AdEvents();
        // A failed banner load reports only error 10002, with no loaded event.
        Vungle.failNextLoad();
        network.loadBanner(activity, AdEvents.item("vungle", "vg-banner"), noBanner.banner);
        waitFor(() -> !noBanner.events.isEmpty());
        assertEquals(Arrays.asList("error 10002"), noBanner.events);
    }
}
