/*
 * Drives a RecyclerView with one header row and banner rows through AHeaderRecyclerViewAdapter,
 * after setBasicData splits date-valid items into top-kind header items and event-kind basic
 * items. The header row holds a ViewPager of the header images with a circle indicator, and each
 * basic row shows one event image scaled to the list's width. The create methods cache the parent
 * width and row heights in fields that the bind methods then read, so creation must come before
 * binding, and setBasicData must run before either.
 */
package com.torlevex.lib_modules.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.exLib.indicator.CirclePageIndicator;
import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;

import java.util.ArrayList;

public class HeaderRecyclerViewBottomBannerAdapter extends AHeaderRecyclerViewAdapter {


    private View.OnClickListener mOnClickListener;

    private HeaderHolder mHeaderHolder;

    private ArrayList<MainBottomSlideItem> mHeaderItems;
    private ArrayList<MainBottomSlideItem> mBasicItems;
    private Context mContext;

    ArrayList<Integer> heights = new ArrayList<Integer>();
    int itemWidth;
    int basicItemHeight;
    int headerItemHeight;

    public HeaderRecyclerViewBottomBannerAdapter(Context context) {
        this.mContext = context;
    }

    int idx = 0;
    /**
     * 기초 데이터 설정
     *
     * @param items
     */
    public void setBasicData(ArrayList<MainBottomSlideItem> items) {
        mBasicItems = items;

        mHeaderItems = new ArrayList<MainBottomSlideItem>();
        mBasicItems = new ArrayList<MainBottomSlideItem>();

        // Only items whose start and end times include now are kept; other kinds are dropped, and
        // input order is kept in each list.
        for (MainBottomSlideItem item : items) {
            // 기간 체크를 한다.
            if (lib_date_utils.isBelongToDate(item.getTs_s(), item.getTs_e())) {
                // top일 넣는다. - 뷰페이져에 쓰일 데이터임...
                if (item.getKind() == MainBottomSlideData.SLIDE_KIND_TOP) {
                    mHeaderItems.add(item);
                }
                // event...
                else if (item.getKind() == MainBottomSlideData.SLIDE_KIND_EVENT) {
                    mBasicItems.add(item);
                }
            }
        }
    }

