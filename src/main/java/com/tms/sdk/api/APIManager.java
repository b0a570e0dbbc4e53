/*
 * Sends SDK API requests through a shared Volley queue and hands each outcome to an APICallback as
 * a code string plus a JSON object. call checks the license flags, the network and device
 * certification, runs a DeviceCert request first when needed, then posts the encrypted JSON params
 * as one form field. proccessResult decrypts the reply, logs it, enforces a 30-minute gap between
 * responses, and re-certifies and repeats the call when that gap is exceeded. callGET sends the
 * params as a query string and retries on network errors. tempParams, gettempParams, mLogs and
 * mbApiState are shared between a request and its later response, so overlapping calls on one
 * instance overwrite each other's values.
 */
package com.tms.sdk.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.api.request.DeviceCert;
import com.tms.sdk.bean.Logs;
import com.tms.sdk.common.security.SA2Dec;
import com.tms.sdk.common.security.SA2Enc;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.DateUtil;
import com.tms.sdk.common.util.PhoneState;
import com.tms.sdk.common.util.Prefs;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;
import com.tms.sdk.db.TMSDB;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APIManager implements ITMSConsts {
	private Context mContext;
	private Prefs mPrefs;
	private TMSDB mDB;
	private Logs mLogs;
	/**
	 * Params of the latest POST that reached the send step; the expired-session path in
	 * proccessResult resends whatever this holds at that moment, not the params of the failed
	 * request.
	 */
	private JSONObject tempParams;
	private JSONObject gettempParams = null;
	private String authStatus;
	private QueueManager mQueueManager;
	/**
	 * True for every url except collectLog.m; decides whether mLogs is filled here and written to
	 * TMSDB when the response arrives.
	 */
	private Boolean mbApiState = false;

	public APIManager(Context context) {
		mContext = context;
		mPrefs = new Prefs(mContext);
		mLogs = new Logs();
		mDB = TMSDB.getInstance(mContext);
		mQueueManager = QueueManager.getInstance();
	}

	public interface APICallback {
		public void response(String code, JSONObject apiJSONData);
	}
	
	private static final int RE_REQUEST_COUNT = 2;
	/**
	 * Static, so GET retries from all instances share one counter; it is reset to 0 on a GET
	 * success or after the final failure is reported.
	 */
	private static int mnReCount = 0;
	
	public synchronized void call(final String url, final JSONObject params, final APICallback apiCallback) throws Exception {
		CLog.i("API:request=" + url);
		
		try {
			// License flag "E" or lock flag "Y" rejects every url with 907 before anything else is
			// checked.
			if("E".equals(TMSUtil.getLicenseFlag(mContext)) || "Y".equals(TMSUtil.getSDKLockFlag(mContext))) {
				throw new APIException("907", "SDK License Expired");
			}
			
			// While the license is pending, only deviceCert.m can pass, and only when
			// isDateAfter(license_yesterday, today) is true; the stored date then becomes today.
			// If the comparison throws, bFlag stays false and the request fails with 906.
			if("P".equals(TMSUtil.getLicenseFlag(mContext))) {
				String today = DateUtil.getNowDateMo();
				String yesterday = DataKeyUtil.getDBKey(mContext, "license_yesterday");
				boolean bFlag = false;
				try {
					bFlag = DateUtil.isDateAfter(yesterday, today);
				} catch (Exception e) {
				}
				if(url.equals("deviceCert.m") && bFlag) {
					DataKeyUtil.setDBKey(mContext, "license_yesterday", today);
				} else {
					throw new APIException("906", "SDK License Pending");
				}
			}
			
			if(url.equals("collectLog.m")) {
                mbApiState = false;
            } else {
                mbApiState = true;
            }
			
			if(mbApiState) {
	            mLogs.date = DateUtil.getNowDateMo();
	            mLogs.time = DateUtil.getNowTime();
	            mLogs.logFlag = "A";
	            // Drops the last two characters, so "deviceCert.m" is logged as "deviceCert".
	            mLogs.api = url.substring(0, (url.length() - 2));
	            // A null params throws here, and the catch below reports it as code "902" with the
	            // exception message.
	            mLogs.param = params.toString();
            } 
			
			if (!PhoneState.getWifiState(mContext) && !PhoneState.get3GState(mContext)) {
				throw new APIException("902", "network not available");
			}
			
			if (url == null || "".equals(url)) {
				throw new APIException("904", "url is null");
			}
			
			String SERVER_URL = TMSUtil.getServerUrl(mContext);
			CLog.d(" SERVER_URL + url = "+SERVER_URL+url);
		
			authStatus = TMSUtil.getDeviceCertStatus(mContext);
			CLog.d(" DeviceCert Status -> "+authStatus);
			
			// deviceCert.m and collectLog.m are sent without a completed device certification
			if( !"devicecert_complete".equals(authStatus) && !"deviceCert.m".equals(url) && !"collectLog.m".equals(url) ){
				// The original request is not sent now; the DeviceCert callback resends it with
				// the same arguments once the status is complete, and reports the certification's
				// own code and result if it fails.
				TMSUtil.setDeviceCertStatus(mContext, "devicecert_progress");
				new DeviceCert(mContext).request(new APICallback() {

					@Override
					public void response(String code, JSONObject result) {
						try {
							if("000".equals(code)) {
								TMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
								call(url,params,apiCallback);
							} else {
								TMSUtil.setDeviceCertStatus(mContext, "devicecert_fail");
								if(apiCallback != null){
									apiCallback.response(code, result);
								}
							}
						} catch (Exception e) {
							CLog.e(e.getMessage());
						}
					}
				});
				return;
			}
			
			if (params == null || "".equals(params.toString())) {
				throw new APIException("905", "params are null");
			}
			
			CLog.d(" params(json) = " + params.toString());
			
			// The key and wrapping depend on the url; see encrypt.
			final String encryptedParam = encrypt(url, params.toString());
			
			CLog.d(" encryptedParam:" + encryptedParam);
			//REQUEST PARAMS FOR RECALL
			tempParams = params;
			
			// Both the success and the error listener go through proccessResult. An error becomes
			// plain JSON {"code":"902","msg":...}; decrypt returns its input unchanged when
			// decryption fails, so that JSON can still be parsed.
			StringRequest postRequest = new StringRequest(Request.Method.POST, SERVER_URL + url,
			        new Response.Listener<String>() {
			            @Override
			            public void onResponse(String response) {
			            	proccessResult(url, response, apiCallback);
			            }
			        },
			        new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError error) {
							try {
								JSONObject errorJO = new JSONObject();
								errorJO.put("code", "902");
								errorJO.put("msg", error.getMessage());
								proccessResult(url, errorJO.toString(), apiCallback);
							} catch (Exception e) {
								e.printStackTrace();
							}
			            }
			        }
			) {
			    @Override
			    protected Map<String, String> getParams() throws AuthFailureError
			    {
			    	// The whole encrypted payload travels in the single form field "d".
			    	Map<String, String> p = new HashMap<String, String>();
					p.put("d", encryptedParam);
			    	
			    	CLog.d(" params(map):"+p.toString());

			        return p;
			    }
			};
			postRequest.setShouldCache(false);
			String TAG = "TMS-Base-Msg-api";
			// Both call and callGET give their requests this same tag and marker.
			postRequest.setTag(TAG);
			postRequest.addMarker(TAG);
			mQueueManager.addRequestQueue(postRequest);
			
		} catch (Exception e) {
			// An APIException keeps its own code and message; any other exception becomes "902"
			// with the exception's message.
			String code = (e instanceof APIException) ? ((APIException) e).getCode() : "902";
			String msg = (e instanceof APIException) ? ((APIException) e).getMsg() : e.getMessage();

			JSONObject errorJO = new JSONObject();
			errorJO.put("code", code);
			errorJO.put("msg", msg);
			CLog.e(msg);
			if(apiCallback != null) {
				apiCallback.response(code, errorJO);
			}
		}
	}
	
	/**
	 * Returns true only when the decrypted reply has code "000". On any failure before the reply
	 * is parsed, the callback receives null for both code and JSON, except for the 105 case, which
	 * is handled by re-certification.
	 */
	private boolean proccessResult(String url, String response, APICallback apiCallback){
		JSONObject resultJO = null;
		String code = null;
		String msg = null;
		try {
			if (response == null || "".equals(response)) {
				throw new APIException("903", "not response");
			}
			
			CLog.d(" result:" + response);
			
			String decryptedStr = decrypt(url, response.toString());
			
			CLog.d(" result decrypted String:" + decryptedStr);
			if(mbApiState) {
	            mLogs.result = decryptedStr;
	            // A log row is written only for urls other than collectLog.m and only while the DB
	            // key api_log_flag is "Y".
	            if("Y".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"))) mDB.insertLog(mLogs);
			}
			//SESSION TIMEOUT CHECK
			long now = System.currentTimeMillis();
			// The session check is skipped for any url containing deviceCert.m. Example: last time
			// 1,000,000 and now 2,900,000 gives 1,000,000 + 1,800,000 = 2,800,000 < now, so the
			// session has expired.
			if(url.indexOf("deviceCert.m") < 0) {
				long lastTime = Long.parseLong(mPrefs.getString("pref_last_api_time"));
				long diffTime = now - lastTime;
				CLog.i(" diffTime:" + diffTime);
				if ((lastTime + 1800000L) < now) {
					throw new APIException("105", "expired session");
				}
			}
			// Reached for any decrypted reply that passed the session check, even one whose code
			// is not "000", so such replies also restart the 30-minute window.
			mPrefs.putString("pref_last_api_time", now+"");
			resultJO = new JSONObject(decryptedStr);
			code = resultJO.getString("code");
			msg = resultJO.getString("msg");
			
			if (!"000".equals(code)) {
				throw new APIException(code, msg);
			}
			
			CLog.i("API:success");
			
			if(apiCallback != null) {
				apiCallback.response(code, resultJO);
			}
			
		} catch (Exception e) {
			CLog.e(e.getMessage());
			if(e instanceof APIException && "105".equals(((APIException)e).getCode())){
				// expired session: certify the device again, then repeat the request
				TMSUtil.setDeviceCertStatus(mContext, "devicecert_pending");
				new DeviceCert(mContext).request(new APICallback() {

					@Override
					public void response(String code, JSONObject result) {
						try {
							if("000".equals(code)) {
								TMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
								// Resends with tempParams, the params of the most recent POST,
								// rather than the params of this response's own request.
								call(url,tempParams,apiCallback);
							} else {
								TMSUtil.setDeviceCertStatus(mContext, "devicecert_fail");
								if(apiCallback != null){
									apiCallback.response(code, result);
								}
							}
						} catch (Exception e) {
							CLog.e(e.getMessage());
						}
					}
				});
			} else {
				if(apiCallback != null){
					apiCallback.response(code, resultJO);
				}
			}
			return false;
		}
		
		return true;
	}

	
	/**
	 * Unlike call, this skips device certification, encryption, logging and the session check. The
	 * response body is ignored, and success is always reported as "000" with an empty JSONObject.
	 */
	public synchronized void callGET(final String url, final JSONObject params, final APICallback apiCallback) throws Exception {
		CLog.i("API:request=" + url);
		
		try {
			if("E".equals(TMSUtil.getLicenseFlag(mContext)) || "Y".equals(TMSUtil.getSDKLockFlag(mContext))) {
				throw new APIException("907", "SDK License Expired");
			}
			
			if("P".equals(TMSUtil.getLicenseFlag(mContext))) {
				String today = DateUtil.getNowDateMo();
				String yesterday = DataKeyUtil.getDBKey(mContext, "license_yesterday");
				boolean bFlag = false;
				try {
					bFlag = DateUtil.isDateAfter(yesterday, today);
				} catch (Exception e) {
				}
				if(url.equals("deviceCert.m") && bFlag) {
					DataKeyUtil.setDBKey(mContext, "license_yesterday", today);
				} else {
					throw new APIException("906", "SDK License Pending");
				}
			}
			
			if (!PhoneState.getWifiState(mContext) && !PhoneState.get3GState(mContext)) {
				throw new APIException("902", "network not available");
			}
			if (url == null || "".equals(url)) {
				throw new APIException("904", "url is null");
			}	
								
			// getUrl appends the params to url as given; no server address is added.
			String strParams = getUrl(params,url);
			CLog.d("SERVER_URL + Params = "+ strParams);
			
			// Stored so a retry reuses these params; a later callGET on this instance replaces
			// them.
			gettempParams = params;

	        StringRequest getRequest = new StringRequest(Request.Method.GET, strParams,
	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                    	CLog.i("API:success");
	                    	mnReCount = 0;
	                    	if(apiCallback != null) {
	                    		apiCallback.response("000", new JSONObject());
	    					}
	                    }
	                }, 
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
							try {
								// With RE_REQUEST_COUNT 2: the first failure resends with the
								// count going to 1, the second resends with the count going to 2,
								// and the third reports 902 and resets it, so one request is sent
								// at most three times.
								if(mnReCount < RE_REQUEST_COUNT) {
									CLog.e("Re Call");
									callGET(url, gettempParams, apiCallback);
									
									mnReCount++;
								} else {
									CLog.e("Call Fail");
									JSONObject errorJO = new JSONObject();
									errorJO.put("code", "902");
									errorJO.put("msg", error.getMessage());
									
									if(apiCallback != null) {
										apiCallback.response("902", errorJO);
									}
									
									mnReCount = 0;
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
	                }
	        ) {
	        };
	        
	        getRequest.setShouldCache(false);
	        
	        String TAG = "TMS-Base-Msg-api";
	        getRequest.setTag(TAG);
	        getRequest.addMarker(TAG);
	        
	        mQueueManager.addRequestQueue(getRequest);
	        
		} catch (Exception e) {
			String code = (e instanceof APIException) ? ((APIException) e).getCode() : "902";
			String msg = (e instanceof APIException) ? ((APIException) e).getMsg() : e.getMessage();

			JSONObject errorJO = new JSONObject();
			errorJO.put("code", code);
			errorJO.put("msg", msg);
			CLog.e(msg);
			if(apiCallback != null) {
				apiCallback.response(code, errorJO);
			}
		}
	}

	/**
	 * Joins the params as key=value pairs separated by "&", in iterator order, then URL-encodes
	 * the joined string as one unit, separators included. For example, {"a":"1","b":"2"} gives
	 * url?a%3D1%26b%3D2. If a value cannot be read as a string, the url is returned unchanged.
	 */
	public String getUrl(final JSONObject params, String url){
		StringBuilder requestUrl = new StringBuilder();

	    Iterator<?> i = params.keys();
	    
		try {
			int count = 1;
		    while(i.hasNext()) {
		      String item = i.next().toString();
		
		      if(count == 1){
		    	  requestUrl.append(item+"="+params.getString(item));
		      } else {
		    	  requestUrl.append("&"+item+"="+params.getString(item));
		      }
		      count++;
		    }
			CLog.i("params(GET) = " + requestUrl.toString());
			url +="?" + URLEncoder.encode(requestUrl.toString(), "UTF-8");// 한글파라메터 대응
	    } catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    
	    return url;
	}
	
	/**
	 * deviceCert.m is encrypted once with the fixed default key. Every other url encrypts the data
	 * with the stored per-device encKey, wraps it with appUserId as {"id","data"}, and encrypts
	 * that wrapper again with the default key. Both stored values must be non-empty, otherwise 901
	 * is thrown.
	 */
	private String encrypt(String url, String data) throws Exception {
		if (isDefaultEncKey(url)) {
			return SA2Enc.encode(data, "ENC_KEY_PLACEHOLDER");
		} else {
			JSONObject encObj = new JSONObject();
			String appUserId = TMSUtil.getAppUserId(mContext);
			String encKey = TMSUtil.getEncKey(mContext);

			if (StringUtil.isEmptyArr(new String[] { appUserId, encKey })) {
				throw new APIException("901", "appUserId or encKey is null, have to call deviceCert before");
			}

			encObj.put("id", appUserId);
			encObj.put("data", SA2Enc.encode(data, encKey));

			return SA2Enc.encode(encObj.toString(), "ENC_KEY_PLACEHOLDER");
		}

	}

	/**
	 * Decrypts in one pass, using the key chosen by getEncKey. Returns the input unchanged if
	 * decryption throws or yields null, which lets plain-text replies such as the error JSON pass
	 * through.
	 */
	private String decrypt(String url, String data) throws Exception {
		String decrypt = "";
		try {
			decrypt = SA2Dec.decrypt(data, getEncKey(url));
			if (decrypt != null)
				return decrypt;
		} catch (Exception e) {
		}
		return data;
	}
	
	/**
	 * For non-deviceCert urls, replies are decrypted with the device key alone, with no outer
	 * default-key layer as in encrypt.
	 */
	private String getEncKey(String url) {
		if (isDefaultEncKey(url))
			return "ENC_KEY_PLACEHOLDER";
		else
			return TMSUtil.getEncKey(mContext);
	}
	
	/**
	 * This is a substring match, so any url containing deviceCert.m uses the default key.
	 */
	private boolean isDefaultEncKey(String url) {
		return url.indexOf("deviceCert.m") > -1;
	}
	
	private boolean isHttps(String url) {
		return false;
	}

	private boolean isMultipart(String url) {
		return false;
	}
	
}
