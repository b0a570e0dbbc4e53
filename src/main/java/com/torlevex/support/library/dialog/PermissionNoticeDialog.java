/*
 * Shows a title-less, non-cancelable notice dialog whose image depends on substrings of the given
 * package name; closing is wired separately through the close-view setter.
 */
package com.torlevex.support.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.torlevex.support.library.R;

public class PermissionNoticeDialog extends Dialog{

    public PermissionNoticeDialog(@NonNull Context context, @NonNull String packageName) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press cannot dismiss it, so closing relies on the listener passed to
        // setOnCloseClickListener.
        setCancelable(false);
        setContentView(R.layout.dialog_permission_notice);

        // First match wins: a name containing both babysound and lullaby gets the babysound image.
        if (packageName.contains("babysound")) {
            findViewById(R.id.image).setBackgroundResource(R.drawable.app_pop22x);
        } else if (packageName.contains("lullaby")) {
            findViewById(R.id.image).setBackgroundResource(R.drawable.app_pop32x);
        } else if (packageName.contains("dday")) {
            findViewById(R.id.image).setBackgroundResource(R.drawable.app_pop52x);
        } else if (packageName.contains("babymanager")) {
            findViewById(R.id.image).setBackgroundResource(R.drawable.app_pop62x);
        } else {
            // Names matching none of the four substrings get this default image.
            findViewById(R.id.image).setBackgroundResource(R.drawable.app_pop42x);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        findViewById(R.id.close).setOnClickListener(listener);
    }
}
