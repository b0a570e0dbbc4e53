/*
 * Shows a review prompt whose title, five message lines and button backgrounds are chosen by the
 * running app's package name. A click on btnNegative opens the store page for the id given to
 * setMarketLink, stores a preference flag, dismisses and reports 0 to the callback. A click on
 * btnPositive dismisses and reports 1. setMarketLink and setCallback take effect only if called
 * before the buttons are clicked. After the texts are set, one static typeface is applied to every
 * TextView in the window's view tree.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.PreferenceWrapper;

public class ReviewDialog extends Dialog implements View.OnClickListener {

    /**
     * Found in onCreate, so they are null until the dialog has been created.
     */
    private Button mBtnNegative = null;
    private Button mBtnPositive = null;
    /**
     * Used for resource lookups, for starting the store activity and for writing the preference
     * flag.
     */
    private Context mContext = null;

    private LayoutInflater mInflater;
    /**
     * Appended after "id=" in the store URI; the empty default gives a URI with no id.
     */
    private String mMarketLink = "";

    /**
     * Null means clicks only dismiss and no one is notified.
     */
    private DialogInterface.OnClickListener mOnClickListener = null;

    /**
     * Static, so one typeface is shared by every instance; it is filled in on the first onCreate.
     */
    private static Typeface mTypeface;

    private TextView tvTitle;
    private TextView tv_msg1;
    private TextView tv_msg2;
    private TextView tv_msg3;
    private TextView tv_msg4;
    private TextView tv_msg5;
    private LinearLayout mLL_Star;

    /**
     * The translucent theme without a title lets the dimmed screen behind show through the dialog.
     */
    public ReviewDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public ReviewDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setMarketLink(String mMarketLink) {
        this.mMarketLink = mMarketLink;
    }

    public void setCallback(DialogInterface.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces all window attributes, so only the dim flag and a 0.7 dim
        // amount (70% darkening) are set, and the rest take the defaults of a new object.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        // Cancelling with the back key closes the dialog without the callback, since only onClick
        // calls mOnClickListener.
        setCancelable(true);
        setContentView(R.layout.dialog_review);

        // Lookups must follow setContentView, or they return null and the listener calls fail.
        mBtnNegative = (Button) findViewById(R.id.btnNegative);
        mBtnPositive = (Button) findViewById(R.id.btnPositive);

        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
        tv_msg3 = (TextView) findViewById(R.id.tv_msg3);
        tv_msg4 = (TextView) findViewById(R.id.tv_msg4);
        tv_msg5 = (TextView) findViewById(R.id.tv_msg5);

        // If the package matches none of the branches, the layout's own texts and backgrounds stay
        // as they are.
        final String pkg = MomsAndroidUtil.getAndroidAppPackageName(mContext);
        if (AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(pkg)) {//태교 및 수면유도 음악
            tvTitle.setText(mContext.getResources().getString(R.string.pop_review_baby_sound_title));
            mBtnNegative.setBackgroundResource(R.drawable.selector_btn_pop_ok_noise);
            mBtnPositive.setBackgroundResource(R.drawable.selector_btn_pop_cancel_noise);
            tv_msg1.setText(mContext.getResources().getString(R.string.pop_review_white_noise_msg1));
            tv_msg2.setText(mContext.getResources().getString(R.string.pop_review_white_noise_msg2));
            tv_msg3.setText(mContext.getResources().getString(R.string.pop_review_white_noise_msg3));
            tv_msg4.setText(mContext.getResources().getString(R.string.pop_review_white_noise_msg4));
            tv_msg5.setText(mContext.getResources().getString(R.string.pop_review_white_noise_msg5));
        }
        else if (AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(pkg)) {//자장가
            tvTitle.setText(mContext.getResources().getString(R.string.pop_review_lullaby_title));
            mBtnNegative.setBackgroundResource(R.drawable.selector_btn_pop_ok_lullaby);
            mBtnPositive.setBackgroundResource(R.drawable.selector_btn_pop_cancel_lullaby);
            tv_msg1.setText(mContext.getResources().getString(R.string.pop_review_lullaby_noise_msg1));
            tv_msg2.setText(mContext.getResources().getString(R.string.pop_review_lullaby_noise_msg2));
            tv_msg3.setText(mContext.getResources().getString(R.string.pop_review_lullaby_noise_msg3));
            tv_msg4.setText(mContext.getResources().getString(R.string.pop_review_lullaby_noise_msg4));
            tv_msg5.setText(mContext.getResources().getString(R.string.pop_review_lullaby_noise_msg5));
        }
        else if (AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equals(pkg)) {//국가예방접종 가이드
            // The extra line is made visible only in this branch and gets its own text.
            TextView hiddfen = (TextView) findViewById(R.id.tv_msg_hidden);
            hiddfen.setVisibility(View.VISIBLE);
            // The title reuses the lullaby title string.
            tvTitle.setText(mContext.getResources().getString(R.string.pop_review_lullaby_title));
            mBtnNegative.setBackgroundResource(R.drawable.selector_btn_vaccine_positive);
            mBtnPositive.setBackgroundResource(R.drawable.selector_btn_vaccine_negative);

            tv_msg1.setText(mContext.getResources().getString(R.string.pop_review_vaccine_msg1));
            tv_msg2.setText(mContext.getResources().getString(R.string.pop_review_vaccine_msg2));
            hiddfen.setText(mContext.getResources().getString(R.string.pop_review_vaccine_hiddne));
            tv_msg3.setText(mContext.getResources().getString(R.string.pop_review_vaccine_msg3));
            tv_msg4.setText(mContext.getResources().getString(R.string.pop_review_vaccine_msg4));
            tv_msg5.setText(mContext.getResources().getString(R.string.pop_review_vaccine_msg5));
        }
        else if (AppPackageNameConfig.PACKAGE_NAME_DDAY.equals(pkg)) {//디데이 날짜 세기
            // The title reuses the lullaby title string here as well.
            tvTitle.setText(mContext.getResources().getString(R.string.pop_review_lullaby_title));
            mBtnNegative.setBackgroundResource(R.drawable.selector_btn_dday_positive);
            mBtnPositive.setBackgroundResource(R.drawable.selector_btn_dday_negative);

            tv_msg1.setText(mContext.getResources().getString(R.string.pop_review_dday_msg1));
            tv_msg2.setText(mContext.getResources().getString(R.string.pop_review_dday_msg2));
            tv_msg3.setText(mContext.getResources().getString(R.string.pop_review_dday_msg3));
            tv_msg4.setText(mContext.getResources().getString(R.string.pop_review_dday_msg4));
            tv_msg5.setText(mContext.getResources().getString(R.string.pop_review_dday_msg5));
        }

        // Filled in lazily, so the first dialog shown sets it for all later ones.
        if (null == mTypeface) {
            mTypeface = Typeface.SANS_SERIF;
        }
        // Starting from the decor view reaches every view in the window, including the buttons,
        // which are TextViews.
        setGlobalFont(getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first; each child that is a TextView gets mTypeface, and then the walk
     * recurses into it. The root view itself is never restyled, and a view that is not a ViewGroup
     * ends the walk.
     */
    private void setGlobalFont(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i = 0; i < vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(mTypeface);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNegative) {
            // Opening the store comes before saving the flag and dismissing; if no activity can
            // handle the market scheme, the store is not opened but the next steps still run.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + mMarketLink));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            // The flag is written even when the store could not be opened.
            PreferenceWrapper.putBoolean(mContext, "pf_key_id_review_click", true);
            dismiss();

            // Dismissing first means the callback sees the dialog already closed; which is 0 on
            // this path and 1 on the other.
            if (null != mOnClickListener)
                mOnClickListener.onClick(this, 0);
        } else if (id == R.id.btnPositive) {
            dismiss();
            if (null != mOnClickListener)
                mOnClickListener.onClick(this, 1);
        }
    }
}
