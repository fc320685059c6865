/*
 * Runs the pangle adapter through initialization and a bidding token, then three rewarded ads: one
 * that is clicked and rewarded, one whose reward is refused, and one whose load fails. It then
 * runs an interstitial cycle and a banner request that fails. The TTAdSdk switches clickNextShow,
 * refuseNextReward and failNextLoad set up only the next show or load, so each is called just
 * before it. Events land in the AdEvents lists in the order the adapter fires them.
 */
package com.bytedance.game.sdk.pangle;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.sdk.openadsdk.TTAdSdk;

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
public class PangleNetworkTest extends AppTest {

    @Test
    public void rewardedLoadsShowsAndFails() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("pangle");
        AtomicReference<SdkResult> init = new AtomicReference<>();
        network.initialize(activity, (adn, result) -> init.set(result));
        // The result is read right after initialize with no wait, so it is expected to be set
        // synchronously.
        assertEquals(0, init.get().getCode());
        // A non-empty bidding token is expected as soon as initialization succeeds.
        assertFalse(network.getBiddingToken(activity).isEmpty());

        AdEvents ad = new AdEvents();
        network.loadRewardedVideo(activity, AdEvents.item("pangle", "pg-rv"), ad.rewarded);
        waitFor(() -> ad.loaded != null);
        TTAdSdk.clickNextShow();
        ((FinishListener) ad.loaded).onFinish();
        waitFor(() -> ad.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "reward", "close"), ad.events);

        AdEvents refused = new AdEvents();
        network.loadRewardedVideo(activity, AdEvents.item("pangle", "pg-rv"), refused.rewarded);
        waitFor(() -> refused.loaded != null);
        // With the reward refused and no click armed, the record is only loaded, impression and
        // close, with neither click nor reward.
        TTAdSdk.refuseNextReward();
        ((FinishListener) refused.loaded).onFinish();
        waitFor(() -> refused.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "close"), refused.events);

        AdEvents failed = new AdEvents();
        // The forced failure reports error 10002 and no loaded event.
        TTAdSdk.failNextLoad();
        network.loadRewardedVideo(activity, AdEvents.item("pangle", "pg-rv"), failed.rewarded);
        waitFor(() -> !failed.events.isEmpty());
        assertEquals(Arrays.asList("error 10002"), failed.events);
    }

    @Test
    public void interstitialDeliversItsEventsAndBannersHaveNone() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("pangle");

        AdEvents interstitial = new AdEvents();
        network.loadInterstitial(activity, AdEvents.item("pangle", "pg-int"), interstitial.interstitial);
        waitFor(() -> interstitial.loaded != null);
        TTAdSdk.clickNextShow();
        ((FinishListener) interstitial.loaded).onFinish();
        waitFor(() -> interstitial.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), interstitial.events);

        AdEvents banner = new AdEvents();
        network.loadBanner(activity, AdEvents.item("pangle", "pg-banner"), banner.banner);
        // Banners fail synchronously with 10002, so there is no wait before the check.
        assertEquals(Arrays.asList("error 10002"), banner.events);
    }
}
