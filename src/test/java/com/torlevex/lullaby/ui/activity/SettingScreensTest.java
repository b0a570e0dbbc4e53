package com.torlevex.lullaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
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
        if (push != null) push.pause().stop().destroy();
        push = Robolectric.buildActivity(PushActivity.class).setup();
        return (LinearLayout) push.get().findViewById(R.id.settiglist);
    }

    private static Layout_Item_AlarmSetting row(LinearLayout list, int i) {
        return (Layout_Item_AlarmSetting) list.getChildAt(i);
    }

    private static <T extends View> T find(LinearLayout list, String name) {
        return list.findViewById(list.getResources().getIdentifier(name, "id", "com.torlevex.lullaby"));
    }

    private void setTime(LinearLayout list, String row, int hour, int minute) {
        list.findViewById(row.equals("start") ? R.id.starttime_layout : R.id.endtime_layout).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingMenuRowsStartTheirScreens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView menu = (ListView) setting.findViewById(R.id.layout_setting);
        assertEquals(5, menu.getCount());
        Intent[] started = new Intent[5];
        for (int i = 0; i < 5; i++) {
            menu.performItemClick(null, i, 0);
            started[i] = shadowOf(setting).getNextStartedActivity();
        }
        assertEquals(PushActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(WebBrowserActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals("http://mapp.company.example/w/customer/notice.moms", started[1].getStringExtra("url"));
        assertEquals(Intent.ACTION_SEND, started[2].getAction());
        assertEquals("partner@company.example", started[2].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(WebBrowserActivity.class.getName(), started[3].getComponent().getClassName());
        assertTrue(started[3].getStringExtra("url").contains("bug.moms?loc=lullaby"));
        assertEquals(Intent.ACTION_VIEW, started[4].getAction());
        assertEquals("http://mapp.company.example/w/customer/privacy.moms", started[4].getDataString());

        setting.findViewById(R.id.ib_setting_close).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void vibrationToggleIsStoredAndSurvivesRestart() {
        LinearLayout list = openPush();
        assertTrue(row(list, 1).getCheckButton().isChecked());
        row(list, 1).performClick();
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
            if (day != 5) find(list, "yoilbox" + day + "_layout").performClick();   // keep Saturday only
        }
        Setting_SharePreferences prefs = Setting_SharePreferences.getInstance();
        assertEquals("23", prefs.get_SETTING_STARTTIME_HOUR(push.get()));
        assertEquals("6", prefs.get_SETTING_ENDTIME_HOUR(push.get()));
        assertEquals("0 0 0 0 0 1 0", prefs.get_SETTING_YOILCHEK(push.get()));

        list = openPush();
        assertEquals("23:00", ((TextView) find(list, "starttime_value")).getText().toString());
        assertEquals("06:00", ((TextView) find(list, "endtime_value")).getText().toString());
        assertEquals("Sat", ((TextView) find(list, "yoilbox5_label")).getText().toString());
        assertTrue(((CheckBox) find(list, "yoilbox5_check")).isChecked());
        assertFalse(((CheckBox) find(list, "yoilbox4_check")).isChecked());

        row(list, 3).performClick();                 // quiet mode off hides the row
        assertEquals("0", prefs.get_SETTING_SLEEPMODE(push.get()));
        assertEquals(4, list.getChildCount());
        list = openPush();
        assertEquals(4, list.getChildCount());
    }
}
