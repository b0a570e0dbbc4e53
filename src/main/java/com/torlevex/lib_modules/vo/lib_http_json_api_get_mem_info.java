/*
 * Posts a member-info request for a token and two member ids as a multipart form, then parses the
 * JSON reply into public string fields. post builds the request with a device id header and a user
 * agent, executes it on the calling thread and hands the body to parse. parse fills only the
 * fields whose keys are present and non-null, and every other field keeps its previous value,
 * which starts as an empty string. Errors in either step are caught and ignored, so callers see
 * only which fields changed.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;

import com.torlevex.lib_modules.http.HttpJsonApiCommon;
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

public class lib_http_json_api_get_mem_info extends HttpJsonApiCommon {
	/**
	 * Results of the last parse; each starts as an empty string and is overwritten only when the
	 * matching JSON key holds a non-null value.
	 */
	public String response="", name="", nick="", profile_image="", bookpoint="", coupon_cnt="";

	public lib_http_json_api_get_mem_info(Context context) {
		super(context);
	}
	
	/**
	 * Blocks the calling thread until the reply has been read and parsed.
	 */
	public void post(String token, String mem_id, String my_id) {
    	try {
    		HttpClient httpclient = new DefaultHttpClient();
    	    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    	    
    	    StringBuffer urlBuffer=new StringBuffer().append("https://service.example/api/");
    		urlBuffer.append("member/get-mem-info");

            HttpPost httppost = new HttpPost(urlBuffer.toString());
    		// The header value comes from a stored preference and is empty when none has been
    		// saved.
    		httppost.addHeader("MAPP_UID", PreferenceWrapper.getString(getContext(), "_DEVICE_UNIQUE_ID_", ""));
    		// sets the user agent header on the request
    		new lib_http_user_agent(httppost, this.getContext());

    	    MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    	    multiPartEntity.addPart("token", new StringBody(token, "application/xml", Charset.forName("UTF-8")));
    	    multiPartEntity.addPart("mem_id", new StringBody(mem_id, "application/xml", Charset.forName("UTF-8")));
    	    multiPartEntity.addPart("my_id", new StringBody(my_id, "application/xml", Charset.forName("UTF-8")));

    	    httppost.setEntity(multiPartEntity);

    	    System.out.println("executing request " + httppost.getRequestLine());
    	    HttpResponse response = httpclient.execute(httppost);
    	    HttpEntity resEntity = response.getEntity();

    	    System.out.println(response.getStatusLine());
    	    // Without a body nothing is parsed, and the fields keep their earlier values.
    	    if (resEntity != null) {
    	    	String result = EntityUtils.toString(resEntity);
    	    	this.parse(result);
    	    }
    	    if (resEntity != null) {
    	    	resEntity.consumeContent();
    	    }

    	    // Reached only when no earlier step throws; an exception jumps straight to the empty
    	    // catch.
    	    httpclient.getConnectionManager().shutdown();        
		} catch(Throwable t) {
		}
    }

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * Walks info.response, then info.mem_info with name, nick, profile_image, bookpoint and
	 * coupon_info.cnt. For example, {"info":{"mem_info":{"nick":"abc","coupon_info":{"cnt":"3"}}}}
	 * sets nick to abc and coupon_cnt to 3 and leaves the rest unchanged.
	 */
	private void parse(String result) {
    	try {
    		JSONObject jsonRoot = new JSONObject(result);
            // isNull is true both for a missing key and for JSON null, so both are skipped alike.
            if(!jsonRoot.isNull("info")) {
                JSONObject otherInfo = jsonRoot.getJSONObject("info");

                if (!otherInfo.isNull("response")) {
                	this.response = otherInfo.getString("response");
                }
                if (!otherInfo.isNull("mem_info")) {
                	JSONObject memInfo = otherInfo.getJSONObject("mem_info");
                	if (!memInfo.isNull("name")) {
                        this.name = memInfo.getString("name");
                	}
                	if (!memInfo.isNull("nick")) {
                        this.nick = memInfo.getString("nick");
                	}
                	if (!memInfo.isNull("profile_image")) {
                        this.profile_image = memInfo.getString("profile_image");
                	}
                	if (!memInfo.isNull("bookpoint")) {
                        this.bookpoint = memInfo.getString("bookpoint");
                	}
                	if (!memInfo.isNull("coupon_info")) {
                    	// If coupon_info is not an object, getJSONObject throws and parsing stops,
                    	// keeping the fields already set.
                    	JSONObject couponInfo = memInfo.getJSONObject("coupon_info");
                        if (!couponInfo.isNull("cnt")) {
                            this.coupon_cnt = couponInfo.getString("cnt");
                    	}
                    }
                }
            }
    	} catch(Throwable t) {
    	}
    }
}
