/*
 * Reads and writes app settings in one private SharedPreferences file whose name is SCHEMA.NAME,
 * so every key below shares that file. Getters return the caller's default for an absent key;
 * setters write one value per call and commit it. Two helpers store fixed Y/N flags under the
 * running and lock keys.
 */
package com.torlevex.lib_modules.etc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class lib_sharePreferences {

    /**
     * NAME is the preferences file name; VALUE holds the Y and N strings stored as flag values.
     */
    public static final class SCHEMA {
        public static final String NAME = "name";

        public static final class VALUE {
            public static final String Y = "Y";
            public static final String N = "N";

        }

    }

    /**
     * Key names for the shared file; each key must be read with the getter matching the type it
     * was written with, since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static String KEY_APP_VERSIONCODE	=	"KEY_APP_VERSIONCODE" ;
    public static String  KEY_EXPIRE_DIALOG_ID		= "KEY_EXPIRE_DIALOG_ID";
    public static String KEY_EXPIRE_DIALOG_TIME	= "KEY_EXPIRE_DIALOG_TIME" ;

    public static String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    public static String KEY_APP_RUNNING	=	"KEY_APP_RUNNING" ;
    public static String KEY_APP_LOCK	=	"KEY_APP_LOCK" ;
    public static String KEY_APP_VERSION = "KEY_APP_VERSION";

    public static String KEY_PUSH_YN = "KEY_PUSH_YN";

    public static String KEY_SUYOU_TIMER_TIME = "KEY_SUYOU_TIMER_TIME";
    public static String KEY_SUYOU_TIMER_START_TIME = "KEY_SUYOU_TIMER_START_TIME";
    public static String KEY_SUYOU_SLEEP_TIME = "KEY_SUYOU_SLEEP_TIME";
    public static String KEY_APP_SUYOU_STATE = "KEY_APP_SUYOU_STATE";
    public static String KEY_HELP_HEALING = "KEY_HELP_HEALING";
    public static String KEY_HELP_JAJANGA = "KEY_HELP_JAJANGA";
    public static String KEY_HELP_SUYOU = "KEY_HELP_SUYOU";
    public static String KEY_HELP_HITE_NOISE = "KEY_HELP_HITE_NOISE";
    public static String KEY_DECIBEL_WHITTE_NOISE = "KEY_DECIBEL_WHITTE_NOISE";

    /**
     * A read right after a setter sees the new value, because both open the same file by
     * SCHEMA.NAME.
     */
    public static String getAppPreferences_str(Context context, String key, String defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }
    public static int getAppPreferences_int(Context context, String key, int defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        return  prefs.getInt(key,  defaultValue) ;
    }
    public static long getAppPreferences_long(Context context, String key, long defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        return  prefs.getLong(key,  defaultValue) ;
    }
    /**
     * An Activity argument binds to this overload, the more specific one; both string setters
     * write the same file.
     */
    public static void setAppPreferences_str(Activity context, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to storage synchronously before returning, so a call on the main thread
        // blocks it for the write.
        editor.commit();
    }
    public static void setAppPreferences_str(Context context, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static void setAppPreferences_int(Activity context, String key, int value)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void setAppPreferences_long(Activity context, String key, long value)
    {
        SharedPreferences prefs = context.getSharedPreferences(SCHEMA.NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    /**
     * Marks the app as running by storing Y under KEY_APP_RUNNING.
     */
    public static void f_init_start(Activity context)
    {
        setAppPreferences_str(context, KEY_APP_RUNNING, lib_sharePreferences.SCHEMA.VALUE.Y);
    }
    /**
     * Clears the lock flag by storing N under KEY_APP_LOCK; no other key is reset.
     */
    public static void f_init_refresh(Activity context)
    {
        setAppPreferences_str(context, KEY_APP_LOCK, lib_sharePreferences.SCHEMA.VALUE.N);
    }

}
