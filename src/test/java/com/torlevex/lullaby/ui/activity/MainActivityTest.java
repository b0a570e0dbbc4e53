/*
 * End-to-end Robolectric tests of the app's entry point. The launcher intent goes to
 * IntroActivity, which finishes and starts MainActivity, and the test then builds MainActivity
 * from that intent. setUp gives every test a running StubServer, a bindable WhiteNoiseService and
 * cleared push-SDK statics, because Robolectric creates a new Application for each test in the
 * same JVM. The tests cover device registration and the ad, the url and title hand-off to the
 * in-app browser, the back-press sequence, the exit banner dialog and the crash dialog. Each
 * advances the main looper until background work has landed.
 */
package com.torlevex.lullaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.tms.sdk.common.util.TMSUtil;
import com.torlevex.lib_modules.etc.lib_sharePreferences;
import com.torlevex.lib_modules.ui.activity.Activity_Dialog_Special;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.service.WhiteNoiseService;
import com.torlevex.lullaby.ui.fragment.MainFragment;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.dialog.CrashReportDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TmsApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the system creates the player service when the screen binds it
        WhiteNoiseService service = Robolectric.buildService(WhiteNoiseService.class).create().get();
        // Registers the binder that bindService delivers to any caller asking for
        // WhiteNoiseService, so the screen binds the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WhiteNoiseService.class), service.onBind(new Intent()));
        // the push SDK keeps its instance and DB in statics, bound to an earlier test's application
        for (String name : new String[]{"com.tms.sdk.db.TMSDB#instance", "com.tms.sdk.TMS#instanceTms", "com.tms.sdk.TMSPopup#instance"}) {
            // Each entry has the form "class#field". The field is made accessible and set to null,
            // so nothing tied to an earlier test's application is reused.
            java.lang.reflect.Field f = Class.forName(name.split("#")[0]).getDeclaredField(name.split("#")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls for at most 20 seconds. Each round advances the main looper by 100 ms and sleeps
        // 10 ms to give background threads time. On timeout it returns without failing and leaves
        // that to the test's asserts.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The drawer slides in the draw passes of a second's frames, which Robolectric doesn't draw by itself. */
    private static void frames(DrawerLayout drawer) {
        // Sixty rounds of 16 ms make about one second, and computeScroll advances the drawer's
        // settle animation once per frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The launcher as the system starts it, then the activity it hands over to. */
    private MainActivity launch(Intent launch) {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // IntroActivity must finish and name MainActivity as the next start. Its intent, extras
        // included, is what MainActivity is built from.
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherHandsOverToTheMainScreenWithThePlayer() throws Exception {
        MainActivity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waits until the push server stub knows this device and the device id preference is
        // filled, since both are written asynchronously.
        idleUntil(() -> TmsApi.devices.containsKey(TMSUtil.getAppUserId(app))
                && !lib_sharePreferences.getAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", "").isEmpty());

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof MainFragment);
        assertFalse(lib_sharePreferences.getAppPreferences_str(app, "_DEVICE_UNIQUE_ID_", "").isEmpty());
        assertNotNull("device certification reached the push server", TmsApi.devices.get(TMSUtil.getAppUserId(app)));
        // The first child of the ad area must be an AdView.
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_ad_area)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void urlAndTitleOpenTheInAppBrowser() {
        // The extras pass through IntroActivity to MainActivity, whose openWebPage starts
        // WebBrowserActivity.
        MainActivity main = launch(new Intent(app, IntroActivity.class)
                .putExtra("url", "http://m.service.example/w/event/").putExtra("title", "이벤트"));

        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://m.service.example/w/event/", browser.getStringExtra("url"));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() {
        // Built directly, without IntroActivity, because only the back handling is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.openLeftDrawer();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // With the drawer open, back only closes it, and the frames let the close animation
        // finish.
        main.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // With the drawer closed, the first press shows a toast and keeps the activity open, and
        // the second press finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitBannerDialogConfirmedFinishes() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        // the exit banner is fetched two seconds after the first press; the second press comes once it has arrived
        idleUntil(() -> {
            // Advancing three seconds on each check passes the two-second delay. The exitDialog
            // field, read by reflection, becomes non-null once the banner has been fetched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return ReflectionHelpers.getField(main, "exitDialog") != null;
        });
        main.onBackPressed();
        // The second press now opens Activity_Dialog_Special instead of finishing directly, and
        // RESULT_OK from that dialog finishes MainActivity.
        Intent dialog = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Dialog_Special.class.getName(), dialog.getComponent().getClassName());

        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUncaughtExceptionReachesTheCrashDialog() throws Exception {
        // ACRA must already be the default uncaught-exception handler from the application's
        // start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
        // ACRA keeps the first test's application in statics: bind it to this one, as in a new process
        java.lang.reflect.Field first = ACRA.class.getDeclaredField("mApplication");
        first.setAccessible(true);
        first.set(null, null);
        ACRA.init(app);
        // what the handler does with an uncaught exception, short of ending the process
        ACRA.getErrorReporter().handleException(new IllegalStateException("crash"));
        // The dialog start is recorded on the application rather than on an activity, so the
        // application's shadow is polled.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportDialog.class.getName(), dialog.getComponent().getClassName());
    }
}