    /**
     * 클릭 리스너를 등록한다.
     *
     * @param listener
     */
    public void setmOnClickListener(View.OnClickListener listener) {
        // The listener is attached to basic rows when they are created, so rows made before this
        // call keep the earlier listener.
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // The row keeps the height from its layout file unless the parent has already been
        // measured, in which case the branches below replace it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_slide_bottom_banner, parent, false);

        // 높이 정한다. (RecyclerView를 이용하기 때문에 별도 처리를 해주어야 함)
        if (parent.getHeight() > 0) {
            // 이미지 파일이 존재할 때...
            if (mHeaderItems.size() > 0) {
                // 객체 설정...
                int indi_height = mContext.getResources().getDimensionPixelSize(R.dimen.slideup_panel_top_non_show_viewpager_indicator_height);
                // With header images the row is as tall as the first image scaled to the parent's
                // width plus the indicator strip; for example a 720x240 image at width 1080 gives
                // 360 pixels plus the indicator height.
                v.getLayoutParams().height = getItemHeight(mHeaderItems.get(0).getImg(), parent.getWidth()) + indi_height;

            } else {
                v.getLayoutParams().height = parent.getHeight() / 6; // 적당한 크기는 주어야 함.
            }
        }
        itemWidth = parent.getWidth();
        // headerItemHeight is taken before the row is collapsed below, so the pager is handed the
        // computed size even when the row is later set to 0.
        headerItemHeight = v.getLayoutParams().height;

        // headerHolder를 넣는다.
        mHeaderHolder = new HeaderHolder(mContext, v);

        // header 데이터가 없다면 높이 0
        if (mHeaderItems.size() == 0) {
            // With no header items the row stays in the list but takes no space.
            v.getLayoutParams().height = 0;
        }

        return mHeaderHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int headerPos) {
        HeaderHolder headerHolder = (HeaderHolder) holder;

        // A new pager adapter is made on each bind, so the pager shows the current header list at
        // the size cached when the header row was created.
        ViewPagerBottomSlideBannerAdapter adapter = new ViewPagerBottomSlideBannerAdapter(mContext,
                mHeaderItems);

        adapter.setImageSize(itemWidth, headerItemHeight);
        headerHolder.getmVpBottomSlideBanner().setAdapter(adapter);

        headerHolder.setCnt(mHeaderItems.size());

        // The indicator is tied to the pager after the pager's adapter is set, then styled as
        // centered, snapping, borderless dots of radius 10 with white pages.
        headerHolder.mIndicator.setViewPager(headerHolder.getmVpBottomSlideBanner());
        headerHolder.mIndicator.setSnap(true);
        headerHolder.mIndicator.setCentered(true);
        headerHolder.mIndicator.setStrokeWidth(0);
        headerHolder.mIndicator.setRadius(10);
        headerHolder.mIndicator.setPageColor(Color.WHITE);
        headerHolder.mIndicator.setFillColor(mContext.getResources().getColor(R.color.slide_pannel_viewpager_indicator));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int basicItemType) {

        // idx counts holders created so far and picks which item sizes the new row, so this height
        // matches a position only while holders are created in position order; once idx passes the
        // item count the parent/6 height is used.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_slide_bottom_banner, parent, false);

        // 높이 정한다.
        if (parent.getHeight() > 0) {
            // 이미지 파일이 존재할 때...
            if (mBasicItems.size() > idx) {
                // 객체 설정...
                view.getLayoutParams().height = getItemHeight(mBasicItems.get(idx).getImg(), parent.getWidth());
                heights.add(view.getLayoutParams().height);
            } else {
                view.getLayoutParams().height = parent.getHeight() / 6; // 적당한 크기는 주어야 함.
            }
        }

        itemWidth = parent.getWidth();
        basicItemHeight = view.getLayoutParams().height;
        idx++;
        // Row clicks go to whatever listener setmOnClickListener had stored at the moment of
        // creation.
        view.setOnClickListener(mOnClickListener);

        return new BasicViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        BasicViewHolder basicViewHolder = (BasicViewHolder) holder;

        // The decode width is the last parent width cached in onCreate*ViewHolder, and the height
        // is this position's image scaled to it (a recycled holder keeps the size of its old item).
        int height = getItemHeight(mBasicItems.get(position).getImg(), itemWidth);
        holder.itemView.getLayoutParams().height = height;
        Bitmap bitmap = MomsAndroidUtil.getPathToBitmap(mContext, mBasicItems.get(position).getImg(), itemWidth, height);

        basicViewHolder.img_bottom_banner.setImageBitmap(bitmap);
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        // No footer is used, so the footer create and bind methods return null and do nothing.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int footerPos) {
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic row is of one type, so holders are shared between all positions.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mBasicItems.size();
    }

    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_background;
        public ImageView img_bottom_banner;

        public BasicViewHolder(View v) {
            super(v);
            layout_background = (LinearLayout) v.findViewById(R.id.layout_background);
            img_bottom_banner = (ImageView) v.findViewById(R.id.img_bottom_banner);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        private ViewPager mVpBottomSlideBanner = null;
        private LayoutInflater mInflater;
        private CirclePageIndicator mIndicator;
        /**
         * Holds the header item count given at bind time.
         */
        public  int cnt;

        public HeaderHolder(Context context, View v) {
            super(v);

            mInflater = LayoutInflater.from(context);

            mVpBottomSlideBanner = (ViewPager) v.findViewById(R.id.vp_bottomslide_banner);
            mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        }

        public ViewPager getmVpBottomSlideBanner() {
            return mVpBottomSlideBanner;
        }

        public void setCnt(int _cnt){
            cnt = _cnt;
        }
    }

    /**
     * Scales the image file's bounds to the given width without decoding pixels; a 540x300 image
     * at width 1080 gives 600.
     */
    private int getItemHeight(String path, int width) {
        // 이미지 사이즈 구하기
        int img_height = 0;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);

        float ratio = (float) width / opt.outWidth;
        img_height = (int) (opt.outHeight * ratio);

        return img_height;
    }

    /**
     * Returns the header holder from the latest onCreateHeaderViewHolder call, or null before one.
     */
    public HeaderHolder getHeaderHolder(){
        return mHeaderHolder;
    }
    public ArrayList<MainBottomSlideItem> getBasicItems() {
        return mBasicItems;
    }
}
