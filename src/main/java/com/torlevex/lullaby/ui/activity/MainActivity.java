/*
 * Main player screen: it inflates activity_main, passes the drawer, drawer frame, slide-up panel
 * and banner list to MainBaseActivity.setMainLayout, adds MainFragment, and opens the in-app
 * browser when the starting intent or a later one carries a url and title. It implements
 * CallAppInterface, so the drawer built in setMainLayout can call runSettingActivity.
 */
package com.torlevex.lullaby.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.torlevex.lib_modules.conf.PrefConfig;
import com.torlevex.lib_modules.inf.CallAppInterface;
import com.torlevex.lib_modules.ui.activity.MainBaseActivity;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

/**
 * 메인 화면: toolbar, left drawer, slide-up panel, ad area and the two background layers, hosting
 * MainFragment (the player).
 */
public class MainActivity extends MainBaseActivity implements CallAppInterface {

    public Toolbar toolbar;
    public FrameLayout mFL_Front;
    public FrameLayout mFL_Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first, because BaseActivity puts the ad into ll_ad_area.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mFL_Front = (FrameLayout) findViewById(R.id.fl_front);
        mFL_Back = (FrameLayout) findViewById(R.id.fl_back);

        // This must run after super.onCreate and before the toolbar button is wired, since that
        // button opens mDrawer, which this call assigns.
        setMainLayout((DrawerLayout) findViewById(R.id.drawer_layout), (FrameLayout) findViewById(R.id.fl_left_drawer),
                (SlidingUpPanelLayout) findViewById(R.id.sliding_layout), (RecyclerView) findViewById(R.id.rv_bottom_slide));

        // The toolbar's first child serves as the menu button, so this depends on activity_main's
        // toolbar having that child.
        toolbar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeftDrawer();
            }
        });

        // MainFragment reads toolbar and the background layers, so it is added after they are bound.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores MainFragment by itself, and adding it
            // again would create a second instance.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, new MainFragment()).commit();
        }

        openWebPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to the running activity is handled like a launch, so a push tapped
        // while the screen is open still opens its page.
        openWebPage(intent);
    }

    /**
     * Extras "url" and "title" (a push or a link) open the page in the in-app browser.
     */
    private void openWebPage(Intent intent) {
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Both extras are needed: a url without a title, or a title without a url, is ignored.
        if (url != null && title != null) {
            new lib_web_link().runWebBrowser(this, url, title, 2, false);
        }
    }

    public void openLeftDrawer() {
        mDrawer.openDrawer(Gravity.START);
    }

    /**
     * The bottom slide banners are shown when the server turned them on (CommConfig.TASK_HTTP_API_BOTTOL_SLIDE_AUTO).
     */
    public void showSlideUpPanel() {
        // The default is false, so the panel stays as it is until the preference has been stored
        // as true.
        if (PreferenceWrapper.getBoolean(this, PrefConfig.PREF_KEY_SHOW_BOTTOM_SLIDE_ENABLE, false)) {
            mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Override
    public void runSettingActivity() {
        startActivity(new Intent(this, SettingActivity.class));
    }
}
