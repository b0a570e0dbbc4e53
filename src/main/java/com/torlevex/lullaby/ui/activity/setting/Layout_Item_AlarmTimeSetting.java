/*
 * Shows a schedule row with a start time, an end time and seven day check boxes, all read from and
 * written to Setting_SharePreferences. setting sets up the days first and then fills both time
 * labels. Tapping a time opens a 24-hour TimePickerDialog seeded with the stored hour and minute;
 * choosing a time stores it and redraws that label. Tapping a day flips its box, updates the
 * shared yoilparcer array and saves the whole array back. setActivity must be called before
 * setting and before any tap, because the day preferences and the dialogs use that activity.
 */
package com.torlevex.lullaby.ui.activity.setting;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lullaby.R;

public class Layout_Item_AlarmTimeSetting extends LinearLayout {

    private LinearLayout layout 							= 	null;				// 화면출력 레이아웃
    /**
     * These suffixes are joined to a yoilItems prefix to form view id names. For example,
     * "yoilbox5" plus "_label" gives "yoilbox5_label".
     */
    private static final String yoil_layout					=	"_layout";
    private static final String yoil_label					=	"_label";
    private static final String yoil_check					=	"_check";
    private static final String[]yoilItems 					=	{"yoilbox0", "yoilbox1", "yoilbox2", "yoilbox3",
            "yoilbox4", "yoilbox5", "yoilbox6"};

    private static final int satureDayIndex                 =   5;         // 문자열 배열 및 요일체크 배열에 활용되는 토요일 인덱스값
    private static final int sunDayIndex                    =   6;         // 문자열 배열 및 요일체크 배열에 활용되는 일요일 인덱스값

    /*
    XML TAG
     */
    private LinearLayout starttime_layout;
    private LinearLayout endtime_layout;
    private TextView starttime_value;
    private TextView endtime_value;

    /**
     * yoilSetting fills this from the saved day string, with one "1"/"0" entry per day. The day
     * tap handlers change it in place, and the whole array is saved after every tap.
     */
    private String[] yoilparcer;            // 요일배열값에 대한 파싱 문자열배열
    private int position;
    private Activity activity;

    public Layout_Item_AlarmTimeSetting(Context context) {
        this(context, null);
    }

