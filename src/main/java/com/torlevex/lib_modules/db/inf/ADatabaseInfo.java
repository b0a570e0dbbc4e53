/*
 * Keeps registered tables in add order, which sets the order of their create and drop statements.
 */
package com.torlevex.lib_modules.db.inf;

import java.util.Vector;

public abstract class ADatabaseInfo implements IDatabaseInfo {

	protected Vector<ITableInfo> tables = new Vector<ITableInfo>();

	@Override
	public void addTable(ITableInfo Table) {
		tables.add(Table);
	}
}
