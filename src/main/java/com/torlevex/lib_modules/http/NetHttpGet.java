/*
 * Runs a blocking HTTP GET that sends the stored device id header and the user agent. It returns
 * the body as one string, or null on any exception.
 */
package com.torlevex.lib_modules.http;

import android.content.Context;
import android.util.Log;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_http_user_agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class NetHttpGet {

	private Context mContext;

	public NetHttpGet(Context context){
		mContext = context;
	}

	public String get(String url, String paramString) {
		String retVal = null;
		try {
			
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			if (!"".equals(paramString)) {
				url += "?" + paramString;
			}
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("MAPP_UID", PreferenceWrapper.getString(mContext,"_DEVICE_UNIQUE_ID_",""));

			//system agent adding
			new lib_http_user_agent(httpGet,mContext);

			HttpResponse response = httpClient.execute(httpGet);
			InputStream instream = null;
			HttpEntity entity = null;

			entity = response.getEntity();
			// A response without an entity throws here; the catch turns that into a null return.
			instream = entity.getContent();

			// This text is returned only when the entity yields a null stream.
			retVal = "Did not work!";
			if (instream != null) {
				retVal = Stream2String(instream);
			}

		} catch (Exception e) {
			// Log.d rejects a null message, so the message goes through String.valueOf.
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Reads with the platform default charset. readLine strips line breaks, so a body "a\nb" comes
	 * back as "ab".
	 */
	private String Stream2String(InputStream instream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				instream));
		StringBuilder sb = new StringBuilder();
		String line = null;

		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		// Closing the reader also closes the entity's stream.
		reader.close();
		return sb.toString();
	}
}
