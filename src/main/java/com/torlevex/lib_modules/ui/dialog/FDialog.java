/*
 * A popup window that passes its context, layout view and animation resource id straight to
 * CPopupWindow.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.content.Context;
import android.view.View;

public class FDialog extends CPopupWindow {

    public FDialog(Context context, View layout, int dialogAnimRsId) {
            super(context, layout, dialogAnimRsId);
    }
}
