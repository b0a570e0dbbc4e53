/*
 * Static helpers that store and read this SDK's settings: keys, server URLs, tokens, flags and
 * user IDs. Most values go through the DataKeyUtil store. A few are also copied to Prefs, and some
 * live only in Prefs. Several getters choose their source at read time: when a "Y" check flag is
 * in the store, the value written by the matching setter wins; otherwise the properties file value
 * is used. Other helpers read notification settings from manifest meta-data, extract or rewrite
 * HTML links with one shared regex, and keep JSON arrays in Prefs. The rest check activity and
 * screen state, test Play Services and fetch the advertising ID in the background.
 */
package com.tms.sdk.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.TMS;
import com.tms.sdk.common.security.SA2Dec;
import com.tms.sdk.common.security.SA2Enc;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the class has no fields, so every value lives in the DataKeyUtil
 * store, Prefs, the properties file or the manifest.
 */
public class TMSUtil implements ITMSConsts {

    /**
     * @param context
     * @param mqttSSLUrl [0] : mqtt ssl url, [1] : mqtt tcp url
     */
    static public void setMQTTServerUrl(Context context, String... mqttSSLUrl) {
        // Needs at least two arguments: index 0 is stored as the SSL URL and index 1 as the TCP
        // URL. Passing fewer than two throws ArrayIndexOutOfBoundsException.
        DataKeyUtil.setDBKey(context, "mqtt_server_ssl_url", mqttSSLUrl[0]);
        DataKeyUtil.setDBKey(context, "mqtt_server_tcp_url", mqttSSLUrl[1]);
    }

