/*
 * Turns JSON replies from the server into android.os.Message objects and hands them to the
 * INetPost listener. Some replies first cause side effects, such as saving login data, clearing
 * cookies, downloading images into app storage or rebuilding a local table. Most server handlers
 * pass the raw text through checkResponse, parse it with getResponseJson and read info.response,
 * where 100 means success. They then post through onPostResult or onPostError with the what code
 * for that request. The inherited resultMsg is shared state: server handlers fill in the existing
 * instance, while the local handlers replace it with a new Message first. Receivers tell replies
 * apart only by what, arg1, obj and the Bundle keys set here.
 */
package com.torlevex.lib_modules.http;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlevex.lib_modules.conf.PrefConfig;
import com.torlevex.lib_modules.db.MainBottomSlideTable;
import com.torlevex.lib_modules.db.inf.DBHandler;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.LogUtils;
import com.torlevex.lib_modules.utils.NewVersionCheck;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.vo.CouponData;
import com.torlevex.lib_modules.vo.CouponItemData;
import com.torlevex.lib_modules.vo.MainBottomBannerData;
import com.torlevex.lib_modules.vo.MainBottomEventData;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;
import com.torlevex.lib_modules.vo.MainLeftBannerBottomData;
import com.torlevex.lib_modules.vo.MainLeftBannerData;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerData;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerItem;
import com.torlevex.lib_modules.vo.MainLeftTopBannerData;
import com.torlevex.lib_modules.vo.MainLeftTopBannerItem;
import com.torlevex.lib_modules.vo.MomsRecommandAppData;
import com.torlevex.lib_modules.vo.MomsUserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버 응답(JSON)을 해석하여 결과 메시지를 INetPost 로 전달한다.
 */
public class NetHttpResponse extends ANetHttpResponse {
    /**
     * Log tag passed as the first argument to each LogUtils.d call in this class.
     */
    private static final String TAG = "___NetHttpResponse___";

    /**
     * Context used for preferences, cookie sync, external storage paths, the local database and
     * the data objects built from each reply.
     */
    private Context mContext;

    /**
     * Both values must be set before any handler runs. mNetPost is the inherited listener field
     * that onPostResult and onPostError forward to.
     */
    public NetHttpResponse(Context context, INetPost netPost) {
        this.mContext = context;
        this.mNetPost = netPost;
    }

    /**
     * On status 100 posts what 6 with obj set to the info.benefit string. Any other status posts
     * what 6 as an error, with obj left as the previous handler set it.
     */
    @Override
    public void RES_URL_JOIN_BENEFIT(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            // info.response carries the status code. 100 is the only value the handlers in this
            // class treat as success.
            int status = jsonObj.getJSONObject("info").getInt("response");

            if (status == 100) {
                String benefit = jsonObj.getJSONObject("info").getString("benefit");

                resultMsg.what = 6;
                resultMsg.obj = benefit;

                LogUtils.d(TAG, "Network Response", "RES_URL_JOIN_BENEFIT[MESSAGE_LOGIN-" + resultMsg.what + "]", "Response Success : " + jsonObj.toString());
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 6;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            // A parse failure, such as a missing benefit key, is only printed. The listener then
            // gets neither a result nor an error for what 6.
            e.printStackTrace();
        }
    }

