/*
 * Robolectric tests for the library's dialogs as an app shows them. Each test opens a dialog on a
 * plain Activity, reads its texts by view id and clicks its buttons. It then checks whether the
 * dialog was dismissed, which activity was started, which preference was stored and which values
 * reached the recording listener. Two tests depend on StubServer answering the store-version and
 * exit-image requests, so they poll the main looper until the dialog has updated.
 */
package com.torlevex.lib_modules.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.support.library.dialog.PermissionNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The library's dialogs, as an app calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every button callback appends its which value here, so a test can count the calls and check
     * which button answered.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = (d, which) -> clicks.add(which);

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertIsNotCancelableAndAnswersItsButton() {
        // The same listener is given for both buttons, so only the click count shows that just one
        // of them fired.
        DpUtil.alert(activity, "메시지", record, record);
        // The looper is idled so that anything the alert posts to the main thread has run before
        // the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("알림", text(dialog, R.id.tvTitle));
        assertEquals("메시지", text(dialog, R.id.tvMsg));

        // Back must leave the dialog open, because the alert is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicks.size());
    }

    @Test
    public void reviewStoreButtonOpensMarketAndIsRemembered() {
        ReviewDialog dialog = new ReviewDialog(activity);
        dialog.setMarketLink("com.torlevex.lullaby");
        dialog.setCallback(record);
        dialog.show();
        assertEquals(activity.getString(R.string.pop_review_lullaby_title), text(dialog, R.id.tvTitle));

        dialog.findViewById(R.id.btnNegative).performClick();
        assertEquals("market://details?id=com.torlevex.lullaby", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PreferenceWrapper.getBoolean(activity, "pf_key_id_review_click", false));
        assertEquals(0, (int) clicks.get(0));
    }

    @Test
    public void reviewWithoutAStoreAppIsStillRemembered() {
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. The dialog must still store the flag and close.
        shadowOf(activity.getApplication()).checkActivities(true); // nothing on the device opens market links
        ReviewDialog dialog = new ReviewDialog(activity);
        dialog.setMarketLink("com.torlevex.lullaby");
        dialog.setCallback(record);
        dialog.show();
        dialog.findViewById(R.id.btnNegative).performClick();
        assertTrue(PreferenceWrapper.getBoolean(activity, "pf_key_id_review_click", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appInfoShowsCurrentAndStoreVersion() throws Exception {
        StubServer.start();
        AppInfoDialog dialog = new AppInfoDialog(activity);
        dialog.setMarketLink("com.torlevex.lullaby");
        dialog.show();
        // The current version is read from the app package at once, while the store version
        // arrives later from StubServer.
        assertEquals("1.0", text(dialog, R.id.tv_ver_curr));
        // Polls up to 100 times at 50 ms, about five seconds, and runs main-thread callbacks
        // between tries so the version request's result gets delivered.
        for (int i = 0; i < 100 && !"1.0.2".equals(text(dialog, R.id.tv_ver_new)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.0.2", text(dialog, R.id.tv_ver_new));
        // A newer store version turns the positive button into the update button, and that button
        // opens the store page.
        assertEquals(activity.getString(R.string.common_update), text(dialog, R.id.btnPositive));

        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("market://details?id=com.torlevex.lullaby", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitImageDialogShowsStoredEventAndOpensIt() throws Exception {
        StubServer.start();
        // The exit dialog reads its image, click link and target from these preferences, and the
        // image is fetched from StubServer.
        PreferenceWrapper.putString(activity, "exit_img_url", "http://api.service.example/dn/img/popup_end.png");
        PreferenceWrapper.putString(activity, "exit_click", "http://m.service.example/w/event/");
        PreferenceWrapper.putString(activity, "exit_target", "1");
        FinishDialog dialog = new FinishDialog(activity, v -> clicks.add(v.getId()));
        View image = dialog.findViewById(R.id.ib_exitdialog_exit);
        // The loop waits until the dialog is showing and its image is visible, advancing the
        // looper clock 50 ms each round, for at most about five seconds.
        for (int i = 0; i < 100 && !(dialog.isShowing() && image.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        assertEquals("http://m.service.example/w/event/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The yes button passes its view to the listener given to FinishDialog, which records the
        // view's id.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(R.id.btn_yes, (int) clicks.get(0));
    }

    @Test
    public void loadingProgressAndPermissionDialogs() {
        // With true as the second argument the progress wheel is hidden and only the message is
        // shown.
        lib_loading loading = new lib_loading(activity, true);
        loading.setMsg("잠시만요");
        loading.show();
        assertEquals(View.GONE, loading.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals("잠시만요", text(loading, R.id.tv_msg));

        // create and destroy are static, so destroy dismisses the dialog that create returned
        // without needing a reference to it.
        ProgressDownloadDialog download = ProgressDownloadDialog.create(activity);
        download.showWithFade();
        download.updateProgress(40);
        assertEquals(40, ((NumberProgressBar) download.findViewById(R.id.progress_number)).getProgress());
        ProgressDownloadDialog.destroy();
        assertFalse(download.isShowing());

        PermissionNoticeDialog notice = new PermissionNoticeDialog(activity, activity.getPackageName());
        notice.setOnCloseClickListener(v -> notice.dismiss());
        notice.show();
        // The notice must show the app_pop32x drawable as its image background.
        assertEquals(R.drawable.app_pop32x, shadowOf(notice.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        notice.findViewById(R.id.close).performClick();
        assertFalse(notice.isShowing());
    }
}
