/*
 * Runs as a short-lived, title-less activity when a push notification is tapped, routes the user
 * onward and then finishes at once. init clears all notifications if the intent carries a non-zero
 * "mID", then chooses a path by package name: four listed packages use run4FamilyApps, all others
 * use run. Both paths first record in PushSharedPref whether the configured main activity is in
 * memory ("Y" or "N"), then either hand the intent to code that is already running or launch the
 * configured start activity. Any exception while routing is printed and the activity still
 * finishes.
 */
package com.torlevex.support.library.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.torlevex.support.library.util.AndroidUtil;
import com.torlevex.support.library.util.AndroidUtils;

/**
 * Push 알림 클릭 후 App 실행을 위한 Class Activity로 설정해주면 됨.
 */

public class PushNotificationActivity extends Activity {

    public static final String TAG = PushNotificationActivity.class.getSimpleName();

    private final int REQUEST_CODE_ACT = 100;
    private String mMsgId;
    private Activity thisActivity;
    private Context thisContext;

    /**
     * The fields stay null until onCreate, where the activity is attached and can serve as its own
     * context.
     */
    public PushNotificationActivity() {
        thisActivity = null;
        thisContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        thisActivity = this;
        thisContext = this;
        init();
    }

    private void init() {

        try {
            Intent startIntent = getIntent();
            // 0 is the default for a missing extra, so an intent without "mID" leaves existing
            // notifications in place.
            int notiId = startIntent.getIntExtra("mID", 0);
            if (notiId != 0) {
                // Cancels every notification of this app, not only the one that was tapped.
                PushUtil.removeNotiAll((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            }

            if (isMomsFamilyApps(AndroidUtil.getPackageName(thisContext))) {
                run4FamilyApps();
            } else {
                run();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after routing even when it failed, so this activity never stays on screen.
        finish();
    }

    // 패밀리 앱 여부 판단
    private boolean isMomsFamilyApps(String packageName) {
        boolean isFamilyApps = false;
        // Any package not listed falls through and returns false, which selects run().
        switch (packageName) {
            case "com.torlevex.lullaby":
                // 자장가
                isFamilyApps = true;
                break;
            case "com.torlevex.dday":
                // 100일 챙기기
                isFamilyApps = true;
                break;
            case "com.torlevex.vaccination":
                // 우리 아이 예방접종
                isFamilyApps = true;
                break;
            case "com.torlevex.babysound":
                // 아기소리
                isFamilyApps = true;
                break;
        }
        return isFamilyApps;
    }


    private void run() {
        boolean isInMemory = AndroidUtils.isInMemory(thisContext, PushConfig.getMainActivityPackageName(thisContext));
        if (isInMemory) {
            PushSharedPref.set(thisContext, PushSharedPref.PREF_KEY_APP_RUNNING, "Y");
        } else {
            PushSharedPref.set(thisContext, PushSharedPref.PREF_KEY_APP_RUNNING, "N");
        }

        // When the main activity is alive, PushIntentChecker handles the original intent;
        // otherwise the start activity is launched with all original extras plus "start_type" set
        // to "push".
        if (isInMemory) {
            new PushIntentChecker(thisActivity, getIntent());
        } else {
            try {
                // The start activity class is resolved by name at runtime; if it cannot be found
                // the stack trace is printed and nothing is launched.
                Class<?> Start_Activity = Class.forName(PushConfig.getStartActivityPackageName(thisContext));
                Intent i = new Intent(thisActivity, Start_Activity);
                i.putExtras(getIntent());
                i.putExtra("start_type", "push");
                startActivity(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 가족 App용 Push Intent Check
    private void run4FamilyApps() {


        boolean isInMemory = AndroidUtils.isInMemory(thisContext, PushConfig.getMainActivityPackageName(thisContext));
        if (isInMemory) {
            PushSharedPref.set(thisContext, PushSharedPref.PREF_KEY_APP_RUNNING, "Y");
        } else {
            PushSharedPref.set(thisContext, PushSharedPref.PREF_KEY_APP_RUNNING, "N");
        }
        Intent intent = getIntent();

        // Only intents whose "act" extra is "push" are routed; any other intent ends after the
        // running-state flag is stored.
        if (TextUtils.equals(intent.getStringExtra("act"), "push")) {

            String k = intent.getStringExtra("k");
            String s = intent.getStringExtra("s");
            String t = intent.getStringExtra("t");

            String url = "";
            String title = "";

            // k picks the target page: "2" appends s as the note number, "5" uses s as the whole
            // URL, and "4" returns before anything is launched. For example k="2" and s="17" gives
            // a URL ending in "no=17". A k with no case leaves url and title empty.
            switch (k) {
                case "1":
                    // 친구
                    url = "http://m.parenting-site.example/w/customer/fri_list.moms?mode=accept";
                    break;
                case "2":
                    // 쪽지
                    url = "http://m.parenting-site.example/w/customer/post.moms?mode=rview&no=" + s;
                    break;
                case "3":
                    // 알림
                    url = "http://m.parenting-site.example/w/customer/noti.moms";
                    break;
                case "4":
                    // 공지는 처리하지 않음
                    return;
                case "5":
                    // 바로링크
                    url = s;
                    break;
            }

            if (TextUtils.equals(k, "1")) {
                title = "친구";
            } else if (TextUtils.equals(k, "2")) {
                title = "쪽지";
            } else if (TextUtils.equals(k, "3")) {
                title = "알림";
            } else if (TextUtils.equals(k, "4")) {
                title = "공지";
            } else if (TextUtils.equals(k, "5")) {
                title = "바로링크 ";
            }

            if (isInMemory) { // 메모리에 살아 있는 상태면
                // t equal to "3" asks for the system browser instead of the in-app
                // WebBrowserActivity.
                if (TextUtils.equals("3", t)) { // 디폴트 브라우저로
                    useDefaultWebBrowser(thisContext, url);
                } else { // 웹브라우저 액티비티 이동
                    try {
                        // Loaded by name; it receives the title and url extras chosen above.
                        Class<?> WebBrowserActivity = Class.forName("com.torlevex.lib_modules.ui.activity.WebBrowserActivity");
                        Intent intent2WebBroweserActivity = new Intent(thisContext, WebBrowserActivity);
                        intent2WebBroweserActivity.putExtra("title", title);
                        intent2WebBroweserActivity.putExtra("url", url);
                        startActivity(intent2WebBroweserActivity);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else { // 메모리에 없는 상태면
                // When the app is not in memory, a system-browser request launches nothing and the
                // activity just finishes.
                if (TextUtils.equals("3", t)) { // 디폴트 브라우저 요청은 무시

                } else { // 런처Activity로 실행 후 WebBrowser로

                    try {
                        // Unlike run(), the launcher gets only the url and title extras, not the
                        // original intent's extras.
                        Class<?> Start_Activity = Class.forName(PushConfig.getStartActivityPackageName(thisContext));
                        Intent iLauncher = new Intent(thisContext, Start_Activity);
                        iLauncher.putExtra("url", url);
                        iLauncher.putExtra("title", title);
                        startActivity(iLauncher);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }


    /**
     * Web Broswer 이동처리
     */
    private void useDefaultWebBrowser(Context context, String url) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "text/html");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        // NEW_TASK lets the view intent start from the given context and open in the browser's own
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
