package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import org.cocos2dx.javascript.sdk.OhayooConfig;
import org.cocos2dx.javascript.sdk.SDKOhayoo;
import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.concurrent.TimeUnit;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config fields must be read before the SDK starts.
        OhayooConfig.init(this);
        SDKOhayoo.getInstance().init();
    }

    /** Called by the scripts: posts the offline notification in diff milliseconds. */
    public static void scheduleOffline(float diff, float endTime, String tittle, String text) {
        schedule(NotificationOffline.class, "offline", diff, endTime, tittle, text);
    }

    /** Called by the scripts: posts the treasure notification in diff milliseconds. */
    public static void scheduleTreasure(float diff, float endTime, String tittle, String text) {
        schedule(NotificationTreasure.class, "treasure", diff, endTime, tittle, text);
    }

    // diff is in milliseconds, like endTime, which the workers log beside System.currentTimeMillis().
    private static void schedule(Class<? extends Worker> worker, String tag, float diff, float endTime, String tittle, String text) {
        Data data = new Data.Builder()
                .putFloat("diff", diff)
                .putFloat("endTime", endTime)
                .putString("tittle", tittle)
                .putString("text", text)
                .build();
        WorkManager.getInstance(getContext()).enqueue(new OneTimeWorkRequest.Builder(worker)
                .setInputData(data)
                .addTag(tag)
                .setInitialDelay((long) diff, TimeUnit.MILLISECONDS)
                .build());
    }
}
