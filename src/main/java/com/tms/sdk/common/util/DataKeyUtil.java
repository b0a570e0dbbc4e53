/*
 * Stores and reads key-value strings in TMSDB, one row per key. setDBKey inserts a row for a new
 * key or updates an existing one, and getDBKey reads the value back.
 */
package com.tms.sdk.common.util;

import android.content.Context;
import android.database.Cursor;

import com.tms.sdk.bean.Data;
import com.tms.sdk.db.TMSDB;

public class DataKeyUtil {
	
	/***
	 * set dbKey value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setDBKey(Context context, String key, String value) {
		TMSDB tmsDB = TMSDB.getInstance(context);
		
		// For an existing key the stored value is read first, so the update can be skipped when
		// nothing changed.
		if (tmsDB.selectKeyData(key) > 0) {
			Cursor cursor = tmsDB.selectKey(key);
			cursor.moveToFirst();
			
			Data data = new Data(cursor);
			// The cursor is closed before any write.
			cursor.close();
			
			if (!value.equals(data.value)) {
				//값이 다르면 업데이트 (값이 같으면 업데이트 할 필요 없음.)
				tmsDB.updateDataValue(key, value);
			}
		} else {
			Data data = new Data();
			data.key = key;
			data.value = value;
			tmsDB.insertDataValue(data);
		}
	}
	
	/***
	 * get dbKey value
	 * @param context
	 * @param key
	 * @return value
	 */
	public static String getDBKey(Context context, String key) {
		TMSDB tmsDB = TMSDB.getInstance(context);
		Cursor cursor = tmsDB.selectKey(key);
		
		// A missing row, or any other failure while reading it, gives an empty string, and the
		// cursor is closed either way.
		try {
			cursor.moveToFirst();
			Data data = new Data(cursor);
			return data.value;
		} catch (Exception e) {
			return "";
		} finally {
			cursor.close();
		}
	}
}
