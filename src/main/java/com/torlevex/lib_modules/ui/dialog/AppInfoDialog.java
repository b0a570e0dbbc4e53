/*
 * Shows an introduction of the host app, its installed version and the latest version reported by
 * a network request, with a close button and a button that opens the market page named by
 * setMarketLink. onCreate picks the text and button backgrounds by package name, shows the
 * installed version in both version fields and starts NetHttpTask. The task's result is forwarded
 * as a Message to MessageHandler, which replaces the new-version text and relabels the positive
 * button when the two versions differ.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.utils.lib_device_utils;

public class AppInfoDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView										mTvAppIntroduce;
	private TextView										mTvVerCurr;
	private TextView										mTvVerNew;

	private Button											mBtnNegative	= null;
	private Button											mBtnPositive	= null;

	private Context											mContext		= null;
	private MessageHandler 									mMessageHandler;
	
	private LayoutInflater									mInflater;
	private String											mVerCurr		= null;
	private String											mVerNew			= null;
	/**
	 * Package id appended to the market URI in onClick; it stays empty unless setMarketLink is
	 * called first.
	 */
	private String											mMarketLink		= "";

	private static Typeface mTypeface = null;
	
	public AppInfoDialog(Context context) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public AppInfoDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);

		setCancelable(true);
		// Handler() binds to the looper of the thread running onCreate, so handleMessage updates
		// the views on that thread.
		mMessageHandler = new MessageHandler();
		setContentView(R.layout.dialog_app_info);

		mTvAppIntroduce		= (TextView) findViewById(R.id.tvAppIntroduce);
		mTvVerCurr			= (TextView) findViewById(R.id.tv_ver_curr);
		mTvVerNew			= (TextView) findViewById(R.id.tv_ver_new);
		mBtnNegative		= (Button) findViewById(R.id.btnNegative);
		mBtnPositive		= (Button)findViewById(R.id.btnPositive);

		mBtnNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);

		// Unlike the first two checks, vaccination and dday compare ignoring case; an unlisted
		// package keeps the layout's text and backgrounds.
		String pkgName = MomsAndroidUtil.getAndroidAppPackageName(mContext);
		if(AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(pkgName)){
			String appIntroduce= mContext.getResources().getString(R.string.pop_appinfo_app_introduce_baby_sound);
			mTvAppIntroduce.setText(appIntroduce);
			
			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_pop_cancel_noise);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_pop_ok_noise);
	
		}else if(AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(pkgName)){
			String appIntroduce= mContext.getResources().getString(R.string.pop_appinfo_app_introduce_lullaby);
			mTvAppIntroduce.setText(appIntroduce);
			
			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_pop_cancel_lullaby);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_pop_ok_lullaby);
	
		}else if(AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equalsIgnoreCase(pkgName)){
			String appIntroduce= mContext.getResources().getString(R.string.pop_appinfo_app_introduce_vaccine);
			mTvAppIntroduce.setText(appIntroduce);
			
			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_vaccine_negative);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_vaccine_positive);
	
		}else if(AppPackageNameConfig.PACKAGE_NAME_DDAY.equalsIgnoreCase(pkgName)) {
			String appIntroduce= mContext.getResources().getString(R.string.pop_appinfo_app_introduce_dday);
			mTvAppIntroduce.setText(appIntroduce);

			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_dday_negative);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_dday_positive);
		}

		// 현재 버전 get
		mVerCurr = lib_device_utils.getAppVersionName(mContext);
		mTvVerCurr.setText(mVerCurr);
		// Both fields show the installed version until a reply arrives, so with no reply the new
		// version reads the same.
		mTvVerNew.setText(mVerCurr);

		// Starts with the common_star label; MessageHandler switches it to common_update only when
		// the reported version string differs.
		mBtnPositive.setText(mContext.getResources().getString(R.string.common_star));

		if(mTypeface == null)
			mTypeface = Typeface.SANS_SERIF;
		setGlobalFont(getWindow().getDecorView());
		// 최신 버전 조회 요청
		new NetHttpTask(mContext, new INetPost() {
			@Override
			public void onPostResult(Object object) throws Exception {
				// The result object is cast to Message and posted to mMessageHandler, so the task
				// has to deliver a Message here.
				mMessageHandler.sendMessage((Message)object);
			}
	
			// Errors are dropped; the new-version field keeps showing the installed version.
			@Override
			public void onPostError(Object object) throws Exception {
	
			}
		}, NetHttpTask.PROGRESS_TYPE_NONE).execute(new Integer[]{Integer.valueOf(3858)});
	}
	
	private void setGlobalFont(View view) {
		if(view != null) {
			if( view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)view;
				int vgCnt = vg.getChildCount();
				for(int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if(v instanceof TextView) {
						((TextView) v).setTypeface(mTypeface);
					}
					setGlobalFont(v);
				}
			}
		}
	}
	
	public  class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Only what codes 100 and 101 are handled; other codes, a null obj or an empty string
			// change nothing. Example: installed "1.2.0" and obj "1.3.0" shows 1.3.0 and relabels
			// the button; the test is exact string equality, so "1.2" against "1.2.0" also
			// relabels it.
			switch (msg.what){
			case 100:
			case 101:
				if(msg.obj != null && !"".equals(msg.obj)) {
					mVerNew = msg.obj.toString();
					mTvVerNew.setText(mVerNew);

					if(!mVerCurr.equals(mVerNew)) {
						mBtnPositive.setText(mContext.getResources().getString(R.string.common_update));
					}
				}
				break;
			}
		}
	}

	public void setMarketLink(String marketLink) {
		mMarketLink = marketLink;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btnNegative) {
			dismiss();
		} else if (viewId == R.id.btnPositive) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://details?id="+ mMarketLink));
			try {
				mContext.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links.
			}

			// Dismisses whether or not an activity was found for the market link.
			dismiss();
		}
	}
}
