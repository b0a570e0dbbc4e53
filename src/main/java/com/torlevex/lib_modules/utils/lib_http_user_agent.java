/*
 * Builds a custom User-Agent header and a Cookie header and sets both on an Apache HttpPost or
 * HttpGet while the object is being constructed. The object keeps no state, so it only has to be
 * created before the request is executed. The agent string combines several fields: an app tag
 * chosen from the running package name, the version name, the OS release, the device model, the
 * first-install time from lib_util, a fixed test flag, the stored advertising ID, and one
 * installed or not-installed flag per package in AppPackageNameConfig.USER_AGENT_LIST. The cookie
 * header is built from the WebView cookie store, so these HTTP calls share the web session.
 */
package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;

public class lib_http_user_agent {

    /**
       * HTTP USER_AGENT - POST 용
     */
    public lib_http_user_agent(HttpPost httppost, Context context) {
        // The POST and GET constructors build the same string, so any change to the layout must be
        // made in both or the server sees different formats per method.
        StringBuffer sb = new StringBuffer();
        sb.append("MOMS");

        //필독 - App 종류 구분한 후 버전 명 및 app SerialNumber 등 App Parameter추가하기
        sb.append("(");

        String packageName = MomsAndroidUtil.getAndroidAppPackageName(context);
        // Only the first matching package adds an app tag; a package matching none of these leaves
        // the parentheses starting directly with the version name.
        if (AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(packageName)) {
            sb.append("app;babysound;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(packageName)) {
            sb.append("app;lullaby;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equals(packageName)) {
            sb.append("app;vaccination;");
        }else if (AppPackageNameConfig.PACKAGE_NAME_DDAY.equals(packageName)) {
            sb.append("app;dday;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_1000DAYS.equals(packageName)) {
            sb.append("app;babyinfo;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_BABY_MANAGER.equals(packageName)) {
            sb.append("app;babymanager;");
        }



        sb.append(lib_device_utils.getAppVersionName(context) + ";");//Version Name
        sb.append("ANDROID " + Build.VERSION.RELEASE + ";");//ANDROID 버전

        sb.append("" + Build.MODEL + ";");//단말기 종류

        // This is empty when the install time cannot be read, but the trailing semicolon is still
        // appended, so the positions of the later fields stay fixed.
        sb.append(lib_util.requestInstallDateDownGinger(context, context.getPackageName()) + ";");

        // Always "1" here, so every request reports this flag as set.
        String testMode = "1";

        sb.append(testMode + ") ");
        /*******************************************************************
         * MUID(값) ADID(값) = 저장된 adid 값
         * FA(설치여부|설치여부|...) = USER_AGENT_LIST 순서대로 앱 설치 여부를 | 로 구분
         *******************************************************************/
        //필독 - 마켓 App ID 배열 및 설치 여부 판별하기
        String adId = PreferenceWrapper.getString(context, "pf_key_adid", "");
        // Holds one flag per entry of USER_AGENT_LIST, in list order, joined by '|'. With three
        // listed packages where only the second is installed, the result is 0|1|0; an empty list
        // yields FA().
        StringBuilder sbFa = new StringBuilder();
        for(String sPName: AppPackageNameConfig.USER_AGENT_LIST) {
            boolean value = MomsAndroidUtil.isInstallApp(context, sPName);
            if (sbFa.length() > 0){
                sbFa.append("|");
            }
            sbFa.append(value ? "1" : "0");
        }
        // MUID and ADID both carry the same stored advertising ID, and both appear as empty
        // parentheses when none has been saved.
        sb.append("MUID("+ adId +")" + " " + "ADID("+ adId +")" + " " + "FA("+ sbFa.toString() +")");

        // setHeader replaces any User-Agent the request already had rather than adding a second
        // one.
        httppost.setHeader("User-Agent", sb.toString());

        // Replaces any existing Cookie header with one carrying the WebView session cookies.
        httppost.setHeader(lib_http_cookie(context));
    }

    /**
       * HTTP USER_AGENT - GET 용
     */
    public lib_http_user_agent(HttpGet httpget, Context context) {
        // Mirrors the POST constructor field for field and differs only in which request type
        // receives the headers.
        StringBuffer sb = new StringBuffer();
        sb.append("MOMS");

        //필독 - App 종류 구분한 후 버전 명 및 app SerialNumber 등 App Parameter추가하기
        sb.append("(");

        String packageName = MomsAndroidUtil.getAndroidAppPackageName(context);
        if (AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equals(packageName)) {
            sb.append("app;babysound;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_LULLABY.equals(packageName)) {
            sb.append("app;lullaby;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equals(packageName)) {
            sb.append("app;vaccination;");
        }else if (AppPackageNameConfig.PACKAGE_NAME_DDAY.equals(packageName)) {
            sb.append("app;dday;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_1000DAYS.equals(packageName)) {
            sb.append("app;babyinfo;");
        } else if (AppPackageNameConfig.PACKAGE_NAME_BABY_MANAGER.equals(packageName)) {
            sb.append("app;babymanager;");
        }

        sb.append(lib_device_utils.getAppVersionName(context) + ";");//Version Name
        sb.append("ANDROID " + Build.VERSION.RELEASE + ";");//ANDROID 버전

        sb.append("" + Build.MODEL + ";");//단말기 종류

        sb.append(lib_util.requestInstallDateDownGinger(context, context.getPackageName()) + ";");

        String testMode = "1";

        sb.append(testMode + ") ");
        /*******************************************************************
         * MUID(값) ADID(값) = 저장된 adid 값
         * FA(설치여부|설치여부|...) = USER_AGENT_LIST 순서대로 앱 설치 여부를 | 로 구분
         *******************************************************************/
        //필독 - 마켓 App ID 배열 및 설치 여부 판별하기
        String adId = PreferenceWrapper.getString(context, "pf_key_adid", "");
        StringBuilder sbFa = new StringBuilder();
        for(String sPName: AppPackageNameConfig.USER_AGENT_LIST) {
            boolean value = MomsAndroidUtil.isInstallApp(context, sPName);
            if (sbFa.length() > 0){
                sbFa.append("|");
            }
            sbFa.append(value ? "1" : "0");
        }
        sb.append("MUID("+ adId +")" + " " + "ADID("+ adId +")" + " " + "FA("+ sbFa.toString() +")");

        httpget.setHeader("User-Agent", sb.toString());

        httpget.setHeader(lib_http_cookie(context));
    }


    //쿠키 세팅하기
    public Header lib_http_cookie(Context context){
        // Initializes the legacy sync manager, which older Android releases require before
        // CookieManager.getInstance is used.
        CookieSyncManager.createInstance(context);    // Init Manager
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();

        String cookieDomain = ".babylog.example";

        // Returns the whole cookie string stored by WebViews for this domain, such as "a=1; b=2".
        // It is carried as the value of one cookie rather than split into separate cookies.
        String ckKey = cookieManager.getCookie(cookieDomain);

        BasicClientCookie cookie = new BasicClientCookie("[cookie]", ckKey);
        CookieSpecBase cookieSpec  = new BrowserCompatSpec();
        List<Cookie> list = new ArrayList<>();
        list.add(cookie);
        // BrowserCompatSpec turns the single-cookie list into one Cookie header, which is why
        // index 0 is the only element taken.
        List<Header> headerList = cookieSpec.formatCookies(list);
        Header header = headerList.get(0);
        return header;
    }

}
