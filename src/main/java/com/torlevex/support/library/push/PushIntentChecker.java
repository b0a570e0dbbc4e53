/*
 * Routes an incoming launch intent to a screen. The constructor stores the activity, its
 * application context and the intent, then reads the "act" extra straight away. "suyou" opens one
 * activity that is looked up by class name. "push" reads the extras k, s and t: k picks a target
 * URL built from s, and t picks how it is delivered, either as a home broadcast, an in-app web
 * view or the external browser.
 */
package com.torlevex.support.library.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlevex.support.library.util.AndroidUtil;

class PushIntentChecker{

	/**
	 * Request code passed to each startActivityForResult call here, so the calling activity can
	 * recognise the result.
	 */
	private final int REQUEST_CODE_ACT = 100;
	private Activity otherActivity = null;
	private Context otherContext = null;
	private Intent intent=null;

	/**
	 * All routing happens during construction. Exceptions thrown by the lookups or launches are
	 * printed and swallowed, so the caller gets an object either way.
	 */
	PushIntentChecker(Activity otherActivity, Intent intent){

		try{
			this.otherActivity = otherActivity;
			this.otherContext = otherActivity.getApplicationContext();
			this.intent = intent;
			init();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		checkAct();
	}

	/**
	 * 푸쉬 확인
	 */
	private void checkAct() throws Exception {
		String act = null;

		act = intent.getStringExtra("act");

		/* act 값에 따른 구분 */
		if(act != null && act.equals("suyou")){
			// Target classes are resolved by name at runtime, so a class missing from the app
			// raises ClassNotFoundException, which ends in the constructor's catch.
			Class ActivityObj = Class.forName("activity.utility.suyou.Activity_Utility_Suyou_Main");
			Intent i = new Intent(otherActivity, ActivityObj);
			otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);

		}else if(act != null && act.equals("push")){
			checkPush();

		}else if(act != null && act.equals("url")){

		}
	}

	/**
	 * 푸쉬 확인
	 * 
	 */
	private void checkPush() throws Exception {
		String k = "";
		String s = "";
		String t = "";
		// k and t are later compared with equals called on them, so an absent extra throws
		// NullPointerException and is swallowed by the constructor.
		k = intent.getStringExtra("k");
		s = intent.getStringExtra("s");
		t = intent.getStringExtra("t");

		/*  Case.01 노티바를 통해 수유 알람 들어왔을 때. */
		if(k.equals("5") && t.equals("1")){
			/* s 내부 내용물 찾아서 액티비티 활용 */
			if(s.contains("apptarget=util01")){
				Class ActivityObj = Class.forName("activity.utility.suyou.Activity_Utility_Suyou_Main");
				Intent i = new Intent(otherContext, ActivityObj);
				otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);
				return;
			}else if(s.contains("apptarget=util02")){
				Class ActivityObj = Class.forName("activity.utility.sound.Activity_Utility_Jajanga");
				Intent i = new Intent(otherContext, ActivityObj);
				otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);
				return;
			}else if(s.contains("apptarget=util03")){
				Class ActivityObj = Class.forName("activity.utility.sound.Activity_Utility_White_Noise");
				Intent i = new Intent(otherContext, ActivityObj);
				otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);
				return;
			}else if(s.contains("apptarget=util04")){
				Class ActivityObj = Class.forName("activity.utility.sound.Activity_Utility_Healing");
				Intent i = new Intent(otherContext, ActivityObj);
				otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);
				return;
			}
		}

		/* k 별로 URL를 셋팅 한다. */
		if(k.equals("1")){
			s = "http://m.service.example/w/customer/fri_list.moms?mode=accept";
		}else if(k.equals("2")){
			s = "http://m.service.example/w/customer/post.moms?mode=rview&no="+s;
		}else if(k.equals("3")){
			s = "http://m.service.example/w/customer/noti.moms";
		}else if(k.equals("4")){
			//쪽지말고 갈곳 없음. 미수신처리
			return;
        }else if(k.equals("5")){
            //이벤트

		}else{
			s = "";
		}

		/* t 값에 따라 전송 타입 구분 */
		if(t.equals("1") || t.equals("4") || t.equals("5") || t.equals("6") || t.equals("7")){
			Intent intent = new Intent();
			intent.setAction("act_flag_home");
			intent.putExtra("act", "push");
			intent.putExtra("url", s);
			otherActivity.sendBroadcast(intent);
		}else if(t.equals("2")){
			Class ActivityObj = null;


			//DD말고 다른 앱이 실행되었을때는 통합 Activity  사용
			String packageName = AndroidUtil.getPackageName(otherContext);

			// The package of the running app decides which web view activity opens the URL.
			if(packageName.contains("moms.dday")
					|| packageName.contains("torlevex.lullaby")
					|| packageName.contains("moms.vaccination")
					|| packageName.contains("moms.babysound") ){
				ActivityObj = Class.forName("com.torlevex.lib_modules.ui.activity.WebBrowserActivity");
			}else{
				ActivityObj = Class.forName("activity.webview.Activity_Webview_Public");
			}

			Intent i = new Intent(otherActivity, ActivityObj);
			i.putExtra("title", "");
			i.putExtra("url", s);
			otherActivity.startActivityForResult(i, REQUEST_CODE_ACT);

		}else if(t.equals("3")){
			useDefaultWebBrowser(otherActivity, s);
		}
	}

	private void useDefaultWebBrowser(Context context, String url){
		Intent intent = new Intent();
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri, "text/html");
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(uri);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed in is not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}
}
