/*
 * Carries one lullaby entry (its titles, file name, checked flag, count, list position and a file
 * flag) and converts it into ContentValues keyed by LullabyTable's column names for a database
 * write. The object has no row id field, so getContentValue supplies only these seven columns.
 */
package com.torlevex.lib_modules.vo;

import android.content.ContentValues;

import com.torlevex.lib_modules.db.LullabyTable;

public class LullabyVo {
	private String mTitle;
	private String mAlbumTitle;
	private String mFileName;
	private boolean isChecked = false;
	private int mCount = 0;
	private int mListOrder;
	private boolean isFile = false;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getAlbumTitle() {
		return mAlbumTitle;
	}

	public void setAlbumTitle(String mAlbumTitle) {
		this.mAlbumTitle = mAlbumTitle;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}
	
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public int getCount() {
		return mCount;
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}
	
	/**
	 * Neither addCount nor minusCount checks bounds, so calling minusCount on a count of 0 leaves
	 * -1.
	 */
	public void addCount() {
		mCount++;
	}
	
	public void minusCount() {
		mCount--;
	}
	
	public int getListOrder() {
		return mListOrder;
	}
	public void setListOrder(int listOrder) {
		mListOrder = listOrder;
	}

	public void setIsFile(boolean isFile){
		this.isFile = isFile;
	}
	public boolean getIsFile(){
		return this.isFile;
	}

	/**
	 * Both booleans are put as Boolean values. mListOrder defaults to 0 when never set, so entries
	 * whose order was never set all share position 0.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put(LullabyTable.COL_TITLE, mTitle);
		values.put(LullabyTable.COL_ALBUM_TITLE, mAlbumTitle);
		values.put(LullabyTable.COL_FILE_NAME, mFileName);
		values.put(LullabyTable.COL_IS_CHECKED, isChecked);
		values.put(LullabyTable.COL_COUNT, mCount);
		values.put(LullabyTable.COL_LIST_ORDER, mListOrder);
		values.put(LullabyTable.COL_IS_FILE, isFile);
		return values;
	}
}
