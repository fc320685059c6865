package standin;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.load.AdHolder;
import com.bytedance.game.sdk.internal.load.AdNetwork;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Drives one ad network the way AdManager and the load strategies do, and records the events it
 * delivers by their meaning: loaded, error CODE, click, impression, reward, close.
 */
public abstract class AdNetworkTest extends AppTest {
    protected AppActivity activity;

    /** Starts the app (so the ad config is loaded), then initialises the network; it must succeed. */
    protected void start(AdNetwork network) {
        activity = startApp();
        List<SdkResult> results = new ArrayList<>();
        network.initialize2(activity, (adn, result) -> results.add(result));
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());
    }

    protected static AdConfig3 config(String adnName, String adnRit) throws Exception {
        return new AdConfig3(new JSONObject().put("adn_name", adnName).put("adn_rit", adnRit));
    }

    /** Loads a rewarded ad, shows a loaded one until it closes, and gives the events. */
    protected List<String> rewarded(AdNetwork network, AdConfig3 config) {
        Events events = new Events();
        network.loadRewardedVideo(activity, config, events);
        return show(events);
    }

    protected List<String> interstitial(AdNetwork network, AdConfig3 config) {
        Events events = new Events();
        network.loadInterstitial(activity, config, events);
        return show(events);
    }

    /** Loads a banner and gives the events that follow within a moment. */
    protected List<String> banner(AdNetwork network, AdConfig3 config) {
        List<String> list = new ArrayList<>();
        network.loadBanner(activity, config, new ProgressListener() {
            @Override
            public void onComplete() {
                list.add("click");
            }

            @Override
            public void onLoaded(AdHolder holder) {
                list.add("loaded");
            }

            @Override
            public void onError(SdkResult error) {
                list.add("error " + error.getCode());
            }
        });
        waitFor(() -> !list.isEmpty());
        idle(100);
        return list;
    }

    private List<String> show(Events events) {
        waitFor(() -> !events.list.isEmpty());
        if (events.ad != null) {
            ((FinishListener) events.ad).onFinish();
            waitFor(() -> events.list.contains("close"));
        }
        return events.list;
    }

    private static class Events implements PayListener, LoginListener {
        final List<String> list = new ArrayList<>();
        AdHolder ad;

        @Override
        public void onLoaded(AdHolder holder) {
            ad = holder;
            list.add("loaded");
        }

        @Override
        public void onError(SdkResult error) {
            list.add("error " + error.getCode());
        }

        @Override
        public void onStart(FinishListener ad) {
            list.add("click");
        }

        @Override
        public void onSuccess(FinishListener ad) {
            list.add("impression");
        }

        @Override
        public void onFailure(FinishListener ad) {
            list.add("reward");
        }

        @Override
        public void onCancel(FinishListener ad) {
            list.add("close");
        }

        @Override
        public void onOpen(FinishListener ad) {
            list.add("click");
        }

        @Override
        public void onClose(FinishListener ad) {
            list.add("impression");
        }

        @Override
        public void onError(FinishListener ad) {
            list.add("close");
        }
    }
}
