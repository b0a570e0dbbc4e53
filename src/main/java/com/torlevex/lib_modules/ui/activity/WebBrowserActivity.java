/*
 * Hosts a MomsWebView with back, forward, reload and top buttons, a progress bar and a title bar,
 * and loads the "url" extra on creation. The view reports page start, progress and finish through
 * the WebPageStatusListener callbacks. These drive the progress bar and the title text, and
 * through MessageHandler they swap the back and forward icons. Page script calls into the activity
 * through the "Android" object, and the login callbacks store an id and token in MomsUserData, run
 * NetHttpTask request 2050 and return the outcome to the page as a javascript: URL. Easy login
 * hands off to the app named by PACKAGE_NAME_MOMS_DIARY and resumes in onActivityResult.
 */
package com.torlevex.lib_modules.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.listener.WebPageStatusListener;
import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.lib_modules.ui.layout.MomsWebView;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.vo.MomsUserData;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Webview Browser Activity
 * 
 * 
 * Optional Attribute : 1. String url
 *                      2. String title (if not include, use webview's title)
 *                      3. boolean title_update (webview's progress update title, default is false)
 *
 */
public class WebBrowserActivity extends Activity implements WebPageStatusListener {

	/**
	 * Shared by the button listeners, the status callbacks and MessageHandler; it is set in
	 * onCreate, so none of them may run before that.
	 */
	MomsWebView mMomWebView = null;
	
	ImageButton mIbReload = null;
	ImageButton mIbTop = null;
	ImageButton mIbBackward = null;
	ImageButton mIbForward = null;
	ProgressBar mProgressBar = null;
	
	/** 메시지핸들러 */
	private MessageHandler	mMessageHandler		= null;
	/**
	 * The only message kind MessageHandler acts on; it refreshes the back and forward icons.
	 */
	public static final int	MESSAGE_UPDATE_WEB_BROWSER_BUTTON	= 1;	
	
	/**
	 * Copied from the "title_update" extra; when true, a page title that does not start with
	 * "http" replaces the title passed in the intent.
	 */
	private boolean titleUpdate	= false;
	
	/**
	 * The activity itself, kept so anonymous classes and posted runnables can use it as a Context.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moms_web_browser);

		mContext = this;
		
		/** WebView 생성 */
		mMomWebView = (MomsWebView) findViewById(R.id.wv_webbrower_webview);
		mMomWebView.setmActivity(this);
		mMomWebView.setOnWebPageStatusListener(this);
		// Every @JavascriptInterface method of MomsWebInterface becomes callable from page script,
		// such as Android.Login_tk(id, token).
		mMomWebView.addJavascriptInterface(new MomsWebInterface(this), "Android");
		
		mProgressBar = (ProgressBar) findViewById(R.id.pb_webbrowser_progress);
		
		/** UI 설정 */
		uiSetImageButton();
		uiSetCloseButton();
		
		/** url loading to webview */
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		titleUpdate = getIntent().getBooleanExtra("title_update", false);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_webbrowser_title);
		
		// Shows the intent title at once; a null or empty title is later replaced by the page
		// title in onPageLoading and onPageFinished.
		tvTitle.setText(title);
		mMomWebView.go(url);
		
		/** 메시지핸들러 생성 및 초기화 */
		mMessageHandler = new MessageHandler(this);
		
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public void onBackPressed() {
		if (mMomWebView.canGoBack()) {
			// On the bundled network error page, back closes the activity instead of stepping back
			// through history.
			if (mMomWebView.getUrl().equals("file:///android_asset/html/error/network_error.html")) {
				finish();
			}
			else {
				mMomWebView.goBack();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Close Button UI 설정 
	 */
	private void uiSetCloseButton() {
		((ImageButton)findViewById(R.id.ib_webbrowser_topbar_right_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	

	/**
	 * Image Button UI 설정 
	 */
	private void uiSetImageButton() {
		/** 이전으로 이동 버튼 */
		mIbBackward = (ImageButton) findViewById(R.id.ib_webbrowser_previous);

		mIbBackward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMomWebView.canGoBack())
					mMomWebView.goBack();
			}
		});

		/** 다음으로 이동 버튼 */
		mIbForward = (ImageButton) findViewById(R.id.ib_webbrowser_next);

		mIbForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMomWebView.canGoForward())
					mMomWebView.goForward();
			}
		});

		/** 화면갱신 버튼 */
		mIbReload = (ImageButton) findViewById(R.id.ib_webbrowser_reload);

		mIbReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMomWebView.reload();
			}
		});
		
		/** 상단상동 버튼 */
		mIbTop = (ImageButton) findViewById(R.id.ib_webbrowser_top);
		
		mIbTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With true, pageUp jumps to the top of the page instead of scrolling by one page.
				mMomWebView.pageUp(true);
			}
		});
	}
	
	/**
	 * 페이지가 모두 읽혀졌을 때
	 */
	@Override
	public void onPageFinished() {
		// Refreshes the icons after the page finishes, when canGoBack and canGoForward reflect the
		// new history.
		mMessageHandler.sendEmptyMessage(MESSAGE_UPDATE_WEB_BROWSER_BUTTON);
		mProgressBar.setVisibility(View.GONE);
		
		/** 타이틀 설정 */
		TextView tvTitle = (TextView)findViewById(R.id.tv_webbrowser_title);
		
		String title = getIntent().getStringExtra("title");
		// Replaces the title when the intent gave none, or when title_update is true and the page
		// title does not start with "http". For example, intent title "Notice" with title_update
		// true and page title "Event" shows "Event".
		if(title == null || title.length() == 0 || (!mMomWebView.getTitle().startsWith("http") && titleUpdate)) {
			tvTitle.setText(mMomWebView.getTitle());
		}
	}

	/**
	 * 페이지가 읽히기 시작될 때
	 */
	@Override
	public void onPageStarted() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 페이지에 로딩이 되고 있을 때
	 * @param value 진행 상황
	 */
	@Override
	public void onPageLoading(int value) {
		mProgressBar.setProgress(value);
		
		/** 타이틀 설정 */
		TextView tvTitle = (TextView)findViewById(R.id.tv_webbrowser_title);
		
		String title = getIntent().getStringExtra("title");
		if(title == null || title.length() == 0 || (!mMomWebView.getTitle().startsWith("http") && titleUpdate)) {
			// Unlike onPageFinished, an empty page title is skipped here, so the text is not
			// blanked while the page is still loading.
			if(mMomWebView.getTitle().length() > 0) {
				tvTitle.setText(mMomWebView.getTitle());
			}
		}
		
	}

	/**
	 * Loads url on the main thread and sends the stored device id as the MAPP_UID header. It is
	 * called from JavaScript and network callbacks, and a WebView must be used on its UI thread.
	 */
	public void webResult(final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();

				map.put("MAPP_UID", 
						PreferenceWrapper.getString(mContext, "_DEVICE_UNIQUE_ID_", ""));
				
				mMomWebView.loadUrl(url, map);
			}
		});
	}
	
	/**
	 * Posts to the main looper, so it works when called from any thread.
	 */
	public void toastMessage(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Exposed to page script as "Android". Its methods run on a WebView background thread, so
	 * anything that touches views goes through a main-looper Handler.
	 */
	public class MomsWebInterface {
		/**
		 * The activity passed in onCreate; it shadows the outer mContext.
		 */
		private Context mContext = null;
		
		public MomsWebInterface(Context context) {
			this.mContext = context;
		}
		
		@JavascriptInterface
		public void Event_view(int event) {
			Log.d(getClass().getSimpleName(), Integer.toString(event));
		}

		@JavascriptInterface
		public void Login_result(String status, String msg) {
			Log.d(getClass().getSimpleName(), status + " : " + msg);
		}

		@JavascriptInterface
		public void Login_tk(String id, String token) {
			
			try {
				// The token arrives URL-encoded; "ab%2Bc" is stored as "ab+c".
				String decodedToken = URLDecoder.decode(token, "UTF-8");
				
				/** store id and token into preference */
				MomsUserData momsDataStore = new MomsUserData(mContext);
				// Stores the id, an empty second value and the decoded token, even when the token
				// is empty.
				momsDataStore.write(id, "", decodedToken);
				
				// Sets up the process-wide cookie managers before the request runs.
				CookieSyncManager.createInstance(mContext);
				CookieManager.getInstance();
				
				// Tests the raw token: an empty token still stores data, but no request is sent
				// and the page gets no Login_result.
				if (null != token && !token.equals("")) {	
					NetHttpTask task = null;
					
					task = new NetHttpTask(mContext, new INetPost() {
						@Override
						public void onPostResult(Object result) throws Exception {
							Message msg = (Message)result;
							// Calls back into the page with arg1 padded to three digits. For
							// example, arg1 5 and obj "ok" give javascript:Login_result('005',
							// 'ok').
							String url = String.format("javascript:Login_result('%s', '%s')", String.format("%03d", msg.arg1), msg.obj.toString());
							webResult(url);
							// Result code 4 is set only on success; the error path leaves the
							// activity result unchanged.
							setResult(4);
						}
						
						@Override
						public void onPostError(Object result) throws Exception {
							Message msg = (Message)result;
							String url = String.format("javascript:Login_result('%s', '%s')", String.format("%03d", msg.arg1), msg.obj.toString());
							webResult(url);
						}
					}, NetHttpTask.PROGRESS_TYPE_NONE);
					
					task.execute(2050);					
				}
			} catch (UnsupportedEncodingException e) {
				// If decoding fails, nothing is stored and no request is sent; the id is still
				// logged below.
				e.printStackTrace();
			}
			
			Log.d(getClass().getSimpleName(), id);			
		}
		
		@JavascriptInterface
		public void Login_easy() {
			// Runs on the main thread because easyLogin may show dialogs and start activities.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					String packageName = MomsAndroidUtil.getAndroidAppPackageName(mContext);
					
					// Each host package maps to its own request code, which onActivityResult
					// checks; a package matching none of the four does nothing.
					if (AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equalsIgnoreCase(packageName)) {
						easyLogin(4096);
					}
					else if (AppPackageNameConfig.PACKAGE_NAME_LULLABY.equalsIgnoreCase(packageName)) {
						easyLogin(8192);
					}
					else if (AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equalsIgnoreCase(packageName)) {
						easyLogin(12288);
					}
					else if (AppPackageNameConfig.PACKAGE_NAME_DDAY.equalsIgnoreCase(packageName)) {
						easyLogin(16384);
					}
				}
			});
		}
	}
	
	/**
	 * Easy Login 수행
	 */
	protected void easyLogin(int request) {
		try {			
			/** 설치 확인 */
			if (MomsAndroidUtil.isInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY)) {
				String version = MomsAndroidUtil.getAppVersion(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY).replace(".", "");
				
				if (Integer.parseInt(version) < 1032) {
					DpUtil.alert(mContext, getResources().getString(R.string.easy_login_version_error_message), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The referrer passes this app's package name to the market listing.
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW, 
									Uri.parse("market://details?id=" + AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY 
											+ "&referrer=" 
											+ MomsAndroidUtil.getAndroidAppPackageName(mContext)));
							try {
								startActivity(marketLaunch);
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
				else {
					// Turns the launch intent into a simple-login request; the extras pass this
					// app's package name and display name.
					Intent i = getPackageManager().getLaunchIntentForPackage(AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY);
					
					i.putExtra("moms_key_request_moms_simple_login", true);
					i.putExtra("moms_key_package_app_name", new String[] { 
							lib_device_utils.getPackageName(mContext),
							mContext.getResources().getString(R.string.app_name)
					});
					
					i.setAction("com.torlevex.momsdiary.action.simplelogin");
                    // setFlags replaces any flags the launch intent already carried.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    
                    // The reply comes back to onActivityResult with the same request code.
                    startActivityForResult(i, request);					
				}
			}
			else {
				DpUtil.alert(
						mContext, 
						getResources().getString(R.string.moms_not_install_message), 
						R.string.common_app_install, 
						R.string.common_exit,					
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MomsAndroidUtil.runInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY, MomsAndroidUtil.getAndroidAppPackageName(mContext));
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
			}							
		}
		catch (Exception e) {
			// Any exception in the checks, including a version string that parseInt rejects, falls
			// back to the install flow without a dialog.
			MomsAndroidUtil.runInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY, MomsAndroidUtil.getAndroidAppPackageName(mContext));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the four easy-login codes and 4386, and only when the other app returned
		// RESULT_OK.
		if (	((requestCode == 4096) || 
				(requestCode == 4386) ||
				(requestCode == 16384) ||
				(requestCode == 8192) ||
				(requestCode == 12288)) && resultCode == Activity.RESULT_OK) {
           String idTD = data.getStringExtra("moms_id");
           String tokenTD = data.getStringExtra("moms_token");
       	
           MomsUserData momsDataStore = new MomsUserData(mContext);
           // Writes the returned id and token before checking them, so an empty id still
           // overwrites the stored values.
           momsDataStore.write(idTD, "", tokenTD);
          
           // An empty id stops here, with no request and no page callback.
           if ("".equals(idTD)) {
        	   return;
           } else {
        	   NetHttpTask task = null;
        	   
        	   task = new NetHttpTask(mContext, new INetPost() {
        		   @Override
        		   public void onPostResult(Object result) throws Exception {
        			   Message msg = (Message)result;
        			   String url = String.format("javascript:Login_result('%s', '%s')", String.format("%03d", msg.arg1), msg.obj.toString());
        			   webResult(url);
        			   
        			   setResult(4);
        		   }

        		   @Override
        		   public void onPostError(Object result) throws Exception {
        			   Message msg = (Message)result;
        			   String url = String.format("javascript:Login_result('%s', '%s')", String.format("%03d", msg.arg1), msg.obj.toString());
        			   webResult(url);
        		   }
        	   }, NetHttpTask.PROGRESS_TYPE_NONE);

        	   task.execute(2050);

        	   // Sets result code 4 at once, before the request completes; the success callback
        	   // sets the same value again.
        	   setResult(4);
           }		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Public entry that lets outside code feed a result into the same handling.
	 */
	public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 이전 다음으로 이동 버튼 처리 핸들러
	 *
	 */
	private static class MessageHandler extends Handler {

		/** Context */
		private final WeakReference<WebBrowserActivity> mActivity;

		/**
		 * 생성자
		 * @param activity
		 */
		public MessageHandler(WebBrowserActivity activity) {
			// A weak reference, so queued messages do not keep a finished activity alive.
			mActivity = new WeakReference<WebBrowserActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			/** Activity */
			WebBrowserActivity activity = mActivity.get();

			// Shows the selector drawables when a move is possible and the "_no" drawables
			// otherwise. Only the image changes, and the click listeners still check canGoBack and
			// canGoForward themselves.
			switch (msg.what) {
			case WebBrowserActivity.MESSAGE_UPDATE_WEB_BROWSER_BUTTON: {
				if (activity.mMomWebView.canGoBack()) {
					activity.mIbBackward.setImageResource(R.drawable.selector_webbrowser_btn_previous);
				} else {
					activity.mIbBackward.setImageResource(R.drawable.btn_pre_no);
				}
				
				if (activity.mMomWebView.canGoForward()) {
					activity.mIbForward.setImageResource(R.drawable.selector_webbrowser_btn_next);
				} else {
					activity.mIbForward.setImageResource(R.drawable.btn_next_no);
				}				
			}
				break;
				
				default:
					break;
			}
		}
	}

}
