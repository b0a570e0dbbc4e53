/*
 * Registers a push registration ID with the server on a new thread started by the constructor, so
 * construction returns at once. The thread reads the saved device ID (empty string if none was
 * stored) and the user's preference ID, and passes both with the registration ID to the
 * registration API. Exceptions are printed and dropped, and the caller gets no result.
 */
package com.torlevex.lullaby.gcm.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.lullaby.gcm.lib_http_json_api_push_info_reg;

@SuppressLint("HandlerLeak")
public class lib_receive_gcm_registration {

	private String registrationId = "";
	private Context context;
	
	public lib_receive_gcm_registration(Context ct, String registrationId) {
		this.context = ct;
		this.registrationId = registrationId;	
		
		init_thread();
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private void init_thread() {
		// The Runnable reads context and registrationId from this instance, so both must be
		// assigned before the thread starts, as the constructor's order ensures.
		Thread async_thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					
					String device_id = lib_sharePreferences.getAppPreferences_str(lib_receive_gcm_registration.this.context, "_DEVICE_UNIQUE_ID_", "");
					
					lib_http_json_api_push_info_reg push_info_reg = new lib_http_json_api_push_info_reg();
					MomsUserData data = new MomsUserData(context);
					push_info_reg.init(context, device_id, registrationId, data.getPrefId());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		async_thread.start();
	}

}
