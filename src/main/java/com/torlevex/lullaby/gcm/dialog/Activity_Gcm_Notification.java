/*
 * Handles a tap on a push notification without showing any screen. It removes the notification
 * whose ID arrives in the "mID" extra, records in shared preferences whether the app's package is
 * found in memory, and then routes the launch intent. If the app is in memory, the intent goes to
 * lib_check_intent; otherwise it goes to IntroActivity.
 */
package com.torlevex.lullaby.gcm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lullaby.gcm.util.lib_check_intent;
import com.torlevex.lullaby.gcm.util.util_notification;
import com.torlevex.lullaby.ui.activity.IntroActivity;
import com.torlevex.support.library.util.AndroidUtils;

/**
 * <pre>
 * GCM push dialog Activity.
 *
 * </pre>
 */
public class Activity_Gcm_Notification extends Activity {
    private Activity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;

        init();
    }

    /**
     * Platform element init.
     */
    private void init() {
        try {
            // A missing "mID" extra defaults to 0.
            int notificationID = getIntent().getIntExtra("mID", 0);
            util_notification.f_notification_remove(activity, notificationID);
            f_get_parm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the activity closes even when removing the notification or
        // routing throws.
        finish();
    }

    /**
     * Gcm passed parm get.
     */
    private void f_get_parm() {
        // 기기의 Running Task를 확인한다.
        if (AndroidUtils.isInMemory(activity, "com.torlevex.lullaby")) {
            lib_sharePreferences.setAppPreferences_str(activity, lib_sharePreferences.KEY_APP_RUNNING, "Y");
        } else {
            lib_sharePreferences.setAppPreferences_str(activity, lib_sharePreferences.KEY_APP_RUNNING, "N");
        }

        // Reads back the flag stored just above, so the branch follows the in-memory check.
        if (lib_sharePreferences.getAppPreferences_str(activity, lib_sharePreferences.KEY_APP_RUNNING, "N").equals("Y")) {
            // 앱을 이미 구동 중일때
            new lib_check_intent(activity, getIntent());
        } else {
            // 앱이 완전히 종료 된 상태에서 Gcm Noti를 선택했을때
            Intent i = new Intent(activity, IntroActivity.class);
            // Copies the push payload onto the IntroActivity intent so it reaches the restarted
            // app.
            i.putExtras(getIntent());
            startActivity(i);
        }

        finish();
    }

}
