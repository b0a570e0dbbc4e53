/*
 * Shows the push notification settings as a list of toggle rows plus an alarm-time panel that
 * appears only while sleep mode is on. Each onResume refills the shared DataList_SettingSubItem
 * singleton from saved preferences and then rebuilds the views from it, so the screen reflects the
 * stored values. Toggling a row writes its check value straight back to Setting_SharePreferences,
 * and the sleep-mode row also adds or removes the alarm-time panel.
 */
package com.torlevex.lullaby.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.activity.setting.DataList_SettingSubItem;
import com.torlevex.lullaby.ui.activity.setting.Data_SettingSubItem;
import com.torlevex.lullaby.ui.activity.setting.Layout_Item_AlarmSetting;
import com.torlevex.lullaby.ui.activity.setting.Layout_Item_AlarmTimeSetting;
import com.torlevex.lullaby.util.AnalyticsUtil;

/**
 * PUSH 설정 액티비티
 */

public class PushActivity extends Activity {

    private ImageView      btn_exit;

    // 설정 리스트 부분
    private LinearLayout  settingList;
    /**
     * Recreated on every rebuild and inserted into settingList only while sleep mode is checked.
     */
    private Layout_Item_AlarmTimeSetting alarmitem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        btn_exit = (ImageView) findViewById(R.id.btn_left);
        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        AnalyticsUtil.sendScreenTracker(this, PushActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Rebuilding here rather than in onCreate reloads values that may have changed while the
     * screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeSettingListData();
        makeSettingList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Clears and refills the singleton list, pairing the label at index j with the preference
     * value and type at the same index; the string array must hold at most four labels, since
     * checks and type have four slots.
     */
    private void makeSettingListData() {
        DataList_SettingSubItem.getInstance().clear();

        String[] item = getResources().getStringArray(R.array.list_alarmsettinglist);

        // Type equals row position, and the click switch in makeSettingList relies on these four
        // values to choose which preference to write.
        int[] type =  new int[] {0,1,2,3};

        String checks[] = new String[4];

        checks[0] = Setting_SharePreferences.getInstance().get_SETTING_GETPOPUP_WHENUSEPHONE(PushActivity.this);
        checks[1] = Setting_SharePreferences.getInstance().get_SETTING_VIBRATION(PushActivity.this);
        checks[2] = Setting_SharePreferences.getInstance().get_SETTING_SOUND(PushActivity.this);
        checks[3] = Setting_SharePreferences.getInstance().get_SETTING_SLEEPMODE(PushActivity.this);

        // For example, index 3 gets the fourth label, the sleep-mode preference value and type 3.
        for (int j = 0; j < item.length; j++) {
            Data_SettingSubItem subitem = new Data_SettingSubItem(j, checks[j], item[j], type[j]);
            DataList_SettingSubItem.getInstance().add(subitem);
        }
    }

    /**
     * 설정 리스트를 생성함.
     */
    private void makeSettingList() {

        // Removing all views first keeps repeated onResume calls from stacking duplicate rows.
        settingList = (LinearLayout) findViewById(R.id.settiglist);
        settingList.removeAllViews();
        alarmitem = new Layout_Item_AlarmTimeSetting(getApplicationContext());
        alarmitem.setActivity(PushActivity.this);
        alarmitem.setting(3);
        for (int i = 0; i < DataList_SettingSubItem.getInstance().size(); i++) {
            Layout_Item_AlarmSetting set = new Layout_Item_AlarmSetting(getApplicationContext());
            set.setting(DataList_SettingSubItem.getInstance().get(i));
            set.setClickListener(new Layout_Item_AlarmSetting.OnAlarmSettingClickListener() {

                @Override
                public void onClick(Layout_Item_AlarmSetting item) {
                    // The row's current check string is saved unchanged; only sleep mode compares
                    // it with "1", where it also shows or hides the alarm-time panel.
                    switch (item.getData().getType()) {
                    case 0:
                        Setting_SharePreferences.getInstance()
                                .put_SETTING_GETPOPUP_WHENUSEPHONE(PushActivity.this,
                                        item.getData().getIsCheck());
                        break;
                    case 1:
                        Setting_SharePreferences.getInstance()
                                .put_SETTING_VIBRATION(PushActivity.this, item.getData().getIsCheck());
                        break;
                    case 2:
                        Setting_SharePreferences.getInstance()
                                .put_SETTING_SOUND(PushActivity.this, item.getData().getIsCheck());
                        break;
                    case 3:
                        Setting_SharePreferences.getInstance()
                                .put_SETTING_SLEEPMODE(PushActivity.this, item.getData().getIsCheck());
                        sleepmodeControl(item.getData().getIsCheck().equals("1"));
                        break;
                    }
                }
            });

            // Only the last row hides its divider line.
            if (i == DataList_SettingSubItem.getInstance().size() - 1) {
                set.getLineLayout().setVisibility(View.GONE);
            } else {
                set.getLineLayout().setVisibility(View.VISIBLE);
            }

            settingList.addView(set);

        }
        // Assumes the list is long enough to hold the sleep-mode row.
        sleepmodeControl(DataList_SettingSubItem.getInstance().get(DataList_SettingSubItem.SLEEPMODEINDEX).getIsCheck().equals("1"));
    }

    /**
     * Does nothing when either view is missing; otherwise attaches or detaches alarmitem, then
     * refreshes its yoilSetting and timeSetting state even when the panel was just removed.
     */
    private void sleepmodeControl(boolean ischeck) {
        if (!(settingList == null || alarmitem == null)) {

            if (ischeck) {
                settingList.addView(alarmitem);
            } else {
                settingList.removeView(alarmitem);
            }

        } else {
            return;
        }

        alarmitem.yoilSetting();
        alarmitem.timeSetting();
    }
}