    static public String getMQTTServerUrl(Context context) {
        try {
            String mServerUrl;
            String protocol = TMSUtil.getPrivateProtocol(context);

            // When mqtt_server_check is "Y", the URLs saved by setMQTTServerUrl win; otherwise the
            // properties file is used. In both branches protocol "S" picks SSL, and any other
            // value, including null, picks TCP. Example: check "Y" with protocol "T" returns the
            // stored mqtt_server_tcp_url.
            if ("Y".equals(DataKeyUtil.getDBKey(context, "mqtt_server_check"))) {
                if ("S".equals(protocol)) {
                    mServerUrl = DataKeyUtil.getDBKey(context, "mqtt_server_ssl_url");
                } else {
                    mServerUrl = DataKeyUtil.getDBKey(context, "mqtt_server_tcp_url");
                }
            } else {
                if ("S".equals(protocol)) {
                    mServerUrl = ProPertiesFileUtil.getString(context, "mqtt_server_url_ssl");
                } else {
                    mServerUrl = ProPertiesFileUtil.getString(context, "mqtt_server_url_tcp");
                }
            }

            // Turns null into an empty string, so callers get either a URL or ""; an exception
            // anywhere above also yields "".
            if (mServerUrl == null || mServerUrl.equals("")) {
                mServerUrl = "";
            }

            return mServerUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param context
     * @param appKey  Application key
     */
    static public void setApplicationKey(Context context, String appKey) {
        DataKeyUtil.setDBKey(context, "app_key", appKey);
    }

    /**
     * Application key value
     * @param context
     * @return
     */
    static public String getApplicationKey(Context context) {
        try {
            String appKey;

            // Same override pattern as the URL getters: app_key_check "Y" makes the value from
            // setApplicationKey take precedence over the properties file. Unlike those getters, a
            // null result is returned unchanged.
            if ("Y".equals(DataKeyUtil.getDBKey(context, "app_key_check"))) {
                appKey = DataKeyUtil.getDBKey(context, "app_key");
            } else {
                appKey = ProPertiesFileUtil.getString(context, "app_key");
            }

            return appKey;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param context
     * @param serverUrl
     */
    static public void setServerUrl(Context context, String serverUrl) {
        DataKeyUtil.setDBKey(context, "server_url", serverUrl);
    }

    /**
     * API Server URL
     * @param context
     * @return
     */
    static public String getServerUrl(Context context) {
        try {
            String mServerUrl;

            // api_server_check "Y" selects the URL stored by setServerUrl; any other value falls
            // back to api_server_url from the properties file.
            if ("Y".equals(DataKeyUtil.getDBKey(context, "api_server_check"))) {
                mServerUrl =DataKeyUtil.getDBKey(context, "server_url");
            } else {
                mServerUrl = ProPertiesFileUtil.getString(context, "api_server_url");
            }

            if (mServerUrl == null || mServerUrl.equals("")) {
                mServerUrl = "";
            }

            return mServerUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param context
     * @param token  GCM token
     */
    static public void setGCMToken(Context context, String token) {
        DataKeyUtil.setDBKey(context, "registration_id", token);
    }


    /**
     * GCM refresh token
     * @param context
     * @return
     */
    static public String getGCMToken(Context context) {
        return DataKeyUtil.getDBKey(context, "registration_id");
    }

    /**
     * Enable UUID flag
     * @param context
     * @return
     */
    static public String getEnableUUIDFlag(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // A missing entry yields "Y", so UUID use is on by default. An exception, such as a
            // null metaData bundle or a non-String value failing the cast, yields "N".
            String mValue = (String) ai.metaData.get("APMS_ENABLE_UUID");
            if (mValue == null) {
                return "Y";
            }
            return mValue;
        } catch (Exception e) {
            e.printStackTrace();
            return "N";
        }
    }

    /**
     * @param context
     * @param encKey  Encryption key
     */
    static public void setEncKey(Context context, String encKey) {
        // encryption key.
        String _ctxenckey = SA2Enc.encode(encKey, "ENC_KEY_PLACEHOLDER");
        // The key is stored only in encoded form, in the store as enc_key and in Prefs as
        // pref_enc_key. getEncKey decodes it with the same second argument, so the two calls must
        // always use matching values.
        DataKeyUtil.setDBKey(context, "enc_key", _ctxenckey);

        // copy to prefs
        new Prefs(context).putString("pref_enc_key", _ctxenckey);
    }

    /**
     * encryption key
     * @param context
     * @return
     */
    static public String getEncKey(Context context) {
        String _ctxEncKey = DataKeyUtil.getDBKey(context, "enc_key");
        // Reverses the SA2Enc encoding done in setEncKey; only the store copy is read, not the
        // Prefs copy.
        return SA2Dec.decrypt(_ctxEncKey, "ENC_KEY_PLACEHOLDER");
    }

    /**
     * @param context
     * @param uuid  uuid
     */
    static public void setUUID(Context context, String uuid) {
        DataKeyUtil.setDBKey(context, "uuid", uuid);
    }

    /**
     * UUID value
     * @param context
     * @return
     */
    static public String getUUID(Context context) {
        return DataKeyUtil.getDBKey(context, "uuid");
    }

    /**
     * @param context
     * @param newAppUserId new app user id
     */
    static public void setAppUserId(Context context, String newAppUserId) {
        // Written both to the store and to Prefs as pref_app_user_id; getAppUserId reads only the
        // store copy.
        DataKeyUtil.setDBKey(context, "app_user_id", newAppUserId);

        // copy to prefs
        new Prefs(context).putString("pref_app_user_id", newAppUserId);
    }

    /**
     * App user id
     * @param context
     * @return
     */
    static public String getAppUserId(Context context) {
        return DataKeyUtil.getDBKey(context, "app_user_id");
    }

    static public void setCustId(Context context, String cuId) {
        DataKeyUtil.setDBKey(context, "cust_id", cuId);
    }

    static public String getCustId(Context context) {
        return DataKeyUtil.getDBKey(context, "cust_id");
    }

    /**
     * @param context
     * @param isPopup  popup activity 사용 여부 true : 사용, false : 미사용
     */
    static public void setPopupActivity(Context context, Boolean isPopup) {
        // The Boolean is auto-unboxed here, so a null isPopup throws NullPointerException. The
        // setting is saved as the text "Y" or "N".
        String _ispopup = "N";
        if (isPopup) {
            _ispopup = "Y";
        }
        DataKeyUtil.setDBKey(context, "ispopup_activity", _ispopup);
    }

    /**
     * 프로젝트 팝업 사용여부
     * @param context
     * @return
     */
    static public Boolean getPopupActivity(Context context) {
        // Any value other than "Y", including a value that was never set, reads as false.
        return "Y".equals(DataKeyUtil.getDBKey(context, "ispopup_activity"));
    }

    /**
     * notification 또는 popup 설정여부
     * @param context
     * @param isNotiPopup
     */
    static public void setNotiOrPopup(Context context, Boolean isNotiPopup) {
        String _notiorpopup = "N";
        if (isNotiPopup) {
            _notiorpopup = "Y";
        }
        DataKeyUtil.setDBKey(context, "notiorpopup_setting", _notiorpopup);
    }

    static public Boolean getNotiOrPopup(Context context) {
        return "Y".equals(DataKeyUtil.getDBKey(context, "notiorpopup_setting"));
    }

    static public void setDeviceCertStatus(Context context, String deviceCertStatus) {
        // Unlike most settings, this one is kept only in Prefs and never in the DataKeyUtil store.
        new Prefs(context).putString("pref_devicecert_status", deviceCertStatus);
    }

    static public String getDeviceCertStatus(Context context) {
        return new Prefs(context).getString("pref_devicecert_status");
    }

    /**
     * 라이센스 Flag
     */
    static public void setLicenseFlag(Context context, String flag) {
        DataKeyUtil.setDBKey(context, "license_flag", flag);
    }

    static public String getLicenseFlag(Context context) {
        return DataKeyUtil.getDBKey(context, "license_flag");
    }

    /**
     *  SDK 사용 성공 여부.
     */
    static public void setSDKLockFlag(Context context, String flag) {
        DataKeyUtil.setDBKey(context, "sdk_lock_flag", flag);
    }

    static public String getSDKLockFlag (Context context) {
        return DataKeyUtil.getDBKey(context, "sdk_lock_flag");
    }

    static public String getGCMProjectId(Context context) {
        return ProPertiesFileUtil.getString(context, "gcm_project_id");
    }

    /**
     * Method to check MQTT flag
     *
     * @param context
     * @return
     */
    static public String getMQTTFlag(Context context) {
        try {
            // Defaults to "N" when the property is missing or empty, or when reading it throws.
            String mFlag = ProPertiesFileUtil.getString(context, "mqtt_flag");
            if (mFlag == null || mFlag.equals("")) {
                return "N";
            }
            return mFlag;
        } catch (Exception e) {
            e.printStackTrace();
            return "N";
        }
    }

    static public String getPrivateFlag(Context context) {
        return DataKeyUtil.getDBKey(context, "private_flag");
    }

    static public String getPrivateLogFlag(Context context) {
        return DataKeyUtil.getDBKey(context, "private_log_flag");
    }

    static public String getPrivateProtocol(Context context) {
        // getMQTTServerUrl compares this value with "S" to choose the SSL URL over the TCP URL.
        return DataKeyUtil.getDBKey(context, "private_protocol");
    }

    /**
     * Method to get Keep alive for MQTT
     *
     * @param context
     * @return
     */
    static public String getMQTTServerKeepAlive(Context context) {
        try {
            // The keep-alive is returned as text, with "400" when it is missing, empty or
            // unreadable; callers must parse it themselves.
            String mKeepAlive = ProPertiesFileUtil.getString(context, "mqtt_server_keepalive");
            if (mKeepAlive == null || mKeepAlive.equals("")) {
                return "400";
            } else {
                return mKeepAlive;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "400";
        }
    }

    static public String getBigNotiContextMsg(Context context) {
        try{
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the entry is absent; the "" fallback applies only to
            // NameNotFoundException.
            return (String) ai.metaData.get("TMS_NOTI_CONTENT");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Noti icon resource ID
     *
     * @param context
     * @return
     */
    static public int getIconId(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // If the entry is absent, unboxing the null Integer throws; the exception is caught
            // and 0 is returned, so 0 means no icon is configured.
            return (Integer) ai.metaData.get("TMS_SET_ICON");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static public int getLargeIconId(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            return (Integer) ai.metaData.get("TMS_SET_LARGE_ICON");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static public int getNotiSound(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Works like getIconId but does not print the exception, so an unset sound silently
            // yields 0.
            return (Integer) ai.metaData.get("TMS_SET_NOTI_SOUND");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Noti backColor
     *
     * @param context
     * @return
     */
    static public String getNotiBackColor(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            String mValue = ai.metaData == null ? null : (String) ai.metaData.get("TMS_NOTI_BACK");
            // A missing entry makes mValue null, and the "#FFFFFF" default is returned, as it is
            // on NameNotFoundException.
            if (mValue != null) {
                return mValue.trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            CLog.d("Noti backColor Don't setting.");
        }
        return "#FFFFFF";
    }

    /**
     * HTML컨텐츠에서 링크를 사용중인지 체크 하는 메소드 <BR>
     * 1.리치 노티(HTML)를 사용하는 경우 링크 메시지인지 체크 <BR>
     *
     * @param content
     * @return Key=InsertCount, Value=Url
     */
    @SuppressLint("UseSparseArrays")
    static public Map<Integer, String> getLinkFromHtml(String content) {
        String REGEX = "<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>";
        Map<Integer, String> list = new HashMap<>();

        Pattern p = Pattern.compile(REGEX);
        // Matching is case-sensitive, so a tag written as <A HREF=...> is not found.
        Matcher m = p.matcher(content);
        int count = 1;
        while (m.find()) {
            // 링크 주소가 있는 그룹 순번
            String url = m.group(2);
            list.put(count, url);
            count++;
        }

        return list;
    }

    /**
     * assets 의 자바 스크립트 파일(tms-sdk.js)을 읽어오는 메소드
     *
     * @return
     */
    static public String getAddScript(Context context) {
        String scriptStr = "";
        try {
            AssetManager asset = context.getAssets();
            // If tms-sdk.js is not in assets, open throws IOException and the method returns "".
            InputStream input = asset.open("tms-sdk.js");

            //바이트 사이즈만큼 읽어오게 된다.
            byte[] arrByte = new byte[input.available()];

            // 파일 내용을 배열로 읽는다.
            input.read(arrByte);
            //close
            input.close();
            // The bytes are decoded with the platform default charset.
            scriptStr = new String(arrByte);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scriptStr;
    }

    /**
     * 컨텐츠의 html 링크를 click:// 스키마로 치환 하기 위한 메소드
     *
     * @param content
     * @return 치환 된 html 컨텐츠
     */
    static public String replaceLink(String content) {


        String REGEX = "<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>";
        StringBuffer sb = new StringBuffer();

        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(content);
        int count = 1;
        while (m.find()) {
            // 링크를 포함하고 있는 그룹명(A태그)
            String target = m.group(0);
            // 링크 주소가 있는 그룹 순번
            String url = m.group(2);
            target = target.replace(url, "click://" + count);
            // quoteReplacement is needed because appendReplacement would otherwise treat $ and \
            // in the tag as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(target));
            count++;
        }
        // Copies the text after the last link; without this call that trailing content would be
        // lost.
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Method to find Top activity in activity stack
     *
     * @param context
     */
    static public String[] findTopActivity(Context context) {
        String aryActivity[] = new String[2];
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one. If the list is empty, both slots of the
        // returned array stay null.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo taskInfo : task) {
            aryActivity[0] = taskInfo.topActivity.getPackageName();
            aryActivity[1] = taskInfo.topActivity.getClassName();
        }

        return aryActivity;
    }

    static public boolean isRunnedApp(Context context) {
        // Returns false when findTopActivity finds no task, because slot 0 is then null.
        return context.getPackageName().equals(findTopActivity(context)[0]);
    }

    /**
     * 화면 On/Off 여부
     *
     * @param context
     * @return
     */
    static public boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Any exception, such as a missing service, gives false. The finally block runs
            // TMS.clear() on every call, whether the check succeeds or fails.
            return pm.isScreenOn();
        } catch (Exception e) {
            return false;
        } finally {
            TMS.clear();
        }
    }

    static public JSONObject getReadParam(String msgId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("msgId", msgId);
            // workday is the current date from DateUtil. The method returns null only if building
            // the object throws.
            jsonObject.put("workday", DateUtil.getNowDate());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Method to add an Object to an existing string in prefs
     * If key doesn't exist, the method will create a key
     * with a new array.
     *
     * @param context
     * @param key
     * @param object
     */
    static public void arrayToPrefs(Context context, String key, Object object) {
        Prefs prefs = new Prefs(context);
        JSONArray array = null;
        String jsonStr = prefs.getString(key);
        try {
            // An empty stored string starts a new array; otherwise the stored JSON is parsed and
            // the object is appended, so repeated calls add items in order. If the stored text
            // does not parse, the exception is swallowed and nothing is written.
            if ("".equals(jsonStr)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(jsonStr);
            }
            array.put(object);
            prefs.putString(key, array.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Method to get prefs as JSONArray from prefs key
     *
     * @param context
     * @param key
     * @return
     */
    static public JSONArray arrayFromPrefs(Context context, String key) {
        Prefs prefs = new Prefs(context);

        String rString = prefs.getString(key);

        // Assign an empty array if we cannot get a valid
        // string array.
        JSONArray rArray = new JSONArray();

        try {
            // If parsing fails, the empty array created above is kept, so callers always get a
            // non-null JSONArray.
            rArray = new JSONArray(rString);
        } catch (Exception e) {
        }

        return rArray;
    }

    /**
     * 앱의 target sdk version get
     *
     * @return
     */
    static public int getTargetVersion(Context context) {
        try {
            ApplicationInfo app_info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // Returns 0 when the package info cannot be read.
            return app_info.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // On any Throwable, the method falls back to the package name instead of the app
            // label.
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final Throwable e) {
            applicationInfo = null;
        }

        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : context.getPackageName());
    }

    /**
     * Google play 서비스 체크
     */
    static public boolean checkPlayServices(Context _application) {

        try {
            // Returns true only for ConnectionResult.SUCCESS. Resolvable errors log their
            // description and other codes log "not supported". If the Play Services classes are
            // missing at runtime, NoClassDefFoundError is caught and the method also returns
            // false.
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_application.getApplicationContext());
            CLog.e("GooglePlayServices -> " + resultCode);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                    // 에러내용 출력
                    CLog.e("GooglePlayServices Error -> " + GoogleApiAvailability.getInstance().getErrorString(resultCode));
                } else {
                    CLog.i("This device is not supported.");
                }
                return false;
            }
        } catch (NoClassDefFoundError error) {
            CLog.i("NoClassDefFoundError: " + error);
            return false;
        } catch (Exception e) {
            CLog.i("Exception: " + e);
            return false;
        }

        return true;
    }

    /**
     * ADID 생성 비동기 호출 메소드
     */
    static public void requestADIDInBackground(final Context context) {
        // The advertising ID lookup blocks, so it runs in doInBackground, where setADID saves the
        // result. onPostExecute only logs the resulting message on the main thread.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    String adId = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                    // The ID is saved only on success; when any of the three caught exceptions
                    // occurs, the previously stored google_adid is left unchanged.
                    TMSUtil.setADID(context, adId);
                    msg = "Device Create ADID  " + adId;
                } catch (IOException e) {
                    msg = "IOException : " + e.getMessage();
                } catch (GooglePlayServicesNotAvailableException e) {
                    msg = "GooglePlayServicesNotAvailableException : " + e.getMessage();
                } catch (GooglePlayServicesRepairableException e) {
                    msg = "GooglePlayServicesRepairableException : " + e.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                CLog.w(msg);
            }
        };
        // Returns at once. getADID sees the new ID only after the task finishes; until then it
        // returns whatever was stored before.
        asyncTask.execute();
    }

    static public String getADID(Context context) {
        return DataKeyUtil.getDBKey(context, "google_adid");
    }

    static public void setADID(Context context, String adId) {
        DataKeyUtil.setDBKey(context, "google_adid", adId);
    }
}
