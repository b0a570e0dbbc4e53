/*
 * Builds the exit popup from the dialog data in the launching intent. Each banner becomes a
 * full-width image view, tagged with its banner so one click handler can tell banners from the two
 * buttons, and each banner also sends its own impression request as it is added. The exit button
 * finishes with RESULT_OK, cancel finishes without setting a result, and a banner tap opens that
 * banner's URL.
 */
package com.torlevex.lib_modules.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.exLib.imageloader.lib_imageloader_configuration;
import com.torlevex.lib_modules.exLib.imageloader.lib_set;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.ui.dialog.Data_specialDialog_V2;
import com.torlevex.lib_modules.ui.dialog.Data_specialDialog_V2_Banner;
import com.torlevex.lib_modules.utils.lib_web_link;

/**
 * 종료 팝업 (BaseActivity 가 request 400 으로 띄운다)
 * "special_dailog_data" 의 배너 목록을 보여주고, 종료 버튼은 RESULT_OK 를 돌려준다.
 */
public class Activity_Dialog_Special extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog_special);

		Data_specialDialog_V2 data = getIntent().getParcelableExtra(Data_specialDialog_V2.SCHEMA.DATA);
		LinearLayout bannerList = (LinearLayout) findViewById(R.id.ll_special_banner);
		// Created once, before any banner image is requested through f_set_img below.
		new lib_imageloader_configuration(this);
		// With no data in the intent, the popup shows only its exit and cancel buttons.
		if (data != null) {
			for (Data_specialDialog_V2_Banner banner : data.getBannerList()) {
				ImageView iv = new ImageView(this);
				iv.setAdjustViewBounds(true);
				// The background is set only when a color is given; Color.parseColor throws
				// IllegalArgumentException on text it cannot read, such as an unknown color name.
				if (!TextUtils.isEmpty(banner.getColor())) {
					iv.setBackgroundColor(Color.parseColor(banner.getColor()));
				}
				// onClick uses the tag's type to recognise a banner and read its URL and target.
				iv.setTag(banner);
				iv.setOnClickListener(this);
				// Views are appended in list order, so the banners stack from top to bottom in the
				// order the list gives them.
				bannerList.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				new lib_set().f_set_img(this, banner.getImg(), iv);
				// 배너 노출 카운트 (v)
				NetHttpTask impression = new NetHttpTask(this, null, NetHttpTask.PROGRESS_TYPE_NONE);
				// Each banner gets its own task, with the banner's v value as the only parameter.
				impression.setParam(banner.getV());
				impression.execute(3861);
			}
		}
		findViewById(R.id.btn_special_exit).setOnClickListener(this);
		findViewById(R.id.btn_special_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_special_exit) {
			// RESULT_OK tells the launching activity that the user chose to exit; the cancel
			// branch leaves the default RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.btn_special_cancel) {
			finish();
		} else if (v.getTag() instanceof Data_specialDialog_V2_Banner) {
			Data_specialDialog_V2_Banner banner = (Data_specialDialog_V2_Banner) v.getTag();
			new lib_web_link().runWebBrowser(this, banner.getUrl(), "이벤트", banner.getTarget(), false);
		}
	}
}
