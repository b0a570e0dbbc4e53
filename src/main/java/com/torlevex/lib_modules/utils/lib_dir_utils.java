/*
 * Builds file and directory paths under the app's external files area and under a shared-storage
 * backup folder. Most directory getters create the directory with mkDirs before returning its
 * absolute path, and the file getters join a name onto a directory with "/". Names are used as
 * given, with no check for separators or emptiness.
 */
package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class lib_dir_utils {
    private static final String TAG = "TAG_DirUtils";

    public static final String PATH_VACCINE_APP_DIR = "Moms_Vaccine";
    public static final String PATH_DDAY_APP_DIR = "Moms_DDay";
    public static final String PATH_MUSIC_DIR = "Music";
    public static final String PATH_TEMP_DIR = "temp";

    public static String getStorageDirPath(Context context) {
        // getExternalFilesDir can return null when shared storage is unavailable; getAbsolutePath
        // then throws NullPointerException, here and in the sibling getters.
        String path = String.format("%s", context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath());
        mkDirs(path);
        return path;
    }

    public static String getDBDirPath(Context context) {
        String path = String.format("%s", context.getExternalFilesDir("db").getAbsolutePath());
        mkDirs(path);
        return path;
    }

    public static String getPicturesDirPath(Context context) {
        String path = String.format("%s", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        mkDirs(path);
        return path;
    }

    public static String getPicturesFilePath(Context context, String name) {
        getPicturesDirPath(context);
        // Calls getPicturesDirPath only to make sure the directory exists, then asks for the path
        // again to append name.
        return String.format("%s/%s",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), name);
    }

    public static String getDownloadsDirPath(Context context) {
        String path = String.format("%s", context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        mkDirs(path);
        return path;
    }

    public static String getDownloadsFilePath(Context context, String name) {
        getPicturesDirPath(context);
        return String.format("%s/%s",
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), name);
    }

    public static String getMusicDirPath(Context context) {
        // Resolves to the same DIRECTORY_MUSIC path as getStorageDirPath, so the second mkDirs
        // finds the directory already present.
        String path = String.format("%s", getStorageDirPath(context));
        mkDirs(path);
        return path;
    }

    public static String getMusicDataPath(Context context, String name) {
        return String.format("%s/%s", getMusicDirPath(context), name);
    }

    public static File getDBPath(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        return file;
    }

    public static String getDBBackupPath(Context context) {
        // The path is the external storage root, then "moms", then the package name, which lies
        // outside the app-specific area; e.g. a package "com.torlevex.abc" ends in
        // "/moms/com.torlevex.abc".
        String path = String.format("%s/%s/%s",
                Environment.getExternalStorageDirectory(),
                "moms", lib_device_utils.getPackageName(context));
        mkDirs(path);
        return path;
    }

    public static String getDBBackupFilePath(Context context, String name) {
        return String.format("%s/%s", getDBBackupPath(context), name);
    }

    /**
     * Also creates missing parent directories. The boolean from mkdirs is ignored, so a failed
     * creation goes unreported and callers still get the path.
     */
    private static void mkDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 노이즈 임시 녹음 파일 가져오기
     *
     * @param Context mContext
     * @return Directory path
     */
    public static String getTempNoise(Context Context) {
        // The File is concatenated as a string, so a null directory yields a path that starts with
        // "null".
        return (Context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/recorded_tmp2.mp4");
    }

    /**
     * 노이즈 녹음 파일 가져오기
     *
     * @param Context mContext
     * @return Directory path
     */
    public static String getRecodeNoise(Context Context) {
        return (Context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/recorded_save.mp4");
    }

    public static void delTempNoiseFile(Context mContext, String targetFilePath) {
        try {
            File targetFile = new File(targetFilePath);
            // Deletes only a regular file that exists; directories and missing paths are left
            // alone, and the delete result is not checked.
            if (targetFile.isFile() && targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
