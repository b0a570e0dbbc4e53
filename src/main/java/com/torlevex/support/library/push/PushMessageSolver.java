/*
 * Turns a received push Intent into a posted notification and an optional popup dialog, following
 * the user's sound, vibration and quiet-hours settings. One shared instance holds the parsed push
 * fields. getNotiData fills them from the intent extras named in SCHEMA_KEY and from the stored
 * preferences, and it must run before isPopUp or any notification method, because those read the
 * fields. Each notification method builds one style or custom layout from the fields and attaches
 * a tap PendingIntent for the given activity, keyed by the push's noti_id. It then settles sound
 * and vibration and posts under that same id. From Android O sound and vibration are chosen by
 * moving the builder to one of four channels whose settings match the decision; below O they are
 * set on the builder itself.
 */
package com.torlevex.support.library.push;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torlevex.support.library.R;
import com.torlevex.support.library.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * schema 값에 따라 통합 알람을 구성하고 값에 따라 사운드, 진동 여부 결정, 팝업 조건에 따를 팝업 확인
 */

@SuppressWarnings({"WeakerAccess", "CaughtExceptionImmediatelyRethrown", "FieldCanBeLocal"})
class PushMessageSolver {

    // Passed to setDefaults, this replaces every default flag with vibration alone, so any earlier
    // setDefaults value is dropped.
    private static final int DEFAULT_VIBRATE = NotificationCompat.DEFAULT_VIBRATE;
    // Created once by getInstance and then reused for every push, so all fields below are shared
    // state that each getNotiData call overwrites.
    @SuppressLint("StaticFieldLeak")
    private static PushMessageSolver instance;//인스턴스 생성
    public Context mContext;
    // Parsed push fields. getNotiData assigns each one straight from its extra, so an absent extra
    // leaves the field null; only MUTE and NOTI_ID are given a fallback of "0".
    private String TICKER = "";
    public String TITLE = "";
    public String MESSAGE = "";
    private String BANNERIMG = "";
    private String EXTENSIONICON = "";
    String TYPE = "";
    private String ISPOPUP = "";
    public String POPTYPE = "";
    public String POPIMG = "";
    // These start as "0", clear() empties them and getNotiData may leave them null.
    // Color.parseColor throws on all three of those values, so the custom layouts then use their
    // fallback colors.
    private String TITLECOLOR = "0";
    private String CONTENTSCOLOR = "0";
    private String BACKCOLOR = "0";
    // Kept as text for toString. The notification id actually used is read again from the intent
    // by getNotiId, not taken from this field.
    private String NOTI_ID = "";
    // "1" means muted. It suppresses the custom sound and clears builder defaults in
    // soundAndvibrate, and it picks a silent channel in setSoundChannel.
    private String MUTE = "";

    // User preferences compared against "1" later on. They are set only in getNotiData, so they
    // are null until the first push has been parsed.
    private String ISGETPOPUPWHENUSE, ISVIBTAIE, ISSOUND, ISSLEEPMODE;

    // Holds only until the constructor replaces it with AndroidUtil.resourceToUri for the same raw
    // resource.
    private Uri SOUNDURI = Uri.parse("android.resource://com.torlevex.momsdiary/" + R.raw.moms);

    // The context is used only to resolve the sound URI. Later contexts passed to getInstance
    // never reach here.
    private PushMessageSolver(Context context) {
        SOUNDURI = AndroidUtil.resourceToUri(context, R.raw.moms);
    }

