/*
 * Builds a dimmed dialog with a title, a message and up to two buttons from values kept by the
 * setters, which onCreate copies into the views of dialog_alert_common. The framework runs
 * onCreate once, on the first show, so the setters must be called before that; later calls change
 * only the fields. Button backgrounds are picked from the host app's package name, and every
 * TextView under the window gets one static sans-serif typeface. A click dismisses the dialog,
 * then calls the listener kept in the clicked button's tag.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;

public class AlertDialogCommon extends Dialog implements android.view.View.OnClickListener {

	private TextView mTvTitle;
	private TextView mTvMsg;
	private Button mBtnNegative;
	private Button mBtnPositive;
	private Context mContext = null;

	/**
	 * A text id below zero means no button: onCreate hides such a button, and hides areaBottom
	 * when both are unset.
	 */
	private int mBtnTextIdPosi = -1;
	private int mBtnTextIdNega = -1;
	/**
	 * -1 keeps the layout's background. Values set through setmBtnBackIdPosi/Nega survive onCreate
	 * only for the vaccination package or an unlisted one; the other listed packages overwrite
	 * them.
	 */
	private int mBtnBackIdPosi	= -1;
	private int mBtnBackIdNega	= -1;

	/**
	 * Stored into each button's tag in onCreate and read back from the tag in onClick; a null
	 * listener means a click only dismisses.
	 */
	private DialogInterface.OnClickListener mOnClickListenerPosi = null;
	private DialogInterface.OnClickListener mOnClickListenerNega = null;

	private String mTitle = "";
	private String mMsg = "";
	public boolean  isMsgHtml = false;

	/**
	 * Static, so one typeface is shared by every instance; the first onCreate that finds it null
	 * fills it with SANS_SERIF.
	 */
	private static Typeface mTypeface = null;

	public AlertDialogCommon(Context context) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);

	}
	
	public AlertDialogCommon(Context context, int theme) {
		super(context, theme);
		mTvTitle = null;
		mTvMsg = null;
		mBtnNegative = null;
		mBtnPositive = null;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window's attributes as a whole, leaving the dim flag
		// with a 0.7 dim amount.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		
		setContentView(R.layout.dialog_alert_common);

		mTvTitle	= (TextView) findViewById(R.id.tvTitle);
		mTvMsg		= (TextView) findViewById(R.id.tvMsg);
		mBtnNegative= (Button) findViewById(R.id.btnNegative);
		mBtnPositive= (Button)findViewById(R.id.btnPositive);

		mBtnNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);

		// Button backgrounds depend on the host app's package; an unlisted package keeps -1 here,
		// and the layout's own button background is then left in place.
		String pkgName = MomsAndroidUtil.getAndroidAppPackageName(mContext);
		if(AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(pkgName)){
			mBtnBackIdPosi = R.drawable.selector_btn_pop_ok_noise;
			mBtnBackIdNega = R.drawable.selector_btn_pop_cancel_noise;
		}else if(AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(pkgName)){
			mBtnBackIdPosi = R.drawable.selector_btn_pop_ok_lullaby;
			mBtnBackIdNega = R.drawable.selector_btn_pop_cancel_lullaby;
		}else if(AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equals(pkgName)){
			// Only unset values are filled here, so after setmBtnBackIdPosi(x) this package keeps
			// x, whereas the branches above would replace it.
			if(mBtnBackIdPosi == -1)
				mBtnBackIdPosi = R.drawable.selector_btn_pop_ok_lullaby;
			if(mBtnBackIdNega == -1)
				mBtnBackIdNega = R.drawable.selector_btn_pop_cancel_lullaby;
		}else if(AppPackageNameConfig.PACKAGE_NAME_DDAY.equals(pkgName)){
			mBtnBackIdPosi = R.drawable.selector_btn_pop_ok_dday;
			mBtnBackIdNega = R.drawable.selector_btn_pop_cancel_dday;
		}

		// A null or empty title leaves whatever text the layout gives tvTitle.
		if(mTitle != null && !"".equals(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		
		if(isMsgHtml){
			mTvMsg.setText(Html.fromHtml(mMsg));
		}else{
			mTvMsg.setText(mMsg);
		}
		// Example: with only setPositiveButton called, mBtnTextIdNega stays -1, so the positive
		// button shows and the negative is GONE; with neither called the whole bottom area goes.
		if((mBtnTextIdPosi < 0) && (mBtnTextIdNega < 0)) {
			findViewById(R.id.areaBottom).setVisibility(View.GONE);
		}else{
			if(mBtnTextIdPosi >= 0) {
				mBtnPositive.setText(mContext.getString(mBtnTextIdPosi));
				mBtnPositive.setTag(mOnClickListenerPosi);
				mBtnPositive.setVisibility(View.VISIBLE);
				if(mBtnBackIdPosi != -1)
					mBtnPositive.setBackgroundResource(mBtnBackIdPosi);
			}else{
				mBtnPositive.setVisibility(View.GONE);
			}
			
			if(mBtnTextIdNega >= 0) {
				mBtnNegative.setText(mContext.getString(mBtnTextIdNega));
				mBtnNegative.setTag(mOnClickListenerNega);
				mBtnNegative.setVisibility(View.VISIBLE);
				if(mBtnBackIdNega != -1)
					mBtnNegative.setBackgroundResource(mBtnBackIdNega);
			}else{
				mBtnNegative.setVisibility(View.GONE);
			}
		}

		if(mTypeface == null) {
			mTypeface = Typeface.SANS_SERIF;
		}
		// Starts from the decor view after setContentView, so the inflated layout is reached;
		// Button extends TextView, so button labels change too.
		setGlobalFont(getWindow().getDecorView());

	}
	 // 모든 view들의 글꼴들을 변경하는 메서드
	private void setGlobalFont(View view)
    {
        // Walks the tree depth first and sets the typeface on each TextView child; the view passed
        // in is not changed itself, and a non-group view ends the recursion.
        if(view != null)
        {
			if( view instanceof ViewGroup)
			{
			    ViewGroup vg = (ViewGroup)view;
			    int vgCnt = vg.getChildCount();
			    for(int i = 0; i < vgCnt; i++)
				{
			        View v = vg.getChildAt(i);

			        if(v instanceof TextView)
					{
			            ((TextView) v).setTypeface(mTypeface);
			        }
			        setGlobalFont(v);
			    }
			}
        }
    }

	public void setPositiveButton(int resId, OnClickListener listener) {
		mBtnTextIdPosi = resId;
		mOnClickListenerPosi = listener;
	}
	
	public void setNegativeButton(int resId, OnClickListener listener) {
		mBtnTextIdNega = resId;
		mOnClickListenerNega = listener;
	}

	public void setIsMsgHtml(boolean isMsgHtml) {
		this.isMsgHtml = isMsgHtml;
	}

	public void setMessage(String msg) {
		mMsg = msg;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence); a String argument lands here and is only stored for
	 * onCreate.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, then passes the button's view id, not a DialogInterface BUTTON
		// constant, as the which argument.
		this.dismiss();

		if(v.getTag() != null) {
			((OnClickListener)v.getTag()).onClick(this, v.getId());
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	// getter/setter
	/////////////////////////////////////////////////////////////////////////
	public int getmBtnBackIdPosi() {
		return mBtnBackIdPosi;
	}

	public void setmBtnBackIdPosi(int mBtnBackIdPosi) {
		this.mBtnBackIdPosi = mBtnBackIdPosi;
	}

	public int getmBtnBackIdNega() {
		return mBtnBackIdNega;
	}

	public void setmBtnBackIdNega(int mBtnBackIdNega) {
		this.mBtnBackIdNega = mBtnBackIdNega;
	}
}
