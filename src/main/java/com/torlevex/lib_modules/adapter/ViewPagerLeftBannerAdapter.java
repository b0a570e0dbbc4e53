/*
 * Supplies a ViewPager with one ImageView page per MainLeftBannerItem in the list given to the
 * constructor. Each page shows the item's image, loaded through MomsAndroidUtil.getPathToBitmap at
 * the item's width and height. Tapping a page opens the item's URL with lib_web_link. The click
 * listener gets the item back from the view's tag rather than from the position.
 */
package com.torlevex.lib_modules.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;

import java.util.List;

public class ViewPagerLeftBannerAdapter extends PagerAdapter {
	private Context mContext;
	private List<MainLeftBannerItem> mDatas;
	private int mCount;
	
	public ViewPagerLeftBannerAdapter(Context context, List<MainLeftBannerItem> datas)
	{
		this.mContext = context;
		this.mDatas = datas;
	}
	
	@Override
	public int getCount() {
		// Reads the list on every call, so a null list passed to the constructor fails here.
		return mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check is
		// enough to match a page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageViewPageItem = new ImageView(mContext);

		if(mDatas.size() > 0)
		{
			try
			{
				MainLeftBannerItem item = mDatas.get(position);
				imageViewPageItem.setImageBitmap(MomsAndroidUtil.getPathToBitmap(mContext, item.getImg(), item.getImgWidth(), item.getImgHegith()));
				imageViewPageItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainLeftBannerItem item = (MainLeftBannerItem)v.getTag();
						lib_web_link web = new lib_web_link();
						web.runWebBrowser(mContext, item.getUrl(), "이벤트", item.getTarget(), false);
					}
				});
				// onClick casts this tag back to MainLeftBannerItem, so the tag must hold the
				// item, not the position.
				imageViewPageItem.setTag(mDatas.get(position));
				
				container.addView(imageViewPageItem);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return imageViewPageItem;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
