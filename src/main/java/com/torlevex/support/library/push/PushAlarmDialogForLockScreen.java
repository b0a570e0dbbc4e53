/*
 * Push alarm dialog variant that, before its content view is set, lets the window show over the
 * lock screen, wake the screen and drop the title bar.
 */
package com.torlevex.support.library.push;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class PushAlarmDialogForLockScreen extends PushCommonAlarmDialog {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActionbeforSetContentView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);                      
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	}
}