    /**
     * 메시지 수신 시 서버에서 온 스키마 값을 받아와 인텐트를 통한 노티 데이터 획득
     * 해당 값은 메시지를 출력할 때 사용한다.
     *
     * @param context .
     * @param intent  푸시 데이터
     */
    void getNotiData(Context context, Intent intent) {

        clear();

        //아래부터 요청해서 받은 값들 전부 추출
        TICKER = intent.getStringExtra(SCHEMA_KEY.TICKER);
        TITLE = intent.getStringExtra(SCHEMA_KEY.TITLE);
        MESSAGE = intent.getStringExtra(SCHEMA_KEY.MESSAGE);
        BANNERIMG = intent.getStringExtra(SCHEMA_KEY.BANNERIMG);
        EXTENSIONICON = intent.getStringExtra(SCHEMA_KEY.EXTENSIONICON);
        TYPE = intent.getStringExtra(SCHEMA_KEY.TYPE);
        ISPOPUP = intent.getStringExtra(SCHEMA_KEY.ISPOPUP);
        POPTYPE = intent.getStringExtra(SCHEMA_KEY.POPTYPE);
        POPIMG = intent.getStringExtra(SCHEMA_KEY.POPIMG);
        TITLECOLOR = intent.getStringExtra(SCHEMA_KEY.TITLECOLOR);
        CONTENTSCOLOR = intent.getStringExtra(SCHEMA_KEY.CONTENTSCOLOR);
        BACKCOLOR = intent.getStringExtra(SCHEMA_KEY.BACKCOLOR);
        MUTE = intent.getStringExtra(SCHEMA_KEY.MUTE);
        // Absent or empty becomes "0", so the MUTE.equals calls in the sound code never see null.
        if (MUTE == null || MUTE.equals("")) {
            MUTE = "0";
        }
        // Same fallback as getNotiId: a missing or empty noti_id is stored as "0".
        if (intent.getStringExtra(SCHEMA_KEY.NOTI_ID) == null || intent.getStringExtra(SCHEMA_KEY.NOTI_ID).equals("")) {
            NOTI_ID = "0";
        } else {
            NOTI_ID = intent.getStringExtra(SCHEMA_KEY.NOTI_ID);
        }

        //사용자가 설정한 값

        ISGETPOPUPWHENUSE = PushSharedPref.get_SETTING_GETPOPUP_WHENUSEPHONE(context);
        // Read again on each push, so a changed setting takes effect from the next message.
        ISVIBTAIE = PushSharedPref.get_SETTING_VIBRATION(context);
        ISSOUND = PushSharedPref.get_SETTING_SOUND(context);
        ISSLEEPMODE = PushSharedPref.get_SETTING_SLEEPMODE(context);

    }

    /**
     * init PushMessageSolver
     */
    public void clear() {
        // Every field becomes empty except MUTE, which is reset to the unmuted value "0" rather
        // than to empty.
        TICKER = "";
        TITLE = "";
        MESSAGE = "";
        BANNERIMG = "";
        EXTENSIONICON = "";
        TYPE = "";
        ISPOPUP = "";
        POPTYPE = "";
        POPIMG = "";
        TITLECOLOR = "";
        CONTENTSCOLOR = "";
        BACKCOLOR = "";
        NOTI_ID = "";
        MUTE = "0";
    }

    @Override
    public String toString() {
        // Lists every parsed push field except MUTE.
        return "push message :-->" + "\n" +
                "noti_ticker" + " : " + TICKER + "\n" +
                "noti_title" + " : " + TITLE + "\n" +
                "noti_message" + " : " + MESSAGE + "\n" +
                "img" + " : " + BANNERIMG + "\n" +
                "ico1" + " : " + EXTENSIONICON + "\n" +
                "type" + " : " + TYPE + "\n" +
                "popup" + " : " + ISPOPUP + "\n" +
                "pop_type" + " : " + POPTYPE + "\n" +
                "pop_img" + " : " + POPIMG + "\n" +
                "title_color" + " : " + TITLECOLOR + "\n" +
                "txt_color" + " : " + CONTENTSCOLOR + "\n" +
                "bg_color" + " : " + BACKCOLOR + "\n" +
                "noti_id" + " : " + NOTI_ID + "\n" +
                "<----------end";
    }

    public static PushMessageSolver getInstance(Context context) {
        // Lazy creation with no locking; the first caller's context fixes SOUNDURI for the life of
        // the instance.
        if (instance == null) {
            instance = new PushMessageSolver(context);
        }
        return instance;
    }

