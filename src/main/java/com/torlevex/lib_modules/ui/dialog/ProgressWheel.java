package com.torlevex.lib_modules.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 로딩 중 표시용 원형 프로그레스 (dialog_exit, dialog_progress_circle, 왼쪽 메뉴)
 */
public class ProgressWheel extends ProgressBar {

	public ProgressWheel(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is set after super has read the attributes, so it overrides an
		// indeterminate="false" in layout XML.
		setIndeterminate(true);
	}
}
