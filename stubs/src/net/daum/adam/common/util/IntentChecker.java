// Stand-in for the Daum Ad@m ad SDK class: whether an activity takes the intent.
package net.daum.adam.common.util;

import android.content.Context;
import android.content.Intent;

public class IntentChecker {
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