    private void showPopUp(Context context, Intent intent, Class<?> targetActivity) {
        Intent popupIntent = new Intent(context, targetActivity);
        // The push's extras are copied first, so the putExtra calls below overwrite those same
        // keys with the parsed field values.
        popupIntent.putExtras(intent);
        popupIntent.putExtra(SCHEMA_KEY.POPTYPE, POPTYPE);
        popupIntent.putExtra(SCHEMA_KEY.POPIMG, POPIMG);
        popupIntent.putExtra(SCHEMA_KEY.TITLE, TITLE);
        popupIntent.putExtra(SCHEMA_KEY.MESSAGE, MESSAGE);
        popupIntent.putExtra(SCHEMA_KEY.TITLECOLOR, TITLECOLOR);
        popupIntent.putExtra(SCHEMA_KEY.CONTENTSCOLOR, CONTENTSCOLOR);
        // Needed because the caller's context is not necessarily an Activity, and starting an
        // activity from a non-Activity context requires a new task.
        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(popupIntent);
        try {
            // POPTYPE is compared as text against the decimal form of each constant, e.g. TYPE4 +
            // "" gives "4". A null POPTYPE throws here; the outer catch handles it after the popup
            // has already started.
            if (POPTYPE.equals(SCHEMA_NOTI_VALUE.TYPE4 + "") || POPTYPE.equals(SCHEMA_NOTI_VALUE.TYPE5 + "") || POPTYPE.equals(SCHEMA_NOTI_VALUE.TYPE6 + "")) {
                // The task runs once on the Timer's own thread, 3000 ms after scheduling.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //Auto close popup after 3s
                        try {
                            // Closes whichever dialog ACT refers to when the delay ends. If that
                            // reference is null the exception is caught and printed.
                            PushCommonAlarmDialog.ACT.finish();
                            t.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 데이터에 따른 팝업 유무 확인
     *
     * @param context
     */
    void isPopUp(Context context, Intent intent) {
        //if PopUp is showed on, finish it.
        if (PushCommonAlarmDialog.ACT != null) PushCommonAlarmDialog.ACT.finish();

        //if the value is empty or "0", the default value : 3
        if (ISPOPUP != null && ISPOPUP.isEmpty()) {
            // Empty and "0" both become "3", which matches no case in the switch below, so such
            // pushes show no popup. A null value is skipped by the next check.
            ISPOPUP = "3";
        } else if (ISPOPUP != null && ISPOPUP.equals("0")) {
            ISPOPUP = "3";
        }

        // Closing any open popup has to come before this, so a new push never stacks a second
        // dialog over the previous one.
        if (ISPOPUP != null && !ISPOPUP.isEmpty()) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Only 1 and 2 start a dialog and any other number does nothing. A non-numeric value
            // throws NumberFormatException out of this method.
            switch (Integer.valueOf(ISPOPUP)) {
                case 1:
                    Class<?> targetActivity;
                    boolean isShowWhenUsePhone;
                    // Type 1 pops up on a locked screen always, and on an unlocked one only when
                    // the user setting is "1". Example: unlocked with setting "0" shows nothing;
                    // locked shows the lock-screen dialog whatever the setting is.
                    isShowWhenUsePhone = km.inKeyguardRestrictedInputMode() || ISGETPOPUPWHENUSE.equals("1");
                    targetActivity = km.inKeyguardRestrictedInputMode() ? PushAlarmDialogForLockScreen.class : PushAlarmDialog.class;
                    if (isShowWhenUsePhone) {
                        showPopUp(context, intent, targetActivity);
                    }
                    break;
                case 2:
                    // Type 2 always uses the lock-screen dialog, whether or not the device is
                    // locked.
                    showPopUp(context, intent, PushAlarmDialogForLockScreen.class);
                    break;
            }
        }
    }

    /**
     * 기존 기본 노티 보여주기
     * 음소거 여부에 따라  수신한 메세지의 사운드를 보여주거나, 보여주지 않음.
     *
     * @param context
     * @param intent
     */
    void oldNotification(Context context, Intent intent, Class<?> targetActivity) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before notify, so the notification posted below is never among those it removes.
        PushUtil.removeNotiAll(nm);
        int mId = getNotiId(intent);
        // This builder uses a fixed channel id, created here as the other styles create theirs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(getChannelId(), "Notification", NotificationManager.IMPORTANCE_DEFAULT));
        // Starts on the base channel id. On O, setSoundChannel below swaps it for a suffixed id;
        // below O the compat builder does not use channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId());
        // Green light, 300 ms on and 2000 ms off, set on the builder; on O and later lights come
        // from the channel instead.
        builder.setLights(Color.GREEN, 300, 2000);
        // quiet is computed once and shared by the channel choice and the builder flags, so both
        // make the same decision.
        boolean quiet = checkEtiquetteSetting(context);
        setSoundChannel(context, builder, quiet);
        if (!quiet) {
            if (ISSOUND.equals("1")) {
                if (!MUTE.equals("1")) {
                    builder.setSound(SOUNDURI);
                }
            }
            if (MUTE.equals("1")) {
                // setDefaults replaces the whole flag set. With MUTE and ISVIBTAIE both "1", the
                // vibrate call below overrides this 0 and the result is vibration only.
                builder.setDefaults(0x0);
            }
            if (ISVIBTAIE.equals("1")) {
                builder.setDefaults(DEFAULT_VIBRATE);
            }
        }

        // getIdentifier returns 0 when no drawable has that name, which triggers the fallback to
        // ic_launcher.
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setContentTitle(TITLE);
        builder.setContentText(MESSAGE);
        builder.setTicker(TICKER);
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        // getStartIntent also writes mID into the push intent itself before copying its extras.
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId));
        // Unlike the other styles this builder never sets auto-cancel, so tapping opens the
        // activity but leaves the notification posted.
        nm.notify(mId, builder.build());
    }


