/*
 * Configures and shows a push-message popup by passing every style, layout and listener setting to
 * the one TMSPopupUtil in mTmsPopUtil. A single shared instance is kept in a static field. The
 * four-argument getInstance stores package name, default flag and title in static fields before
 * the first construction, and the constructor applies them. When the flag is set, setDefaultPopup
 * builds a grey popup with a white text title, two text buttons and one rich button, then commits.
 * The built-in listeners close the popup activity, record the message in the "read_list"
 * preference, rebroadcast the launching intent's extras, or open the message's web link.
 */
package com.tms.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.ProPertiesFileUtil;
import com.tms.sdk.common.util.TMSPopupUtil;
import com.tms.sdk.common.util.TMSUtil;

import java.io.Serializable;

public class TMSPopup implements ITMSConsts, Serializable {
	/**
	 * Created on the first getInstance call of either form and reused afterwards, so the Context
	 * passed on later calls is not used.
	 */
	private static TMSPopup instance;
	private static final long serialVersionUID = 1L;
	/**
	 * Read only in InitSetting, so it matters only for the call that constructs the instance;
	 * every four-argument getInstance overwrites it.
	 */
	private static Boolean mPopupState= false;
	/**
	 * Given to the util only once, in InitSetting, so a package name passed after the instance
	 * exists never reaches mTmsPopUtil.
	 */
	private static String mstrPackName = "";
	/**
	 * Read by setDefaultPopup each time it runs, so a title from a later getInstance call takes
	 * effect only if setDefaultPopup is called again.
	 */
	private static String mstrTitleName = "";
	/**
	 * Holds every popup setting; each public setter in this class only forwards to it.
	 */
	public TMSPopupUtil mTmsPopUtil = null;

	public TMSPopup(Context context) {
		InitSetting(context);
	}
	
	/**
	 * Writes the statics before the null check, so the first call's values drive construction and
	 * later calls only change the statics. Example: a first call getInstance(ctx, "pkg", true,
	 * "Notice") builds the instance with default styling titled "Notice".
	 */
	public static TMSPopup getInstance(Context context, String strPackName, Boolean defaultFlag, String title) {
		mPopupState = defaultFlag;
		mstrPackName = strPackName;
		mstrTitleName = title;
		if (instance == null) {
			instance = new TMSPopup(context);
		}
		return instance;
	}

	/**
	 * Leaves the statics untouched; if this is the first call ever, mPopupState is still false and
	 * no default popup is set up.
	 */
	public static TMSPopup getInstance(Context context) {
		if (instance == null) {
			instance = new TMSPopup(context);
		}
		return instance;
	}
	
	/**
	 * The util must exist and have its context and package name before setDefaultPopup runs,
	 * because every setter it calls writes into mTmsPopUtil.
	 */
	private void InitSetting(Context context) {
		mTmsPopUtil = new TMSPopupUtil();
		mTmsPopUtil.setParmSetting(context);
		mTmsPopUtil.setPackageName(mstrPackName);
		
		if(mPopupState) {
			// Passes the negation of the true flag, that is false, to the util before the defaults
			// are applied.
			setXmlAndDefaultFlag(!mPopupState);
			setDefaultPopup();
		}
	}
	
	/**
	 * 팝업배경색상설정
	 */
	public void setPopUpBackColor(int red, int green, int blue, int alpha) {
		mTmsPopUtil.setPopUpBackColor(red, green, blue, alpha);
	}
	/**
	 * 팝업배경이미지설정
	 */
	public void setPopupBackImgResource(String strFileName) {
		mTmsPopUtil.setPopupBackImgResource(strFileName);
	}
	
	
 		/************************************************
 		 	Top 영역 설정 
 		*************************************************/
	/**
	 * 상단영역사용설정
	 */
	public void setTopLayoutFlag(Boolean flag) {
		mTmsPopUtil.setTopLayoutFlag(flag);
	} 
	
	/**
	 * 상단배경색상설정
	 */
	public void setTopBackColor(int red, int green, int blue, int alpha) {
		mTmsPopUtil.setTopBackColor(red, green, blue, alpha);
	}
	/**
	 * 상단배경이미지설정
	 */
	public void setTopBackImgResource(String strFileName) {
		mTmsPopUtil.setTopBackImgResource(strFileName);
	}	
	
	/**
	 * 제목타입설정
	 */
	public void setTopTitleType(String strTitleType) {
		mTmsPopUtil.setTopTitleType(strTitleType);
	}
	/**
	 * 제목이미지설정
	 */
	public void setTopTitleImgResource(String strTitleImg) {
		mTmsPopUtil.setTopTitleImgResource(strTitleImg);
	}	
	