    /**
     * On success, stores id, pwd and the returned token through MomsUserData.write before posting
     * what 21, so the listener can already read the saved credentials. On failure, obj carries
     * info.reason instead of the entry string.
     */
    @Override
    public void RES_URL_LOGIN(String response, String id, String pwd) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int requestStatus = jsonObj.getJSONObject("info").getInt("response");
            if (requestStatus == 100) {
                String token = jsonObj.getJSONObject("info").getString("token");
                // Built by plain concatenation with no escaping. For example, id "user1" and token
                // "t9" give "mem_id=user1&token=t9".
                String entry = "mem_id=" + id + "&token=" + token;

                MomsUserData memberInfo = new MomsUserData(mContext);
                memberInfo.write(id, pwd, token);

                resultMsg.what = 21;
                resultMsg.obj = entry;
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 21;
                resultMsg.obj = jsonObj.getJSONObject("info").getString("reason");
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches post what 57348, with arg1 holding the raw status and obj holding info.reason,
     * so the receiver can read the code either way. Only status 100 saves the new token.
     */
    @Override
    public void RES_URL_TOKEN_LOGIN(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int requestStatus = jsonObj.getJSONObject("info").getInt("response");
            if (requestStatus == 100) {
                String token = jsonObj.getJSONObject("info").getString("token");
                // The token is saved before reason is read. A success reply that lacks reason
                // still updates the stored token but then throws and posts nothing.
                new MomsUserData(mContext).setPrefToken(token);

                resultMsg.what = 57348;
                resultMsg.arg1 = requestStatus;
                resultMsg.obj = jsonObj.getJSONObject("info").getString("reason");
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 57348;
                resultMsg.arg1 = requestStatus;
                resultMsg.obj = jsonObj.getJSONObject("info").getString("reason");
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null parse result is checked here, so nothing is posted in that case. Success posts what
     * 35 with a fixed Korean notice in obj. Failure posts what 2, a different code from the
     * success one.
     */
    @Override
    public void RES_URL_LOGOUT(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int status = jsonObj.getJSONObject("info").getInt("response");

                if (status == 100) {
                    resultMsg.what = 35;
                    resultMsg.obj = "로그아웃 성공";

                    // CookieSyncManager.getInstance throws unless createInstance has run, so this
                    // call must come first. removeSessionCookie drops only session cookies, and
                    // sync then pushes the change to storage.
                    CookieSyncManager.createInstance(mContext);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    CookieSyncManager.getInstance().sync();

                    LogUtils.d(TAG, "Network Response", "RES_URL_LOGOUT[MESSAGE_TOAST-" + resultMsg.what + "]", "Response Success : " + jsonObj.toString());
                    onPostResult(resultMsg);
                } else {
                    resultMsg.what = 2;
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a MomsUserData from info.mem_info, attaches coupon data when present and starts a
     * download of the profile image. It then posts what 22 with the object in the Bundle under
     * "member_info". On a non-100 status, obj is the status as text; for example, 300 gives "300".
     */
    @Override
    public void RES_URL_MEMBER_INFO(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int requestStatus = jsonObj.getJSONObject("info").getInt("response");
                if (requestStatus == 100) {
                    MomsUserData memberInfo = new MomsUserData(mContext);

                    // A missing mem_info or any missing field read from it throws JSONException to
                    // the outer catch, and nothing is posted.
                    JSONObject entry = jsonObj.getJSONObject("info").getJSONObject("mem_info");

                    String my_id = entry.getString("my_id");
                    String mem_id = entry.getString("mem_id");
                    String level = entry.getString("level");
                    String nickname = entry.getString("nick");
                    String name = entry.getString("name");
                    String profile_img = entry.getString("profile_image");
                    String bookpoint = entry.getString("bookpoint");

                    // coupon_info itself is read outside the inner try, so only the item array,
                    // the counts and the entries below are optional. couponData stays null when
                    // the item array is missing.
                    JSONObject couponInfo = entry.getJSONObject("coupon_info");
                    CouponData couponData = null;
                    // 쿠폰 목록은 없어도 회원 정보 처리는 계속한다.
                    try {
                        JSONArray couponItems = couponInfo.getJSONArray("item");
                        int couponCount = couponItems.length();

                        // couponData is created only after the item array is found. If a later
                        // field fails, couponData keeps any counts already set, setItems is
                        // skipped, and that partly filled object is still stored on the member.
                        couponData = new CouponData(mContext);
                        couponData.setCnt(couponInfo.getString("cnt"));
                        couponData.setNear_cnt(couponInfo.getString("near_cnt"));

                        ArrayList<CouponItemData> couponItemList = new ArrayList<CouponItemData>();

                        for (int i = 0; i < couponCount; i++) {
                            JSONObject couponObject = couponItems.getJSONObject(i);
                            CouponItemData couponItemData = new CouponItemData(mContext);
                            couponItemData.setCoupon_name(couponObject.getString("coupon_name"));
                            couponItemData.setCoupon_date(couponObject.getString("coupon_date"));
                            couponItemList.add(couponItemData);
                        }
                        couponData.setItems(couponItemList);
                    } catch (Exception ignore) {}

                    // The image goes under the "member_info" folder of the app's external files
                    // directory. The download runs only when isPlainFileName accepts the name, but
                    // mPath is saved by writeOption either way.
                    String fileName = NetHttpUrlDownload.getFileName(profile_img);

                    String mPath = mContext.getExternalFilesDir("member_info").getAbsolutePath() + File.separator + fileName;
                    if (isPlainFileName(fileName)) {
                        NetHttpUrlDownload download = new NetHttpUrlDownload(profile_img, mPath);
                        download.download();
                    }

                    memberInfo.setMy_id(my_id);
                    memberInfo.setMem_id(mem_id);
                    memberInfo.setLevel(level);
                    memberInfo.setNickname(nickname);
                    memberInfo.setName(name);
                    memberInfo.setBookpoint(bookpoint);
                    memberInfo.setCoupons(couponData);
                    // writeOption stores the nickname with the local image path, so later readers
                    // look for the picture at mPath rather than at the server URL.
                    memberInfo.writeOption(nickname, mPath);

                    resultMsg.what = 22;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("member_info", memberInfo);
                    resultMsg.setData(bundle);

                    LogUtils.d(TAG, "Network Response", "RES_URL_LOGIN[RES_URL_MEMBER_INFO-" + resultMsg.what + "]", "Response Success : " + jsonObj.toString());
                    onPostResult(resultMsg);
                } else {
                    resultMsg.what = 22;
                    resultMsg.obj = String.valueOf(requestStatus);
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the list as six parallel string arrays in the Bundle, posted as what 7; index i of
     * each array describes entry i of app_list. An empty list yields six empty arrays and still
     * counts as success.
     */
    @Override
    public void RES_URL_RECOMMEND_APP_LIST(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int requestStatus = jsonObj.getJSONObject("info").getInt("response");
                if (requestStatus == 100) {
                    JSONObject info = jsonObj.getJSONObject("info");
                    JSONArray appListArray = info.getJSONArray("app_list");
                    String appname[] = new String[appListArray.length()];
                    String icon[] = new String[appListArray.length()];
                    String comment[] = new String[appListArray.length()];
                    String packageID[] = new String[appListArray.length()];
                    String clk[] = new String[appListArray.length()];
                    String referrer[] = new String[appListArray.length()];

                    for (int i = 0; i < appListArray.length(); i++) {
                        JSONObject appObject = appListArray.getJSONObject(i);
                        String appname_res = appObject.getString("appname");
                        String icon_res = appObject.getString("icon");
                        String comment_res = appObject.getString("comment");
                        String packageID_res = appObject.getString("packageID");
                        String clk_res = appObject.getString("clk");
                        String referrer_res = appObject.getString("referrer");

                        // A new MomsRecommandAppData is built for every entry. Its fileNames and
                        // getPath decide whether the icon is downloaded and where it goes.
                        MomsRecommandAppData data = new MomsRecommandAppData(mContext);

                        if (data.fileNames.length != 0) {
                            String fname;

                            boolean check = false;

                            // 저장된 파일명은 "인덱스_" 접두어를 가진다.
                            for (int j = 0; j < data.fileNames.length; j++) {
                                // substring(2) drops the first two characters of a saved name, so
                                // "0_Calc" is compared as "Calc" against the app name.
                                fname = data.fileNames[j].substring(2);
                                if (appname_res.equals(fname)) {
                                    check = true;
                                    break;
                                }
                            }

                            if (!check && isPlainFileName(appname_res)) {
                                // The icon is stored as the path plus the list index, an
                                // underscore and the app name. For example, index 2 and "Calc"
                                // give getPath() + "2_Calc".
                                String mPath = data.getPath() + i + "_" + appname_res;
                                NetHttpUrlDownload download = new NetHttpUrlDownload(icon_res, mPath);
                                download.download();
                            }
                        } else if (isPlainFileName(appname_res)) {
                            String mPath = data.getPath() + i + "_" + appname_res;
                            NetHttpUrlDownload download = new NetHttpUrlDownload(icon_res, mPath);
                            download.download();
                        }

                        // The arrays are filled whether or not a download happened, so the Bundle
                        // always holds one slot per app_list entry.
                        appname[i] = appname_res;
                        icon[i] = icon_res;
                        comment[i] = comment_res;
                        packageID[i] = packageID_res;
                        clk[i] = clk_res;
                        referrer[i] = referrer_res;
                    }

                    resultMsg.what = 7;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("appname", appname);
                    bundle.putStringArray("icon", icon);
                    bundle.putStringArray("comment", comment);
                    bundle.putStringArray("packageID", packageID);
                    bundle.putStringArray("clk", clk);
                    bundle.putStringArray("referrer", referrer);
                    resultMsg.setData(bundle);
                    onPostResult(resultMsg);

                } else {
                    resultMsg.what = 7;
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached banners are wiped only when the network is up, so offline the old files stay. Posts
     * what 8 with a MainLeftTopBannerData under "left_top_banner".
     */
    @Override
    public void RES_URL_MENU_LEFT_TOP_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int requestStatus = jsonObj.getJSONObject("info").getInt("response");
                if (requestStatus == 100) {
                    MainLeftTopBannerData data = new MainLeftTopBannerData(mContext);
                    if (MomsAndroidUtil.checkNetworkStatus(mContext)) {
                        data.deleteAll();
                    }

                    JSONObject info = jsonObj.getJSONObject("info");
                    JSONArray bannerListArrays = info.getJSONArray("banner_list");

                    ArrayList<MainLeftTopBannerItem> dataList = new ArrayList<MainLeftTopBannerItem>();
                    for (int i = 0; i < bannerListArrays.length(); i++) {
                        JSONObject bannerObject = bannerListArrays.getJSONObject(i);

                        String fileName = NetHttpUrlDownload.getFileName(bannerObject.getString("img"));
                        MainLeftTopBannerItem itemData = new MainLeftTopBannerItem(mContext);

                        // The left-top banner directory is created here if missing, and the file
                        // is written under that same path.
                        if (MomsAndroidUtil.checkNetworkStatus(mContext)) {
                            // mkdir creates only the final folder, not any missing parent folders.
                            File mPath = new File(MainLeftTopBannerData.getAbsolutePath(mContext));
                            if (!mPath.exists()) {
                                mPath.mkdir();
                            }
                            if (isPlainFileName(fileName)) {
                                NetHttpUrlDownload download = new NetHttpUrlDownload(bannerObject.getString("img"), MainLeftTopBannerData.getAbsolutePath(mContext) + fileName);
                                download.download();
                            }
                        }

                        // The item path drops everything from the first "?"; for example,
                        // "top.png?v=3" becomes "top.png".
                        int fimIndex = fileName.indexOf("?");
                        if (fimIndex != -1) {
                            fileName = fileName.substring(0, fimIndex);
                        }

                        itemData.setImg(MainLeftTopBannerData.getAbsolutePath(mContext) + fileName);
                        itemData.setUrl(bannerObject.getString("url"));
                        itemData.setHits(bannerObject.getString("hits"));
                        // target goes through Integer.parseInt. A non-numeric value throws
                        // NumberFormatException, which is not a JSONException and so is not caught
                        // in this method.
                        itemData.setTarget(Integer.parseInt(bannerObject.getString("target")));
                        dataList.add(itemData);
                    }

                    data.setItems(dataList);

                    resultMsg.what = 8;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("left_top_banner", data);
                    resultMsg.setData(bundle);
                    onPostResult(resultMsg);

                } else {
                    resultMsg.what = 8;
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same download and path handling as the top-banner handler, plus a publication window per
     * entry and one loopts value copied into each item. Posts what 8 with the data under
     * "left_bottom_banner". This is the same what as the top banner, so the receiver must check
     * the Bundle key.
     */
    @Override
    public void RES_URL_MENU_LEFT_BOTTOM_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int requestStatus = jsonObj.getJSONObject("info").getInt("response");
                if (requestStatus == 100) {
                    MainLeftBottomBannerData data = new MainLeftBottomBannerData(mContext);
                    if (MomsAndroidUtil.checkNetworkStatus(mContext)) {
                        data.deleteAll();
                    }

                    JSONObject info = jsonObj.getJSONObject("info");

                    // loopts is parsed outside the inner try. A non-numeric value throws
                    // NumberFormatException out of the method before any item is built.
                    int loopts = Integer.parseInt(info.getString("loopts"));

                    JSONArray bannerListArrays = info.getJSONArray("banner_list");

                    ArrayList<MainLeftBottomBannerItem> dataList = new ArrayList<MainLeftBottomBannerItem>();
                    for (int i = 0; i < bannerListArrays.length(); i++) {
                        JSONObject bannerObject = bannerListArrays.getJSONObject(i);

                        String sdateStr = bannerObject.getString("sdate");
                        String edateStr = bannerObject.getString("edate");

                        // The pattern is parsed in the device's default time zone, with a new
                        // formatter for each entry.
                        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date sdate = null;
                        Date edate = null;

                        // This inner catch takes any Exception, so a bad date, a missing field or
                        // a non-numeric target drops only that entry and the loop goes on.
                        try {
                            sdate = transFormat.parse(sdateStr);
                            edate = transFormat.parse(edateStr);

                            // Both bounds are exclusive: an entry whose sdate equals the current
                            // instant is skipped, as is one whose edate has been reached.
                            Date now = new Date();

                            // 게시 기간 안의 배너만 사용한다.
                            if ((now.compareTo(sdate) > 0) && (now.compareTo(edate) < 0)) {
                                String fileName = NetHttpUrlDownload.getFileName(bannerObject.getString("img"));

                                MainLeftBottomBannerItem itemData = new MainLeftBottomBannerItem(mContext);

                                if (MomsAndroidUtil.checkNetworkStatus(mContext)) {
                                    File mPath = new File(MainLeftBottomBannerData.getAbsolutePath(mContext));
                                    if (!mPath.exists()) {
                                        mPath.mkdir();
                                    }
                                    if (isPlainFileName(fileName)) {
                                        NetHttpUrlDownload download = new NetHttpUrlDownload(bannerObject.getString("img"), MainLeftBottomBannerData.getAbsolutePath(mContext) + fileName);
                                        download.download();
                                    }
                                }

                                int fimIndex = fileName.indexOf("?");
                                if (fimIndex != -1) {
                                    fileName = fileName.substring(0, fimIndex);
                                }

                                itemData.setImg(MainLeftBottomBannerData.getAbsolutePath(mContext) + fileName);
                                itemData.setUrl(bannerObject.getString("url"));
                                itemData.setSdate(bannerObject.getString("sdate"));
                                itemData.setEdate(bannerObject.getString("edate"));
                                itemData.setV(bannerObject.getString("v"));
                                itemData.setTarget(Integer.parseInt(bannerObject.getString("target")));
                                itemData.setLoopts(loopts);
                                dataList.add(itemData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    data.setItems(dataList);

                    resultMsg.what = 8;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("left_bottom_banner", data);
                    resultMsg.setData(bundle);
                    onPostResult(resultMsg);

                } else {
                    resultMsg.what = 8;
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears stored event data before checking the list. Posts four parallel arrays as what 16
     * when banner_list has entries and posts what 16 as an error when it is empty. A status other
     * than 100 posts nothing at all.
     */
    @Override
    public void RES_URL_MAIN_BOTTOM_EVENT(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");

            if (status == 100) {
                MainBottomEventData data = new MainBottomEventData(mContext);
                data.deleteAll();

                JSONArray bannerList = jsonObj.getJSONObject("info").getJSONArray("banner_list");

                String hits[] = new String[bannerList.length()];
                String target[] = new String[bannerList.length()];
                String title[] = new String[bannerList.length()];
                String url[] = new String[bannerList.length()];

                if (bannerList.length() > 0) {
                    for (int j = 0; j < bannerList.length(); j++) {
                        JSONObject banner = bannerList.getJSONObject(j);
                        String hit_res = banner.getString("hits");
                        String target_res = banner.getString("target");
                        String title_res = banner.getString("title");
                        String url_res = banner.getString("url");
                        hits[j] = hit_res;
                        target[j] = target_res;
                        title[j] = title_res;
                        url[j] = url_res;
                    }
                    resultMsg.what = 16;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("hits", hits);
                    bundle.putStringArray("target", target);
                    bundle.putStringArray("title", title);
                    bundle.putStringArray("url", url);
                    resultMsg.setData(bundle);

                    onPostResult(resultMsg);
                } else {
                    resultMsg.what = 16;
                    onPostError(resultMsg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each banner image under MainBottomBannerData's folder and posts what 19 with parallel
     * url, img and target arrays. deleteAll runs whatever the network state.
     */
    @Override
    public void RES_URL_MAIN_BOTTOM_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                MainBottomBannerData data = new MainBottomBannerData(mContext);
                data.deleteAll();

                JSONArray bannerList = jsonObj.getJSONObject("info").getJSONArray("banner_list");

                String url[] = new String[bannerList.length()];
                String img[] = new String[bannerList.length()];
                String target[] = new String[bannerList.length()];

                for (int i = 0; i < bannerList.length(); i++) {
                    JSONObject bannerListObject = bannerList.getJSONObject(i);
                    String imgUrl = bannerListObject.getString("img");
                    String linkUrl = bannerListObject.getString("url");
                    String target_res = bannerListObject.getString("target");
                    url[i] = linkUrl;

                    String fileName = NetHttpUrlDownload.getFileName(imgUrl);
                    if (isPlainFileName(fileName)) {
                        NetHttpUrlDownload download = new NetHttpUrlDownload(imgUrl, MainBottomBannerData.getAbsolutePath(mContext) + fileName);
                        download.download();
                    }

                    int fimIndex = fileName.indexOf("?");
                    if (fimIndex != -1) {
                        fileName = fileName.substring(0, fimIndex);
                    }

                    // img holds only the file name with any query cut off, not the full path, so
                    // the receiver must join it with the folder itself.
                    img[i] = fileName;
                    target[i] = target_res;
                }
                resultMsg.what = 19;
                Bundle bundle = new Bundle();

                bundle.putStringArray("url", url);
                bundle.putStringArray("img", img);
                bundle.putStringArray("target", target);

                resultMsg.setData(bundle);

                onPostResult(resultMsg);
            } else {
                resultMsg.what = 19;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom slide both in memory and in the MainBottomSlideTable table. Both are
     * cleared first, then each title_list string becomes one SLIDE_KIND_TOP item, inserted one row
     * at a time. Posts what 20 with the data under "bottom_slide".
     */
    @Override
    public void RES_URL_MAIN_BOTTOM_SLIDE(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                MainBottomSlideData slideData = new MainBottomSlideData(mContext);
                slideData.deleteAll();

                DBHandler dbh = new DBHandler(mContext);
                // The table is emptied before parsing the list, so a JSONException midway leaves
                // it holding only the titles before the bad entry.
                dbh.delete(MainBottomSlideTable.TABLE_NAME);

                ArrayList<MainBottomSlideItem> dataList = new ArrayList<MainBottomSlideItem>();

                int titleRollTime = jsonObj.getJSONObject("info").getInt("title_roll_time");

                JSONArray titleList = jsonObj.getJSONObject("info").getJSONArray("title_list");
                for (int i = 0; i < titleList.length(); i++) {
                    String titleText = titleList.getString(i);
                    MainBottomSlideItem item = new MainBottomSlideItem(mContext);

                    // The title text also fills img and url. Target, priority and the fixed start
                    // and end timestamps are the same for every item, and every item carries the
                    // same title_roll_time.
                    item.setTitle(titleText);
                    item.setKind(MainBottomSlideItem.SLIDE_KIND_TOP);
                    item.setImg(titleText);
                    item.setUrl(titleText);
                    item.setTarget(0);
                    item.setPiriority(0);
                    item.setTs_s(1448290800000L);
                    item.setTs_e(4102326000000L);
                    item.setTitle_roLl_time(titleRollTime);

                    dataList.add(item);
                    ContentValues values = item.getContentValue();
                    dbh.insert(MainBottomSlideTable.TABLE_NAME, values);
                }

                slideData.setItems(dataList);

                resultMsg.what = 20;
                Bundle bundle = new Bundle();

                bundle.putParcelable("bottom_slide", slideData);
                resultMsg.setData(bundle);

                onPostResult(resultMsg);
            } else {
                resultMsg.what = 20;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does no parsing of its own. obj is a two-element Object[] holding info.response as a string
     * and the raw banner_list JSONArray, in that order, posted as what 61460.
     */
    @Override
    public void RES_URL_MAIN_TOP_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                JSONObject info = jsonObj.getJSONObject("info");
                // getString turns the numeric status into text, so this holds "100" on the success
                // path.
                String response_res = info.getString("response");
                JSONArray banner_list = info.getJSONArray("banner_list");

                resultMsg.what = 61460;
                resultMsg.obj = new Object[]{response_res, banner_list};
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 61460;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the main top banner handler, with the response string and raw banner_list
     * array in obj, posted as what 61462.
     */
    @Override
    public void RES_URL_MAIN_ICON_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                JSONObject info = jsonObj.getJSONObject("info");
                String response_res = info.getString("response");
                JSONArray banner_list = info.getJSONArray("banner_list");

                resultMsg.what = 61462;
                resultMsg.obj = new Object[]{response_res, banner_list};
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 61462;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes nine values in an Object[] in fixed order: response, reason, loopts, ad_ck, expire,
     * id, type, smode and the raw banner_list array. The receiver reads them by position, so the
     * order here and there must change together. Any missing key throws before posting, and
     * nothing is sent.
     */
    @Override
    public void RES_URL_START_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                JSONObject info = jsonObj.getJSONObject("info");

                String response_res = info.getString("response");
                String reason_res = info.getString("reason");
                String loopts_res = info.getString("loopts");
                String ad_ck_res = info.getString("ad_ck");
                String expire_res = info.getString("expire");
                String id_res = info.getString("id");
                String type_res = info.getString("type");
                String smode_res = info.getString("smode");
                JSONArray banner_list = info.getJSONArray("banner_list");

                resultMsg.what = 23;
                resultMsg.obj = new Object[]{response_res, reason_res, loopts_res, ad_ck_res, expire_res, id_res, type_res, smode_res, banner_list};
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 23;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same nine-value layout as RES_URL_START_BANNER but posted as what 24.
     */
    @Override
    public void RES_URL_EXIT_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                JSONObject info = jsonObj.getJSONObject("info");
                String response_res = info.getString("response");
                String reason_res = info.getString("reason");
                String loopts_res = info.getString("loopts");
                String ad_ck_res = info.getString("ad_ck");
                String expire_res = info.getString("expire");
                String id_res = info.getString("id");
                String type_res = info.getString("type");
                String smode_res = info.getString("smode");
                JSONArray banner_list = info.getJSONArray("banner_list");

                resultMsg.what = 24;
                resultMsg.obj = new Object[]{response_res, reason_res, loopts_res, ad_ck_res, expire_res, id_res, type_res, smode_res, banner_list};
                onPostResult(resultMsg);
            } else {
                resultMsg.what = 24;
                onPostError(resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the reply; nothing is posted.
     */
    @Override
    public void RES_DEFAULT(String response) {

    }

    /* 로컬 RES_ 이벤트 처리 */
    @Override
    public void RES_URL_MUSIC_DOWNLOAD() {
        // A fresh Message replaces resultMsg, so no data left from an earlier reply travels with
        // this notice of what 32.
        resultMsg = new Message();
        resultMsg.what = 32;
        onPostResult(resultMsg);
    }

    /**
     * Reported through onPostResult, not onPostError, with what 57346. The widget skin failure
     * uses the same code, so the two cannot be told apart by what alone.
     */
    public void RES_MUSIC_DOWNLOAD_FAIL() {
        resultMsg = new Message();
        resultMsg.what = 57346;
        onPostResult(resultMsg);
    }

    /**
     * Shares what 32 with the music download notice.
     */
    public void RES_URL_WIDGET_SKIN_DOWNLOAD() {
        resultMsg = new Message();
        resultMsg.what = 32;
        onPostResult(resultMsg);
    }

    /**
     * Mirrors RES_MUSIC_DOWNLOAD_FAIL: also what 57346, sent through onPostResult.
     */
    public void RES_WIDGET_SKIN_DOWNLOAD_FAIL() {
        resultMsg = new Message();
        resultMsg.what = 57346;
        onPostResult(resultMsg);
    }

    /**
     * Ignores the reply; nothing is posted.
     */
    @Override
    public void RES_URL_EVENT_LIST(String response) {

    }

    /**
     * Ignores the reply; nothing is posted.
     */
    @Override
    public void RES_URL_EVENT_PAGE(String response) {

    }

    /**
     * Ignores the reply; nothing is posted. Left banners are handled by RES_LEFT_BANNER.
     */
    @Override
    public void RES_URL_MENU_LEFT_BANNER(String response) {

    }

    /**
     * Ignores the reply; nothing is posted.
     */
    @Override
    public void RES_URL_ONGOING_EVENT_NUMBER(String response) {

    }

    /**
     * Compares the installed version name with the one getMarketVersionFast returns, a lookup
     * called synchronously here. Posts what 25 only when a non-null store version differs; equal
     * versions or a null result post nothing.
     */
    @Override
    public void RES_VERSION_CHECK() {
        NewVersionCheck versionCheck = new NewVersionCheck();
        String version = versionCheck.getMarketVersionFast(lib_device_utils.getPackageName(mContext));

        // equals(null) is false, so the version != null test is what keeps a failed lookup from
        // being reported as a new version.
        if (!lib_device_utils.getAppVersionName(mContext).equals(version) && version != null) {
            resultMsg = new Message();
            resultMsg.what = 25;
            onPostResult(resultMsg);
        }
    }

    /**
     * Only stores a preference: auto_flag 1 turns PREF_KEY_SHOW_BOTTOM_SLIDE_ENABLE on, and any
     * other number turns it off. Success posts nothing. The error branch posts resultMsg without
     * setting any field, so the receiver sees whatever what value the last handler left.
     */
    @Override
    public void RES_BOTTOM_SLIDE_AUTO(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        try {
            int status = jsonObj.getJSONObject("info").getInt("response");
            if (status == 100) {
                int auto_flag = jsonObj.getJSONObject("info").getInt("auto_flag");
                PreferenceWrapper.putBoolean(mContext, PrefConfig.PREF_KEY_SHOW_BOTTOM_SLIDE_ENABLE, auto_flag == 1);
            } else {
                onPostError(resultMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the listener call so that any exception thrown by the receiver is printed and does not
     * escape into the handler that called it.
     */
    private void onPostResult(Message msg) {
        try {
            this.mNetPost.onPostResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard for the error path.
     */
    private void onPostError(Message msg) {
        try {
            this.mNetPost.onPostError(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a name only when it is non-null, contains no forward slash, backslash or platform
     * separator, and is not exactly "..". Every download in this class is gated by this check, so
     * a name such as "a/b.png" is never joined to a storage folder.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0 && !name.equals("..");
    }

    /**
     * Clears MainLeftBannerBottomData but saves images under MainLeftBannerData's folder. Posts
     * what 57349 with the data under "left_bottom_banner", the same key
     * RES_URL_MENU_LEFT_BOTTOM_BANNER uses, so only what tells them apart. Unlike the left top and
     * bottom handlers, there is no network check before the wipe or the downloads.
     */
    @Override
    public void RES_LEFT_BANNER(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int status = jsonObj.getJSONObject("info").getInt("response");
                if (status == 100) {
                    MainLeftBannerBottomData data = new MainLeftBannerBottomData(mContext);
                    data.deleteAll();

                    JSONArray bannerList = jsonObj.getJSONObject("info").getJSONArray("banner_list");

                    ArrayList<MainLeftBannerItem> dataList = new ArrayList<MainLeftBannerItem>();
                    for (int j = 0; j < bannerList.length(); j++) {
                        JSONObject banner = bannerList.getJSONObject(j);
                        String fileName = NetHttpUrlDownload.getFileName(banner.getString("img"));

                        if (isPlainFileName(fileName)) {
                            NetHttpUrlDownload download = new NetHttpUrlDownload(banner.getString("img"), MainLeftBannerData.getAbsolutePath(mContext) + fileName);
                            download.download();
                        }

                        int fimIndex = fileName.indexOf("?");
                        if (fimIndex != -1) {
                            fileName = fileName.substring(0, fimIndex);
                        }

                        MainLeftBannerItem itemData = new MainLeftBannerItem(mContext);
                        itemData.setImg(MainLeftBannerData.getAbsolutePath(mContext) + fileName);
                        itemData.setUrl(banner.getString("url"));
                        // A non-numeric target throws NumberFormatException, which the
                        // JSONException catch below does not take.
                        itemData.setTarget(Integer.parseInt(banner.getString("target")));

                        dataList.add(itemData);
                    }

                    data.setItems(dataList);

                    resultMsg.what = 57349;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("left_bottom_banner", data);
                    resultMsg.setData(bundle);
                    onPostResult(resultMsg);
                } else {
                    resultMsg.what = 57349;
                    onPostError(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the whole info object to the listener's onPostResult overload that takes a JSONObject,
     * with no Message involved. A status other than 100 posts nothing. The listener exception is
     * caught here directly, because the Message wrappers do not fit this call.
     */
    @Override
    public void RES_WIDGET_SKIN_LIST(String response) {
        if (!checkResponse(response))
            return;

        JSONObject jsonObj = getResponseJson(response);
        if (jsonObj != null) {
            try {
                int status = jsonObj.getJSONObject("info").getInt("response");

                if (status == 100) {
                    JSONObject info = jsonObj.getJSONObject("info");

                    try {
                        this.mNetPost.onPostResult(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwards the given Message unchanged to the listener, and resultMsg is not touched. The
     * "result" value is read from its Bundle but not used.
     */
    public void RES_VACCINE_DB_CHECK(Message msg) {
        msg.getData().getString("result");
        onPostResult(msg);
    }
}
