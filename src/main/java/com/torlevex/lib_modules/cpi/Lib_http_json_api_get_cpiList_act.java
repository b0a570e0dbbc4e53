/*
 * Reports a batch of installed app ids to the server with a multipart POST carrying the ';'-joined
 * app ids, the member id and the device id, and stores the reply's info.response code in response.
 */
package com.torlevex.lib_modules.cpi;

import android.content.Context;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_http_user_agent;

import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Lib_http_json_api_get_cpiList_act extends
		lib_http_json_api_common {

	/**
	 * Remains "" after any network or parse failure, which CPIManager's NetworkAsyncTask treats as
	 * not successful.
	 */
	public String response = "";

	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	private OnAPICompleteListener listener;

	public interface OnAPICompleteListener {
		void onApiComplete(int RESULT);
	}

	public Lib_http_json_api_get_cpiList_act(Context context) {
		super(context);
	}

	/**
	 * Runs the request synchronously on the calling thread; CPIManager calls it from an AsyncTask
	 * background thread, with appids as one string such as "a;b;c".
	 */
	public void post(String appids, String memid, String deviceID) {

		try {
			HttpClient httpclient = new DefaultHttpClient();

			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
			// The same 50-second limits as the list request, for connecting and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 50000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 50000);
			StringBuffer urlPath = new StringBuffer().append(
					"https://api.service.example/api/cpi/cpi-act");

			HttpPost httppost = new HttpPost(urlPath.toString());
			httppost.addHeader("MAPP_UID", PreferenceWrapper.getString(
					getContext(), "_DEVICE_UNIQUE_ID_", ""));
			lib_http_user_agent temp_http_user_agent = new lib_http_user_agent(
					httppost, getContext());

			// BROWSER_COMPATIBLE mode builds the multipart body, and each field is added as a
			// UTF-8 string part.
			HttpEntity httpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			((MultipartEntity) httpEntity).addPart("app_id", new StringBody(appids, "application/xml", Charset.forName("UTF-8")));

			// mem_id is always sent, and it is empty when no member id is stored.
			if(!memid.equals("")){
				((MultipartEntity) httpEntity).addPart("mem_id", new StringBody(memid, "application/xml", Charset.forName("UTF-8")));
			}else{
				((MultipartEntity) httpEntity).addPart("mem_id", new StringBody("", "application/xml", Charset.forName("UTF-8")));
			}
			((MultipartEntity) httpEntity).addPart("device_id", new StringBody(deviceID, "application/xml", Charset.forName("UTF-8")));

			httppost.setEntity(httpEntity);

			System.out.println("executing request "
					+ httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			System.out.println(response.getStatusLine());
			// Without a body, response keeps its initial "" value.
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
	 * Reads only info.response and ignores any other content of the reply.
	 */
	private void parseJSON(String responseJSON) {
		try {
			JSONObject jObject = new JSONObject(responseJSON);
			if (!jObject.isNull("info")) {
				JSONObject jObject_object = jObject.getJSONObject("info");

				if (!jObject_object.isNull("response")) {
					response = jObject_object.getString("response");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public OnAPICompleteListener getListener() {
		return listener;
	}

	public void setListener(OnAPICompleteListener listener) {
		this.listener = listener;
	}
}
