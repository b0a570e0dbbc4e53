/*
 * Keeps the list of left-drawer top banner items and gives access to the banner image files stored
 * in an app-specific external directory. A Context-built instance resolves that directory through
 * load, and deleteAll, getFileNames and getFilePath all work on the path it sets. The item list is
 * set from outside and is the only data that travels through a Parcel.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.inf.IBannerData;

import java.io.File;
import java.util.ArrayList;

public class MainLeftTopBannerData extends IBannerData implements Parcelable {
	/**
	 * Subdirectory name passed to getExternalFilesDir; load and the static getAbsolutePath both
	 * use it, so the two paths always match.
	 */
	public final static String DIRECTORY_LEFTDRAWER_TOP_BANNER = "leftdrawer_banner_top";
	/**
	 * Directory path ending in File.separator, so a bare file name can be appended directly.
	 */
	private String mAbsolutePath = null;
    private ArrayList<MainLeftTopBannerItem> items;

	public MainLeftTopBannerData(Context context) {
		super();
		this.load(context);
	}
	
	/**
	 * Restores only the item list; the path is not carried in the Parcel, so run load before the
	 * file methods.
	 */
	public MainLeftTopBannerData(Parcel in) {
		items = new ArrayList<MainLeftTopBannerItem>();
		in.readTypedList(items, MainLeftTopBannerItem.CREATOR);
	}
	
	public void load(Context context) {
		// Appending the separator here lets getFilePath join names with plain string
		// concatenation.
		mAbsolutePath = context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_TOP_BANNER).getAbsolutePath() + File.separator;
	}
	
	public void deleteAll() {
		try {
		File fileDir = new File(mAbsolutePath);
		File[] files = fileDir.listFiles();
		// Only the directory's direct entries are deleted; the directory itself stays.
		for (File file : files) {
			file.delete();
		}
		} catch(Exception e) {}
	}

	public String[] getFileNames() {
		File fileDir = new File(this.mAbsolutePath);
		return fileDir.list();
	}
	
	/**
	 * Returns the same entries as getFileNames with the directory path in front, e.g. "a.png"
	 * becomes path + "a.png"; the name array is changed in place.
	 */
	public String[] getFilePath() {
		File fileDir = new File(this.mAbsolutePath);
		String[] fileList = fileDir.list();
		for(int i=0; i<fileList.length; i++) {
			fileList[i] = mAbsolutePath + fileList[i];
		}
		return fileList;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
		public Object createFromParcel(Parcel in) {
            return new MainLeftTopBannerData(in);
        }

        @Override
		public Object[] newArray(int size) {
            return new MainLeftTopBannerData[size];
        }
    };

	/**
	 * Gives the same path load computes, for callers that have no instance.
	 */
	public static String getAbsolutePath(Context context) {
		return context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_TOP_BANNER).getAbsolutePath() + File.separator;
	}

	public ArrayList<MainLeftTopBannerItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MainLeftTopBannerItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the item list is written, matching what the Parcel constructor reads.
        dest.writeTypedList(items);
    }

	public String getSortData() {
		return null;
	}
}
