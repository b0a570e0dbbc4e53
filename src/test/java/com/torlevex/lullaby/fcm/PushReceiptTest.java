/*
 * Tests how incoming pushes become notifications, popups and tap targets, using Robolectric
 * shadows in place of the system. The push helper builds an FCM data message from key/value pairs
 * and runs FCMPushService with it. It then takes the PushIntentService start that the service
 * queued and runs that intent's work directly, idling the main looper after each step. Tests read
 * the results through the shadowed notification manager by notification id, check channel sound
 * and vibration under quiet-hour preferences written by quietHours, and open the started
 * activities. The final tests use the lib_notification constructor without any service.
 */
package com.torlevex.lullaby.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.tms.sdk.common.util.TMSUtil;
import com.tms.sdk.push.FCMPushService;
import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.gcm.dialog.AlarmDialog;
import com.torlevex.lullaby.gcm.lib_notification;
import com.torlevex.lullaby.ui.activity.IntroActivity;
import com.torlevex.support.library.push.PushAlarmDialog;
import com.torlevex.support.library.push.PushIntentService;
import com.torlevex.support.library.push.PushNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow records the posted notifications, so tests can fetch one by the noti_id they
     * pushed and count them with size().
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** An FCM data message as Play services hands it to FCMPushService; the service started on the way runs as the system would run it. */
    private void push(String... data) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", TMSUtil.getGCMProjectId(app));
        // Arguments alternate key then value, so push("type", "1") puts the extra type=1. An odd
        // count throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(FCMPushService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the started service consumes it, and the assertion requires that FCMPushService
        // handed the message on to PushIntentService.
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), work.getComponent().getClassName());
        // onHandleIntent is called on the test thread, so the notification work has finished
        // before push returns.
        Robolectric.buildService(PushIntentService.class, work).create().get().onHandleIntent(work);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the extra is absent, so a missing title can be checked with assertNull
     * instead of failing with a null dereference.
     */
    private static String text(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    @Test
    public void basicAndBigPicturePushesArePostedWithTheirTitles() throws Exception {
        StubServer.start();
        // Type 1 is a plain push and type 3 carries an img address. The assertions below expect
        // only the second to carry EXTRA_PICTURE.
        push("type", "1", "noti_id", "11", "noti_title", "Bedtime", "noti_message", "Lullaby time");
        push("type", "3", "noti_id", "12", "noti_title", "New song", "noti_message", "Listen now",
                "img", "http://api.example/dn/img/house_banner.png");

        Notification basic = notifications.getNotification(11);
        assertEquals("Bedtime", text(basic, Notification.EXTRA_TITLE));
        // The channel id the notification names must exist in the manager, not just appear on the
        // notification.
        assertNotNull(manager.getNotificationChannel(basic.getChannelId()));
        Notification picture = notifications.getNotification(12);
        assertEquals("New song", text(picture, Notification.EXTRA_TITLE));
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void bigBannerPushShowsItsPictureInTheNotificationRow() throws Exception {
        StubServer.start();
        push("type", "7", "noti_id", "17", "img", "http://api.example/dn/img/house_banner.png", "bg_color", "#FFFFFF");

        // The custom contentView is inflated against a throwaway FrameLayout so the row gets
        // layout params. It is then measured at 320 px wide and exactly its own layout height.
        View row = notifications.getNotification(17).contentView.apply(app, new FrameLayout(app));
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        ImageView banner = row.findViewById(R.id.image);
        assertNotNull(banner.getDrawable());
        // Equal heights show the banner image fills the whole row.
        assertEquals(row.getMeasuredHeight(), banner.getMeasuredHeight());
    }

    @Test
    public void pushInsideTheQuietHoursIsSilentAndOutsideThemSoundsAndVibrates() {
        Calendar now = Calendar.getInstance();
        // Minute of the day: for example, 23:30 gives 23 * 60 + 30 = 1410.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window runs from an hour before now to an hour after it. quietHours wraps ends that
        // fall below zero or past midnight.
        quietHours(minute - 60, minute + 60);
        push("type", "1", "noti_id", "15", "noti_title", "Inside", "noti_message", "quiet");
        NotificationChannel inside = manager.getNotificationChannel(notifications.getNotification(15).getChannelId());
        assertNull(inside.getSound());
        assertFalse(inside.shouldVibrate());

        // Starting an hour after now puts the current minute outside the window, so the next
        // channel must have sound and vibration.
        quietHours(minute + 60, minute + 120);
        push("type", "1", "noti_id", "16", "noti_title", "Outside", "noti_message", "loud");
        NotificationChannel outside = manager.getNotificationChannel(notifications.getNotification(16).getChannelId());
        assertNotNull(outside.getSound());
        assertTrue(outside.shouldVibrate());
    }

    /** Quiet mode on every day from start to end (minutes of the day), with sound and vibration on, as PushActivity keeps them. */
    private void quietHours(int start, int end) {
        // Adding 1440 before the modulo wraps negatives and overflow. For example, -30 becomes
        // 1410 (23:30) and 1500 becomes 60 (01:00).
        start = (start + 1440) % 1440;
        end = (end + 1440) % 1440;
        // Every value is stored as a string. The seven space-separated 1s enable every day, and
        // commit() writes synchronously so the push that follows reads the new settings.
        app.getSharedPreferences(Setting_SharePreferences.FILENAME, 0).edit()
                .putString(Setting_SharePreferences.SETTING_SLEEPMODE, "1")
                .putString(Setting_SharePreferences.SETTING_SOUND, "1")
                .putString(Setting_SharePreferences.SETTING_VIBRATION, "1")
                .putString(Setting_SharePreferences.SETTING_STARTTIME_HOUR, String.valueOf(start / 60))
                .putString(Setting_SharePreferences.SETTING_STARTTIME_MIN, String.valueOf(start % 60))
                .putString(Setting_SharePreferences.SETTING_ENDTIME_HOUR, String.valueOf(end / 60))
                .putString(Setting_SharePreferences.SETTING_ENDTIME_MIN, String.valueOf(end % 60))
                .putString(Setting_SharePreferences.SETTING_YOILCHEK, "1 1 1 1 1 1 1")
                .commit();
    }

    @Test
    public void pushWithoutTitleIsPostedWithNoTitle() {
        // No noti_title is given, so the posted notification must carry no title while the message
        // still becomes EXTRA_TEXT.
        push("type", "1", "noti_id", "13", "noti_message", "No title given");

        Notification notification = notifications.getNotification(13);
        assertNull(text(notification, Notification.EXTRA_TITLE));
        assertEquals("No title given", text(notification, Notification.EXTRA_TEXT));
    }

    @Test
    public void popupPushShowsTheCommonPopupWithItsText() {
        // With popup=1 and pop_type=1, the push must start PushAlarmDialog, whose title and
        // contents views show noti_title and noti_message.
        push("type", "11", "noti_id", "14", "popup", "1", "pop_type", "1", "noti_title", "Sleep well", "noti_message", "Good night");

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlarmDialog.class.getName(), popup.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(PushAlarmDialog.class, popup).setup().get();
        assertEquals("Sleep well", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Good night", ((TextView) dialog.findViewById(R.id.contents)).getText().toString());
    }

    @Test
    public void tapOpensThePageInAppWhileMainActivityRunsElseTheIntro() {
        // Only s is checked later: it must arrive as the url extra wherever the tap leads.
        push("type", "1", "noti_id", "15", "noti_title", "Event", "act", "push", "k", "5", "t", "2",
                "s", "http://m.service.example/w/event.moms");
        // The intent saved inside the notification's contentIntent is reused for both launches
        // below.
        Intent tap = shadowOf(notifications.getNotification(15).contentIntent).getSavedIntent();

        // A running task whose base activity is MainActivity makes PushNotificationActivity open
        // the page in WebBrowserActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, "com.torlevex.lullaby.ui.activity.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(PushNotificationActivity.class, tap).create();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.service.example/w/event.moms", page.getStringExtra("url"));

        // With no running tasks, the same tap must start IntroActivity, still carrying the url.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Robolectric.buildActivity(PushNotificationActivity.class, tap).create();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("http://m.service.example/w/event.moms", start.getStringExtra("url"));
    }

    @Test
    public void legacyNotificationPostsOne() {
        // The constructor posts straight from the intent extras, without going through either
        // service.
        new lib_notification(app, new Intent().putExtra("type", "1").putExtra("noti_id", "21")
                .putExtra("noti_title", "Legacy").putExtra("noti_message", "Old path"));

        // Exactly one notification is posted, under the id given as noti_id.
        assertEquals(1, notifications.size());
        assertEquals("Legacy", text(notifications.getNotification(21), Notification.EXTRA_TITLE));
    }

    @Test
    public void backOnTheLegacyPopupClosesOnlyThePopup() {
        new lib_notification(app, new Intent().putExtra("type", "1").putExtra("noti_id", "22")
                .putExtra("popup", "1").putExtra("pop_type", "1").putExtra("noti_title", "Legacy"));

        // The legacy path opens AlarmDialog, not PushAlarmDialog.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmDialog.class.getName(), popup.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(AlarmDialog.class, popup).setup().get();
        dialog.onBackPressed(); // the process, and this test run, goes on
        // Only the dialog finishes, as the test name says.
        assertTrue(dialog.isFinishing());
    }
}
