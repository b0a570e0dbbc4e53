/*
 * Supplies the fixed settings menu as a list of localized labels built once in the constructor.
 * Rows reuse recycled views through a ViewHolder stored as the view's tag, and the only per-row
 * data is the label text.
 */
package com.torlevex.lullaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlevex.lullaby.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mDatas;

    public SettingAdapter(Context c) {
        this.mContext = c;

        // The order of adds sets each entry's position: 0 push settings, 1 notification alarm, 2
        // affiliate enquiry, 3 feedback and bug report, 4 privacy policy, so callers that act on a
        // position depend on this order.
        mDatas = new ArrayList<String>();
        // 푸시 설정
        mDatas.add(mContext.getResources().getString(R.string.setting_menu_notification_setting));

        // 알림 알람
        mDatas.add(mContext.getResources().getString(R.string.setting_menu_notification));

        // 제휴 문의
        mDatas.add(mContext.getResources().getString(R.string.setting_menu_affiliates_enquiry));

        // 피드백/버그신고
        mDatas.add(mContext.getResources().getString(R.string.setting_menu_bug));

        // 개인정보 보호정책
        mDatas.add(mContext.getResources().getString(R.string.setting_menu_person_info));


    }

    /**
     * Caches the title view so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView title;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart and only the position does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means no row is free to reuse, so one is inflated and its holder
        // saved as the tag; otherwise the saved holder is read back.
        if (convertView == null) {
            // The row is inflated without a parent, so layout params from the row layout's root
            // are not applied.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_setting, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_setting_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mDatas.get(position));


        return convertView;
    }

}
