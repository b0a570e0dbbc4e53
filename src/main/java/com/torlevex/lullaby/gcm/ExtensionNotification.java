/*
 * Turns a push message, carried as string extras on an Intent, into a popup activity and a
 * status-bar notification in one of several layouts. The one shared instance from getInstance
 * holds the last parsed message in its public fields, so parcer must run first. It copies each
 * extra named in SCHEMA_KEY and loads the sound, vibration, popup and sleep-mode settings from
 * Setting_SharePreferences. isPopUp then uses ISPOPUP and the keyguard state to decide whether to
 * start a dialog activity. Each notification method builds its layout from the same fields and
 * opens the given activity class when tapped, adding sound and vibration only outside the sleep
 * window that checkSetting computes.
 */
package com.torlevex.lullaby.gcm;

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

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.gcm.dialog.AlarmDialog;
import com.torlevex.lullaby.gcm.dialog.AlarmDialogForLockScreen;
import com.torlevex.lullaby.gcm.dialog.CommonAlarmDialog;

import java.util.ArrayList;

public class ExtensionNotification {
	/**
	 * Created by getInstance on first use and reused after that, so every caller reads and
	 * overwrites the same parsed fields.
	 */
	private static ExtensionNotification instance = null;
	
	/**
	 * Intent extra keys read by parcer. showPopUp uses the same keys when it forwards values to
	 * the dialog activity.
	 */
	public static final class SCHEMA_KEY {
		public static final String TICKER="noti_ticker";
		public static final String TITLE="noti_title";
		public static final String MESSAGE="noti_message";
		public static final String BANNERIMG="img";
		public static final String EXTENSIONICON="ico1";
		public static final String TYPE="type";
		public static final String ISPOPUP="popup";
		public static final String POPTYPE="pop_type";
		public static final String POPIMG="pop_img";
		public static final String TITLECOLOR="title_color";
		public static final String CONTENTSCOLOR="txt_color";
		public static final String BACKCOLOR="bg_color";
		public static final String NOTI_ID="noti_id";
	}
	
	/**
	 * Codes the type extra may carry. TYPE is kept as a string, and no method of this class
	 * compares it with these constants.
	 */
	public static final class SCHEMA_NOTI_VALUE {
		public static final int TYPE1=1;
		public static final int TYPE2=2;
		public static final int TYPE3=3;
		public static final int TYPE4=4;
		public static final int TYPE5=5;
		public static final int TYPE6=6;
		public static final int TYPE7=7;
		public static final int TYPE8=8;
		public static final int TYPE9=9;
		public static final int TYPE10=10;
		public static final int TYPE11=11;
	}
	
	/**
	 * isPopUp parses ISPOPUP to an int and matches it against these. 1 (the same value as
	 * OPENPOPUP) and 2 have branches; 3 and any other number do nothing.
	 */
	public static final class SCHEMA_POPUP_VALUE {
		public static final int OPENPOPUP=1;
		public static final int TYPE1=1;
		public static final int TYPE2=2;
		public static final int TYPE3=3;
	}
	
	/**
	 * Custom sound used when sound is enabled, addressed as a resource URI inside this package.
	 */
	private static final Uri SOUNDURI = Uri.parse("android.resource://com.torlevex.lullaby/2131558402");
	/**
	 * Passed to setDefaults, which replaces the whole defaults mask, so vibration is the only
	 * system default that gets applied.
	 */
	private static final int DEFAULT_VIBRATE = NotificationCompat.DEFAULT_VIBRATE;

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private ExtensionNotification()
	{
	}
	
