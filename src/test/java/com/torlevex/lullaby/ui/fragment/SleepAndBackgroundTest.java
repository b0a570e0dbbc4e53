/*
 * Tests the main screen's sleep dialog, which listens to the microphone and reacts to noise, and
 * its background picture dialog and slideshow. It builds on the inherited helpers and fields used
 * here: app, service, fragment, controller, tap, tapSong, idle and waitFor. The microphone is
 * replaced with a ShadowAudioRecord source whose square wave follows the volatile loudness field,
 * so a test can raise the level while recording runs on another thread. After each test, the sound
 * meter is stopped and the source cleared so the next test starts silent. Picture tests work on
 * files named back_201.jpeg and back_202.jpeg in the pictures directory, one per slot.
 */
package com.torlevex.lullaby.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SleepAndBackgroundTest extends MainScreenTestBase {
    /** What the microphone hears: a square wave of this amplitude. */
    volatile short loudness;

    /**
     * Sets the level before installing the source, then taps the sleep icon and returns the dialog
     * that tap opened.
     */
    private Dialog openSleepDialog(short amplitude) {
        loudness = amplitude;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Samples alternate between +loudness and -loudness, so 5000 gives 5000, -5000,
                // 5000 and so on.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? loudness : -loudness);
                try {
                    // The 20 ms pause paces each read. An interrupt ends the read with 0 samples,
                    // letting the recording thread stop.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        tap(R.id.iv_l_sleep);
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void stopMicrophone() {
        service.stopSoundMeter();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void noiseAboveTheChosenLevelStartsPlayback() throws Exception {
        tapSong(0);
        Dialog dialog = openSleepDialog((short) 5000);
        TextView response = dialog.findViewById(R.id.tv_response);
        // At amplitude 5000 with the default level, the dialog shows text3_1. Moving the bar to 7
        // must change it to text3.
        waitFor(() -> response.getText().toString().equals(app.getString(R.string.str_pop_auto_text3_1)));

        ((SeekBar) dialog.findViewById(R.id.rangebar_decibel)).setProgress(7); // less sensitive
        waitFor(() -> response.getText().toString().equals(app.getString(R.string.str_pop_auto_text3)));
        dialog.findViewById(R.id.btnPositive).performClick(); // armed: play a lullaby
        // Half a second of the same 5000 wave after arming must not start playback, and the sleep
        // icon stays selected.
        Thread.sleep(500);
        idle(0);
        assertFalse(service.isLullabyPlaying());
        assertTrue(fragment.mIV_L_Sleep.isSelected());

        // Raising the wave to 20000 mid-run must start a lullaby, and the sleep icon is then
        // deselected.
        loudness = 20000;
        waitFor(() -> service.isLullabyPlaying());
        assertFalse(fragment.mIV_L_Sleep.isSelected());
    }

    @Test
    public void noiseCallsTheSavedNumber() throws Exception {
        Dialog dialog = openSleepDialog((short) 20000);
        // radio1 chooses calling. The three fields are joined with hyphens, so 010, 1234 and 5678
        // become tel:010-1234-5678.
        dialog.findViewById(R.id.radio1).performClick();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("010");
        ((EditText) dialog.findViewById(R.id.editText2)).setText("1234");
        ((EditText) dialog.findViewById(R.id.editText3)).setText("5678");
        dialog.findViewById(R.id.btnPositive).performClick();

        // The call is started from the noise check, not from the click, so the test waits until an
        // activity start appears.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent call = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-1234-5678", call.getDataString());
    }

    @Test
    public void confirmWithThePhonePermissionWithdrawnKeepsTheDialogOpen() {
        // Auto-call is enabled, but phone-state permission is denied both to the app and to the
        // TelephonyManager shadow.
        PreferenceWrapper.putBoolean(app, "pf_key_auto_call_enable", true);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Dialog dialog = openSleepDialog((short) 0);
        dialog.findViewById(R.id.btnPositive).performClick(); // no number entered
        // With no number entered, confirming must leave the dialog open and not arm sleep mode.
        assertTrue(dialog.isShowing());
        assertFalse(fragment.mIV_L_Sleep.isSelected());
    }

    @Test
    public void slideshowCrossFadesTheDefaultBackgrounds() {
        MainActivity activity = controller.get();
        assertEquals(R.drawable.bg1, shadowOf(activity.mFL_Front.getBackground()).getCreatedFromResId());
        // The listener is called twice with the same values. Afterwards the back layer must be
        // visible showing bg3, and the front layer hidden.
        service.mNoiseTimerListener.onNoisePlaying(106, 0, 0); // the countdown's fifth-second tick
        service.mNoiseTimerListener.onNoisePlaying(106, 0, 0);
        idle(0);
        assertEquals(View.VISIBLE, activity.mFL_Back.getVisibility());
        assertEquals(View.INVISIBLE, activity.mFL_Front.getVisibility());
        assertEquals(R.drawable.bg3, shadowOf(activity.mFL_Back.getBackground()).getCreatedFromResId());
    }

    @Test
    public void defaultPicturesShowAgainAfterTheSlideshow() {
        MainActivity activity = controller.get();
        service.mNoiseTimerListener.onNoisePlaying(106, 0, 0);
        service.mNoiseTimerListener.onNoisePlaying(106, 0, 0); // the slideshow shows the back layer
        idle(0);
        tap(R.id.iv_l_picture);
        // Confirming with default pictures after the slideshow must bring the front layer back
        // with bg1 and hide the back layer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick(); // default pictures
        assertEquals(View.VISIBLE, activity.mFL_Front.getVisibility());
        assertEquals(View.INVISIBLE, activity.mFL_Back.getVisibility());
        assertEquals(R.drawable.bg1, shadowOf(activity.mFL_Front.getBackground()).getCreatedFromResId());
    }

    @Test
    public void customModeWithEverySlotEmptiedIsRefusedAndKeepsTheSavedPicture() throws Exception {
        // A 4x4 PNG saved as back_201.jpeg stands as the first slot's custom picture.
        File saved = new File(lib_dir_utils.getPicturesDirPath(app), "back_201.jpeg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // false selects custom mode, so the dialog opens with the saved slot.
        PreferenceWrapper.putBoolean(app, "pf_key_is_set_default_back", false);
        tap(R.id.iv_l_picture);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deleting slot one empties every slot. Confirming must then be refused with the
        // err_no_photo toast, with the dialog still open and the file kept.
        dialog.findViewById(R.id.iv_del_1).performClick();
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.err_no_photo), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());
    }

    @Test
    public void galleryPictureIsSavedAndShown() {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Opening the picked URI yields the PNG bytes, as a gallery pick would.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture.toByteArray()));

        tap(R.id.iv_l_picture);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio1).performClick();
        dialog.findViewById(R.id.iv_back_1).performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue((pick.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0); // the picker may write the crop
        // The crop output is also passed as the first ClipData item.
        assertEquals(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT), pick.getClipData().getItemAt(0).getUri());
        // Returns the picked URI to the activity as the picker's result.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle(0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_del_1).getVisibility());

        dialog.findViewById(R.id.btnPositive).performClick();
        // The saved file must be exactly as long as the picked PNG.
        assertEquals(picture.size(), new File(lib_dir_utils.getPicturesDirPath(app), "back_201.jpeg").length());
        assertTrue(controller.get().mFL_Front.getBackground() instanceof BitmapDrawable);

        // The second round fills slot two and then cancels the dialog.
        tap(R.id.iv_l_picture);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_back_2).performClick();
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        idle(0);
        dialog.cancel(); // back: the second picture is dropped
        tap(R.id.iv_l_picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Even after confirming again, slot two must not have been written.
        assertFalse(new File(lib_dir_utils.getPicturesDirPath(app), "back_202.jpeg").exists());
    }
}
