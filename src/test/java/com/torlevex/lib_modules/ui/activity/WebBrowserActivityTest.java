/*
 * Opens WebBrowserActivity with the login URL and a title, as the drawer does, and checks through
 * ShadowWebView how its WebViewClient treats each kind of link. Some links it lets load. Others it
 * hands to another activity, rewrites into JavaScript, turns into a stored login, or replaces with
 * the error asset and later reloads. open() stores a device id first, so the MAPP_UID header and
 * the user agent can be checked against it. StubServer answers both the token request and the
 * login the activity makes after an appwinclose link.
 */
package com.torlevex.lib_modules.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.http.NetHttpGet;
import com.torlevex.lib_modules.vo.MomsUserData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

import stubserver.StubServer;

/** The in-app browser as the drawer opens it (ActivityNavi.login): its link routing, error page and login return, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private static final String LOGIN_PAGE = "https://m.service.example/w/member/login.moms?autoclose=1";
    private final Context context = RuntimeEnvironment.getApplication();
    private WebBrowserActivity browser;
    private WebView view;
    private ShadowWebView web;

    @Before
    public void open() throws Exception {
        StubServer.start();
        // This has to be stored before the activity is built, because the very first page load
        // already carries the header.
        lib_sharePreferences.setAppPreferences_str(context, "_DEVICE_UNIQUE_ID_", "device-77");
        Intent intent = new Intent(context, WebBrowserActivity.class).putExtra("url", LOGIN_PAGE).putExtra("title", "맘스 로그인");
        // setup() runs create through resume, so the initial loadUrl has already happened when
        // each test starts.
        browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        view = (WebView) browser.findViewById(R.id.wv_webbrower_webview);
        web = shadowOf(view);
    }

    /** The token that the web login page gets from the server for the member. */
    private String webLoginToken() throws Exception {
        // This is the same request the web login page makes, sent with NetHttpGet so it carries
        // the app's headers.
        String body = new NetHttpGet(context).get("http://api.service.example/api/member/mapp-login", "id=sleepymom&password=lullaby2026");
        return new JSONObject(body).getJSONObject("info").getString("token");
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms sleep, about 5 seconds, each idling the main looper so
        // posted work runs. On a timeout it returns quietly and leaves the next assertion to fail.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void linksAreRoutedByApptargetAndScheme() throws Exception {
        assertEquals(LOGIN_PAGE, web.getLastLoadedUrl());
        assertEquals("device-77", web.getLastAdditionalHttpHeaders().get("MAPP_UID"));
        assertTrue(view.getSettings().getUserAgentString(), view.getSettings().getUserAgentString().contains(" MOMS(app;lullaby;1.0;ANDROID "));
        assertTrue(view.getSettings().getUserAgentString().contains("MUID(device-77)"));
        WebViewClient client = web.getWebViewClient();
        // A plain http link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://m.service-host.example/w/event/"));
        // Two history entries give the previous and next buttons somewhere to go; the shadow only
        // counts the calls.
        web.pushEntryToHistory(LOGIN_PAGE);
        web.pushEntryToHistory("http://m.service-host.example/w/event/");
        browser.findViewById(R.id.ib_webbrowser_previous).performClick();
        browser.findViewById(R.id.ib_webbrowser_next).performClick();
        browser.findViewById(R.id.ib_webbrowser_reload).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());

        String outwin = "http://m.service-host.example/w/event/1?apptarget=outwin";
        // apptarget=outwin is intercepted and the whole URL is sent out in an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(view, outwin));
        Intent external = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(outwin, external.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "intent://details?id=com.torlevex.momsdiary#Intent;scheme=market;end"));
        Intent market = shadowOf(browser).getNextStartedActivity();
        assertEquals("market://details?id=com.torlevex.momsdiary", market.getDataString());
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(market.getComponent());

        String appwin = "http://m.service-host.example/w/event/2?apptarget=appwin";
        // apptarget=appwin is turned into a window.open call loaded as a javascript: URL in the
        // same view.
        assertTrue(client.shouldOverrideUrlLoading(view, appwin));
        assertEquals("javascript:window.open(\"" + appwin + "\", '_blank');", web.getLastLoadedUrl());

        // apprelogin rewrites the stored login
        assertTrue(client.shouldOverrideUrlLoading(view, "http://m.service.example/w/member/relogin?apptarget=apprelogin&id=babydad&token=t1"));
        assertEquals("babydad", new MomsUserData(context).getPrefId());
        assertEquals("t1", new MomsUserData(context).getPrefToken());

        // a failed page shows the error asset, whose retry link loads the page again
        String page = "http://m.service-host.example/w/customer/point.moms";
        // A host lookup failure replaces the page with the bundled network_error.html asset.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("file:///android_asset/html/error/network_error.html", web.getLastLoadedUrl());
        try (InputStream in = context.getAssets().open("html/error/network_error.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("href=\"retrynet://\""));
        }
        // Pushing the error page makes it the current history entry, so the back press that
        // follows finishes the activity instead of going back.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        browser.onBackPressed();
        assertTrue("back on the error page closes the browser", browser.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(view, "retrynet://"));
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals("device-77", web.getLastAdditionalHttpHeaders().get("MAPP_UID"));
    }

    @Test
    public void appwincloseLogsInWithTheReturnedToken() throws Exception {
        // A fresh token from the server makes the login that the appwinclose link triggers
        // succeed.
        String token = webLoginToken();
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view,
                "https://m.service.example/w/member/login_ok.moms?apptarget=appwinclose&id=sleepymom&token=" + token));
        assertTrue(browser.isFinishing());
        // Result code 4 is what the main screen receives after a login.
        assertEquals(4, shadowOf(browser).getResultCode());
        // Both conditions come from background work, so the loop waits until the stored token has
        // changed and the page has received its javascript: result call.
        idleUntil(() -> !token.equals(new MomsUserData(context).getPrefToken()) && web.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:Login_result('100', "));
    }
}