	/**
	 * 제목설정
	 */
	public void setTopTitleName(String strTitleName) {
		mTmsPopUtil.setTopTitleName(strTitleName);
	}
	
	/**
	 * 제목색상설정
	 */
	public void setTopTitleTextColor(int red, int green, int blue) {
		mTmsPopUtil.setTopTitleTextColor(red, green, blue);
	}
	
	/**
	 * 제목글씨크기설정
	 */
	public void setTopTitleTextSize(int size) {
		mTmsPopUtil.setTopTitleTextSize(size);
	}

	
		/************************************************
	 	 	Content 영역
	 	*************************************************/ 

	/**
	 * 내용배경색상설정
	 */
	public void setContentBackColor(int red, int green, int blue, int alpha) {
		mTmsPopUtil.setContentBackColor(red, green, blue, alpha);
	}
	
	/**
	 * 내용배경이미지설정
	 */
	public void setContentBackImgResource(String strFileName) {
		mTmsPopUtil.setContentBackImgResource(strFileName);
	}	
	
	
	/**
	 * 내용색상설정
	 */
	public void setContentTextColor(int red, int green, int blue) {
		mTmsPopUtil.setContentTextColor(red, green, blue);
	}

	/**
	 * 내용글씨크기설정
	 */
	public void setContentTextSize(int size) {
		mTmsPopUtil.setContentTextSize(size);
	}
	
			/************************************************
	 	 	Bottom 영역
	 	*************************************************/
	/**
	 * 하단배경이미지설정
	 */
	public void setBottomBackImgResource(String strFileName) {
		mTmsPopUtil.setBottomBackImgResource(strFileName);
	}	
	
	/**
	 * 하단배경색상설정
	 */
	public void setBottomBackColor(int red, int green, int blue, int alpha) {
		mTmsPopUtil.setBottomBackColor(red, green, blue, alpha);
	}
	/**
	 * 버튼갯수설정
	 */ 
	public void setBottomTextBtnCount(int count) {
		mTmsPopUtil.setBottomTextBtnCount(count);
	}
	
	
	/**
	 * Button count for the rich layout, kept apart from the text-button count set above.
	 */
	public void setBottomRichBtnCount(int count) {
		mTmsPopUtil.setBottomRichBtnCount(count);
	}
	
	/**
	 * 버튼이미지설정
	 */
	public void setBottomBtnImageResource(String... strFileName) {
		mTmsPopUtil.setBottomBtnImageResource(strFileName);
	}
	
	/**
	 * 버튼뷰타입설정
	 */
	public void setBottomTextViewFlag(Boolean flag) {
		mTmsPopUtil.setBottomTextViewFlag(flag);
	}
	
	/**
	 * 버튼설정
	 */
	public void setBottomBtnTextName(String... strBtnName) {
		mTmsPopUtil.setBottomBtnTextName(strBtnName);
	}
	
	/**
	 * 버튼색상설정
	 */
	public void setBottomBtnTextColor(int red, int green, int blue) {
		mTmsPopUtil.setBottomBtnTextColor(red, green, blue);
	}
	
	/**
	 * 버튼글씨크기설정
	 */	
	public void setBottomBtnTextSize(int size) {
		mTmsPopUtil.setBottomBtnTextSize(size);
	}
		
	
	@SuppressWarnings("unchecked")
	public void setTextBottomBtnClickListener(TMSPopupUtil.btnEventListener... btnClickListener) {	
		mTmsPopUtil.setTextBottomBtnClickListener((Object[]) btnClickListener);
	}
	
	@SuppressWarnings("unchecked")
	public void setRichBottomBtnClickListener(TMSPopupUtil.btnEventListener... btnClickListener) {	
		mTmsPopUtil.setRichBottomBtnClickListener((Object[]) btnClickListener);
	}
	
	public void setRichLinkTouchListener(TMSPopupUtil.touchEventListener touchLinkListener) {	
		mTmsPopUtil.setRichLinkTouchListener(touchLinkListener);
	}	
	
	
	public void setLayoutXMLTextResId(String strLayoutTextName){
		mTmsPopUtil.setLayoutXMLTextResId(strLayoutTextName);
	}
	
	public void setLayoutXMLRichResId(String strLayoutRichName){
		mTmsPopUtil.setLayoutXMLRichResId(strLayoutRichName);
	}
	
	public void setXMLTextButtonType(String... strBtnType) {
		mTmsPopUtil.setXMLTextButtonType(strBtnType);
	}	
	
	public void setXMLTextButtonTagName(String... strBtnTag) {
		mTmsPopUtil.setXMLTextButtonTagName(strBtnTag);
	}	

