/*
 * Stores and reads typed values in the private SharedPreferences file "moms_pref", which it opens
 * anew on each call. Every put method writes through an Editor and commit(), which saves
 * synchronously; its success result is ignored. Only getString makes an exception: it routes the
 * key "_DEVICE_UNIQUE_ID_" to lib_sharePreferences instead of this file.
 */
package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevex.lib_modules.etc.lib_sharePreferences;

public class PreferenceWrapper {


    private static final String MOMS_PREF_NAME = "moms_pref";

    private static SharedPreferences getPreferencesForActivity(Context context) {
        // MODE_PRIVATE is a static constant reached through the instance; it limits access to the
        // file to the calling app.
        return context.getSharedPreferences(MOMS_PREF_NAME, context.MODE_PRIVATE);
    }

    /**
     * Writes every key, "_DEVICE_UNIQUE_ID_" included, into moms_pref, so a value put here for
     * that key is not what getString returns for it.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = getPreferencesForActivity(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        // The device id is kept in file "name" (IntroActivity, MomsID), so it is read from there.
        if ("_DEVICE_UNIQUE_ID_".equals(key)) return lib_sharePreferences.getAppPreferences_str(context, key, defValue);
        SharedPreferences settings = getPreferencesForActivity(context);
        return settings.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = getPreferencesForActivity(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = getPreferencesForActivity(context);
        return settings.getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = getPreferencesForActivity(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = getPreferencesForActivity(context);
        return settings.getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = getPreferencesForActivity(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * defValue is unboxed for SharedPreferences.getLong, so passing null throws
     * NullPointerException; a stored value comes back autoboxed.
     */
    public static Long getLong(Context context, String key, Long defValue) {
        SharedPreferences settings = getPreferencesForActivity(context);
        return settings.getLong(key, defValue);
    }



    public static final String PREF_KEY_AUTOPLAY_ON_OFF_ = "autoplay_on_off";

}
