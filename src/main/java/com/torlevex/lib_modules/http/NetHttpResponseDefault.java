/*
 * Fallback handler that answers each request code from the local database or with an error code,
 * without reading any server text. The constructor sets mNetPost and a shared resultMsg (what 2
 * plus a network-error text). It then dispatches each integer code it was given to a handler. Each
 * handler sets resultMsg.what, and sometimes its bundle, then passes the same Message to the
 * listener. A listener that keeps the Message therefore sees it change on later calls.
 */
package com.torlevex.lib_modules.http;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.torlevex.lib_modules.db.MainBottomSlideTable;
import com.torlevex.lib_modules.db.MainLeftBannerTable;
import com.torlevex.lib_modules.db.inf.DBHandler;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainBottomSlideItem;
import com.torlevex.lib_modules.vo.MainLeftBannerData;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;

import java.util.ArrayList;

public class NetHttpResponseDefault extends ANetHttpResponse {
	
	private static final String TAG = "___NetHttpResponse___";
	
	private Context mContext;
	
	/**
	 * Codes are handled in the given order and unknown codes are ignored. A null element throws
	 * NullPointerException when the switch unboxes it.
	 */
	public NetHttpResponseDefault(Context context, INetPost iNetPost, Integer... params){
		
		mContext = context;
		
		mNetPost = iNetPost;
		
		resultMsg = new Message();
		
		// Handlers that only change what keep this obj text. For example code 2048 reaches the
		// listener as what 21 with this text.
		resultMsg.what = 2;
		resultMsg.obj = "통신 상태가 좋지 않습니다.";
		
		for (Integer param : params) {
			
			switch(param){

				case 2048://회원로그인
					RES_URL_LOGIN(null, null, null);
					break;
					
				case 2049://회원정보수정
					// The listener gets two calls with the same Message: first what 21, then what
					// 8 with the left_banner bundle. obj stays the default text in both.
					RES_URL_MEMBER_INFO(null);
					// falls through to the left menu banner

				case 1024: //왼쪽 메뉴 배너
					RES_URL_MENU_LEFT_BANNER(null);
					break;

				case 1792://메인 하단 슬라이드
					RES_URL_MAIN_BOTTOM_SLIDE(null);
					break;

				case 2560: //종료 배너
					RES_URL_EXIT_BANNER(null);
					break;

				default:
					break;

			}
		}
	}
	
	@Override
	public void RES_URL_TOKEN_LOGIN(String response) {
		
	}
	
	@Override
	public void RES_URL_LOGIN(String response, String userId, String type) {

		// The arguments are ignored; login always reports what 21 as an error.
		resultMsg.what = 21;
		onPostError(resultMsg);
	}

	@Override
	public void RES_URL_LOGOUT(String response) {

	}

	@Override
	public void RES_URL_MEMBER_INFO(String response) {

		resultMsg.what = 21;
		onPostError(resultMsg);		
	}

	@Override
	public void RES_URL_EVENT_LIST(String response) {
		
	}
	
	@Override
	public void RES_URL_MAIN_TOP_BANNER(String response) {
		
	}

	@Override
	public void RES_URL_MAIN_ICON_BANNER(String response) {
		
	}

	@Override
	public void RES_URL_MAIN_BOTTOM_BANNER(String response) {
		
	}

	@Override
	public void RES_URL_MAIN_BOTTOM_SLIDE(String response) {
		
		// Reads every row of the stored bottom-slide table. An empty table still posts what 20
		// with an empty item list.
		Cursor c = new DBHandler(mContext).select("SELECT * FROM " + MainBottomSlideTable.TABLE_NAME);

		MainBottomSlideData mainbottomslideData = new MainBottomSlideData(mContext);
		
		ArrayList<MainBottomSlideItem> items = new ArrayList<MainBottomSlideItem>();
		
		while(c.moveToNext()){
			MainBottomSlideItem item = new MainBottomSlideItem(mContext);

			item.setTitle(c.getString(c.getColumnIndex(MainBottomSlideTable.COL_TITLE)));
			item.setKind(c.getInt(c.getColumnIndex(MainBottomSlideTable.COL_KIND)));
			item.setImg(c.getString(c.getColumnIndex(MainBottomSlideTable.COL_IMG)));
			item.setUrl(c.getString(c.getColumnIndex(MainBottomSlideTable.COL_URL)));
			item.setTarget(c.getInt(c.getColumnIndex(MainBottomSlideTable.COL_TARGET)));
			item.setPiriority(c.getInt(c.getColumnIndex(MainBottomSlideTable.COL_PRIORITY)));
			item.setTs_s(c.getLong(c.getColumnIndex(MainBottomSlideTable.COL_TS_S)));
			item.setTs_e(c.getLong(c.getColumnIndex(MainBottomSlideTable.COL_TS_E)));
			item.setTitle_roLl_time(c.getInt(c.getColumnIndex(MainBottomSlideTable.COL_ROLL_TIME)));
			
			items.add(item);
		}
		mainbottomslideData.setItems(items);
		
		// The listener gets what 20 with the data under the key "bottom_slide".
		resultMsg.what = 20;
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("bottom_slide", mainbottomslideData);
		// setData replaces the Message's bundle, so a bundle set by an earlier handler in the same
		// loop is dropped.
		resultMsg.setData(bundle);
		
		onPostResult(resultMsg);
	}

