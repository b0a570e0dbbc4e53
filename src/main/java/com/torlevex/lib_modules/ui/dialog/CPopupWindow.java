/*
 * Popup window whose content is inflated from a layout resource, sized to wrap that content and
 * closed by touches outside it.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CPopupWindow extends PopupWindow {
	
	private View anchorView;
	private Context mContext;
	private View popupView;
	
	public CPopupWindow(Context context, View anchorView, int resourceId) {
		super(anchorView);
		
		this.mContext = context;
		this.anchorView = anchorView;
		

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(resourceId, null);
		// Measuring with an unspecified spec gives the content a measured width and height before
		// the popup is ever shown.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		setContentView(popupView);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		setTouchable(true);
		setOutsideTouchable(true);
		// Outside-touch dismissal relies on a background drawable being set.
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void show() {
		
	}
	
	
}
