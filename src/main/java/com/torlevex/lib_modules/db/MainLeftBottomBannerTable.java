/*
 * Describes the left bottom banner table keyed by image, with start and end dates, a v value,
 * target and loopts, and the statements to create and drop it.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class MainLeftBottomBannerTable extends ATableInfo {

	public static String TABLE_NAME = "MAIN_LEFT_BOTTOM_BANNER_TABLE";

	public static String COL_IMG = "img";
	public static String COL_URL = "url";
	public static String COL_SDATE = "sdate";
	public static String COL_EDATE = "edate"; 
	public static String COL_V = "v";
	public static String COL_TARGET = "target";
	public static String COL_LOOPTS = "loopts";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryKeyName() {
		return COL_IMG;
	}

	@Override
	public String getCreateTableSQL() {

		// sdate and edate are VARCHAR, so SQLite compares them as text, and ordering or range
		// checks on them only work if the values share one fixed-width format.
		return "CREATE TABLE " + getTableName() + "(" 
				+ COL_IMG
				+ " VARCHAR NOT NULL PRIMARY KEY, " 
				+ COL_URL
				+ " VARCHAR NOT NULL, " 
				+ COL_SDATE + " VARCHAR NOT NULL, "
				+ COL_EDATE + " VARCHAR NOT NULL, "
				+ COL_V + " VARCHAR NOT NULL, "
				+ COL_TARGET + " INT NOT NULL, "
				+ COL_LOOPTS + " INT NOT NULL );";
	}

	@Override
	public String getDropTableSQL() {
		return "DROP TABLE " + getTableName() + ";";
	}

	@Override
	public String[] getColumnNames() {
		return super.getColumnNames();
	}

}
