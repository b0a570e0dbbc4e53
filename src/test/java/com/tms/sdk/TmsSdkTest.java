/*
 * Robolectric tests for the push SDK. They cover device certification and login against a local
 * stub server, the SEED and SA2 ciphers, the FCM service handing a message on as a broadcast, the
 * message database through TMS, and the push popup and notification. Each test starts from cleared
 * SDK singletons, so no test inherits an application from an earlier one. Asynchronous answers
 * arrive on the main looper, so the tests pump it until a callback fills a one-element result
 * array or a notification appears.
 */
package com.tms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tms.sdk.api.request.DeviceCert;
import com.tms.sdk.api.request.Login;
import com.tms.sdk.bean.Msg;
import com.tms.sdk.common.security.SA2Dec;
import com.tms.sdk.common.security.SA2Enc;
import com.tms.sdk.common.security.Seed;
import com.tms.sdk.common.util.ProPertiesFileUtil;
import com.tms.sdk.common.util.TMSUtil;
import com.tms.sdk.db.TMSDB;
import com.tms.sdk.push.FCMPushService;
import com.tms.sdk.push.PushPopupActivity;
import com.tms.sdk.push.PushReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;
import stubserver.TmsApi;

@RunWith(RobolectricTestRunner.class)
public class TmsSdkTest {
    private Application app;

    @Before
    public void freshSingletons() throws Exception {
        // the SDK keeps its DB and instance in statics, bound to an earlier test's application
        for (Class<?> c : new Class<?>[]{TMSDB.class, TMS.class, TMSPopup.class}) {
            // TMS keeps its static under the name instanceTms and the other two classes under
            // instance; if a field is renamed, getDeclaredField throws NoSuchFieldException and
            // every test in the class fails.
            java.lang.reflect.Field f = c.getDeclaredField(c == TMS.class ? "instanceTms" : "instance");
            // setAccessible lets set write the field whatever its access modifier.
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs main-looper tasks in 100 ms steps until the callback writes result[0] or 30 s of wall
     * time pass; on a time-out result[0] stays null and the caller's assertEquals fails on that
     * null.
     */
    private static void idleUntil(String[] result) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short sleep gives background threads time to post their answers to the looper
            // before the next idle.
            Thread.sleep(5);
        }
    }

    @Test
    public void certificationStoresKeysAndLaterCallsMeetTheLicenceRefusal() throws Exception {
        // The stub has to be listening before the SDK sends its first request.
        StubServer.start();
        TMS.getInstance(app);
        String[] cert = new String[1];
        new DeviceCert(app).request((code, json) -> cert[0] = code);
        idleUntil(cert);

        assertEquals("000", cert[0]);
        // The stub stores each certified device under the app user id, so these checks show that
        // the server and the SDK hold the same encryption key and uuid.
        TmsApi.Device device = TmsApi.devices.get(TMSUtil.getAppUserId(app));
        assertNotNull(device);
        assertEquals(device.encKey, TMSUtil.getEncKey(app));
        assertEquals(TMSUtil.getADID(app), device.uuid);

        String[] login = new String[1];
        // Login runs with the keys that certification just stored; the expected 906 is the refusal
        // that the test name refers to.
        new Login(app).request("cust01", null, (code, json) -> login[0] = code);
        idleUntil(login);
        assertEquals("906", login[0]);
    }

