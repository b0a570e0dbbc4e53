/*
 * Borderless, transparent, undimmed dialog holding one number progress bar, kept as a single live
 * instance. create dismisses any earlier instance through destroy before making a new one.
 * updateProgress sets the bar, and showWithFade shows the dialog with the toast window animation.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.torlevex.lib_commmodules.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class ProgressDownloadDialog extends Dialog {
    private Context mContext;

    /**
     * Static and reassigned by each constructor, so calling updateProgress on any instance moves
     * the bar of the most recently constructed dialog.
     */
    private static NumberProgressBar mNumberProgress;
    private static ProgressDownloadDialog mInst;

    public static ProgressDownloadDialog create(Context context) {
        if (mInst != null) {
            destroy();
        }
        mInst = new ProgressDownloadDialog(context);
        return mInst;
    }

    public ProgressDownloadDialog(Context context) {
        super(context);
        mContext = context;
        // Window features must be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_progress_download);
        mNumberProgress = (NumberProgressBar)findViewById(R.id.progress_number);
        mNumberProgress.setProgressTextColor(Color.WHITE);
        mNumberProgress.setReachedBarColor(Color.RED);
        updateProgress(0);
    }

    public void showWithFade() {
        Window window = getWindow();

        window.setWindowAnimations(android.R.style.Animation_Toast);

        show();
    }

    public void updateProgress(int curProgress) {
        mNumberProgress.setProgress(curProgress);
    }

    /**
     * Does nothing when no instance is held; otherwise it dismisses that instance and clears the
     * reference, so the next create starts fresh.
     */
    public static void destroy() {
        if (mInst != null) {
            mInst.dismiss();
            mInst = null;
        }
    }
}
