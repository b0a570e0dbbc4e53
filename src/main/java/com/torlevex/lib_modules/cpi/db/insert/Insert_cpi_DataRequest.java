/*
 * Builds an insert request for cpi_table whose ContentValues hold one Data_app's package_id, start
 * date, end date and state, under the same column names the select request reads.
 */
package com.torlevex.lib_modules.cpi.db.insert;

import android.content.ContentValues;

import com.torlevex.lib_modules.cpi.db.data.Data_app;

public class Insert_cpi_DataRequest extends Insert_DataRequest {

	public Insert_cpi_DataRequest(Data_app datas) {
		setTable("cpi_table");
		setValues(new ContentValues());
		
		getValues().put("package_id", 		datas.getPackageId());
		getValues().put("start_date", 		datas.getStartDate());
		getValues().put("end_date", 			datas.getEndDate());
		getValues().put("state", 		datas.getState());
	}
}
