/*
 * Registers the five table descriptions, opens the database through DatabaseHelper and offers thin
 * select, insert, update and delete wrappers.
 */
package com.torlevex.lib_modules.db.inf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.db.LullabyTable;
import com.torlevex.lib_modules.db.MainBottomSlideTable;
import com.torlevex.lib_modules.db.MainLeftBannerTable;
import com.torlevex.lib_modules.db.MainLeftBottomBannerTable;
import com.torlevex.lib_modules.db.MainLeftTopBannerTable;
import com.torlevex.lib_modules.db.Moms_DB_Info;

public class DBHandler {

	private DatabaseHelper helper = null;

	private SQLiteDatabase db = null;

	public DBHandler(Context context) {
		MainBottomSlideTable mBSTable = new MainBottomSlideTable();

		MainLeftBannerTable mLTable = new MainLeftBannerTable();

		MainLeftTopBannerTable mLTTable = new MainLeftTopBannerTable();

		MainLeftBottomBannerTable mLBTable = new MainLeftBottomBannerTable();

		LullabyTable lullabyTable = new LullabyTable();

		// Tables must be added before the helper is built, since its create and upgrade scripts
		// are read from this list.
		Moms_DB_Info info = new Moms_DB_Info();
		info.addTable(mBSTable);
		info.addTable(mLTable);
		info.addTable(mLTTable);
		info.addTable(mLBTable);
		info.addTable(lullabyTable);

		helper = new DatabaseHelper(context, info);
		// Opening here runs onCreate or onUpgrade at once if the file is new or its stored version
		// is lower than the description's.
		db = helper.getWritableDatabase();
	}

	public Cursor select(String selectSql) {
		db = helper.getReadableDatabase();
		// The caller must close the returned Cursor; the SQL runs as given, with no bound
		// arguments.
		return db.rawQuery(selectSql, null);
	}

	public long insert(String tableName, ContentValues contentValues) {
		db = helper.getWritableDatabase();
		// Returns the new row ID, or -1 on failure such as a duplicate primary key.
		return db.insert(tableName, null, contentValues);
	}

	public int update(String tableName, ContentValues contentValues,
			String whereClause) {
		db = helper.getWritableDatabase();
		return db.update(tableName, contentValues, whereClause, null);
	}
	
	public int delete(String tableName) {
		db = helper.getWritableDatabase();
		// A null where clause deletes every row of the table.
		return db.delete(tableName, null, null);
	}
	
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		return db.delete(tableName, whereClause, whereArgs);
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
