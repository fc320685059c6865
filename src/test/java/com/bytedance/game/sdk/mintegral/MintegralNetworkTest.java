/*
 * Exercises the mintegral adapter: initialization with and without a callback, a rewarded ad that
 * loads and shows, a failed rewarded load, an interstitial, and banners that either load and get
 * clicked or fail. Listeners come from AdEvents and log their events as strings. The handler and
 * banner view classes expose clickNextShow and failNextLoad, which steer the next show or load and
 * so are called before it. Unlike the ironsource and pangle tests, the initialization result is
 * awaited, so it can arrive after initialize returns.
 */
package com.bytedance.game.sdk.mintegral;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.AdEvents;
import standin.AppTest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MintegralNetworkTest extends AppTest {

    @Test
    public void rewardedLoadsShowsAndFails() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("mintegral");
        AtomicReference<SdkResult> init = new AtomicReference<>();
        network.initialize(activity, (adn, result) -> init.set(result));
        waitFor(() -> init.get() != null);
        assertEquals(0, init.get().getCode());
        // a start with no callback finishes without one
        network.initialize(activity, null);
        // The short idle gives the callback-less start time to finish before the loads below.
        idle(100);

        AdEvents ad = new AdEvents();
        network.loadRewardedVideo(activity, AdEvents.item("mintegral", "mb-rv"), ad.rewarded);
        waitFor(() -> ad.loaded != null);
        // Set before onFinish so the show records a click between impression and close.
        MBRewardVideoHandler.clickNextShow();
        ((FinishListener) ad.loaded).onFinish();
        waitFor(() -> ad.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "reward", "close"), ad.events);

        AdEvents failed = new AdEvents();
        // The forced failure gives a single error event with code 10002 and no loaded event.
        MBRewardVideoHandler.failNextLoad();
        network.loadRewardedVideo(activity, AdEvents.item("mintegral", "mb-rv"), failed.rewarded);
        waitFor(() -> !failed.events.isEmpty());
        assertEquals(Arrays.asList("error 10002"), failed.events);
    }

    @Test
    public void interstitialAndBannerDeliverTheirEvents() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("mintegral");

        AdEvents interstitial = new AdEvents();
        network.loadInterstitial(activity, AdEvents.item("mintegral", "mb-int"), interstitial.interstitial);
        waitFor(() -> interstitial.loaded != null);
        MBInterstitialVideoHandler.clickNextShow();
        ((FinishListener) interstitial.loaded).onFinish();
        waitFor(() -> interstitial.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), interstitial.events);

        AdEvents banner = new AdEvents();
        // A banner has no separate show step, so the click is armed before the load and recorded
        // right after loaded.
        MBBannerView.clickNextShow();
        network.loadBanner(activity, AdEvents.item("mintegral", "mb-banner"), banner.banner);
        // The wait is on click, the last event, so both events are present when the list is
        // compared.
        waitFor(() -> banner.events.contains("click"));
        assertEquals(Arrays.asList("loaded", "click"), banner.events);

        AdEvents noBanner = new AdEvents();
        // A failed banner load reports only error 10002, with no loaded event.
        MBBannerView.failNextLoad();
        network.loadBanner(activity, AdEvents.item("mintegral", "mb-banner"), noBanner.banner);
        waitFor(() -> !noBanner.events.isEmpty());
        assertEquals(Arrays.asList("error 10002"), noBanner.events);
    }
}
