package com.torlevex.lullaby;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

// CrashReport는 앱 장애가 발생한 경우 문제 해결을 위해서 "에러로그"를 사용자의 동의를 받아 메일로 전송할 수 있습니다.
@ReportsCrashes(mailTo = "crash-report@mail.example",
        mode = ReportingInteractionMode.DIALOG, resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogTitle = R.string.err_die_title,
        resDialogText = R.string.err_die_msg,
        resToastText = R.string.app_name)

public class LullabyApplication extends MultiDexApplication {

    /***
     * The tracker's name for the singleton instance.
     * 싱글톤 분석 트래커 객체의 이름
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    // Google Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    // 분석 트래킹 대상 프로퍼티 ID
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * Google Firebase : 트래킹 싱글톤 & 객체 생성
     */
    synchronized public FirebaseAnalytics getAnalytics() {
        // The instance is created on first call and reused afterwards; the method is synchronized
        // so two threads cannot both see null and fetch it twice.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 크래시 리포트 시작 (@ReportsCrashes 설정)
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        // The superclass must run first, since MultiDexApplication prepares multidex loading
        // before any other setup.
        super.onCreate();

        // AdMob init
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
}
