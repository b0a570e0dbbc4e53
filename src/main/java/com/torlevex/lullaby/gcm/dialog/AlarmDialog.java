/*
 * Popup alert dialog that keeps CommonAlarmDialog's behaviour and adds no window setup before the
 * content view.
 */
package com.torlevex.lullaby.gcm.dialog;

import android.os.Bundle;

/**
 * <pre>
 * 알림 Popup Dialog Activity.
 *
 * </pre>
 */
public class AlarmDialog extends CommonAlarmDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActionbeforSetContentView() {
    }
}
