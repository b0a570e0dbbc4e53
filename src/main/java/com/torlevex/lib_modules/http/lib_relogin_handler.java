/*
 * Keeps a stored user logged in by token on a repeating cycle. The constructor posts a Runnable to
 * a main-thread Handler, and that Runnable starts a background thread. The thread checks
 * connectivity, then posts the stored id and token with the device id, platform and app version,
 * and reports NETWORKFAIL, SUCCESS or FAIL to the listener. A message to a second Handler then
 * schedules the next run three hours later, unless stop() was called. The listener must be set
 * before the first posted run executes.
 */
package com.torlevex.lib_modules.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.util.MomsID;

public class lib_relogin_handler {
	private Activity activity = null;
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours and fits in int arithmetic before
	 * widening to long.
	 */
	private long delay_time = 3 * 60 * 60 * 1000;
	private Handler customHandler = new Handler();
	private MomsUserData item_user_info;
	private SetOnReLoginCompleted	setOnReLoginCompleted;
	/**
	 * Read when rescheduling, so a request already in flight when stop() is called schedules no
	 * further run.
	 */
	private boolean stopped = false;
	
	public final static int FAIL = 0;
	public final static int SUCCESS = 1;
	public final static int NETWORKFAIL = 2;
	
	public interface SetOnReLoginCompleted 
	{
		/**
		 * Invoked on the background thread, not the UI thread; api is null when result is
		 * NETWORKFAIL.
		 */
		public void OnReLoginCompleted(int result,lib_http_json_api_login_token api) ;
	}

	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			try {
				init_thread();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	};

	public lib_relogin_handler(Activity _activity, MomsUserData user_info) {
		try {
			activity = _activity;
			setItem_user_info(user_info);
			init();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public SetOnReLoginCompleted getSetOnReLoginCompleted() {
		return setOnReLoginCompleted;
	}

	public void setSetOnReLoginCompleted(
			SetOnReLoginCompleted setOnReLoginCompleted) {
		this.setOnReLoginCompleted = setOnReLoginCompleted;
	}

	private void init() throws Exception, Throwable {
		f_check();
	}

	private void f_check() {
		// The first run is posted, so the caller can set the completion listener after constructing
		customHandler.post(updateTimerThread);
	}

	/**
	 * Stops the periodic token login, so that the handler no longer holds the activity.
	 */
	public void stop() {
		stopped = true;
		customHandler.removeCallbacks(updateTimerThread);
	}

	@SuppressLint("HandlerLeak")
	private void init_thread() {
		// reschedules the token login once the request has finished or the device was found offline
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (!stopped)
					customHandler.postDelayed(updateTimerThread, delay_time);
			}
		};

		new Thread(new Runnable() {
			public void run() {
				// When offline, no request is sent, but the cycle is still rescheduled below.
				if(!lib_util.isOnline(activity)){
					getSetOnReLoginCompleted().OnReLoginCompleted(NETWORKFAIL, null);					
					
				}else{
					//token_login
					lib_http_json_api_login_token api = new lib_http_json_api_login_token(
							activity.getApplicationContext());
					String device_id = MomsID.getDeviceID(activity);
					api.post(activity, getItem_user_info().getPrefId(),
							getItem_user_info().getPrefToken(), device_id,
							"android", lib_device_utils.getAppVersionName(activity));

					// Only response code "100" can yield SUCCESS; any other code reports FAIL with
					// the api object so the listener can read the response.
					if (api.getResponse().equals("100")) {
						// a success response without a token counts as a failure
						if(api.getToken().equals("")){
							getSetOnReLoginCompleted().OnReLoginCompleted(FAIL, api);
						}else{
							getSetOnReLoginCompleted().OnReLoginCompleted(SUCCESS, api);
						}
					} else {
						getSetOnReLoginCompleted().OnReLoginCompleted(FAIL, api);
					}	
				}
				// Sent after every reported outcome, which hands rescheduling back to the
				// Handler's own thread.
				mHandler.sendEmptyMessage(0);
			}
				
		}).start();
	}

	public MomsUserData getItem_user_info() {
		return item_user_info;
	}

	public void setItem_user_info(MomsUserData item_user_info) {
		this.item_user_info = item_user_info;
	}
}
