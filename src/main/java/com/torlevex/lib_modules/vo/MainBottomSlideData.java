/*
 * Groups the main bottom slide items as an IBannerData and a Parcelable, and manages their files
 * in the external directory "main_bottom_slide". The two constructors fill different state: the
 * Context one caches the directory path but leaves items null, while the Parcel one restores items
 * through MainBottomSlideItem.CREATOR but leaves the path null. The file methods therefore need
 * load(context) after unparceling, and only items is written to a parcel.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.inf.IBannerData;

import java.io.File;
import java.util.ArrayList;

public class MainBottomSlideData extends IBannerData implements Parcelable {
    public static final String DIRECTORY_MAIN_BOTTOM_SLIDE = "main_bottom_slide";
    /**
     * These two kind values mirror the constants with the same names declared in
     * MainBottomSlideItem.
     */
    public static int SLIDE_KIND_TOP = 0;
    public static int SLIDE_KIND_EVENT = 1;

    private ArrayList<MainBottomSlideItem> items ;

    private String mAbsolutePath = null;
    public MainBottomSlideData(Context context) {
        load(context);
    }
    /**
     * mAbsolutePath stays null here, so getFileNames and getFilePath throw NullPointerException
     * from new File(null) until load is called. deleteAll swallows that exception.
     */
    public MainBottomSlideData(Parcel parcel) {
        items = new ArrayList<MainBottomSlideItem>();
        parcel.readTypedList(items, MainBottomSlideItem.CREATOR);
    }

    public void load(Context context) {
        mAbsolutePath = context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_SLIDE).getAbsolutePath() + File.separator;
    }

    public ArrayList<MainBottomSlideItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MainBottomSlideItem> items) {
        this.items = items;
    }

    public void deleteAll() {
        try
        {
            // Exceptions from a missing directory, a null path or a failed listing are all
            // swallowed, so a partial deletion reports nothing.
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

        // The full paths follow the order returned by File.list, which is not guaranteed to be
        // sorted.
        String[] fileFullPaths = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            fileFullPaths[i] = mAbsolutePath + fileNames[i];
        }

        return fileFullPaths;
    }

    public static String getAbsolutePath(Context context){
        return context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_SLIDE).getAbsolutePath() + File.separator;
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
        public MainBottomSlideData createFromParcel(Parcel in) {
            return new MainBottomSlideData(in);
        }

        public MainBottomSlideData[] newArray(int size) {
            return new MainBottomSlideData[size];
        }
    };

    /**
     * This container has no sort value of its own; each of its items supplies one through its own
     * getSortData.
     */
    @Override
    public String getSortData() {
        return null;
    }
}
