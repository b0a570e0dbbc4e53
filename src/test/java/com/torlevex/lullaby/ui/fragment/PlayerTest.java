/*
 * Drives the main screen's lullaby player through its on-screen controls and checks the bound
 * service after each step. Each test acts on the fragment and controller from MainScreenTestBase,
 * then reads the result from the service, the song list rows or Robolectric shadows of system
 * services such as notifications, ringer mode, call state and audio focus. Songs are queued in the
 * order they are tapped, and each row's toggle button shows its place in that queue. Several tests
 * restart the activity, so downloaded song files and the saved list order must carry over from one
 * activity instance to the next.
 */
package com.torlevex.lullaby.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends MainScreenTestBase {

    @Test
    public void playsSelectedSongsInQueueOrder() {
        // Pressing play with nothing selected only shows the no-selection toast, and the service
        // stays idle.
        tap(R.id.iv_l_play);
        assertEquals(app.getString(R.string.err_no_sel_lullaby), ShadowToast.getTextOfLatestToast());
        assertFalse(service.isLullabyPlaying());

        // Row 2 is tapped before row 0, so row 2 is first in the queue (label "1") and row 0
        // second (label "2"), whatever their list positions.
        tapSong(2);
        tapSong(0);
        assertEquals("1", ((TextView) songRow(2).findViewById(R.id.toggleButton)).getText().toString());
        assertEquals("2", ((TextView) songRow(0).findViewById(R.id.toggleButton)).getText().toString());

        tap(R.id.iv_l_play);
        assertTrue(service.isLullabyPlaying());
        // Playback starts with the first queued entry, row 2, whose title is the third title
        // resource; the fragment's title view must show the same text.
        assertEquals(app.getString(R.string.music_info_title_3), playingTitle());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting playback posts exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(app.getString(R.string.music_info_title_3),
                ((TextView) fragment.getView().findViewById(R.id.tv_l_music_title)).getText().toString());

        // Next moves to the second queued entry, row 0, not to the row below the current one.
        tap(R.id.iv_l_next);
        assertEquals(app.getString(R.string.music_info_title_1), playingTitle());

        // the notification's close button
        app.sendBroadcast(new Intent("act.noti.close"));
        // The broadcast reaches its receiver only after the main looper is idled, so the service
        // is read after this step.
        idle(0);
        assertFalse(service.isLullabyPlaying());
        // The notification's close action both stops playback and removes the notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void playWorksAsSoonAsTheServiceIsBound() {
        // The activity built for the test is torn down and a fresh one is built, so the fragment
        // must be looked up again from the new activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // The song is tapped and played straight after this one idle, so play has to work with
        // whatever state exists once the service is bound.
        idle(0); // no wait for the list
        tapSong(0);
        tap(R.id.iv_l_play);
        assertTrue(service.isLullabyPlaying());
    }

    @Test
    public void songOrderIsKeptAfterRestart() throws Exception {
        // the five recommended songs downloaded: ten rows, list orders 1..10
        for (int i = 1; i <= 5; i++) {
            // The resource name is built from the index, so music_re_info_file_name_1 to _5 must
            // all exist; each file is created empty, because only its presence counts.
            String name = app.getString(app.getResources().getIdentifier("music_re_info_file_name_" + i, "string", app.getPackageName()));
            new FileOutputStream(app.getFilesDir() + "/" + name).close();
        }
        restart(); // the downloaded songs join the list
        restart(); // and are read back in their saved order
        ListView list = songList();
        assertEquals(10, list.getAdapter().getCount());
        // In the saved order the second built-in title sits at index 1 and the fifth recommended
        // title is last, at index 9.
        assertEquals(app.getString(R.string.music_info_title_2), title(1));
        assertEquals(app.getString(R.string.music_re_info_title_5), title(9));

        // Moving row 0 to position 2 shifts rows 1 and 2 up by one, so title 2 ends at index 0 and
        // title 1 at index 2; the restart checks that this order was saved.
        fragment.onDrop.drop(0, 2);
        restart();
        assertEquals(app.getString(R.string.music_info_title_2), title(0));
        assertEquals(app.getString(R.string.music_info_title_1), title(2));
    }

    @Test
    public void skipsWithNoSongSelectedLeaveTheQueuePlayable() {
        // Shuffle, next, shuffle again and back are all pressed with an empty queue, and none of
        // them may leave state that blocks the play below.
        tap(R.id.iv_l_shuffle);
        tap(R.id.iv_l_next);
        tap(R.id.iv_l_shuffle);
        tap(R.id.iv_l_back);
        tapSong(1);
        tap(R.id.iv_l_play);
        assertTrue(service.isLullabyPlaying());
        // Only row 1 is queued, so the second title plays.
        assertEquals(app.getString(R.string.music_info_title_2), playingTitle());
    }

    /**
     * Reads the title text of the song row at the given list position.
     */
    private String title(int position) {
        return ((TextView) songRow(position).findViewById(R.id.txt_dday_title)).getText().toString();
    }

    @Test
    public void recommendedSongsAreDownloadedForAMember() throws Exception {
        // The stub server answers the network calls made by the download flow.
        StubServer.start();
        ListView recommended = fragment.getView().findViewById(R.id.lv_recommend_lullaby);
        // With no member data stored, tapping a recommended song only opens the log-in-or-join
        // dialog.
        recommended.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.torlevex.lullaby.dialog.AlertDialog); // log in or join
        ShadowDialog.getLatestDialog().dismiss();

        // Once credentials are stored, the same tap opens the download dialog instead.
        new MomsUserData(app).write("mom", "secret", "token");
        recommended.performItemClick(null, 0, 0);
        Dialog download = ShadowDialog.getLatestDialog();
        // The first positive click starts the download; the test waits until the button is enabled
        // again and then clicks it a second time to confirm.
        download.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> download.findViewById(R.id.btnPositive).isEnabled());
        download.findViewById(R.id.btnPositive).performClick();
        idle(200);
        // All recommended songs join the list, making ten rows, and the recommendation list is
        // hidden.
        assertEquals(10, songList().getAdapter().getCount());
        assertEquals(View.GONE, recommended.getVisibility());
    }

    @Test
    public void timerCountsDownAndStopsPlayback() throws Exception {
        tap(R.id.iv_l_timer);
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Selects the second entry of the timer list; its row view is built through the adapter so
        // the click has a real view, and this entry sets a five-minute countdown.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TextView countdown = fragment.getView().findViewById(R.id.tv_lullaby_play_time);
        assertEquals("05:00", countdown.getText().toString());

        tapSong(0);
        tap(R.id.iv_l_play);
        // Waits for the countdown's first tick after playback starts.
        waitFor(() -> countdown.getText().toString().equals("04:59"));

        // Sets the service's remaining seconds to 1 through reflection, so the next tick ends the
        // timer without waiting five minutes.
        ReflectionHelpers.setField(service, "mLullabyTime", 1); // the last second
        waitFor(() -> !service.isLullabyPlaying());
        // When the timer stops playback, the display goes back to the chosen duration.
        assertEquals("05:00", countdown.getText().toString());
    }

    @Test
    public void ringerModeAppliedWhilePlayingAndRestored() {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Ringer mode changes need notification policy access on recent Android versions; granting
        // it in the shadow lets the app switch modes.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        // Tapping vibrate while nothing plays only records the choice; the ringer changes once
        // playback starts.
        tap(R.id.iv_l_vibrate);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        tapSong(0);
        tap(R.id.iv_l_play);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        tap(R.id.iv_l_vibrate);
        // A second tap while playing moves on to silent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        tap(R.id.iv_l_play);
        // Stopping playback puts back the normal mode that was set before it started.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
    }

    @Test
    public void callAndFocusLossPausePlayback() {
        tapSong(0);
        tap(R.id.iv_l_play);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and the return to idle resumes it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertFalse(service.isLullabyPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);
        assertTrue(service.isLullabyPlaying());

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener from the last focus request directly, the same as another app taking
        // transient focus.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(0);
        assertFalse(service.isLullabyPlaying());
        // The service is itself the focus listener, and it gives up focus when it pauses.
        assertEquals(service, shadowOf(am).getLastAbandonedAudioFocusListener());
    }
}
