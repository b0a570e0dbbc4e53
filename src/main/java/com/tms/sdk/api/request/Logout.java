/*
 * Logs the customer out through "logout.m". Local state is cleared before the call, so the
 * customer id, the message id marker and the database are reset even if the call fails. On result
 * "000" the logged-in state is set to "N" and the returned notification and marketing flags are
 * saved.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * name : Logout
 * 설명 : logout.m
 */
public class Logout extends BaseRequest {

	public Logout(Context _context) {
		super(_context);
	}

	public void request(final APIManager.APICallback apiCallback) {
		try {
			TMSUtil.setCustId(mContext, "");
			DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
			mDB.deleteAll();
			// The request body is an empty JSON object.
			apiManager.call("logout.m", new JSONObject(),
				new APIManager.APICallback() {
					@Override
					public void response(String resultCode,
							JSONObject jsonRespon) {
						if ("000".equals(resultCode))
							requiredResultProc(jsonRespon);
						if (apiCallback != null) 
							apiCallback.response(resultCode, jsonRespon);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean requiredResultProc(JSONObject result) {
		DataKeyUtil.setDBKey(mContext,"logined_state","N");

		try {
			// If "notiFlag" is missing, neither flag is stored, though "logined_state" has already
			// been set.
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