    @Test
    public void seedMatchesRfc4269AndSa2RoundTrips() throws Exception {
        // The plaintext block is the bytes 0x00 to 0x0F.
        byte[] plain = new byte[16];
        for (int i = 0; i < 16; i++) plain[i] = (byte) i;
        StringBuilder hex = new StringBuilder();
        for (byte b : Seed.seedEncrypt(plain, new byte[16])) hex.append(String.format("%02X", b));
        // A fixed expected block: any change to the cipher's key schedule, rounds or byte order
        // shows up as a different hex string.
        assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB", hex.toString());

        String json = "{\"code\":\"000\",\"msg\":\"새로운 메시지가 있습니다\"}";
        // Encode and decrypt have to be inverses under the same key text; the Korean text in the
        // JSON checks that multibyte UTF-8 also survives the round trip.
        String encrypted = SA2Enc.encode(json, "k3yOfSixteenByte");
        assertEquals(json, SA2Dec.decrypt(encrypted, "k3yOfSixteenByte"));
        // Under a different key, decrypt returns null instead of text.
        assertEquals(null, SA2Dec.decrypt(encrypted, "other-key"));
    }

    @Test
    public void fcmMessageGoesToThePushReceiverClass() throws Exception {
        // The "from" extra has to match the configured project id; the second half of this test
        // shows that another sender is dropped.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", ProPertiesFileUtil.getString(app, "gcm_project_id"))
                .putExtra("google.message_id", "m-1")
                .putExtra("i", "4711").putExtra("t", "T")
                .putExtra("notiTitle", "Lullaby").putExtra("notiMsg", "Sleep well");
        // The next line reads the broadcast straight away, so the service has to send it during
        // this start command.
        Robolectric.buildService(FCMPushService.class, event).create().startCommand(0, 1);

        // get(0) relies on this being the first broadcast recorded for the test's application.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        String receiver = ProPertiesFileUtil.getString(app, "push_receiver_class");
        assertEquals("com.torlevex.lullaby.fcm.MomsFCMPushReceiver", receiver);
        // FCMPushService falls back to PushReceiver while the named class is not in the build
        boolean present = true;
        // Whether the named receiver class is on the classpath decides which component the
        // broadcast must target.
        try {
            Class.forName(receiver);
        } catch (ClassNotFoundException e) {
            present = false;
        }
        // MomsFCMPushReceiver hands the intent it got on to PushIntentService by re-targeting it, and under Robolectric
        // that is this recorded intent
        assertEquals(present ? "com.torlevex.support.library.push.PushIntentService" : PushReceiver.class.getName(),
                sent.getComponent().getClassName());
        // The payload travels as JSON in the MQTT message extra, and the FCM message id moves to
        // the message_id extra.
        assertEquals("com.google.android.fcm.intent.RECEIVE", sent.getAction());
        JSONObject data = new JSONObject(sent.getStringExtra("org.mosquitto.android.mqtt.MSG"));
        assertEquals("4711", data.getString("i"));
        assertEquals("Sleep well", data.getString("notiMsg"));
        assertEquals("m-1", sent.getStringExtra("message_id"));

        // a message from another sender (a topic) is dropped
        int count = shadowOf(app).getBroadcastIntents().size();
        // Only the sender changes on the reused intent, so the missing broadcast can only come
        // from the sender check.
        event.putExtra("from", "/topics/news");
        Robolectric.buildService(FCMPushService.class, event).create().startCommand(0, 2);
        // Comparing counts instead of expecting an empty list keeps the broadcast from the first
        // half out of the check.
        assertEquals(count, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void messageStoreSelectsUpdatesAndDeletes() {
        TMS tms = TMS.getInstance(app);
        TMSDB db = TMSDB.getInstance(app);
        // Three unread messages in group 7, but only the third is written to the group table, so
        // the group row shows message 103.
        for (int i = 1; i <= 3; i++) {
            Msg msg = new Msg();
            msg.userMsgId = "" + i;
            msg.msgId = "10" + i;
            msg.msgGrpCd = "7";
            msg.msgText = "text " + i;
            msg.readYn = "N";
            msg.delYn = "N";
            msg.regDate = "2026121400000" + i;
            msg.expireDate = "29991231000000";
            db.insertMsg(msg);
            if (i == 3) db.insertMsgGrp(msg);
        }
        assertEquals(3, tms.selectNewMsgCnt());
        assertEquals("103", tms.selectMsGrp("7").msgId);
        // The count is "3" although only one group row was inserted, so it comes from the three
        // unread messages.
        assertEquals("3", tms.selectMsGrp("7").newMsgCnt);

        // Marking 102 read lowers the unread count from 3 to 2.
        tms.updateReadMsgWhereMsgId("102");
        assertEquals(2, tms.selectNewMsgCnt());
        assertEquals("Y", tms.selectMsgWhereMsgId("102").readYn);

        // Deleting 101 leaves 102 and 103, so the list for page 1 of size 10 has two rows.
        tms.deleteMsgId("101");
        assertEquals(null, tms.selectMsgWhereMsgId("101"));
        android.database.Cursor list = tms.selectMsgList(1, 10);
        assertEquals(2, list.getCount());
        list.close();

        // deleteAll clears both the messages and the group row, so the group lookup then returns
        // null.
        tms.deleteAll();
        assertEquals(0, tms.selectNewMsgCnt());
        assertEquals(null, tms.selectMsGrp("7"));
    }

    @Test
    public void pushPopupShowsTheDefaultDesignAndItsCloseButtonFinishes() {
        TMS.getInstance(app).setPopupSetting(true, "Lullaby");
        Intent push = new Intent(app, PushPopupActivity.class)
                .putExtra("i", "4711").putExtra("t", "T").putExtra("notiTitle", "Lullaby").putExtra("notiMsg", "Sleep well");
        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, push).setup().get();
        View root = popup.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so after the four searches the list holds one view
        // per text in this order and found.get(3) is the close button; a text that matched twice
        // would shift that index.
        for (String text : new String[]{"Lullaby", "Sleep well", "자세히 보기", "닫기"}) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(4, found.size());
        found.get(3).performClick();
        // isFinishing shows that the close button called finish.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void sdkPushPostsItsNotificationStoresTheMessageAndStartsThePopup() throws Exception {
        StubServer.start();
        TMS tms = TMS.getInstance(app);
        tms.setPopupSetting(false, "Lullaby");
        tms.setPopupNoti(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two rounds: with no image the id is "900" and the title "Title0"; the URL is 42
        // characters long, so the image round uses "9042" and "Title42".
        for (String img : new String[]{"", "http://api.example/dn/img/house_banner.png"}) {
            JSONObject data = new JSONObject().put("i", "90" + img.length()).put("t", "T")
                    .put("notiTitle", "Title" + img.length()).put("notiMsg", "Sleep well").put("notiImg", img);
            // as FCMPushService hands a push on when no other receiver class is named
            new PushReceiver().onReceive(app, new Intent("com.google.android.fcm.intent.RECEIVE")
                    .putExtra("org.mosquitto.android.mqtt.MSG", data.toString()));
            // the big picture waits for its image (Volley answers on the main looper)
            for (long end = System.currentTimeMillis() + 30000;
                 shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
                // Pumps the looper until a notification appears, for up to 30 s; the image round
                // posts only after its image request answers.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Notification posted = shadowOf(manager).getAllNotifications().get(0);
            // cancelAll empties the list, so the second round's get(0) sees its own notification
            // and not the first round's.
            manager.cancelAll();
            assertEquals("Title" + img.length(), posted.extras.getString(Notification.EXTRA_TITLE));
            // The big picture is present exactly when an image URL was given.
            assertEquals(img.isEmpty(), posted.extras.getParcelable(Notification.EXTRA_PICTURE) == null);
            // Posting the notification leaves the stored message unread.
            assertEquals("N", TMSDB.getInstance(app).selectMsgWhereMsgId("90" + img.length()).readYn);
            // getNextStartedActivity removes the intent it returns, so each round reads the popup
            // that round started.
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());
            // Building the popup from the started intent checks that this intent carries the
            // message text.
            View root = Robolectric.buildActivity(PushPopupActivity.class, popup).setup().get().getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, "Sleep well", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        }
    }
}