	// true when sleep mode is on for today and the current time lies in the sleep window
	private boolean checkSetting(Context context)
	{
		boolean result=false;
		
		// From the way it is indexed below, element 0 selects the weekday flag in yoil, and
		// elements 1 and 2 are the current hour and minute.
		ArrayList<Integer> arr= lib_util.getToday();
		Setting_SharePreferences pref=Setting_SharePreferences.getInstance();
		// Per-weekday flags; a day counts only when its entry is the string "1".
		String[] yoil=pref.yoil_make_StringToArray(pref.get_SETTING_YOILCHEK(context));
		String starthour=pref.get_SETTING_STARTTIME_HOUR(context);
		String startmin=pref.get_SETTING_STARTTIME_MIN(context);
		String endhour=pref.get_SETTING_ENDTIME_HOUR(context);
		String endmin=pref.get_SETTING_ENDTIME_MIN(context);
		// Times become minutes since midnight, e.g. 23:30 gives 1410. Integer.valueOf throws
		// NumberFormatException if a stored hour or minute is not numeric.
		int start_time=setMin(Integer.valueOf(starthour),Integer.valueOf(startmin));
		int end_time=setMin(Integer.valueOf(endhour),Integer.valueOf(endmin));
		int now_time=setMin(arr.get(1),arr.get(2));
		// ISSLEEPMODE is filled by parcer, so parcer must run before this check.
		if(ISSLEEPMODE.equals("1") && yoil[arr.get(0)].equals("1"))
		{
			// The window wraps past midnight. With start 23:00 (1380) and end 07:00 (420), now
			// 02:30 (150) matches the first part and 23:45 (1425) the second. Exactly 23:00 fails,
			// because start is compared with < here, unlike the same-day branch.
			if(start_time>end_time)
			{
				result=(0<=now_time&&now_time<=end_time)||(start_time<now_time&&now_time<=1439);
			}
			else if(start_time<end_time)
			{
				result=start_time<=now_time&&now_time<=end_time;
			}
		}
		return result;
	}
	
	/**
	 * No range check, so hour 25 and minute 0 would give 1500.
	 */
	private int setMin(int hour, int min)
	{
		return (hour*60)+min;
	}

	/**
	 * Message fields filled by parcer from the matching SCHEMA_KEY extras. Each is null when its
	 * extra is absent, except NOTI_ID.
	 */
	public String TICKER = "";
	public String TITLE = "";
	public String MESSAGE = "";
	public String BANNERIMG = "";
	public String EXTENSIONICON = "";
	public String TYPE = "";
	public String ISPOPUP = "";
	public String POPTYPE = "";
	public String POPIMG = "";
	public String TITLECOLOR = "";
	public String CONTENTSCOLOR = "";
	public String BACKCOLOR = "";
	public String NOTI_ID = "";
	/**
	 * Settings loaded by parcer and not reset by clear. The code treats "1" as on and calls equals
	 * on them, so they are null and unusable until parcer has run.
	 */
	public String ISGETPOPUPWHENUSE;
	public String ISVIBTAIE;
	public String ISSOUND;
	public String ISSLEEPMODE;

	public void parcer(Context context, Intent intent) {
		clear();
		this.TICKER = intent.getStringExtra(SCHEMA_KEY.TICKER);
		this.TITLE = intent.getStringExtra(SCHEMA_KEY.TITLE);
		this.MESSAGE = intent.getStringExtra(SCHEMA_KEY.MESSAGE);
		this.BANNERIMG = intent.getStringExtra(SCHEMA_KEY.BANNERIMG);
		this.EXTENSIONICON = intent.getStringExtra(SCHEMA_KEY.EXTENSIONICON);
		this.TYPE = intent.getStringExtra(SCHEMA_KEY.TYPE);
		this.ISPOPUP = intent.getStringExtra(SCHEMA_KEY.ISPOPUP);
		this.POPTYPE = intent.getStringExtra(SCHEMA_KEY.POPTYPE);
		this.POPIMG = intent.getStringExtra(SCHEMA_KEY.POPIMG);
		this.TITLECOLOR = intent.getStringExtra(SCHEMA_KEY.TITLECOLOR);
		this.CONTENTSCOLOR = intent.getStringExtra(SCHEMA_KEY.CONTENTSCOLOR);
		this.BACKCOLOR = intent.getStringExtra(SCHEMA_KEY.BACKCOLOR);
		// A missing or empty id becomes "0", which is what getID returns for the same intent, so
		// both agree on id 0.
		if(intent.getStringExtra(SCHEMA_KEY.NOTI_ID)==null||intent.getStringExtra(SCHEMA_KEY.NOTI_ID).equals("")){
			this.NOTI_ID = "0";
		}else{
			this.NOTI_ID = intent.getStringExtra(SCHEMA_KEY.NOTI_ID);
		}
		// Settings are read again on each parse, so preference changes apply from the next push.
		this.ISGETPOPUPWHENUSE = Setting_SharePreferences.getInstance()
				.get_SETTING_GETPOPUP_WHENUSEPHONE(context);
		this.ISVIBTAIE=Setting_SharePreferences.getInstance().get_SETTING_VIBRATION(context);
		this.ISSOUND=Setting_SharePreferences.getInstance().get_SETTING_SOUND(context);
		this.ISSLEEPMODE=Setting_SharePreferences.getInstance().get_SETTING_SLEEPMODE(context);
	}

