package com.torlevex.lullaby.gcm.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * <pre>
 * 잠금화면 설정시 발생하는 Popup Dialog Activity.
 *
 * </pre>
 */
public class AlarmDialogForLockScreen extends CommonAlarmDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActionbeforSetContentView() {
        // 잠금화면일때 alarm시 화면이 켜질때 잠깐 lock 뜸을 방지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // 잠금화면일때 화면이 꺼짐을 방지 -Window flag: as long as this window is visible to the user, keep the device's screen turned on and bright.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 잠금화면일때 화면 Flag처리
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // 잠금화면일때 lock해제
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Must run before setContentView, which the base class calls later in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
