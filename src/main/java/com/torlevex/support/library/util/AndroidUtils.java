package com.torlevex.support.library.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class AndroidUtils {

    /**
     * 앱(액티비티)이 실행 중인지 확인
     *
     * @param name an activity's class name, or a package name
     * @return true when one of this app's running tasks has that activity (or that package) at its base or top
     */
    public static boolean isInMemory(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the number of tasks returned.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        // A null list counts as not running.
        if (tasks == null) return false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (matches(task.baseActivity, name) || matches(task.topActivity, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String name) {
        // The name may match either the class or the package. A null component never matches.
        return component != null && (component.getClassName().equals(name) || component.getPackageName().equals(name));
    }
}
