/*
 * Describes the bottom slide table keyed by image, with display timestamps, kind and roll time,
 * and builds the statements used to create and drop it.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class MainBottomSlideTable extends ATableInfo {

	public static String TABLE_NAME = "MAIN_BOTTOM_SLIDE_TABE";

	public static String COL_TITLE = "title";// VARCHAR
	public static String COL_IMG = "img"; // VARCHAR
	public static String COL_URL = "url"; // VARCHAR
	public static String COL_TARGET = "target"; // INT
	public static String COL_PRIORITY = "priority"; // INT
	public static String COL_TS_S = "ts_s"; // LONG
	public static String COL_TS_E = "ts_e";// LONG
	public static String COL_KIND = "kind";// INT
	public static String COL_ROLL_TIME = "rool_time";// INT

	
	/**
	 * Built once when the class loads, so later changes to TABLE_NAME do not reach this query; a
	 * caller appends the kind value after SQL_SELECT_WHERE_COL_KIND, e.g. giving SELECT * FROM
	 * MAIN_BOTTOM_SLIDE_TABE WHERE kind=2.
	 */
	public static String SQL_SELECT = "SELECT * FROM " + TABLE_NAME;
	public static String SQL_SELECT_WHERE_COL_KIND = SQL_SELECT + " WHERE kind=";
	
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

		// Under SQLite's type affinity rules the LONG columns get NUMERIC affinity, while the INT
		// columns get INTEGER affinity.
		return "CREATE TABLE " + getTableName() + "(" + COL_TITLE
				+ " VARCHAR NOT NULL, " + COL_IMG
				+ " VARCHAR NOT NULL PRIMARY KEY, " + COL_URL
				+ " VARCHAR NOT NULL, " + COL_TARGET + " INT NOT NULL, "
				+ COL_PRIORITY + " INT NOT NULL, " + COL_TS_S
				+ " LONG NOT NULL, " + COL_TS_E + " LONG NOT NULL, " + COL_KIND
				+ " INT NOT NULL, " + COL_ROLL_TIME + " INT NOT NULL);";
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
