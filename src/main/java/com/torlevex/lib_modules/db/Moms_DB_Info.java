/*
 * Names the database file and version and builds its schema scripts from whatever tables have been
 * registered, as '^'-separated statements.
 */
package com.torlevex.lib_modules.db;

import com.torlevex.lib_modules.db.inf.ADatabaseInfo;
import com.torlevex.lib_modules.db.inf.ITableInfo;

public class Moms_DB_Info extends ADatabaseInfo {

	private static final String DB_FILE_NAME = "moms_module.db";
	/**
	 * Raising this number makes DatabaseHelper run the upgrade script on existing installs.
	 */
	private static final int DB_VERSION = 4;

	// Statements are separated by '^' and split again by DatabaseHelper
	@Override
	public String getInitSql() {

		StringBuffer initSql = new StringBuffer();

		for (ITableInfo table : tables) {
			initSql.append(table.getCreateTableSQL());
			initSql.append("^");
		}

		return initSql.toString();
	}

	@Override
	public String getUpgradeSql() {
		StringBuffer upgradeSql = new StringBuffer();

		for (ITableInfo table : tables) {
			upgradeSql.append(table.getDropTableSQL());
			upgradeSql.append("^");
		}

		// Drops come first, then the creates, so five tables give ten statements.
		return upgradeSql.append(getInitSql()).toString();
	}

	@Override
	public String getFileName() {
		return DB_FILE_NAME;
	}

	@Override
	public int getVersion() {
		return DB_VERSION;
	}

}
