/*
 * Stores settings as strings in the private SharedPreferences file named by FILENAME, through one
 * shared instance from getInstance. Each get_/put_ pair maps to one key and goes through get_str
 * and put_str, which reopen the preferences on every call, so any Context of the app works. Each
 * getter returns a fixed default while its key has never been written: "1" for the flags, hour 22
 * and minute 0 for the start, hour 8 and minute 0 for the end. The yoil setting is kept as one
 * space-separated string and converted with yoil_make_ArrayToString and yoil_make_StringToArray.
 */
package com.torlevex.lib_modules.cpi;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting_SharePreferences 
{
	public static final String  FILENAME = "settingfile";
	/**
	 * Seven "1" entries; yoil_make_ArrayToString joins them into the default "1 1 1 1 1 1 1" for
	 * SETTING_YOILCHEK.
	 */
	public final static String[] DEFAULTVALUE ={"1", "1", "1", "1", "1", "1", "1"};
	public final static String YOIL_SPLIT = " ";
	public final static String SETTING_GETPOPUP_WHENUSEPHONE = "setting_getpopup_whenusephone";
	public final static String SETTING_VIBRATION = "setting_vibration";
	public final static String SETTING_SOUND = "setting_sound";
	public final static String SETTING_SLEEPMODE = "setting_sleepmode";
	public final static String SETTING_STARTTIME_HOUR = "setting_starttime_hour";
	public final static String SETTING_STARTTIME_MIN = "setting_starttime_min";
	public final static String SETTING_ENDTIME_HOUR = "setting_endtime_hour";
	public final static String SETTING_ENDTIME_MIN = "setting_endtime_min";
	public final static String SETTING_YOILCHEK = "setting_yoilchek";
	public final static String CPI_CHECKTIME = "cpi_checktime";
	
	
	private static Setting_SharePreferences instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; it holds no
	 * per-instance state, so every caller reads and writes the one preferences file.
	 */
	public static Setting_SharePreferences getInstance()
	{
		if(instance == null)
		{
			instance = new Setting_SharePreferences();
		}
		return instance;
	}
	
	
	public String get_SETTING_GETPOPUP_WHENUSEPHONE(Context context)
	{
		return get_str(context, SETTING_GETPOPUP_WHENUSEPHONE, "1");
	}
	public void put_SETTING_GETPOPUP_WHENUSEPHONE(Context context, String value)
	{
		put_str(context, SETTING_GETPOPUP_WHENUSEPHONE, value);
	}
	
	public String get_SETTING_VIBRATION(Context context)
	{
		return get_str(context, SETTING_VIBRATION, "1");
	}
	public void put_SETTING_VIBRATION(Context context, String value)
	{
		put_str(context, SETTING_VIBRATION, value);
	}
		
	public String get_SETTING_SOUND(Context context)
	{
		return get_str(context, SETTING_SOUND, "1");
	}
	public void put_SETTING_SOUND(Context context, String value)
	{
		put_str(context, SETTING_SOUND, value);
	}
		
	public String get_SETTING_SLEEPMODE(Context context)
	{
		return get_str(context, SETTING_SLEEPMODE, "1");
	}
	public void put_SETTING_SLEEPMODE(Context context, String value)
	{
		put_str(context, SETTING_SLEEPMODE, value);
	}
		
	/**
	 * Times are stored as strings like the other settings, so callers must parse them, e.g. the
	 * default "22" before any put.
	 */
	public String get_SETTING_STARTTIME_HOUR(Context context)
	{
		return get_str(context, SETTING_STARTTIME_HOUR, "22");
	}
	public void put_SETTING_STARTTIME_HOUR(Context context, String value)
	{
		put_str(context, SETTING_STARTTIME_HOUR, value);
	}
	public String get_SETTING_STARTTIME_MIN(Context context)
	{
		return get_str(context, SETTING_STARTTIME_MIN, "0");
	}
	public void put_SETTING_STARTTIME_MIN(Context context, String value)
	{
		put_str(context, SETTING_STARTTIME_MIN, value);
	}
	
	public String get_SETTING_ENDTIME_HOUR(Context context)
	{
		return get_str(context, SETTING_ENDTIME_HOUR, "8");
	}
	public void put_SETTING_ENDTIME_HOUR(Context context, String value)
	{
		put_str(context, SETTING_ENDTIME_HOUR, value);
	} 
	public String get_SETTING_ENDTIME_MIN(Context context)
	{
		return get_str(context, SETTING_ENDTIME_MIN, "0");
	}
	public void put_SETTING_ENDTIME_MIN(Context context, String value)
	{
		put_str(context, SETTING_ENDTIME_MIN, value);
	} 
	
	/**
	 * Joins the entries with YOIL_SPLIT and adds no trailing separator, e.g. {"1","0","1"} gives
	 * "1 0 1"; an entry that itself contains a space comes back as extra entries when split.
	 */
	public  String yoil_make_ArrayToString(String[] array)
	{
		String result = "";
		
		for(int i = 0 ; i < array.length ; i++)
		{
			if(i == array.length -1)
			{
				result += array[i];
			}
			else 
			{
				result += array[i] + YOIL_SPLIT;
			}
		}
		return result;
	}
	/**
	 * Reverses yoil_make_ArrayToString with String.split, which treats YOIL_SPLIT as a regular
	 * expression and drops trailing empty pieces; "1 0 1" gives {"1","0","1"}. A null value throws
	 * NullPointerException.
	 */
	public  String[] yoil_make_StringToArray(String value)
	{
		String[] result = value.split(YOIL_SPLIT);
		return result;
	}
	
	public String get_SETTING_YOILCHEK(Context context)
	{
		return get_str(context, SETTING_YOILCHEK, yoil_make_ArrayToString(DEFAULTVALUE));
	} 
	public void put_SETTING_YOILCHEK(Context context, String value)
	{
		put_str(context, SETTING_YOILCHEK, value);
	} 
	
	/**
	 * Returns the stored string for key, or value when the key is absent.
	 */
	public String get_str(Context context, String key,String value)
	{
		SharedPreferences sf = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		String result = sf.getString(key, value);
		return result;
	}
	
	/**
	 * commit writes to storage synchronously on the calling thread before returning; its boolean
	 * result is not checked here.
	 */
	public void put_str(Context context, String key,String value)
	{
		SharedPreferences sf = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sf.edit();
		et.putString(key, value);
		et.commit();
	}
	
	/**
	 * The Long default is unboxed, so a null value throws NullPointerException; a key holding a
	 * String written by put_str makes getLong throw ClassCastException.
	 */
	public Long get_Long(Context context, String key,Long value)
	{
		SharedPreferences sf = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		Long result = sf.getLong(key, value);
		return result;
	}
	
	public void put_Long(Context context, String key,Long value)
	{
		SharedPreferences sf = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sf.edit();
		et.putLong(key, value);
		et.commit();
	}
}
