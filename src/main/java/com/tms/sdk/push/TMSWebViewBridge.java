/*
 * Exposes methods that JavaScript in an Android WebView can call when a rich message link is
 * clicked. The click is saved with today's date to a stored "click_list", a read report is sent
 * for the message, and then the whole stored list is sent as a click report. The list is kept
 * between calls and cleared only when the click report succeeds.
 */
package com.tms.sdk.push;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tms.sdk.ITMSConsts;
import com.tms.sdk.api.APIManager;
import com.tms.sdk.api.request.ClickMsg;
import com.tms.sdk.api.request.ReadMsg;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DateUtil;
import com.tms.sdk.common.util.Prefs;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TMSWebViewBridge implements ITMSConsts {
	
	private final Context mContext;
	
	public TMSWebViewBridge(Context context) {
		this.mContext = context;
	}
	
	@JavascriptInterface
	public boolean isReplaceLink() {
		CLog.i("call isReplaceLink");
		// Always answers true, whatever the page or message.
		return true;
	}
	
	@JavascriptInterface
	public void addRichClick(String msgId, String linkSeq, String linkUrl, String msgPushType) {
		CLog.i("call onRichClick");
		
		JSONObject clickParam = new JSONObject();
		try {
			clickParam.put("msgId", msgId);
			clickParam.put("linkSeq", linkSeq);
			clickParam.put("linkUrl", linkUrl);
			clickParam.put("msgPushType", msgPushType);
			clickParam.put("workday", DateUtil.getNowDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CLog.d(String.format("msgId:%s,linkSeq:%s,linkUrl:%s,pushMsgId:%s", msgId, linkSeq, linkUrl, msgPushType));		
		// 클릭트래킹 array 에 json 추가
		TMSUtil.arrayToPrefs(mContext, "click_list", clickParam);
		CLog.d("clickList:" + TMSUtil.arrayFromPrefs(mContext, "click_list"));
		// 읽음처리
		JSONArray readParam = new JSONArray();			
		// The read API takes an array, so this single message id is wrapped in one.
		readParam.put(TMSUtil.getReadParam(msgId));
		ReadMsg readApi = new ReadMsg(mContext);
		readApi.request(readParam, null);
		// 클릭처리
		ClickMsg clickApi = new ClickMsg(mContext);
		// Sends every stored click, so clicks whose earlier report failed go out again with this
		// one.
		clickApi.request(TMSUtil.arrayFromPrefs(mContext, "click_list"), new APIManager.APICallback() {				
			@Override
			public void response(String code, JSONObject responseJson) {
				// Any code other than "000", or no response, leaves the list in place for the next
				// click.
				if("000".equals(code))
					new Prefs(mContext).putString("click_list", "");
			}
		});
	}
}
