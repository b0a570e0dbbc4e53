/*
 * Rotates a bottom banner between an AdMob view and server-supplied image banners, flipping
 * between two stacked faces of the host activity every fifteen seconds. Construction sets up the
 * AdView, flip animators and click handlers, then fetches a banner list over Volley. A worker
 * thread downloads each image into app storage and starts a Timer whose BannerTimerJob turns the
 * list into Data entries, appended after two fixed slots for AdMob and Facebook. Each tick posts
 * BannerRunnable to the supplied Handler, which picks the next showable entry, fills whichever
 * face is hidden, runs the animators and sends a one-time impression request through sendV. Clicks
 * on an image face act on the entry at mBannerCurrIndex according to its target code.
 */
package com.torlevex.support.library.ad;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torlevex.support.library.R;
import com.torlevex.support.library.net.NetHttpUrlDownload;
import com.torlevex.support.library.net.NetHttpUserAgent;
import com.torlevex.support.library.net.VolleyRequestWrapper;
import com.torlevex.support.library.util.AndroidUtil;
import com.torlevex.support.library.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both image faces, so onClick finds the tapped banner from the
 * shared rotation index rather than from the view.
 */
public class MomsBannerAd implements View.OnClickListener {
    public final static String TAG = MomsBannerAd.class.getSimpleName();

    private Context mContext;
    private VolleyRequestWrapper mVolleyRequestWrapper;

    /**
     * Index 0 is always the AdMob slot and index 1 the Facebook slot. Server banners start at
     * index 2 and are only ever appended, so those positions stay fixed.
     */
    private ArrayList<Data> mBannerDataList;
    private Handler mHandler;
    private BannerRunnable mBannerRunnable;
    /**
     * Created anew for each successful list response.
     */
    private Timer mBannerTimer;
    /**
     * When true, ticks still fire but post nothing, which pauses rotation without cancelling the
     * timer.
     */
    private boolean isTimerStop = false;
    /**
     * Position in mBannerDataList of the entry on the visible face. BannerTimerJob resets it to 0,
     * and onClick reads it.
     */
    private int mBannerCurrIndex;

    private AnimatorSet mOutAnim;
    private AnimatorSet mInAnim;
    /**
     * False until the first banner is placed on the front face; after that each tick flips faces.
     */
    private boolean isAnimation = false;

    private Activity mActivity;

    private AdView adView;
    /**
     * Set only from the server's banner_google field. While it is false, each tick forces the
     * AdMob slot off even if an ad has loaded.
     */
    private boolean isShowingAdmob = false;
    /**
     * Which face, "front" or "back", is visible; the next banner always goes on the other one.
     */
    private String currViewFace = "front";

    public MomsBannerAd(Activity activity, String adminLevel, String admobID, String adminLoc, String apiName, Handler handler) {
        this.mActivity = activity;

        mContext = mActivity.getApplicationContext();
        mVolleyRequestWrapper = VolleyRequestWrapper.getInstance(mActivity.getApplicationContext());
        mBannerRunnable = new BannerRunnable();
        mHandler = handler;

        mBannerDataList = new ArrayList<>();
        // Inserting by position into the empty list only works in this order: index 0 first, then
        // index 1 at the end of a one-element list.
        mBannerDataList.add(TYPE_ADMOB, new Data());
        mBannerDataList.add(TYPE_FACEBOOK, new Data());

        // init must come first so the AdView, animators and click listeners exist before the
        // network response can start any ticks.
        init(admobID);

        recvBannerDataFromNet(adminLevel, adminLoc, apiName);
    }

    private static final int TYPE_ADMOB = 0;
    private static final int TYPE_FACEBOOK = 1;

    /**
     * The AdMob and Facebook flags live on their own slot entries, so getNextIndexOf can treat
     * them like any other showable banner.
     */
    private void setGoogleADEnabled(boolean enabled) {
        mBannerDataList.get(TYPE_ADMOB).isGoogleAD = enabled;
    }

    private boolean getGoogleADEnabled() {
        return mBannerDataList.get(TYPE_ADMOB).isGoogleAD;
    }

    private void setFacebookADEnabled(boolean enabled) {
        mBannerDataList.get(TYPE_FACEBOOK).isFacebookAD = enabled;
    }

