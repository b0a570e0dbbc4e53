/*
 * Turns an incoming push intent into a status bar notification through the shared
 * ExtensionNotification singleton. The constructor does all the work: it clears the singleton,
 * fills it with parcer, calls isPopUp, and then picks a notification builder. When
 * requestApiVersionCheck(17) holds, the numeric TYPE code 1 to 11 selects a styled builder.
 * Otherwise oldNotification is used. Every builder is given Activity_Gcm_Notification as the
 * activity to open on tap.
 */
package com.torlevex.lullaby.gcm;

import android.content.Context;
import android.content.Intent;

import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lullaby.gcm.dialog.Activity_Gcm_Notification;

/**
 * Android notification service.
 */
public class lib_notification {

    /**
     * Create a new notification Handler.
     *
     * @param mContext The current ApplicationContext.
     * @param intent   The incoming notification.
     */
    public lib_notification(Context mContext, Intent intent) {
        f_add_notification_statusbar(mContext, intent);
    }

    private void f_add_notification_statusbar(Context context, Intent intent) {
        // The singleton is shared across pushes, so it is cleared, then filled by parcer, and only
        // then read for TYPE below; reordering these calls would read stale or empty fields.
        ExtensionNotification.getInstance().clear();
        ExtensionNotification.getInstance().parcer(context, intent);
        ExtensionNotification.getInstance().isPopUp(context, intent, Activity_Gcm_Notification.class);

        if (lib_util.requestApiVersionCheck(17)) {
            // A null or empty TYPE posts no notification on this branch.
            if (ExtensionNotification.getInstance().TYPE != null && !ExtensionNotification.getInstance().TYPE.equals("")) {
                // The notification style is chosen by the numeric TYPE code
                switch (Integer.valueOf(ExtensionNotification.getInstance().TYPE)) {
                    case 1:
                        ExtensionNotification.getInstance().oldNotification(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 2:
                        ExtensionNotification.getInstance().notificationWithOPenBigPicture(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 3:
                        ExtensionNotification.getInstance().notificationWithBigPicture(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 4:
                        ExtensionNotification.getInstance().notificationWithOpenBigPictureIconChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 5:
                        ExtensionNotification.getInstance().notificationWithBigPictureIconChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 6:
                        ExtensionNotification.getInstance().notificationCustomBasicColorChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 7:
                        ExtensionNotification.getInstance().notificationCustomBigBanner(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 8:
                        ExtensionNotification.getInstance().notificationCustomBasicWithIConColorChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 9:
                        ExtensionNotification.getInstance().notificationCustomBasicColorimageBackChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 10:
                        ExtensionNotification.getInstance().notificationCustomBasicWithIConColorimageBackChange(context, intent, Activity_Gcm_Notification.class);
                        break;
                    case 11:
                        ExtensionNotification.getInstance().notificationWithBigText(context, intent, Activity_Gcm_Notification.class);
                        break;
                }
            }
        } else {
            // When the version check fails, the plain style is used no matter what TYPE holds.
            ExtensionNotification.getInstance().oldNotification(context, intent, Activity_Gcm_Notification.class);
        }
    }

}
