/*
 * Processes one incoming push intent entirely inside the constructor. A stored "_SETTING_PUSH_" of
 * -1 (unset) or 1 lets the push through, and any other value drops it. When let through, a
 * notification is shown if "KEY_PUSH_YN" is "Y" and checkRecevingStatus passes, and the
 * "act_flag_home" broadcast goes out either way. Exceptions are printed and swallowed.
 */
package com.torlevex.support.library.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torlevex.support.library.config.AppPackageNameConfig;
import com.torlevex.support.library.util.AndroidUtil;

/**
 * 실제 푸쉬를 처리하는 부분이다.
 *
 */
class PushHandleMessage {
	public static final String TAG = PushHandleMessage.class.getSimpleName();

	private Context mContext = null;
	private Intent mIntent = null;

	PushHandleMessage(Context c, Intent i){
		mContext = c;
		mIntent = i;
		init();
	}

	private void init(){
		try{

			int _SETTING_PUSH_ = PushSharedPref.get(mContext, "_SETTING_PUSH_", -1);

			if (_SETTING_PUSH_ != -1 && _SETTING_PUSH_ != 1) {
				Log.d(TAG, "push notification has been received... but deny it by user");
			}else {
				if( PushSharedPref.get(mContext, "KEY_PUSH_YN", "Y").equals("Y") ){

					if( checkRecevingStatus() ){
						/**푸시노티 등록 */
						new PushNotifier(mContext, mIntent);
					}
				}

				/** 푸시 메시지 처리 (브로드캐스트 전송) */
				Intent i = new Intent();
				i.setAction("act_flag_home");
				i.putExtra("act", "noti");
				mContext.sendBroadcast(i);
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 푸쉬 수신 가능 여부를 반환한다. 
	 *
	 * @return boolean
	 */
	private boolean checkRecevingStatus(){
		int notiId = 0;
		// A missing or non-numeric "noti_id" throws here; init catches it, so neither the
		// notification nor the broadcast happens.
		notiId = Integer.parseInt( mIntent.getStringExtra("noti_id") );

		// Ids up to 8999 always pass. Above that, an installed momsdiary blocks the push;
		// otherwise only the first installed app in AppPackageNameConfig.list shows it. For
		// example, with list [A, B] and both installed, only A shows it, and with none installed
		// it passes.
		if (notiId > 8999) {
			if (!AndroidUtil.isInstalledApp(mContext, "com.torlevex.momsdiary")) {
				/** 어플중 하나만 설치되어있을 때 처리 */
				String currentPackage = AndroidUtil.getPackageName(mContext);
				String[] appList = AppPackageNameConfig.list;

				for (String pkgName : appList) {

					if (AndroidUtil.isInstalledApp(mContext, pkgName)) {
						return TextUtils.equals(currentPackage, pkgName);
					}
				}
			}else return false;
		}
		return true;
	}
}
