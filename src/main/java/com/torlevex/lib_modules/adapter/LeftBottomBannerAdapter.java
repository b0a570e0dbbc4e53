/*
 * Shows a fixed list of left-side banner images in a ListView, each scaled to the list's width by
 * its own aspect ratio and opening its URL in a browser when tapped.
 */
package com.torlevex.lib_modules.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;

import java.util.ArrayList;

public class LeftBottomBannerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MainLeftBannerItem> mArrs;

    public LeftBottomBannerAdapter(Context context, ArrayList<MainLeftBannerItem> items) {
        mContext = context;
        mArrs = items;
    }

    @Override
    public int getCount() { // 데이터 총 개수
        return mArrs.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // A new row is inflated only when there is none to recycle; otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_left_banner, null);

            holder = new ViewHolder();
            holder.iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);

            convertView.setTag(holder);    
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MainLeftBannerItem item = mArrs.get(position);

        // Height follows the image's aspect ratio at the parent's width, while the bitmap is
        // decoded for the width stored in the item and that height.
        holder.iv_banner.getLayoutParams().height = getItemHeight(item.getImg(), parent.getWidth());
        int mHeight = holder.iv_banner.getLayoutParams().height;
        Bitmap bitmap = MomsAndroidUtil.getPathToBitmap(mContext,item.getImg(), item.getImgWidth(), mHeight);

        holder.iv_banner.setImageBitmap(bitmap);
        // The listener captures this position's item directly, and a new listener replaces the old
        // one each time a recycled row is rebound.
        holder.iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lib_web_link weblink = new lib_web_link();
                weblink.runWebBrowser(mContext, item.getUrl(), "이벤트", item.getTarget(), false);
            }
        });

        return convertView;
    }
    
    public class ViewHolder {
    	private ImageView iv_banner;
    }

    /**
     * Reads only the image file's bounds and scales its height by the given width over the image
     * width; 600x200 at width 1200 gives 400.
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
}
