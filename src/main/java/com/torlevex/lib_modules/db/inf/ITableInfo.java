package com.torlevex.lib_modules.db.inf;

/** 
 * ITableInfo provides some interface
 * to get the useful table name, columns, etc..
 */
 
public interface ITableInfo {
	
	/**
	 * Used directly in SQL, so it must be a valid table identifier.
	 */
	public String getTableName();
	
	public String getPrimaryKeyName();
	
	/**
	 * Get the create table SQL
	 */
	public String getCreateTableSQL();
	
	/**
	 * Get the drop table SQL
	 */
	public String getDropTableSQL();

	/**
	 * Get all column names
	 */
	public String[] getColumnNames();
}
