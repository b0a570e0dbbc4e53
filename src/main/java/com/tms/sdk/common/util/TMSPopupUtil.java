/*
 * Setters write into the per-instance map mResData: RGB(A) values become "#AARRGGBB" strings, and
 * resource names become ids looked up under mPackageName. saveMapData copies that map into one
 * static slot, and getSaveMapData hands back a copy of the slot. Every getter reads mResData only,
 * through get(), which casts the stored object to the type of the default it is given.
 * setParmSetting has to run before any resource setter, because resId reads mContext and
 * mPackageName.
 */
package com.tms.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tms.sdk.ITMSConsts;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 팝업 디자인 저장소 : TMSPopup 이 설정하고 commit(saveMapData) 한 값을 PushPopupActivity 가 읽는다.
 * 설정하지 않은 값은 기본값을 돌려준다. 메시지 ID, 팝업 Activity, 링크 URL 은 인스턴스 사이에 공유된다.
 */
public class TMSPopupUtil implements ITMSConsts {

	/**
	 * Listeners are Serializable so they can travel inside the saved map alongside plain values;
	 * the click listener arrays are read back by index through getTextBottomBtnClickListener and
	 * getRichBottomBtnClickListener.
	 */
	public interface btnEventListener extends Serializable {
		void onClick();
	}

	public interface touchEventListener extends Serializable {
		void onTouch();
	}

	/**
	 * Static, so a map saved by one instance is visible to every other instance; each saveMapData
	 * replaces it whole rather than merging into it.
	 */
	private static Map<String, Object> mSavedData = new HashMap<String, Object>();
	private static String mMsgId = "";
	private static Activity mActivity;
	private static String mWebLinkUrl = "";

	/**
	 * Public and per instance: a reader has to put the map from getSaveMapData here before the
	 * getters return anything but defaults.
	 */
	public Map<String, Object> mResData = new HashMap<String, Object>();
	private Context mContext;
	private String mPackageName;

	/**
	 * Must be called before any resource setter; without it resId throws NullPointerException on
	 * mContext.
	 */
	public void setParmSetting(Context context) {
		mContext = context;
		mPackageName = context.getPackageName();
	}

	/**
	 * A null, empty or blank name keeps the package taken from the context.
	 */
	public void setPackageName(String packageName) {
		if (!StringUtil.isEmpty(packageName)) mPackageName = packageName;
	}

	public void saveMapData() {
		// The copy means later setter calls on this instance do not change what was saved; stored
		// arrays and listeners are still shared by reference.
		mSavedData = new HashMap<String, Object>(mResData);
	}

	public Map<String, Object> getSaveMapData() {
		// Returns a fresh copy each time, so a caller may change it without touching the saved
		// data.
		return new HashMap<String, Object>(mSavedData);
	}

	public Activity getActivity() { return mActivity; }
	public void setActivity(Activity activity) { mActivity = activity; }
	public String getWebLinkUrl() { return mWebLinkUrl; }
	public void setWebLinkUrl(String url) { mWebLinkUrl = url; }
	public String getMsgId() { return mMsgId; }
	public void setMsgId(String msgId) { mMsgId = msgId; }

	/* ---------- 저장 ---------- */
	private void putColor(String key, int red, int green, int blue, int alpha) {
		// Each channel is expected in 0..255; for example red 255, green 0, blue 0, alpha 128
		// gives "#80FF0000", while 256 would print as "100" and lengthen the string.
		mResData.put(key, String.format("#%02X%02X%02X%02X", alpha, red, green, blue));
	}

	private int resId(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so an unknown
		// name is stored as 0, the same value the getters treat as unset.
		return mContext.getResources().getIdentifier(name, type, mPackageName);
	}

	public void setPopUpBackColor(int red, int green, int blue, int alpha) { putColor(POPUP_BACKGROUND_COLOR, red, green, blue, alpha); }
	public void setTopBackColor(int red, int green, int blue, int alpha) { putColor(TOP_BACKGROUND_COLOR, red, green, blue, alpha); }
	/**
	 * The setter and getter share this literal key rather than a constant, so the two strings have
	 * to stay identical.
	 */
	public void setContentBackColor(int red, int green, int blue, int alpha) { putColor("content_background_color", red, green, blue, alpha); }
	public void setBottomBackColor(int red, int green, int blue, int alpha) { putColor(BOTTOM_BACKGROUND_COLOR, red, green, blue, alpha); }
	/**
	 * Text colors are always stored fully opaque (alpha 255).
	 */
	public void setTopTitleTextColor(int red, int green, int blue) { putColor(TOP_TITLE_TEXT_COLOR, red, green, blue, 255); }
	public void setContentTextColor(int red, int green, int blue) { putColor(CONTENT_TEXT_COLOR, red, green, blue, 255); }
	public void setBottomBtnTextColor(int red, int green, int blue) { putColor(BOTTOM_BTN_TEXT_COLOR, red, green, blue, 255); }

