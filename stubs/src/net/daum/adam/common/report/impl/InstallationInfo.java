// Stand-in for the Daum Ad@m ad SDK class: an id made once per installation and kept in preferences.
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstallationInfo {
    public static String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adam_installation", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
