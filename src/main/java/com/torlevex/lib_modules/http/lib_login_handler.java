/*
 * Logs the saved user in again every three hours until stopped. The constructor schedules the
 * first run on customHandler. Each run posts the stored id, password and device details from a
 * worker thread, and a message back on the handler's thread schedules the next run; f_remove
 * cancels this cycle.
 */
package com.torlevex.lib_modules.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.util.MomsID;

public class lib_login_handler {
	private Activity activity = null;
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, or three hours; this fits in int before it widens to
	 * long.
	 */
	private long delay_time = 3 * 60 * 60 * 1000;
	/**
	 * Bound to the looper of the constructing thread, so construction needs a looper thread, and
	 * every run executes there.
	 */
	private Handler customHandler = new Handler();
	private MomsUserData item_user_info;

	public lib_login_handler(Activity _activity, MomsUserData user_info) {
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

	private void init() throws Exception, Throwable {
		f_check();
	}

	private void f_check() {
		f_start();
	}

	private void f_start() {
		customHandler.postDelayed(updateTimerThread, delay_time);
	}

	/**
	 * Only drops a run still waiting; a login already under way still reschedules when its message
	 * arrives.
	 */
	public void f_remove() {
		customHandler.removeCallbacks(updateTimerThread);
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

	@SuppressLint("HandlerLeak")
	private void init_thread() {
		// reschedules the periodic login once the request has finished
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				customHandler.postDelayed(updateTimerThread, delay_time);
			}
		};

		// The network call runs off the looper thread; only the reschedule returns through
		// mHandler.
		new Thread(new Runnable() {
			public void run() {
				lib_http_json_api_login api = new lib_http_json_api_login(
						activity.getApplicationContext());
				String device_id = MomsID.getDeviceID(activity);
				api.post(activity, getItem_user_info().getPrefId(),
						getItem_user_info().getPrefPassword(), device_id,
						"android", lib_device_utils.getAppVersionName(activity));

				api.getResponse().equals("100");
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