	public void setPopupBackImgResource(String name) { mResData.put(POPUP_BACKGROUND_RES_ID, resId(name, "drawable")); }
	public void setTopBackImgResource(String name) { mResData.put(TOP_BACKGROUND_RES_ID, resId(name, "drawable")); }
	public void setTopTitleImgResource(String name) { mResData.put(TOP_TITLE_RES_ID, resId(name, "drawable")); }
	public void setContentBackImgResource(String name) { mResData.put(CONTENT_BACKGROUND_RES_ID, resId(name, "drawable")); }
	public void setBottomBackImgResource(String name) { mResData.put(BOTTOM_BACKGROUND_RES_ID, resId(name, "drawable")); }

	/**
	 * Ids keep the order of the names, and an unknown name leaves 0 at its slot.
	 */
	public void setBottomBtnImageResource(String... names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) ids[i] = resId(names[i], "drawable");
		mResData.put(BOTTOM_BTN_RES_ID, ids);
	}

	public void setLayoutXMLTextResId(String name) { mResData.put(XML_LAYOUT_TEXT_RES_ID, resId(name, "layout")); }
	public void setLayoutXMLRichResId(String name) { mResData.put(XML_LAYOUT_RICH_RES_ID, resId(name, "layout")); }

	public void setTopLayoutFlag(Boolean flag) { mResData.put(TOP_LAYOUT_FLAG, flag); }
	public void setTopTitleType(String type) { mResData.put(TOP_TITLE_TYEP, type); }
	public void setTopTitleName(String name) { mResData.put(TOP_TITLE_TEXT_DATA, name); }
	public void setTopTitleTextSize(int size) { mResData.put(TOP_TITLE_SIZE, size); }
	public void setContentTextSize(int size) { mResData.put(CONTENT_TEXT_SIZE, size); }
	public void setBottomTextBtnCount(int count) { mResData.put(BOTTOM_TEXT_BTN_COUNT, count); }
	public void setBottomRichBtnCount(int count) { mResData.put(BOTTOM_RICH_BTN_COUNT, count); }
	public void setBottomTextViewFlag(Boolean flag) { mResData.put(BOTTOM_BTN_TEXT_STATE, flag); }
	public void setBottomBtnTextName(String... names) { mResData.put(BOTTOM_BTN_TEXT_NAME, names); }
	public void setBottomBtnTextSize(int size) { mResData.put(BOTTOM_BTN_TEXT_SIZE, size); }
	/**
	 * Stored as Object[]; the index getters cast each element to btnEventListener, so every
	 * element has to implement it.
	 */
	public void setTextBottomBtnClickListener(Object... listeners) { mResData.put(BOTTOM_BTN_TEXT_CLICKLISTENER, listeners); }
	public void setRichBottomBtnClickListener(Object... listeners) { mResData.put(BOTTOM_BTN_RICH_CLICKLISTENER, listeners); }
	public void setRichLinkTouchListener(touchEventListener listener) { mResData.put(WEB_LINK_RICH_TOUCHLISTENER, listener); }
	public void setXMLTextButtonType(String... types) { mResData.put(XML_TEXT_BUTTON_TYPE, types); }
	public void setXMLTextButtonTagName(String... tags) { mResData.put(XML_TEXT_BUTTON_TAG_NAME, tags); }
	public void setXMLRichButtonType(String... types) { mResData.put(XML_RICH_BUTTON_TYPE, types); }
	public void setXMLRichButtonTagName(String... tags) { mResData.put(XML_RICH_BUTTON_TAG_NAME, tags); }
	public void setXmlAndDefaultFlag(Boolean flag) { mResData.put(XML_AND_DEFAULT_FLAG, flag); }

	/* ---------- 조회 (설정이 없으면 기본값) ---------- */
	@SuppressWarnings("unchecked")
	private <T> T get(String key, T defaultValue) {
		Object value = mResData.get(key);
		// A missing key returns the default; a value of another type is not caught here and fails
		// with ClassCastException where the caller uses it.
		return value == null ? defaultValue : (T) value;
	}

	/**
	 * Background colors default to fully transparent, text colors to opaque black.
	 */
	public String getPopUpBackColor() { return get(POPUP_BACKGROUND_COLOR, "#00000000"); }
	public String getTopBackColor() { return get(TOP_BACKGROUND_COLOR, "#00000000"); }
	public String getContentBackColor() { return get("content_background_color", "#00000000"); }
	public String getBottomBackColor() { return get(BOTTOM_BACKGROUND_COLOR, "#00000000"); }
	public String getTopTitleTextColor() { return get(TOP_TITLE_TEXT_COLOR, "#FF000000"); }
	public String getContentTextColor() { return get(CONTENT_TEXT_COLOR, "#FF000000"); }
	public String getBottomBtnTextColor() { return get(BOTTOM_BTN_TEXT_COLOR, "#FF000000"); }

	/**
	 * 0 means no resource was set or the name was not found.
	 */
	public int getPopupBackImgResource() { return get(POPUP_BACKGROUND_RES_ID, 0); }
	public int getTopBackImgResource() { return get(TOP_BACKGROUND_RES_ID, 0); }
	public int getTopTitleImgResource() { return get(TOP_TITLE_RES_ID, 0); }
	public int getContentBackImgResource() { return get(CONTENT_BACKGROUND_RES_ID, 0); }
	public int getBottomBackImgResource() { return get(BOTTOM_BACKGROUND_RES_ID, 0); }
	public int[] getBottomBtnImageResource() { return get(BOTTOM_BTN_RES_ID, new int[0]); }
	public int getLayoutXMLTextResId() { return get(XML_LAYOUT_TEXT_RES_ID, 0); }
	public int getLayoutXMLRichResId() { return get(XML_LAYOUT_RICH_RES_ID, 0); }

	public boolean getTopLayoutFlag() { return get(TOP_LAYOUT_FLAG, false); }
	public String getTopTitleType() { return get(TOP_TITLE_TYEP, TOP_TITLE_TEXT); }
	public String getTopTitleName() { return get(TOP_TITLE_TEXT_DATA, ""); }
	public int getTopTitleTextSize() { return get(TOP_TITLE_SIZE, TITLE_TEXT_DEFAULT_SIZE); }
	public int getContentTextSize() { return get(CONTENT_TEXT_SIZE, TEXT_DEFAULT_SIZE); }
	public int getBottomTextBtnCount() { return get(BOTTOM_TEXT_BTN_COUNT, 0); }
	public int getBottomRichBtnCount() { return get(BOTTOM_RICH_BTN_COUNT, 0); }
	public boolean getBottomTextViewFlag() { return get(BOTTOM_BTN_TEXT_STATE, false); }
	public String[] getBottomBtnTextName() { return get(BOTTOM_BTN_TEXT_NAME, new String[0]); }
	public int getBottomBtnTextSize() { return get(BOTTOM_BTN_TEXT_SIZE, TEXT_DEFAULT_SIZE); }
	public String[] getXMLTextButtonType() { return get(XML_TEXT_BUTTON_TYPE, new String[0]); }
	public String[] getXMLTextButtonTagName() { return get(XML_TEXT_BUTTON_TAG_NAME, new String[0]); }
	public String[] getXMLRichButtonType() { return get(XML_RICH_BUTTON_TYPE, new String[0]); }
	public String[] getXMLRichButtonTagName() { return get(XML_RICH_BUTTON_TAG_NAME, new String[0]); }
	public boolean getXmlAndDefaultFlag() { return get(XML_AND_DEFAULT_FLAG, false); }

	public btnEventListener getTextBottomBtnClickListener(int index) {
		// With nothing set, the default array is empty, so any index throws
		// ArrayIndexOutOfBoundsException, as does an index past the stored array.
		return (btnEventListener) get(BOTTOM_BTN_TEXT_CLICKLISTENER, new Object[0])[index];
	}

	public btnEventListener getRichBottomBtnClickListener(int index) {
		return (btnEventListener) get(BOTTOM_BTN_RICH_CLICKLISTENER, new Object[0])[index];
	}

	public touchEventListener getRichLinkTouchListener() {
		// Returns null when no touch listener was set.
		return get(WEB_LINK_RICH_TOUCHLISTENER, null);
	}

	/**
	 * view type name ("TextView", "Button", ...) -> ITMSConsts view type
	 */
	public int getViewType(String typeName) {
		// The array index is the returned view type: "Button" matches "button" at index 6, so it
		// returns 6.
		String[] names = { "", "textview", "linearlayout", "webview", "progressbar", "imageview", "button",
				"imagebutton", "relativelayout" };
		// The loop starts at 1, so the empty entry never matches; an unknown or empty name returns
		// 0.
		for (int i = 1; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(typeName)) return i;
		}
		return 0;
	}

	/**
	 * the view of the XML popup layout that carries the tag
	 */
	public View getSerachView(View root, int viewType, String tag) {
		// The lookup is by tag alone; findViewWithTag returns null when no view in root's tree
		// carries the tag.
		return root.findViewWithTag(tag);
	}
}
