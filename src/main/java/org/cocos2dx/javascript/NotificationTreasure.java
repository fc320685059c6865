/*
 * WorkManager worker that posts a treasure notification from its input data and then cancels all
 * work tagged "treasure". Construction looks up the NotificationManager through
 * AppActivity.getContext() and, from Android 8.0 on, registers the "noticeTreasure" channel that
 * the builder names, so this is done before anything is posted. doWork reads the title and text
 * and passes them to showNotificationHandler, which logs, posts and cancels. It differs from
 * NotificationOffline only in channel, large icon and tag.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.inkflame.ollie.android.overseas.R;

public class NotificationTreasure extends Worker {

    private NotificationManager notificationManager;


    public NotificationTreasure(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        initNotificationManager();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Missing float keys become 0, and a missing "tittle" or "text" comes back as null.
        float diff = getInputData().getFloat("diff",0f);
        float end = getInputData().getFloat("endTime",0f);
        String tittle = getInputData().getString("tittle");
        String text = getInputData().getString("text");
        showNotificationHandler(diff, end, tittle,text);
        return Result.success();
    }

    /**
     * 初始化NotificationManager,适配Android8.0
     */
    private void initNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //需要创建通知渠道
            createNotificationChannel("noticeTreasure", "treasure", NotificationManager.IMPORTANCE_MAX);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 通知
     */
    private  void notification(String tittle, String text) {
        Intent intent = new Intent(AppActivity.getContext(), AppActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppActivity.getContext(), 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(AppActivity.getContext(), "noticeTreasure")
                .setAutoCancel(true)
                .setContentTitle(tittle)
                .setContentText(text)
                .setSmallIcon(R.mipmap.tx)
                .setLargeIcon(BitmapFactory.decodeResource(AppActivity.getContext().getResources(), R.mipmap.xbx))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
        // Uses id 1, the same id as NotificationOffline, so a later post from either worker
        // replaces the earlier one.
        notificationManager.notify(1, notification);
    }
    @SuppressLint("RestrictedApi")
    public void showNotificationHandler(float diff, float endTime, String tittle, String text){
        long currentTime = System.currentTimeMillis();
        System.out.println("----------------->noticeTreasure "+currentTime+" "+(long)endTime);
        System.out.println("----------------->noticeTreasure exec");
        notification(tittle, text);
        // Cancelling by the "treasure" tag after posting stops any further queued or repeating
        // requests that carry that tag.
        WorkManager.getInstance(AppActivity.getContext()).cancelAllWorkByTag("treasure");
    }
}
