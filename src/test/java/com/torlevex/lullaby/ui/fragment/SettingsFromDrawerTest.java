/*
 * Opens the settings screen from the main activity's drawer and checks which screen or intent each
 * menu row starts. Robolectric records started intents instead of launching them, so every row
 * click is followed by popping the next recorded intent, which keeps the clicks and intents paired
 * in order. A second test checks that the mail enquiry row leaves the screen open when no app
 * answers the intent.
 */
package com.torlevex.lullaby.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.MainActivity;
import com.torlevex.lullaby.ui.activity.PushActivity;
import com.torlevex.lullaby.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.StubServer;

/** The settings menu, opened from the main screen's left drawer (setup). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromDrawerTest extends MainScreenTestBase {

    /**
     * Starts the stub server before the base launch; its checked IOException is rethrown unchecked
     * because the overridden method declares none.
     */
    @Override
    void launch() {
        try {
            StubServer.start(); // the drawer's banners and counts
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.launch();
    }

    @Test
    public void settingMenuRowsStartTheirScreens() {
        MainActivity main = controller.get();
        main.findViewById(R.id.layout_left_drawer_setup).performClick();     // the drawer's setup
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        ListView menu = (ListView) setting.findViewById(R.id.layout_setting);
        // Five rows, checked in this order: push settings, notice page, mail enquiry, bug report
        // page and privacy page.
        assertEquals(5, menu.getCount());
        Intent[] started = new Intent[5];
        for (int i = 0; i < 5; i++) {
            menu.performItemClick(null, i, 0);
            // Pops one recorded intent per click, so started[i] always belongs to row i.
            started[i] = shadowOf(setting).getNextStartedActivity();
        }
        assertEquals(PushActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(WebBrowserActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals("http://mapp.company.example/w/customer/notice.moms", started[1].getStringExtra("url"));
        // The enquiry row sends mail through ACTION_SEND with a fixed recipient in EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SEND, started[2].getAction());
        assertEquals("partner@company.example", started[2].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(WebBrowserActivity.class.getName(), started[3].getComponent().getClassName());
        // Only part of the bug report address is checked, since the rest of the URL may carry
        // extra parameters.
        assertTrue(started[3].getStringExtra("url").contains("bug.moms?loc=lullaby"));
        assertEquals(Intent.ACTION_VIEW, started[4].getAction());
        assertEquals("http://mapp.company.example/w/customer/privacy.moms", started[4].getDataString());

        // The close button finishes the settings activity.
        setting.findViewById(R.id.ib_setting_close).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void enquiryWithoutAMailAppLeavesTheSettingsOpen() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With activity checking on, an intent that no installed activity resolves is not started
        // the way the other rows' intents were.
        shadowOf(app).checkActivities(true); // nothing on the device answers ACTION_SEND
        ((ListView) setting.findViewById(R.id.layout_setting)).performItemClick(null, 2, 0);
        // The enquiry click must not finish the settings screen when no mail app is found.
        assertFalse(setting.isFinishing());
    }
}
