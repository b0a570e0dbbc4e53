/*
 * Checks the house ad banner and the start and exit event popups against the stub server. Dialogs
 * report a finished load through OnDialogStatusListener.onFinish, which increments the shared
 * loaded counter, and until runs the main looper every 50 ms until its condition holds. The stub
 * server is started before every test. The hits helper reads a banner's hit counter on the server,
 * so impression posting can be checked from the counts.
 */
package com.torlevex.support.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.support.library.ad.MomsBannerAd;
import com.torlevex.support.library.dialog.MomsEndingDialog;
import com.torlevex.support.library.dialog.MomsStartingDialog;
import com.torlevex.support.library.dialog.OnDialogStatusListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The house banner rotator and the start/exit event popups against the replacement ad server. */
@RunWith(RobolectricTestRunner.class)
public class MomsAdsTest {
    /**
     * A bare activity gives the dialogs and the banner a context and a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts finished dialog loads; tests compare it with a value read before the load they are
     * waiting for.
     */
    private final AtomicInteger loaded = new AtomicInteger();
    private final OnDialogStatusListener status = new OnDialogStatusListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            loaded.incrementAndGet();
        }
    };

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about ten seconds, and runs pending main-thread work
        // in each round so callbacks posted there can fire.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Counts one more hit of the ad host's main-bottom banner i and answers the total. */
    private static int hits(int i) throws Exception {
        try (InputStream in = new URL("http://m.adserver.example/api/ad/hit?bnr=main-bottom-" + i).openStream()) {
            // The \A delimiter makes the scanner return the whole body as one token, which is
            // parsed as JSON to read info.count.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("info").getInt("count");
        }
    }

    private MomsStartingDialog startingDialog() throws InterruptedException {
        MomsStartingDialog dialog = new MomsStartingDialog(activity);
        dialog.setOnDialogStatusListener(status);
        // Reads the counter before init, so the wait is for this dialog's own load and not an
        // earlier one.
        int before = loaded.get();
        dialog.initDialog("2025-03-01");
        until(() -> loaded.get() > before);
        dialog.showDialog();
        return dialog;
    }

    @Test
    public void startingPopupShowsEventAndKeepsDontShowAgain() throws Exception {
        MomsStartingDialog dialog = startingDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        // The event image is sized to the event_popup_w dimension.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.event_popup_w), image.getLayoutParams().width);

        ((CheckBox) dialog.findViewById(R.id.check)).setChecked(true);
        dialog.clickOk();
        dialog.dismiss();
        // A second dialog built after ticking the box and pressing OK must stay hidden, which
        // shows the don't-show-again choice was stored.
        assertFalse(startingDialog().isShowing());
    }

    @Test
    public void endingPopupShowsEventWithItsButtons() throws Exception {
        // The close listener marks the clicked view as selected, so the test can see that the yes
        // button reached it.
        View.OnClickListener close = v -> v.setSelected(true);
        MomsEndingDialog dialog = new MomsEndingDialog(activity, close);
        dialog.setOnDialogStatusListener(status);
        dialog.initDialog("2025-03-01");
        // No load has happened earlier in this test, so any count above zero is this dialog's.
        until(() -> loaded.get() > 0);
        assertTrue(dialog.isLoadedAdImage());
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(dialog.findViewById(R.id.yes).isSelected());
    }

    @Test
    public void bannerShowsHouseBannerPostsImpressionAndRoutesClick() throws Exception {
        // Builds the front and back faces the banner looks up by id, each holding an AdMob
        // container and a house image view.
        FrameLayout root = new FrameLayout(activity);
        for (int[] ids : new int[][]{{R.id.front_view, R.id.layout_front_ggview, R.id.layout_front_momsview},
                {R.id.back_view, R.id.layout_back_ggview, R.id.layout_back_momsview}}) {
            FrameLayout face = new FrameLayout(activity);
            face.setId(ids[0]);
            LinearLayout admob = new LinearLayout(activity);
            admob.setId(ids[1]);
            ImageView house = new ImageView(activity);
            house.setId(ids[2]);
            face.addView(admob);
            face.addView(house);
            root.addView(face, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        }
        activity.setContentView(root);
        final String[] url = new String[1];
        // Captures the url extra of the local act_flag_home broadcast sent when the banner is
        // clicked.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                url[0] = intent.getStringExtra("url");
            }
        }, new IntentFilter("act_flag_home"));

        // Each hits call adds one to its own banner, so the test's reads cancel out in the
        // difference. For example, counts 3 and 2 read back as 4 and 3, giving 1; one impression
        // on banner 0 makes the next reads 6 and 4, giving 2.
        int before = hits(0) - hits(1);
        // Building the banner loads and shows it; no reference to it is kept.
        new MomsBannerAd(activity, "10", "ca-app-pub-test", "main", null, new Handler(Looper.getMainLooper()));
        View front = activity.findViewById(R.id.front_view);
        until(() -> front.getBackground() != null);
        // The front face's background colour comes from the banner the stub serves.
        assertEquals(0xFFFFEB3B, ((ColorDrawable) front.getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_front_momsview).getVisibility());

        // Gives the impression request time to reach the server before the counters are read
        // again.
        Thread.sleep(1000);
        assertEquals("one impression of the shown banner, none of the next", before + 1, hits(0) - hits(1));

        activity.findViewById(R.id.layout_front_momsview).performClick();
        // Idles the main looper so the local broadcast is delivered before url is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://m.service.example/w/event/", url[0]);
    }
}
