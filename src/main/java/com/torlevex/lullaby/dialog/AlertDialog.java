/*
 * A non-cancelable, dimmed dialog that shows an HTML-formatted message from a string resource and
 * offers three controls. The image closes it. Each of the two buttons opens the main activity's
 * left drawer, starts the login or join3 flow through ActivityNavi with request code 4386, and
 * then dismisses. The buttons reach the activity through mMainFragment, which only the fragment
 * constructor sets.
 */
package com.torlevex.lullaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.MainActivity;
import com.torlevex.lullaby.ui.fragment.MainFragment;

public class AlertDialog extends Dialog implements View.OnClickListener {

	private ImageView		mIvNegative		= null;
	private Button			mBtnNegative	= null;
	private Button			mBtnPositive	= null;
	private Context			mContext		= null;
	private LayoutInflater	mInflater;

	private MainFragment	mMainFragment	= null;
	private TextView		mTvMsg;

	/**
	 * This constructor leaves mMainFragment null, so only the close image works without a later
	 * fragment.
	 */
	public AlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window attributes and dims what lies behind to 70
		// percent.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		
		// The back key and outside touches do not dismiss the dialog, so it closes only through
		// one of the three controls.
		setCancelable(false);
		
		setContentView(R.layout.dialog_lullaby_alert);
		
		String str = mContext.getResources().getString(R.string.str_pop_download_text_4);
		mTvMsg = (TextView)findViewById(R.id.tv_msg);
		// fromHtml renders the markup kept in the string resource, so the text can carry
		// formatting.
		mTvMsg.setText(Html.fromHtml(str));
		
		mIvNegative = (ImageView)findViewById(R.id.ivNegative);
		mBtnNegative = (Button)findViewById(R.id.btnNegative);
		mBtnPositive = (Button)findViewById(R.id.btnPositive);
		
		mIvNegative.setOnClickListener(this);
		mBtnNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);
	}
	
	/**
	 * The fragment's activity must be a MainActivity, because both buttons cast it.
	 */
	public AlertDialog(Context context, MainFragment mainFragment) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mMainFragment = mainFragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivNegative:
			dismiss();
			break;
		case R.id.btnNegative:
			((MainActivity)mMainFragment.getActivity()).openLeftDrawer();
			// Both buttons pass the same request code, 4386; they differ only in calling login or
			// join3.
			ActivityNavi.getInstance().login((MainActivity)mMainFragment.getActivity(), 4386);
			dismiss();
			break;
		case R.id.btnPositive:
			((MainActivity)mMainFragment.getActivity()).openLeftDrawer();
			ActivityNavi.getInstance().join3((MainActivity)mMainFragment.getActivity(), 4386);
			dismiss();
			break;
		}
	}
}
