/*
 * Exercises the left drawer of the main screen, set up by MainScreenTestBase, against StubServer.
 * The tests cover opening the drawer from the toolbar and logging in through WebBrowserActivity's
 * JavaScript bridge. They also cover the drawer rows, the banner pagers with their server hit
 * counts, the offline cache and automatic paging. The rest covers a refused token, the recommended
 * lullaby prompt and download failure, and the CPI report for an installed campaign app. The
 * server starts in the constructor, which JUnit calls for every test before any @Before method.
 */
package com.torlevex.lullaby.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.CPIManager;
import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.DataRequest;
import com.torlevex.lib_modules.http.NetHttpGet;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import stubserver.StubServer;

/** The left drawer, its login and banners, the recommended-lullaby download and the CPI check, from the main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LeftDrawerTest extends MainScreenTestBase {

    public LeftDrawerTest() throws IOException {
        StubServer.start();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The drawer's slide runs on the frames that Robolectric does not draw: they are stepped here. */
    private void assertDrawerOpens() {
        DrawerLayout drawer = (DrawerLayout) view(R.id.drawer_layout);
        // Up to 40 steps, each idling 16 ms, about one frame, and then calling computeScroll to
        // move the drawer's settle forward.
        for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    private void openDrawerFromToolbar() {
        // The toolbar's first child is taken as its navigation button.
        controller.get().toolbar.getChildAt(0).performClick();
        assertDrawerOpens();
    }

    /** The server's answer to a GET, as the web pages get it. */
    private JSONObject info(String url, String query) throws Exception {
        // Sends the GET with NetHttpGet and returns the info object of the JSON answer.
        return new JSONObject(new NetHttpGet(app).get(url, query)).getJSONObject("info");
    }

    private String memberToken() throws Exception {
        return info("http://api.service.example/api/member/mapp-login", "id=sleepymom&password=lullaby2026").getString("token");
    }

    /** Each call is one hit itself. */
    private int hits(String banner) throws Exception {
        // Because the read itself counts, a banner shown once between two reads moves the count by
        // 2: a first read of n, one showing makes n+1, and the next read returns n+2.
        return info("http://api.service.example/api/ad/hit", "bnr=" + banner).getInt("count");
    }

    private int pages(int pager) {
        return ((ViewPager) view(pager)).getAdapter().getCount();
    }

    @Test
    public void loginThroughTheWebBridgeShowsTheMemberAndLogoutHidesIt() throws Exception {
        openDrawerFromToolbar();
        view(R.id.left_drawer_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ActivityNavi.REQUEST_LOGIN, login.requestCode);
        // The captured login intent is built into a real WebBrowserActivity, since Robolectric
        // does not start it.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, login.intent).setup().get();
        WebView page = (WebView) browser.findViewById(com.torlevex.lib_commmodules.R.id.wv_webbrower_webview);
        assertEquals("https://m.service.example/w/member/login.moms?autoclose=1", shadowOf(page).getLastLoadedUrl());

        // the login page's script, with the token the page got from the server
        ((WebBrowserActivity.MomsWebInterface) shadowOf(page).getJavascriptInterface("Android")).Login_tk("sleepymom", memberToken());
        idle(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:Login_result('100', "));
        assertEquals(4, shadowOf(browser).getResultCode());
        // The browser's result code 4 is delivered back to the main activity, which then refreshes
        // the drawer.
        shadowOf(controller.get()).receiveResult(login.intent, 4, null);
        idle(0);

        assertEquals(View.GONE, view(R.id.ll_leftdrawer_beforelogin).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_leftdrawer_afterlogin).getVisibility());
        assertEquals("잠꾸러기맘", text(R.id.tv_leftdrawer_username));
        assertEquals("1,200점", text(R.id.tv_my_point));
        assertEquals("2개", text(R.id.tv_coupon_box));
        assertTrue(((ImageView) view(R.id.iv_leftdrawer_profile_image)).getDrawable() instanceof BitmapDrawable);

        view(R.id.layout_left_drawer_logout).performClick();
        idle(0);
        assertFalse(new MomsUserData(app).isLogin());
        assertEquals(View.VISIBLE, view(R.id.ll_leftdrawer_beforelogin).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_leftdrawer_afterlogin).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_left_drawer_logout).getVisibility());
    }

    @Test
    public void drawerRowsOpenTheirPagesAndSettings() {
        ShadowActivity main = shadowOf(controller.get());
        view(R.id.left_drawer_join).performClick();
        // peek leaves the intent queued, so the next getNextStartedActivity reads the same one.
        assertEquals(ActivityNavi.REQUEST_LOGIN, main.peekNextStartedActivityForResult().requestCode);
        assertTrue(main.getNextStartedActivity().getStringExtra("url").startsWith("https://m.service.example/w/regist/index.moms?"));
        view(R.id.left_drawer_findid).performClick();
        assertEquals("https://m.service.example/w/regist/idpw_find.moms?autoclose=1", main.getNextStartedActivity().getStringExtra("url"));
        int[] rows = {R.id.layout_point, R.id.layout_coupon, R.id.layout_left_drawer_event, R.id.layout_left_drawer_publish};
        String[] pages = {"http://mapp.service-host.example/w/customer/point.moms", "http://mapp.service-host.example/w/customer/coupon.moms",
                "http://m.service-host.example/w/event/", "http://m.service-host.example/w/mlog/mbook_use.moms?source_app=com.torlevex.lullaby&loc=left"};
        // rows and pages are parallel arrays: each row must open WebBrowserActivity with the URL
        // at the same index.
        for (int i = 0; i < rows.length; i++) {
            view(rows[i]).performClick();
            Intent page = main.getNextStartedActivity();
            assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
        }
        view(R.id.layout_left_drawer_setup).performClick();
        assertEquals(SettingActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerBannersAreCountedWhenShownAndCachedForOffline() throws Exception {
        int shown = hits("left-top-bnr-0");
        openDrawerFromToolbar();
        assertEquals(2, pages(R.id.vp_leftdrawer_top_banner));
        assertEquals(2, pages(R.id.vp_leftdrawer_banner));
        assertEquals("the opened drawer counts its top banner once", shown + 2, hits("left-top-bnr-0"));
        ((ViewPager) view(R.id.vp_leftdrawer_top_banner)).getChildAt(0).performClick();
        assertEquals("http://m.service.example/w/event/", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url"));
        // The click adds one hit and this read adds another, so shown + 2 becomes shown + 4.
        assertEquals("and each click", shown + 4, hits("left-top-bnr-0"));

        // After the offline restart both pagers still get two pages, which can only come from the
        // cached banner JSON.
        restartOffline();
        assertEquals(2, pages(R.id.vp_leftdrawer_top_banner));
        assertEquals(2, pages(R.id.vp_leftdrawer_banner));
    }

    @Test
    public void theOpenDrawerTurnsToTheNextBannersAfterLoopts() throws Exception {
        // After 3000 ms the open drawer has turned both pagers to their second banner. That
        // showing plus the read gives + 2 on each.
        int top = hits("left-top-bnr-1"), bottom = hits("left-bm-bnr-1");
        openDrawerFromToolbar();
        idle(3000);
        assertEquals(top + 2, hits("left-top-bnr-1"));
        assertEquals(bottom + 2, hits("left-bm-bnr-1"));
        ViewPager pager = (ViewPager) view(R.id.vp_leftdrawer_top_banner);
        // While paused the pager stays on item 1; after the resume another 3000 ms wraps it back
        // to 0, since there are two pages.
        controller.pause();
        idle(3000);
        assertEquals("no page turns while the screen is paused", 1, pager.getCurrentItem());
        controller.resume();
        idle(3000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aRefusedTokenLeavesTheDrawerLoggedOutWithItsBanners() {
        view(R.id.left_drawer_login).performClick();
        Intent login = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        new MomsUserData(app).write("sleepymom", "", "ended"); // the web login's token, whose session has ended
        // Each AsyncTask now runs on a common pool thread while the caller blocks on join until it
        // has finished.
        ShadowPausedAsyncTask.overrideExecutor(r -> CompletableFuture.runAsync(r).join()); // on a worker thread, as on a device
        shadowOf(controller.get()).receiveResult(login, 4, null);
        idle(0);
        assertFalse(new MomsUserData(app).isLogin());
        assertEquals(View.VISIBLE, view(R.id.ll_leftdrawer_beforelogin).getVisibility());
        // Even though the login failed, the top pager still has its two banner pages.
        assertEquals(2, ((ViewPager) view(R.id.vp_leftdrawer_top_banner)).getChildCount());
    }

    private void restartOffline() {
        // Both networks are marked disconnected before restart, so the rebuilt screen takes the
        // offline paths.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        restart();
    }

    @Test
    public void drawerOpensOfflineWithNoBannerCached() {
        for (String list : new String[]{"RES_URL_MENU_LEFT_TOP_BANNER.json", "RES_URL_MENU_LEFT_BOTTOM_BANNER.json"}) {
            // delete must return true, which shows the online start had cached both lists; with
            // them gone, the drawer must still open.
            assertTrue(new File(app.getExternalFilesDir("json"), list).delete());
        }
        restartOffline();
        openDrawerFromToolbar();
    }

    private ListView recommended() {
        return (ListView) fragment.getView().findViewById(R.id.lv_recommend_lullaby);
    }

    private String recommendedFile(int i) {
        // The file name of recommended entry i is the string resource named with that index.
        return app.getString(app.getResources().getIdentifier("music_re_info_file_name_" + i, "string", app.getPackageName()));
    }

    @Test
    public void loggedOutPromptOpensTheDrawerAndTheLoginPage() {
        // While logged out, tapping a recommended item shows a prompt whose negative button opens
        // the drawer and the login page.
        recommended().performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertDrawerOpens();
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ActivityNavi.REQUEST_LOGIN, login.requestCode);
        assertEquals("https://m.service.example/w/member/login.moms?autoclose=1", login.intent.getStringExtra("url"));
    }

    @Test
    public void aDownloadThatBreaksOffEndsTheDialog() throws Exception {
        // Entry 2 now names a file the server lacks, so the download fails after the earlier files
        // have loaded.
        service.getLullaby().getLullabyRecommandList().get(2).setFileName("not_on_the_server.ogg");
        new MomsUserData(app).write("sleepymom", "", "token"); // a member
        recommended().performItemClick(null, 0, 0);
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.btnPositive).performClick();
        idle(0);
        assertFalse(download.isShowing());
        assertEquals(app.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
        // The failure closes the dialog, shows err_network and deletes the files already loaded,
        // including entry 1's.
        assertFalse("the files already loaded are removed", app.getFileStreamPath(recommendedFile(1)).exists());
    }

    private int cpiState(String packageId) throws InterruptedException {
        final int[] state = {-1};
        DBThread.getInstance().enqueue(new DataRequest() {
            public boolean isWriteAble() {
                return false;
            }

            public void excuteSQL(SQLiteDatabase db) {
                try (Cursor row = db.rawQuery("SELECT state FROM cpi_table WHERE package_id = ?", new String[]{packageId})) {
                    state[0] = row.moveToFirst() ? row.getInt(0) : -1;
                }
            }
        });
        // There is a fixed 100 ms sleep and no wait for the read, so -1 can also mean it has not
        // run yet; callers poll in a loop.
        Thread.sleep(100);
        return state[0];
    }

    @Test
    public void anInstalledCampaignAppIsReportedAfterResume() throws Exception {
        PackageInfo diary = new PackageInfo();
        diary.packageName = "com.torlevex.momsdiary";
        diary.firstInstallTime = System.currentTimeMillis() - 60000;
        shadowOf(app.getPackageManager()).installPackage(diary);
        idle(2000); // the check runs 5 s after the resume
        int state = -1;
        // Up to 40 reads, each after idling the looper, which is about 4 seconds of sleeps, until
        // state 2 appears.
        for (int i = 0; i < 40 && state != 2; i++) {
            idle(0);
            state = cpiState("com.torlevex.momsdiary");
        }
        assertEquals("reported without a member id", 2, state);

        // After a pause and resume plus 5000 ms, an unchanged CPI_TIME_CHEK value shows that the
        // check did not run again.
        long checked = CPIManager.getInstance(app).get_CPI_TIME_CHEK(app);
        controller.pause().resume();
        idle(5000);
        assertEquals("no second fetch or report the same day", checked, (long) CPIManager.getInstance(app).get_CPI_TIME_CHEK(app));
    }
}
