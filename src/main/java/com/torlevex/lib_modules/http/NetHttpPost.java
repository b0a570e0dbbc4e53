/*
 * Two blocking multipart POST helpers that send the stored device id header and the user agent.
 * postTokenLogin posts login fields to member/mapp-login-tk and copies the session cookies into
 * the WebView CookieManager, so web pages share the login. It returns the raw body, or "-1" on
 * failure. post sends any string map to a given URL and returns the body, or null. The response,
 * reason and token fields are set by the setters and by parseJSON. On failure, postTokenLogin also
 * resets response to "-1".
 */
package com.torlevex.lib_modules.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_http_user_agent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetHttpPost {

	/**
	 * "-1" is both the start value and the value set when postTokenLogin fails.
	 */
	private String response = "-1";
	private String reason = "";
	private String token = "";

	private Context mContext;
	
	public NetHttpPost(Context context){
		mContext = context;
	}

	/**
	 * Returns "-1" if anything throws before the end of the try, null if the reply has no entity,
	 * and otherwise the body text.
	 */
	public String postTokenLogin(String id, String userToken, String deviceId, String osVer , String provVer) {

		String retVal = "-1";
		
		try {

			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			// Set up HTTP post
			String apiPath = "https://api.service.example:444/api";

			StringBuffer bufURL = new StringBuffer();
			bufURL.append(apiPath);
			bufURL.append('/');
			// The URL becomes apiPath + "/member/mapp-login-tk".
			bufURL.append("member/mapp-login-tk");

			HttpPost httpPost = new HttpPost(bufURL.toString());
			httpPost.addHeader("MAPP_UID", PreferenceWrapper.getString(mContext,"_DEVICE_UNIQUE_ID_",""));

			//system agent adding
			new lib_http_user_agent(httpPost,mContext);
			
			// Add your data
			MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// id
			multipartContent.addPart("id", new StringBody(id, "application/xml", Charset.forName("UTF-8")));
			// token
			multipartContent.addPart("token", new StringBody(userToken, "application/xml", Charset.forName("UTF-8")));
			// device
			multipartContent.addPart("device", new StringBody("2", "application/xml", Charset.forName("UTF-8")));
			// os ver
			multipartContent.addPart("os_ver", new StringBody(osVer, "application/xml", Charset.forName("UTF-8")));
			// provider ver
			multipartContent.addPart("pro_ver", new StringBody(provVer, "application/xml", Charset.forName("UTF-8")));
			// A null or empty deviceId is sent as an empty part, so the device_id field is always
			// present.
			if(deviceId == null || deviceId.equals(""))
				multipartContent.addPart("device_id", new StringBody("", "application/xml", Charset.forName("UTF-8")));
			else
				multipartContent.addPart("device_id", new StringBody(deviceId, "application/xml", Charset.forName("UTF-8")));

			httpPost.setEntity(multipartContent);
			
			// Execute HTTP Post Request
			System.out.println("executing request " + httpPost.getRequestLine());
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			System.out.println(response.getStatusLine());

			//webview session 연결부분
			List<Cookie> cookies = ((AbstractHttpClient)httpClient).getCookieStore().getCookies();
			// Each cookie in the client's store is written for the fixed site URL as
			// "name=value;path=...;Domain=...". For example SID=abc with path / and domain
			// m.service.example becomes "SID=abc;path=/;Domain=m.service.example".
			CookieManager cookieManager = CookieManager.getInstance();
			for(Cookie c: cookies){
				cookieManager.setCookie("http://m.service.example", new StringBuffer().append(c.getName()).append("=").append(c.getValue()).append(";").append("path").append("=").append(c.getPath()).append(";").append("Domain").append("=").append(c.getDomain()).toString());
				// CookieSyncManager.getInstance throws IllegalStateException unless createInstance
				// was called earlier; that lands in the catch below and the method returns "-1".
				CookieSyncManager.getInstance().sync();
			}

			String body = null;
			if (entity != null) {
				body = EntityUtils.toString(entity);
			}

			if (entity != null) {
				entity.consumeContent();
			}

			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate de allocation of all system resources
			httpClient.getConnectionManager().shutdown();

			// retVal is assigned only after the body is read and the client shut down, so any
			// earlier failure leaves "-1".
			retVal = body;

		} catch (Exception e) {
			e.printStackTrace();
			// Marks the failure in the response field as well as in the return value.
			setResponse("-1");
		} catch (Throwable t) {
			t.printStackTrace();
			setResponse("-1");
		}
		return retVal;
		
		
	}

	/**
	 * Each map entry becomes a UTF-8 part; an entry whose encoding fails is skipped. A null map
	 * throws NullPointerException to the caller, since that line is outside any try. Returns null
	 * when execution or reading fails.
	 */
	public String post(String apiUrl, HashMap<String, String> mParams) {

		String address = apiUrl;
		String response = null;
		
		HttpClient httpClients = new DefaultHttpClient();
		httpClients.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httpPost = new HttpPost(address);

		httpPost.addHeader("MAPP_UID", PreferenceWrapper.getString(mContext,"_DEVICE_UNIQUE_ID_",""));

		//system agent adding
		new lib_http_user_agent(httpPost,mContext);
		
		MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		Set<Map.Entry<String, String>> params = mParams.entrySet();
		for(Map.Entry<String, String> entry:params){
			try {
				multipartContent.addPart(entry.getKey(), new StringBody(entry.getValue(), "application/xml", Charset.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		httpPost.setEntity(multipartContent);
		HttpResponse httpResponse = null;
		try {
			// If execute throws an IO or protocol error, httpResponse stays null and the code
			// carries on.
			httpResponse = httpClients.execute(httpPost);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		HttpEntity httpEntity = null;
		try {
			// With a null httpResponse this throws NullPointerException, which is caught, leaving
			// httpEntity null so the body is never read.
			httpEntity = httpResponse.getEntity();
		} catch (Exception e) {
			
		}

		if (httpEntity != null) {
			try {
				response = EntityUtils.toString(httpEntity);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (httpEntity != null) {
			try {
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached after any IO or protocol failure as well, because those exceptions are all
		// caught above.
		httpClients.getConnectionManager().shutdown();
		return response;
	}
	
	/**
	 * Reads info.response, info.reason and info.token into the fields. For example
	 * {"info":{"response":"1","token":"t"}} sets response to "1" and token to "t" and leaves
	 * reason unchanged. Missing or null keys keep the current values.
	 */
	private void parseJSON(String resp){
		try{
			JSONObject jBdResult;
			jBdResult = new JSONObject(resp);
			JSONObject jResult;
			if(!jBdResult.isNull("info")) {
				jResult = jBdResult.getJSONObject("info");
				
				if(!jResult.isNull("response"))
					setResponse(jResult.getString("response"));
				if(!jResult.isNull("reason"))
					setReason(jResult.getString("reason"));
				if(!jResult.isNull("token"))
					setToken(jResult.getString("token"));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
}
