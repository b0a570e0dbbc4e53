package com.torlevex.support.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.utils.lib_util;

/**
 * 앱 정보 유틸: the support library's names for the app helpers of lib_modules.
 */
public class AndroidUtil {

    public static String getPackageName(Context context) {
        return lib_device_utils.getPackageName(context);
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        return MomsAndroidUtil.isInstallApp(context, packageName);
    }

    public static String getAppVersionName(Context context) {
        return lib_device_utils.getAppVersionName(context);
    }

    /** The first install time of the package in ms, "" when unknown. */
    public static String requestInstallDateDownGinger(Context context, String packageName) {
        return lib_util.requestInstallDateDownGinger(context, packageName);
    }

    /** The application's label. */
    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** android.resource://&lt;package&gt;/&lt;type&gt;/&lt;name&gt; of a resource of this app. */
    public static Uri resourceToUri(Context context, int resId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resId))
                .appendPath(context.getResources().getResourceTypeName(resId))
                .appendPath(context.getResources().getResourceEntryName(resId))
                .build();
    }
}
