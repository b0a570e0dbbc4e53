/*
 * Builds delete requests for cpi_table by setting a where clause and, where needed, its arguments
 * on the inherited request state. Each method only sets these and returns true.
 */
package com.torlevex.lib_modules.cpi.db.delete;

import com.torlevex.lib_modules.utils.lib_util;

public class Delete_cpi_DataRequest extends Delete_DataRequest {

	public Delete_cpi_DataRequest() { setTable("cpi_table"); }

	/**
	 * 단일 DATA 삭제
	 */
	public boolean deleteDBToID(String cpiId) {
		setWhereClause("package_id = ?");
		setWhereArgs(new String[]{String.valueOf(cpiId)});
		return true;
	}

	/**
	 * 다중 선택 DATA 삭제
	 */
	public boolean deleteMultiDBToID(String[] packageIds) {

		int count = packageIds.length;
		StringBuilder sb = new StringBuilder();

		// Adds one placeholder per id, joined by or. Three ids give "package_id = ? or package_id
		// = ? or package_id = ? ", which lines up with the array passed as arguments.
		for(int i=0;i<count;i++)
		{
			if(i == count - 1) {
				sb.append("package_id = ? ");
			} else {
				sb.append("package_id = ? or ");
			}
		}

		setWhereClause(sb.toString());
		setWhereArgs(packageIds);

		return true;
	}


	/**
	 * 만료시간이 지난 Container 삭제
	 */
	public boolean deleteEndItem() {
		// Matches rows whose end_date is below the current millisecond value, written straight
		// into the clause.
		setWhereClause("end_date<"+ lib_util.getCurrentMillisecond());
		return true;
	}
}
