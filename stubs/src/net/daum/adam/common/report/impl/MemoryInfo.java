// Stand-in for the Daum Ad@m ad SDK class: total and available bytes of internal storage.
package net.daum.adam.common.report.impl;

import android.os.Environment;

public class MemoryInfo {
    public static long getTotalSize() {
        return Environment.getDataDirectory().getTotalSpace();
    }

    public static long getAvailableSize() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
