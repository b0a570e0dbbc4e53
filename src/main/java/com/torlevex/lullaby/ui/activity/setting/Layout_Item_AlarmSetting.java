/*
 * Builds one settings row with a title and a check box, bound to a single Data_SettingSubItem.
 * setting copies the item's title and "1"/"0" flag into the views and keeps a reference to the
 * item. A tap anywhere on the row flips the box, writes the new flag back into that same item,
 * then calls the optional listener with this row. setting has to run before the first tap, because
 * the tap handler writes into the bound item.
 */
package com.torlevex.lullaby.ui.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lullaby.R;

public class Layout_Item_AlarmSetting extends LinearLayout {

    /*
    XML TAG
     */
    private TextView label;															// 라벨
    private CheckBox checkButton;													// 버튼
    private LinearLayout lineLayout;												// 하단 라인

    private LinearLayout layout								= 	null;					// 화면출력 레이아웃
    private OnAlarmSettingClickListener clickListener;                               // 버튼 클릭리스너
    private int position;
    private Data_SettingSubItem data;

    public interface OnAlarmSettingClickListener {
        public void onClick(Layout_Item_AlarmSetting view);
    }

    public Layout_Item_AlarmSetting(Context context) {
        this(context, null);
    }

    public Layout_Item_AlarmSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInit();
        layoutCreate();
    }

    private void layoutInit() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views to this row and returns the row itself.
        // So layout and this are the same view, and the click listener below covers the whole row.
        layout = (LinearLayout)inflater.inflate(R.layout.layout_setting_checkitem, this);
        label 				=	(TextView) layout.findViewById(R.id.label);
        checkButton 		=	(CheckBox) layout.findViewById(R.id.check);
        lineLayout 			=	(LinearLayout) layout.findViewById(R.id.line);
    }

    public void setting(final Data_SettingSubItem data) {
        setData(data);
        label.setText(data.getTitle());

        // The stored flag must be non-null. Any value other than "1", including "0", leaves the
        // box unchecked.
        boolean check = data.getIsCheck().equals(DataList_SettingSubItem.CHECK);

        // 리스트에서 관리하는 체크값을 체크버튼에 반영
        checkButton.setChecked(check);

        setPosition(data.getPosition());
    }

    private void layoutCreate() {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkButton.setChecked(!checkButton.isChecked());
                // 버튼이벤트 상태값 변경을위한 데이터저장
                getData().setIsCheck(checkButton.isChecked() ? "1" : "0");

                // The listener is optional. With none set, a tap still updates both the box and
                // the item.
                if(getClickListener() != null) {
                    getClickListener().onClick(Layout_Item_AlarmSetting.this);
                }
            }
        });
    }


    public TextView getLabel() {
        return label;
    }

    public void setLabel(TextView label) {
        this.label = label;
    }

    public CheckBox getCheckButton() {
        return checkButton;
    }

    public void setCheckButton(CheckBox checkButton) {
        this.checkButton = checkButton;
    }

    public LinearLayout getLineLayout() {
        return lineLayout;
    }

    public void setLineLayout(LinearLayout lineLayout) {
        this.lineLayout = lineLayout;
    }

    public OnAlarmSettingClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnAlarmSettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Data_SettingSubItem getData() {
        return data;
    }

    public void setData(Data_SettingSubItem data) {
        this.data = data;
    }
}
