/*
 * Checks, under Robolectric, that the re-login handler reports NETWORKFAIL when both Wi-Fi and
 * mobile are reported disconnected. The listener is attached half a second after the handler is
 * built, and the first result must still reach it. Each run is released by advancing the main
 * looper three hours. Results come through a blocking queue so the test thread can wait for each
 * one with a timeout. After stop(), the same advance must yield nothing.
 */
package com.torlevex.lib_modules.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torlevex.lib_modules.vo.MomsUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReLoginHandlerTest {

    @Test
    public void offlineRunsReachTheListenerSetAfterConstructionAndRepeatUntilStopped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected, so any connectivity check sees no network at
        // all.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        lib_relogin_handler handler = new lib_relogin_handler(activity, new MomsUserData(activity));
        Thread.sleep(500); // the caller finishes its own set-up first
        handler.setSetOnReLoginCompleted((result, api) -> results.add(result));

        for (int run = 0; run < 2; run++) {
            // Three hours of main-looper time lets any delayed run already posted come due in one
            // call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
            assertEquals(lib_relogin_handler.NETWORKFAIL, (int) results.poll(5, TimeUnit.SECONDS));
            Thread.sleep(200); // the run's thread hands the next run to the main looper
        }
        handler.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // Waiting a full second and getting null shows that stop() cancelled the run that would
        // otherwise come next.
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }
}
