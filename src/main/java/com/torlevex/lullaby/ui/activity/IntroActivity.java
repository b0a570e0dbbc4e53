/*
 * Acts as a launch screen that prepares device identity and push settings, then hands off at once
 * to MainActivity. On first run, when no unique ID is stored, it installs a listener and generates
 * the ID on a worker thread, and the listener saves it to app preferences. It then configures the
 * shared TMS instance, fires a DeviceCert request whose result is only logged, forwards any title
 * and url extras, and finishes itself.
 */
package com.torlevex.lullaby.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lullaby.R;
import com.torlevex.support.library.util.MomsID;
import com.torlevex.support.library.util.OnMomsUniqueIdListener;
import com.tms.sdk.TMS;
import com.tms.sdk.api.APIManager;
import com.tms.sdk.api.request.DeviceCert;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends Activity {
    public static final String TAG = IntroActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances; the worker thread in onCreate posts the DeviceCert
     * request through it.
     */
    private static final Handler   mHandler = new Handler();
    /**
     * Must be set before createMomsUniqueId runs, because the worker thread calls it without a
     * null check.
     */
    private OnMomsUniqueIdListener onMomsUniqueIdListener;
    private Context thisContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisContext = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_intro);

        // An empty string is the default, so a missing key and a stored empty value both lead to
        // generating a new ID.
        String momsId = lib_sharePreferences.getAppPreferences_str(thisContext, "_DEVICE_UNIQUE_ID_", "");

        if (TextUtils.isEmpty(momsId)) {
            // The callback runs on the worker thread started by createMomsUniqueId, so the
            // preference write happens off the main thread, possibly after this activity has
            // already finished.
            setOnMomsUniqueIdListener(new OnMomsUniqueIdListener() {
                @Override
                public void onUniqueIdCreatingCompleted(String momsUniqueId) {
                    Log.d(TAG, "moms's new unique key:" + momsUniqueId);
                    lib_sharePreferences.setAppPreferences_str(thisContext, "_DEVICE_UNIQUE_ID_", momsUniqueId);
                }
            });

            createMomsUniqueId(thisContext);
        } else {
            Log.d(TAG, "Moms Unique ID: " + momsId);
        }

        TMS tms = TMS.getInstance(getApplicationContext());
        tms.setPopupSetting(false,getApplicationContext().getString(R.string.app_name));
        tms.setPopupNoti(true);   //PUSH 수신 플래그. 수신,미수신 설정가능.
        tms.setRingMode(true);   //링모드에서 PUSH 수신 플래그. 수신,미수신 설정가능.
        tms.setVibeMode(true);   //무음모드에서 PUSH 수신 플래그. 수신,미수신 설정가능.
        tms.setIsPopupActivity(false);   //팝업 활성화 여부 설정
        tms.setNotiOrPopup(false);

        // The worker thread only posts to mHandler, so DeviceCert.request itself starts on
        // mHandler's looper thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceCert(IntroActivity.this).request(new APIManager.APICallback() {
                            @Override
                            public void response(String code, JSONObject arg1) {
                                Log.d(TAG, "TMS code: " + code);
                                try {
                                    Log.d(TAG, "TMS json: " + arg1.toString(1));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

            }
        }).start();

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        Intent i = new Intent(this, MainActivity.class);

        // Extras are forwarded only when both are present; a lone title or url is dropped.
        if ((title != null && url != null)) {
            i.putExtra("url", url);
            i.putExtra("title", title);
        }

        startActivity(i);
        // Finishing here removes this screen from the back stack, so pressing back in MainActivity
        // does not return to it.
        finish();
    }

    public void setOnMomsUniqueIdListener(OnMomsUniqueIdListener onMomsUniqueIdListener) {
        this.onMomsUniqueIdListener = onMomsUniqueIdListener;
    }

    /**
     * Looks up the ID through MomsID on a new thread and hands it to the current listener; the
     * method returns before the ID is ready.
     */
    public void createMomsUniqueId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String momsUniqueId = MomsID.getMomsUniqueID(context);
                onMomsUniqueIdListener.onUniqueIdCreatingCompleted(momsUniqueId);
            }
        }).start();
    }
}
