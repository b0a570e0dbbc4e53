/*
 * Lists recommended apps in a ListView, showing each app's icon and name, with the icon read from
 * a file under the item's path, and hiding the download mark for apps already installed on the
 * device.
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
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.torlevex.lib_modules.vo.MomsRecommandAppData;

import java.util.ArrayList;

public class RecommendAppAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<MomsRecommandAppData> mDatas = null;
	
	public RecommendAppAdapter(Context context,ArrayList<MomsRecommandAppData> datas) {
		mContext = context;
		mDatas = datas;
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
		// The position doubles as the row id.
		return position;
	}
	public class ViewHolder{
		private ImageView appImg,appDownload;
		private TextView appName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Rows are inflated through the system inflater only when no view can be recycled; the
		// tagged holder is reused otherwise.
		if(convertView == null){
			LayoutInflater infla = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infla.inflate(R.layout.list_item_recommend_app, null);
			holder = new ViewHolder();
			
			holder.appImg = (ImageView) convertView.findViewById(R.id.img_app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.text_app_name);
			holder.appDownload = (ImageView) convertView.findViewById(R.id.img_download);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MomsRecommandAppData mData = mDatas.get(position);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The icon is stored as "<index>_<appname>" (NetHttpResponse), the index being the app's place in the list.
		String iconPath = mData.getPath() + position + "_" + mData.getmAppName();
		BitmapFactory.decodeFile(iconPath, options);
		// The options serve two decodes of the same file: the first fills in only the bounds, and
		// the second, with bounds-only turned off, returns the bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(iconPath, options);
		
		holder.appImg.setImageBitmap(bitmap);
		holder.appName.setText(mDatas.get(position).getmAppName());
		
		// Installation is checked by package id on every bind, so the mark changes when the list
		// is redrawn after an install.
		if(MomsAndroidUtil.isInstallApp(mContext, mDatas.get(position).getPackageID())){
			holder.appDownload.setVisibility(View.GONE);
		}else{
			holder.appDownload.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
