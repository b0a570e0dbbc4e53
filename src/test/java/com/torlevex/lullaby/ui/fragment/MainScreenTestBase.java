/*
 * Base class for main-screen tests. Before each test it grants the permissions the screen asks
 * for, makes every media source a 60-second track, resets the static song index, runs AsyncTask
 * work inline and launches MainActivity with a bound WhiteNoiseService. Subclasses drive the
 * player through the helpers, which click views in MainFragment and advance the main looper so
 * results are in place before asserting.
 */
package com.torlevex.lullaby.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.torlevex.lullaby.R;
import com.torlevex.lullaby.info.LullabyInfo;
import com.torlevex.lullaby.service.WhiteNoiseService;
import com.torlevex.lullaby.ui.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the main screen as the system would: permissions granted, the player service running and bindable. */
abstract class MainScreenTestBase {
    Application app;
    WhiteNoiseService service;
    ActivityController<MainActivity> controller;
    MainFragment fragment;

    @Before
    public void startMainScreen() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every data source reports a 60000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        LullabyInfo.mSongIdx = 0; // a fresh process
        // The screen's background requests finish in order, before its first layout (the bottom
        // banner list can't be laid out before its data arrives).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();
    }

    void launch() {
        service = Robolectric.buildService(WhiteNoiseService.class).create().get();
        // Registered again on every launch, so after a restart the screen binds the new service
        // instance and not the destroyed one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WhiteNoiseService.class), service.onBind(new Intent()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // MainFragment is found among the added fragments, because the activity adds it without
        // keeping a reference to it.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) fragment = (MainFragment) f;
        }
        idle(3000); // the screen settles: lists built once the service is bound, the drawer banners in
    }

    /** Closes the app and starts it again: a new service reads the saved songs back. */
    void restart() {
        // The activity goes through its full teardown before the old service is destroyed and
        // replaced by the one launch creates.
        controller.pause().stop().destroy();
        service.onDestroy();
        launch();
    }

    /**
     * Advances the main looper clock by millis. With 0 it runs only the tasks that are already
     * due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For work done on the service's own threads (countdown timer, microphone). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 40 rounds of 100 ms, about four seconds: real time for the service's threads, plus
        // an idle(0) that runs whatever they posted to the main thread.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    ListView songList() {
        return fragment.getView().findViewById(android.R.id.list);
    }

    View songRow(int position) {
        ListView list = songList();
        // The row is built fresh from the adapter instead of taken from the list's children, so
        // any position works whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The idle(0) after the click lets work the click posted to the main thread run before the
     * caller asserts.
     */
    void tapSong(int position) {
        songRow(position).findViewById(R.id.toggleButton).performClick();
        idle(0);
    }

    void tap(int id) {
        fragment.getView().findViewById(id).performClick();
        idle(0);
    }

    String playingTitle() {
        // Read from the service rather than the UI: the title of the lullaby the service holds as
        // playing.
        return service.getLullaby().getPlayingLullaby().getTitle();
    }
}
