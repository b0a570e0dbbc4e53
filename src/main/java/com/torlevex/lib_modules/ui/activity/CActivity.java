package com.torlevex.lib_modules.ui.activity;

import android.app.Activity;

/**
 * 기본 Activity (SettingActivity 등)
 */
public class CActivity extends Activity {
}