    private boolean getFacebookADEnabled() {
        return mBannerDataList.get(TYPE_FACEBOOK).isFacebookAD;
    }

    /**
     * previos only feeds the log line in BannerRunnable; next is the value callers use.
     */
    private class Index {
        public int previos;
        public int next;
    }

    /**
     * Steps one past previousIndex, wrapping to 0 at the end, then scans forward to the first
     * entry with any of its three flags set. Example with four entries and both ad slots off: from
     * 3, the candidate 4 wraps to 0, slots 0 and 1 are skipped, and 2 is returned. The scan does
     * not wrap a second time, so if nothing from the candidate onward is showable, next ends equal
     * to the list size.
     */
    private Index getNextIndexOf(int previousIndex, List<Data> dataList) {
        Index index = new Index();
        index.previos = previousIndex;

        // next banner
        int nextIndex = previousIndex + 1;

        // last index ?
        int lastIndex = dataList.size();
        if (nextIndex >= lastIndex) {
            nextIndex = 0;
        }

        // skip entries that are not currently showable
        for (; nextIndex < lastIndex; nextIndex++) {
            Data data = dataList.get(nextIndex);

            if (data.isMomsAD || data.isGoogleAD || data.isFacebookAD) {
                break;
            }
        }

        index.next = nextIndex;

        return index;
    }

    /**
     * One rotation slot. The AdMob and Facebook flags are only read on their own slots, and
     * isMomsAD marks server banners. v holds the impression URL handed to sendV, and isDisclosed
     * records that it was sent, so each entry pings once.
     */
    private class Data {
        public boolean isGoogleAD = false;
        public boolean isFacebookAD = false;

        public boolean isMomsAD = false;
        public Bitmap bitmap = null;
        public String color = null;
        public String target = null;
        public String url = null;
        public String v = null;
        public boolean isDisclosed = false;
    }

    private void init(String admobID) {

        // Built once and moved between the front and back containers as the faces flip.
        adView = new AdView(mContext);
        adView.setAdUnitId(admobID);
        adView.setAdSize(AdSize.BANNER);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(TAG, "google ads have been loaded...");
                // Marks the AdMob slot showable, so the next tick may pick it.
                setGoogleADEnabled(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d(TAG, "google ads error code: " + String.valueOf(errorCode));

                /**
                 * public static final int ERROR_CODE_INTERNAL_ERROR = 0;
                 * public static final int ERROR_CODE_INVALID_REQUEST = 1;
                 * public static final int ERROR_CODE_NETWORK_ERROR = 2;
                 * public static final int ERROR_CODE_NO_FILL = 3;
                 */

                switch (errorCode) {
                    // Codes 0 to 3 take AdMob out of rotation; any other code leaves the flag as
                    // it was.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        setGoogleADEnabled(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                setGoogleADEnabled(false);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
                setGoogleADEnabled(false);
            }
        });

