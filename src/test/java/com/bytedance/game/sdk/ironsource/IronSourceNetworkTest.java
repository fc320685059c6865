/*
 * Drives the ironsource adapter through initialization, a rewarded ad that loads, shows and
 * reloads on close, a failed rewarded load, an interstitial cycle and a banner request, and checks
 * the exact event order each listener records. AdEvents supplies the network and the listeners and
 * logs each event as a string. The IronSource switches clickNextShow and failNextLoad set what the
 * next show or load does, so each is called before the call it affects. A loaded ad is shown by
 * casting it to FinishListener and calling onFinish.
 */
package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.ironsource.mediationsdk.IronSource;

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
public class IronSourceNetworkTest extends AppTest {

    @Test
    public void rewardedLoadsShowsAndFails() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("ironsource");
        AtomicReference<SdkResult> init = new AtomicReference<>();
        network.initialize(activity, (adn, result) -> init.set(result));
        // The result is read right after initialize, with no wait, so the callback is expected to
        // have run before initialize returned; code 0 is success.
        assertEquals(0, init.get().getCode());

        AdEvents ad = new AdEvents();
        AdEvents next = new AdEvents();
        // Closing the first ad starts a second load for the same item, taken from the loaded ad's
        // info, and the test waits below for that load to fill.
        ad.onClose = () -> network.loadRewardedVideo(activity, ad.loaded.getAdInfo(), next.rewarded);
        network.loadRewardedVideo(activity, AdEvents.item("ironsource", "is-rv"), ad.rewarded);
        waitFor(() -> ad.loaded != null);
        // Set before onFinish so the show records a click between impression and close.
        IronSource.clickNextShow();
        ((FinishListener) ad.loaded).onFinish();
        waitFor(() -> ad.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "reward", "close"), ad.events);
        // the load started on close, for the same rit, fills
        waitFor(() -> next.loaded != null);

        AdEvents failed = new AdEvents();
        // The forced failure reaches the listener as a single error event with code 10002 and no
        // loaded event.
        IronSource.failNextLoad();
        network.loadRewardedVideo(activity, AdEvents.item("ironsource", "is-rv"), failed.rewarded);
        waitFor(() -> !failed.events.isEmpty());
        assertEquals(Arrays.asList("error 10002"), failed.events);
    }

    @Test
    public void interstitialDeliversItsEventsAndBannersHaveNone() throws Exception {
        AppActivity activity = startApp();
        AdNetwork network = AdEvents.network("ironsource");

        AdEvents interstitial = new AdEvents();
        network.loadInterstitial(activity, AdEvents.item("ironsource", "is-int"), interstitial.interstitial);
        waitFor(() -> interstitial.loaded != null);
        IronSource.clickNextShow();
        ((FinishListener) interstitial.loaded).onFinish();
        waitFor(() -> interstitial.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), interstitial.events);

        AdEvents banner = new AdEvents();
        network.loadBanner(activity, AdEvents.item("ironsource", "is-banner"), banner.banner);
        // Checked with no wait, because the banner request fails at once with 10002 and records
        // nothing else.
        assertEquals(Arrays.asList("error 10002"), banner.events);
    }
}
