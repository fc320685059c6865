/*
 * Stand-in for the Cocos2d-x engine around the app (a plain stand-in: no engine, no JS VM), and
 * the app's start command. It starts the stand-in SDK server, points the SDK at it, runs the app
 * under Robolectric (SdkApplication, then AppActivity), and then reads script calls from standard
 * input, one a line, as the game's scripts make them through the engine's reflection bridge:
 *   <class under org.cocos2dx.javascript> <method> [arguments...]     e.g.  sdk.SDKOhayooPay newPay store_gem_0
 * An instance method runs on the class's getInstance(); a Context parameter gets the activity;
 * arguments are words or "quoted strings", and JSON objects for Map/JSONObject parameters. Each
 * call runs on the main looper, which keeps running in step with real time. It prints every script
 * the Java side sends (by the bridge stand-in), each notification posted and each call's result.
 * Activities that the app starts are created, and their results handed back, as Android does.
 */
package standin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.sdk.adtnc.AdLoader;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineConsole {
    private static final String END = "\u0000end";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(EngineConsole.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activities the app has started, top last. */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Set<Notification> printed = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        String base = server.start();
        AdLoader.getInstance().setBaseUrl(base);
        System.setProperty("push.base.url", base);
        System.out.println("[console] stand-in SDK server at " + base);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        // this host has no Play Store: its review service can't be bound
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        activities.push(Robolectric.buildActivity(AppActivity.class).setup());
        System.out.println("[console] AppActivity started; enter calls, e.g. sdk.SDKOhayooAD showAd shop,reward");
        long quietSince = realTime();
        long clock = quietSince;
        int seen = server.requestCount();
        boolean ending = false;
        while (true) {
            String line = ending ? null : lines.poll(20, TimeUnit.MILLISECONDS);
            if (END.equals(line)) {
                ending = true;
            } else if (line != null && !line.trim().isEmpty()) {
                call(line.trim());
            }
            // the main looper's clock keeps pace with real time
            long now = realTime();
            pump(now - clock);
            clock = now;
            if (server.requestCount() != seen) {
                seen = server.requestCount();
                quietSince = realTime();
            }
            // at the end of the input, stay while requests come or work is due in the next 10 s
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean due = !next.isZero() && next.toMillis() - SystemClock.uptimeMillis() < 10000;
            if (ending && !due && realTime() - quietSince > 1500) {
                break;
            }
            if (ending) {
                Thread.sleep(20);
            }
        }
        server.stop();
    }

    /** Wall-clock time: Robolectric gives System.currentTimeMillis the looper's own clock. */
    private static long realTime() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** Runs the main looper for this much time, then hosts started activities and prints notifications. */
    private void pump(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        hostActivities(activities);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (printed.add(notification)) {
                System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + " (channel " + notification.getChannelId() + ")");
            }
        }
    }

    /**
     * Does what Android does with the activities an app starts: creates each one, and when the top
     * one finishes, destroys it and hands its result to the one below if it was started for one.
     */
    public static void hostActivities(Deque<ActivityController<? extends Activity>> stack) {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("[console] no activity " + next.getComponent().getClassName());
                }
                changed = true;
            }
            ActivityController<? extends Activity> top = stack.peek();
            if (stack.size() > 1 && top.get().isFinishing()) {
                stack.pop();
                Activity finished = top.get();
                top.pause().stop().destroy();
                try {
                    shadowOf(stack.peek().get()).receiveResult(finished.getIntent(),
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result goes back
                }
                changed = true;
            }
        }
    }

    private void call(String line) {
        System.out.println("> " + line);
        try {
            List<String> words = split(line);
            String name = words.get(0).startsWith("org.") ? words.get(0) : "org.cocos2dx.javascript." + words.get(0);
            Class<?> type = Class.forName(name);
            List<String> args = words.subList(2, words.size());
            Method method = find(type, words.get(1), args.size());
            Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null);
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            Iterator<String> arg = args.iterator();
            for (int i = 0; i < params.length; i++) {
                values[i] = Context.class.isAssignableFrom(params[i]) ? activities.peek().get() : convert(params[i], arg.next());
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            System.out.println("[console] the call threw:");
            e.getCause().printStackTrace(System.out);
        } catch (Exception e) {
            System.out.println("[console] can't call that: " + e);
        }
    }

    private static Method find(Class<?> type, String name, int argCount) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            int count = 0;
            for (Class<?> param : method.getParameterTypes()) {
                count += Context.class.isAssignableFrom(param) ? 0 : 1;
            }
            if (method.getName().equals(name) && count == argCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + argCount + " arguments");
    }

    private static Object convert(Class<?> type, String value) throws Exception {
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == float.class || type == Float.class) return Float.parseFloat(value);
        if (type == double.class || type == Double.class) return Double.parseDouble(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
        if (type == JSONObject.class) return new JSONObject(value);
        if (Map.class.isAssignableFrom(type)) {
            JSONObject json = new JSONObject(value);
            Map<String, Object> map = new java.util.HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        }
        return value;
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1).replace("\\\"", "\"") : m.group(2));
        }
        return words;
    }
}
