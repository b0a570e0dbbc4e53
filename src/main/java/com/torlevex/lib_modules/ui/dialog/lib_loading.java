/*
 * Provides a loading dialog without a title that shows either a progress wheel or a message line,
 * chosen by the constructor. The two default-layout constructors use the NewDialog style; the
 * third uses the plain dialog theme with a layout the caller gives. setMsg writes to tv_msg, and
 * f_init separately builds and shows a platform ProgressDialog.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;

public class lib_loading extends Dialog {

    public lib_loading(Context context) {
        super(context, R.style.NewDialog);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_circle);
    }

    public lib_loading(Context context, boolean initText) {
        super(context, R.style.NewDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_circle);
        // true hides the wheel and shows the tv_msg line in its place, so setMsg has something
        // visible to fill.
        if (initText) {
            ProgressWheel pw = (ProgressWheel) findViewById(R.id.progress_wheel);
            pw.setVisibility(View.GONE);

            TextView tv = (TextView) findViewById(R.id.tv_msg);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The given layout must contain tv_msg if setMsg will be called.
     */
    public lib_loading(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    /**
     * Returns the dialog that ProgressDialog.show creates (empty title, "Loading...",
     * indeterminate, cancelable). The first instance, with its content view, is what is returned
     * only when show throws.
     */
    public ProgressDialog f_init(Context p_context) {

        ProgressDialog progress = new ProgressDialog(p_context);
        try {

            progress.setContentView(new ProgressWheel(p_context));
            progress = ProgressDialog.show(p_context, "", "Loading...", true,
                                           true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return progress;
    }

    public void setMsg(String p_msg) {
        TextView tv = (TextView) findViewById(R.id.tv_msg);
        tv.setText(p_msg);
    }

}