	/**
	 * Resets only the message fields to empty strings; the four settings fields keep their last
	 * values.
	 */
	public void clear() {
		this.TICKER = "";
		this.TITLE = "";
		this.MESSAGE = "";
		this.BANNERIMG = "";
		this.EXTENSIONICON = "";
		this.TYPE = "";
		this.ISPOPUP = "";
		this.POPTYPE = "";
		this.POPIMG = "";
		this.TITLECOLOR = "";
		this.CONTENTSCOLOR = "";
		this.BACKCOLOR = "";
		this.NOTI_ID = "";
	}

	/**
	 * Debug dump of the message fields as key : value lines between a header and an end marker.
	 * Settings fields are left out.
	 */
	@Override
	public String toString() {
		String return_text = "";
		return_text += "push " + "message" + " :-->" + "\n";
		return_text += SCHEMA_KEY.TICKER + " : " + TICKER + "\n";
		return_text += SCHEMA_KEY.TITLE + " : " + TITLE + "\n";
		return_text += SCHEMA_KEY.MESSAGE + " : " + MESSAGE + "\n";
		return_text += SCHEMA_KEY.BANNERIMG + " : " + BANNERIMG + "\n";
		return_text += SCHEMA_KEY.EXTENSIONICON + " : " + EXTENSIONICON
				+ "\n";
		return_text += SCHEMA_KEY.TYPE + " : " + TYPE + "\n";
		return_text += SCHEMA_KEY.ISPOPUP + " : " + ISPOPUP + "\n";
		return_text += SCHEMA_KEY.POPTYPE + " : " + POPTYPE + "\n";
		return_text += SCHEMA_KEY.POPIMG + " : " + POPIMG + "\n";
		return_text += SCHEMA_KEY.TITLECOLOR + " : " + TITLECOLOR + "\n";
		return_text += SCHEMA_KEY.CONTENTSCOLOR + " : " + CONTENTSCOLOR
				+ "\n";
		return_text += SCHEMA_KEY.BACKCOLOR + " : " + BACKCOLOR + "\n";
		return_text += SCHEMA_KEY.NOTI_ID + " : " + NOTI_ID + "\n";
		return_text += "<----------" + "end";
		return return_text;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ExtensionNotification getInstance() {
		if (instance == null) {
			instance = new ExtensionNotification();
		}
		return instance;
	}

	/**
	 * Starts the given dialog activity with every extra of the incoming intent, then overwrites
	 * the popup-related keys with the parsed field values.
	 */
	private void showPopUp(Context context, Intent intent, Class<?> alarm) {
		Intent pop_Intent = new Intent(context, alarm);
		pop_Intent.putExtras(intent);
		pop_Intent.putExtra(SCHEMA_KEY.POPTYPE, POPTYPE);
		pop_Intent.putExtra(SCHEMA_KEY.POPIMG, POPIMG);
		pop_Intent.putExtra(SCHEMA_KEY.TITLE, TITLE);
		pop_Intent.putExtra(SCHEMA_KEY.MESSAGE, MESSAGE);
		pop_Intent.putExtra(SCHEMA_KEY.TITLECOLOR, TITLECOLOR);
		pop_Intent.putExtra(SCHEMA_KEY.CONTENTSCOLOR, CONTENTSCOLOR);
		// NEW_TASK lets startActivity work from a non-Activity context such as a receiver or
		// service.
		pop_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(pop_Intent);
		return;
	}

	public void isPopUp(Context context, Intent intent, Class<?> alarm) {
		// Any dialog that CommonAlarmDialog.ACT still refers to is closed first, even when no new
		// popup follows.
		if(CommonAlarmDialog.ACT != null)
		{
			CommonAlarmDialog.ACT.finish();
		}
		// A null or empty ISPOPUP means no popup. Any other non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (ISPOPUP == null || ISPOPUP.equals("")) {
		} else {
			KeyguardManager keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			switch (Integer.valueOf(ISPOPUP)) {

			// Type 1: on the lock screen the lock-screen dialog is always shown. While unlocked,
			// AlarmDialog is shown only when the popup-while-using setting is "1". Because of
			// short-circuiting, that setting is read only when the device is unlocked.
			case SCHEMA_POPUP_VALUE.TYPE1:
				Class<?> userClass =null;
				 if( keyguardManager.inKeyguardRestrictedInputMode()){
					 userClass = AlarmDialogForLockScreen.class;}
				 else{
					 userClass = AlarmDialog.class;
				 }
				boolean ispopup = keyguardManager.inKeyguardRestrictedInputMode() || ISGETPOPUPWHENUSE.equals("1");
				if (ispopup) {
					showPopUp(context, intent, userClass);
					break;
				}
				break;
			// Type 2 starts the lock-screen dialog only while the keyguard is active, and does
			// nothing otherwise.
			case SCHEMA_POPUP_VALUE.TYPE2:
				//잠금 화면 팝업
				if(keyguardManager.inKeyguardRestrictedInputMode()){
					showPopUp(context, intent, AlarmDialogForLockScreen.class);
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Plain notification showing title and message, with a red light blinking 300 ms on and 2000
	 * ms off. It is not auto-cancelled, so it stays in the shade after being tapped.
	 */
	public void oldNotification(Context context, Intent intent, Class<?> alarm)
	{
		// The id serves both as the notification id and as the PendingIntent request code, so a
		// later push with the same id replaces the earlier notification.
		int mID = getID(intent);

		// getStartIntent also writes mID into the incoming intent as the "mID" extra.
		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// From API 26 on, a notification needs a channel to be shown. Every method here
			// creates this same channel, so users can only silence them together. Calling
			// createNotificationChannel again with an existing id keeps the user's settings for
			// it.
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			// Before API 26 there are no channels, so the one-argument builder is used.
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setLights(Color.RED, 300, 2000);
		
		// Same rule as soundVibrationControl, written inline with sound set before vibration.
		if(!checkSetting(context))
		{
			if(ISSOUND.equals("1"))
			{
				builder.setSound(SOUNDURI);
			}
			if(ISVIBTAIE.equals("1"))
			{
				builder.setDefaults(DEFAULT_VIBRATE);
			}
		}
		
		// TITLE, MESSAGE and TICKER are passed on as they are, including null when their extras
		// were missing.
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(TITLE);
		builder.setContentText(MESSAGE);
		builder.setTicker(TICKER);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(getPendingIntent(context, start_intent, mID));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mID, builder.build());
	}

	/**
	 * Big-picture notification. Collapsed, it shows TITLE with a fixed guide string. Expanded, it
	 * shows TITLE, MESSAGE as summary, and the bitmap lib_util returns for BANNERIMG. Auto-cancel
	 * removes it when tapped.
	 */
	@SuppressLint("NewApi")
	public void notificationWithBigPicture(Context context, Intent intent,
			Class<?> alarm) {

		int mID = getID(intent);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		builder.setContentTitle(TITLE);
		builder.setContentText(context.getResources().getString(
				R.string.str_extension_noti_guide));
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		NotificationCompat.BigPictureStyle picstyle = new NotificationCompat.BigPictureStyle();
		picstyle.setBigContentTitle(TITLE);
		picstyle.setSummaryText(MESSAGE);
		picstyle.bigPicture(lib_util.getBitmapFromURL(BANNERIMG));
		builder.setStyle(picstyle);

		PendingIntent pending_intent = getPendingIntent(context, start_intent,
				mID);
		builder.setContentIntent(pending_intent);

		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		// Sound and vibration go onto the builder before the final build below, whose result is
		// the notification actually posted.
		soundVibrationControl(context, builder);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		nm.notify(mID, builder.build());

	}

	/**
	 * Like notificationWithBigPicture, but the expanded view also shows the bitmap for
	 * EXTENSIONICON as its large icon.
	 */
	@SuppressLint("NewApi")
	public void notificationWithBigPictureIconChange(Context context,
			Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		builder.setContentTitle(TITLE);
		builder.setContentText(context.getResources().getString(
				R.string.str_extension_noti_guide));
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		NotificationCompat.BigPictureStyle picstyle = new NotificationCompat.BigPictureStyle();
		picstyle.setBigContentTitle(TITLE);
		picstyle.bigLargeIcon(lib_util.getBitmapFromURL(EXTENSIONICON));
		picstyle.setSummaryText(MESSAGE);
		picstyle.bigPicture(lib_util.getBitmapFromURL(BANNERIMG));
		builder.setStyle(picstyle);

		PendingIntent pending_intent = getPendingIntent(context, start_intent, mID);
		builder.setContentIntent(pending_intent);

		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		soundVibrationControl(context, builder);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		nm.notify(mID, builder.build());

	}

	/**
	 * Same as notificationWithBigPictureIconChange, except the collapsed text is MESSAGE instead
	 * of the guide string.
	 */
	@SuppressLint("NewApi")
	public void notificationWithOpenBigPictureIconChange(Context context,
			Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		builder.setContentTitle(TITLE);
		builder.setContentText(MESSAGE);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		NotificationCompat.BigPictureStyle picstyle = new NotificationCompat.BigPictureStyle();
		picstyle.setBigContentTitle(TITLE);
		picstyle.bigLargeIcon(lib_util.getBitmapFromURL(EXTENSIONICON));
		picstyle.setSummaryText(MESSAGE);
		picstyle.bigPicture(lib_util.getBitmapFromURL(BANNERIMG));
		builder.setStyle(picstyle);

		PendingIntent pending_intent = getPendingIntent(context, start_intent, mID);
		builder.setContentIntent(pending_intent);

		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		soundVibrationControl(context, builder);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		nm.notify(mID, builder.build());
	}

	/**
	 * Same as notificationWithBigPicture, except the collapsed text is MESSAGE instead of the
	 * guide string.
	 */
	@SuppressLint("NewApi")
	public void notificationWithOPenBigPicture(Context context, Intent intent,
			Class<?> alarm) {

		int mID = getID(intent);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		builder.setContentTitle(TITLE);
		builder.setContentText(MESSAGE);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		NotificationCompat.BigPictureStyle picstyle = new NotificationCompat.BigPictureStyle();
		picstyle.setBigContentTitle(TITLE);
		picstyle.setSummaryText(MESSAGE);
		picstyle.bigPicture(lib_util.getBitmapFromURL(BANNERIMG));
		builder.setStyle(picstyle);

		PendingIntent pending_intent = getPendingIntent(context, start_intent,
				mID);
		builder.setContentIntent(pending_intent);

		soundVibrationControl(context, builder);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Custom-layout notification holding a banner image over a background colour taken from
	 * BACKCOLOR. No title or text is set on the builder, only the ticker.
	 */
	@SuppressLint("NewApi")
	public void notificationCustomBigBanner(Context context, Intent intent,
			Class<?> alarm) {

		int mID = getID(intent);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.layout_noti_bigbanner);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);

		PendingIntent pending_intent = getPendingIntent(context, start_intent, mID);
		builder.setContentIntent(pending_intent);

		// The builder keeps this RemoteViews object, so the image and colour set on it further
		// down still reach the notification posted by the last build call.
		builder.setContent(remoteView);
		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		soundVibrationControl(context, builder);
		// An exception while loading or setting the banner is only logged, and the notification is
		// still posted.
		try {
			remoteView.setImageViewBitmap(R.id.push_banner,
					lib_util.getBitmapFromURL(BANNERIMG));
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		// An empty, null or malformed colour is only logged, and the background then keeps
		// whatever the layout defines.
		try {
			remoteView.setInt(R.id.push_backgournd, "setBackgroundColor",Color.parseColor(BACKCOLOR));
		}catch (Exception e) {
			e.printStackTrace();
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Custom-layout notification showing TITLE and MESSAGE in text views, with title, text and
	 * background colours taken from TITLECOLOR, CONTENTSCOLOR and BACKCOLOR.
	 */
	@SuppressLint("NewApi")
	public void notificationCustomBasicColorChange(Context context,
			Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.layout_noti_basiccolorchange);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		PendingIntent pending_intent = getPendingIntent(context, start_intent,mID);
		builder.setContentIntent(pending_intent);
		builder.setContent(remoteView);

		soundVibrationControl(context, builder);
		
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". One bad value among the
		// three resets all of them. For example, with TITLECOLOR "#112233" and CONTENTSCOLOR
		// empty, the title colour already applied is overwritten, giving dark grey text on white.
		try {
			remoteView.setTextColor(R.id.push_title,Color.parseColor(TITLECOLOR));
			remoteView.setTextColor(R.id.push_message,Color.parseColor(CONTENTSCOLOR));
			remoteView.setInt(R.id.push_backgournd, "setBackgroundColor",Color.parseColor(BACKCOLOR));
		}catch (Exception e) {
			e.printStackTrace();
			remoteView.setTextColor(R.id.push_title,Color.DKGRAY);
			remoteView.setTextColor(R.id.push_message,Color.DKGRAY);
			remoteView.setInt(R.id.push_backgournd, "setBackgroundColor",Color.WHITE);
		}
		// The text is set after the colours, whichever colour branch ran.
		remoteView.setTextViewText(R.id.push_title,TITLE);
		remoteView.setTextViewText(R.id.push_message,MESSAGE);
		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Like notificationCustomBasicColorChange, but the push_backgournd view takes the BANNERIMG
	 * bitmap instead of a colour, so BACKCOLOR is not read.
	 */
	@SuppressLint("NewApi")
	public void notificationCustomBasicColorimageBackChange(Context context,
			Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.layout_noti_basiccolorimagebackchange);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		PendingIntent pending_intent = getPendingIntent(context, start_intent,mID);
		builder.setContentIntent(pending_intent);
		builder.setContent(remoteView);

		soundVibrationControl(context, builder);
		
		// Only text colours are set here. On a bad value both fall back to dark grey, and the
		// background image is unaffected.
		try {
			remoteView.setTextColor(R.id.push_title,Color.parseColor(TITLECOLOR));
			remoteView.setTextColor(R.id.push_message,
					Color.parseColor(CONTENTSCOLOR));
		}catch (Exception e) {
			e.printStackTrace();
			remoteView.setTextColor(R.id.push_title,Color.DKGRAY);
			remoteView.setTextColor(R.id.push_message,Color.DKGRAY);
		}
		remoteView.setTextViewText(R.id.push_title,TITLE);
		remoteView.setTextViewText(R.id.push_message,MESSAGE);
		
		// A failed banner load is only logged; the text already set stays and the notification is
		// still posted.
		try {
			remoteView.setImageViewBitmap(R.id.push_backgournd,
					lib_util.getBitmapFromURL(BANNERIMG));
			}catch (Exception e) {
			e.printStackTrace();
		}
		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Same colour and text handling as notificationCustomBasicColorChange, using its own layout
	 * resource.
	 */
	@SuppressLint("NewApi")
	public void notificationCustomBasicWithIConColorChange(Context context,
			Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.layout_noti_basicwithiconcolorchange);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		PendingIntent pending_intent = getPendingIntent(context, start_intent,mID);
		builder.setContentIntent(pending_intent);
		builder.setContent(remoteView);

		soundVibrationControl(context, builder);
		
		try {
			remoteView.setTextColor(R.id.push_title,Color.parseColor(TITLECOLOR));
			remoteView.setTextColor(R.id.push_message,Color.parseColor(CONTENTSCOLOR));
			remoteView.setInt(R.id.push_backgournd, "setBackgroundColor",Color.parseColor(BACKCOLOR));
		}catch (Exception e) {
			e.printStackTrace();
			remoteView.setTextColor(R.id.push_title,Color.DKGRAY);
			remoteView.setTextColor(R.id.push_message,Color.DKGRAY);
			remoteView.setInt(R.id.push_backgournd, "setBackgroundColor",Color.WHITE);
		}
		remoteView.setTextViewText(R.id.push_title,TITLE);
		remoteView.setTextViewText(R.id.push_message,MESSAGE);
		
		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Same as notificationCustomBasicColorimageBackChange, using its own layout resource.
	 */
	@SuppressLint("NewApi")
	public void notificationCustomBasicWithIConColorimageBackChange(
			Context context, Intent intent, Class<?> alarm) {

		int mID = getID(intent);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.layout_noti_basicwithiconcolorimagebackchange);

		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		PendingIntent pending_intent = getPendingIntent(context, start_intent,mID);
		builder.setContentIntent(pending_intent);
		builder.setContent(remoteView);

		soundVibrationControl(context, builder);
		
		try {
			remoteView.setTextColor(R.id.push_title,Color.parseColor(TITLECOLOR));
			remoteView.setTextColor(R.id.push_message,Color.parseColor(CONTENTSCOLOR));
		}catch (Exception e) {
			e.printStackTrace();
			remoteView.setTextColor(R.id.push_title,Color.DKGRAY);
			remoteView.setTextColor(R.id.push_message,Color.DKGRAY);
		}
		remoteView.setTextViewText(R.id.push_title,TITLE);
		remoteView.setTextViewText(R.id.push_message,MESSAGE);
		
		try {
			remoteView.setImageViewBitmap(R.id.push_backgournd,
					lib_util.getBitmapFromURL(BANNERIMG));
		}catch (Exception e) {
			e.printStackTrace();
		}
		Notification notification = builder.build();
		notification.priority = Notification.PRIORITY_MAX;

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Big-text notification. Collapsed, it uses TICKER as title and MESSAGE as text. Expanded, it
	 * shows TITLE as both title and summary, together with the full MESSAGE.
	 */
	public void notificationWithBigText(Context context, Intent intent,
			Class<?> alarm) {

		int mID = getID(intent);
		Intent start_intent = getStartIntent(context, intent, alarm, mID);

		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = "Notification";
			String channelName = "Notification";
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Create a Channel
			NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notifManager.createNotificationChannel(notificationChannel);
			
			builder = new NotificationCompat.Builder(context, notificationChannel.getId());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker(TICKER);
		builder.setContentTitle(TICKER);
		builder.setContentText(MESSAGE);
		builder.setAutoCancel(true);

		NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
		bigtextStyle.setSummaryText(TITLE);
		bigtextStyle.setBigContentTitle(TITLE);
		bigtextStyle.bigText(MESSAGE);

		builder.setStyle(bigtextStyle);
		PendingIntent pending_intent = getPendingIntent(context, start_intent,mID);
		builder.setContentIntent(pending_intent);

		soundVibrationControl(context, builder);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mID, builder.build());
	}

	/**
	 * Request code mID keeps the intents for different ids apart. When one with the same id
	 * already exists, FLAG_UPDATE_CURRENT swaps in the new extras, so tapping an older
	 * notification with that id opens the newest data.
	 */
	private PendingIntent getPendingIntent(Context context, Intent intent,
			int mID) {
		return PendingIntent.getActivity(context, mID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Builds an explicit intent to the alarm class that carries every extra of the incoming
	 * intent. mID is written into the incoming intent first, so it both travels along and stays on
	 * the caller's intent.
	 */
	private Intent getStartIntent(Context context, Intent intent,
			Class<?> alarm, int mID) {

		Intent start_intent = new Intent(context, alarm);
		intent.putExtra("mID", mID);// 넘길꺼 ㅈㅜ려고
		start_intent.putExtras(intent);

		return start_intent;
	}

	private void soundVibrationControl(Context context,
			NotificationCompat.Builder builder) {
		// Inside the sleep window the notification has no sound and no vibration.
		if (!checkSetting(context)) {
			soundVibration(builder);
		}
	}

	/**
	 * setDefaults replaces the defaults mask, so vibration is the only system default. Sound comes
	 * from SOUNDURI rather than the default sound.
	 */
	private void soundVibration(NotificationCompat.Builder builder) {
		if (ISVIBTAIE.equals("1")) {
			builder.setDefaults(DEFAULT_VIBRATE);// 진동사용함
		}
		if (ISSOUND.equals("1")) {
			builder.setSound(SOUNDURI);// 소리사용함
		}
	}

	/**
	 * A null or empty id gives 0, and "17" gives 17. A non-numeric value throws
	 * NumberFormatException, and the calling notification method stops before posting anything.
	 */
	private int getID(Intent intent) {
		int ID = 0;
		if(intent.getStringExtra(SCHEMA_KEY.NOTI_ID)==null||intent.getStringExtra(SCHEMA_KEY.NOTI_ID).equals("")){
			ID = 0;
		}else{
			ID = Integer.valueOf(intent.getStringExtra(SCHEMA_KEY.NOTI_ID));
		}
		return ID;
	}
}
