package com.torlevex.lib_modules.inf;

import android.content.Context;

/**
 * Base of the banner data holders: each keeps its images in a cache directory of its own.
 */
public abstract class IBannerData {
    /** Resolves the holder's cache directory. */
    public abstract void load(Context context);

    /** Deletes the cached files. */
    public abstract void deleteAll();

    /** The key to sort by. */
    public abstract String getSortData();

    /**
     * The base class sets no rule tying the length or order of these two arrays.
     */
    public abstract String[] getFileNames();

    public abstract String[] getFilePath();
}
