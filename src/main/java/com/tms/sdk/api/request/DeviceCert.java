/*
 * Registers the device with the "deviceCert.m" endpoint once an advertising ID and a push token
 * are available, then applies the returned settings. request stores the callback and drives a
 * Handler state machine. KEY_ADID_SEARCHING polls for the ID, KEY_ADID_FORCE_STEP substitutes a
 * device UUID when polling gives up, and KEY_ADID_FINISH gets the push token, from storage or from
 * Firebase, and sends the call. On result "000" requiredResultProc stores keys and flags, resends
 * pending read and click lists, and may start a CollectLog upload through setCollectLog.
 */
package com.tms.sdk.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tms.sdk.api.APIManager;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.DateUtil;
import com.tms.sdk.common.util.PhoneState;
import com.tms.sdk.common.util.Prefs;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCert extends BaseRequest {
	/**
	 * With these values the ID is polled three seconds apart, and the force step is reached on the
	 * third tick, about nine seconds after request.
	 */
	private static final int MAX_NUM_ADID_SEARCHING = 3;
	private static final int SEARCHING_INTERVAL_TIME = 3000;
    
	/**
	 * Message codes for getADIDChecker; each handler case first removes pending copies of its own
	 * code, so a duplicate post does not run the step twice.
	 */
	private static final int KEY_ADID_SEARCHING = 600;
	private static final int KEY_ADID_FORCE_STEP = 601;
    private static final int KEY_ADID_FINISH = 602;
    
	/**
	 * Counts polling ticks and is reset to 0 by each request call.
	 */
	private int retrySearchingNum;
	/**
	 * Held in a field because the Handler callbacks run after request has returned; a second
	 * request replaces it.
	 */
	private APIManager.APICallback apiCallback;
	
	/**
	 * The Handler is created without a Looper argument, so it is bound to the thread that
	 * constructs DeviceCert, and that thread must have a Looper.
	 */
	private Handler getADIDChecker = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what ){
            	// Forces a device UUID to stand in as ADID once the ADID retries run out,
            	// then continues to the request.
            	case KEY_ADID_FORCE_STEP:
            		removeMessages(KEY_ADID_FORCE_STEP);
            		boolean isCreated = PhoneState.createDeviceToken(mContext);
            		
            		CLog.i("Device Cert request get UUID(android_id) : " + (isCreated?"Created":"Exists"));
            		// The UUID from TMSUtil.getUUID is stored as the ADID, so getParam later sends
            		// it as "uuid".
            		TMSUtil.setADID(mContext, TMSUtil.getUUID(mContext));
            		CLog.i("Android_id add value to setADID.");
            		sendEmptyMessage(KEY_ADID_FINISH);
            		break;
            	// Trace: request posts the first tick. Ticks one and two re-read the ID and either
            	// reschedule or finish; tick three skips the check and forces.
            	case KEY_ADID_SEARCHING:
            		removeMessages(KEY_ADID_SEARCHING);
            		
            		// After the retries run out, the force step supplies an ADID and the request
            		// fires.
            		retrySearchingNum++;
            		if( retrySearchingNum < MAX_NUM_ADID_SEARCHING){
            			String ADID = TMSUtil.getADID(mContext);
            			
                		// "noADID" is treated the same as an empty value.
                		if( TextUtils.isEmpty(ADID) || "noADID".equals(ADID) ){
                			sendEmptyMessageDelayed(KEY_ADID_SEARCHING, SEARCHING_INTERVAL_TIME);
                		}else {
                			sendEmptyMessage(KEY_ADID_FINISH);
                		}
            		}else {
            			sendEmptyMessage(KEY_ADID_FORCE_STEP);
            		}
            		
            		break;
            	case KEY_ADID_FINISH:
            		removeMessages(KEY_ADID_FINISH);
            		
            		try{
	            		// This is the same empty-or-"noToken" test as in the constructor; if the
	            		// constructor's fetch has already stored a token, the call goes out
	            		// directly.
	            		String token = TMSUtil.getGCMToken(mContext);
	        			CLog.i("token: " + token);
	        			if (TextUtils.isEmpty(token) || "noToken".equals(token)) {
        					// A fresh instance-id lookup is started; on success the token is saved
        					// before getParam runs, so the body carries it as "pushToken".
        					FirebaseInstanceId.getInstance().getInstanceId()
        															.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
        													            @Override
        													            public void onSuccess(InstanceIdResult instanceIdResult) {
        													                String newToken = instanceIdResult.getToken();
        													                CLog.i("requestToken " + newToken);
        													                TMSUtil.setGCMToken(mContext, newToken);
        													                try {
        													                	// Exceptions from building or sending this call are
        													                	// swallowed without a callback.
        													                	apiManager.call("deviceCert.m", getParam(), new APIManager.APICallback() {
																					@Override
																					public void response(String resultCode, JSONObject jsonRespon) {
																						if ("000".equals(resultCode)) {
																							TMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
																							requiredResultProc(jsonRespon);
																							
																						}
																						if (apiCallback != null) {
										                    										apiCallback.response(resultCode, jsonRespon);
										                   									}
													                				}
												                				});
        													                }catch(Exception e){
	        				 									}
            													        
        										            }
													});
        		            		
		            		// The failure listener is attached to a separate getInstanceId call.
		            		// It reports result "902" with the exception message under "code", and
		            		// it stays silent if building that error throws.
		            		FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(new OnFailureListener() {
		                        @Override
		                        public void onFailure(@NonNull Exception e) {
		                        	if (apiCallback != null) {
		                        		try{
		                        			JSONObject error = new JSONObject();
		                        			error.put("code", e.getMessage());
		                        			apiCallback.response("902", error);
		                        		}catch(Exception ex){
			 									}
		                    		}
		                        }
		                    });
		    			}else{
		    				try {
	                			// On result "000" the certification status is recorded before
	                			// requiredResultProc, and the caller's callback runs for every
	                			// result code.
	                			apiManager.call("deviceCert.m", getParam(), new APIManager.APICallback() {
	    							@Override
	    							public void response(String resultCode, JSONObject jsonRespon) {
	    								if ("000".equals(resultCode)) {
	    									TMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
	    									
	    									requiredResultProc(jsonRespon);
	    									
	    								}
	    								if (apiCallback != null) {
	                						apiCallback.response(resultCode, jsonRespon);
	               								}
	            							}
	        								});
		    				}catch(Exception e){
		    					CLog.e("getToken: " + e.getMessage());
		    				}
        				 		}
            		}catch(Exception e){
            			CLog.e("request: " + e.getMessage());
            		}
            		
            		break;
			}
		}
	};
	
	/**
	 * Starts a token fetch early when none is stored, so a later request is more likely to find
	 * one; the result is only saved, and nothing is sent.
	 */
	public DeviceCert(Context context) {
		super(context);
		String token = TMSUtil.getGCMToken(context);
		if (TextUtils.isEmpty(token) || "noToken".equals(token)) {
			FirebaseInstanceId.getInstance().getInstanceId()
													.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
										            @Override
										            public void onSuccess(InstanceIdResult instanceIdResult) {
										                String newToken = instanceIdResult.getToken();
										                TMSUtil.setGCMToken(mContext, newToken);
										            }
										});
		}
	}

	/**
	 * Reads every value at call time, so it must run after the ADID and token steps; it returns
	 * null only if a put throws.
	 */
	public JSONObject getParam() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("appKey", TMSUtil.getApplicationKey(mContext));
			jsonObj.put("uuid", TMSUtil.getADID(mContext));
			jsonObj.put("pushToken", TMSUtil.getGCMToken(mContext));
			jsonObj.put("appVer", PhoneState.getAppVersion(mContext));
			jsonObj.put("custId", TMSUtil.getCustId(mContext));
			jsonObj.put("sdkVer", "3.1.0");
			jsonObj.put("os", "A");
			jsonObj.put("osVer", PhoneState.getOsVersion());
			jsonObj.put("device", PhoneState.getDeviceName());
			jsonObj.put("sessCnt", "1");

			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only schedules work: the result arrives later through apiCallback, either from the server
	 * call or from the "902" failure path.
	 */
	public void request(final APIManager.APICallback apiCallback) {
		this.apiCallback = apiCallback;
		
		retrySearchingNum = 0;
		
		String ADID = TMSUtil.getADID(mContext);
		
		// A known ADID skips polling and goes straight to the finish step without delay.
		if( TextUtils.isEmpty(ADID) || "noADID".equals(ADID) ){
			getADIDChecker.sendEmptyMessageDelayed(KEY_ADID_SEARCHING, SEARCHING_INTERVAL_TIME);
		}else {
			getADIDChecker.sendEmptyMessage(KEY_ADID_FINISH);
		}
		
	}

	@SuppressLint("DefaultLocale")
	private boolean requiredResultProc(JSONObject result) {
		try {
			// appUserId, encKey and every flag read with getString are required. A missing one
			// throws, the rest of the method is skipped and false is returned. license and sdkHalt
			// are stored only when present.
			TMSUtil.setAppUserId(mContext, result.getString("appUserId"));
			TMSUtil.setEncKey(mContext, result.getString("encKey"));

			if (result.has("license")) {
				TMSUtil.setLicenseFlag(mContext, result.getString("license"));
				if("E".equals(TMSUtil.getLicenseFlag(mContext))) {

				}
				
				if("P".equals(TMSUtil.getLicenseFlag(mContext))) {
					
				}
			}
			if (result.has("sdkHalt")) {
				TMSUtil.setSDKLockFlag(mContext, result.getString("sdkHalt"));
				if("Y".equals(TMSUtil.getSDKLockFlag(mContext))){
				}
			}

			// Log Save Flag api, private
			DataKeyUtil.setDBKey(mContext, "api_log_flag", result.getString("collectApiLogFlag"));
			// Both flags are read back by CollectLog, which includes rows only when the matching
			// flag is "Y", and by the isCollectFlag test below.
			DataKeyUtil.setDBKey(mContext, "private_log_flag", result.getString("collectPrivateLogFlag"));
			
			// Records the current customer id as the logged-in one, so Login does not treat it as
			// a new user and clear the database.
			if(StringUtil.isEmpty(TMSUtil.getCustId(mContext)) == false ){
				DataKeyUtil.setDBKey(mContext, "logined_cust_id", TMSUtil.getCustId(mContext));
			}
			
			String notiFlag = result.getString("notiFlag");
			DataKeyUtil.setDBKey(mContext, "noti_flag", notiFlag);
			
			String mktFlag = result.getString("mktFlag");
			DataKeyUtil.setDBKey(mContext, "mkt_flag", mktFlag);
			
			// Pending read records are resent, and the stored list is cleared only after result
			// "000".
			final JSONArray readArray = TMSUtil.arrayFromPrefs(mContext, "read_list");
			if(readArray.length() > 0){
				ReadMsg reqReadMsg = new ReadMsg(mContext);
				
				reqReadMsg.request(readArray, new APIManager.APICallback() {
					@Override
					public void response(String resultCode,
							JSONObject jsonRespon) {
						if ("000".equals(resultCode)) {
							new Prefs(mContext).putString("read_list", "");
						}
						
						// On "104", each entry that is not already a JSONObject is turned into one
						// in place with TMSUtil.getReadParam, and the list is sent once more; if
						// that also fails, the stored list is kept.
						if ("104".equals(resultCode)) {
							for (int i = 0; i < readArray.length(); i++) {
								
								try {
									if (readArray.get(i) instanceof JSONObject) {
										continue;
									} else {
										JSONObject readMsg = TMSUtil.getReadParam(readArray.getString(i));
										readArray.put(i, readMsg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							ReadMsg reqReadMsg = new ReadMsg(mContext);
							reqReadMsg.request(readArray, new APIManager.APICallback() {
								@Override
								public void response(String resultCode,
										JSONObject jsonRespon) {
									if ("000".equals(resultCode)) {
										new Prefs(mContext).putString("read_list", "");
									}
								}
							});
						}
					}
				});
				
			}else{
				CLog.i("readArray is null");
			}
			
			// Pending clicks are sent through ClickMsg, and the stored list is emptied only on
			// "000".
			final JSONArray clickArray = TMSUtil.arrayFromPrefs(mContext, "click_list");
			if(clickArray.length() > 0){
				ClickMsg reqClickMsg = new ClickMsg(mContext);
				
				reqClickMsg.request(clickArray, new APIManager.APICallback() {
					@Override
					public void response(String resultCode,
							JSONObject jsonRespon) {
						if ("000".equals(resultCode)) {
							new Prefs(mContext).putString("click_list", "");
						}
					}
				});
				
			}else{
				CLog.i("clickArray is null");
			}
			
			
			// Collection is attempted unless both stored flags are exactly "N"; any other value,
			// including a missing one, allows it.
			boolean isCollectFlag = "N".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"))
					&& "N".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"));
					
			if(!isCollectFlag){
				setCollectLog();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 날짜 관리
	private void setCollectLog(){
		// Trace: if DateUtil.isDateAfter holds for the stored date and today, "oneday_log" becomes
		// "N" and no upload starts on this call. If it is false or throws, the stored "oneday_log"
		// decides.
		String yesterDate = DataKeyUtil.getDBKey(mContext, "yesterday");
		String nowDate    = DateUtil.getNowDateMo();
		
		boolean result = false;
		
		try {
			result = DateUtil.isDateAfter(yesterDate, nowDate);
		}catch(Exception e){
			result = false;
		}
		
		if(result) {
			DataKeyUtil.setDBKey(mContext, "oneday_log", "N");
		}

		// log 삭제관리
		if (!"N".equals(DataKeyUtil.getDBKey(mContext, "oneday_log"))) {
			// An empty "yesterday" is set to today before CollectLog is asked to start from it.
			if (yesterDate.equals("")) {
				yesterDate = DateUtil.getNowDateMo();
				DataKeyUtil.setDBKey(mContext, "yesterday", yesterDate);
			}

			CollectLog reqCollectLog = new CollectLog(mContext);
			// No callback is passed; on "000" CollectLog itself deletes the sent days and advances
			// "yesterday".
			reqCollectLog.request(yesterDate, null);
		}
	}
}
