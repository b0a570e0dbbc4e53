/*
 * Downloads the campaign list with a POST and loads each listed app, with its start and end dates,
 * into DataList_appTemp. The reply code is left in response for CPIManager to compare with "100".
 */
package com.torlevex.lib_modules.cpi;

import android.content.Context;

import com.torlevex.lib_modules.cpi.db.data.DataList_appTemp;
import com.torlevex.lib_modules.cpi.db.data.Data_app;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_http_user_agent;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Lib_http_json_api_get_cpiList extends lib_http_json_api_common {

	/**
	 * Stays "" unless a reply with info.response arrives, so network or parse failures read as not
	 * successful.
	 */
	public String response = "";

	public Lib_http_json_api_get_cpiList(Context context) {
		super(context);
	}

	public void post() {

		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpParams params = httpclient.getParams();
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			// 50-second limits for connecting and for each socket read.
			HttpConnectionParams.setConnectionTimeout(params, 50000);
			HttpConnectionParams.setSoTimeout(params, 50000);
			StringBuffer urlPath = new StringBuffer().append(
					"https://api.service.example/api/cpi/get-cpi-list");

			HttpPost httppost = new HttpPost(urlPath.toString());
			// MAPP_UID carries the stored device unique id, or "" when none is stored.
			httppost.addHeader("MAPP_UID", PreferenceWrapper.getString(
					getContext(), "_DEVICE_UNIQUE_ID_", ""));
			lib_http_user_agent temp_http_user_agent = new lib_http_user_agent(
					httppost, getContext());
			System.out.println("executing request "
					+ httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			System.out.println(response.getStatusLine());
			// With no response body parseJSON is skipped, so DataList_appTemp keeps whatever the
			// previous download left in it.
			if (entity != null) {
				parseJSON(EntityUtils.toString(entity));
			}
			if (entity != null) {
				entity.consumeContent();
			}
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Expects a body shaped like
	 * {"info":{"response":"100","list_info":[{"app_id":"x","s_date":1000,"e_date":5000}]}}. Each
	 * item becomes a Data_app with state 0, and missing fields default to "" and 0.
	 */
	private void parseJSON(String responseJSON) {
		try {
			// Cleared before parsing, so a malformed body leaves the list empty, and an item that
			// fails partway through the array leaves only the items before it.
			DataList_appTemp.getInstance().clear();
			JSONObject jObject = new JSONObject(responseJSON);
			if (!jObject.isNull("info")) {
				JSONObject jObject_object = jObject.getJSONObject("info");

				if (!jObject_object.isNull("response")) {
					response = jObject_object.getString("response");
				}

				if (!jObject_object.isNull("list_info")) {
					JSONArray jsonArray = jObject_object
							.getJSONArray("list_info");

					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						String app_id = "";
						Long start_date = (long) 0;
						Long end_date = (long) 0;

						if (!object.isNull("app_id")) {
							app_id = object.getString("app_id");
						}

						if (!object.isNull("s_date")) {
							start_date = object.getLong("s_date");
						}

						if (!object.isNull("e_date")) {
							end_date = object.getLong("e_date");
						}

						Data_app data = new Data_app();
						data.setPackageId(app_id);
						data.setStartDate(start_date);
						data.setEndDate(end_date);
						data.setState(0);

						// NONE here is a placeholder. CPIManager assigns the real action after
						// its DB lookup.
						data.setDBAction(Data_app.DBACTION.NONE);
						DataList_appTemp.getInstance().add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

}
