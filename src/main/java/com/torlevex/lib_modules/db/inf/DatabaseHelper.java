/*
 * Runs a database description's '^'-joined scripts one statement at a time, on first creation and
 * on upgrade.
 */
package com.torlevex.lib_modules.db.inf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.StringTokenizer;

public class DatabaseHelper extends SQLiteOpenHelper {

	private IDatabaseInfo databaseInfo = null;

	public DatabaseHelper(Context context, IDatabaseInfo databaseInfo) {
		super(context, databaseInfo.getFileName(), null,
				databaseInfo.getVersion());

		this.databaseInfo = databaseInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSql = databaseInfo.getInitSql();
		// StringTokenizer skips empty tokens, so the trailing '^' yields no empty statement.
		StringTokenizer sqls = new StringTokenizer(createSql, "^");

		while (sqls.hasMoreTokens()) {
			db.execSQL(sqls.nextToken());
		}
	}

	public IDatabaseInfo getDatabaseInfo() {
		return databaseInfo;
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion,
			int newVersion) {

		StringTokenizer sqls = new StringTokenizer(
				databaseInfo.getUpgradeSql(), "^");

		while (sqls.hasMoreTokens()) {
			// The per-statement catch keeps a failed drop, such as for a missing table, from
			// blocking later creates; the versions are ignored, so stored rows go with the dropped
			// tables.
			try {
				sqlitedatabase.execSQL(sqls.nextToken());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
