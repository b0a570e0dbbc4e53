/*
 * Reads the host app's label, version name and non-system installed packages through
 * PackageManager. Each method returns a fallback ("unknown" or an empty set) instead of throwing,
 * and passes the caught exception to CrashReporter.reportException, which does nothing unless the
 * reporter has been started.
 */
package net.daum.adam.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;

import net.daum.adam.common.report.CrashReporter;

public class AppInfo {

    public static String getAppLabel(Context context) {
        String name = "unknown";

        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up the label through the ApplicationInfo of the app's own package. Only
            // NameNotFoundException is caught here.
            name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException ex) {
            CrashReporter.getInstance().reportException(ex);
        }

        return name;
    }

    public static String getAppVersionName(Context context) {
        String pkgVersionName = "unknown";
        try {
            // The application context is cast to Application, so a context whose application
            // context is not an Application ends up in the catch and gives "unknown".
            PackageManager pm = ((Application) context.getApplicationContext()).getPackageManager();
            // Formatting with "%s" turns a null versionName into the text "null", not a null
            // return.
            pkgVersionName = String.format("%s", pm.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e);
        }

        return pkgVersionName;
    }

    public static HashSet<String> getInstalledPackageNames(Context context) {
        HashSet<String> installedPackageNames = new HashSet<String>(0);

        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo packageInfo : packages) {
                // 시스템이 아닌 app만 가져온다
                boolean isSystemApp = ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                // Packages with FLAG_SYSTEM set are left out, so the set only has apps the user
                // installed or updated outside the system image.
                if (!isSystemApp) {
                    installedPackageNames.add(packageInfo.packageName);
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e);
        }

        return installedPackageNames;
    }
}
