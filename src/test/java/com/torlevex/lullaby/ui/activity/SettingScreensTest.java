/*
 * Works PushActivity's settings list through its rows and checks that each change lands in
 * Setting_SharePreferences and shows again after the activity is recreated. openPush destroys any
 * previous controller before building a new one, so a reopened list is built from the stored
 * values alone. Rows are taken by child index: 1 for vibration, 3 for quiet mode and 4 for the
 * quiet hours row. Inner views are found by resource names looked up at run time.
 */
package com.torlevex.lullaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.setting.Layout_Item_AlarmSetting;
import com.torlevex.lullaby.ui.activity.setting.Layout_Item_AlarmTimeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private ActivityController<PushActivity> push;

    private LinearLayout openPush() {
        // Taking the old activity down first keeps only one PushActivity alive while the list is
        // read.
        if (push != null) push.pause().stop().destroy();
        push = Robolectric.buildActivity(PushActivity.class).setup();
        return (LinearLayout) push.get().findViewById(R.id.settiglist);
    }

    private static Layout_Item_AlarmSetting row(LinearLayout list, int i) {
        return (Layout_Item_AlarmSetting) list.getChildAt(i);
    }

    private static <T extends View> T find(LinearLayout list, String name) {
        // getIdentifier resolves names such as yoilbox5_check in the app package, which is how the
        // numbered day views are reached in a loop.
        return list.findViewById(list.getResources().getIdentifier(name, "id", "com.torlevex.lullaby"));
    }

    private void setTime(LinearLayout list, String row, int hour, int minute) {
        // Tapping the row opens a TimePickerDialog, and the most recently shown dialog is taken to
        // be that picker.
        list.findViewById(row.equals("start") ? R.id.starttime_layout : R.id.endtime_layout).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // Only the positive button commits the time to preferences.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void vibrationToggleIsStoredAndSurvivesRestart() {
        LinearLayout list = openPush();
        assertTrue(row(list, 1).getCheckButton().isChecked());
        row(list, 1).performClick();
        // Vibration starts checked, and one click stores "0".
        assertEquals("0", Setting_SharePreferences.getInstance().get_SETTING_VIBRATION(push.get()));

        list = openPush();
        assertFalse(row(list, 1).getCheckButton().isChecked());
        assertTrue(row(list, 2).getCheckButton().isChecked());
    }

    @Test
    public void quietHoursRowFollowsQuietModeAndKeepsTimesAndDays() {
        LinearLayout list = openPush();
        assertEquals(5, list.getChildCount());      // quiet mode is on by default
        assertTrue(list.getChildAt(4) instanceof Layout_Item_AlarmTimeSetting);

        setTime(list, "start", 23, 0);
        setTime(list, "end", 6, 0);
        for (int day = 0; day < 7; day++) {
            // Days start checked, so clicking every index except 5 leaves only that one set,
            // stored as "0 0 0 0 0 1 0".
            if (day != 5) find(list, "yoilbox" + day + "_layout").performClick();   // keep Saturday only
        }
        Setting_SharePreferences prefs = Setting_SharePreferences.getInstance();
        assertEquals("23", prefs.get_SETTING_STARTTIME_HOUR(push.get()));
        assertEquals("6", prefs.get_SETTING_ENDTIME_HOUR(push.get()));
        assertEquals("0 0 0 0 0 1 0", prefs.get_SETTING_YOILCHEK(push.get()));

        list = openPush();
        // After the reopen, times are shown zero-padded as HH:mm, so 6:00 reads "06:00".
        assertEquals("23:00", ((TextView) find(list, "starttime_value")).getText().toString());
        assertEquals("06:00", ((TextView) find(list, "endtime_value")).getText().toString());
        assertEquals("Sat", ((TextView) find(list, "yoilbox5_label")).getText().toString());
        assertTrue(((CheckBox) find(list, "yoilbox5_check")).isChecked());
        assertFalse(((CheckBox) find(list, "yoilbox4_check")).isChecked());

        // Turning quiet mode off stores "0" and removes the quiet hours row, so the count drops
        // from 5 to 4 both at once and after the reopen.
        row(list, 3).performClick();                 // quiet mode off hides the row
        assertEquals("0", prefs.get_SETTING_SLEEPMODE(push.get()));
        assertEquals(4, list.getChildCount());
        list = openPush();
        assertEquals(4, list.getChildCount());
    }
}
