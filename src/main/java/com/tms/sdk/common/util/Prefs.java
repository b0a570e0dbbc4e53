/*
 * Wraps the single "pref_tms" SharedPreferences file, opened in multi-process mode, behind typed
 * getters and putters. The constructor creates one Editor that every put reuses and commits
 * synchronously, so each value is written before the put returns. Getters fall back to "", -1 or
 * false when a key is missing or its read throws.
 */
package com.tms.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tms.sdk.ITMSConsts;

public class Prefs implements ITMSConsts{

	private SharedPreferences prefs;
	private SharedPreferences.Editor edit;

	public Prefs(Context context) {
		prefs = context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS);
		edit = prefs.edit();
	}

	public void putString(String key, String value) {
		try {
			edit.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commit sits outside the try, so it still runs when the put throws and writes whatever
		// the editor already holds.
		edit.commit();
	}

	public String getString(String key) {
		try {
			return prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public void putInt(String key, int value) {
		try {
			edit.putInt(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}

	public int getInt(String key) {
		try {
			return prefs.getInt(key ,-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 기본값 사용 하도록
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key,int defValue) {
		try {
			return prefs.getInt(key ,defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}
	
	public void putLong(String key, long value) {
		try {
			edit.putLong(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}

	public Long getLong(String key) {
		try {
			return prefs.getLong(key, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1L;
	}
	
	public void putBoolean(String key, boolean value) {
		try {
			edit.putBoolean(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}

	public Boolean getBoolean(String key) {
		try{
			return prefs.getBoolean(key, false) ;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
