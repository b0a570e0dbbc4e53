/*
 * Callback pair letting a caller react when a dialog starts and finishes.
 */
package com.torlevex.support.library.dialog;

public interface OnDialogStatusListener {
    public void onStart();
    public void onFinish();
}
