/*
 * Routes an incoming intent to a screen according to its "act" extra. The constructor stores the
 * activity and intent and dispatches at once, so all the work happens during construction, and any
 * exception is printed rather than thrown to the caller. For push intents, the "k" extra picks the
 * page address and the "t" extra picks how it opens. The choices are the intro screen when the app
 * is not running, the in-app browser or intro screen with url and title extras, or an external
 * viewer. Whether the app is running is judged by scanning running tasks for one whose base
 * activity is the main activity.
 */
package com.torlevex.lullaby.gcm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lullaby.ui.activity.IntroActivity;

import java.util.List;

public class lib_check_intent {
	
	private Activity activity = null;
	private Intent i = null;
	
	public lib_check_intent(Activity activity_,Intent intent2)
	{
		try{
			this.activity = activity_;
			this.i = intent2;
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Throwable e){
			e.printStackTrace();
		}
		
	}
	
	private void init() throws Exception , Throwable {
		f_check_act();
	}
	
	
	//	푸시나 일반 인텐트로부터 받은 데이터에 따라 어디에 보내야하는지 분류해주는 함수
	 private void f_check_act() throws Exception, Throwable {
		// A missing extra gives null, and null or any unlisted action falls through every branch,
		// so nothing is started.
		String act = this.i.getStringExtra("act");
		

	    // 액션이 suyou이면 웹 브라우저 액티비티를 결과 요청 코드 100으로 시작
		if(act != null && act.equals("suyou")){
			Intent intent = new Intent(activity,WebBrowserActivity.class);
		    activity.startActivityForResult(intent,100);
		
		}else if(act != null && act.equals("push")){
	    // 인텐트의 액션이 푸시가 되었을때, f_check_push를 실행하자~
			f_check_push();
		}else 	if(act != null && act.equals("url")){
			
		}
	}
	 
	
	 // 지정된 정보량에 따라서 푸시를 분류해주는 함수
	 // k 값으로 열 주소를 정하고, t 값으로 여는 방식을 정한다
	private void f_check_push() throws Exception , Throwable {
		String title = this.i.getStringExtra("noti_title");
		String k_v = this.i.getStringExtra("k");
		String s_v = this.i.getStringExtra("s");
		String t_v = this.i.getStringExtra("t");
		
		Log.e("gun","K : " + k_v);
		Log.e("gun","S : " + s_v);
		Log.e("gun","T : " + t_v);
		
		
		String URL = "";
		
		// A missing "k" or "t" extra makes equals throw NullPointerException, which the
		// constructor catches and prints. A "k" outside 1–5 leaves URL empty, and "k" of 4 returns
		// before any screen opens.
		if(k_v.equals("1")){
			URL = "http://mapp.app.example/w/customer/fri_list.moms?mode=accept";
		}else if(k_v.equals("2")){
			URL = "http://mapp.app.example/w/customer/post.moms?mode=rview&no="+s_v;
		}else if(k_v.equals("3")){
			URL = "http://mapp.app.example/w/customer/noti.moms";
		}else if(k_v.equals("4")){
			return;
		}else if(k_v.equals("5")){
			URL = "http://m.app.example" + "";
		}
		
		// These "t" values ignore URL and title, and start the intro screen only when no
		// main-activity task is found.
		if(t_v.equals("1") || t_v.equals("4") || t_v.equals("5") || t_v.equals("6") || t_v.equals("7")){
			
			if(isAppAlive() == false){
				Intent intent = new Intent(activity,IntroActivity.class);
				activity.startActivity(intent);
			}
			
		}else if (t_v.equals("2")){
			
			// When the app is running the browser opens over it with the address. Otherwise the
			// intro screen receives the same url and title extras.
			if(isAppAlive() == true){
				Intent intent = new Intent(activity,WebBrowserActivity.class);
			    intent.putExtra("url", URL);
			    intent.putExtra("title", title);
			    activity.startActivity(intent);	
			}else{
				Intent intent = new Intent(activity,IntroActivity.class);
				intent.putExtra("url", URL);
				intent.putExtra("title", title);
				activity.startActivity(intent);
			}
			
		}else if (t_v.equals("3")){
			// "t" of 3 hands the address to whichever app handles ACTION_VIEW, whether or not this
			// app is running.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
			activity.startActivity(intent);
						
		}

	}
	
	
	public boolean isAppAlive(){
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> TaskList = null;
		// Integer.MAX_VALUE as the limit asks for every task the system will report.
		TaskList = am.getRunningTasks(Integer.MAX_VALUE);
		boolean isAppAlive = false;
		
		for(int i=0; i<TaskList.size(); i++)
		{
		   // The class name must match exactly, and the first match ends the scan.
		   if(TaskList.get(i).baseActivity.getClassName().equals("com.torlevex.lullaby.ui.activity.MainActivity"))
		    {
		       isAppAlive = true;
		       break;
		    }
		}
		
		return isAppAlive;
	}
}
