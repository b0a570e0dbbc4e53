/*
 * Shows a popup activity for a push message, laying out the app icon, app name, title, message and
 * an optional banner image according to the pop type held by the PushMessageSolver singleton.
 * Subclasses get a hook in onCreate that runs before any layout exists. The layout itself is built
 * in onResume, so it is rebuilt each time the popup comes back to the foreground. The static ACT
 * points at the showing instance until finish(). The detail button passes this activity's intent
 * extras on to PushNotificationActivity and closes the popup.
 */
package com.torlevex.support.library.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlevex.support.library.R;
import com.torlevex.support.library.util.AndroidUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class PushCommonAlarmDialog extends Activity {
	private Context mContext;
	private ImageView mIVPushBanner;
	@SuppressLint("StaticFieldLeak")
	public static Activity ACT;

	/**
	 * Called after super.onCreate and before any content view is set, so a subclass can make calls
	 * that Android requires to precede setContentView.
	 */
	protected abstract void onActionbeforSetContentView(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ACT=this;

		mContext = this;

		super.onCreate(savedInstanceState);

		onActionbeforSetContentView();

		getIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the pop type is not "1" and POPIMG is non-empty, the layout is built first and the
		// banner is then loaded into it by Glide in the background; every other case only builds
		// the layout.
		if(!PushMessageSolver.getInstance(this).POPTYPE.equals("1")){
			if( PushMessageSolver.getInstance(this).POPIMG.equals("") || PushMessageSolver.getInstance(this).POPIMG == null){
				layoutInit();
			}else{
				layoutInit();
				Glide.with(mContext).load(PushMessageSolver.getInstance(this).POPIMG).into(mIVPushBanner);
			}
		} else{
			layoutInit() ;
		}

	}

	private void layoutInit(){
		// setContentView replaces the whole view tree, so each call finds the views again and
		// attaches new listeners; the banner must be loaded only after this call.
		setContentView(R.layout.layout_push_popup);

		ImageView iv = (ImageView)findViewById(R.id.iv_app_icon);
		// The launcher icon is looked up by the resource name "ic_launcher" in the drawable type
		// of the app's own package.
		iv.setImageResource(getResources().getIdentifier("ic_launcher", "drawable", AndroidUtil.getPackageName(this)));

		TextView tv_app_name = (TextView)findViewById(R.id.tv_app_name);
		tv_app_name.setText(AndroidUtil.getAppName(this));

		TextView title = (TextView)findViewById(R.id.title);
		TextView content = (TextView)findViewById(R.id.contents);
		mIVPushBanner = (ImageView) findViewById(R.id.image);

		String poptype=PushMessageSolver.getInstance(mContext).POPTYPE;

		//푸시타이틀
		if(poptype.equals("1") || poptype.equals("4")){ //타이틀형
			mIVPushBanner.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE); 
			content.setVisibility(View.VISIBLE);
		}else if(poptype.equals("2") || poptype.equals("5")){ //이미지만
			title.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			mIVPushBanner.setVisibility(View.VISIBLE);
		}else if(poptype.equals("3") || poptype.equals("6")){ //타이틀+이미지
			mIVPushBanner.setVisibility(View.VISIBLE); 
			content.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
		}

		final Button submitBtn = (Button)findViewById(R.id.submitBtn);

		//자세히 보기
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), PushNotificationActivity.class);
				// Copies all extras of the intent that opened this popup, so the detail screen
				// receives the same push data.
				i.putExtras( getIntent() );
				startActivity(i);

				finish();
			}
		});

		Button titleClose=(Button)findViewById(R.id.title_closeBtn); 
		titleClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The "4" to "6" variants of each layout show no buttons at all.
		if(  poptype.equals("4") || poptype.equals("5") || poptype.equals("6")){
			submitBtn.setVisibility(View.GONE);
			titleClose.setVisibility(View.GONE);
		}

		title.setText(PushMessageSolver.getInstance(mContext).TITLE);
		content.setText(PushMessageSolver.getInstance(mContext).MESSAGE);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void finish() {
		super.finish();
		ACT=null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * PushAlarmDialog View의 이미지를 가져와서 할당한다.
	 *
	 */
	private class RetriveTweetTask extends AsyncTask <String,Void,Bitmap>{
		/**
		 * Filled on the background thread in doInBackground and read on the UI thread in
		 * onPostExecute.
		 */
		ArrayList<String> sizeInfo = new ArrayList<String>() ;
		ArrayList<String> imagePathInfo= new ArrayList<String>() ;

		@Override
		protected Bitmap doInBackground(String... params) {
			String tmpImagePath = PushMessageSolver.getInstance(mContext).POPIMG ;
			// POPIMG may take the form "url?WxH": the part before '?' is the image URL, and the
			// part after it is split on 'x'; for example, "img.png?600x300" loads "img.png" with a
			// width of 600 and a height of 300.
			if(tmpImagePath.indexOf("?") != -1){
				StringTokenizer stringtokenizerPathInfo= new StringTokenizer( PushMessageSolver.getInstance(mContext).POPIMG,"?" ) ;
				while ( stringtokenizerPathInfo.hasMoreTokens() )
				{
					imagePathInfo.add( stringtokenizerPathInfo.nextToken() ) ;
				}
				if(imagePathInfo.size() > 0){
					tmpImagePath = imagePathInfo.get(0) ;
					if(imagePathInfo.get(1).indexOf("x") != -1){
						StringTokenizer sizeInfoTokenizer= new StringTokenizer( imagePathInfo.get(1), "x" ) ;
						while ( sizeInfoTokenizer.hasMoreTokens() )
						{
							sizeInfo.add( sizeInfoTokenizer.nextToken() ) ;
						}
					}
				}else{
					tmpImagePath = PushMessageSolver.getInstance(mContext).POPIMG ;
				}
			}
			return PushUtil.getBitmapFromURL( tmpImagePath );
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The layout is rebuilt before sizing, so mIVPushBanner refers to the view that is
			// currently shown.
			layoutInit();
			if(sizeInfo.size()>0){
				int b_width = Integer.valueOf(sizeInfo.get(0)) ;
				int b_height = Integer.valueOf(sizeInfo.get(1)) ;

				if(b_height>0 && b_width>0){

					Resources res = getResources();
					int gap_size = res.getDimensionPixelSize(R.dimen.noti_popup_gap);

					// 디바이스 화면 - 2 * margin
					int device_width = getResources().getDimensionPixelSize(R.dimen.noti_popup_w) - (gap_size * 2) ;
					// The banner fills the popup width minus a gap on each side and keeps the
					// image's aspect ratio: with a popup 640 wide, a gap of 20 and a 600x300
					// image, the result is 600 by 300.
					int device_height = (device_width * b_height) / b_width ;

					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(device_width, device_height) ;
					// No bottom margin is set, so the banner sits directly above whatever follows
					// it.
					params.setMargins(gap_size, gap_size, gap_size, 0);

					mIVPushBanner.setLayoutParams(params);
				}
			}
			mIVPushBanner.setImageBitmap( result);    	

		}


	}    
}