	public void setXMLRichButtonType(String... strBtnType) {
		mTmsPopUtil.setXMLRichButtonType(strBtnType);
	}	
	
	public void setXMLRichButtonTagName(String... strBtnTag) {
		mTmsPopUtil.setXMLRichButtonTagName(strBtnTag);
	}
	
	public void setXmlAndDefaultFlag(Boolean defaultFlag) {
		mTmsPopUtil.setXmlAndDefaultFlag(defaultFlag);
	}
	
	public Activity getActivity(){
		return mTmsPopUtil.getActivity();
	}
	
	public String getWebLinkUrl(){
		return mTmsPopUtil.getWebLinkUrl();
	}
	
	/**
	 * Delegates to saveMapData; setDefaultPopup calls it after every one of its setters.
	 */
	public void commit(){
		mTmsPopUtil.saveMapData();
	}
	
	/**
	 * Fixed defaults: a grey background at alpha 200, a white text title taken from mstrTitleName,
	 * white content text, and the buttons below.
	 */
	public void setDefaultPopup() {
		// Popup Background
		setPopUpBackColor(128, 128, 128, 200);
		
		// TOP
		setTopLayoutFlag(true);
		setTopTitleType("text");
		setTopTitleTextColor(255,255,255);
		setTopTitleName(mstrTitleName);
		
		// CONTENT
		setContentTextColor(255, 255, 255);
		
		// BUTTON
		setBottomTextBtnCount(2);
		// These counts match the listeners below. The two text buttons, "닫기" and "자세히 보기", get
		// btnEvent and btnEvent1, and the single rich button gets btnEvent.
		setBottomRichBtnCount(1);
		setBottomTextViewFlag(false);
		setBottomBtnTextName("닫기","자세히 보기");
		
		setTextBottomBtnClickListener(btnEvent, btnEvent1);
		setRichBottomBtnClickListener(btnEvent);
		setRichLinkTouchListener(touchEvent);
		
		// Runs last so the saved data includes all the settings above.
		commit();
	}

	/********************************************************
	 * 등록버튼리스너 처리
	 *********************************************************/
	private final TMSPopupUtil.btnEventListener btnEvent = new TMSPopupUtil.btnEventListener() {
		private static final long serialVersionUID = 1L;
		// Only closes the popup activity; nothing is recorded or broadcast.
		public void onClick() {
			getActivity().finish();
		}
	};
	
	private final TMSPopupUtil.btnEventListener btnEvent1 = new TMSPopupUtil.btnEventListener() {
		private static final long serialVersionUID = 1L;
		public void onClick() {
			// Runs before finish because it reads the popup activity's launching intent and sends
			// the broadcast from that activity.
			startNotiReceiver();
			getActivity().finish();
		}
	};
	
	private final TMSPopupUtil.touchEventListener touchEvent = new TMSPopupUtil.touchEventListener() {
		private static final long serialVersionUID = 1L;
		public void onTouch() {
			
			// Records the message id in "read_list" before handing off to the browser.
			startClickEvent();
			
		    // Opens the util's web link with ACTION_VIEW from the popup activity, which is not
		    // finished here and so stays open behind the browser.
		    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getWebLinkUrl()));
		    getActivity().startActivity(browserIntent);
		}
	};
	
	public void startNotiReceiver() {
		CLog.d(String.format("msgId:%s", mTmsPopUtil.getMsgId()));
		// Adds this message's read parameters to the "read_list" preference array before the
		// receiver is notified.
		TMSUtil.arrayToPrefs(getActivity(), "read_list", TMSUtil.getReadParam(mTmsPopUtil.getMsgId()));

		// The broadcast action comes from the "noti_receiver" property, and the built-in action is
		// used when that property is absent.
		String action = ProPertiesFileUtil.getString(getActivity(), "noti_receiver");
		if (action == null) {
			action = "com.tms.sdk.notification"; // 메시지수신 NOTI RECEIVER
		}
		Intent i = new Intent(action);
		// Copies the extras of the intent that launched the popup, so the receiver gets the same
		// message data.
		i.putExtras(getActivity().getIntent().getExtras());
		getActivity().sendBroadcast(i);
	}
	
	/**
	 * Does the same read recording as startNotiReceiver but sends no broadcast; the link-touch
	 * listener uses it.
	 */
	public void startClickEvent() {
		// CLICK LOG
		CLog.d(String.format("msgId:%s", mTmsPopUtil.getMsgId()));
		TMSUtil.arrayToPrefs(getActivity(), "read_list", TMSUtil.getReadParam(mTmsPopUtil.getMsgId()));
	}
}
