/*
 * Shows simple one-button AlertDialog messages, from either a string or a string resource id. The
 * f_dialog_msg pair skip a null context and swallow any Throwable raised while building or
 * showing. The static alert pair have no such guard, so failures reach the caller; f_alert shows a
 * fixed text with OK and Cancel.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class lib_dialog {
    /**
     * A null context shows nothing; errors thrown by the builder or by show are dropped silently.
     */
    public void f_dialog_msg(Context p_context, String p_msg) {
        try {
            if (p_context != null) {
                new AlertDialog.Builder(p_context)
                    .setMessage(p_msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            }
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * p_id is a string resource id for the message.
     */
    public void f_dialog_msg(Context p_context, int p_id) {
        try {
            if (p_context != null) {
                new AlertDialog.Builder(p_context)
                    .setMessage(p_id)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            }
        } catch (Throwable e) {
            ;
        }

    }

    /**
     * Both buttons only close the dialog, since the OK listener does nothing and Cancel has none.
     */
    void f_alert(Context p_context) {
        new AlertDialog.Builder(p_context).setMessage("message")
            .setPositiveButton(android.R.string.ok,
                               new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                   }
                               })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Has no null check or catch, so a bad context or window state throws to the caller.
     */
    public static void alert(Context context, int message_res_id) {
        new AlertDialog.Builder(context)
            .setMessage(message_res_id)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * listener runs when OK is pressed; a null listener just closes the dialog.
     */
    public static void alert(Context context,
                             int message_res_id,
                             DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
            .setMessage(message_res_id)
            .setPositiveButton(android.R.string.ok, listener)
            .show();
    }

}
