/*
 * Builds the custom User-Agent string "MOMS(...)" from the app's package, version, Android
 * release, device model and the value of AndroidUtil.requestInstallDateDownGinger. It attaches
 * that string, with a Cookie header taken from the WebView cookie store, to a request. The two
 * constructors work only by side effect: they set both headers on the given HttpPost or HttpGet
 * and keep no state. The static getter returns the same string without touching any request, and
 * lib_http_cookie supplies the cookie header to both constructors.
 */
package com.torlevex.support.library.net;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlevex.support.library.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;

public class NetHttpUserAgent {
	/**
	 * HTTP UserAgent 생성자 - HTTP POST에 설정한다.
	 */
	public NetHttpUserAgent(HttpPost httppost, Context context) {
		StringBuffer uesrAgent = new StringBuffer();

		// Packages outside the four listed below add no "app;name;" segment, so the string runs
		// straight from "MOMS(" into the version. Example for com.torlevex.lullaby, version 2.1,
		// release 4.4, model X, where v is the requestInstallDateDownGinger result:
		// "MOMS(app;lullaby;2.1;ANDROID 4.4;X;v;1)".
		uesrAgent.append("MOMS");
		uesrAgent.append("(");
		String packageName = AndroidUtil.getPackageName(context);

		if("com.torlevex.babysound".equals(packageName)) {
			uesrAgent.append("app;babysound;");
		}else if("com.torlevex.lullaby".equals(packageName)) {
			uesrAgent.append("app;lullaby;");
		}else if("com.torlevex.vaccination".equals(packageName)) {
			uesrAgent.append("app;vaccination;");
		}else if("com.torlevex.dday".equals(packageName)) {
			uesrAgent.append("app;dday;");
		}

		uesrAgent.append(AndroidUtil.getAppVersionName(context)).append(";");
		uesrAgent.append("ANDROID ").append(android.os.Build.VERSION.RELEASE)
				.append(";");
		uesrAgent.append(Build.MODEL).append(";");
		uesrAgent.append(AndroidUtil.requestInstallDateDownGinger(context,context.getPackageName())).append(";");
		uesrAgent.append("1");
		uesrAgent.append(")");
		// setHeader replaces any User-Agent already on the request rather than adding a second
		// one.
		httppost.setHeader("User-Agent", uesrAgent.toString());

		Header cookie_obj = lib_http_cookie(context);
		// The Cookie header from lib_http_cookie likewise replaces any Cookie header already set
		// on the request.
		httppost.setHeader(cookie_obj);
	}

	/**
	 * HTTP UserAgent 생성자 - HTTP GET에 같은 UserAgent를 부여해야할 때 사용한다.
	 */
	public NetHttpUserAgent(HttpGet httpget, Context context) {
		// Same steps as the POST constructor, applied to a GET request.
		StringBuffer uesrAgent = new StringBuffer();

		uesrAgent.append("MOMS");
		uesrAgent.append("(");
		String packageName = AndroidUtil.getPackageName(context);

		if("com.torlevex.babysound".equals(packageName)) {
			uesrAgent.append("app;babysound;");
		}else if("com.torlevex.lullaby".equals(packageName)) {
			uesrAgent.append("app;lullaby;");
		}else if("com.torlevex.vaccination".equals(packageName)) {
			uesrAgent.append("app;vaccination;");
		}else if("com.torlevex.dday".equals(packageName)) {
			uesrAgent.append("app;dday;");
		}

		uesrAgent.append(AndroidUtil.getAppVersionName(context)).append(";");
		uesrAgent.append("ANDROID ").append(android.os.Build.VERSION.RELEASE)
				.append(";");
		uesrAgent.append(Build.MODEL).append(";");
		uesrAgent.append(AndroidUtil.requestInstallDateDownGinger(context,context.getPackageName())).append(";");
		uesrAgent.append("1");
		uesrAgent.append(")");
		httpget.setHeader("User-Agent", uesrAgent.toString());

		Header cookie_obj = lib_http_cookie(context);
		httpget.setHeader(cookie_obj);
	}

	/**
	 * MOMS HTTP User Agent string 만 리턴한다.
	 * @param context
	 * @return HTTP User Agent string (MOMS)
	 */
	public static String getMomsHttpUserAgent(Context context){
		// Unlike both constructors, this also recognises com.torlevex.momsdiary, so for that
		// package the returned string and the request headers differ.
		StringBuilder uesrAgent = new StringBuilder();

		uesrAgent.append("MOMS");
		uesrAgent.append("(");
		String packageName = AndroidUtil.getPackageName(context);

		if("com.torlevex.babysound".equals(packageName)) {
			uesrAgent.append("app;babysound;");
		}else if("com.torlevex.lullaby".equals(packageName)) {
			uesrAgent.append("app;lullaby;");
		}else if("com.torlevex.vaccination".equals(packageName)) {
			uesrAgent.append("app;vaccination;");
		}else if("com.torlevex.dday".equals(packageName)) {
			uesrAgent.append("app;dday;");
		}else if("com.torlevex.momsdiary".equals(packageName)) {
			uesrAgent.append("app;momsdiary;");
		}

		uesrAgent.append(AndroidUtil.getAppVersionName(context)).append(";");
		uesrAgent.append("ANDROID ").append(android.os.Build.VERSION.RELEASE)
				.append(";");
		uesrAgent.append(Build.MODEL).append(";");
		uesrAgent.append(AndroidUtil.requestInstallDateDownGinger(context,context.getPackageName())).append(";");
		uesrAgent.append("1");
		uesrAgent.append(")");

		return uesrAgent.toString();

	}

	public Header lib_http_cookie(Context context) {

		// CookieSyncManager.createInstance is called before CookieManager.getInstance, because on
		// older Android releases the cookie manager needs it to exist first.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.acceptCookie();
		// Reads every stored cookie for the ".service.example" domain as one semicolon-separated
		// string.
		String cookie = cookieManager.getCookie(".service.example");

		// The whole stored string becomes the value of one cookie named "[cookie]".
		// BrowserCompatSpec then formats the one-element list into a single Cookie header, which
		// index 0 takes.
		BasicClientCookie cookies = new BasicClientCookie("[cookie]", cookie);
		CookieSpecBase cookieSpecBase = new BrowserCompatSpec();
		List cookies1 = new ArrayList();

		cookies1.add(cookies);
		List headers = cookieSpecBase.formatCookies(cookies1);
		org.apache.http.Header cookieHeader = (Header) headers.get(0);
		return cookieHeader;

	}
}
