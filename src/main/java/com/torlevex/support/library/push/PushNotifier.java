/*
 * Hands an incoming push Intent to the shared PushMessageSolver singleton and picks a notification
 * builder for it. Creating the object does all the work: the solver is cleared, loaded from the
 * intent and checked for a pop-up. Its TYPE value then selects one of eleven builder methods, each
 * given PushNotificationActivity as the activity class.
 */
package com.torlevex.support.library.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

class PushNotifier {

    /**
     * All processing happens inside the constructor, so creating an instance is the whole call and
     * the reference need not be kept.
     */
    PushNotifier(Context context, Intent intent) {
        run(context, intent);
    }

    private void run(Context context, Intent intent) {
        // These three calls keep this order: clear runs before getNotiData so the singleton starts
        // from a reset state, and TYPE is read only after both calls have run with the same
        // intent.
        PushMessageSolver.getInstance(context).clear();
        PushMessageSolver.getInstance(context).getNotiData(context, intent);
        PushMessageSolver.getInstance(context).isPopUp(context, intent);

        // On API 17 and above TYPE chooses the builder; below it every message uses
        // oldNotification whatever TYPE holds.
        if (Build.VERSION.SDK_INT >= 17) {
            // TYPE goes through Integer.valueOf and is unboxed for the switch. A value outside 1
            // to 11 matches no case, so no builder runs; for example, TYPE 3 calls
            // notificationWithBigPicture.
            switch (Integer.valueOf(PushMessageSolver.getInstance(context).TYPE)) {
                case 1:
                    PushMessageSolver.getInstance(context).oldNotification(context,
                            intent, PushNotificationActivity.class);
                    break;
                case 2:
                    PushMessageSolver.getInstance(context).notificationWithOPenBigPicture(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 3:
                    PushMessageSolver.getInstance(context).notificationWithBigPicture(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 4:
                    PushMessageSolver.getInstance(context).notificationWithOpenBigPictureIconChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 5:
                    PushMessageSolver.getInstance(context).notificationWithBigPictureIconChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 6:
                    PushMessageSolver.getInstance(context).notificationCustomBasicColorChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 7:
                    PushMessageSolver.getInstance(context).notificationCustomBigBanner(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 8:
                    PushMessageSolver.getInstance(context).notificationCustomBasicWithIConColorChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 9:
                    PushMessageSolver.getInstance(context).notificationCustomBasicColorimageBackChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 10:
                    PushMessageSolver.getInstance(context).notificationCustomBasicWithIConColorimageBackChange(
                            context, intent, PushNotificationActivity.class);
                    break;
                case 11:
                    PushMessageSolver.getInstance(context).notificationWithBigText(
                            context, intent, PushNotificationActivity.class);
                    break;
            }
        } else {
            // Older devices get the same builder that case 1 uses.
            PushMessageSolver.getInstance(context).oldNotification(context,
                    intent, PushNotificationActivity.class);
        }
    }
}
