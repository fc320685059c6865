/*
 * Checks that AppActivity.scheduleOffline and scheduleTreasure queue WorkManager work that posts a
 * notification after the given delay. Both post under notification id 1, so the treasure
 * notification replaces the offline one; the test recognises the replacement by its channel id.
 * Scheduling also cancels work under its own tag, as the cancelled tags show.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import com.inkflame.ollie.android.overseas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    @Test
    public void scheduledWorkersPostTheirNotificationsAfterTheDelay() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        AppActivity.scheduleOffline(2000f, 0f, "Come back", "Your shop is full");
        // Idling 1000 stays under the 2000 delay, so nothing has been posted yet.
        idle(1000);
        assertNull(shadowOf(manager).getNotification(1));
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        check(shadowOf(manager).getNotification(1), "noticeOffline", "Come back", "Your shop is full");
        // The channel exists once the first notification on it has been posted.
        assertNotNull(manager.getNotificationChannel("noticeOffline"));
        assertTrue(WorkManager.getInstance(activity).getCancelledTags().contains("offline"));

        AppActivity.scheduleTreasure(500f, 0f, "Treasure", "A chest is ready");
        // The id stays 1, so the wait looks for the channel to change rather than for a
        // notification to appear.
        waitFor(() -> "noticeTreasure".equals(shadowOf(manager).getNotification(1).getChannelId()));
        check(shadowOf(manager).getNotification(1), "noticeTreasure", "Treasure", "A chest is ready");
        assertTrue(WorkManager.getInstance(activity).getCancelledTags().contains("treasure"));
    }

    /**
     * Checks what both notifications share: the channel, the title and text in the extras, the tx
     * small icon, a large icon, and a tap intent that opens AppActivity.
     */
    private static void check(Notification notification, String channel, String title, String text) {
        assertEquals(channel, notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.tx, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
    }
}
