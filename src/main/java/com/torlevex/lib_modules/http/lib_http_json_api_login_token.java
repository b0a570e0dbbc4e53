/*
 * Logs in with a token issued earlier rather than a password. post() sends the id, the token and
 * client details as a multipart POST to a token-login endpoint and copies the HTTP client's
 * cookies into the WebView cookie manager. It then parses the JSON info object into response,
 * reason and token. A caller reads the outcome through the getters after post() returns; "-1" in
 * response means the request failed or no response value arrived. The token sent by the server
 * replaces the token field, which is kept apart from the token passed in.
 */
package com.torlevex.lib_modules.http;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlevex.lib_modules.cpi.lib_http_json_api_common;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_http_user_agent;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class lib_http_json_api_login_token extends lib_http_json_api_common{

	/* network error : -1  */
	
	private String response = "-1"; 
	private String reason = "";
	private String token = "";
	
	public lib_http_json_api_login_token(Context context)
	{
		super(context);
	}
		
	public void post(Activity aActivity,String id,String _token,String device,String os_ver,String pro_ver){
		try {
		HttpClient httpclient = new DefaultHttpClient();
		
        final HttpParams httpParams = httpclient.getParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		
    	StringBuffer sb = new StringBuffer();
    	// The endpoint is on port 444, while the cookies below are stored for the site URL without
    	// a port.
    	sb.append("https://mapp.service-host.example:444/api/member/mapp-login-tk");
    	
        HttpPost httppost = new HttpPost(sb.toString());        
        
        // The MAPP_UID header carries the stored device id, or an empty string when none was
        // saved.
        httppost.addHeader("MAPP_UID", PreferenceWrapper.getString(getContext(),"_DEVICE_UNIQUE_ID_", ""));
		
        new lib_http_user_agent(httppost, getContext());
        
			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
			mpEntity.addPart("id",new StringBody(id,"application/xml",Charset.forName(HTTP.UTF_8)));
			// The caller's token is sent as is; the parsed reply may change the token field, never
			// this argument.
			mpEntity.addPart("token",new StringBody(_token,"application/xml",Charset.forName(HTTP.UTF_8)));			
			// Always "2"; the device argument goes into device_id instead.
			mpEntity.addPart("device",new StringBody("2","application/xml",Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("os_ver",new StringBody(os_ver,"application/xml",Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("pro_ver",new StringBody(pro_ver,"application/xml",Charset.forName(HTTP.UTF_8)));
			// Null or empty device gives an empty device_id part, so the part is always sent.
			if(device != null && !device.equals("")){
				mpEntity.addPart("device_id",new StringBody(device,"application/xml",Charset.forName(HTTP.UTF_8)));
			}else{
				mpEntity.addPart("device_id",new StringBody("","application/xml",Charset.forName(HTTP.UTF_8)));
			}
            httppost.setEntity(mpEntity);
            System.out.println("executing request " + httppost.getRequestLine());
            // Blocks until the reply arrives and fills the client's cookie store read below.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            System.out.println(response.getStatusLine());

            // copy the session cookies into the WebView cookie store
            List<Cookie> cookies  = ((AbstractHttpClient) httpclient).getCookieStore().getCookies();         
			// No createInstance call is made here, so the cookie sync manager must already exist
			// when the loop calls getInstance().
			CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
            	// Same format as the password login: "name=value;path=p;Domain=d", with ";Secure"
            	// added for secure cookies.
            	StringBuffer sbCookie = new StringBuffer();
        		sbCookie.append(cookie.getName());
        		sbCookie.append("=");
        		sbCookie.append(cookie.getValue());
        		sbCookie.append(";");
        		sbCookie.append("path");
        		sbCookie.append("=");
        		sbCookie.append(cookie.getPath());
        		sbCookie.append(";");  		
        		sbCookie.append("Domain");
        		sbCookie.append("=");
        		sbCookie.append(cookie.getDomain());
        		if (cookie.isSecure()) {
        			sbCookie.append(";");
        			sbCookie.append("Secure");
        		}
        		// Every cookie goes to the fixed site URL, with a sync after each one.
        		cookieManager.setCookie("https://m.service-host.example", sbCookie.toString());
        		CookieSyncManager.getInstance().sync();        		
            }
            if (resEntity != null) {
            	// The body is read into a string before consumeContent releases the entity.
            	parseJSON(EntityUtils.toString(resEntity));
            }
            if (resEntity != null) {
                resEntity.consumeContent();
            }
            // Closes the connection manager of the client built for this call.
            httpclient.getConnectionManager().shutdown();       
        } catch (Exception e) {
        	e.printStackTrace();
        	// Any exception or error sets response to "-1"; reason and token keep what they held.
        	setResponse("-1");      		  
        } catch (Throwable e) {
        	e.printStackTrace();
        	setResponse("-1");
		}
		
	}
	
	/**
	 * Copies response, reason and token from the info object when present and not null; keys that
	 * are missing keep their old values. Parse failures are printed, not thrown, so post() still
	 * returns normally.
	 */
	private void parseJSON(String str){				
		try{
			JSONObject jObject = new JSONObject(str);

			if(!jObject.isNull("info")){
				JSONObject info = jObject.getJSONObject("info");
				if(!info.isNull("response")){
					setResponse(info.getString("response"));
				}
				if(!info.isNull("reason")){
					setReason(info.getString("reason"));
				}
				if(!info.isNull("token")){
					setToken(info.getString("token"));
				}				
			}
		}catch(Exception e){
			e.printStackTrace();			
		}catch(Throwable e){  		
			e.printStackTrace();			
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
