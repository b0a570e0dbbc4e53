/*
 * Non-cancelable dimmed dialog built from dialog_comm_alert, holding a title, a message, an image
 * and a button. Its views are looked up only in onCreate, which the framework runs on the first
 * show, so setTitle and setMessage must be called after show.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;

public class CommAlertDialog extends Dialog implements View.OnClickListener {
	
	private TextView mTvTitle;
	private TextView mTvMsg;
	private ImageView mIvNegative;
	private Button mBtnPositive;
	private Context mContext 				= null;

	private LayoutInflater mInflater;
	
	public CommAlertDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);

		// The back key and outside touches do not dismiss it.
		setCancelable(false);
		setContentView(R.layout.dialog_comm_alert);

		mTvTitle		= (TextView) findViewById(R.id.tvTitle);
		mTvMsg			= (TextView) findViewById(R.id.tv_msg);
		mIvNegative	= (ImageView) findViewById(R.id.ivNegative);
		mBtnPositive	= (Button)findViewById(R.id.btnPositive);
	}
	
	/**
	 * Needs onCreate to have run, since mTvTitle is assigned there.
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}
	
	public void setMessage(String msg) {
		mTvMsg.setText(msg);
	}

	@Override
	public void onClick(View v) {
		
	}

}
