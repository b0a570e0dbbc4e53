/*
 * Shows a startup promotional popup whose content comes from a server response. initDialog stores
 * the birth value, calls the listener's onStart and sends a GET request. The request carries the
 * locally shared values as one enciphered, URL-encoded parameter, plus the package name in plain
 * text. On response code "100", a worker thread fills StartingData and downloads the image into
 * the app's external "dialog" folder if it is not already there. It then decides visibility from
 * saved preferences and calls onFinish. The caller then calls showDialog, and the click methods
 * record the event number and the suppression value that the next visibility check reads.
 */
package com.torlevex.support.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.torlevex.support.library.R;
import com.torlevex.support.library.cipher.MomsCipher;
import com.torlevex.support.library.config.PrefConfig;
import com.torlevex.support.library.data.MomsSharedData;
import com.torlevex.support.library.data.MomsSharedDataManager;
import com.torlevex.support.library.net.NetHttpUrlDownload;
import com.torlevex.support.library.net.NetHttpUserAgent;
import com.torlevex.support.library.net.VolleyRequestWrapper;
import com.torlevex.support.library.util.AndroidUtil;
import com.torlevex.support.library.util.FileUtil;
import com.torlevex.support.library.util.NumberUtils;
import com.torlevex.support.library.util.PreferenceWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomsStartingDialog extends Dialog{

    public static final String TAG = MomsStartingDialog.class.getSimpleName();

    /**
     * Endpoint for the GET request; the query string is appended after "/?" when the request is
     * built.
     */
    private final String URL = "http://api.example/api/util/ad-pop-ck";
    private OnDialogStatusListener onDialogStatusListener;
    /**
     * Stays false until a "100" response is processed on the worker thread, so showDialog does
     * nothing before data arrives or after any failed or non-"100" response.
     */
    private boolean isVisible;
    private Context mContext;
    private ImageView mImageView;
    private CheckBox mCheckbox;
    private TextView mCheckLable;
    /**
     * Shared between threads: the response thread fills it, while showDialog, goLink, the image
     * click and click() read it on the caller's side.
     */
    private StartingData mStartingData;
    private MomsSharedData mSharedData;

    public MomsStartingDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.layout_starting_dialog);

        mContext = context;
        mSharedData = new MomsSharedDataManager(context).getMomsSharedData();
        mStartingData = new StartingData();
        mImageView = (ImageView) findViewById(R.id.image);

        // Tapping the image opens the received click URL the same way goLink does.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mStartingData.getClickUrl()));
                mContext.startActivity(i);
            }
        });

        mCheckbox = (CheckBox) findViewById(R.id.check);
        mCheckLable = (TextView) findViewById(R.id.label_check);
    }

    /**
     * Only the view with id "no" gets this listener; the dialog itself attaches no behaviour to
     * that view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.no).setOnClickListener(listener);
    }

    public void setOnDialogStatusListener(OnDialogStatusListener listener) {
        onDialogStatusListener = listener;
    }

    /**
     * clickOk and clickCancle run identical logic, so which button was pressed does not change
     * what is stored.
     */
    public void clickOk() {
        click();
    }

    public void clickCancle() {
        click();
    }

    private void click() {
        /*
        - 수신한 파라미터의 EventNumber값을 __starting_dialog_event_number__ 속성에 저장
        - 안보기 체크시
        __starting_dialog_expiring_time__값에 팝업정보(EXPIRE)값 전달
        - 안보기 미체크시
        __starting_dialog_expiring_time__값에 0을전달.
         */
        PreferenceWrapper.putString(mContext, "__starting_dialog_event_number__", mStartingData.getEventNumber());
        if (mCheckbox.isChecked()){
            // The stored number is the expire string converted with NumberUtils.getLong, e.g. "7"
            // stores 7. checkEventVisibility only tests it for being greater than zero, so it acts
            // as a flag rather than a timestamp.
            PreferenceWrapper.putLong(mContext, "__starting_dialog_expiring_time__", NumberUtils.getLong(mStartingData.getExpire()));
        } else {
            // Storing 0 means the same event number is shown again next time, because hiding
            // requires a positive value.
            PreferenceWrapper.putLong(mContext, "__starting_dialog_expiring_time__", 0L);
        }
    }

    public void goLink() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(mStartingData.getClickUrl()));
        mContext.startActivity(i);
    }

    /**
     * setOnDialogStatusListener must be called first: the request path calls onStart on the
     * listener without a null check.
     */
    public void initDialog(String birth) {
        mSharedData.setBabyBirth(birth);
        getStartingDialogDataFromNet();
    }

    /**
     * True only after a "100" response stored a non-empty "img" value.
     */
    public boolean isLoadedAdImage() {
        return !TextUtils.isEmpty(mStartingData.getImageUrl());
    }

    /**
     * Meant to be called after onFinish; it returns at once unless the visibility check allowed
     * the event.
     */
    public void showDialog() {
        if (!isVisible) return;

        String expire = mStartingData.getExpire();
        // The label uses the raw expire string, so "7" becomes "7일간 안보기".
        mCheckLable.setText(expire + "일간 안보기");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds, so no pixel memory is allocated. If the file is missing
        // or cannot be decoded, the sizes are not positive and the layout is left unchanged.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mStartingData.getImagePath(), options);

        int width = options.outWidth;
        int height = options.outHeight;
        if (width > 0 && height > 0) {
            int max_width = mContext.getResources().getDimensionPixelSize(R.dimen.event_popup_w);
            // Keeps the aspect ratio at a fixed width. For example, a 600x900 image with max_width
            // 300 gives 900*300/600 = 450. Multiplying before dividing keeps integer precision.
            int newHeight = height * max_width / width;
            mStartingData.setImageScaledHeight(newHeight);
            mStartingData.setImageScaledWidth(max_width);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(max_width, newHeight);
            params.setMargins(1,1,1,1);
            mImageView.setLayoutParams(params);
        }

        Glide.with(mContext).load(mStartingData.getImagePath()).into(mImageView);

        // The dialog appears only if an image URL was received, even when the visibility check
        // passed.
        if (!TextUtils.isEmpty(mStartingData.getImageUrl())) {
            show();
        }
    }

    private void getStartingDialogDataFromNet() {
        onDialogStatusListener.onStart();

        // Values stored as "NA" are sent as empty strings, so the server sees "key=" rather than
        // the placeholder.
        String params = "";
        params += "mode=start";
        params += "&mdInst=" + (AndroidUtil.isInstalledApp(mContext, "com.torlevex.momsdiary") ? "1" : "0");
        params += ("&mdLevel=" + (mSharedData.getLevel().equals("NA") ? "" : mSharedData.getLevel()));
        params += ("&mdInstDate=" + (mSharedData.getDiaryInstalledDate().equals("NA") ? "" : mSharedData.getDiaryInstalledDate()));
        params += ("&mdLastLogin=" + (mSharedData.getLastDiaryAppLoginDate().equals("NA") ? "" : mSharedData.getLastDiaryAppLoginDate()));
        params += ("&mdLastUseDate=" + (mSharedData.getLastInvokedDiaryAppDate().equals("NA") ? "" : mSharedData.getLastInvokedDiaryAppDate()));
        params += ("&mdDiaryWdate=" + (mSharedData.getLastWrittenDiaryDate().equals("NA") ? "" : mSharedData.getLastWrittenDiaryDate()));
        params += ("&mdBabyBirth=" + (mSharedData.getBabyBirth().equals("NA") ? "" : mSharedData.getBabyBirth()));

        // The whole key=value string is enciphered and then URL-encoded into the single adinfo
        // parameter. packageID is appended afterwards without either step.
        params = MomsCipher.encode(params);
        String encoded = "";
        try {
            // If encoding fails, encoded stays empty and adinfo is sent with no value.
            encoded = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params = "adinfo=" + encoded;
        params += ("&packageID=" + AndroidUtil.getPackageName(mContext));

        Log.d(TAG, URL+"/?"+params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                URL+"/?"+params,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // toString(1) can throw JSONException, which is caught below, and then no
                    // worker thread is started.
                    Log.d(TAG, response.toString(1));

                    // File I/O and preference reads run on a new thread. onFinish is therefore
                    // called from this worker thread, not from the thread that delivered the
                    // response.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            JSONObject r = response.getJSONObject("info");
                            // A missing or null "response" field ends processing silently, without
                            // onFinish.
                            if (!r.isNull("response")) {
                                final String responseCode = r.getString("response");
                                // Only "100" counts as success; any other code is logged and
                                // onFinish is not called.
                                if ("100".equals(responseCode)) {
                                    // getString throws if any of these keys is missing. The catch
                                    // below then runs before any setter, so nothing is stored and
                                    // onFinish is not called.
                                    String url = r.getString("img");
                                    String clickUrl = r.getString("url");
                                    String imgW = r.getString("img_w");
                                    String imgH = r.getString("img_h");
                                    String target= r.getString("target");
                                    String expire = r.getString("expire");
                                    String eventNumber = r.getString("evt_no");

                                    mStartingData.setClickUrl(clickUrl);
                                    mStartingData.setImageUrl(url);
                                    mStartingData.setImageOriginWidth(Integer.getInteger(imgW, 0));
                                    mStartingData.setImageOriginHeight(Integer.getInteger(imgH, 0));
                                    mStartingData.setTarget(target);
                                    mStartingData.setExpire(expire);
                                    mStartingData.setEventNumber(eventNumber);

                                    String filepath = "";
                                    String filename = "";
                                    // May return null; then filepath and filename stay empty and
                                    // the stored image path is only a separator.
                                    File dir = mContext.getExternalFilesDir("dialog");
                                    if (dir != null) {
                                        filepath = dir.getAbsolutePath() + File.separator;
                                        filename = NetHttpUrlDownload.getFileName(url);
                                        // The file name comes from the URL and is checked after
                                        // canonical resolution. A name that resolves outside the
                                        // folder, such as one containing "../", stops processing
                                        // without onFinish.
                                        if (!isInsideDir(dir, new File(filepath + filename))) {
                                            Log.e(TAG, "invalid file name -> url: " + url);
                                            return;
                                        }
                                        // A file with the same name in the folder is reused, so
                                        // each image name is downloaded at most once.
                                        File imagefile = FileUtil.findFile(new File(filepath), filename);
                                        if (imagefile == null) {
                                            NetHttpUrlDownload download = new NetHttpUrlDownload(url, filepath + filename);
                                            int result = download.download();
                                            // Only result 1 is logged; the image path below is set
                                            // whatever the download returned.
                                            if (result == 1) {
                                                Log.d(TAG, "download is done -> url: "+ url +", local path: "+ filepath);
                                            }
                                        } else {
                                            Log.d(TAG, "file exist -> file : "+ filepath + File.separator + filename);
                                        }
                                    }

                                    // filepath already ends in a separator, so the stored path has
                                    // two in a row, for example ".../dialog//a.png".
                                    mStartingData.setImagePath(filepath + File.separator + filename);
                                    // These are the values written by the last click() call, read
                                    // back for the visibility decision.
                                    final String savedEventNumber = PreferenceWrapper.getString(mContext, "__starting_dialog_event_number__", "");
                                    Long expiringTime = PreferenceWrapper.getLong(mContext, "__starting_dialog_expiring_time__", 0L);
                                    isVisible = checkEventVisibility(expiringTime, savedEventNumber, eventNumber);
                                    onDialogStatusListener.onFinish();
                                } else {
                                    Log.e(TAG, String.format(Locale.getDefault(), "url: %s, response: %s", URL, responseCode));
                                }
                            } // end of if
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                Log.d(TAG, "ERROR -> reason: network connection, msg: "+ error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("MAPP_UID", PreferenceWrapper.getString(mContext, PrefConfig.PREF_KEY_MOMS_UNIQUE_KEY, ""));
                headers.put("User-Agent", NetHttpUserAgent.getMomsHttpUserAgent(mContext));
                return headers;
            }
        };

        CookieManager cookieManager = new CookieManager();
        // Sets a process-wide default cookie handler that accepts all cookies before the request
        // is queued. It applies to all code in the process that uses the default CookieHandler.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        VolleyRequestWrapper.getInstance(mContext).addToRequestQueue(request);
    }

    /*
    - 수신한 EventNumber값이 __starting_dialog_event_number__에 저장된값과
    다르면 팝업을 보여줌.
    - 동일하고 __starting_dialog_expiring_time__값이 0보다 크면 팝업을 보여주지 않음.
    - 그렇지않으면 팝업을 보여줌.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder such as "dialog2" from passing the
            // prefix test for "dialog". Any IOException is treated as outside the folder.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Worked cases: saved "12", received "13" returns true whatever the stored value. Saved "12",
     * received "12" with 7 stored returns false. The same numbers with 0 stored return true.
     */
    private boolean checkEventVisibility(Long expiringTime, String savedEventNumber, String eventNumber) {
        if (!TextUtils.equals(savedEventNumber, eventNumber)) {
            return true;
        }
        else if (expiringTime > 0) {
            return false;
        }
        return true;
    }

    /**
     * Holds the parsed response values together with the local image path and the scaled size
     * computed in showDialog. As a non-static inner class, it keeps a reference to the enclosing
     * dialog.
     */
    private class StartingData {
        private int imageScaledWidth;
        private int imageScaledHeight;
        private int imageOriginWidth;
        private int imageOriginHeight;
        private String imageUrl;
        private String imagePath;
        private String clickUrl;
        private String eventNumber;
        private String target;
        private String expire;

        public String getEventNumber() {
            return eventNumber;
        }

        public void setEventNumber(String eventNumber) {
            this.eventNumber = eventNumber;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public int getImageScaledWidth() {
            return imageScaledWidth;
        }

        public void setImageScaledWidth(int imageScaledWidth) {
            this.imageScaledWidth = imageScaledWidth;
        }

        public int getImageScaledHeight() {
            return imageScaledHeight;
        }

        public void setImageScaledHeight(int imageScaledHeight) {
            this.imageScaledHeight = imageScaledHeight;
        }

        public int getImageOriginWidth() {
            return imageOriginWidth;
        }

        public void setImageOriginWidth(int imageOriginWidth) {
            this.imageOriginWidth = imageOriginWidth;
        }

        public int getImageOriginHeight() {
            return imageOriginHeight;
        }

        public void setImageOriginHeight(int imageOriginHeight) {
            this.imageOriginHeight = imageOriginHeight;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
