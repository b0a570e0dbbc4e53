/*
 * Holds one record of a package id, start and end dates as Long, a state number and a DBAction
 * code, and moves it between Android components as a Parcelable. writeToParcel and readFromParcel
 * transfer the five fields in the same fixed order, and CREATOR rebuilds an object through the
 * Parcel constructor. DBACTION lists the action codes; a new object starts at NONE because the int
 * field defaults to 0.
 */
package com.torlevex.lib_modules.cpi.db.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Data_app implements Parcelable
{
	private String packageId;
	private Long startDate;
	private Long endDate;
	private int state;
	private int DBAction;
	
	public final static class DBACTION
	{
		public final static int NONE = 0;
		public final static int DELETE =1;
		public final static int INSERT = 2;
		public final static int UPDATE = 3;
	}
	
	/**
	 * Leaves startDate and endDate null; writeToParcel unboxes them, so both must be set before
	 * parceling or it throws NullPointerException.
	 */
	public Data_app()
	{
	}
	
	
	/**
	 * state and DBAction stay 0, which is DBACTION.NONE for the action.
	 */
	public Data_app(String packageId, Long startDate, Long endDate) 
	{
		super();
		setPackageId(packageId);
		setStartDate(startDate);
		setEndDate(endDate);
	}
	
	public Data_app(Parcel src)
	{
		readFromParcel(src);
	}

	

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes packageId, startDate, endDate, state, then DBAction; a Parcel has no field names, so
	 * readFromParcel must read in exactly this order.
	 */
	public void writeToParcel(Parcel dst, int flags) 
	{
		dst.writeString(this.getPackageId());
		dst.writeLong(this.getStartDate());
		dst.writeLong(this.getEndDate());
		dst.writeInt(this.getState());
		dst.writeInt(this.getDBAction());
	}

	public void readFromParcel(Parcel src)
	{
		this.setPackageId(src.readString());
		this.setStartDate(src.readLong());
		this.setEndDate(src.readLong());
		this.setState(src.readInt());
		this.setDBAction(src.readInt());
	}

	/**
	 * Parcelable requires this static field so Android can rebuild single Data_app objects and
	 * arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<Data_app> CREATOR = new Parcelable.Creator<Data_app>() 
	{
		public Data_app createFromParcel(Parcel src) 
		{
			return new Data_app(src);
		}

		public Data_app[] newArray(int size) 
		{
			return new Data_app[size];
		}
	};

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Builds the multi-line text that the list classes' toString uses for each element.
	 */
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append("{" + "packageId :" + packageId + "\n" + "startDate :" + startDate + "\n" + "endDate :" + endDate + "\n" + "state :" + state + "\n" + "DBAction :" + DBAction + "\n}");
		return result.toString();
	}


	public int getDBAction()
	{
		return DBAction;
	}


	public void setDBAction(int dBAction)
	{
		DBAction = dBAction;
	}
}
