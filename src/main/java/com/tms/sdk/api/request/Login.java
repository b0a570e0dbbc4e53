/*
 * Logs a customer in through "login.m" and keeps local state tied to that customer. request stores
 * the id first, and when it differs from "logined_cust_id" it wipes the local database and resets
 * "max_user_msg_id" to "-1" before calling. On result "000" requiredResultProc marks the stored
 * customer as logged in and saves the notification and marketing flags from the response.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * name : Login 설명 : login.m
 */
public class Login extends BaseRequest {

	public Login(Context _context) {
		super(_context);
	}

	/**
	 * userData is left out of the body when it is null.
	 */
	public JSONObject getParam(String cust_id, JSONObject userData) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("custId", cust_id);
			if(userData != null) jsonObj.put("userData", userData);

			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null cust_id throws at the comparison, which is caught, so no call is made and the
	 * callback is not invoked.
	 */
	public void request(String cust_id, JSONObject userData, final APIManager.APICallback apiCallback) {
		try {
			DataKeyUtil.setDBKey(mContext, "cust_id", cust_id);

			// 사용이력이 없을 경우
			if (!cust_id.equals(DataKeyUtil.getDBKey(mContext,
					"logined_cust_id"))) {
				CLog.i("Login:new user");
				mDB.deleteAll();
				DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
			}

			apiManager.call("login.m", getParam(cust_id, userData),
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

	private boolean requiredResultProc(JSONObject result) {
		// Only a non-empty current customer id is recorded; if "notiFlag" is missing, neither flag
		// is saved.
		if (StringUtil.isEmpty(TMSUtil.getCustId(mContext)) == false) {
			DataKeyUtil.setDBKey(mContext, "logined_cust_id",
					TMSUtil.getCustId(mContext));
			DataKeyUtil.setDBKey(mContext, "logined_state", "Y");
		}

		try {
			String notiFlag = result.getString("notiFlag");
			DataKeyUtil.setDBKey(mContext, "noti_flag", notiFlag);

			String mktFlag = result.getString("mktFlag");
			DataKeyUtil.setDBKey(mContext, "mkt_flag", mktFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}
}
