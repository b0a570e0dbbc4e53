// Stand-in for the Daum Ad@m ad SDK class: the device's system features, one a line.
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.content.pm.FeatureInfo;

public class DeviceFeatures {
    public static String collect(Context context) {
        StringBuilder features = new StringBuilder();
        FeatureInfo[] available = context.getPackageManager().getSystemAvailableFeatures();
        if (available != null) {
            for (FeatureInfo feature : available) features.append(feature.name).append('\n');
        }
        return features.toString();
    }
}
