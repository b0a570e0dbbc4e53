/*
 * Sets up a shared base screen: on creation it stores the advertising ID and the current ringer
 * mode in preferences, attaches a banner ad chosen by the running app's package name, queues a CPI
 * select on the DB thread and applies one typeface to every TextView. Each resume schedules a CPI
 * check five seconds later. The back key first collapses the sliding panel and closes the drawer.
 * Otherwise a first press shows a toast and, two seconds later, fetches the exit banner, which can
 * arm exitDialog. A second press within two seconds finishes the screen, while an armed exitDialog
 * opens Activity_Dialog_Special, and an OK result from it finishes the screen.
 */
package com.torlevex.lib_modules.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.conf.PrefConfig;
import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.select.Select_cpi_DataRequest;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.ui.dialog.DataList_specialDialog;
import com.torlevex.lib_modules.ui.dialog.Data_specialDialog_V2;
import com.torlevex.lib_modules.ui.dialog.Data_specialDialog_V2_Banner;
import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.lib_modules.ui.dialog.FinishDialog;
import com.torlevex.lib_modules.utils.LogUtils;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity
{
	/**
	 * What codes the handler built in onCreate reacts to: DIALOG_FINISH clears isDialogFinish and
	 * APP_FINISH clears isAppFinish.
	 */
	private static final int DIALOG_FINISH	= 100;
	private static final int APP_FINISH		= 101;
	/**
	 * Intent extra keys that easyLogin puts on the launch intent for the diary app.
	 */
	public static final String MOMS_KEY_REQUST_SIMPLE_LOGIN			= "moms_key_request_moms_simple_login";
	public static final String MOMS_KEY_PACKAGE_APP_NAME			= "moms_key_package_app_name";

	protected Context mContext;
	private Activity activity;
	public MessageHandler mMessageHandler									= null;
	/**
	 * Static, so one typeface is shared by every instance; onCreate assigns SANS_SERIF only while
	 * it is still null.
	 */
	protected static Typeface mTypeface									= null;
	/**
	 * onBackPressed dereferences mDrawer and mSlideUpPanel without a null check, so both must be
	 * assigned before the back key can be pressed.
	 */
	protected DrawerLayout mDrawer												= null;
	protected INetPost netPostListener										= null;
	public SlidingUpPanelLayout mSlideUpPanel									= null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		// The advertising ID lookup blocks, so it runs in doInBackground off the main thread; any
		// failure is printed and yields null.
		new AsyncTask<Void, Void, String>() {

			protected String doInBackground(Void... params) {

				String adid = null;

				try {
					adid = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return adid;

			}

			@Override
			protected void onPostExecute(String s) {

				// onPostExecute runs on the UI thread; a null ID leaves any previously stored
				// pf_key_adid untouched.
				if (s != null) {
					PreferenceWrapper.putString(mContext, "pf_key_adid", s);
					Log.d("BaseActivity", "adid = " + s);
				}

			}

		}.execute();

		// 현재 벨소리 모드 저장
		AudioManager am;
		// onCreate reads mContext here and in later steps, so it must already be non-null when
		// this method runs.
		am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// Both keys receive the same current ringer mode, so the original and changed values start
		// out equal.
		PreferenceWrapper.putInt(mContext, PrefConfig.PREF_KEY_ORIGIN_RINGER_MODE, am.getRingerMode());
		PreferenceWrapper.putInt(mContext, PrefConfig.PREF_KEY_CHANGE_RINGER_MODE, am.getRingerMode());

		// This handler clears the finish flags when it receives DIALOG_FINISH or APP_FINISH;
		// messages go to the base handleMessage first.
		handler = new MessageHandler(this) {
			@Override
			public void handleMessage( Message msg ) {
				super.handleMessage(msg);
				switch( msg.what ) {
					case DIALOG_FINISH:
						isDialogFinish = false;
						break;
					case APP_FINISH:
						isAppFinish = false;
						break;
				}
			}
		};

		// The package name is compared against four known apps, and each gets its own AdMob unit.
		// Each AdMob branch swallows every exception, so a layout without ll_ad_area just shows no
		// ad.
		if(AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(MomsAndroidUtil.getAndroidAppPackageName(mContext)))
		{
			try {
				// 애드몹 생성
				com.google.android.gms.ads.AdView mAdMobAdview = new com.google.android.gms.ads.AdView(this);
				// 애드몹 광고 단위 ID 입력
				mAdMobAdview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_BYBY_SOUND");
				// 애드몹 사이즈 BANNER로 지정
				mAdMobAdview.setAdSize(AdSize.BANNER);

				// 애드몹 View 추가
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ad_area);
				// findViewById only finds the container if content has already been set. Otherwise
				// the resulting NullPointerException is caught and the banner is dropped.
				linearLayout.addView(mAdMobAdview);

				// 애드몹 실전
				com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
				mAdMobAdview.loadAd(adRequest);
			}catch (Exception e)
			{

			}
		}
		else if(AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(MomsAndroidUtil.getAndroidAppPackageName(mContext)))
		{
			try{
				com.google.android.gms.ads.AdView mAdMobAdview = new com.google.android.gms.ads.AdView(this);
				mAdMobAdview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_LULLABY");
				mAdMobAdview.setAdSize(AdSize.BANNER);

				// 애드몹 View 추가
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ad_area);
				linearLayout.addView(mAdMobAdview);

				// 애드몹 실전
				com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
				mAdMobAdview.loadAd(adRequest);
			}catch (Exception e){}
		}
		else if(AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equals(MomsAndroidUtil.getAndroidAppPackageName(mContext)))
		{
			try {
				// 애드몹 생성
				com.google.android.gms.ads.AdView mAdMobAdview = new com.google.android.gms.ads.AdView(this);
				// 애드몹 광고 단위 ID 입력
				mAdMobAdview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_VACCINATION");
				// 애드몹 사이즈 BANNER로 지정
				mAdMobAdview.setAdSize(AdSize.BANNER);

				// 애드몹 View 추가
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ad_area);
				linearLayout.addView(mAdMobAdview);

				// 애드몹 실전
				com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
				mAdMobAdview.loadAd(adRequest);
			}catch (Exception e)
			{

			}
		}
		else if(AppPackageNameConfig.PACKAGE_NAME_DDAY.equals(MomsAndroidUtil.getAndroidAppPackageName(mContext)))
		{
			try {
				// 애드몹 생성
				com.google.android.gms.ads.AdView mAdMobAdview = new com.google.android.gms.ads.AdView(this);
				// 애드몹 광고 단위 ID 입력
				mAdMobAdview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_DDAY");
				// 애드몹 사이즈 BANNER로 지정
				mAdMobAdview.setAdSize(AdSize.BANNER);

				// 애드몹 View 추가
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_ad_area);
				linearLayout.addView(mAdMobAdview);

				// 애드몹 실전
				com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
				mAdMobAdview.loadAd(adRequest);
			}catch (Exception e)
			{

			}
		}
		else{
			// 그 외 앱은 아담 광고
			net.daum.adam.publisher.AdView mAdamView = (net.daum.adam.publisher.AdView)findViewById(R.id.adam_adview);
			// This branch has no try/catch, so for any other package the layout must contain
			// adam_adview or onCreate throws.
			mAdamView.setClientId("YOUR_ADAM_CLIENT_ID");
			mAdamView.setRequestInterval(60);
			mAdamView.setAdCache(true);
			mAdamView.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);
			mAdamView.setVisibility(View.VISIBLE);
		}

		// The CPI select request is queued on the DB singleton; it runs whenever that thread
		// processes its queue.
		Select_cpi_DataRequest sData = new Select_cpi_DataRequest();
		DBThread.getInstance().enqueue(sData);

		if( mTypeface == null )
			mTypeface = Typeface.SANS_SERIF;

		// The font pass starts at the decor view, so it covers every TextView present now. Views
		// added later keep their own typeface.
		View v = getWindow().getDecorView();
		setGlobalFont(v);
	}

	/**
	 * Has three outcomes for the diary app. If it is installed at version 1032 or above, it is
	 * launched for a result using the caller's requestCode. If it is installed below 1032, an
	 * alert offers its market page. If it is not installed, an alert offers the install.
	 */
	protected void easyLogin( final int requestCode ) {

		try
		{
			if(MomsAndroidUtil.isInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY) )
			{
				int versionCode = MomsAndroidUtil.getAppVersionCode(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY);

				// Worked example: an installed version code of 1031 takes this update branch,
				// while 1032 falls through to the launch branch.
				if(versionCode < 1032) // 해당 버전보다 낮을경우
				{
					DpUtil.alert(mContext, getResources().getString(R.string.easy_login_version_error_message)
							, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// The referrer is this app's package name, so the store link
									// records which app sent the user.
									Intent intent = new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="+AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY
													+ "&referrer="+MomsAndroidUtil.getAndroidAppPackageName(mContext)));
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										// No app on the device handles market links.
									}

								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
				}
				else
				{
					// If no launch intent exists, this returns null and putExtra throws. The outer
					// catch then runs the install flow instead.
					Intent i = getPackageManager().getLaunchIntentForPackage(AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY);

					i.putExtra(MOMS_KEY_REQUST_SIMPLE_LOGIN , true);
					// The extra is a two-element array holding this package name followed by the
					// localized app name.
					i.putExtra(MOMS_KEY_PACKAGE_APP_NAME , new String[]{ lib_device_utils.getPackageName(mContext) , mContext.getResources().getString(R.string.app_name) } );

					i.setAction("com.torlevex.momsdiary.action.simplelogin");
					// setFlags replaces any flags the launch intent already carried rather than
					// adding SINGLE_TOP to them.
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					startActivityForResult(i, requestCode);
				}
			}
			else
			{
				int exit = R.string.common_exit;
				int app_install = R.string.common_app_install;
				DpUtil.alert(mContext
						, getResources().getString(R.string.moms_not_install_message)
						, app_install
						, exit
						, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								String n			= AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY;
								String referrer	= MomsAndroidUtil.getAndroidAppPackageName(mContext);
								MomsAndroidUtil.runInstallApp(mContext, n, referrer );

							}
						},  new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						} );
			}
		}
		catch(Exception e)
		{
			// Any exception in the block above, including the null launch intent case, falls back
			// to starting the diary app's install directly.
			String n			= AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY;
			String referrer	= MomsAndroidUtil.getAndroidAppPackageName(mContext);
			MomsAndroidUtil.runInstallApp(mContext, n, referrer );
		}

	}

	/**
	 * Requests the exit banner with task code 2560 and turns the reply into a
	 * Data_specialDialog_V2 tagged "end". Only an ad_ck of 1 in the stored entry arms exitDialog,
	 * which changes what later back presses do.
	 */
	private void exitBanner()
	{
		NetHttpTask task = new NetHttpTask( mContext, new INetPost() {
			@Override
			public void onPostResult(Object resultData) throws Exception {

				// resultData must be a Message whose obj is a nine-element Object[] in this order:
				// response, reason, loopts, ad_ck, expire, id, type, smode, banner_list.
				// onPostError builds the same shape.
				Message msg = (Message) resultData;
				Object[] objData = (Object[]) msg.obj;
				String response = (String) objData[0];
				String reason = (String) objData[1];
				String loopts = (String) objData[2];
				String ad_ck = (String) objData[3];
				String expire = (String) objData[4];
				String id = (String) objData[5];
				String type = (String) objData[6];
				String smode = (String) objData[7];
				JSONArray banner_list = (JSONArray) objData[8];

				Data_specialDialog_V2 data = new Data_specialDialog_V2();

				// Banners are parsed only for response "100" with a non-empty list; any other
				// reply is stored with ad_ck forced to 2.
				if ("100".equals(response) && banner_list.length() > 0) {
					if (ad_ck != null && !"".equals(ad_ck)) {
						data.setAdCk(Integer.parseInt(ad_ck));
					}
					if (loopts != null && !"".equals(loopts)) {
						data.setLoopts(Integer.parseInt(loopts));
					}
					if (expire != null && !"".equals(expire)) {
						data.setExpire(Integer.parseInt(expire));
					}
					if (type != null && !"".equals(type)) {
						data.setType(type);
					}
					for (int i = 0; i < banner_list.length(); i++) {
						JSONObject item = banner_list.optJSONObject(i);

						String evt_no = item.optString("evt_no");
						String sDate = item.optString("sdate");
						String eDate = item.optString("edate");
						String img = item.optString("img");
						String color = item.optString("color");
						String w = item.optString("w");
						String h = item.optString("h");
						String url = item.optString("url");
						String target = item.optString("target");
						String v = item.optString("v");

						// Dates must match this pattern. A parse failure, or any non-integer
						// numeric field, throws before addBanner, so that banner is skipped while
						// the rest of the loop continues.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						try {
							Date startDate = sdf.parse(sDate);
							Date endDate = sdf.parse(eDate);
							Date now = new Date();
							// Both bounds are strict: a banner is kept only if now is after sdate
							// and before edate, so a check at exactly the start or end instant
							// drops it.
							if (now.compareTo(startDate) > 0 && now.compareTo(endDate) < 0) {
								Data_specialDialog_V2_Banner bannerData = new Data_specialDialog_V2_Banner();
								if (evt_no != null && !"".equals(evt_no)) {
									bannerData.setEvtNo(Integer.parseInt(evt_no));
								}
								if (sDate != null && !"".equals(sDate)) {
									bannerData.setsDate(sDate);
								}
								if (eDate != null && !"".equals(eDate)) {
									bannerData.seteDate(eDate);
								}
								if (img != null && !"".equals(img)) {
									bannerData.setImg(img);
								}
								if (color != null && !"".equals(color)) {
									bannerData.setColor(color);
								}
								if (w != null && !"".equals(w)) {
									bannerData.setWidth(Integer.parseInt(w));
								}
								if (h != null && !"".equals(h)) {
									bannerData.setHeight(Integer.parseInt(h));
								}
								if (url != null && !"".equals(url)) {
									bannerData.setUrl(url);
								}
								if (target != null && !"".equals(target)) {
									bannerData.setTarget(Integer.parseInt(target));
								}
								if (v != null && !"".equals(v)) {
									bannerData.setV(v);
								}

								data.addBanner(bannerData);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}

					// Even with response "100", if no banner survives the date window, ad_ck
					// becomes 2 and the exit dialog is not armed.
					if (data.getBannerList().length == 0 ) {
						data.setAdCk(2);
					}
				} else {
					data.setAdCk(2);
				}

				data.setDialogType("end");
				DataList_specialDialog.getInstance().add(data);

				// The entry is read back from the shared list by its "end" tag instead of using
				// data directly, so what arms exitDialog is whatever that list returns for the
				// tag.
				Data_specialDialog_V2 msdata = DataList_specialDialog.getInstance().get("end");

				if( msdata == null )
					return;

				// Any ad_ck other than 1, including the 2 forced above, leaves exitDialog
				// unchanged.
				if( msdata.getAdCk() == 1 )
				{
					exitDialog = msdata;
				}
			}

			@Override
			public void onPostError(Object reasonData) throws Exception {
				// 요청 실패 시 저장된 종료 배너 응답을 사용
				String return_result = null;
				// The fallback reads a cached reply from a json folder under the app's external
				// files directory.
				String filePath = mContext.getExternalFilesDir("json").getAbsolutePath() + File.separator + "TASK_HTTP_API_EXIT" + ".json";

				File file = new File(filePath);
				BufferedReader br = null;
				FileReader fr = null;

				try {
					fr = new FileReader(file);
					br = new BufferedReader(fr);

					StringBuilder sb = new StringBuilder();
					String line;

					// Lines are joined without separators, which is harmless for JSON since line
					// breaks there are only whitespace.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

					return_result = sb.toString();
				} catch (Exception e) {
				} finally {
					try {
						if (br != null)
							br.close();
						if (fr != null)
							fr.close();
					} catch (Exception e) {
					}
				}

				if (return_result != null) {
					try {
						JSONObject object = new JSONObject(return_result);
						// getString and getJSONArray throw if any key is missing, so the whole
						// fallback is abandoned and only the trace is printed.
						JSONObject jsonObject = object.getJSONObject("info");

						String response = jsonObject.getString("response");
						String reason = jsonObject.getString("reason");
						String loopts = jsonObject.getString("loopts");
						String ad_ck = jsonObject.getString("ad_ck");
						String expire = jsonObject.getString("expire");
						String id = jsonObject.getString("id");
						String type = jsonObject.getString("type");
						String smode = jsonObject.getString("smode");
						JSONArray banner_list = jsonObject.getJSONArray("banner_list");

						// The cached reply is repacked into the same nine-slot array and passed
						// through onPostResult, so both paths share one parsing routine.
						Message msg = new Message();
						msg.what = 23;
						msg.obj = new Object[]{response, reason, loopts, ad_ck, expire, id, type, smode, banner_list};

						onPostResult(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, NetHttpTask.PROGRESS_TYPE_NONE);
		task.execute(2560);
	}

	/**
	 * Starts the DB thread with a Handler created on the calling thread (the main thread when
	 * called from onResume's posted runnable), then fires task 512. Its callbacks are empty, so
	 * the reply is ignored.
	 */
	protected void checkCPIList() {

		LogUtils.d("CPI", "CPI Start");

		// DB 쓰레드 시작 (메인 쓰레드 핸들러 전달)
		DBThread.getInstance().startThread( mContext, new Handler() );

		NetHttpTask task = new NetHttpTask( mContext, new INetPost() {
			@Override
			public void onPostResult(Object resultData) throws Exception
			{
			}

			@Override
			public void onPostError(Object reasonData) throws Exception {

			}

		}, NetHttpTask.PROGRESS_TYPE_NONE );
		task.execute(512);
	}

	@Override
	protected void onResume() {
		super.onResume();


		// A new five-second delayed check is posted on every resume. Nothing removes it, so it
		// fires even if the screen is paused before then.
		Handler h=new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkCPIList();
			}
		}, 5*1000);

	}

	/**
	 * 액티비티를 약참조로 보관하는 핸들러
	 */
	public static class MessageHandler extends Handler
	{
		/**
		 * Only a weak reference is held, so a message still queued does not keep a finished
		 * activity reachable. get() returns null once the activity has been collected.
		 */
		protected WeakReference<Activity> mActivity = null;
		public MessageHandler( Activity activity ) {
			mActivity = new WeakReference<Activity>(activity);
		}
	}

	private MessageHandler handler = null;

	/**
	 * Cleared by the DIALOG_FINISH and APP_FINISH messages in the onCreate handler.
	 */
	private boolean 		isDialogFinish		= false;
	FinishDialog	dlg					= null;
	private boolean 		isAppFinish			= false;
	boolean 		isDlgShow			= false;

	/**
	 * Recurses depth-first through ViewGroups and sets the typeface on each TextView child. The
	 * root passed in is never given the typeface itself, even if it is a TextView. For example,
	 * decor → LinearLayout → TextView reaches the TextView at depth two.
	 */
	protected void setGlobalFont(View view)
	{
		if (view != null)
		{
			if (view instanceof ViewGroup)
			{
				ViewGroup vg = (ViewGroup)view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++)
				{
					View v = vg.getChildAt(i);
					if (v instanceof TextView)
					{
						((TextView)v).setTypeface(mTypeface);
					}
					setGlobalFont(v);
				}
			}
		}
	}

	/**
	 * Starts at 0, so the first back press is always later than 0 + 2000 and is treated as a first
	 * press.
	 */
	private long backKeyPressedTime = 0;
	protected Data_specialDialog_V2 exitDialog;

	@Override
	public void onBackPressed() {
		// The expanded panel and the open drawer are handled before any exit logic; when both are
		// open, one press closes both.
		if (mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && mDrawer.isDrawerVisible(Gravity.START))
		{
			mDrawer.closeDrawer(Gravity.START);
			mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else if (mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
		{
			mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else if( mDrawer.isDrawerVisible( Gravity.START ) ) {
			mDrawer.closeDrawer( Gravity.START );
		}
        else {
			if (exitDialog == null) {
				// Trace: a press at 10000 ms passes because 10000 > 0 + 2000. It records 10000,
				// shows the toast and schedules exitBanner for two seconds later. A press at 11500
				// ms fails this check (11500 ≤ 12000) and finishes the screen, while a press at
				// 12500 ms starts the cycle again.
				if (System.currentTimeMillis() > backKeyPressedTime + 2000) {

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							exitBanner();
						}
					}, 2000);
					backKeyPressedTime = System.currentTimeMillis();
					// The toast tells the user to press back once more to exit.
					Toast.makeText(mContext, "\'뒤로\' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
					return;
				}

				// 2000 milliseconds between successive presses
				if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
					finish();
				}
			}
			else
			{
				// Once an exit banner is armed, back never finishes directly; it shows the special
				// dialog with request code 400, which onActivityResult handles.
				Intent i = new Intent(getApplicationContext(), Activity_Dialog_Special.class);
				i.putExtra("special_dailog_data", exitDialog);
				startActivityForResult(i, 400);
			}
        }
	}

	/**
	 * Public wrapper around finish, called by onActivityResult when the special dialog returns OK.
	 */
	public void exit()
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 400 with RESULT_OK finishes the screen. Any other result keeps it
		// open, and since exitDialog stays set, the next back press shows the dialog again.
		if(requestCode == 400)
		{
			if(resultCode == RESULT_OK)
			{
				exit();
			}
		}
	}
}
