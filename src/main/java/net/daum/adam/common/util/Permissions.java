/*
 * Checks runtime permission grants for the calling process. requirePermission also tells the
 * developer about a missing permission, but only when DebugConfig has debugging enabled.
 */
package net.daum.adam.common.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import net.daum.adam.common.DebugConfig;

public final class Permissions {
    private Permissions() {
    }

    public static boolean requirePermission(Context context, String permission) {
        if (hasPermission(context, permission)) {
            return true;
        }

        // The message is only shown in debug mode, but false is returned either way when the
        // permission is missing.
        boolean debugEnabled = DebugConfig.getInstance().isDebugEnabled();
        String message = "Library requires permission " + permission + "\nPlease add a \"uses-permission\" element in the " + "\"AndroidManifest.xml\" />";

        if (debugEnabled) {
            // An Application context gets a Toast. Any other context gets an AlertDialog built on
            // that context.
            if (context instanceof Application) {
                //Toast 띄운다
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Error");
                builder.setMessage(message);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
