/*
 * Manages the files of the main bottom event area in the external files directory
 * "main_bottom_event": it caches that directory path on construction and lists or deletes the
 * files inside it, without holding any event fields itself. It follows the same cached-path
 * pattern as the banner directory classes but does not extend IBannerData.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;

import java.io.File;

public class MainBottomEventData {
    public static final String DIRECTORY_MAIN_BOTTOM_EVENT = "main_bottom_event";
    private String mAbsolutePath = null;


    public MainBottomEventData(Context context) {
        load(context);
    }

    public void load(Context context) {
        mAbsolutePath = context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_EVENT).getAbsolutePath() + File.separator;
    }

    public void deleteAll() {
        try
        {
            // A missing directory or any failed step ends deletion silently. The results of delete
            // are ignored, and a non-empty subdirectory is not removed.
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

        // Each returned entry is the cached path plus a name, e.g. "/.../main_bottom_event/" +
        // "e1.jpg". A missing directory makes the length read throw.
        String[] fileFullPaths = new String[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            fileFullPaths[i] = mAbsolutePath + fileNames[i];
        }

        return fileFullPaths;
    }

    public static String getAbsolutePath(Context context){
        return context.getExternalFilesDir(DIRECTORY_MAIN_BOTTOM_EVENT).getAbsolutePath() + File.separator;
    }}