        // On each tick, the out animator plays on the face being hidden and the in animator on the
        // face being shown; their targets are set then.
        mOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.out_animation);
        mInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.in_animation);

        FrameLayout frontView = (FrameLayout) mActivity.findViewById(R.id.front_view);
        FrameLayout backView = (FrameLayout) mActivity.findViewById(R.id.back_view);
        if (frontView != null && backView != null) {
            float distance = 8000;
            // setCameraDistance takes pixels, so the distance is scaled by screen density; at a
            // density of 2.0 both faces get 16000.
            float scale = mContext.getResources().getDisplayMetrics().density * distance;
            frontView.setCameraDistance(scale);
            backView.setCameraDistance(scale);
        }

        ImageView frontMomsView = (ImageView) mActivity.findViewById(R.id.layout_front_momsview);
        ImageView backMomsView = (ImageView) mActivity.findViewById(R.id.layout_back_momsview);
        frontMomsView.setOnClickListener(this);
        backMomsView.setOnClickListener(this);
    }

    private class BannerTimerJob extends TimerTask {

        /**
         * Runs on the network worker thread when the job is built, turning each downloaded banner
         * into a Data entry appended after the two ad slots. An entry missing any of the five keys
         * throws JSONException and is skipped on its own. Resetting mBannerCurrIndex to 0 lets
         * BannerRunnable's first-banner branch run on the next tick.
         */
        private BannerTimerJob(JSONArray JSONArray) {
            int size = 0;
            mBannerCurrIndex = 0;

            if (JSONArray != null) {
                size = JSONArray.length();
            } else {
                size = 0;
            }

            if ((0 < size)) {
                for (int i = 0; i < size; i++) {
                    try {
                        String image_local = JSONArray.getJSONObject(i).getString("img_local");
                        String background_color = JSONArray.getJSONObject(i).getString("back_color");
                        String target = JSONArray.getJSONObject(i).getString("target");
                        String url = JSONArray.getJSONObject(i).getString("link");
                        String v = JSONArray.getJSONObject(i).getString("v");

                        Data data = new Data();
                        // decodeFile returns null when the file cannot be decoded, so such an
                        // entry is shown with no image.
                        data.bitmap = BitmapFactory.decodeFile(image_local);
                        data.color = background_color;
                        data.target = target;
                        data.url = url;
                        data.v = v;
                        // Marked showable so getNextIndexOf stops on it.
                        data.isMomsAD = true;

                        mBannerDataList.add(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void run() {

            // Ends the schedule once the activity is finishing, so no later tick touches its
            // views.
            if (mActivity.isFinishing()) {
                mBannerTimer.cancel();
                return;
            }

            if (!isTimerStop) {
                mHandler.post(mBannerRunnable);
            }
        }
    }

    /**
     * Pauses or resumes rotation; the timer keeps running either way.
     */
    public void setTimerStop(boolean stop) {
        this.isTimerStop = stop;
    }

    /**
     * Sends the impression request for a banner's v URL as a POST on a new thread, reading and
     * discarding the body. Any failure is only printed, and callers have already marked the entry
     * disclosed, so the request is not retried.
     */
    private void sendV(final String url) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    HttpClient lib_http_client = new DefaultHttpClient();
                    lib_http_client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost lib_http_post = new HttpPost(url);

                    SharedPreferences pref = mContext.getSharedPreferences("name", 0);
                    String UNIQUE_ID = pref.getString("_DEVICE_UNIQUE_ID_", "0");
                    String userAgent = NetHttpUserAgent.getMomsHttpUserAgent(mContext) + " MUID(" + UNIQUE_ID + ")";
                    lib_http_post.setHeader("User-Agent", NetHttpUserAgent.getMomsHttpUserAgent(mContext));
                    // Carries the WebView cookie for the ad domain, as the Volley request's header
                    // does.
                    lib_http_post.setHeader(lib_http_cookie(mContext));

                    HttpResponse lib_http_response = lib_http_client.execute(lib_http_post);
                    HttpEntity lib_http_entity = lib_http_response.getEntity();
                    if (lib_http_entity != null) {
                        EntityUtils.toString(lib_http_entity);
                    }

                    if (lib_http_entity != null) {
                        lib_http_entity.consumeContent();
                    }
                    // Each call builds its own client, so its connection manager is shut down
                    // here.
                    lib_http_client.getConnectionManager().shutdown();

                    Log.d(TAG, "sendV()->" + url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Takes the WebView cookie string for the ad domain and formats it through the
            // browser-compatible spec, returning the first header produced. createInstance runs
            // first because older platform versions need it before CookieManager is used.
            private Header lib_http_cookie(Context context) {
                CookieSyncManager.createInstance(context);
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                cm.acceptCookie();

                String cookie = cm.getCookie(".adserver.example");
                BasicClientCookie basic_cookie = new BasicClientCookie("[cookie]", cookie);
                CookieSpecBase myspec_base = new BrowserCompatSpec();
                List<Cookie> cookies = new ArrayList<Cookie>();
                cookies.add(basic_cookie);
                return myspec_base.formatCookies(cookies).get(0);
            }

        });

        thread.start();
    }

    /**
     * Builds the list URL and queues a GET. For example, with adminLevel "2" and adminLoc "5", the
     * query ends "&level=2&loc=5".
     */
    private void recvBannerDataFromNet(String adminLevel, String adminLoc, String apiName) {

        String host = "http://m.adserver.example/api/ad/main-bottom?";
        // A null or empty apiName keeps main-bottom as the path; otherwise that segment is
        // replaced by apiName.
        if (!TextUtils.isEmpty(apiName)) {
            host = host.replace("main-bottom", apiName);
        }
        String params = "packageID=" + AndroidUtil.getPackageName(mContext) + "&level=" + adminLevel;
        String pLoc = "&loc=" + adminLoc;
        // baseUrl only feeds the error log below.
        final String baseUrl = host;
        final String url = host + params + pLoc;

        JsonObjectRequest banner_json_request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

                try {
                    // toString with indentation can throw JSONException, which the surrounding try
                    // catches.
                    Log.d(TAG, response.toString(1));
                    // Parsing moves to a new thread because the loop below downloads images
                    // synchronously.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONObject responseInfo = response.getJSONObject("info");
                                // A null response field ends processing silently; a non-null value
                                // other than "100" is logged in the else branch.
                                if (!responseInfo.isNull("response")) {
                                    if (TextUtils.equals("100", responseInfo.getString("response"))) {

                                        String isGoogleAD = responseInfo.getString("banner_google");
                                        // Only "1" turns AdMob on, and nothing here turns it back
                                        // off.
                                        if (TextUtils.equals("1", isGoogleAD)) {
                                            isShowingAdmob = true;
                                        }

                                        JSONArray bannerInfo = responseInfo.getJSONArray("banner_list");
                                        JSONArray JsonArray = new JSONArray();
                                        if (bannerInfo.length() > 0) {
                                            for (int i = 0; i < bannerInfo.length(); i++) {
                                                JSONObject temp = bannerInfo.getJSONObject(i);
                                                String image_url = temp.getString("img");
                                                String link = temp.getString("url");
                                                String target = temp.getString("target");
                                                String background_color = temp.getString("color");
                                                String V_url = temp.getString("v");

                                                String local_path = "";
                                                String image_local = "";
                                                {
                                                    // getExternalFilesDir returns null when shared
                                                    // storage is unavailable; the entry is then still
                                                    // added, without a downloaded image.
                                                    File dir = mActivity.getExternalFilesDir("bottom_banner_img");
                                                    if (dir != null) {
                                                        local_path = dir.getAbsolutePath() + File.separator;
                                                        image_local = NetHttpUrlDownload.getFileName(image_url);

                                                        // A name that resolves outside the directory, such
                                                        // as one climbing out with "..", drops the whole
                                                        // banner from the list.
                                                        if (!isInsideDir(dir, image_local)) {
                                                            Log.e(TAG, "invalid image file name -> url: " + image_url);
                                                            continue;
                                                        }

                                                        // Images already on disk are reused, so each is
                                                        // downloaded only once.
                                                        if (FileUtil.findFile(new File(local_path), image_local) == null) {
                                                            NetHttpUrlDownload http = new NetHttpUrlDownload(image_url, local_path + image_local);
                                                            // A return of 1 only decides the log line; the
                                                            // banner is added either way.
                                                            if (http.download() == 1) {
                                                                Log.d(TAG, "download is done -> url: " + image_url + ", local path: " + local_path);
                                                            }
                                                        } else {
                                                            Log.d(TAG, "file exist -> file : " + local_path + File.separator + image_local);
                                                        }
                                                    }
                                                }

                                                JSONObject banner = new JSONObject();
                                                banner.put("img_url", image_url);
                                                banner.put("link", link);
                                                banner.put("img_local", local_path + File.separator + image_local);
                                                banner.put("target", target);
                                                banner.put("back_color", background_color);
                                                banner.put("v", V_url);

                                                JsonArray.put(banner);
                                            }
                                        }

                                        // The first tick comes after one second, then one every
                                        // fifteen seconds.
                                        mBannerTimer = new Timer();
                                        // The BannerTimerJob constructor runs here on this worker
                                        // thread, so the Data entries exist before the first tick.
                                        mBannerTimer.schedule(new BannerTimerJob(JsonArray), 1000, 1000 * 15);
                                    } else {
                                        Log.e(TAG, String.format(Locale.getDefault(), "url: %s, response: %s", baseUrl, responseInfo.getString("response")));
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    thread.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "ERROR -> reason: network connection, msg: " + error.getMessage());
            }
        }) {
            // Volley calls this when it sends the request. The user agent gains the stored device
            // id, or "0" when none is saved, and the Cookie header comes from the WebView cookie
            // store for the ad domain.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();

                SharedPreferences pref = mContext.getSharedPreferences("name", 0);
                String UNIQUE_ID = pref.getString("_DEVICE_UNIQUE_ID_", "0");
                String userAgent = NetHttpUserAgent.getMomsHttpUserAgent(mContext) + " MUID(" + UNIQUE_ID + ")";
                headers.put("User-Agent", userAgent);

                CookieSyncManager.createInstance(mContext);
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                cm.acceptCookie();

                String str_cookie = cm.getCookie(".adserver.example");
                headers.put("Cookie", str_cookie);

                return headers;
            }
        };
        mVolleyRequestWrapper.addToRequestQueue(banner_json_request);
    }

    /**
     * Resolves name against dir and accepts it only if its canonical path still starts with the
     * directory's canonical path plus a separator. Example: "a.png" resolves inside dir and
     * passes, while "../a.png" resolves beside dir and fails. A null name, or an IOException while
     * resolving, also fails.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            // The trailing separator stops a sibling such as bottom_banner_img2 from matching the
            // prefix.
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on mHandler's thread each tick. The first successful tick places a banner on the front
     * face; later ticks fill the hidden face with the next showable entry and flip.
     */
    private class BannerRunnable implements Runnable {
        public BannerRunnable() {

        }

        @Override
        public void run() {

            FrameLayout frontView = (FrameLayout) mActivity.findViewById(R.id.front_view);
            LinearLayout frontViewAdmob = (LinearLayout) mActivity.findViewById(R.id.layout_front_ggview);
            ImageView frontViewMoms = (ImageView) mActivity.findViewById(R.id.layout_front_momsview);

            FrameLayout backView = (FrameLayout) mActivity.findViewById(R.id.back_view);
            LinearLayout backViewAdmob = (LinearLayout) mActivity.findViewById(R.id.layout_back_ggview);

            ImageView backViewMoms = (ImageView) mActivity.findViewById(R.id.layout_back_momsview);

            // Detaches adView from whichever container held it, since addView below needs a view
            // with no parent.
            frontViewAdmob.removeAllViewsInLayout();
            backViewAdmob.removeAllViewsInLayout();

            // Without server approval, an AdMob ad that has loaded still stays out of rotation.
            if (!isShowingAdmob) {
                setGoogleADEnabled(false);
            }

            // A size of two means there are no server banners. With both ad slots also off there
            // is nothing to show, and because this runs before the animation branch it also hides
            // a rotation already under way.
            if (mBannerDataList.size() == TYPE_FACEBOOK + 1 && !getGoogleADEnabled() && !getFacebookADEnabled()) {
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);

                return;
            }

            if (isAnimation) {
                // With AdMob as the only showable entry there is nothing to flip to, so the tick
                // ends here.
                if (mBannerDataList.size() == (TYPE_FACEBOOK + 1) && mBannerDataList.get(TYPE_ADMOB).isGoogleAD && !mBannerDataList.get(TYPE_FACEBOOK).isFacebookAD) {
                    return;
                }

                frontView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);

                Index index = getNextIndexOf(mBannerCurrIndex, mBannerDataList);
                int nextBannerIndex = index.next;
                Log.d(TAG, "privious index: " + index.previos + ", next index: " + index.next);

                Data dataTemp = mBannerDataList.get(nextBannerIndex);

                // The banner goes on the face that is not showing, and that face then animates in.
                if (currViewFace.equals("front")) {

                    if (dataTemp.isGoogleAD) {
                        backViewAdmob.setVisibility(View.VISIBLE);
                        backViewAdmob.addView(adView);
                        backViewMoms.setVisibility(View.GONE);
                    } else if (dataTemp.isFacebookAD) {

                    } else {
                        backViewAdmob.setVisibility(View.GONE);
                        backViewMoms.setVisibility(View.VISIBLE);

                        // color must be a string Color.parseColor accepts, such as #RRGGBB.
                        backView.setBackgroundColor(Color.parseColor(dataTemp.color));
                        backViewMoms.setImageBitmap(dataTemp.bitmap);

                        // The impression is sent only the first time an entry is shown.
                        if (!dataTemp.isDisclosed) {
                            String temp_v = dataTemp.v;
                            sendV(temp_v);
                            dataTemp.isDisclosed = true;
                        }
                    }

                    // The visible front turns away while the freshly filled back turns in.
                    mOutAnim.setTarget(frontView);
                    mInAnim.setTarget(backView);
                } else if (currViewFace.equals("back")) {
                    if (dataTemp.isGoogleAD) {
                        frontViewAdmob.setVisibility(View.VISIBLE);
                        frontViewAdmob.addView(adView);
                        frontViewMoms.setVisibility(View.GONE);
                    } else if (dataTemp.isFacebookAD) {

                    } else {
                        frontViewAdmob.setVisibility(View.GONE);
                        frontViewMoms.setVisibility(View.VISIBLE);

                        frontView.setBackgroundColor(Color.parseColor(dataTemp.color));
                        frontViewMoms.setImageBitmap(dataTemp.bitmap);

                        if (!dataTemp.isDisclosed) {
                            String temp_v = dataTemp.v;
                            sendV(temp_v);
                            dataTemp.isDisclosed = true;
                        }
                    }

                    mOutAnim.setTarget(backView);
                    mInAnim.setTarget(frontView);
                }

                mOutAnim.start();
                mInAnim.start();

                // Toggled after the animators start, so the next tick fills the face that just
                // went out.
                if (currViewFace.equals("front")) {
                    currViewFace = "back";
                } else if (currViewFace.equals("back")) {
                    currViewFace = "front";
                }

                // onClick reads this to know which entry is on screen.
                mBannerCurrIndex = nextBannerIndex;
            } else {
                // The first banner is placed only when the index is 0, which BannerTimerJob sets
                // when the list is built.
                if (mBannerCurrIndex == 0) {
                    frontView.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.GONE);

                    isAnimation = true;
                    currViewFace = "front";

                    if (getGoogleADEnabled()) {
                        frontViewAdmob.setVisibility(View.VISIBLE);
                        frontViewAdmob.addView(adView);

                        // Showing AdMob leaves the index on its slot, so the next flip starts
                        // looking from index 1.
                        mBannerCurrIndex = TYPE_ADMOB;
                    } else if (getFacebookADEnabled()) {

                        mBannerCurrIndex = TYPE_FACEBOOK;
                    } else {
                        if (mBannerDataList.size() > TYPE_FACEBOOK + 1) {
                            frontViewMoms.setVisibility(View.VISIBLE);

                            // First Banner
                            Data firstData = mBannerDataList.get(TYPE_FACEBOOK + 1);
                            frontView.setBackgroundColor(Color.parseColor(firstData.color));
                            frontViewMoms.setImageBitmap(firstData.bitmap);

                            mBannerCurrIndex = TYPE_FACEBOOK + 1;

                            if (!firstData.isDisclosed) {
                                String v = firstData.v;
                                sendV(v);
                                firstData.isDisclosed = true;
                            }
                        } else {
                            // Nothing is showable yet. isAnimation goes back to false with the
                            // index still 0, so the next tick tries this branch again.
                            isAnimation = false;

                            frontView.setVisibility(View.GONE);
                            backView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_front_momsview || viewId == R.id.layout_back_momsview) {
            int index = mBannerCurrIndex;

            Data data = mBannerDataList.get(index);

            try {
                String url = data.url;
                String target = data.target;

                int target_int = -1;
                // A null target, as on the two ad slots, makes the string switch throw; the catch
                // below swallows it and the click does nothing. Codes other than 1, 2 and 3 leave
                // target_int at -1 and also do nothing.
                switch (target) {
                    case "1":
                        target_int = 0;
                        break;
                    case "2":
                        target_int = 1;
                        break;
                    case "3":
                        target_int = 2;
                        break;
                    default:
                        break;
                }

                switch (target_int) {
                    case 0: {
                        // Code 1 hands the URL to in-process listeners through a local broadcast
                        // with action act_flag_home.
                        Intent intent = new Intent();
                        intent.setAction("act_flag_home");
                        intent.putExtra("act", "url");
                        intent.putExtra("url", url);
                        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                    }
                    break;
                    case 1: {
                        Class<?> cls = null;
                        try {
                            // Code 2 opens an in-app browser activity looked up by name at
                            // runtime, passing an empty title.
                            cls = Class.forName("com.torlevex.lib_modules.ui.activity.WebBrowserActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(mContext, cls);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url); // url
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mActivity.startActivity(intent);
                    }
                    break;
                    case 2: {
                        // Code 3 lets whichever app handles ACTION_VIEW for the URL open it.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(intent);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
