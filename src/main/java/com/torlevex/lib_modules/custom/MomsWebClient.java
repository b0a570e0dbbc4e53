package com.torlevex.lib_modules.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevex.lib_modules.listener.WebPageStatusListener;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.vo.MomsUserData;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class MomsWebClient extends WebViewClient {

	public static final int MESSAGE_PAGE_LOADED		 	= 0x101;


	private static String TAG = "__MomsWebClient__";

	Context mContext = null;
	Handler mHandler = null;

	WebPageStatusListener mWebPageStatus = null;

	private Activity mActivity;

	/**
	 * The activity is the one the apptarget branches finish or reach through reflection. The
	 * context reads preferences and starts outside activities.
	 */
	public MomsWebClient(Activity activity, Context context) {
		this.mActivity = activity;
		this.mContext = context;
	}


	public void setOnWebPageStatusListener(WebPageStatusListener listener) {
		this.mWebPageStatus = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Sends the stored device id under MAPP_UID, or an empty string when none is stored. It
		// goes only with loads issued here through loadUrl, not with navigations the WebView does
		// itself after this method returns false.
		Map extraHeaders = new HashMap();
		extraHeaders.put("MAPP_UID",
				PreferenceWrapper.getString(mContext, "_DEVICE_UNIQUE_ID_", ""));

		if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("file")) {
			Uri uri = Uri.parse(url);
			String apptarget = uri.getQueryParameter("apptarget");
			// With no apptarget, or with a value not matched below such as "home", control reaches
			// return false and the WebView loads the URL itself.
			if(apptarget != null) {
				if(apptarget.equals(apptarget_outwin)) {
					// Hands the whole URL, query included, to whatever app handles ACTION_VIEW.
					// Returning true keeps the WebView from also loading it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
					return true;
				} else if(apptarget.equals(apptarget_appwin)) {
					try {
						view.loadUrl("javascript:window.open(\""+url+"\", '_blank');", extraHeaders);
						return true;
					} catch (Exception e) {
						// If the script load throws, returning false lets the WebView load the URL
						// in place.
						return false;
					}
				} else if(apptarget.equals(apptarget_appwinclose)) {
					String momsid = uri.getQueryParameter("id");
					String momstoken = uri.getQueryParameter("token");

					// Both id and token must be non-empty. Otherwise no result is passed, but the
					// activity is still finished below.
					if(momsid != null && momstoken != null && !momsid.equals("") && !momstoken.equals("")) {
						Intent data = new Intent();
						data.putExtra("moms_id", momsid);
						data.putExtra("moms_token", momstoken);
						// Only a WebBrowserActivity receives the result, with request code 4386
						// and RESULT_OK. Other activity types are finished without one.
						if(mActivity instanceof WebBrowserActivity) {
							((WebBrowserActivity) mActivity).callOnActivityResult(4386,
									Activity.RESULT_OK, data);
						}
					}

					mActivity.finish();
					return true;
				} else if(apptarget.equals(apptarget_apprelogin)) {
					String momsid = uri.getQueryParameter("id");
					String momstoken = uri.getQueryParameter("token");
					if(momsid != null && momstoken != null && !momsid.equals("") && !momstoken.equals("")) {
						// 회원 정보 재작성
						MomsUserData mud = new MomsUserData(mContext);
						mud.write(momsid, "", momstoken);

						// Matches the activity by simple class name and calls its public
						// no-argument processSessionTokenLogin through reflection. Any failure is
						// printed and ignored, and the URL still counts as handled.
						if(mActivity.getClass().getSimpleName().equals("MainActivity")) {
							try {
								Method method=mActivity.getClass().getMethod("processSessionTokenLogin");
								method.invoke(mActivity);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}
			}

			return false;
		} else if (url.toLowerCase().startsWith("intent:")) {
			try {
				// Clearing the component and selector and adding BROWSABLE means only
				// browsable-capable activities can resolve the intent, never a component the URL
				// names. Parse errors and missing handlers are ignored, and the URL is still
				// consumed.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				mContext.startActivity(intent);
			} catch (URISyntaxException | ActivityNotFoundException ex) {

			}
			return true;
		} else if (url.toLowerCase().equals("retrynet://")) {
			// reload the url that failed, stored in the view's tag by onReceivedError
			String failedUrl = String.valueOf(view.getTag());
			if(failedUrl != null && !failedUrl.isEmpty() && !"null".equals(failedUrl)) {
				view.setTag(null);
				view.loadUrl(failedUrl, extraHeaders);
			}
			return true;
		} else {
			// Any other scheme, such as tel: or mailto:, is only offered to an outside app and
			// never loaded in the WebView. Failures are ignored.
			try {
				Uri webpage = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
				mContext.startActivity(intent);
			} catch (Exception e) {
			}
			return true;
		}
	}

	private final String apptarget_home 		= "home";
	private final String apptarget_appwin 		= "appwin";
	private final String apptarget_outwin 		= "outwin";
	private final String apptarget_appwinclose 	 = "appwinclose";
	private final String apptarget_appregi 		= "appregi";
	private final String apptarget_applogin 	= "applogin";
	private final String apptarget_applogout 	= "applogout";
	private final String apptarget_apploginact 	= "apploginact";
	private final String apptarget_appdiarywrite 		= "appdiarywrite";
	private final String apptarget_appsudawrite 		= "appsudawrite";
	private final String apptarget_appmarketwrite 		= "appmarketwrite";
	private final String apptarget_apprelogin 		= "apprelogin";
	private final String apptarget_memmodify 	= "memmodify";
	private final String apptarget_appinvite 	= "appinvite";
	private final String apptarget_util01 		= "util01";
	private final String apptarget_util02 		= "util02";
	private final String apptarget_util03 		= "util03";
	private final String apptarget_util04 		= "util04";
	private final String apptarget_utillconf = "utillconf";
	private final String apptarget_reward01 	= "reward01";
	private final String apptarget_reward01list  = "reward01list";
	private final String apptarget_reward02 	= "reward02";
	private final String apptarget_reward02list 	 = "reward02list";
	private final String apptarget_reward03 	= "reward03";
	private final String apptarget_reward03list = "reward03list";
	private final String apptarget_pfimg_modi 	= "pfimg_modi";
	private final String apptarget_cpiact = "cpiact";

	/**
	 * Ignores both arguments and always returns true.
	 */
	private boolean responeLink(WebView webview, String url) {
		return true;
	}


	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Notifies the listener before the base class runs.
		mWebPageStatus.onPageStarted();

		super.onPageStarted(view, url, favicon);
	}


	@Override
	public void onPageFinished(WebView webView, String urlString) {
		mWebPageStatus.onPageFinished();

		super.onPageFinished(webView, urlString);
	}


	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Map extraHeaders = new HashMap();
		extraHeaders.put("MAPP_UID",
				PreferenceWrapper.getString(mContext, "_DEVICE_UNIQUE_ID_", ""));

		switch(errorCode) {
			case WebViewClient.ERROR_HOST_LOOKUP:
			case WebViewClient.ERROR_BAD_URL:
			case WebViewClient.ERROR_CONNECT:
			case WebViewClient.ERROR_IO:
			case WebViewClient.ERROR_TIMEOUT:
			case WebViewClient.ERROR_AUTHENTICATION:
			case WebViewClient.ERROR_FILE:
			case WebViewClient.ERROR_FILE_NOT_FOUND:
			case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
			case WebViewClient.ERROR_REDIRECT_LOOP:
			case WebViewClient.ERROR_TOO_MANY_REQUESTS:
			case WebViewClient.ERROR_UNKNOWN:
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
				// remember the failed url so the error page can retry it via retrynet://
				view.setTag(failingUrl);
				view.loadUrl("file:///android_asset/html/error/network_error.html", extraHeaders);
				break;
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
