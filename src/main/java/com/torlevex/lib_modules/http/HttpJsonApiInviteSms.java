/*
 * Sends a token and an id as a multipart POST to the member/invite-msg endpoint and blocks until
 * the reply is read. parse then copies info.response and info.msg from the JSON body into the two
 * fields that the getters return. Failures are swallowed, so the only sign of a failed call is
 * that the fields keep their earlier values.
 */
package com.torlevex.lib_modules.http;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpJsonApiInviteSms extends HttpJsonApiCommon {

	/**
	 * Both fields start as empty strings and change only when parse finds the matching key, so a
	 * reused instance can show values from an earlier call.
	 */
	public String mMessage = null;
	public String mReponse = null;
	
	public HttpJsonApiInviteSms(Context context) {
		super(context);
		mMessage = new String();
		mReponse = new String();
	}

	public String getResponse()
	{
		return mReponse;
	}
	
	public String getMessage()
	{
		return mMessage;
	}

	
	/**
	 * Runs the request on the calling thread; on Android a call from the main thread throws
	 * NetworkOnMainThreadException. The catch-all below hides it and every other failure, and the
	 * method returns without changing any field.
	 */
	public void post(String token, String id) {

		String retVal = null;
		
		try {

			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			// Set up HTTP post
			String apiPath = "https://api.service.example:444/api";
			// Builds the URL as apiPath + "/" + "member/invite-msg".
			StringBuffer bufURL = new StringBuffer();
			bufURL.append(apiPath);
			bufURL.append('/');

			bufURL.append("member/invite-msg");
			
			HttpPost httpPost = new HttpPost(bufURL.toString());
			
			// The MAPP_UID header carries the stored device id, or an empty string if none was
			// saved.
			httpPost.addHeader("MAPP_UID", PreferenceWrapper.getString(getContext(), "_DEVICE_UNIQUE_ID_", ""));

			//system agent adding
			new lib_http_user_agent(httpPost,getContext());

			// Add your data
			MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// token
			multipartContent.addPart("token", new StringBody(token, "application/xml", Charset.forName("UTF-8")));
			// id
			multipartContent.addPart("id", new StringBody(id, "application/xml", Charset.forName("UTF-8")));

			httpPost.setEntity(multipartContent);

			// Execute HTTP Post Request
			System.out.println("executing request " + httpPost.getRequestLine());
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			System.out.println(response.getStatusLine());

			// With no entity the body is never read or parsed, and mMessage and mReponse keep
			// their previous values.
			if (entity != null) {
				retVal = EntityUtils.toString(entity);
				parse(retVal);
			}

			if (entity != null) {
				// consumeContent is called after toString has read the stream, to release the
				// connection before the shutdown below.
				entity.consumeContent();
			}

			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate de allocation of all system resources
			httpClient.getConnectionManager().shutdown();

		} catch (Throwable t) {
		}

	}

	/**
	 * Expects {"info":{"response":...,"msg":...}}. For example {"info":{"response":"1"}} sets
	 * mReponse to "1" and leaves mMessage as it was. Missing or JSON-null keys are skipped, and a
	 * parse failure changes nothing.
	 */
	private void parse(String resp)
	{
		try{
			
			JSONObject jResp = new JSONObject(resp);
			if(!jResp.isNull("info"))
			{
				JSONObject jInfo = jResp.getJSONObject("info");
				if(!jInfo.isNull("response"))
				{
					mReponse = jInfo.getString("response");
				}
				if(!jInfo.isNull("msg"))
				{
					mMessage = jInfo.getString("msg");
				}
			}
			
		}catch(Throwable t)
		{
		}
	}

}
