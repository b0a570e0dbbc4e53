/*
 * Registers the device for push by posting a multipart form to the registration endpoint. The form
 * carries device type "1", the given d_id, d_key and mem_id, the stored market referrer and the
 * app's package name. A user agent and a MAPP_UID header come from stored preferences. init blocks
 * on the calling thread until the exchange ends and hands any response body to parseJSON.
 * Exceptions are printed and swallowed, so the caller gets neither a result nor an error.
 */
package com.torlevex.lullaby.gcm;

import android.content.Context;
import android.util.Log;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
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

public class lib_http_json_api_push_info_reg {
    public static final String TAG = "lib_http_json_api_push_info_reg";

    /**
     * httpclient.execute blocks, so the calling thread waits for the whole request and response.
     */
    public void init(Context mContext, String d_id, String d_key, String mem_id) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

            HttpPost httppost = new HttpPost("http://api.example/api/noti/regi-push");
            new lib_http_user_agent(httppost, mContext);
            // Sends an empty MAPP_UID header when no "_DEVICE_UNIQUE_ID_" is stored.
            httppost.addHeader("MAPP_UID", PreferenceWrapper.getString(mContext, "_DEVICE_UNIQUE_ID_", ""));

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Each form field is sent as a UTF-8 string part labelled application/xml.
            reqEntity.addPart("d_type", new StringBody("1", "application/xml", Charset.forName("UTF-8")));
            reqEntity.addPart("d_id", new StringBody(d_id, "application/xml", Charset.forName("UTF-8")));
            reqEntity.addPart("d_key", new StringBody(d_key, "application/xml", Charset.forName("UTF-8")));
            reqEntity.addPart("mem_id", new StringBody(mem_id, "application/xml", Charset.forName("UTF-8")));

            // Sends "N/A" when no referrer has been stored.
            String referrer = PreferenceWrapper.getString(mContext, "MARKET_REFERRER", "N/A");
            reqEntity.addPart("referrer", new StringBody(referrer, "application/xml", Charset.forName("UTF-8")));

            String packageID = MomsAndroidUtil.getAndroidAppPackageName(mContext);
            reqEntity.addPart("packageID", new StringBody(packageID, "application/xml", Charset.forName("UTF-8")));

            httppost.setEntity(reqEntity);

            Log.d(TAG, "executing request " + httppost.getRequestLine());
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            // The status is only printed; any response with a body goes to parseJSON whatever the
            // status code.
            System.out.println(response.getStatusLine());
            if (resEntity != null) {
                String resData = EntityUtils.toString(resEntity);
                parseJSON(resData);
            }
            if (resEntity != null) {
                // Releases the entity so the connection can be returned before the manager shuts
                // down.
                resEntity.consumeContent();
            }

            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a body shaped like {"info":{"response":...}}. Missing or null keys are skipped, and
     * malformed JSON is printed and ignored.
     */
    private void parseJSON(String jsonString) {
        try {
            JSONObject jobgcm = new JSONObject(jsonString);
            if (!jobgcm.isNull("info")) {
                JSONObject jinfo = jobgcm.getJSONObject("info");
                if (!jinfo.isNull("response")) {
                    jinfo.getString("response");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
