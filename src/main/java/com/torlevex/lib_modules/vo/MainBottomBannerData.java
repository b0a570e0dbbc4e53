/*
 * Manages the files of the main bottom banner in the app's external files directory
 * "main_bottom_banner", and holds one banner's target, image path, URL and decoded bitmap. The
 * constructor calls load, which caches the directory path with a trailing separator so file names
 * can be appended directly. deleteAll, getFileNames, getFilePath and setmImg all build on that
 * cached path, and the static getAbsolutePath gives the same path without an instance.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.graphics.Bitmap;

import com.torlevex.lib_modules.inf.IBannerData;

import java.io.File;

public class MainBottomBannerData extends IBannerData {
    public static final String DIRECTORY_MAIN_BOTTOM_BANNER = "main_bottom_banner";
    private String mTarget;
    private String mImg;
    private String mUrl;
    private Bitmap mBitmap;
    private String mAbsolutePath = null;


    public MainBottomBannerData(Context context) {
        load(context);
    }

    public void load(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the chained
        // call then throws NullPointerException out of the constructor.
        mAbsolutePath = context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_BANNER).getAbsolutePath() + File.separator;
    }

    public void deleteAll() {
        try
        {
            // listFiles returns null if the directory is missing, which makes the loop throw. That
            // exception, like any other here, is swallowed, and files after a failing one are left
            // in place.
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

        // If the directory is missing, list returns null and this line throws
        // NullPointerException; unlike in deleteAll, it is not caught.
        String[] fileFullPaths = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            fileFullPaths[i] = mAbsolutePath + fileNames[i];
        }

        return fileFullPaths;
    }

    public static String getAbsolutePath(Context context){
        return context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_BANNER).getAbsolutePath() + File.separator;
    }

    @Override
    public String getSortData() {
        return null;
    }

    public String getmTarget() {
        return mTarget;
    }

    public void setmTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public String getmImg() {
        return mImg;
    }

    /**
     * Stores the full path, not the given name. With a cached path of "/.../main_bottom_banner/"
     * and the name "a.png", getmImg later returns "/.../main_bottom_banner/a.png".
     */
    public void setmImg(String mImg) {
        this.mImg = mAbsolutePath +mImg;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
