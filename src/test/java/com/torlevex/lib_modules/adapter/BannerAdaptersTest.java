/*
 * Robolectric tests that drive the banner adapters with real PNG files written to app storage.
 * They check that each banner shows its image and that a click starts an activity whose "url"
 * extra is the banner's link. The slide test builds a mix of top, current and ended event items
 * and checks which ones each adapter keeps. The drawer test covers the bottom banner list, the top
 * banner pager and a recommended-app row.
 */
package com.torlevex.lib_modules.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;
import com.torlevex.lib_modules.vo.MomsRecommandAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The slide-panel and drawer banner adapters. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {
    /**
     * A fully set-up plain Activity serves as context, window and launcher for every adapter, and
     * each test gets its own instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String image(String name) throws Exception {
        return image(activity.getCacheDir(), name);
    }

    /**
     * Writes a blank 200×100 PNG and returns its absolute path, which the items use as their
     * image.
     */
    private static String image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The file name comes from the url's hash, so each url gets its own image file. The end time
     * makes the item current with Long.MAX_VALUE or ended with 1.
     */
    private MainBottomSlideItem slide(int kind, String url, long end) throws Exception {
        MainBottomSlideItem item = new MainBottomSlideItem(activity);
        item.setKind(kind);
        item.setImg(image(url.hashCode() + ".png"));
        item.setUrl(url);
        item.setTarget(1);
        item.setTs_e(end);
        return item;
    }

    private String openedUrl() {
        // Takes the next activity the shared activity started, so each check uses up one started
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getStringExtra("url");
    }

    @Test
    public void slidePanelShowsCurrentBannersScrollsAndOpensLinks() throws Exception {
        ArrayList<MainBottomSlideItem> items = new ArrayList<>();
        items.add(slide(MainBottomSlideData.SLIDE_KIND_TOP, "http://m.service.example/w/top", Long.MAX_VALUE));
        for (int i = 0; i < 12; i++) {
            items.add(slide(MainBottomSlideData.SLIDE_KIND_EVENT, "http://m.service.example/w/event/" + i, Long.MAX_VALUE));
        }
        items.add(slide(MainBottomSlideData.SLIDE_KIND_EVENT, "http://m.service.example/w/old", 1));

        HeaderRecyclerViewBottomBannerAdapter adapter = new HeaderRecyclerViewBottomBannerAdapter(activity);
        adapter.setBasicData(items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A fixed 480×400 window gives the list a real size to lay out in. Idling the main looper
        // then runs the layout and the binding.
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // Thirteen rows: the header plus the twelve current events. The event that ended at time 1
        // gets no row, and the top item lives in the header's pager.
        assertEquals(13, adapter.getItemCount());

        ViewPager pager = adapter.getHeaderHolder().getmVpBottomSlideBanner();
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals("http://m.service.example/w/top", openedUrl());

        // Scrolling binds the last event row, whose image must have loaded as a bitmap.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView last = ((HeaderRecyclerViewBottomBannerAdapter.BasicViewHolder) list.findViewHolderForAdapterPosition(12)).img_bottom_banner;
        assertNotNull(((BitmapDrawable) last.getDrawable()).getBitmap());

        BottomSlideListAdapter listAdapter = new BottomSlideListAdapter(activity);
        listAdapter.setBasicData(items);
        // The plain list adapter has no header and holds only the twelve current events, so
        // position 3 is event 3.
        assertEquals(12, listAdapter.getCount());
        listAdapter.getView(3, null, list).findViewById(R.id.img_bottom_banner).performClick();
        assertEquals("http://m.service.example/w/event/3", openedUrl());
    }

    @Test
    public void drawerBannersAndRecommendedAppsShowAndOpen() throws Exception {
        MainLeftBannerItem banner = new MainLeftBannerItem(activity);
        banner.setImg(image("left.png"));
        banner.setUrl("http://m.service.example/w/event/");
        banner.setTarget(2);
        ArrayList<MainLeftBannerItem> banners = new ArrayList<>(Collections.singletonList(banner));
        FrameLayout parent = new FrameLayout(activity);

        // Both drawer adapters get the same one-item list. Each click uses up one started intent,
        // so the two checks do not interfere.
        new LeftBottomBannerAdapter(activity, banners).getView(0, null, parent).findViewById(R.id.iv_banner).performClick();
        assertEquals("http://m.service.example/w/event/", openedUrl());
        ViewPager pager = new ViewPager(activity);
        View page = (View) new ViewPagerLeftBannerAdapter(activity, banners).instantiateItem(pager, 0);
        page.performClick();
        assertEquals("http://m.service.example/w/event/", openedUrl());

        // The icon is stored in the recommended-app directory under "0_" plus the app's name, and
        // the row must pick it up as its icon drawable.
        image(activity.getExternalFilesDir(MomsRecommandAppData.DIRECTORY_MOMS_RECOMMAND_APP), "0_디데이");
        MomsRecommandAppData app = new MomsRecommandAppData(activity);
        app.setmAppName("디데이");
        app.setPackageID("com.torlevex.dday");
        View row = new RecommendAppAdapter(activity, new ArrayList<>(Collections.singletonList(app))).getView(0, null, parent);
        assertEquals("디데이", ((TextView) row.findViewById(R.id.text_app_name)).getText().toString());
        // For a package not installed in the test environment, the download image is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_download).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.img_app_icon)).getDrawable());
    }
}
