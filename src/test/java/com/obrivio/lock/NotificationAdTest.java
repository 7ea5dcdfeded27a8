/*
 * Checks the notification ad with id 1024: posting it on the minute tick, the tap and delete
 * intents, and the case where it is not posted. Stored control info holds a type 3 config, whose
 * noticeType chooses between the default sound, light and vibration and a silent post. Both images
 * are put in ImageCache first, and AsyncTask work runs inline, so posting completes within idle().
 * The tap and delete intents are fired directly, and the results are read from the shadow
 * NotificationManager, the "notification_times" preference and the logged report lines.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obrivio.ObrivioLib;
import com.obrivio.lock.image.ImageCache;
import com.obrivio.lock.notification.NotificationAdDisplay;
import com.obrivio.lock.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The notification ad (id 1024), its tap and its removal. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest extends LockTestBase {

    /**
     * Both URLs are cached in setUp, so nothing goes to the network.
     */
    private static final String COVER = "http://images.test/cover.png";
    private static final String ICON = "http://images.test/icon.png";

    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread; tearDown undoes this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageCache.put(app, COVER, Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888));
        ImageCache.put(app, ICON, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        // Puts back the default executor the override replaced.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void minuteTickPostsTheAdWithBothImages() throws Exception {
        // Stored before startService, so init reads it at start.
        storeControlInfo(notificationInfo(0));
        ObrivioLib.stockAd(notificationId, "Ad title", "Ad text", ICON, COVER, 1);
        // The ad is stocked before the service starts, so the tick can post it.
        startService();

        send(new Intent(Intent.ACTION_TIME_TICK));

        Notification n = notifications.getNotification(1024);
        assertNotNull(n);
        assertEquals("Ad title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(n.getLargeIcon());
        assertNotNull(n.bigContentView);
        // With noticeType 0 every default flag is set.
        assertEquals(Notification.DEFAULT_ALL, n.defaults & Notification.DEFAULT_ALL);
        // Each post counts toward the daily limit kept in "notification_times".
        assertEquals(1, PrefsHelper.get(app, "notification_times", 0));
    }

    @Test
    public void tappingClicksTheAdAndClearsTheNotification() throws Exception {
        Notification n = postAd(0);
        // Debug mode lets the click be logged under NotificationAdManager.
        ChargeLockSDK.setDebug(true);

        n.contentIntent.send();
        idle();

        // The tap also cancels the notification.
        assertNull(notifications.getNotification(1024));
        assertTrue(logged("NotificationAdManager", "notification ad onAdClicked"));
        assertTrue(logged("ObrivioReport", "|103|1||1|||||||1|1"));
    }

    @Test
    public void deletingReportsAndModeOneIsSilent() throws Exception {
        Notification n = postAd(1);
        // noticeType 1 posts with no default flags at all.
        assertEquals(0, n.defaults);

        n.deleteIntent.send();
        idle();

        assertTrue(logged("ObrivioReport", "|104|1||1|||||||1|1"));
    }

    @Test
    public void nothingIsPostedWithoutBothImages() {
        storeControlInfo(notificationInfo(0));
        initSdk();
        // The icon URL is not in the cache, so only the cover image is available.
        ObrivioLib.stockAd(notificationId, "Ad title", "Ad text", "not a url", COVER, 1);

        NotificationAdDisplay.showNotification(app);
        idle();

        assertNull(notifications.getNotification(1024));
        // Nothing posted, so the counter stays at 0.
        assertEquals(0, PrefsHelper.get(app, "notification_times", 0));
    }

    private Notification postAd(int noticeType) {
        storeControlInfo(notificationInfo(noticeType));
        initSdk();
        ObrivioLib.stockAd(notificationId, "Ad title", "Ad text", ICON, COVER, 1);
        // Posts right away, without waiting for a minute tick.
        NotificationAdDisplay.showNotification(app);
        idle();
        Notification n = notifications.getNotification(1024);
        assertNotNull(n);
        return n;
    }

    private static String notificationInfo(int noticeType) {
        // An interval of 0 and a limit of 3 let the test post at once.
        return "{\"type\":3,\"switchStatus\":true,\"displayInterval\":0,\"dailyDisplayLimit\":3,"
                + "\"noticeType\":" + noticeType + "}";
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Unlike reports in ChargePagesTest, the message must match in full.
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
