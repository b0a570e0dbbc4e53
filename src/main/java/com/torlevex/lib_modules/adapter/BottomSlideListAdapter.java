/*
 * Feeds a ListView with bottom slide banner images. setBasicData keeps only items whose start and
 * end times include now, putting top-kind items in a header list and event-kind items in the list
 * this adapter shows. getView sizes each row's image to the parent's width while keeping the
 * image's aspect ratio, loads the bitmap from the item's file path, and opens the item's URL in a
 * browser on tap. setBasicData must run before the list asks for its count, since the event list
 * is null until then.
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
import android.widget.LinearLayout;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.utils.lib_date_utils;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;

import java.util.ArrayList;

public class BottomSlideListAdapter extends BaseAdapter {


    private View.OnClickListener mOnClickListener;


    private ArrayList<MainBottomSlideItem> mHeaderItems;
    private ArrayList<MainBottomSlideItem> mBasicItems;
    private Context mContext;

    ArrayList<Integer> heights = new ArrayList<Integer>();
    int itemWidth;
    int basicItemHeight;
    int headerItemHeight;

    public BottomSlideListAdapter(Context context) {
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

        // Items whose date window has passed or not begun, and items of any other kind, are
        // dropped; items keep their input order inside each list.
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
        mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        return mBasicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mBasicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are inflated only when the list has no view to recycle; the holder stored as the
        // tag saves repeated view lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_slide_bottom_banner, null);

            holder = new ViewHolder();
            holder.layout_background = (LinearLayout) convertView.findViewById(R.id.layout_background);
            holder.img_bottom_banner = (ImageView) convertView.findViewById(R.id.img_bottom_banner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MainBottomSlideItem item = mBasicItems.get(position);

        //달라질 수 있기때문에...
        holder.img_bottom_banner.getLayoutParams().height = getItemHeight(item.getImg(), parent.getWidth());
        int mHeight = holder.img_bottom_banner.getLayoutParams().height;
        Bitmap bitmap = MomsAndroidUtil.getPathToBitmap(mContext, mBasicItems.get(position).getImg(), itemWidth, mHeight);

        // The position goes into the view's tag so the click handler reads the row the view shows
        // now, not the one it was first built for.
        holder.img_bottom_banner.setTag(position);
        holder.img_bottom_banner.setImageBitmap(bitmap);
        holder.img_bottom_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                MainBottomSlideItem mItem = mBasicItems.get(pos);

                lib_web_link weblink = new lib_web_link();
                // Each tap builds a new lib_web_link and passes it the item's URL and target with
                // the fixed title shown.
                weblink.runWebBrowser(mContext, mItem.getUrl(), "이벤트", mItem.getTarget(), false);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView img_bottom_banner;
        public LinearLayout layout_background;
    }


    /**
     * Returns the height that keeps the image file's aspect ratio at the given width, reading only
     * its bounds so no pixels are decoded; for example a 540x300 image at width 1080 gives ratio
     * 2.0 and height 600.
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
