package com.torlevex.support.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevex.lib_modules.etc.lib_sharePreferences;

/**
 * 프레퍼런스를 위한 헬퍼 클래스
 *
 */
public class PreferenceWrapper {

    /**
     * 맘스다이어리 preference 이름
     */
    private static final String MOMS_PREF_NAME = "moms_pref";

    /**
     * -- ex) Key & value 형태 --
     * 설명  : 자동재생 여부
     * 데이터 형식 : bool ('true' or 'false')
     */
    public static final String PREF_KEY_AUTOPLAY_ON_OFF_ = "autoplay_on_off";

    /**
     * Activity 에서 사용할 preference 를 생성한다.
     *
     * @param context 현재 context
     * @return 현재 액티비티에서 사용할 preference
     */
    private static SharedPreferences getPreferencesForActivity(Context context) {
        // All helpers share the single file "moms_pref", so keys must be unique across the app.
        return context.getSharedPreferences(MOMS_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Preference 에 문자열 정보를 저장한다.
     *
     * @param key   저장할 데이터를 식별하기 위한 key
     * @param value 저장할 데이터
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preference = getPreferencesForActivity(context);

        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread and returns a success flag that is
        // ignored here. Every put in this class does the same.
        editor.commit();
    }

    /**
     * Preference 에 문자열 정보를 반환한다.
     *
     * @param key          가져오고자 하는 데이터의 key
     * @param defaultValue 값이 없을 경우 반환할 기본 값
     * @return SharedPreference 에서 가져온 데이터
     */
    public static String getString(Context context, String key, String defaultValue) {
        // The device id is kept in file "name" (IntroActivity, MomsID), so it is read from there.
        if ("_DEVICE_UNIQUE_ID_".equals(key)) return lib_sharePreferences.getAppPreferences_str(context, key, defaultValue);
        SharedPreferences preference = getPreferencesForActivity(context);

        // Reading a key stored with a different type throws ClassCastException. This applies to
        // every getter.
        return preference.getString(key, defaultValue);
    }


    /**
     * Preference 에 boolean값을 저장한다.
     *
     * @param key   저장할 데이터를 식별하기 위한 key
     * @param value 저장할 데이터
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preference = getPreferencesForActivity(context);

        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Preference 에 boolean 정보를 반환한다.
     *
     * @param key          가져오고자 하는 데이터의 key
     * @param defaultValue 값이 없을 경우 반환할 기본 값
     * @return SharedPreference 에서 가져온 데이터
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preference = getPreferencesForActivity(context);

        return preference.getBoolean(key, defaultValue);
    }


    /**
     * Preference 에 int 정보를 저장한다.
     *
     * @param key   저장할 데이터를 식별하기 위한 key
     * @param value 저장할 데이터
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences preference = getPreferencesForActivity(context);

        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    /**
     * Preference 에 int 정보를 반환한다.
     *
     * @param key          가져오고자 하는 데이터의 key
     * @param defaultValue 값이 없을 경우 반환할 기본 값
     * @return SharedPreference 에서 가져온 데이터
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preference = getPreferencesForActivity(context);

        return preference.getInt(key, defaultValue);
    }

    /**
     * Preference 에 long 정보를 저장한다.
     *
     * @param key   저장할 데이터를 식별하기 위한 key
     * @param value 저장할 데이터
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences preference = getPreferencesForActivity(context);

        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Preference 에 long 정보를 반환한다.
     *
     * @param key          가져오고자 하는 데이터의 key
     * @param defaultValue 값이 없을 경우 반환할 기본 값
     * @return SharedPreference 에서 가져온 데이터
     */
    public static Long getLong(Context context, String key, Long defaultValue) {
        SharedPreferences preference = getPreferencesForActivity(context);

        // A null defaultValue is unboxed to long here and throws NullPointerException.
        return preference.getLong(key, defaultValue);
    }
}
