/*
 * Supplies ViewPager pages that each show one banner image, decoded at the size given to
 * setImageSize, and open the banner's URL in a browser when tapped. instantiateItem returns the
 * ImageView itself as the page key, which isViewFromObject compares by identity and destroyItem
 * removes from the container.
 */
package com.torlevex.lib_modules.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;

import java.util.List;

public class ViewPagerBottomSlideBannerAdapter extends PagerAdapter {

    private Context mContext;

    private List<MainBottomSlideItem> mDatas;
    private int imgWidth, imgHeight;

    public ViewPagerBottomSlideBannerAdapter(Context context, List<MainBottomSlideItem> list) {
        mContext = context;
        mDatas = list;
    }

    /**
     * Both sizes are 0 until this call, and pages built before it decode with those zeros.
     */
    public void setImageSize(int width, int height) {
        imgWidth = width;
        imgHeight = height;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView scrollPage = new ImageView(mContext);

        // With an empty list no page is built and a blank ImageView is returned without being
        // added to the container.
        if (mDatas.size() > 0) {
            try {
                scrollPage.setAdjustViewBounds(true);
                scrollPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

                Bitmap bitmap = MomsAndroidUtil.getPathToBitmap(mContext, mDatas.get(position).getImg(), imgWidth, imgHeight);
                scrollPage.setImageBitmap(bitmap);

                scrollPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item comes from the view's tag, set just below, rather than from the
                        // position.
                        MainBottomSlideItem mItem = (MainBottomSlideItem) v.getTag();

                        lib_web_link weblink = new lib_web_link();
                        weblink.runWebBrowser(mContext, mItem.getUrl(), "이벤트", mItem.getTarget(), false);
                    }
                });
                scrollPage.setTag(mDatas.get(position));
                container.addView(scrollPage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return scrollPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
