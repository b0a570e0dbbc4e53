/*
 * Shows a popup whose image and click link come from a remote server. initDialog stores the birth
 * value and calls getEndingDialogDataFromNet, which builds a query from shared usage data, encodes
 * it with MomsCipher and then URL encoding, and queues a Volley GET. A new background thread
 * parses the response, downloads the image into the app's external "dialog" folder if it is not
 * there yet, fills the shared EndingData and then calls onFinish on the listener. showDialog then
 * reads that EndingData to size the ImageView, and it opens the dialog only when an image URL was
 * received.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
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

/**
 * The image area opens the ad link, and the yes and no buttons both report to one listener
 * supplied by the caller.
 */
public class MomsEndingDialog extends Dialog
{
    public final static String TAG = "MomsEndingDialog";
    /**
     * The request appends "/?" and the query to this base, giving base/?adinfo=...&packageID=...
     */
    private final String URL = "http://ads.example/api/util/ad-pop-ck";

    private Context mContext;
    /**
     * initDialog writes the birth value here before the request reads it back.
     */
    private MomsSharedData mSharedData;
    /**
     * Used without a null check by both onStart and onFinish, so setOnDialogStatusListener has to
     * run before initDialog.
     */
    private OnDialogStatusListener onDialogStatusListener;

    /**
     * Each initDialog call creates a new one. The response thread fills it, and showDialog,
     * isLoadedAdImage and the click handler read it, so all three need initDialog to have run
     * first.
     */
    private EndingData mEndingData;
    private ImageView mImageView;

    /**
     * Builds a cancelable window with no title from layout_ending_dialog. clickListener receives
     * clicks from both yes and no, so it has to tell them apart by view id.
     */
    public MomsEndingDialog(@NonNull Context context, View.OnClickListener clickListener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.layout_ending_dialog);

        mContext = context;
        mSharedData = new MomsSharedDataManager(context).getMomsSharedData();

