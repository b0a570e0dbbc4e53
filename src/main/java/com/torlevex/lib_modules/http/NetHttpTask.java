/*
 * Runs numbered request types on the AsyncTask worker thread: each Integer passed to execute
 * selects a request, and they are processed in the order given. Most types send a GET or POST,
 * parse the reply as a JSON object with getResponseJson and hand the raw text to a matching
 * NetHttpResponse method; on failure they build a NetHttpResponseDefault for that type instead.
 * Several banner and popup replies are also written to files under the app's external "json"
 * folder first. Download types report progress through the handler field, which updates
 * mNumberProgressBar and fires completion or failure callbacks on the thread that built the task.
 * Inputs that a type needs must be set through setParam before execute.
 */
package com.torlevex.lib_modules.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlevex.lib_modules.cpi.CPIManager;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torlevex.lib_modules.ui.dialog.ProgressDownloadDialog;
import com.torlevex.lib_modules.ui.dialog.lib_loading;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.lib_modules.vo.MainLeftBannerBottomData;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.util.MomsID;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Integer result only tells the caller whether type 512 ran: it is 512 when that type ran, 0
 * otherwise, and null when the device is offline.
 */
public class NetHttpTask extends AsyncTask<Integer, String, Integer> {
    private static final String TAG = "___NetHttpTask___";
    public static int PROGRESS_TYPE_NONE = 0;
    public static int PROGRESS_TYPE_CIRCLE = 1;
    public static int PROGRESS_TYPE_DOWNLOAD = 2;

    /**
     * Created only for PROGRESS_TYPE_CIRCLE; onPostExecute dismisses it when it is not null.
     */
    private lib_loading mProgressCircle = null;
    /**
     * Created only for PROGRESS_TYPE_DOWNLOAD; onPostExecute dismisses it when it is not null.
     */
    private ProgressDownloadDialog mProgressDownload = null;
    private NetHttpResponse mResponse;
    private INetPost mNetPost;
    private Context mContext;

    /**
     * The handler writes download progress into this bar with no null check, so the caller must
     * assign it before running types 3072, 3073 or 3860.
     */
    public NumberProgressBar mNumberProgressBar = null;

    /**
     * progressType picks at most one dialog: 1 creates the circle dialog, 2 creates the download
     * dialog, and 0 or any other value creates neither.
     */
    public NetHttpTask(Context context, INetPost mNetPostHttpResult, int progressType) {
        mContext = context;
        mNetPost = mNetPostHttpResult;

        if (progressType == PROGRESS_TYPE_CIRCLE) {
            mProgressCircle = new lib_loading(context);
        } else if (progressType == PROGRESS_TYPE_DOWNLOAD) {
            mProgressDownload = new ProgressDownloadDialog(context);
        }

        // One NetHttpResponse is built here and shared by every type and by the handler, so every
        // result callback goes to the same mNetPost.
        mResponse = new NetHttpResponse(mContext, mNetPost);
    }

    /*
     * 작업을 시작하기 이전 동작
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    /*
     * Url에 Get을 날려주는 Method
     *
     * @param url Get을 날려줄 Url 정보
     *
     * @param param Get으로 날려 줄 Parameter 정보
     *
     * @return Url 요청 이후 결과값 - Response Data
     */
    private String requestGet(String url, String param) {
        // param is passed on unchanged, so it must already be a joined query string such as
        // "packageID=..."; this method adds no encoding.
        NetHttpGet httpGet = new NetHttpGet(mContext);
        return httpGet.get(url, param);
    }

    /**
     * Joins the map as key=value pairs separated by "&", with no URL encoding. For example,
     * mode=start and packageID=p give "mode=start&packageID=p" or the reverse, because HashMap has
     * no fixed order. An empty map gives "".
     */
    private String requestGet(String url, HashMap<String, String> param) {
        // param 만들기
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> elem : param.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(elem.getKey()).append("=").append(elem.getValue());
        }

