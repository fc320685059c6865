package standin;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.common.push.utility.NetworkClient;
import com.bytedance.sdk.adtnc.AdLoader;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a fresh stand-in SDK server, the way the start command does. Each test
 * class runs in a JVM of its own (surefire reuseForks=false), as the SDK keeps process-wide state.
 */
public abstract class AppTest {
    protected SdkServer server;
    protected final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        String base = server.start();
        AdLoader.getInstance().setBaseUrl(base);
        NetworkClient.setBaseUrl(base);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts AppActivity and waits until the start-up guest login has reached the scripts. */
    protected AppActivity startApp() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activities.push(controller);
        waitFor(() -> lastScriptStartingWith("GLOBAL.openId") != null);
        return controller.get();
    }

    /** Runs the main looper in step with real time, hosting started activities, until done. */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; scripts: " + scripts());
            }
            idle(10);
        }
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        EngineConsole.hostActivities(activities);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.getScripts();
    }

    protected static String lastScriptStartingWith(String prefix) {
        List<String> scripts = scripts();
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith(prefix)) {
                return scripts.get(i);
            }
        }
        return null;
    }
}