        mImageView = (ImageView)findViewById(R.id.image);
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // clickUrl comes from the "url" field of a response whose code is 100.
                intent.setData(Uri.parse(mEndingData.getClickUrl()));
                mContext.startActivity(intent);
            }
        });

        findViewById(R.id.yes).setOnClickListener(clickListener);
        findViewById(R.id.no).setOnClickListener(clickListener);
    }

    /**
     * Replacing EndingData drops any earlier ad's values. The fetch is asynchronous, so this
     * returns before any data exists, and the result arrives later through onFinish.
     */
    public void initDialog(String babyBirth)
    {
        mEndingData = new EndingData();
        mSharedData.setBabyBirth(babyBirth);
        getEndingDialogDataFromNet();
    }

    public boolean isLoadedAdImage()
    {
        // This turns true once a code-100 response has set imageUrl. A null or empty URL counts as
        // not loaded.
        return !TextUtils.isEmpty(mEndingData.getImageUrl());
    }

    public void setOnDialogStatusListener(OnDialogStatusListener listener)
    {
        onDialogStatusListener = listener;
    }

    public void showDialog()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mEndingData.getImagePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        // If the file is missing or can't be decoded, the sizes are not positive and the view
        // keeps the size from its layout.
        if (width > 0 && height > 0) {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.event_popup_w);
            // Keeps the aspect ratio. A 600x400 image with a 300px popup width gives 400*300/600 =
            // 200px. Multiplying before dividing stops integer division from losing precision.
            height = (options.outHeight * width / options.outWidth);
            mEndingData.setImageScaledHeight(height);
            mEndingData.setImageScaledWidth(width);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            // Leaves a 1px gap on each side of the image inside its FrameLayout parent.
            layoutParams.setMargins(1, 1, 1, 1);
            mImageView.setLayoutParams(layoutParams);
        }

        Glide.with(mContext).load(mEndingData.getImagePath()).into(mImageView);

        // Glide gets the path in every case, but the dialog opens only when the server supplied an
        // image URL.
        if (!TextUtils.isEmpty(mEndingData.getImageUrl())) {
            show();
        }
    }

    // Returns 0 when the value is missing or not a number
    private static int parseIntOrZero(String value)
    {
        try {
            // parseInt also throws NumberFormatException for null. So "640" gives 640, while
            // "640px", "" or null give 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e)
        {
            return 0;
        }
    }

    // Returns true when the named file resolves to a location inside the folder
    private static boolean isInsideFolder(File folder, String fileName)
    {
        try {
            // The trailing separator stops a sibling folder whose name merely starts with this
            // folder's name, such as dialog2, from passing the prefix test.
            String base = folder.getCanonicalPath() + File.separator;
            // Canonical paths resolve ".." segments and symbolic links, so a name like "../x.png"
            // ends up outside the base and is refused.
            String target = new File(folder, fileName).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e)
        {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    private void getEndingDialogDataFromNet()
    {
        onDialogStatusListener.onStart();

        String parameters = "";

        parameters += "mode=end";

        // mdInst is 1 when one specific companion package is installed on the device, and 0
        // otherwise.
        boolean isInstalledApp = AndroidUtil.isInstalledApp(mContext, "com.torlevex.momsdiary");
        parameters += ("&mdInst=" + (isInstalledApp ? "1" : "0"));

        // "NA" in shared data marks an unknown value and is sent as empty. For example, level "NA"
        // gives "mdLevel=" with nothing after it. The fields below follow the same rule.
        String level = mSharedData.getLevel().equals("NA") ? "" : mSharedData.getLevel();
        parameters += ("&mdLevel=" + level);

        String diaryInstalledDate = mSharedData.getDiaryInstalledDate().equals("NA") ? "" : mSharedData.getDiaryInstalledDate();
        parameters += ("&mdInstDate=" + diaryInstalledDate);

        String lastDiaryAppLoginDate = mSharedData.getLastDiaryAppLoginDate().equals("NA") ? "" : mSharedData.getLastDiaryAppLoginDate();
        parameters += ("&mdLastLogin=" + lastDiaryAppLoginDate);

        String lastDiaryAppInvokedDate = mSharedData.getLastInvokedDiaryAppDate().equals("NA") ? "" : mSharedData.getLastInvokedDiaryAppDate();
        parameters += ("&mdLastUseDate=" + lastDiaryAppInvokedDate);

        String lastDiaryWrittenDate = mSharedData.getLastWrittenDiaryDate().equals("NA") ? "" : mSharedData.getLastWrittenDiaryDate();
        parameters += ("&mdDiaryWdate=" + lastDiaryWrittenDate);

        String babyBirth = mSharedData.getBabyBirth().equals("NA") ? "" : mSharedData.getBabyBirth();
        parameters += ("&mdBabyBirth=" + babyBirth);

        // The whole query is ciphered and then URL-encoded, so that all its characters survive as
        // a single adinfo value. Only packageID travels unciphered.
        String encodedData = MomsCipher.encode(parameters);
        String encodedParameters = "";

        try {
            encodedParameters = URLEncoder.encode(encodedData, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run. If it did, adinfo would be sent empty.
            e.printStackTrace();
        }

        String requestParameters = "";
        requestParameters += ("adinfo=" + encodedParameters);
        requestParameters += ("&packageID=" + AndroidUtil.getPackageName(mContext));

        // A GET with no body. A network error is only logged, and the listener gets no call for
        // it.
        final JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, URL + "/?" + requestParameters, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(final JSONObject response)
                    {
                        try {
                            // toString(1) pretty-prints with a one-space indent and can throw the
                            // JSONException caught below.
                            Log.d(TAG, response.toString(1));

                            // The response is parsed and the image downloaded on a new thread,
                            // which keeps the blocking download off the thread that delivers
                            // Volley responses. As a result, onFinish runs on this background
                            // thread.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try {
                                        JSONObject jsonObject = response.getJSONObject("info");

                                        // Only response code "100" fills the data. When "info" or
                                        // "response" is missing, "response" is null, or the code
                                        // is anything else, onFinish is never called.
                                        if (!jsonObject.isNull("response")) {
                                            if ("100".equals(jsonObject.getString("response"))) {
                                                // getString throws when any of these five keys is
                                                // absent, which drops the whole response before
                                                // EndingData is touched.
                                                String imageUrl = jsonObject.getString("img");
                                                String clickUrl = jsonObject.getString("url");
                                                String width = jsonObject.getString("img_w");
                                                String height = jsonObject.getString("img_h");
                                                String target = jsonObject.getString("target");

                                                mEndingData.setClickUrl(clickUrl);
                                                mEndingData.setImageUrl(imageUrl);
                                                // Sizes arrive as strings, and a value that isn't an
                                                // integer is stored as 0.
                                                mEndingData.setImageOriginWidth(parseIntOrZero(width));
                                                mEndingData.setImageOriginHeight(parseIntOrZero(height));
                                                mEndingData.setTarget(target);

                                                // When external storage is unavailable,
                                                // getExternalFilesDir returns null. Nothing is then
                                                // downloaded, and the stored path becomes just a
                                                // separator.
                                                File externalStorageDir = mContext.getExternalFilesDir("dialog");
                                                String localPath = "";
                                                String fileName = "";

                                                if (externalStorageDir != null) {
                                                    localPath = externalStorageDir.getAbsolutePath() + File.separator;
                                                    fileName = NetHttpUrlDownload.getFileName(imageUrl);

                                                    // A null name, or one that would resolve outside the
                                                    // folder, is refused and cleared, so the download
                                                    // only ever writes inside this folder.
                                                    if (fileName == null || !isInsideFolder(externalStorageDir, fileName)) {
                                                        Log.e(TAG, ("invalid file name -> url: " + imageUrl));
                                                        fileName = "";
                                                    } else if (FileUtil.findFile(new File(localPath), fileName) == null) {
                                                        NetHttpUrlDownload urlDownload = new NetHttpUrlDownload(imageUrl, (localPath + fileName));
                                                        int result = urlDownload.download();
                                                        if (result == 1) {
                                                            Log.d(TAG, ("download is done -> url: " + imageUrl + ", local path: " + localPath));
                                                        }
                                                    } else {
                                                        Log.d(TAG, ("file exist -> file : " + localPath + File.separator + fileName));
                                                    }
                                                }

                                                // localPath already ends with a separator, so this
                                                // gives a path such as .../dialog//ad.png, which the
                                                // file system reads as a single separator. A refused
                                                // name leaves only the folder itself.
                                                mEndingData.setImagePath(localPath + File.separator + fileName);
                                                onDialogStatusListener.onFinish();
                                            } else {
                                                Log.e(TAG, String.format(Locale.getDefault(), "url: %s, response: %s", URL, jsonObject.getString("response")));
                                            }
                                        }

                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, ("ERROR -> reason: network connection, msg: " + error.getMessage()));
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Headers are built for each request. MAPP_UID carries the stored unique key, or
                // is empty when none is saved, and User-Agent is replaced with the app's own
                // string.
                Map<String, String> params = new HashMap<String, String>();

                String uniqueKey = PreferenceWrapper.getString(mContext, PrefConfig.PREF_KEY_MOMS_UNIQUE_KEY, "");
                params.put("MAPP_UID", uniqueKey);
                params.put("User-Agent", NetHttpUserAgent.getMomsHttpUserAgent(mContext));

                return params;
            }
        };

        new CookieManager();
        // Installs a process-wide default CookieManager that accepts all cookies. Because null is
        // passed, it uses the default in-memory store, and it replaces any default set earlier in
        // the process.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // Returns at once. The response comes back through the listeners above.
        VolleyRequestWrapper.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Holds the values for one ad. The response thread writes them, and showDialog and the click
     * handler read them.
     */
    private class EndingData
    {
        /**
         * showDialog sets the scaled sizes after measuring the cached file. The origin sizes come
         * from img_w and img_h in the response.
         */
        private int imageScaledWidth;
        private int imageScaledHeight;
        private int imageOriginWidth;
        private int imageOriginHeight;

        private String imageUrl;
        /**
         * imagePath is the local cached file. imageUrl is the remote source and also serves as the
         * flag for whether an ad was received.
         */
        private String imagePath;
        private String clickUrl;
        private String target;

        public int getImageScaledWidth()
        {
            return imageScaledWidth;
        }

        public void setImageScaledWidth(int imageScaledWidth)
        {
            this.imageScaledWidth = imageScaledWidth;
        }

        public int getImageScaledHeight()
        {
            return imageScaledHeight;
        }

        public void setImageScaledHeight(int imageScaledHeight)
        {
            this.imageScaledHeight = imageScaledHeight;
        }

        public int getImageOriginWidth()
        {
            return imageOriginWidth;
        }

        public void setImageOriginWidth(int imageOriginWidth)
        {
            this.imageOriginWidth = imageOriginWidth;
        }

        public int getImageOriginHeight()
        {
            return imageOriginHeight;
        }

        public void setImageOriginHeight(int imageOriginHeight)
        {
            this.imageOriginHeight = imageOriginHeight;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public String getImagePath()
        {
            return imagePath;
        }

        public void setImagePath(String imagePath)
        {
            this.imagePath = imagePath;
        }

        public String getClickUrl()
        {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl)
        {
            this.clickUrl = clickUrl;
        }

        public String getTarget()
        {
            return target;
        }

        public void setTarget(String target)
        {
            this.target = target;
        }
    }
}