	@Override
	public void RES_URL_MENU_LEFT_TOP_BANNER(String response) {
	}

	@Override
	public void RES_URL_MENU_LEFT_BANNER(String response) {
		
		// Reads every row of the stored left-banner table. Each row becomes an item with image,
		// URL, target and image size.
		Cursor c = new DBHandler(mContext).select("SELECT * FROM " + MainLeftBannerTable.TABLE_NAME);

		MainLeftBannerData mainLeftBannerData = new MainLeftBannerData(mContext);
		
		ArrayList<MainLeftBannerItem> items = new ArrayList<MainLeftBannerItem>();
		
		while(c.moveToNext()){
			MainLeftBannerItem item = new MainLeftBannerItem(mContext);
			
			item.setImg(c.getString(c.getColumnIndex(MainLeftBannerTable.COL_IMG)));
			item.setUrl(c.getString(c.getColumnIndex(MainLeftBannerTable.COL_URL)));
			item.setTarget(c.getInt(c.getColumnIndex(MainLeftBannerTable.COL_TARGET)));
			item.setImgWidth(c.getInt(c.getColumnIndex(MainLeftBannerTable.COL_IMG_WIDTH)));
			item.setImgHegith(c.getInt(c.getColumnIndex(MainLeftBannerTable.COL_IMG_HEIGHT)));
			
			items.add(item);
		}
		mainLeftBannerData.setItems(items);
		
		// The listener gets what 8 with the data under the key "left_banner".
		resultMsg.what =  8;
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("left_banner", mainLeftBannerData);
		resultMsg.setData(bundle);
		
		onPostResult(resultMsg);
	}

	@Override
	public void RES_URL_MENU_LEFT_BOTTOM_BANNER(String response) {
	}

	@Override
	public void RES_URL_START_BANNER(String response) {
		// Start and exit banners both report an error with what 24.
		resultMsg.what = 24;
		onPostError(resultMsg);	
	}
	
	@Override
	public void RES_BOTTOM_SLIDE_AUTO(String response) {
	}

	@Override
	public void RES_LEFT_BANNER(String response) {
	}
	
	@Override
	public void RES_URL_EXIT_BANNER(String response) {
		
		resultMsg.what = 24;
		onPostError(resultMsg);	

	}

	@Override
	public void RES_DEFAULT(String response) {
		
		// The default request is reported as an error with what 57347.
		resultMsg.what = 57347;
		onPostError(resultMsg);
	}
	
	@Override
	public void RES_VERSION_CHECK() {
		
	}

	@Override
	public void RES_URL_MUSIC_DOWNLOAD() {
		
	}

	@Override
	public void RES_URL_JOIN_BENEFIT(String response) {

	}

	@Override
	public void RES_URL_EVENT_PAGE(String response) {

	}

	@Override
	public void RES_URL_ONGOING_EVENT_NUMBER(String response) {
		
	}

	@Override
	public void RES_URL_MAIN_BOTTOM_EVENT(String response) {
		
	}

	/**
	 * Listener exceptions, including a NullPointerException from an unset mNetPost, are printed
	 * and not rethrown, so the dispatch loop goes on.
	 */
	private void onPostResult(Message message) {
		
		try{
			mNetPost.onPostResult(message);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void onPostError(Message message) {
		
		try{
			// Sends the shared resultMsg rather than the argument; every caller here passes
			// resultMsg, so the two are the same.
			mNetPost.onPostError(resultMsg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void RES_URL_RECOMMEND_APP_LIST(String response) {
		
	}

	@Override
	public void RES_WIDGET_SKIN_LIST(String response) {
		
	}
	
}
