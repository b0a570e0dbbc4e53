/*
 * Launches the app under Robolectric with native graphics. It starts from the manifest's launcher
 * activity, then builds the activity that one starts, and lets the main looper run for a few
 * seconds. It then prints the foreground activity and its visible texts, and writes a PNG of its
 * decor view to start-screen.png in the working directory. The permissions the manifest requests
 * are granted beforehand, and the WhiteNoiseService binder is registered so the main screen's bind
 * connects.
 */
package com.torlevex.lullaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlevex.lullaby.service.WhiteNoiseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start command (README): the app in its host, Robolectric. Not a test (its name keeps it out of
 * the test run); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
        // none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }

        // the system creates the player service when the main screen binds it
        Service player = Robolectric.buildService(WhiteNoiseService.class).create().get();
        // Robolectric does not start services on bind, so the binder of the service created here
        // is registered for that component name.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WhiteNoiseService.class), player.onBind(new Intent()));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the launcher activity is not written into the
        // code.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();
        // The intro activity only records the next start in its shadow. That activity is built
        // here by hand, with the same intent, so its extras arrive.
        Intent next = shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Fifty rounds that advance the looper clock by 100 ms and sleep 20 ms real time let
        // delayed posts and background threads finish, about 5 seconds of looper time.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        System.out.println("Foreground activity: " + main.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Visible texts:" + texts);

        // Bitmap.createBitmap throws for a width or height of 0, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE, or has no visible rectangle on
     * screen, is skipped together with all its children.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
