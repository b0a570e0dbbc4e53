/*
 * Lists the files in an app-specific external storage directory once, at construction, and also
 * holds descriptive fields for one app entry. getPath, getName and size read the snapshot taken by
 * load. Files added to the directory later are not seen until a new instance is created.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;

import java.io.File;

public class MomsRecommandAppData {
	public final static String DIRECTORY_MOMS_RECOMMAND_APP = "recommand_app";
	String mFullPath = null;
	
	private String icon, mAppName, comment, packageID, clk, referrer;
	
	public MomsRecommandAppData(Context context) {
		load(context);
	}
	
	public String[] fileNames = null;
	private void load(Context context) {
		// The path ends with a separator, so callers of getPath can append a file name directly.
		mFullPath = context.getExternalFilesDir(DIRECTORY_MOMS_RECOMMAND_APP).getAbsolutePath() + File.separator;
		this.fileNames = (new File(mFullPath)).list();
	}
	
	public String getIcon() {
        return icon;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }

	public String getPath() {
		return mFullPath;
	}
	
	/**
	 * pos indexes the snapshot taken by load; valid values run from 0 to size() - 1.
	 */
	public String getName(int pos) {
		return fileNames[pos];
	}
	
	public int size() {
		return this.fileNames.length;
	}

	public String getmFullPath() {
		return mFullPath;
	}

	/**
	 * Changes only the reported path; fileNames still reflects the directory that load listed.
	 */
	public void setmFullPath(String mFullPath) {
		this.mFullPath = mFullPath;
	}

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPackageID() {
		return packageID;
	}

	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}

	public String getClk() {
		return clk;
	}

	public void setClk(String clk) {
		this.clk = clk;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
}
