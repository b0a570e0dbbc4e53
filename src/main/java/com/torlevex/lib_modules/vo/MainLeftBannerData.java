/*
 * Groups the main left drawer banners as an IBannerData and a Parcelable: it keeps a list of
 * MainLeftBannerItem and manages image files in the external directory "leftdrawer_banner". Apart
 * from the directory name, its structure matches the bottom banner class beside it, so the two
 * sets of files are kept in separate directories. After unparceling, load(context) must run before
 * any file method, because only items travels in the parcel.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.inf.IBannerData;

import java.io.File;
import java.util.ArrayList;

public class MainLeftBannerData extends IBannerData implements Parcelable {
    public static final String DIRECTORY_LEFTDRAWER_BANNER = "leftdrawer_banner";
    private ArrayList<MainLeftBannerItem> items ;

    private String mAbsolutePath = null;


    /**
     * This constructor leaves items null, so getItems returns null until setItems is called.
     */
    public MainLeftBannerData(Context context) {
        load(context);
    }

    public MainLeftBannerData(Parcel parcel) {
        items = new ArrayList<MainLeftBannerItem>();
        parcel.readTypedList(items, MainLeftBannerItem.CREATOR);
    }

    public void load(Context context) {
        mAbsolutePath = context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_BANNER).getAbsolutePath() + File.separator;
    }

    public void deleteAll() {
        try
        {
            // If listFiles returns null, the exception from the loop is caught and ignored, so
            // deleteAll can return having removed nothing.
            File[] files = new File(mAbsolutePath).listFiles();
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    public String[] getFileNames() {
        File dir = new File(mAbsolutePath);
        return (dir.list());
    }

    public String[] getFilePath() {
        File dir = new File(mAbsolutePath);

        String[] fileNames = dir.list();

        // The array is sized from the listing, so an empty directory yields an empty array, while
        // a missing directory makes this line throw.
        String[] fileFullPaths = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            fileFullPaths[i] = mAbsolutePath + fileNames[i];
        }

        return fileFullPaths;
    }

    public static String getAbsolutePath(Context context){
        return context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_BANNER).getAbsolutePath() + File.separator;
    }


    public ArrayList<MainLeftBannerItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MainLeftBannerItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    public static final Creator CREATOR = new Creator() {
        public MainLeftBannerData createFromParcel(Parcel in) {
            return new MainLeftBannerData(in);
        }

        public MainLeftBannerData[] newArray(int size) {
            return new MainLeftBannerData[size];
        }
    };

    /**
     * Returns null, because a container has no priority of its own.
     */
    @Override
    public String getSortData() {
        return null;
    }
}
