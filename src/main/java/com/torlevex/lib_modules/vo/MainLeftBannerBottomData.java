/*
 * Groups the banners for the bottom of the left drawer as an IBannerData and a Parcelable, keeping
 * a list of MainLeftBannerItem and managing files in the external directory
 * "leftdrawer_banner_bottom". A Context-built instance knows its directory but has no list until
 * setItems is called, while a parcel-built one has the list but no directory until load is called.
 * Only the item list is written to the parcel, in the typed-list format that the Parcel
 * constructor reads back.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.inf.IBannerData;

import java.io.File;
import java.util.ArrayList;

public class MainLeftBannerBottomData extends IBannerData implements Parcelable {
    public static final String DIRECTORY_LEFTDRAWER_BOTTOM_BANNER = "leftdrawer_banner_bottom";
    private ArrayList<MainLeftBannerItem> items ;

    private String mAbsolutePath = null;


    public MainLeftBannerBottomData(Context context) {
        load(context);
    }

    /**
     * The items are read with MainLeftBannerItem.CREATOR, matching the element type that
     * writeToParcel writes, so both sides must keep that element type.
     */
    public MainLeftBannerBottomData(Parcel parcel) {
        items = new ArrayList<MainLeftBannerItem>();
        parcel.readTypedList(items, MainLeftBannerItem.CREATOR);
    }

    public void load(Context context) {
        mAbsolutePath = context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_BOTTOM_BANNER).getAbsolutePath() + File.separator;
    }

    /**
     * A null path or a missing directory makes the loop throw, and the catch hides it. Only the
     * directory's entries are deleted; the directory itself is kept.
     */
    public void deleteAll() {
        try
        {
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

    /**
     * Throws NullPointerException when mAbsolutePath is null or the directory is missing, since
     * neither case is checked here.
     */
    public String[] getFilePath() {
        File dir = new File(mAbsolutePath);

        String[] fileNames = dir.list();

        String[] fileFullPaths = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            fileFullPaths[i] = mAbsolutePath + fileNames[i];
        }

        return fileFullPaths;
    }

    /**
     * Gives callers the same directory path that load caches, without building an instance.
     */
    public static String getAbsolutePath(Context context){
        return context.getExternalFilesDir(DIRECTORY_LEFTDRAWER_BOTTOM_BANNER).getAbsolutePath() + File.separator;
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
        public MainLeftBannerBottomData createFromParcel(Parcel in) {
            return new MainLeftBannerBottomData(in);
        }

        public MainLeftBannerBottomData[] newArray(int size) {
            return new MainLeftBannerBottomData[size];
        }
    };

    @Override
    public String getSortData() {
        return null;
    }
}
