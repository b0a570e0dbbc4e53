/*
 * Base for table descriptions: at construction it gathers the subclass's column field names by
 * reflection, and toString prints them with the create and drop SQL.
 */
package com.torlevex.lib_modules.db.inf;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class ATableInfo implements ITableInfo {

	private final ArrayList<String> columnList = new ArrayList<String>();

	@Override
	public String[] getColumnNames() {
		return columnList.toArray(new String[columnList.size()]);
	}

	// Collects the names of the subclass's COL_ fields
	public ATableInfo() {
		// getDeclaredFields sees only the concrete class's own fields, static ones included, and
		// its order is unspecified, so the list may not follow declaration order.
		for (Field field : getClass().getDeclaredFields()) {
			if (field.getName().startsWith("COL_")) {
				columnList.add(field.getName());
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer info = new StringBuffer();
		info.append("[The table spec]\n");
		info.append("-column list:\n");
		String[] strArr = getColumnNames();
		for (String col : strArr) {
			info.append("column: ").append(col).append("\n");
		}

		info.append("-SQL for create table:\n");
		info.append(getCreateTableSQL()).append("\n");

		info.append("-SQL for drop table:\n");
		info.append(getDropTableSQL()).append("\n");
		return info.toString();
	}

}