    public Layout_Item_AlarmTimeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInit();
    }

    private void layoutInit() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout)inflater.inflate(R.layout.layout_setting_timeitem, this);

        // 초기화
        starttime_layout                    =   (LinearLayout)layout.findViewById(R.id.starttime_layout);
        endtime_layout                      =   (LinearLayout)layout.findViewById(R.id.endtime_layout);
        starttime_value                      =   (TextView)layout.findViewById(R.id.starttime_value);
        endtime_value                      =   (TextView)layout.findViewById(R.id.endtime_value);

        starttime_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hour =  Setting_SharePreferences.getInstance().get_SETTING_STARTTIME_HOUR(getContext());
                String min =  Setting_SharePreferences.getInstance().get_SETTING_STARTTIME_MIN(getContext());
                // Integer.valueOf throws NumberFormatException unless both stored values are plain
                // integers. The final true asks for a 24-hour picker.
                new TimePickerDialog(getActivity(), startTimelistener, Integer.valueOf(hour), Integer.valueOf(min), true).show();
            }
        });

        endtime_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hour =  Setting_SharePreferences.getInstance().get_SETTING_ENDTIME_HOUR(getContext());
                String min =  Setting_SharePreferences.getInstance().get_SETTING_ENDTIME_MIN(getContext());
                new TimePickerDialog(getActivity(), endTimelistener, Integer.valueOf(hour), Integer.valueOf(min), true).show();
            }
        });

    }

    /**
     * Field initializers run right after super() in the constructor and before layoutInit. Both
     * listener fields are therefore set before any click can open a dialog.
     */
    private TimePickerDialog.OnTimeSetListener startTimelistener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The values are stored as unpadded decimal strings, so 7:05 is saved as "7" and "5".
            // startTimeSetting then reads them back to redraw the label.
            Setting_SharePreferences.getInstance().put_SETTING_STARTTIME_HOUR(getContext(), String.valueOf(hourOfDay));
            Setting_SharePreferences.getInstance().put_SETTING_STARTTIME_MIN(getContext(), String.valueOf(minute));
            startTimeSetting();
        }
    };

    private TimePickerDialog.OnTimeSetListener endTimelistener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Setting_SharePreferences.getInstance().put_SETTING_ENDTIME_HOUR(getContext(), String.valueOf(hourOfDay));
            Setting_SharePreferences.getInstance().put_SETTING_ENDTIME_MIN(getContext(), String.valueOf(minute));
            endTimeSetting();
        }
    };

    public void setting(int position) {
        setPosition(position);
        layoutCreate();
    }

    private void layoutCreate() {
        yoilSetting();      // 요일설정
        timeSetting();
    }

    public void timeSetting() {
        startTimeSetting();
        endTimeSetting();
    }

    public void startTimeSetting() {
        // 시작 alaram 값
        String hour =  Setting_SharePreferences.getInstance().get_SETTING_STARTTIME_HOUR(getContext());
        String min =  Setting_SharePreferences.getInstance().get_SETTING_STARTTIME_MIN(getContext());
        // The stored strings pass through lib_util.getDigit and are then placed into the
        // str_format_time pattern, hour first and minute second.
        String starttime = String.format(getContext().getResources().getString(R.string.str_format_time),
                lib_util.getDigit(hour), lib_util.getDigit(min));
        starttime_value.setText(starttime);
    }

    public void endTimeSetting() {
        // 종료 alaram 값
        String hour =  Setting_SharePreferences.getInstance().get_SETTING_ENDTIME_HOUR(getContext());
        String min =  Setting_SharePreferences.getInstance().get_SETTING_ENDTIME_MIN(getContext());
        String endtime = String.format(getContext().getResources().getString(R.string.str_format_time),
                lib_util.getDigit(hour), lib_util.getDigit(min));
        endtime_value.setText(endtime);
    }

    /**
     * 요일 활성화 설정
     */
    public void yoilSetting() {
        /*
        선택한 요일에 대한 활성화 처리
         */
        String[] yoilItems = getResources().getStringArray(R.array.list_yoillist);
        String yoilcheckSetting =  Setting_SharePreferences.getInstance().get_SETTING_YOILCHEK(getActivity());
        yoilparcer =  Setting_SharePreferences.getInstance().yoil_make_StringToArray(yoilcheckSetting);

        // The loop length comes from the day-name array. That resource must hold no more than
        // seven names, and the parsed saved string must have at least as many entries; otherwise
        // the id-prefix or yoilparcer lookup goes out of bounds.
        for(int i=0; i<yoilItems.length; i++) {
            // Ids are looked up by name at run time. For example, i = 2 gives "yoilbox2_layout",
            // "yoilbox2_label" and "yoilbox2_check".
            LinearLayout yoil_layout  =   (LinearLayout) layout.findViewById(lib_util.getIdentifier(getContext(), Layout_Item_AlarmTimeSetting.yoilItems[i]+ Layout_Item_AlarmTimeSetting.yoil_layout, "id"));
            final TextView label 		=	(TextView)layout.findViewById(
                    lib_util.getIdentifier(getContext(), Layout_Item_AlarmTimeSetting.yoilItems[i]+ Layout_Item_AlarmTimeSetting.yoil_label, "id"));
            final CheckBox yoilCheckBox 		=	(CheckBox)layout.findViewById(
                    lib_util.getIdentifier(getContext(), Layout_Item_AlarmTimeSetting.yoilItems[i]+
                            Layout_Item_AlarmTimeSetting.yoil_check, "id"));

            yoilCheckBox.setChecked(yoilparcer[i].equals("1"));

            // A final copy of i tells the click handler below which yoilparcer slot it owns.
            final int temp = i;
            yoil_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yoilCheckBox.setChecked(!yoilCheckBox.isChecked());
                    // For example, tapping index 2 while it is unchecked checks it and sets
                    // yoilparcer[2] to "1", while the other six slots stay as they were before
                    // saving.
                    yoilparcer[temp] = yoilCheckBox.isChecked() ? "1" : "0";
                    // 변경된 값 저장
                    Setting_SharePreferences.getInstance()
                            .put_SETTING_YOILCHEK(getActivity(), Setting_SharePreferences.getInstance().yoil_make_ArrayToString(yoilparcer));
                }
            });

            label.setText(yoilItems[i]);

            // 텍스트컬러 처리: 회색 (토, 일요일은 특색컬러 처리)
            switch(i) {
                case satureDayIndex:
                    label.setTextColor(Color.BLUE);
                    break;
                case sunDayIndex:
                    label.setTextColor(Color.RED);
                    break;
                default:
                    label.setTextColor(Color.DKGRAY);
                    break;
            }

        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Kept separately from getContext(). The time dialogs and the day preferences use this
     * activity, while the time preferences use getContext().
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
