/*
 * Wraps WebView so it loads pages with a device id header and uses its own user agent. setup
 * installs a page client, JavaScript settings, a chrome client that opens new windows in
 * WebBrowserActivity and shows JavaScript alerts and confirms as native dialogs, and then rebuilds
 * the user agent. Start and finish events come back from the client to this view and are passed on
 * to the listener from setOnWebPageStatusListener, as are progress events from the chrome client.
 * Call setmActivity and setOnWebPageStatusListener before go, since setup hands mActivity to the
 * client and the callbacks use the listener.
 */
package com.torlevex.lib_modules.ui.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.custom.MomsWebClient;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.listener.WebPageStatusListener;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;

import java.util.HashMap;
import java.util.Map;

public class MomsWebView extends WebView implements WebPageStatusListener {

    Context mContext = null;
    Handler mHandler = null;
    WebPageStatusListener mWebPageStatus = null;
    Activity mActivity;


    public MomsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MomsWebView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * setup runs on every call, before loadUrl, so this request already carries the new user
     * agent; the header is empty if no id is stored.
     */
    public void go(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("MAPP_UID", PreferenceWrapper.getString(mContext, "_DEVICE_UNIQUE_ID_", ""));

        setup();
        loadUrl(url, headers);
    }

    public void setOnWebPageStatusListener(WebPageStatusListener listener) {
        mWebPageStatus = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setup() {

        // The client reports to this view, which relays the events to mWebPageStatus.
        MomsWebClient client = new MomsWebClient(mActivity, mContext);
        client.setOnWebPageStatusListener(this);
        setWebViewClient(client);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        // Both window settings send window.open and target links to onCreateWindow instead of
        // ignoring them.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //for dialog
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

                final Message href = view.getHandler().obtainMessage();
                view.requestFocusNodeHref(href);
                final String url = href.getData().getString("url");

                Intent intent = new Intent(mContext, WebBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                mContext.startActivity(intent);

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100; the listener must already be set.
                mWebPageStatus.onPageLoading(progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }


        });

        //Build User-Agent
        final String defaultUserAgent = getSettings().getUserAgentString();
        // Setting the user agent replaces the default, so a second setup would read back the
        // earlier custom string; cutting at the marker keeps the tagged block from piling up.
        int index = defaultUserAgent.indexOf(" MOMS(app;");// Strip off a previously appended MOMS part
        String basePart =  index > 0 ? defaultUserAgent.substring(0, index) : defaultUserAgent;

        StringBuffer sb = new StringBuffer();

        String appName = "";

        String pkg = MomsAndroidUtil.getAndroidAppPackageName(mContext);

        sb.append(basePart);
        sb.append(" MOMS");
        sb.append("(");
        // The first four packages match without regard to case and the last two exactly; any other
        // package gets no app;name; segment.
        if (AppPackageNameConfig.PACKAGE_NAME_BYBY_SOUND.equalsIgnoreCase(pkg)) {
            appName = "babysound";
            sb.append("app").append(";").append(appName).append(";");
        } else if (AppPackageNameConfig.PACKAGE_NAME_LULLABY.equalsIgnoreCase(pkg)) {
            appName = "lullaby";
            sb.append("app").append(";").append(appName).append(";");
        } else if(AppPackageNameConfig.PACKAGE_NAME_VACCINATION.equalsIgnoreCase(pkg)){
            appName = "vaccination";
            sb.append("app").append(";").append(appName).append(";");
        } else if(AppPackageNameConfig.PACKAGE_NAME_DDAY.equalsIgnoreCase(pkg)){
            appName = "dday";
            sb.append("app").append(";").append(appName).append(";");
        } else if (AppPackageNameConfig.PACKAGE_NAME_1000DAYS.equals(pkg)) {
            appName = "babyinfo";
            sb.append("app").append(";").append(appName).append(";");
        } else if (AppPackageNameConfig.PACKAGE_NAME_BABY_MANAGER.equals(pkg)) {
            appName = "babymanager";
            sb.append("app").append(";").append(appName).append(";");
        }
        // Result example: base + " MOMS(app;lullaby;2.1;ANDROID 12;model;1) MUID(id) ADID(ad)
        // FA(1|0)".
        sb.append(lib_device_utils.getAppVersionName(mContext)).append(";");
        sb.append("ANDROID ").append(Build.VERSION.RELEASE).append(";");
        sb.append(Build.MODEL).append(";");
        String networkType = "";
        sb.append("1");
        sb.append(") ");

        // Reads the same key straight from the "name" preferences file with default "0", while go
        // reads it through PreferenceWrapper with default "".
        String uniqueID = mContext.getSharedPreferences("name", 0).getString("_DEVICE_UNIQUE_ID_", "0");
        String adId =  PreferenceWrapper.getString(mContext, "pf_key_adid", "");
        StringBuilder sb2 = new StringBuilder();
        // One flag for each entry of USER_AGENT_LIST, in order and joined by "|". With three
        // entries of which only the second is installed this gives "0|1|0"; an empty list gives
        // FA().
        for (String userAgentApp : AppPackageNameConfig.USER_AGENT_LIST) {
            boolean isInstall = MomsAndroidUtil.isInstallApp(mContext, userAgentApp);
            if (sb2.length() > 0) {
                sb2.append("|");
            }
            sb2.append(isInstall ? "1" : "0");
        }

        sb.append("MUID(" + uniqueID + ")");
        sb.append(" ");
        sb.append("ADID(" + adId + ")");
        sb.append(" ");
        sb.append("FA(" + sb2.toString() + ")");

        getSettings().setUserAgentString(sb.toString());

    }

    @Override
    public void onPageLoading(int progress) {
    }

    @Override
    public void onPageFinished() {
        // Relays the client's event; mWebPageStatus must be set first.
        mWebPageStatus.onPageFinished();
    }

    @Override
    public void onPageStarted() {

        mWebPageStatus.onPageStarted();

    }

    public class WebInterface {
        private Context mContext = null;

        public WebInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void Login_tk(String id, String p) {
            // A duration of 1 equals Toast.LENGTH_LONG; the text is a fixed prefix followed by
            // both arguments.
            Toast.makeText(mContext, "1818" + id + "   " + p, 1).show();
        }

    }

    public Activity getmActivity() {
        return mActivity;
    }


    /**
     * Must be set before setup, which passes it to the page client.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
