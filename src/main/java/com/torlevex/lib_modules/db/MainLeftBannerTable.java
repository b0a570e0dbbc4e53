/*
 * Describes the left banner table, one row per image, with its link, target and size, plus the
 * statements to create and drop it.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ATableInfo;

public class MainLeftBannerTable extends ATableInfo {

	public static String TABLE_NAME = "MAIN_LEFT_BANNER_TABE";

	public static String COL_IMG = "img";
	public static String COL_URL = "url";
	public static String COL_TARGET = "target";
	public static String COL_IMG_HEIGHT = "imgHeight"; 
	public static String COL_IMG_WIDTH = "imgWidth";
	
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

		// Width is declared before height here, unlike the field order, and SELECT * returns
		// columns in this order, so code that reads by column index must follow it.
		return "CREATE TABLE " + getTableName() + "(" 
				+ COL_IMG
				+ " VARCHAR NOT NULL PRIMARY KEY, " + COL_URL
				+ " VARCHAR NOT NULL, " + COL_TARGET + " INT NOT NULL, "
				+ COL_IMG_WIDTH + " INT NOT NULL, " + COL_IMG_HEIGHT
				+ " INT NOT NULL );";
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
