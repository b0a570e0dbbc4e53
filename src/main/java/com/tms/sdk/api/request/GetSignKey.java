/*
 * Requests signing credentials from "getSignKey.m", sending the application key and the MQTT
 * server URL. When the result is "000" it stores the returned "signKey" and "signPw" under
 * "ssl_sign_key" and "ssl_sign_pass". The caller's callback is then given every response.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignKey extends BaseRequest {

	public GetSignKey(Context _context) {
		super(_context);
	}

	public JSONObject getParam() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("appKey", TMSUtil.getApplicationKey(mContext));
			jsonObj.put("pUrl", TMSUtil.getMQTTServerUrl(mContext));

			return jsonObj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * If getParam returns null, that null is passed to the call unchanged.
	 */
	public void request(final APIManager.APICallback apiCallback) {
		try {
			apiManager.call("getSignKey.m", getParam(),
					new APIManager.APICallback() {
						@Override
						public void response(String resultCode,
								JSONObject jsonRespon) {
							if ("000".equals(resultCode)) {
								requiredResultProc(jsonRespon);
							}
							
							if (apiCallback != null) {
								apiCallback.response(resultCode, jsonRespon);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * signKey is written first, so if "signPw" is missing the key is stored, the password is not,
	 * and the method still returns true.
	 */
	private boolean requiredResultProc(JSONObject result) {
		try {
			DataKeyUtil.setDBKey(mContext, "ssl_sign_key",
					result.getString("signKey"));
			DataKeyUtil.setDBKey(mContext, "ssl_sign_pass",
					result.getString("signPw"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

}
