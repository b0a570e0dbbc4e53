/*
 * Builds update requests for cpi_table. One constructor rewrites all four columns of the row
 * matching a Data_app's package_id. The other sets only state on each row whose package_id is in
 * the array, using the same or-chained placeholders as the delete request.
 */
package com.torlevex.lib_modules.cpi.db.update;

import android.content.ContentValues;

import com.torlevex.lib_modules.cpi.db.data.Data_app;

public class Update_cpi_DataRequest extends Update_DataRequest {

	public Update_cpi_DataRequest(Data_app cpi) {
		setTable("cpi_table");
		setValues(new ContentValues());
		setWhereClause("package_id = ?");
		setWhereArgs(new String[]{String.valueOf(cpi.getPackageId())});
		getValues().put("package_id", 		cpi.getPackageId());
		getValues().put("start_date", 		cpi.getStartDate());
		getValues().put("end_date", 			cpi.getEndDate());
		getValues().put("state", 		    cpi.getState());
	}

	public Update_cpi_DataRequest(String[] packageids, int state) {
		setTable("cpi_table");
		setValues(new ContentValues());

		StringBuilder sb = new StringBuilder();
		// Two ids give "package_id = ? or package_id = ? ", one placeholder per array element.
		for(int i=0;i<packageids.length;i++)
		{
			if(i == packageids.length - 1) {
				sb.append("package_id = ? ");
			} else {
				sb.append("package_id = ? or ");
			}
		}

		setWhereClause(sb.toString());
		setWhereArgs(packageids);

		getValues().put("state", 		state);
	}
}
