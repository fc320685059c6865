package standin;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.AdNetwork;

import org.cocos2dx.javascript.AppActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Drives one ad network the way AdManager and the load strategies do, and gives the events it
 * delivers by their meaning (see AdEvents).
 */
public abstract class AdNetworkTest extends AppTest {
    protected AppActivity activity;

    /** Starts the app (so the ad config is loaded), then initialises the network; it must succeed. */
    protected void start(AdNetwork network) {
        activity = startApp();
        List<SdkResult> results = new ArrayList<>();
        network.initialize(activity, (adn, result) -> results.add(result));
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());
    }

    protected static MediaConfig config(String adnName, String adnRit) throws Exception {
        return AdEvents.item(adnName, adnRit);
    }

    /** Loads a rewarded ad, shows a loaded one until it closes, and gives the events. */
    protected List<String> rewarded(AdNetwork network, MediaConfig config) {
        AdEvents events = new AdEvents();
        network.loadRewardedVideo(activity, config, events.rewarded);
        return show(events);
    }

    protected List<String> interstitial(AdNetwork network, MediaConfig config) {
        AdEvents events = new AdEvents();
        network.loadInterstitial(activity, config, events.interstitial);
        return show(events);
    }

    /** Loads a banner and gives the events that follow within a moment. */
    protected List<String> banner(AdNetwork network, MediaConfig config) {
        AdEvents events = new AdEvents();
        network.loadBanner(activity, config, events.banner);
        waitFor(() -> !events.events.isEmpty());
        idle(100);
        return events.events;
    }

    private List<String> show(AdEvents events) {
        waitFor(() -> !events.events.isEmpty());
        if (events.loaded != null) {
            ((FinishListener) events.loaded).onFinish();
            waitFor(() -> events.events.contains("close"));
        }
        return events.events;
    }
}
