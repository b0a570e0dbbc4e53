/*
 * Presents the settings menu as a ListView backed by SettingAdapter and routes each tapped entry
 * to its destination. A tap compares the entry's text with a fixed set of menu string resources:
 * one opens PushActivity, one shows a notice page in WebBrowserActivity, one composes a
 * partnership enquiry mail, one starts a bug report through ActivityNavi, and one opens a privacy
 * page through lib_web_link. Each matched branch also sends an analytics event named after the
 * action, and a separate close button finishes the screen.
 */
package com.torlevex.lullaby.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.adapter.SettingAdapter;
import com.torlevex.lullaby.util.AnalyticsUtil;

/**
 * 설정 액티비티
 * 
 */
public class SettingActivity extends CActivity {

    /**
     * Holds this activity; the bug-report branch casts it back to Activity.
     */
    private Context       mContext;
    private ListView      mList;
    private SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call precedes both
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_setting);
        uiInit();
        AnalyticsUtil.sendScreenTracker(this, SettingActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 각 ui의 초기화
    private void uiInit() {
        // Must run after setContentView, since the list and the close button are looked up in the
        // inflated layout.
        adapter = new SettingAdapter(mContext);
        mList = (ListView) findViewById(R.id.layout_setting);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long res) {
                // Matching is by label text: an item must equal one of the menu strings exactly,
                // and an item that equals none is ignored.
                String menu = (String) adapter.getItem(position);
                if (getResources().getString(R.string.setting_menu_notification_setting)
                        .equals(menu)) {
                    Intent i = new Intent(SettingActivity.this, PushActivity.class);
                    startActivity(i);
                    AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_push");
                } else if (getResources().getString(R.string.setting_menu_notification)
                        .equals(menu)) {
                    Intent i = new Intent(SettingActivity.this,
                            WebBrowserActivity.class);
                    // The web screen receives an empty title for the notice page.
                    i.putExtra("title", "");
                    i.putExtra("url", "http://mapp.company.example/w/customer/notice.moms");
                    startActivity(i);
                    AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_notice");
                } else if (getResources().getString(R.string.setting_menu_affiliates_enquiry)
                        .equals(menu)) {
                    // message/rfc822 limits the chooser to mail apps; with none installed
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getResources().getString(
                                    R.string.str_business_title));
                    i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_business));
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { "partner@company.example" });
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No mail app is installed; leave the settings screen as it is.
                    }
                    // The event is sent whether or not a mail app handled the intent, because it
                    // sits after the try block.
                    AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_partnership");
                } else if (getResources().getString(R.string.setting_menu_bug).equals(menu)) {
                    // mContext is this activity, so the cast always succeeds.
                    ActivityNavi.getInstance().bugRequest((Activity) mContext, -1);
                    AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_bugreport");
                } else if (getResources().getString(R.string.setting_menu_person_info).equals(menu)) {
                    // A fresh lib_web_link is made on each tap and opens the privacy page with the
                    // given title.
                    lib_web_link ll = new lib_web_link();
                    ll.runWebBrowser(mContext, "http://mapp.company.example/w/customer/privacy.moms",
                            "개인정보 취급방침", 3, false);
                    AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_privacy");
                }
            }
        });

        ImageButton close = (ImageButton) findViewById(R.id.ib_setting_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below this one in the back stack.
                finish();
            }
        });
    }

}
