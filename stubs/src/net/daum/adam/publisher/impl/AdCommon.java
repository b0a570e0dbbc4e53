// Stand-in for the Daum Ad@m ad SDK class: debug logging, and no ad cache.
package net.daum.adam.publisher.impl;

import android.util.Log;

public class AdCommon {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static boolean isUseAdCache() {
        return false;
    }
}
