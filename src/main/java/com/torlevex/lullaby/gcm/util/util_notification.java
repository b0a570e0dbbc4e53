package com.torlevex.lullaby.gcm.util;

import android.app.NotificationManager;
import android.content.Context;

public class util_notification {
	
	// 알림메시지 타입별 Notification ID
	
	/**
	 * 기타 알림 Type
	 */
	public static final Integer NOTIFICATION_ID_ETC = 100;
	
	/**
	 * 수다 알림 type
	 */
	public static final Integer NOTIFICATION_ID_TALK = 110;
	
	/**
	 * 앨범 알림 
	 */
	public static final Integer NOTIFICATION_ID_ALBUM_NOTE = 120;
	
	/**
	 * 사연 알림 
	 */
	public static final Integer NOTIFICATION_ID_ANN = 130;
	
	
	/**
	 * 전체 알림을 삭제한다
	 */
	public static void f_notification_remove_all(Context c){
		// Clears every notification this app has posted, whatever its tag or ID.
		NotificationManager manager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
	
	/**
	 * 해당 태그와 ID를 이용하여 해당 알림을 삭제한다.
	 */
	public static void f_notification_remove(Context c, String tag, int notiId){
		NotificationManager manager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only a notification posted with both this tag and this ID is cleared; one posted with no
		// tag needs the other overload.
		manager.cancel(tag, notiId);
	}
	
	/**
	 * 해당 ID를 이용하여 알림을 삭제한다. 
	 */
	public static void f_notification_remove(Context c, int notiId){
		NotificationManager manager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notiId);
	}
}
