/*
 * Describes the SQLite table that holds lullaby entries, one row per file name, and supplies the
 * create and drop statements that Moms_DB_Info joins into the schema scripts run by
 * DatabaseHelper.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class LullabyTable extends ATableInfo {

	public static String TABLE_NAME = "lullaby_table";

	public static String COL_TITLE = "title";
	public static String COL_ALBUM_TITLE = "album_title";
	public static String COL_FILE_NAME = "file_name";
	public static String COL_IS_CHECKED = "is_checked";
	public static String COL_COUNT = "count";
	public static String COL_LIST_ORDER = "list_order";
	public static String COL_IS_FILE = "is_file";

	/**
	 * SQLite table names are case-insensitive, so this upper-case name matches the lower-case
	 * TABLE_NAME.
	 */
	public static String SQL_SELECT = "SELECT * FROM LULLABY_TABLE";
	public static String SQL_SELECT_WHERE_COL_KIND = SQL_SELECT
			+ " WHERE kind=";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryKeyName() {
		return COL_FILE_NAME;
	}

	@Override
	public String getCreateTableSQL() {

		// The is_checked and is_file flags are VARCHAR, so they hold text, and the file_name key
		// means a second insert with the same file name is rejected.
		return "CREATE TABLE " + getTableName() + "(" + COL_TITLE
				+ " VARCHAR NOT NULL, " + COL_ALBUM_TITLE
				+ " VARCHAR NOT NULL, " + COL_FILE_NAME
				+ " VARCHAR NOT NULL PRIMARY KEY, " + COL_IS_CHECKED
				+ " VARCHAR NOT NULL, " + COL_COUNT + " INT NOT NULL, "
				+ COL_LIST_ORDER + " INT NOT NULL," + COL_IS_FILE
				+ " VARCHAR NOT NULL);";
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
