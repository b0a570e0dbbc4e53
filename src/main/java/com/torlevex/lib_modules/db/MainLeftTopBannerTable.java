/*
 * Describes the left top banner table keyed by image, with link, hits and target, and the
 * statements to create and drop it.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class MainLeftTopBannerTable extends ATableInfo {

	public static String TABLE_NAME = "MAIN_LEFT_TOP_BANNER_TABLE";

	public static String COL_IMG = "img";
	public static String COL_URL = "url";
	public static String COL_HITS = "hits";
	public static String COL_TARGET = "target"; 
	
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

		// hits is declared VARCHAR, so counts are stored as text and need casting for numeric
		// sorting or arithmetic in SQL.
		return "CREATE TABLE " + getTableName() + "(" 
				+ COL_IMG
				+ " VARCHAR NOT NULL PRIMARY KEY, " 
				+ COL_URL
				+ " VARCHAR NOT NULL, " 
				+ COL_TARGET + " INT NOT NULL, "
				+ COL_HITS + " VARCHAR NOT NULL );";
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
