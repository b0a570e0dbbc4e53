/*
 * Turns incoming push broadcasts into app broadcasts, stored message records and system
 * notifications, and also handles the click, dismiss and clear-all intents that its own
 * notifications send back to it. onReceive copies the fields of an MQTT JSON payload into the
 * intent extras. It then either updates the launcher badge or passes the intent to onPushMessage.
 * onPushMessage may first download an image with Volley and then calls onMessage once. onMessage
 * rebroadcasts the extras inside the app, drops repeated message IDs and picks the text or
 * big-picture builder. The prefs field is set on every onReceive and is read by the badge helpers.
 * The image fields are set in the download callback before onMessage reads them.
 */
package com.tms.sdk.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.TMS;
import com.tms.sdk.api.QueueManager;
import com.tms.sdk.bean.Msg;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.PhoneState;
import com.tms.sdk.common.util.Prefs;
import com.tms.sdk.common.util.ProPertiesFileUtil;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;
import com.tms.sdk.db.TMSDB;
import com.tms.sdk.view.BitmapLruCache;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class PushReceiver extends BroadcastReceiver implements ITMSConsts {

    /**
     * Action that the content and delete PendingIntents from makePendingIntent carry, so clicking
     * or dismissing a notification comes back to onReceive.
     */
    public static final String BADGE_UPDATE_ACTION = "pushreceiver.badge.update";
    public static final String BADGE_GO_BAKE_ACTION = "pushreceiver.badge.go.back";
    /**
     * Prefs key, not an intent extra: it holds the start time of the current burst of dismissals,
     * used to throttle badge decrements.
     */
    public static final String BADGE_UPDATE_TIME = "pushreceiver.badge.update.time";
    public static final String BADGE_UPDATE_TYPE = "pushreceiver.badge.update.type";
    /**
     * Prefs key that counts the dismissals seen since the time stored under BADGE_UPDATE_TIME.
     */
    public static final String BADGE_UPDATE_COUNT_INTIME = "pushreceiver.badge.update.countInTime";
    public static final int BADGE_UPDATE_TYPE_CANCELED = 1;
    public static final int BADGE_UPDATE_TYPE_CLICKED = 2;
    /**
     * Used both as the badge floor and as the default update type; a type of 0 matches neither
     * switch case in onReceive, so it does nothing.
     */
    public static final int BADGE_BEGINNING_NUMBER = 0;

    private static final int START_TASK_TO_FRONT = 2;
    /**
     * Group key shared by every push notification and the summary, so the system can bundle them
     * when grouping is on.
     */
    private static final String NOTIFICATION_GROUP = "com.tms.sdk.notification_type";
    /**
     * Fixed ID of the group summary. Posting again with it replaces the earlier summary, and
     * updateNotificationSummary leaves it out when counting messages.
     */
    private static final int NOTIFICATION_SUMMARY_ID = 30000;
    /**
     * Message code the wake handler reacts to, posted by onMessage after the wake lock is taken.
     */
    private final int WAKEUP_HANDLER_ID = 34590;
    /**
     * Delay in milliseconds before the screen wake lock is released, so the screen stays lit about
     * five seconds.
     */
    private final long WAKEUP_INTERVAL = 5000;
    private final Handler mFinishHandler = new Handler();
    /**
     * Bitmap set by the image download callback and read by showNotificationImageStyle; it stays
     * on this receiver instance between calls.
     */
    private Bitmap mPushImage;
    /**
     * Chooses between the big-picture and text builders in showNotification. The image callback
     * sets it to true and the error path sets it to false, both before onMessage runs.
     */
    private boolean mbPushImage = false;
    private PowerManager pm;
    /**
     * Wake lock made in onMessage only when the screen_wakeup_flag property is "Y"; it is released
     * from wakeUpHandler.
     */
    private PowerManager.WakeLock wl;
    /**
     * Set again at the start of every onReceive. The badge helpers and sendGoBackNotification read
     * it, so they need onReceive to have run first on this instance.
     */
    private Prefs prefs;
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (wl != null) {
                if (wl.isHeld()) {
                    wl.release();
                }
            }
        }
    };
    /**
     * Handler on the thread that built the receiver. When the delayed wake message arrives it
     * posts the release of a held lock and removes any further queued wake messages, so one
     * release serves a burst of pushes.
     */
    private Handler wakeUpHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WAKEUP_HANDLER_ID) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (wl != null) {
                            if (wl.isHeld()) {
                                wl.release();
                            }
                        }
                    }
                });
                removeMessages(WAKEUP_HANDLER_ID);
            }
        }
    };

    /**
     * Synchronized, like the other handlers, so one instance never handles two broadcasts at once;
     * the shared image flag, bitmap and wake lock depend on that.
     */
    @Override
    public synchronized void onReceive(final Context context, Intent intent) {
        // Rebuilt for every broadcast so the badge helpers below always have a Prefs bound to the
        // current context.
        prefs = new Prefs(context);

        try {
            // Only MQTT deliveries carry this extra; other intents give null and keep their extras
            // as they are. Each JSON key is copied under the same name, so PushMsg reads MQTT and
            // other pushes the same way. Malformed JSON is logged and handling goes on.
            String msg = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
            CLog.i("onReceive() action : " + intent.getAction() + " message : " + msg);
            if (msg != null) {
                JSONObject json = new JSONObject(msg);
                if (json.has("i")) {
                    intent.putExtra("i", json.getString("i"));
                }
                if (json.has("notiTitle")) {
                    intent.putExtra("notiTitle", json.getString("notiTitle"));
                }
                if (json.has("t")) {
                    intent.putExtra("t", json.getString("t"));
                }
                if (json.has("notiMsg")) {
                    intent.putExtra("notiMsg", json.getString("notiMsg"));
                }
                if (json.has("message")) {
                    intent.putExtra("message", json.getString("message"));
                }
                if (json.has("sound")) {
                    intent.putExtra("sound", json.getString("sound"));
                }
                if (json.has("notiImg")) {
                    intent.putExtra("notiImg", json.getString("notiImg"));
                }
                if (json.has("d")) {
                    intent.putExtra("d", json.getString("d"));
                }
            }
        } catch (Exception e) {
            CLog.e(e.getMessage());
        }

        // Badge intents come back from this class's own PendingIntents, with the type set to
        // clicked or canceled.
        if (intent.getAction().equals(BADGE_UPDATE_ACTION)) {
            int type = intent.getIntExtra(BADGE_UPDATE_TYPE, BADGE_BEGINNING_NUMBER);
            switch (type) {
                // Throttles badge decrements while many notifications are dismissed in a row. The
                // window starts at the first dismissal and is not moved while it is open, and each
                // dismissal inside it adds one to the stored count.
                case BADGE_UPDATE_TYPE_CANCELED:
                    long updateTime = prefs.getLong(BADGE_UPDATE_TIME);
                    long currentTime = new Date().getTime();
                    int countInTime = prefs.getInt(BADGE_UPDATE_COUNT_INTIME);
                    // A stored time of 0 means no burst has been recorded yet: the window starts
                    // now, the count goes up by one and the badge drops by one.
                    if (updateTime == 0) {
                        prefs.putLong(BADGE_UPDATE_TIME, currentTime);
                        prefs.putInt(BADGE_UPDATE_COUNT_INTIME, countInTime + 1);
                        decreaseBadgeCount(context, prefs);
                    } else {
                        // Worked example: the window starts at time T, and at T+3000 ms the stored
                        // count is 46. Since 46 > 45 the badge is cleared and the window restarts
                        // with count 0. A dismissal at T+6000 instead decrements once and restarts
                        // the window.
                        if (currentTime - updateTime < 5000) {
                            if (countInTime > 45) {
                                clearBadgeCount(context, prefs);
                                prefs.putLong(BADGE_UPDATE_TIME, currentTime);
                                prefs.putInt(BADGE_UPDATE_COUNT_INTIME, 0);
                            } else {
                                decreaseBadgeCount(context, prefs);
                                prefs.putInt(BADGE_UPDATE_COUNT_INTIME, countInTime + 1);
                            }
                        } else {
                            decreaseBadgeCount(context, prefs);
                            prefs.putLong(BADGE_UPDATE_TIME, currentTime);
                            prefs.putInt(BADGE_UPDATE_COUNT_INTIME, 0);
                        }
                    }
                    break;
                case BADGE_UPDATE_TYPE_CLICKED:
                    // The app's notification receiver gets the extras before the badge goes down,
                    // so a click is reported even when no badge update can be sent.
                    broadcastToPushNotiReceiver(context, intent.getExtras());
                    decreaseBadgeCount(context, prefs);
                    break;
            }
        } else if (BADGE_GO_BAKE_ACTION.equals(intent.getAction())) {
            // Clears every notification and resets the badge count through the Prefs set above.
            sendGoBackNotification(context);
        } else {
            // The FCM action is only logged. Every action other than the two badge actions falls
            // through to push handling.
            if (intent.getAction().equals("com.google.android.fcm.intent.RECEIVE")) {
                CLog.i("onReceive:receive from FCM");
            }

            onPushMessage(context, intent);
        }
    }

    //PUSH 데이터가 도착함
    private synchronized void onPushMessage(final Context context, final Intent intent) {

        // Image pushes delay onMessage until the download succeeds or fails. Every path reaches
        // onMessage, so the message is never lost because of the image.
        if (isImagePush(intent.getExtras())) {
            try {
                RequestQueue mqImageQ = QueueManager.getInstance().getRequestQueue();
                // Clearing the Volley cache makes the image load from the network each time
                // instead of from a stored copy.
                mqImageQ.getCache().clear();
                ImageLoader mImageLoader = new ImageLoader(mqImageQ, new BitmapLruCache());

                mImageLoader.get(intent.getStringExtra("notiImg"), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader may call onResponse right away with a null bitmap
                        // when the image is not cached. Returning here makes onMessage run only
                        // once, on the later call that carries the bitmap or on the error.
                        if (response == null) {
                            CLog.e("response is null");
                            return;
                        }

                        if (response.getBitmap() == null) {
                            CLog.e("bitmap is null");
                            return;
                        }

                        // The flag and bitmap must be set before onMessage, because
                        // showNotification reads them to choose the big-picture style.
                        mbPushImage = true;
                        mPushImage = response.getBitmap();
                        CLog.i("imageWidth:" + mPushImage.getWidth());
                        onMessage(context, intent); //이미지가 정상적으로 받아졌을 때
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CLog.e("onErrorResponse:" + error.getMessage());
                        mbPushImage = false;

                        onMessage(context, intent); //이미지가 정상적으로 받아지지 않았을 때
                    }
                });
            } catch (Exception ex) {
                // A failure before the request is queued, such as a missing queue, falls back to a
                // text notification.
                CLog.e(ex.getMessage());
                onMessage(context, intent); //이미지가 정상적으로 받아지지 않았을 때
            }
        } else {
            onMessage(context, intent); //이미지 PUSH가 아닐 때
        }
    }


    //PUSH 데이터가 도착함
    private synchronized void onMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        TMS.getInstance(context);
        PushMsg pushMsg = new PushMsg(bundle);
        CLog.i(pushMsg + "");

        // The wake lock is created only when the property is "Y" and is taken only when the screen
        // is off. The delayed handler message then releases it after WAKEUP_INTERVAL.
        if ("Y".equals(ProPertiesFileUtil.getString(context, "screen_wakeup_flag"))) {
            pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // 화면이 꺼져 있으면 잠시 화면을 켬
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:mywakelocktag");

            if (!pm.isScreenOn()) {
                wl.acquire();
                wakeUpHandler.sendEmptyMessageDelayed(WAKEUP_HANDLER_ID, WAKEUP_INTERVAL);
            }
        }

        // All four fields must be non-empty. Otherwise the push is logged and dropped before any
        // broadcast, storage or notification, although a wake lock taken above is still released
        // by the handler.
        if (StringUtil.isEmpty(pushMsg.msgId) ||
                StringUtil.isEmpty(pushMsg.notiTitle) ||
                StringUtil.isEmpty(pushMsg.notiMsg) ||
                StringUtil.isEmpty(pushMsg.msgType)) {
            CLog.w("This version Don't support to private service");
            return;
        }

        Intent pushReceiverIntent = null;
        // When the property names a loadable class, the broadcast goes explicitly to that class. A
        // missing class is logged and falls back to the plain action below.
        String pushReceiverClass = ProPertiesFileUtil.getString(context, "push_receiver_class");
        if (pushReceiverClass != null) {
            Class innerReceiver;
            try {
                innerReceiver = Class.forName(pushReceiverClass);
                pushReceiverIntent = new Intent(context, innerReceiver).putExtras(bundle);
                pushReceiverIntent.setAction("com.tms.sdk.push");
            } catch (ClassNotFoundException e) {
                CLog.e(e.getMessage());
            }
        }

        if (pushReceiverIntent == null) {
            pushReceiverIntent = new Intent("com.tms.sdk.push").putExtras(bundle);
        }
        // The category and package limit the broadcast to receivers in this app. It is sent before
        // the duplicate check, so a repeated message ID still reaches the app receiver but is not
        // stored or shown again.
        pushReceiverIntent.addCategory(context.getPackageName());
        pushReceiverIntent.setPackage(context.getPackageName());
        context.sendBroadcast(pushReceiverIntent);


        {
            //MESSAGE RECEIVED
            TMSDB tmsDB = TMSDB.getInstance(context);

            //동일 MSG_ID 는 쌓지 않음
            Msg msg = tmsDB.selectMsgWhereMsgId(pushMsg.msgId);
            // A message ID already in the database ends handling here, so the same push coming
            // over two channels is shown only once.
            if (msg != null && msg.msgId.equals(pushMsg.msgId)) {
                //이미 저장되어있는 MSG_ID
                CLog.i("already exist msg");
                return;
            }

            // Only the ID is taken from the push; the read flag, delete flag, group code and
            // expiry are fixed values for every received message.
            msg = new Msg();
            msg.readYn = "N";
            msg.delYn = "N";
            msg.msgGrpCd = "999999";
            msg.expireDate = "0";
            msg.msgId = pushMsg.msgId;
            tmsDB.insertMsg(msg);
        }

        CLog.i("NOTI FLAG : " + DataKeyUtil.getDBKey(context, "noti_flag"));
        // A noti_flag of "Y" or empty allows the notification. The popup is checked only inside
        // this branch, so turning notifications off also stops popups.
        if ("Y".equals(DataKeyUtil.getDBKey(context, "noti_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "noti_flag"))) {
            showNotification(context, bundle);

            CLog.i("ALERT FLAG : " + DataKeyUtil.getDBKey(context, "alert_flag"));
            if ("Y".equals(DataKeyUtil.getDBKey(context, "alert_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "alert_flag"))) {
                showPopup(context, bundle);
            }
        }
    }

    private synchronized void showNotification(Context context, Bundle bundle) {
        CLog.i("showNotification");
        CLog.i("Push Image State ->" + mbPushImage);

        // True only after a successful image download on this instance; otherwise the text builder
        // is used.
        if (mbPushImage) {
            showNotificationImageStyle(context, bundle);
        } else {
            showNotificationTextStyle(context, bundle);
        }
    }

    //- PUSH MSG  Text
    @SuppressLint("InlinedApi")
    private synchronized void showNotificationTextStyle(Context context, Bundle bundle) {
        CLog.i("showNotificationTextStyle");
        PushMsg pushMsg = new PushMsg(bundle);
        NotificationCompat.Builder notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved channel ID defaults to "0". createNotiChannel may return a different ID when
        // it has to rebuild the channel.
        String channelStringKey = DataKeyUtil.getDBKey(context, "noti_channel_id");

        if (StringUtil.isEmpty(channelStringKey)) {
            channelStringKey = "0";
        }

        // Channels are used only when both the device and the app's target SDK are above N_MR1.
        // Otherwise the builder without a channel is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && TMSUtil.getTargetVersion(context) > Build.VERSION_CODES.N_MR1) {
            String channelId = createNotiChannel(context, notificationManager, channelStringKey);
            notification = new NotificationCompat.Builder(context, channelId);
        } else {
            notification = new NotificationCompat.Builder(context);
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        // Sound is set only in normal ringer mode and when ring_flag is "Y" or empty. A positive
        // resource ID becomes an android.resource URI; otherwise the default notification sound is
        // used. On channel-based versions the channel's own sound applies.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
                try {
                    int notiSound = TMSUtil.getNotiSound(context);
                    CLog.d("notiSound : " + notiSound);

                    if (notiSound > 0) {
                        Uri soundPath = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
                        notification.setSound(soundPath);
                    } else {
                        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                } catch (Exception e) {
                    CLog.e(e.getMessage());
                }
            } else {
                CLog.d("ring flag N");
            }
        }

        // Both PendingIntents go to this receiver with BADGE_UPDATE_ACTION, so a click forwards
        // the extras and lowers the badge, and a swipe only lowers it.
        notification.setContentIntent(makePendingIntent(context, bundle, BADGE_UPDATE_TYPE_CLICKED));
        notification.setDeleteIntent(makePendingIntent(context, bundle, BADGE_UPDATE_TYPE_CANCELED));
        // Auto-cancel removes the notification on click. The content intent still fires, so the
        // badge is lowered once by the click handler.
        notification.setAutoCancel(true);
        notification.setContentTitle(pushMsg.notiTitle);
        notification.setContentText(pushMsg.notiMsg);
        notification.setTicker(pushMsg.notiMsg);

        notification.setLights(1, 1000, 2000);
        notification.setPriority(NotificationCompat.PRIORITY_MAX);

        int smallIconId = TMSUtil.getIconId(context);
        int largeIconId = 0;
        // The large icon and accent colour are read only on Lollipop and later; below that
        // largeIconId stays 0 and no large icon is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            largeIconId = TMSUtil.getLargeIconId(context);
            String colorString = TMSUtil.getNotiBackColor(context);
            if (colorString != null) {
                notification.setColor(Color.parseColor(colorString));
            }
        }
        CLog.i("small icon :" + smallIconId);
        // Icons are applied only for positive resource IDs, so an ID of 0 leaves the builder's
        // default.
        if (smallIconId > 0) {
            notification.setSmallIcon(smallIconId);
        }
        CLog.i("large icon :" + largeIconId);
        if (largeIconId > 0) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
            notification.setLargeIcon(largeIcon);
        }

        // Vibration uses the system default pattern when vibe_flag is "Y" or empty.
        if ("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))) {
            notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            CLog.d("vibe flag Y");
        } else {
            CLog.d("vibe flag N");
        }

        CLog.i("BIG_TEXT MODE : " + ProPertiesFileUtil.getString(context, "big_text_mode"));
        // Big-text mode expands the same title and message so long text is not cut off when the
        // notification is expanded.
        if ("Y".equals(ProPertiesFileUtil.getString(context, "big_text_mode"))) {
            NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle(notification);
            bigtext.setBigContentTitle(pushMsg.notiTitle);
            bigtext.bigText(pushMsg.notiMsg);
            notification.setStyle(bigtext);
        }

        // With grouping set to "N", all earlier notifications, including any summary, are
        // cancelled so only the newest shows. Any other value groups them on versions above N and
        // refreshes the summary.
        if ("N".equals(ProPertiesFileUtil.getString(context, "noti_group_flag"))) {
            notificationManager.cancelAll();
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                notification.setGroup(NOTIFICATION_GROUP);
                // The summary is worked out from notifications already showing, before this one is
                // posted. With one earlier notification the summary is cancelled; with two, a
                // summary listing both is posted.
                updateNotificationSummary(context, notificationManager);
            }
        }

        // increase the badge count and update to launcher icon badge.
        increaseBadgeCount(context, notification, prefs);

        // Each push gets a new time-based ID, so new notifications are added instead of replacing
        // earlier ones.
        notificationManager.notify(getNotificationId(), notification.build());
    }

    //- PUSH MSG  Image
    @SuppressLint("NewApi")
    private synchronized void showNotificationImageStyle(Context context, Bundle bundle) {
        int ring_mode = -1;

        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        // The ringer mode is read once, and the sound choice below uses that stored value.
        ring_mode = audioManager.getRingerMode();
        CLog.i("showNotificationImageStyle");
        PushMsg pushMsg = new PushMsg(bundle);
        NotificationCompat.Builder notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelStringKey = DataKeyUtil.getDBKey(context, "noti_channel_id");

        if (StringUtil.isEmpty(channelStringKey)) {
            channelStringKey = "0";
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && TMSUtil.getTargetVersion(context) > Build.VERSION_CODES.N_MR1) {
            String channelId = createNotiChannel(context, notificationManager, channelStringKey);
            notification = new NotificationCompat.Builder(context, channelId);
        } else {
            notification = new NotificationCompat.Builder(context);
        }

        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        if (ring_mode == AudioManager.RINGER_MODE_NORMAL) {
            if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                    StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
                try {
                    int notiSound = TMSUtil.getNotiSound(context);

                    CLog.d("notiSound : " + notiSound);


                    if (notiSound > 0) {
                        Uri soundPath = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
                        notification.setSound(soundPath);
                    } else {
                        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                } catch (Exception e) {
                    CLog.e(e.getMessage());
                }
            } else {
                CLog.d("ring flag N");
            }
        }


        // An app-configured expanded message, when present, replaces the push text in strNotiMsg;
        // otherwise the push's own message is used.
        String strNotiMsg = TMSUtil.getBigNotiContextMsg(context);
        if (StringUtil.isEmpty(strNotiMsg)) {
            strNotiMsg = pushMsg.notiMsg;
        } else {
            strNotiMsg = TMSUtil.getBigNotiContextMsg(context);
        }


        // Same click and dismiss wiring as the text style, so image notifications update the badge
        // the same way.
        notification.setContentIntent(makePendingIntent(context, bundle, BADGE_UPDATE_TYPE_CLICKED));
        notification.setDeleteIntent(makePendingIntent(context, bundle, BADGE_UPDATE_TYPE_CANCELED));
        notification.setAutoCancel(true);
        notification.setContentTitle(pushMsg.notiTitle);
        notification.setContentText(pushMsg.notiMsg);
        notification.setTicker(pushMsg.notiMsg);

        // Unlike the text style, the light colour here is the platform's green constant.
        notification.setLights(Color.GREEN, 1000, 2000);
        notification.setPriority(NotificationCompat.PRIORITY_MAX);

        int smallIconId = TMSUtil.getIconId(context);
        int largeIconId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            largeIconId = TMSUtil.getLargeIconId(context);
            String colorString = TMSUtil.getNotiBackColor(context);
            if (colorString != null) {
                notification.setColor(Color.parseColor(colorString));
            }
        }

        CLog.i("small icon :" + smallIconId);
        if (smallIconId > 0) {
            notification.setSmallIcon(smallIconId);
        }

        CLog.i("large icon :" + largeIconId);
        if (largeIconId > 0) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
            notification.setLargeIcon(largeIcon);
        }

        if ("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))) {
            notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            CLog.d("vibe flag Y");
        } else {
            CLog.d("vibe flag N");
        }

        // A null bitmap is only logged, and the big-picture style is still built with it.
        if (mPushImage == null) {
            CLog.e("mPushImage is null");
        }
        // The expanded view shows the downloaded image with the push title, and the message as
        // summary text.
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle(notification);
        bigPicture.bigPicture(mPushImage);
        bigPicture.setBigContentTitle(pushMsg.notiTitle);
        bigPicture.setSummaryText(pushMsg.notiMsg);
        notification.setStyle(bigPicture);

        // The grouping and summary handling are the same as in the text style.
        if ("N".equals(ProPertiesFileUtil.getString(context, "noti_group_flag"))) {
            notificationManager.cancelAll();
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                notification.setGroup(NOTIFICATION_GROUP);
                updateNotificationSummary(context, notificationManager);
            }
        }

        // The badge goes up before build so a number set on the builder appears on this
        // notification.
        increaseBadgeCount(context, notification, prefs);
        notificationManager.notify(getNotificationId(), notification.build());
    }

    // Android 8.0 or above required
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotiChannel(Context context, NotificationManager notificationManager, String currentChannelString) {
        NotificationChannel notichannelSaved = notificationManager.getNotificationChannel(currentChannelString);
        boolean isShowBadge;
        boolean isEnableVibe;
        boolean isPlaySound;

        // The badge setting comes from the properties file. Sound and vibration come from stored
        // flags, and an empty flag counts as on.
        isShowBadge = "Y".equals(ProPertiesFileUtil.getString(context, "noti_o_badge"));
        isPlaySound = "Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"));
        isEnableVibe = "Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"));
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        am.getRingerMode();

        CLog.d("AppSetting isShowBadge " + ProPertiesFileUtil.getString(context, "noti_o_badge") +
                " isPlaySound " + DataKeyUtil.getDBKey(context, "ring_flag") +
                " isEnableVibe " + DataKeyUtil.getDBKey(context, "vibe_flag") +
                " isGroup " + ProPertiesFileUtil.getString(context, "noti_group_flag"));

        // No channel under this ID yet, so it is created with the current settings and the same ID
        // is returned.
        if (notichannelSaved == null) {
            CLog.d("notification initialized");

            NotificationChannel channel = new NotificationChannel(currentChannelString, TMSUtil.getApplicationName(context), NotificationManager.IMPORTANCE_HIGH);
            //- 채널에 설정을 적용하려는 경우 여기서 적용
            //- Badge
            channel.setShowBadge(isShowBadge);

            //- Vibration
            channel.enableVibration(isEnableVibe);
            //- Led Light
            channel.enableLights(true);
            channel.setLightColor(1);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            if (isEnableVibe) {
                // Two 1000 ms entries: the vibrator waits one second, then vibrates for one
                // second.
                long[] vibrationPattern = new long[]{1000, 1000};
                channel.setVibrationPattern(vibrationPattern);
            }

            //- Sound
            if (isPlaySound) {
                Uri notiSound;
                try {
                    int notiSoundInt = TMSUtil.getNotiSound(context);
                    if (notiSoundInt > 0) {
                        notiSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSoundInt);
                        CLog.d("notiSound " + notiSoundInt + " uri " + notiSound.toString());
                    } else {
                        // The exception only sends control to the catch block, which picks the
                        // default notification sound when no custom resource ID is set.
                        throw new Exception("default ringtone is set");
                    }
                } catch(Exception e) {
                    notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                AudioAttributes audioAttributes = new
                        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                channel.setSound(notiSound, audioAttributes);
                CLog.d("setChannelSound ring with initialize notichannel");

            } else {
                // A null sound makes the channel silent, which matches a ring_flag of "N".
                channel.setSound(null, null);
                CLog.d("setChannelSound muted with initialize notichannel");

            }

            notificationManager.createNotificationChannel(channel);

            return currentChannelString;


        } else {
            CLog.d("notification is exist");
            boolean chSetShowBadge;
            boolean chSetEnableVibe;
            boolean chSetPlaySound;

            chSetShowBadge = notichannelSaved.canShowBadge();
            Uri chNotiUri = notichannelSaved.getSound();
            // Sound counts as on whenever the channel has any sound URI. The custom URI worked out
            // here is only logged, so a change of sound file alone never rebuilds the channel.
            if (chNotiUri != null) {
                chSetPlaySound = true;
                int notiSoundInt = TMSUtil.getNotiSound(context);
                Uri notiSound;
                if (notiSoundInt > 0) {
                    notiSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSoundInt);
                } else {
                    notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                CLog.d("channel : " + notichannelSaved.getSound().toString() + " set : " + notiSound.toString());
            } else {
                chSetPlaySound = false;
            }
            chSetEnableVibe = notichannelSaved.shouldVibrate();
            CLog.d("ChannelSetting isShowBadge " + (chSetShowBadge ? "Y":"N") +
                    " isPlaySound " + (chSetPlaySound ? "Y":"N") +
                    " isEnableVibe " + (chSetEnableVibe ? "Y":"N"));

            // The app cannot change these settings on an existing channel, so any difference in
            // badge, sound or vibration leads to a rebuild under a new ID.
            if (isShowBadge != chSetShowBadge || isPlaySound != chSetPlaySound || isEnableVibe != chSetEnableVibe) {
                CLog.d("notification setting is not matched");

                // 설정이 바뀐 경우 기존 채널을 모두 지우고 새 ID 로 채널을 다시 만듦
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                // Every channel and channel group of the app is deleted, not only the one last
                // used, so only the rebuilt channel is left.
                for (NotificationChannel c : channels) {
                    notificationManager.deleteNotificationChannel(c.getId());
                }

                List<NotificationChannelGroup> channelGroups = notificationManager.getNotificationChannelGroups();
                for (NotificationChannelGroup g : channelGroups) {
                    notificationManager.deleteNotificationChannelGroup(g.getId());
                }

                int currentChannelInt;
                try {
                    // Worked example: stored ID "0" with ring_flag changed to "N", so the channel
                    // has a sound but none is wanted. The parse gives 0 and the new ID is "1". A
                    // non-numeric ID parses to 0 as well and also becomes "1".
                    currentChannelInt = Integer.parseInt(currentChannelString);
                } catch (Exception e) {
                    currentChannelInt = 0;
                    CLog.d("currentChannel parsing " + e.getMessage());
                }

                currentChannelString = currentChannelInt + 1 + "";
                CLog.d("newchannelString : " + currentChannelString);

                NotificationChannel channel = new NotificationChannel(currentChannelString, TMSUtil.getApplicationName(context), NotificationManager.IMPORTANCE_HIGH);

                //- 채널에 설정을 적용하려는 경우 여기서 적용
                //- Led Light
                channel.enableLights(true);
                //- Badge
                channel.setShowBadge(isShowBadge);

                //- Vibration
                channel.enableVibration(isEnableVibe);
                channel.setLightColor(1);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                if (isEnableVibe) {
                    long[] vibrationPattern = new long[]{1000, 1000};
                    channel.setVibrationPattern(vibrationPattern);
                }

                //- Sound
                if (isPlaySound) {
                    Uri notiSound;
                    try {
                        int notiSoundInt = TMSUtil.getNotiSound(context);
                        if (notiSoundInt > 0) {
                            notiSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSoundInt);
                            CLog.d("notiSound " + notiSoundInt + " uri " + notiSound.toString());
                        } else {
                            throw new Exception("default ringtone is set");
                        }
                    } catch(Exception e) {
                        notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        CLog.e(e.getMessage());
                    }
                    AudioAttributes audioAttributes = new
                            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    channel.setSound(notiSound, audioAttributes);
                    CLog.d("setChannelSound ring with initialize notichannel");

                } else {
                    channel.setSound(null, null);
                    CLog.d("setChannelSound muted with initialize notichannel");

                }

                // The new ID is saved before the channel is created, so the next push looks up
                // this channel and does not compare against the deleted one.
                DataKeyUtil.setDBKey(context, "noti_channel_id", currentChannelString);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Returns the original ID when the channel matched, or the incremented ID after a rebuild.
        return currentChannelString;
    }

    private PendingIntent makePendingIntent(Context context, Bundle bundle, int broadcastType) {
        // An explicit intent back to this receiver, so clicks and dismissals always reach the
        // badge branch of onReceive.
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(BADGE_UPDATE_ACTION);
        intent.putExtras(bundle);
        intent.putExtra(BADGE_UPDATE_TYPE, broadcastType);

        // The request code hashes the message ID and type. For message "A", the click uses "A_2"
        // and the dismiss uses "A_1", so the two get separate PendingIntents, and
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        int requestCode = (new PushMsg(bundle).msgId + "_" + broadcastType).hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void broadcastToPushNotiReceiver(Context context, Bundle bundle) {
        // The action defaults to "com.tms.sdk.notification" when the property is missing.
        String pushNotiReceiver = ProPertiesFileUtil.getString(context, "noti_receiver");
        if (pushNotiReceiver == null) {
            pushNotiReceiver = "com.tms.sdk.notification";
        }

        String pushNotiReceiverClass = ProPertiesFileUtil.getString(context, "noti_receiver_class");
        Intent innerIntent = null;
        if (pushNotiReceiverClass != null) {
            Class innerReceiver;
            try {
                // When the configured class loads, the intent targets it directly and carries the
                // action. If it cannot be loaded, the action-only intent below is used.
                innerReceiver = Class.forName(pushNotiReceiverClass);
                innerIntent = new Intent(context, innerReceiver).putExtras(bundle);
                if (pushNotiReceiver != null) {
                    innerIntent.setAction(pushNotiReceiver);
                }
            } catch (ClassNotFoundException e) {
                CLog.e(e.getMessage());
            }
        }

        if (innerIntent == null) {
            CLog.d("innerIntent == null");
            if (pushNotiReceiver == null) {
                pushNotiReceiver = "com.tms.sdk.notification";
            }
            // The fallback is an action broadcast limited to this app's package, so receivers in
            // other apps do not get it.
            innerIntent = new Intent(pushNotiReceiver).putExtras(bundle);
            innerIntent.setPackage(context.getPackageName());
        }

        context.sendBroadcast(innerIntent);
    }

    //---- TOAST / POPUP 관련
    private synchronized void showPopup(Context context, Bundle bundle) {

        try {
            PushMsg pushMsg = new PushMsg(bundle);

            // msgType is never null here because onMessage returns when it is empty. A "T" message
            // in toast mode shows a short toast instead of an activity.
            if (TMSUtil.getNotiOrPopup(context) && pushMsg.msgType.equals("T")) {

                Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();

            } else {
                String pushPopupActivity = ProPertiesFileUtil.getString(context, "push_popup_activity");

                // No popup activity set in the properties means no popup for non-toast messages.
                if (StringUtil.isEmpty(pushPopupActivity)) {
                    return;
                }


                Class popupClass;
                try {
                    popupClass = Class.forName(pushPopupActivity);
                } catch (ClassNotFoundException e) {
                    CLog.e(e.getMessage());
                    // A class name that cannot be loaded falls back to the SDK's own
                    // PushPopupActivity.
                    popupClass = PushPopupActivity.class;
                }

                CLog.i("pushPopupActivity :" + pushPopupActivity);


                Intent pushPopupIntent = new Intent(context, popupClass);
                // NEW_TASK is needed to start an activity from a receiver context. NO_HISTORY and
                // NO_ANIMATION keep the popup out of the back stack and show it at once.
                pushPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                pushPopupIntent.putExtras(bundle);

                // With the popup-activity option on, the popup starts only when isOtherApp finds
                // an allowed foreground app; otherwise it always starts.
                if (TMSUtil.getPopupActivity(context)) {
                    if (isOtherApp(context)) {
                        context.startActivity(pushPopupIntent);
                    }
                } else {
                    context.startActivity(pushPopupIntent);
                }
            }
        } catch (Exception e) {
            // Any failure while building or starting the popup is logged, so notification handling
            // is not broken by it.
            CLog.e(e.getMessage());
        }
    }

    @SuppressLint("DefaultLocale")
    private boolean isOtherApp(Context context) {
        boolean isLoked;


        KeyguardManager KM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Pie and later use isKeyguardLocked; older versions use inKeyguardRestrictedInputMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isLoked = KM.isKeyguardLocked();
            if (isLoked) {
                CLog.d("screen is locked");
            } else {
                CLog.d("screen is unlocked");
            }
        } else {
            isLoked = KM.inKeyguardRestrictedInputMode();
            if (isLoked) {
                CLog.d("screen is locked");
            } else {
                CLog.d("screen is unlocked");
            }
        }

        if (!isLoked) {
            ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            String top = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Field processStateField = null;

                // 숨겨진 processState 필드로 최상위 프로세스를 찾음
                try {
                    // processState is not public, so it is reached by reflection to tell the top
                    // process apart from other foreground processes.
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (NoSuchFieldException e) {
                    CLog.e(e.getMessage());
                }
                List<ActivityManager.RunningAppProcessInfo> services = m.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo foregroundProcess = null;
                // Scans for the first process that has foreground importance and the top process
                // state; if none is found, top stays empty and the checks below all fail.
                for (ActivityManager.RunningAppProcessInfo process : services) {
                    if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        continue;
                    }
                    Integer state = null;
                    try {
                        state = processStateField.getInt(process);
                    } catch (IllegalAccessException e) {
                        CLog.e(e.getMessage());
                    } catch (IllegalArgumentException e) {
                        CLog.e(e.getMessage());
                    }
                    // 2 : PROCESS_STATE_TOP
                    if (state != null && state == 2) {
                        foregroundProcess = process;
                        break;
                    }
                }
                if (foregroundProcess != null) {
                    top = foregroundProcess.processName;
                }

            } else {
                // Before Lollipop, the package of the first running task's top activity is used.
                @SuppressWarnings("deprecation")
                ComponentName componentInfo = m.getRunningTasks(10).get(0).topActivity;
                top = componentInfo.getPackageName();
            }

            CLog.e("TOP Activity : " + top);

            // With push_popup_showing_flag "Y", the popup may appear over any process whose name
            // contains "launcher" or "locker", over three fixed package names, or over this app.
            // Otherwise it may appear only over this app.
            boolean isShow = "Y".equals(ProPertiesFileUtil.getString(context, "push_popup_showing_flag"));

            if (isShow) {
                if (top.toLowerCase().indexOf("launcher") != -1 || top.toLowerCase().indexOf("locker") != -1 ||
                        top.equals("com.google.android.googlequicksearchbox") ||
                        top.equals("com.cashslide") ||
                        top.equals("com.kakao.home") ||
                        top.equals(context.getPackageName()))
                    return true;
            } else {
                if (top.equals(context.getPackageName()))
                    return true;
            }
        }

        return false;
    }

    private boolean isImagePush(Bundle bundle) {
        try {
            if (PhoneState.isNotificationNewStyle()) {
                String strPushImg = bundle.getString("notiImg");
                CLog.i("notiImg:" + strPushImg);
                if (strPushImg == null || "".equals(strPushImg) || strPushImg.indexOf("http") == -1) {
                    throw new Exception("no image type");
                }
                return true;
            } else {
                throw new Exception("wrong os version");
            }
        } catch (Exception ex) {
            CLog.e("isImagePush:" + ex.getMessage());
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void updateNotificationSummary(Context context, NotificationManager notificationManager) {
        String multiMessage = "새로운 메시지가 있습니다";
        int smallIconId = 0;
        int largeIconId = 0;

        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        int length = activeNotifications.length;

        // 요약 노티피케이션은 개수에서 제외
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            // Worked example: three active notifications, one of them the summary, give a length
            // of 2, so the summary is posted again with two lines.
            if (statusBarNotification.getId() == NOTIFICATION_SUMMARY_ID) {
                length--;
            }
        }


        if (length > 1) {
            NotificationCompat.Builder summaryBuilder;

            String channelStringKey = DataKeyUtil.getDBKey(context, "noti_channel_id");
            if (StringUtil.isEmpty(channelStringKey)) {
                channelStringKey = "0";
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && TMSUtil.getTargetVersion(context) > Build.VERSION_CODES.N_MR1) {
                String channelId = createNotiChannel(context, notificationManager, channelStringKey);
                summaryBuilder = new NotificationCompat.Builder(context, channelId);

            } else {
                summaryBuilder = new NotificationCompat.Builder(context);
            }

            // Minimum priority keeps the summary from alerting on its own. setGroupSummary marks
            // it as the header of the group.
            summaryBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(TMSUtil.getApplicationName(context))
                    .setContentText(multiMessage)
                    .setGroup(NOTIFICATION_GROUP)
                    .setGroupSummary(true);

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() != NOTIFICATION_SUMMARY_ID) {
                    // Each line is the ticker text of an active push, which both builders set to
                    // the push message.
                    style.addLine(statusBarNotification.getNotification().tickerText);
                }
            }
            summaryBuilder.setStyle(style);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smallIconId = TMSUtil.getIconId(context);
                largeIconId = TMSUtil.getLargeIconId(context);
                String colorString = TMSUtil.getNotiBackColor(context);
                if (colorString != null) {
                    summaryBuilder.setColor(Color.parseColor(colorString));
                }
            } else {
                // In this branch the large-icon resource is used as the small icon and no large
                // icon is set.
                smallIconId = TMSUtil.getLargeIconId(context);
            }

            CLog.i("small icon :" + smallIconId);
            if (smallIconId > 0) {
                summaryBuilder.setSmallIcon(smallIconId);
            }

            CLog.i("large icon :" + largeIconId);
            if (largeIconId > 0) {
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
                summaryBuilder.setLargeIcon(largeIcon);
            }

            // Reusing the fixed ID replaces the earlier summary in place rather than adding
            // another one.
            notificationManager.notify(NOTIFICATION_SUMMARY_ID, summaryBuilder.build());
        } else {
            notificationManager.cancel(NOTIFICATION_SUMMARY_ID);
        }
    }

    public int getNotificationId() { //- ID값은 Integer형임
        // The remainder keeps the ID a non-negative int; for example, 2147483650 ms gives 3. Two
        // pushes in the same millisecond share an ID, and the later one replaces the earlier.
        return (int)(System.currentTimeMillis() % Integer.MAX_VALUE) ;
    }

    /**-
     * 현재 단말기의 백그라운드 런처의 아이콘 뱃지 카운트 증가.
     * 만일 아이콘 뱃지를 지원하지 않는 런처 사용 시에는 노티피케이션에만 번호가 증가.
     * @param context
     * @param builder
     * @param prefs
     */
    private void increaseBadgeCount(Context context, NotificationCompat.Builder builder, Prefs prefs) {
        // Above N_MR1 this returns at once and the stored count is left alone; on those versions
        // the channel's badge setting is used instead.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) return;

        // The count lives in Prefs under pref_badge_count, so it is kept across receiver instances
        // and process restarts.
        int currentBadgeCount = prefs.getInt("pref_badge_count", BADGE_BEGINNING_NUMBER);
        currentBadgeCount = currentBadgeCount + 1;
        prefs.putInt("pref_badge_count", currentBadgeCount);
        // The builder is passed so the notification's own number can be set as well as the
        // launcher badge.
        updateNotificationBadge(context, builder, currentBadgeCount);
    }

    /**-
     * 현재 단말기의 백그라운드 런처의 아이콘 뱃지 카운트 감수.
     * 만일 아이콘 뱃지를 지원하지 않는 런처 사용 시에는 노티피케이션에만 번호가 감수.
     * Noti에서 제거된 수 만큼, 감수시킴
     * @param context
     * @param prefs
     */
    private void decreaseBadgeCount(Context context, Prefs prefs) {
        // Has the same version limit as increaseBadgeCount, so dismissals on channel-based
        // versions do not change the stored count.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) return;

        int currentBadgeCount = prefs.getInt("pref_badge_count", BADGE_BEGINNING_NUMBER);
        // The count never goes below zero: 3 becomes 2, and 0 stays 0 even after more dismissals.
        if (currentBadgeCount > BADGE_BEGINNING_NUMBER) {
            currentBadgeCount--;
        } else {
            currentBadgeCount = BADGE_BEGINNING_NUMBER;
        }
        prefs.putInt("pref_badge_count", currentBadgeCount);
        // No builder is passed, because a lowered count only updates the launcher badge and not a
        // notification.
        updateNotificationBadge(context, null, currentBadgeCount);
    }

    /**
     * Unlike increase and decrease, this has no version check, so it resets the count and sends
     * the broadcast on every version.
     */
    private void clearBadgeCount(Context context, Prefs prefs) {
        prefs.putInt("pref_badge_count", BADGE_BEGINNING_NUMBER);
        updateNotificationBadge(context, null, BADGE_BEGINNING_NUMBER);
    }

    private void updateNotificationBadge(Context context, NotificationCompat.Builder builder, int badgeCount) {
        // Badges need the noti_o_badge property set to "Y". When it is off, a count of 0 is sent,
        // so any earlier launcher badge is cleared.
        boolean isShowBadge = "Y".equals(ProPertiesFileUtil.getString(context, "noti_o_badge"));
        boolean isGroup;
        boolean setNumber = false;
        boolean setBadgeCount = false;

        if (isShowBadge) {
            // The notification number is set only when noti_group_flag is not "Y". An empty value
            // counts as not grouped here, while the builders treat an empty value as grouped.
            isGroup = "Y".equals(ProPertiesFileUtil.getString(context, "noti_group_flag"));
            setBadgeCount = true;
            if (!isGroup) {
                setNumber = true;
            }
        }

        if (setNumber && builder != null) {
            builder.setNumber(badgeCount);
        }

        if (setBadgeCount == false) {
            badgeCount = 0;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent launchingIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no component to name in the broadcast, so no badge
        // update is sent.
        if (launchingIntent == null) return;
        ComponentName componentName = launchingIntent.getComponent();


        // The badge broadcast names the package and launcher class with the new count. Only
        // launchers that register a receiver for this action respond.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        intent.putExtra("badge_count", badgeCount);

        CLog.d("badge : " + badgeCount + " package : " + componentName.getPackageName() + " class : " + componentName.getClassName());

        //quarry the acceptable Broadcast receivers form Android
        List<ResolveInfo> infoList = context.getPackageManager().queryBroadcastReceivers(intent, 0);

        //Iterate through the broadcast receivers which are abale to update the badge
        if (infoList.size() > 0) {
            for (ResolveInfo info : infoList) {

                // Each receiver gets its own copy addressed with setPackage to that ResolveInfo's
                // resolvePackageName.
                Intent specificIntent = new Intent(intent);

                if (info != null) {
                    specificIntent.setPackage(info.resolvePackageName);
                    context.sendBroadcast(specificIntent);
                }
            }
        }
    }

    /**-
     * 모든 노티피케이션을 제거하고 뱃지 카운트를 초기화
     * @param context
     */
    public void sendGoBackNotification(Context context) {
        // Cancels every notification of the app, including the group summary, then sets the badge
        // count and launcher badge to zero.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Uses the prefs field, so it relies on onReceive having set it first on this instance.
        prefs.putInt("pref_badge_count", BADGE_BEGINNING_NUMBER);
        updateNotificationBadge(context, null, BADGE_BEGINNING_NUMBER);
    }
}
