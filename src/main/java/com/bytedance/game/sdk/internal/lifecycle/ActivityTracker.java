/*
 * Keeps an ordered list of live activities and forwards every lifecycle event to a set of added
 * listeners. The constructor seeds the list by reading the framework's internal activity records
 * through reflection, so activities that existed before register was called are counted too. Once
 * register hooks the singleton into the Application, created activities are appended and finishing
 * or destroyed ones removed. getTopActivity returns the last element, and addCallbacks uses it to
 * give a newly added listener an immediate onActivityResumed so it can catch up.
 */
package com.bytedance.game.sdk.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.game.sdk.internal.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until the first getInstance call creates the single tracker.
     */
    private static ActivityTracker instance = null;

    /**
     * A HashSet, so an equal listener added twice is kept once and listeners are notified in no
     * defined order.
     */
    private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
    /**
     * Ordered by the time each activity was added; the last element is what getTopActivity
     * returns.
     */
    private List<Activity> activities;

    private ActivityTracker() {
        activities = collectActivities();
    }

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(getInstance());
    }

    public static ActivityTracker getInstance() {
        if (null == instance) {
            synchronized (ActivityTracker.class) {
                if (null == instance) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the list is empty, for example when the reflective seeding failed and no
     * activity has been created since register.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            Activity activity = activities.get(activities.size() - 1);
            Logger.log("getTopActivity: " + activity);
            return activity;
        }
        return null;
    }

    /**
     * The catch-up resumed call goes only to a listener that was not already in the set; adding
     * the same listener again does nothing, so it is not resumed twice.
     */
    public void addCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback == null) {
            return;
        }
        if (callbacks.add(callback)) {
            Activity topActivity = getTopActivity();
            if (topActivity != null) {
                callback.onActivityResumed(topActivity);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // The activity is appended before listeners run, so a listener that calls getTopActivity
        // from onActivityCreated already gets this activity.
        activities.add(activity);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A finishing activity is dropped at pause rather than waiting for destroy, so
        // getTopActivity stops returning it as soon as it starts to go away.
        if (activity.isFinishing()) {
            activities.remove(activity);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Also covers activities destroyed without having finished, such as one recreated after a
        // configuration change, which pause did not remove.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    private List<Activity> collectActivities() {
        // 获取全部的 activity
        List<Activity> activities = new LinkedList<>();
        try {
            // ActivityThread is a hidden framework class; its static currentActivityThread returns
            // the process's instance, and its mActivities map holds one record per live activity.
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
            activityThreadMethod.setAccessible(true);
            Object activityThread = activityThreadMethod.invoke(null);
            Field activityField = activityThreadClazz.getDeclaredField("mActivities");
            activityField.setAccessible(true);
            Map<Object, Object> map = (Map<Object, Object>) activityField.get(activityThread);
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                Object o = entry.getValue();
                // Each record keeps its Activity in a field named activity, which is read after
                // being made accessible.
                Field tempActivityField = o.getClass().getDeclaredField("activity");
                tempActivityField.setAccessible(true);
                activities.add((Activity) tempActivityField.get(o));
            }
        } catch (Throwable e) {
            // Any reflective failure stops the loop; the activities collected so far are still
            // returned, possibly none.
            e.printStackTrace();
        }
        return activities;
    }
}
