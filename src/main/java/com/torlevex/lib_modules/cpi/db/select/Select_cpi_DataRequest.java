/*
 * Reads cpi_table rows into Data_app objects. The constructor fixes the columns, the table and a
 * descending package_id order, and the search methods optionally set a selection. processCursor
 * then fills the shared DataList_app instance and sets it as the result.
 */
package com.torlevex.lib_modules.cpi.db.select;

import android.database.Cursor;

import com.torlevex.lib_modules.cpi.db.data.DataList_app;
import com.torlevex.lib_modules.cpi.db.data.Data_app;

public class Select_cpi_DataRequest extends Select_DataRequest {
		
	public Select_cpi_DataRequest() {
		String[] colums = new String[]{"package_id",
									   "start_date",
									   "end_date",
									   "state"
									   };
		setOrderBy("package_id"," DESC");
		setColums(colums);
		setTable("cpi_table");
	}
		
	@Override
	protected void processCursor(Cursor cursor) {
		DataList_app appList = DataList_app.getInstance();
		// The singleton list is cleared first so that rows from an earlier query do not remain,
		// and every holder of that instance sees the new contents.
		appList.clear();
 
		while(cursor.moveToNext()) {
			Data_app container = new Data_app();

			container.setPackageId(getCursorStringValue(cursor,"package_id"));
			container.setStartDate(getCursorLogValue(cursor,"start_date")); 		  
			container.setEndDate(getCursorLogValue(cursor,"end_date")); 			  
			container.setState(getCursorIntValue(cursor,"state"));
			appList.add(container);
		}
		setResult(DataList_app.getInstance());
	}
	
	/**
	 * Looks up the column index by name again for each value on each row.
	 */
	private String getCursorStringValue(Cursor cursor,String name) {
		int colIndex = cursor.getColumnIndex(name);
		return cursor.getString(colIndex);
	}
	
	private int getCursorIntValue(Cursor cursor,String name) {
		int colIndex = cursor.getColumnIndex(name);
		return cursor.getInt(colIndex);
	}
	
	private long getCursorLogValue(Cursor cursor,String name) {
		int colIndex = cursor.getColumnIndex(name);
		return cursor.getLong(colIndex);
	}
	
	public void setSearchKeyword(String key,String value) {
		// Doubles single quotes so the literal stays closed: the value a'b becomes like '%a''b%'.
		// The key is inserted unchanged.
		setSelection(key+" like '%"+ String.valueOf(value).replace("'", "''") +"%'");
	}
	
	public void setSearch(String key,String value) {
		setSelection(key+" = '"+ String.valueOf(value).replace("'", "''") +"'");
	}

	public void setSearchState(int value) {
		setSelection("state = '"+ value +"'");
	}
}