        NetHttpGet httpGet = new NetHttpGet(mContext);
        return httpGet.get(url, sb.toString());
    }

    /*
     * Url에 Post를 날려주는 Method
     *
     * @param url 액세스 할 Url 정보
     *
     * @param param Post 설정값 정보 - 파라미터 값
     *
     * @return Url 요청 이후 결과값 - Response Data
     */
    private String requestPost(String url, HashMap<String, String> param) {
        // Hands the map to NetHttpPost unchanged; type 2048 is the only caller in this class and
        // passes hmap.
        NetHttpPost httpPost = new NetHttpPost(mContext);
        return httpPost.post(url, param);
    }

    /**
     * Needs no setParam call: the id and token come from the stored MomsUserData, the device id
     * from MomsID, and the version name from the installed package, with os always "android".
     */
    private String requestTokenLoginPost() {
        MomsUserData userData = new MomsUserData(mContext);
        String userId = userData.getPrefId();
        String userToken = userData.getPrefToken();
        String deviceID = MomsID.getDeviceID(mContext);
        String os = "android";
        String version = lib_device_utils.getAppVersionName(mContext);

        NetHttpPost httpPost = new NetHttpPost(mContext);
        return httpPost.postTokenLogin(userId, userToken, deviceID, os, version);
    }

    /**
     * Set by setParam(String) and read as this.param by types 3072, 3073, 3860 and 3861. The local
     * param in doInBackground hides this field, which is why those cases spell out "this.".
     */
    private String param = null;
    /**
     * Set by setParam(HashMap) and read only by type 2048, which also takes the "id" and
     * "password" entries from it for RES_URL_LOGIN.
     */
    private HashMap<String, String> hmap = null;

    /*
     * Params 배열에 의해 Http로 Get을 날린다.
     *
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        // url, response and the local param are reused by every type in the loop, which is why url
        // and param are reset at the top of each pass.
        String url;
        String response = null;
        String param;
        int res = 0;

        // When there is no network, no request is sent. The whole params array goes to
        // NetHttpResponseDefault at once, and the task returns null, so onPostExecute receives a
        // null result.
        if (!MomsAndroidUtil.checkNetworkStatus(mContext)) {
            new NetHttpResponseDefault(mContext, mNetPost, params);
            return null;
        }
        // Types run one after another on this worker thread. A failure in one only skips that
        // type's callback and never stops the ones after it.
        for (int type : params) {
            url = "";
            param = "";
            switch (type) {
                // Plain GET with no query. Only a reply that parses as a JSON object reaches
                // RES_URL_JOIN_BENEFIT.
                case 256:
                    url = "http://api.service.example/api/member/join-benefit";
                    response = requestGet(url, "");
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_JOIN_BENEFIT(response);
                    break;

                case 768:
                    // Sends this app's own package name so the server can build the list for this
                    // app.
                    url = "http://api.service.example/api/member/family-app-list";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_RECOMMEND_APP_LIST(response);
                    break;

                // Sends two requests in a row, for the top and then the bottom left-menu banner.
                // Each reply is saved to its own file and delivered on its own. If both fail,
                // NetHttpResponseDefault is built twice with the same type 1024.
                case 1024:
                    url = "http://api.service.example/api/ad/left-top-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);

                    // The reply is written to disk only when it parses, so an earlier saved copy
                    // stays in place after a failed request.
                    String folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    String filePath = folder + File.separator + "RES_URL_MENU_LEFT_TOP_BANNER.json";

                    File file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            // The false flag overwrites the file instead of appending to it. Write
                            // errors are ignored, and RES_URL_MENU_LEFT_TOP_BANNER still receives
                            // the in-memory response.
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_MENU_LEFT_TOP_BANNER(response);
                    }

                    url = "http://api.service.example/api/ad/left-bm-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);

                    // Same save-then-deliver steps as the top banner, but with a separate file
                    // name so the two banners never overwrite each other.
                    folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    filePath = folder + File.separator + "RES_URL_MENU_LEFT_BOTTOM_BANNER.json";

                    file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_MENU_LEFT_BOTTOM_BANNER(response);
                    }
                    break;

                // GET for the main bottom banner. Only a reply that parses is passed to
                // RES_URL_MAIN_BOTTOM_BANNER.
                case 1536:
                    url = "http://api.service.example/api/ad/main-bottom-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_MAIN_BOTTOM_BANNER(response);
                    break;

                // Unlike its neighbours, this type sends the fixed package id
                // "com.torlevex.momsdiary" instead of the running app's package name.
                case 1280:
                    url = "http://api.service.example/api/ad/main-bottom-evt";
                    param = "packageID=" + "com.torlevex.momsdiary";
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_MAIN_BOTTOM_EVENT(response);
                    break;

                // GET for the bottom auto-slide data, handed to RES_BOTTOM_SLIDE_AUTO.
                case 3328:
                    url = "http://api.service.example/api/ad/main-bottom-sl-auto";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_BOTTOM_SLIDE_AUTO(response);
                    break;

                // GET for the left-middle banner, handed to RES_LEFT_BANNER.
                case 3584:
                    url = "http://api.service.example/api/ad/left-middle-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_LEFT_BANNER(response);
                    break;

                // This type calls a different host and a .php path, but the reply must still parse
                // as a JSON object to reach RES_URL_MAIN_BOTTOM_SLIDE.
                case 1792:
                    url = "http://mobile.service.example/w/mapp/ad_bottom_evtbox_title.php";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_MAIN_BOTTOM_SLIDE(response);
                    break;

                // Follows the same order as type 1024: request, then save to
                // TASK_HTTP_API_MAIN_TOP_BANNER.json only if the reply parses, then deliver.
                case 1793:
                    url = "http://api.service.example/api/ad/main-top-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);

                    folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    filePath = folder + File.separator + "TASK_HTTP_API_MAIN_TOP_BANNER.json";

                    file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_MAIN_TOP_BANNER(response);
                    }
                    break;

                // Icon banner version of the save-then-deliver steps, stored in
                // TASK_HTTP_API_MAIN_ICON_BANNER.json.
                case 1794:
                    url = "http://api.service.example/api/ad/main-ico-bnr";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);

                    folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    filePath = folder + File.separator + "TASK_HTTP_API_MAIN_ICON_BANNER.json";
                    file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_MAIN_ICON_BANNER(response);
                    }
                    break;

                // The braces give this case its own scope, so eParams and momsUserData can be
                // declared again in case 2560 without a name clash.
                case 2305: {
                    url = "http://api.service.example/api/ad/ad-pop-ck-v2";
                    HashMap<String, String> eParams = new HashMap<>();
                    MomsUserData momsUserData = new MomsUserData(mContext);
                    // A logged-out user is sent as an empty mem_id with level "10", so the server
                    // always receives both keys.
                    if (momsUserData.isLogin()) {
                        eParams.put("mem_id", momsUserData.getPrefId());
                        eParams.put("level", momsUserData.getLevel());
                    } else {
                        eParams.put("mem_id", "");
                        eParams.put("level", "10");
                    }

                    // "start" is the only difference from type 2560, which calls the same endpoint
                    // with "end" and saves to a different file.
                    eParams.put("mode", "start");
                    eParams.put("packageID", MomsAndroidUtil.getAndroidAppPackageName(mContext));

                    response = requestGet(url, eParams);
                    Log.w("TAG", "response : " + response);

                    // The popup reply is kept in TASK_HTTP_API_START.json. As with the other
                    // cached types, the file is written before RES_URL_START_BANNER runs.
                    folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    filePath = folder + File.separator + "TASK_HTTP_API_START.json";
                    file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_START_BANNER(response);
                    }
                }
                break;

                // Exit-popup version of type 2305: same parameters, with mode "end", saved to
                // TASK_HTTP_API_EXIT.json and delivered to RES_URL_EXIT_BANNER.
                case 2560: {
                    url = "http://api.service.example/api/ad/ad-pop-ck-v2";
                    HashMap<String, String> eParams = new HashMap<>();
                    MomsUserData momsUserData = new MomsUserData(mContext);
                    if (momsUserData.isLogin()) {
                        eParams.put("mem_id", momsUserData.getPrefId());
                        eParams.put("level", momsUserData.getLevel());
                    } else {
                        eParams.put("mem_id", "");
                        eParams.put("level", "10");
                    }
                    eParams.put("mode", "end");
                    eParams.put("packageID", MomsAndroidUtil.getAndroidAppPackageName(mContext));

                    response = requestGet(url, eParams);

                    folder = mContext.getExternalFilesDir("json").getAbsolutePath();
                    filePath = folder + File.separator + "TASK_HTTP_API_EXIT.json";
                    file = new File(filePath);

                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                    } else {
                        FileWriter writer = null;

                        try {
                            writer = new FileWriter(file, false);
                            writer.write(response);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {

                            }
                        }

                        mResponse.RES_URL_EXIT_BANNER(response);
                    }
                }
                break;

                // POSTs the map given through setParam(HashMap), so that call must come before
                // execute when this type is used.
                case 2048:
                    url = "https://api.service.example:444/api/member/mapp-login";

                    response = requestPost(url, hmap);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    // The submitted id and password are passed along with the reply, read back
                    // from the same hmap.
                    mResponse.RES_URL_LOGIN(response, hmap.get("id"), hmap.get("password"));
                    break;

                // Token login reads everything from stored preferences. Either a "-1" reply or a
                // reply that does not parse ends the type silently, without
                // NetHttpResponseDefault.
                case 2050:
                    response = requestTokenLoginPost();

                    if ("-1".equalsIgnoreCase(response)) {
                        break;
                    }

                    if (getResponseJson(response) == null) {
                        break;
                    }

                    mResponse.RES_URL_TOKEN_LOGIN(response);

                    break;

                // Sends the local param, which was reset to "" at the top of the loop, so this
                // logout GET carries no query.
                case 2304:
                    url = "https://api.service.example:444/api/member/mapp-logout";

                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_LOGOUT(response);
                    break;

                // Only the token is URL-encoded, because it may contain reserved characters. The
                // same stored id is sent as both mem_id and my_id. If encoding throws, token is
                // sent as "".
                case 2049:
                    url = "https://api.service.example:444/api/member/get-mem-info";
                    param = "";
                    MomsUserData momsUserData = new MomsUserData(mContext);
                    String userId = momsUserData.getPrefId();
                    String userToken = "";

                    try {
                        userToken = URLEncoder.encode(momsUserData.getPrefToken(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    param = "mem_id=" + userId + "&" + "my_id=" + userId + "&token=" + userToken;
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_URL_MEMBER_INFO(response);

                    break;

                // Makes no HTTP call of its own. It runs CPIManager.requestAPI and then calls
                // onPostResult(512) directly on this worker thread. It is also the only type that
                // sets the return value.
                case 512:
                    CPIManager.getInstance(mContext).requestAPI();
                    try {
                        mNetPost.onPostResult(512);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    res = 512;
                    break;

                // Sends no request; it only calls RES_VERSION_CHECK on the shared response object.
                case 2816:
                    mResponse.RES_VERSION_CHECK();
                    break;

                // Reads the version from the store's HTML page rather than from JSON, so there is
                // no NetHttpResponseDefault path here.
                case 3858:
                    url = "https://play.google.com/store/apps/details";
                    param = "id=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);

                    // A null reply is treated like a page without the marker, so the version ends
                    // up null instead of throwing.
                    int findId_Start = response == null ? -1 : response.indexOf("softwareVersion\">");
                    String marketVersion = null;

                    if (findId_Start == -1) {
                        marketVersion = null;
                    } else {
                        // Example: for the text 'softwareVersion"> 1.2.3 </div>', the start moves
                        // past the marker. At most 100 characters are taken and cut at the first
                        // '<', and after trimming the version is "1.2.3". If there is no '<'
                        // within those 100 characters, the result is null.
                        findId_Start += "softwareVersion\">".length();
                        marketVersion = response.substring(findId_Start, Math.min(findId_Start + 100, response.length()));
                        int findId_End = marketVersion.indexOf("<");
                        marketVersion = findId_End == -1 ? null : marketVersion.substring(0, findId_End).trim();
                    }

                    try {
                        // what=100 marks a store-page version result for the listener; obj holds
                        // the version text or null.
                        Message message = new Message();
                        message.what = 100;
                        message.obj = marketVersion;
                        mNetPost.onPostResult(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Queries another app store with the package name, the device board name and the
                // OS release string.
                case 3859:
                    StringBuilder sb = new StringBuilder();
                    sb.append("pkgNm=").append(MomsAndroidUtil.getAndroidAppPackageName(mContext));
                    sb.append("&deviceModelCd=").append(Build.BOARD);
                    sb.append("&osVer=").append(Build.VERSION.RELEASE);
                    url = "http://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp";

                    response = requestGet(url, sb.toString());
                    Log.w("TAG", "sb : " + sb.toString());
                    Log.w("TAG", "response : " + response);

                    if (getResponseJson(response) == null) {
                        break;
                    }

                    try {
                        JSONObject jobj = getResponseJson(response);
                        if (jobj != null) {
                            // The result code is read but only logged. Only verNm is forwarded, in
                            // a Message with what=101.
                            int code = jobj.getJSONObject("result").getInt("code");
                            String verNm = jobj.getString("verNm");

                            Log.w("TAG", "code : " + code);
                            Log.w("TAG", "verNm : " + verNm);

                            try {
                                Message message = new Message();
                                message.what = 101;
                                message.obj = verNm;
                                mNetPost.onPostResult(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Needs setParam(String) to have set the media file name. When it is null or
                // empty, this type does nothing.
                case 3072:
                    if (this.param == null || this.param.equals("")) {
                        break;
                    }

                    // The file name in this.param is used both as the last part of the download
                    // URL and as the local file name in the external Music folder.
                    folder = mContext.getExternalFilesDir("Music").getAbsolutePath();
                    String absolutePath = folder + File.separator + this.param;

                    url = "http://api.service.example/dn/media/" + this.param;
                    NetHttpUrlDownload httpMusicDownload = new NetHttpUrlDownload(url, absolutePath);
                    // The listener runs on the download thread, so progress is passed to the
                    // handler to reach the thread that created this task. The saved path travels
                    // in the "file" entry of the message data.
                    httpMusicDownload.setDownloadListener(new NetHttpUrlDownload.IDownloadListener() {
                        @Override
                        public void updateProgress(int progress) {
                            Message mesage = new Message();
                            mesage.what = 3072;
                            mesage.obj = progress;

                            Bundle bundle = new Bundle();
                            bundle.putString("file", absolutePath);
                            mesage.setData(bundle);
                            handler.sendMessage(mesage);
                        }
                    });
                    httpMusicDownload.download();
                    break;

                // Writes the same kind of media download into an app-private file, through the
                // descriptor of a stream opened by openFileOutput, instead of into external
                // storage.
                case 3073:
                    if (this.param == null || this.param.equals("")) {
                        break;
                    }

                    FileDescriptor fileDescriptor = null;

                    try {
                        FileOutputStream fos = mContext.openFileOutput(this.param, Context.MODE_PRIVATE);
                        fileDescriptor = fos.getFD();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    url = "http://api.service.example/dn/media/" + this.param;
                    NetHttpUrlDownload httpMusicReturn = new NetHttpUrlDownload(url, fileDescriptor);
                    httpMusicReturn.setDownloadListener(new NetHttpUrlDownload.IDownloadListener() {
                        @Override
                        public void updateProgress(int progress) {
                            Message mesage = new Message();
                            // Progress is sent with what=3072, so the handler treats it exactly
                            // like a music download. The "file" entry is left empty because there
                            // is no external path.
                            mesage.what = 3072;
                            mesage.obj = progress;

                            Bundle bundle = new Bundle();
                            bundle.putString("file", "");
                            mesage.setData(bundle);
                            handler.sendMessage(mesage);
                        }
                    });
                    httpMusicReturn.download();
                    break;

                // Splits this.param at '?' and sends a GET with the first part as URL and the
                // second as query. For example, "base?a=1" gives "base" and "a=1". The reply is
                // not used.
                case 3861:
                    if (this.param == null || this.param.equals("")) {
                        break;
                    }

                    String[] params1 = this.param.split("\\?");
                    String url1 = params1[0];
                    String param1 = params1[1];

                    requestGet(url1, param1);
                    break;

                // Checks for a new database version. The download itself is not done here;
                // RES_VACCINE_DB_CHECK receives either a DOWN message with url, filePath and ver,
                // or an OK message.
                case 3840:
                    url = "http://api.service.example/api/util/update_ck";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    JSONObject jobj = getResponseJson(response);
                    if (jobj == null)
                        break;

                    try {
                        int responseCode = jobj.getJSONObject("info").getInt("response");

                        // Only response code 100 leads to any action. With any other code, the
                        // type ends without a callback.
                        if (responseCode == 100) {
                            // Every row of MainLeftBannerBottomData is deleted before the versions
                            // are compared, so this happens even when the result is OK.
                            MainLeftBannerBottomData db = new MainLeftBannerBottomData(mContext);
                            db.deleteAll();

                            jobj.getJSONObject("info").getString("app_version");
                            String db_version = jobj.getJSONObject("info").getString("db_version");
                            String db_url = jobj.getJSONObject("info").getString("db_url");
                            // The local file name comes from the server-supplied URL, so the path
                            // is checked against the DB folder before it is used.
                            String db_fileName = NetHttpUrlDownload.getFileName(db_url);

                            // The stored version defaults to 0 when nothing was saved yet, so the
                            // first check always differs from any nonzero server version and gives
                            // DOWN.
                            int nDBVersion = PreferenceWrapper.getInt(mContext, "db_version", 0);
                            int ckVersionCode = Integer.parseInt(db_version);

                            Message msg = new Message();
                            Bundle b = new Bundle();
                            String dbDirPath = lib_dir_utils.getDBDirPath(mContext);
                            String dbFilePath = dbDirPath + File.separator + db_fileName;

                            // If the file name would resolve outside the DB folder, for example a
                            // name with "../", the type ends with no callback at all.
                            if (!isInsideDir(dbDirPath, new File(dbFilePath))) {
                                break;
                            }

                            if (nDBVersion != ckVersionCode) {
                                b.putString("result", "DOWN");
                                b.putString("url", db_url);
                                b.putString("filePath", dbFilePath);
                                b.putString("ver", db_version);
                                msg.setData(b);

                                mResponse.RES_VACCINE_DB_CHECK(msg);
                            } else {
                                b.putString("result", "OK");
                                msg.setData(b);

                                mResponse.RES_VACCINE_DB_CHECK(msg);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // GET for the widget skin list, handed to RES_WIDGET_SKIN_LIST.
                case 3857:
                    url = "http://api.service.example/api/dday/widget_list";
                    param = "packageID=" + MomsAndroidUtil.getAndroidAppPackageName(mContext);
                    response = requestGet(url, param);
                    if (getResponseJson(response) == null) {
                        new NetHttpResponseDefault(mContext, mNetPost, type);
                        break;
                    }

                    mResponse.RES_WIDGET_SKIN_LIST(response);

                    break;

                // this.param is a full download URL here. The text after its last '/' becomes the
                // file name, so ".../skins/a.zip" is saved as "a.zip" under the external
                // widget_skin folder.
                case 3860:
                    if (this.param == null || this.param.equals("")) {
                        break;
                    }

                    String[] names = this.param.split("/");
                    int idx = names.length;
                    folder = mContext.getExternalFilesDir("widget_skin").getAbsolutePath();
                    String skinPath = folder + File.separator + names[idx - 1];
                    Log.w("TAG", "absolutePath : " + skinPath);
                    url = this.param;
                    NetHttpUrlDownload httpDownload = new NetHttpUrlDownload(url, skinPath);
                    // Reports progress with what=3860 and the local skin path, so the handler
                    // sends it to the widget-skin callbacks instead of the music ones.
                    httpDownload.setDownloadListener(new NetHttpUrlDownload.IDownloadListener() {
                        @Override
                        public void updateProgress(int progress) {
                            Message mesage = new Message();
                            mesage.what = 3860;
                            mesage.obj = progress;

                            Bundle bundle = new Bundle();
                            bundle.putString("file", skinPath);
                            mesage.setData(bundle);
                            handler.sendMessage(mesage);
                        }
                    });
                    httpDownload.download();
                    break;

                // Unknown type numbers are skipped without any callback.
                default:
                    break;
            }
        }

        return res;
    }

    /**
     * Must be called before execute, because doInBackground reads the field on the worker thread.
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Must be called before execute, and is needed only for type 2048.
     */
    public void setParam(HashMap<String, String> param) {
        this.hmap = param;
    }

    /**
     * Built with the no-argument constructor while the task is created, so it is bound to the
     * Looper of the creating thread, and that thread must have one. All download progress from the
     * worker thread is delivered here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 3072) {
                int progress = (int) msg.obj;

                // NetHttpUrlDownload reports -1 when the download breaks off
                if (!MomsAndroidUtil.checkNetworkStatus(mContext) || progress < 0) {
                    mResponse.RES_MUSIC_DOWNLOAD_FAIL();
                }

                mNumberProgressBar.setProgress(progress);

                // Completion fires for every message at or above 100, not just the first one.
                if (progress >= 100) {
                    mResponse.RES_URL_MUSIC_DOWNLOAD();
                }
            } else if (msg.what == 3860) {
                // Same checks as the music branch, but it calls the widget-skin fail and
                // completion callbacks.
                int progress = (int) msg.obj;

                if (!MomsAndroidUtil.checkNetworkStatus(mContext) || progress < 0) {
                    mResponse.RES_WIDGET_SKIN_DOWNLOAD_FAIL();
                }

                mNumberProgressBar.setProgress(progress);

                if (progress >= 100) {
                    mResponse.RES_URL_WIDGET_SKIN_DOWNLOAD();
                }
            }
        }
    };

    /**
     * Returns null both for a null reply and for text that is not a JSON object. For example, a
     * JSON array or an HTML page also gives null, and callers treat all of these as a failed
     * request.
     */
    protected JSONObject getResponseJson(String response) {
        JSONObject jobj = null;
        try {
            if (response != null) {
                jobj = new JSONObject(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. A separator
     * is added to the base so that "/d/db2/x" is not taken as inside "/d/db". If either path
     * cannot be resolved, the result is false.
     */
    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes a Message to the listener and catches any exception it throws, so a listener error
     * cannot end the task.
     */
    private void onPostResult(Message msg) {
        try {
            mNetPost.onPostResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 작업이 종료됨에 따라 UI 변경에 대한 동작을 수행
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Integer result) {
        // Dismissing is inside try so that an error from a dialog still lets super.onPostExecute
        // run. A task without a dialog skips both dismiss calls.
        try {
            if (mProgressCircle != null) {
                mProgressCircle.dismiss();
            }

            if (mProgressDownload != null) {
                mProgressDownload.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

}
