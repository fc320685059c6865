package standin;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.AdHolder;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.sdk.router.Router;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording listeners for an ad network's loads, each event by its meaning (loaded, error code,
 * click, impression, reward, close), and the registered networks as AdManager gets them.
 */
public class AdEvents {
    public final List<String> events = new ArrayList<>();
    public AdHolder loaded;
    /** Runs on a rewarded close, as the scripts' glue loads the next ad there. */
    public Runnable onClose = () -> { };

    public final PayListener rewarded = new PayListener() {
        @Override public void onLoaded(AdHolder holder) { loaded(holder); }
        @Override public void onError(SdkResult error) { events.add("error " + error.getCode()); }
        @Override public void onStart(FinishListener ad) { events.add("click"); }
        @Override public void onSuccess(FinishListener ad) { events.add("impression"); }
        @Override public void onFailure(FinishListener ad) { events.add("reward"); }
        @Override public void onCancel(FinishListener ad) { events.add("close"); onClose.run(); }
    };

    public final LoginListener interstitial = new LoginListener() {
        @Override public void onLoaded(AdHolder holder) { loaded(holder); }
        @Override public void onError(SdkResult error) { events.add("error " + error.getCode()); }
        @Override public void onOpen(FinishListener ad) { events.add("click"); }
        @Override public void onClose(FinishListener ad) { events.add("impression"); }
        @Override public void onError(FinishListener ad) { events.add("close"); }
    };

    public final ProgressListener banner = new ProgressListener() {
        @Override public void onLoaded(AdHolder holder) { loaded(holder); }
        @Override public void onError(SdkResult error) { events.add("error " + error.getCode()); }
        @Override public void onComplete() { events.add("click"); }
    };

    private void loaded(AdHolder holder) {
        loaded = holder;
        events.add("loaded");
    }

    /** The started app's network of that name, the instance AdManager initialised. */
    public static AdNetwork network(String name) {
        for (AdNetwork network : Router.getAll(AdNetwork.class)) {
            if (network.getName().equals(name)) {
                return network;
            }
        }
        throw new AssertionError(name + " is not registered");
    }

    /** A slot's network entry, as the ad config names it. */
    public static MediaConfig item(String adn, String adnRit) throws Exception {
        return new MediaConfig(new JSONObject().put("adn_name", adn).put("adn_rit", adnRit).put("load_priority", 1));
    }
}
