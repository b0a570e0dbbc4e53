/*
 * Describes a database: its tables, file name, version and its create and upgrade scripts.
 */
package com.torlevex.lib_modules.db.inf;

public interface IDatabaseInfo {
	public void addTable(ITableInfo info);
	public String getInitSql();

	public String getUpgradeSql();

	public String getFileName();

	public int getVersion();
}
