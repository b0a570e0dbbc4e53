/*
 * Shows a modal alert, built on AlertDialogCommon, from a title, a message, up to two buttons and
 * their listeners. Each short overload fills in defaults and forwards to one of the two long alert
 * methods. By default the title is the common_noti string, the confirm button is common_conform,
 * and a button id of -1 leaves that button out. The long methods set up the dialog, make it
 * non-cancelable, and show it on the UI thread when the context is an Activity.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.torlevex.lib_commmodules.R;

public class DpUtil {

    /**
     * Gives a single confirm button with no listener.
     */
    public static void alert(Context context, String sMsg) {
        alert(context, context.getResources().getString(R.string.common_noti), sMsg, false, R.string.common_conform, null);
    }
    public static void alert(Context context, String sMsg, int nBtnYesId) {
        alert(context, context.getResources().getString(R.string.common_noti), sMsg, false, nBtnYesId, null);
    }
    public static void alert(Context context, String sMsg, DialogInterface.OnClickListener listener) {
        // Passes -1 as the negative id, so only the confirm button appears and the given listener
        // handles it.
        alert(context, context.getResources().getString(R.string.common_noti), sMsg, false, R.string.common_conform, -1, listener, null);
    }
    public static void alert(Context context, String sTitle, String sMsg, int nBtnYesId) {
        alert(context, sTitle, sMsg, false, nBtnYesId, null);
    }
    public static void alert(Context context, String sTitle, String sMsg, boolean htmltext, int nBtnYesId) {
        alert(context, sTitle, sMsg, htmltext, nBtnYesId, null);
    }
    public static void alert(Context context, String sTitle, String sMsg, boolean htmltext, int nBtnYesId, final DialogInterface.OnClickListener listener) {
        alert(context, sTitle, sMsg, htmltext, nBtnYesId, -1, listener, null);
    }
    public static void alert(Context context, String sMsg, int nBtnYesId, int nBtnNoId, android.content.DialogInterface.OnClickListener yellistener, android.content.DialogInterface.OnClickListener nolistener) {
        alert(context, context.getResources().getString(R.string.common_noti), sMsg, false, nBtnYesId, nBtnNoId, yellistener, nolistener);
    }
    public static void alert(Context context, String sMsg, android.content.DialogInterface.OnClickListener yellistener, android.content.DialogInterface.OnClickListener nolistener) {
        // Gives two buttons with fixed labels, confirm and exit, each with its own listener.
        alert(context, context.getResources().getString(R.string.common_noti), sMsg, false, R.string.common_conform, R.string.common_exit, yellistener, nolistener);
    }
    /**
     * Any negative button id skips that button: for example, nBtnYesId 5 with nBtnNoId -1 gives
     * one button. A null or empty title is replaced with common_noti, so every alert gets a title.
     */
    public static void alert(Context context, String sTitle, String sMsg, boolean htmltext, int nBtnYesId, int nBtnNoId, android.content.DialogInterface.OnClickListener yellistener, android.content.DialogInterface.OnClickListener nolistener) {
        final AlertDialogCommon dialog = new AlertDialogCommon(context);
        if(nBtnYesId >= 0) {
            dialog.setPositiveButton(nBtnYesId, yellistener);
        }

        if(nBtnNoId >= 0) {
            dialog.setNegativeButton(nBtnNoId, nolistener);
        }

        if(sTitle == null || "".equals(sTitle)) {
            sTitle = context.getResources().getString(R.string.common_noti);
        }

        dialog.setIsMsgHtml(htmltext);

        dialog.setTitle(sTitle);
        dialog.setMessage(sMsg);
        // The dialog is non-cancelable, so the back key and taps outside do not close it; only a
        // button can.
        dialog.setCancelable(false);

        // Posting through runOnUiThread lets callers on worker threads use this method. With a
        // non-Activity context, the dialog is shown directly on the calling thread.
        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        } else {
            dialog.show();
        }
    }

    /**
     * Works like the method above, but also passes nBtnYesBackId and nBtnNoBackId to
     * setmBtnBackIdPosi and setmBtnBackIdNega before the title and message are set.
     */
    public static void alert(Context context, String sTitle, String sMsg, boolean htmltext, int nBtnYesId, int nBtnNoId, int nBtnYesBackId, int nBtnNoBackId, android.content.DialogInterface.OnClickListener yellistener, android.content.DialogInterface.OnClickListener nolistener) {
        final AlertDialogCommon dialog = new AlertDialogCommon(context);
        if(nBtnYesId >= 0) {
            dialog.setPositiveButton(nBtnYesId, yellistener);
        }

        if(nBtnNoId >= 0) {
            dialog.setNegativeButton(nBtnNoId, nolistener);
        }

        dialog.setmBtnBackIdPosi(nBtnYesBackId);
        dialog.setmBtnBackIdNega(nBtnNoBackId);

        if(sTitle == null || "".equals(sTitle)) {
            sTitle = context.getResources().getString(R.string.common_noti);
        }

        dialog.setIsMsgHtml(htmltext);

        dialog.setTitle(sTitle);
        dialog.setMessage(sMsg);
        dialog.setCancelable(false);

        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        } else {
            dialog.show();
        }
    }
}
