/*
 * Push alarm dialog variant that leaves the window unchanged before the content view is set.
 */
package com.torlevex.support.library.push;

import android.os.Bundle;

public class PushAlarmDialog extends PushCommonAlarmDialog {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActionbeforSetContentView() {
		
	}

}