    /**
     * 큰 그림 확대 형식 노티 보여주기
     *
     * @param context
     * @param intent
     */
    void notificationWithBigPicture(Context context, Intent intent, Class<?> targetActivity) {
        // A second push with the same noti_id replaces this notification and reuses its
        // PendingIntent slot.
        int mId_bigpicture = getNotiId(intent);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigpicture);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so running this on every push is
            // harmless. soundVibrationControl then moves the notification to its sound channel.
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        builder.setContentTitle(TITLE);
        // The collapsed text is a fixed string resource; MESSAGE appears only as the summary under
        // the expanded picture.
        builder.setContentText(context.getResources().getString(R.string.str_extension_noti_guide));
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(TITLE);
        bigPictureStyle.setSummaryText(MESSAGE);
        // The banner bitmap is fetched from the BANNERIMG URL on the calling thread before the
        // notification is posted, so posting waits for it.
        bigPictureStyle.bigPicture(PushUtil.getBitmapFromURL(BANNERIMG));
        builder.setStyle(bigPictureStyle);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigpicture));
        // Runs after the channel created above, so on O the builder ends up on a sound channel,
        // not on "Notification".
        soundVibrationControl(context, builder);//set sound and vibration
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigpicture, builder.build());

    }

    /**
     * 확대형태와 아이콘변화
     *
     * @param context
     * @param intent
     */
    void notificationWithBigPictureIconChange(Context context, Intent intent, Class<?> targetActivity) {
        // Like notificationWithBigPicture, except the small icon is always ic_launcher with no
        // small-icon lookup, and an extra large icon comes from the EXTENSIONICON URL.
        int mId_bigpicture = getNotiId(intent);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigpicture);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context)));
        builder.setTicker(TICKER);
        builder.setContentTitle(TITLE);
        builder.setContentText(context.getResources().getString(R.string.str_extension_noti_guide));
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(TITLE);
        // bigLargeIcon sets the large icon shown only while the notification is expanded.
        bigPictureStyle.bigLargeIcon(PushUtil.getBitmapFromURL(EXTENSIONICON));
        bigPictureStyle.setSummaryText(MESSAGE);
        bigPictureStyle.bigPicture(PushUtil.getBitmapFromURL(BANNERIMG));
        builder.setStyle(bigPictureStyle);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigpicture));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        soundVibrationControl(context, builder);//set sound and vibration
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigpicture, builder.build());
    }

    /**
     * 확대 형태와 아이콘 변화
     *
     * @param context
     * @param intent
     */
    void notificationWithOpenBigPictureIconChange(Context context, Intent intent, Class<?> targetActivity) {
        // Same as notificationWithBigPictureIconChange except that the collapsed text is MESSAGE
        // instead of the fixed guide string.
        int mId_bigpicture = getNotiId(intent);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigpicture);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context)));
        builder.setTicker(TICKER);
        builder.setContentTitle(TITLE);
        // MESSAGE is shown collapsed and again as the expanded summary.
        builder.setContentText(MESSAGE);
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(TITLE);
        bigPictureStyle.bigLargeIcon(PushUtil.getBitmapFromURL(EXTENSIONICON));
        bigPictureStyle.setSummaryText(MESSAGE);
        bigPictureStyle.bigPicture(PushUtil.getBitmapFromURL(BANNERIMG));
        builder.setStyle(bigPictureStyle);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigpicture));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        soundVibrationControl(context, builder);//set sound and vibration
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigpicture, builder.build());
    }

    /**
     * 확대 형태 노티 보여주기
     *
     * @param context
     * @param intent
     */
    void notificationWithOPenBigPicture(Context context, Intent intent, Class<?> targetActivity) {
        // Same as notificationWithBigPicture except the collapsed text is MESSAGE and the small
        // icon is always ic_launcher.
        int mId_bigpicture = getNotiId(intent);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigpicture);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context)));
        builder.setTicker(TICKER);
        builder.setContentTitle(TITLE);
        builder.setContentText(MESSAGE);
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(TITLE);
        bigPictureStyle.setSummaryText(MESSAGE);
        bigPictureStyle.bigPicture(PushUtil.getBitmapFromURL(BANNERIMG));
        builder.setStyle(bigPictureStyle);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigpicture));
        soundVibrationControl(context, builder);//set sound and vibration
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigpicture, builder.build());
    }

    /**
     * 확대된이미지만 있는 노티
     *
     * @param context
     * @param intent
     */
    void notificationCustomBigBanner(Context context, Intent intent, Class<?> targetActivity) {
        int mId_bigbanner = getNotiId(intent);
        // A custom layout holding only the banner image on a colored background; no title or
        // message text is set into it.
        RemoteViews mBigPictureNoti = new RemoteViews(context.getPackageName(), R.layout.layout_noti_bigbanner);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigbanner);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context)));
        builder.setTicker(TICKER);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigbanner));
        // The builder keeps this same RemoteViews object, so the image and color actions added
        // further down still apply when build() runs at the end.
        builder.setContent(mBigPictureNoti);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        soundVibrationControl(context, builder);//set sound and vibration

        try {//set an image while exist
            // Any failure while fetching or setting the bitmap is caught, and the notification is
            // still posted without the image.
            mBigPictureNoti.setImageViewBitmap(R.id.image, PushUtil.getBitmapFromURL(BANNERIMG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color.parseColor throws on an empty or malformed value; like the other custom
        // styles, this falls back to a white background.
        try {
            mBigPictureNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.parseColor(BACKCOLOR));
        } catch (Exception e) {
            e.printStackTrace();
            mBigPictureNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.WHITE);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigbanner, builder.build());
    }

    /**
     * COLOR모양 기본형 텍스트(image기능 없는)
     *
     * @param context
     * @param intent
     */
    void notificationCustomBasicColorChange(Context context, Intent intent, Class<?> targetActivity) {
        // A custom text layout: TITLE and MESSAGE go into it, colored by TITLECOLOR and
        // CONTENTSCOLOR on a BACKCOLOR background.
        int mId_basiccolorchange = getNotiId(intent);
        RemoteViews mBasicColorChangeNoti = new RemoteViews(context.getPackageName(), R.layout.layout_noti_basiccolorchange);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_basiccolorchange);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_basiccolorchange));
        builder.setContent(mBasicColorChangeNoti);
        // Called before the layout is filled; that is harmless because sound and channel settings
        // do not depend on the layout.
        soundVibrationControl(context, builder);//set sound and vibration
        /*set color*/
        try {
            // All three parses share one try, so one bad value resets all three colors. Example:
            // TITLECOLOR "#FF0000" with an empty CONTENTSCOLOR applies red, then the second parse
            // throws and the catch sets the title to dark gray as well.
            mBasicColorChangeNoti.setTextColor(R.id.push_title, Color.parseColor(TITLECOLOR));
            mBasicColorChangeNoti.setTextColor(R.id.push_message, Color.parseColor(CONTENTSCOLOR));
            mBasicColorChangeNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.parseColor(BACKCOLOR));
        } catch (Exception e) {
            e.printStackTrace();
            // RemoteViews applies its actions in the order they were added, so these calls
            // override any color set before the exception.
            mBasicColorChangeNoti.setTextColor(R.id.push_title, Color.DKGRAY);
            mBasicColorChangeNoti.setTextColor(R.id.push_message, Color.DKGRAY);
            mBasicColorChangeNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.WHITE);
        }
        mBasicColorChangeNoti.setTextViewText(R.id.push_title, TITLE);
        mBasicColorChangeNoti.setTextViewText(R.id.push_message, MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_basiccolorchange, builder.build());
    }

    /**
     * COLOR-IMAGE 백 손보고 기본형 텍스트
     *
     * @param context
     * @param intent
     */
    void notificationCustomBasicColorimageBackChange(Context context, Intent intent, Class<?> targetActivity) {
        int mId_basiccolorimagebackchange = getNotiId(intent);
        // The background here is an ImageView filled from BANNERIMG rather than a color, so only
        // the two text colors are parsed.
        RemoteViews mBasicColorimageBackChangeNoti = new RemoteViews(context.getPackageName(), R.layout.layout_noti_basiccolorimagebackchange);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_basiccolorimagebackchange);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_basiccolorimagebackchange));
        builder.setContent(mBasicColorimageBackChangeNoti);
        soundVibrationControl(context, builder);//set sound and vibration
        /*set color - with Back ground image*/
        try {
            // A failed parse resets both text colors to dark gray; the background image below is
            // set independently.
            mBasicColorimageBackChangeNoti.setTextColor(R.id.push_title, Color.parseColor(TITLECOLOR));
            mBasicColorimageBackChangeNoti.setTextColor(R.id.push_message, Color.parseColor(CONTENTSCOLOR));
        } catch (Exception e) {
            e.printStackTrace();
            mBasicColorimageBackChangeNoti.setTextColor(R.id.push_title, Color.DKGRAY);
            mBasicColorimageBackChangeNoti.setTextColor(R.id.push_message, Color.DKGRAY);
        }
        mBasicColorimageBackChangeNoti.setTextViewText(R.id.push_title, TITLE);
        mBasicColorimageBackChangeNoti.setTextViewText(R.id.push_message, MESSAGE);
        try {
            // Unlike the title and message text, the background image is optional: a failed fetch
            // is caught and the layout keeps no background image.
            mBasicColorimageBackChangeNoti.setImageViewBitmap(R.id.push_backgournd, PushUtil.getBitmapFromURL(BANNERIMG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_basiccolorimagebackchange, builder.build());
    }

    /**
     * 아이콘 하단 컬러
     *
     * @param context
     * @param intent
     */
    void notificationCustomBasicWithIConColorChange(Context context, Intent intent, Class<?> targetActivity) {
        int mId_basicwithiconcolorchange = getNotiId(intent);
        // Same as notificationCustomBasicColorChange, plus an icon view set to the resolved small
        // icon.
        RemoteViews mBasicWithIconColorChangeNoti = new RemoteViews(context.getPackageName(), R.layout.layout_noti_basicwithiconcolorchange);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_basicwithiconcolorchange);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_basicwithiconcolorchange));
        builder.setContent(mBasicWithIconColorChangeNoti);
        soundVibrationControl(context, builder);//set sound and vibration
        /*set icon and colors*/
        try {
            // Added first inside the try, so the icon is kept even when one of the color parses
            // after it throws.
            mBasicWithIconColorChangeNoti.setImageViewResource(R.id.push_icon, small_icon_id);
            mBasicWithIconColorChangeNoti.setTextColor(R.id.push_title, Color.parseColor(TITLECOLOR));
            mBasicWithIconColorChangeNoti.setTextColor(R.id.push_message, Color.parseColor(CONTENTSCOLOR));
            mBasicWithIconColorChangeNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.parseColor(BACKCOLOR));
        } catch (Exception e) {
            e.printStackTrace();
            mBasicWithIconColorChangeNoti.setTextColor(R.id.push_title, Color.DKGRAY);
            mBasicWithIconColorChangeNoti.setTextColor(R.id.push_message, Color.DKGRAY);
            mBasicWithIconColorChangeNoti.setInt(R.id.push_backgournd, "setBackgroundColor", Color.WHITE);
        }
        mBasicWithIconColorChangeNoti.setTextViewText(R.id.push_title, TITLE);
        mBasicWithIconColorChangeNoti.setTextViewText(R.id.push_message, MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_basicwithiconcolorchange, builder.build());
    }

    /**
     * 아이콘 백 손본 콘텐츠
     *
     * @param context
     * @param intent
     */
    void notificationCustomBasicWithIConColorimageBackChange(Context context, Intent intent, Class<?> targetActivity) {
        int mId_basicwithiconcolorimagebackchange = getNotiId(intent);
        // Combines the icon view with the image background of
        // notificationCustomBasicColorimageBackChange; only the text colors are parsed.
        RemoteViews mBasicWithIconColorimageBackChangeNoti = new RemoteViews(context.getPackageName(), R.layout.layout_noti_basicwithiconcolorimagebackchange);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_basicwithiconcolorimagebackchange);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_basicwithiconcolorimagebackchange));
        builder.setContent(mBasicWithIconColorimageBackChangeNoti);
        soundVibrationControl(context, builder);//set sound and vibration
        /*set color - with Back ground image*/
        try {
            // As in the plain icon layout, the icon action comes before any parse, so a bad color
            // cannot undo it.
            mBasicWithIconColorimageBackChangeNoti.setImageViewResource(R.id.push_icon, small_icon_id);
            mBasicWithIconColorimageBackChangeNoti.setTextColor(R.id.push_title, Color.parseColor(TITLECOLOR));
            mBasicWithIconColorimageBackChangeNoti.setTextColor(R.id.push_message, Color.parseColor(CONTENTSCOLOR));
        } catch (Exception e) {
            e.printStackTrace();
            mBasicWithIconColorimageBackChangeNoti.setTextColor(R.id.push_title, Color.DKGRAY);
            mBasicWithIconColorimageBackChangeNoti.setTextColor(R.id.push_message, Color.DKGRAY);
        }
        mBasicWithIconColorimageBackChangeNoti.setTextViewText(R.id.push_title, TITLE);
        mBasicWithIconColorimageBackChangeNoti.setTextViewText(R.id.push_message, MESSAGE);
        try {
            mBasicWithIconColorimageBackChangeNoti.setImageViewBitmap(R.id.push_backgournd, PushUtil.getBitmapFromURL(BANNERIMG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_basicwithiconcolorimagebackchange, builder.build());
    }

    /**
     * 확장된 텍스트 스타일
     *
     * @param context
     * @param intent
     */
    void notificationWithBigText(Context context, Intent intent, Class<?> targetActivity) {
        // A big-text notification; the full MESSAGE is shown when expanded.
        int mId_bigtxt = getNotiId(intent);
        Intent newIntent = getStartIntent(context, intent, targetActivity, mId_bigtxt);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        int small_icon_id = context.getResources().getIdentifier("ic_launcher_small", "drawable", AndroidUtil.getPackageName(context));
        if (small_icon_id == 0)
            small_icon_id = context.getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(context));
        builder.setSmallIcon(small_icon_id);
        builder.setTicker(TICKER);
        // The collapsed title is TICKER, not TITLE; TITLE appears as the summary and as the
        // expanded title.
        builder.setContentTitle(TICKER);
        builder.setContentText(MESSAGE);
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        NotificationCompat.BigTextStyle bigtxt = new NotificationCompat.BigTextStyle();
        bigtxt.setSummaryText(TITLE);
        bigtxt.setBigContentTitle(TITLE);
        bigtxt.bigText(MESSAGE);
        builder.setStyle(bigtxt);
        builder.setContentIntent(getPendingIntent(context, newIntent, mId_bigtxt));
        soundVibrationControl(context, builder);//set sound and vibration
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mId_bigtxt, builder.build());
    }

    /**
     * 에티켓(방해금지) 모드, 음소거 설정에 따라 소리, 진동을 보여줌
     *
     * @param context
     * @param builder
     */
    private void soundVibrationControl(Context context, NotificationCompat.Builder builder) {
        // When quiet, setSoundChannel picks the silent channel and the builder's sound and
        // vibration flags are left unset.
        boolean quiet = checkEtiquetteSetting(context);
        setSoundChannel(context, builder, quiet);
        if (!quiet) {
            soundAndvibrate(builder);
        }
    }

    /**
     * From O on the channel, not the notification, decides sound and vibration: the notification
     * goes to a channel that sounds and vibrates as decided here.
     */
    private void setSoundChannel(Context context, NotificationCompat.Builder builder, boolean quiet) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        // Sound needs all three: outside quiet hours, setting on and not muted. Vibration ignores
        // MUTE, so a muted push can still vibrate.
        boolean sound = !quiet && ISSOUND.equals("1") && !MUTE.equals("1");
        boolean vibrate = !quiet && ISVIBTAIE.equals("1");
        // Example: sound and vibration both on gives "momsdiary_push_id_sound_vibrate"; quiet
        // hours give "momsdiary_push_id_silent". A channel's sound and vibration cannot be changed
        // once it exists, hence one id for each of the four combinations.
        String id = getChannelId() + (sound ? "_sound" : "_silent") + (vibrate ? "_vibrate" : "");
        NotificationChannel channel = new NotificationChannel(id, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
        // A null URI makes the channel silent; the default audio attributes go only with the
        // custom sound.
        channel.setSound(sound ? SOUNDURI : null, sound ? Notification.AUDIO_ATTRIBUTES_DEFAULT : null);
        channel.enableVibration(vibrate);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        // Overrides the channel id given to the builder's constructor, which therefore only serves
        // as a fallback.
        builder.setChannelId(id);
    }

    /**
     * 에티켓(방해금지) 모드에 따를 수신된 알람 보여주기
     *
     * @param context
     * @return
     */
    private boolean checkEtiquetteSetting(Context context) {
        // The first element is used as an index into the day flags; elements 1 and 2 are read as
        // the current hour and minute.
        ArrayList<Integer> today = PushUtil.getToday();
        int todayDayOfWeek = today.get(0);
        // One flag per day; "1" means quiet hours apply on that day.
        String[] arr_etiquet_setting_yoilcheck = PushSharedPref.yoil_make_StringToArray(PushSharedPref.get_SETTING_YOILCHEK(context));
        String starttime_hour = PushSharedPref.get_SETTING_STARTTIME_HOUR(context);
        String starttime_min = PushSharedPref.get_SETTING_STARTTIME_MIN(context);
        String endtime_hour = PushSharedPref.get_SETTING_ENDTIME_HOUR(context);
        String endtime_min = PushSharedPref.get_SETTING_ENDTIME_MIN(context);


        // Stored times are parsed with Integer.valueOf; a non-numeric stored value throws
        // NumberFormatException.
        int starttime = setMin(Integer.valueOf(starttime_hour), Integer.valueOf(starttime_min));
        int endtime = setMin(Integer.valueOf(endtime_hour), Integer.valueOf(endtime_min));
        int nowtime = setMin(today.get(1), today.get(2));
        // Quiet hours are in force only when the sleep-mode setting is "1".
        boolean is_use_notsleepmode = !ISSLEEPMODE.equals("1");
        // When start is after end the window wraps past midnight. Example: 22:00 to 07:00 gives
        // 1320 and 420; 23:30 (1410) and 06:00 (360) are quiet, 12:00 (720) is not. Equal start
        // and end never count as quiet. The wrapped case excludes the start minute itself, while
        // the plain case includes both ends.
        return is_use_notsleepmode || !arr_etiquet_setting_yoilcheck[todayDayOfWeek].equals("1") ?
                false :
                starttime > endtime ?
                        nowtime >= 0 && nowtime <= endtime || starttime < nowtime && nowtime <= 1439
                        :
                        starttime < endtime && starttime <= nowtime && nowtime <= endtime;
    }

    /**
     * 음소거, 설정에 따라 수신된 메세지 출력
     *
     * @param builder
     */
    private void soundAndvibrate(NotificationCompat.Builder builder) {
        // Below O these builder settings decide sound and vibration; on O the channel chosen by
        // setSoundChannel decides.
        if (ISSOUND.equals("1")) {
            if (!MUTE.equals("1")) {
                builder.setSound(SOUNDURI);
            }
        }
        // setDefaults replaces rather than adds flags, so the vibrate call below overrides this
        // clearing whenever ISVIBTAIE is "1".
        if (MUTE.equals("1")) {
            builder.setDefaults(0x0);
        }
        if (ISVIBTAIE.equals("1")) {
            builder.setDefaults(DEFAULT_VIBRATE);
        }
    }

    private PendingIntent getPendingIntent(Context context, Intent intent, int notifyID) {
        // The notification id is also the request code, and FLAG_UPDATE_CURRENT overwrites the
        // extras of a matching PendingIntent. Two pushes with noti_id "7" and the same target
        // therefore share one PendingIntent carrying the latest extras.
        return PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private Intent getStartIntent(Context context, Intent intent, Class<?> targetActivity, int mNotificationId) {
        Intent newIntent = new Intent(context, targetActivity);
        // Writes into the caller's push intent, so mID stays in that intent for any later use of
        // it.
        intent.putExtra("mID", mNotificationId);
        // Every extra of the push, mID included, is carried into the activity launch.
        newIntent.putExtras(intent);
        return newIntent;
    }

    /**
     * 푸시 데이터의 noti_id 값으로 노티 ID 결정 (없으면 0)
     */
    private int getNotiId(Intent intent) {
        int mNotificationId = 0;
        // Pushes without a noti_id all get id 0, so each one replaces the previous such
        // notification.
        if (intent.getStringExtra(SCHEMA_KEY.NOTI_ID) == null || intent.getStringExtra(SCHEMA_KEY.NOTI_ID).equals("")) {
            mNotificationId = 0;
        } else {
            // A non-numeric noti_id throws NumberFormatException, so nothing is posted for that
            // push.
            mNotificationId = Integer.valueOf(intent.getStringExtra(SCHEMA_KEY.NOTI_ID));
        }
        return mNotificationId;
    }

    private static String getChannelId() {
        // Base id; setSoundChannel appends the sound and vibration suffixes to it.
        return "momsdiary_push_id";
    }
    /**
     * 현재시간 분 형태로 계산
     *
     * @param hour
     * @param min
     * @return
     */
    private int setMin(int hour, int min) {
        // Minutes since midnight, e.g. 7:30 gives 450; valid clock times fall between 0 and 1439.
        return hour * 60 + min;
    }

    /**
     * key for schema noti
     */
    private static final class SCHEMA_KEY {
        //server to get data
        static final String TICKER = "noti_ticker";
        static final String TITLE = "noti_title";
        static final String MESSAGE = "noti_message";
        /**
         * Holds an image URL that PushUtil.getBitmapFromURL loads for the banner and the image
         * backgrounds.
         */
        static final String BANNERIMG = "img";
        /**
         * Holds the URL of the large icon used by the icon-change big-picture styles.
         */
        static final String EXTENSIONICON = "ico1";
        static final String ISPOPUP = "popup";
        static final String POPTYPE = "pop_type";
        static final String POPIMG = "pop_img";
        static final String TYPE = "type"; //for schema
        static final String TITLECOLOR = "title_color";
        static final String CONTENTSCOLOR = "txt_color";
        static final String BACKCOLOR = "bg_color";
        static final String NOTI_ID = "noti_id";
        /**
         * Absent or empty is treated as "0", meaning not muted.
         */
        static final String MUTE = "mute";
    }

    /**
     * 스키마에 따른 노티피케이션
     */
    static final class SCHEMA_NOTI_VALUE {
        /**
         * Compared with POPTYPE in showPopUp in decimal string form; TYPE4 to TYPE6 are the types
         * that close themselves.
         */
        static final int TYPE1 = 1;
        static final int TYPE2 = 2;
        static final int TYPE3 = 3;
        /**
         * 팝업 - 3초 후 자동 닫힘
         */
        static final int TYPE4 = 4;
        /**
         * 팝업 - 3초 후 자동 닫힘
         */
        static final int TYPE5 = 5;
        /**
         * 팝업 - 3초 후 자동 닫힘
         */
        static final int TYPE6 = 6;
        static final int TYPE7 = 7;
        static final int TYPE8 = 8;
        static final int TYPE9 = 9;
        static final int TYPE10 = 10;
        static final int TYPE11 = 11;
    }
}
