/*
 * Static helpers over two private preference files. The typed get overloads and set use the file
 * "name" for push state such as whether the app was running; set stores strings only and writes
 * synchronously. The setting getters read the file "settingfile" and fall back to defaults: all
 * seven days enabled, a quiet period from 22:00 to 8:00, and the popup, vibration, sound and
 * sleep-mode options on ("1"). Weekday flags are kept as one space-separated string and converted
 * with the two yoil helpers.
 */
package com.torlevex.support.library.push;

import android.content.Context;
import android.content.SharedPreferences;

class PushSharedPref {

    // For Push
    public final static String PREF_KEY_SETTING_PUSH_STATUS = "_SETTING_PUSH_";
    public final static String PREF_KEY_MOMS_UNIQUE_KEY = "_DEVICE_UNIQUE_ID_";
    public final static String PREF_KEY_IS_PUSH = "KEY_PUSH_YN";

    public final static String PREF_KEY_APP_RUNNING = "KEY_APP_RUNNING"; // 앱 실행 상태 (Y/N)

    /**
     * Only the typed get/set methods use this file; the setting getters read "settingfile", so
     * values written with set never reach them.
     */
    private static final String PREF_NAME = "name";


    /**
     * A key written by set holds a String, so reading it through this int overload, or the boolean
     * one, throws ClassCastException instead of returning the default.
     */
    public static int get(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit blocks until the value is written, so a read right after this call sees the new
        // value.
        edit.commit();
    }


    /**
     * Joins with single spaces and no trailing space: {"1","0","1"} becomes "1 0 1", and an empty
     * array becomes "".
     */
    private static String yoil_make_ArrayToString(String[] dataArray) {
        String datas = "";
        for (int i = 0; i < dataArray.length; i++) {
            if (i == dataArray.length - 1) {
                datas += dataArray[i];
            } else {
                datas += dataArray[i] + " ";
            }
        }
        return datas;
    }

    /**
     * Reverses the join above, so "1 0 1" becomes {"1","0","1"}.
     */
    static String[] yoil_make_StringToArray(String a) {
        return a.split(" ");
    }

    static String get_SETTING_YOILCHEK(Context context) {
        // The default is seven "1" flags, "1 1 1 1 1 1 1", one per day.
        return get_str(context, "setting_yoilchek",
                yoil_make_ArrayToString(new String[]{"1", "1", "1", "1", "1", "1", "1"}));
    }

    static String get_SETTING_STARTTIME_HOUR(Context context) {
        return get_str(context, "setting_starttime_hour", "22");
    }

    static String get_SETTING_STARTTIME_MIN(Context context) {
        return get_str(context, "setting_starttime_min", "0");
    }

    static String get_SETTING_ENDTIME_HOUR(Context context) {
        return get_str(context, "setting_endtime_hour", "8");
    }

    static String get_SETTING_ENDTIME_MIN(Context context) {
        return get_str(context, "setting_endtime_min", "0");
    }

    public static String get_SETTING_GETPOPUP_WHENUSEPHONE(Context context) {
        return get_str(context, "setting_getpopup_whenusephone", "1");
    }

    public static String get_SETTING_VIBRATION(Context context) {
        return get_str(context, "setting_vibration", "1");
    }

    public static String get_SETTING_SOUND(Context context) {
        return get_str(context, "setting_sound", "1");
    }

    public static String get_SETTING_SLEEPMODE(Context context) {
        return get_str(context, "setting_sleepmode", "1");
    }


    private static String get_str(Context context, String setName, String defaultValue) {
        // Mode 0 is the same as MODE_PRIVATE.
        SharedPreferences sf = context.getSharedPreferences("settingfile", 0);
        return sf.getString(setName, defaultValue);
    }

}
