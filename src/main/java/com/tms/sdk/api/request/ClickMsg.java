/*
 * Posts a batch of click records to the "clickMsg.m" endpoint, wrapping the array in a JSON body
 * under "clicks". The caller's callback is handed every response after the internal result hook
 * runs for result code "000".
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickMsg extends BaseRequest {

	public ClickMsg(Context _context) {
		super(_context);
	}

	/**
	 * Returns null only if building the object throws; the array is not inspected, so an empty
	 * array is sent as it is.
	 */
	public JSONObject getParam(JSONArray clickList) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("clicks", clickList);

			return jsonObj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null apiCallback is allowed; the response is then only seen by the internal hook.
	 */
	public void request(JSONArray clickList, final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = getParam(clickList);

			apiManager.call("clickMsg.m", param,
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
		return true;
	}

}
