/*
 * Shows a pushed message as a title-less popup activity that can appear over the lock screen. It
 * builds its content either from an XML layout that TMSPopupUtil supplies or from views put
 * together in code, and TMSPopupUtil also supplies colours, sizes, button data and click handlers.
 * Message types "H" and "L" render in a WebView with a progress bar, and every other type renders
 * as plain text. onCreate loads the saved settings, registers a receiver and calls settingPopupUI,
 * which onNewIntent also calls; settingPopupUI starts a once-a-second countdown that finishes the
 * activity. Touching the WebView restarts that countdown and hands later link loads to
 * TMSPopupUtil, and a "receiver_popup_change" broadcast swaps the shown content in place.
 */
package com.tms.sdk.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tms.sdk.ITMSConsts;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.PhoneState;
import com.tms.sdk.common.util.ProPertiesFileUtil;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSPopupUtil;
import com.tms.sdk.common.util.TMSUtil;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ITMSConsts so its view-type constants such as TEXTVIEW, WEBVIEW and PROGRESSBAR are
 * used without qualification.
 */
public class PushPopupActivity extends Activity implements ITMSConsts {
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int FILL_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final String APP_SCHEME = "tms:";

    /* inner data */
    private LayoutInflater inflate = null;
    /**
     * Always this activity; used to build views, read properties and register the receiver that
     * onDestroy unregisters.
     */
    private Context mContext = null;
    private String[] mStrBtnName = null;
    private RelativeLayout mRmainLayout = null;
    /**
     * Scratch params shared by every builder method; each builder assigns a fresh instance before
     * using it, so views built earlier keep their own params.
     */
    private LinearLayout.LayoutParams mlilp = null;
    /**
     * Set only on the rich paths (getRichPopup or getXMLRichPopup) and null for text popups, which
     * onResume, onDestroy and the receiver allow for.
     */
    private WebView mWv = null;
    /**
     * Set only on the text paths; the receiver rewrites its text when a "T" broadcast arrives.
     */
    private TextView mContextView = null;
    private PushMsg pushMsg = null;
    /**
     * One timer for the activity's lifetime; each settingPopupUI call schedules a further task on
     * it.
     */
    private Timer mPopupTimer = null;

    /**
     * Background image resource per bottom button, indexed by button position; read only when the
     * "bottom_btn_res_id" setting exists.
     */
    private int[] mnResId = null;
    private int mnBottomTextBtnCount = 0, mnBottomRichBtnCount = 0;
    /**
     * 80% of the device's shorter side in pixels; it sets the popup width and, halved, the bottom
     * button width when there aren't exactly two buttons.
     */
    private int mnMaxWidth = 0;

    /**
     * Configured display time in milliseconds from the "push_popup_showing_time" property; 0 when
     * the property is absent.
     */
    private int pushPopupShowingTime = 0;
    /**
     * Time left, decremented by 1000 on each timer tick and reset to pushPopupShowingTime by
     * settingPopupUI and by WebView touches.
     */
    private int mShowingTime = 0;
    private TMSPopupUtil tMSPopupUtil = null;

    /**
     * Holds the most recently created instance and is handed to TMSPopupUtil.
     */
    private static Activity popupActivity;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the popup show on top of the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = this;

        tMSPopupUtil = new TMSPopupUtil();
        tMSPopupUtil.setParmSetting(mContext);
        // The saved style map has to be loaded here, before any builder checks mResData with
        // containsKey.
        tMSPopupUtil.mResData = tMSPopupUtil.getSaveMapData();

        popupActivity = this;
        tMSPopupUtil.setActivity(popupActivity);

        int[] devicesize = PhoneState.getDeviceSize(this);
        // Taking the smaller of the two values makes the width independent of which one is width;
        // e.g. 1080 x 2340 gives round(1080 * 0.8) = 864.
        double size = devicesize[0] < devicesize[1] ? devicesize[0] : devicesize[1];
        mnMaxWidth = (int) Math.round(size * 0.8);

        mRmainLayout = new RelativeLayout(this);
        mRmainLayout.setLayoutParams(new RelativeLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
        mRmainLayout.setGravity(Gravity.CENTER);
        // Padding is in raw pixels around the centred popup.
        mRmainLayout.setPadding(50, 50, 50, 50);

        mPopupTimer = new Timer();

        // A non-numeric property value makes Integer.valueOf throw NumberFormatException during
        // onCreate; when the empty check fails, the display time stays 0.
        if(!StringUtil.isEmpty(ProPertiesFileUtil.getString(mContext, "push_popup_showing_time"))){
            pushPopupShowingTime = Integer.valueOf(ProPertiesFileUtil.getString(mContext, "push_popup_showing_time"));
        }

        //Setting ui receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered before settingPopupUI so content-change broadcasts reach the popup while
            // it is shown; onDestroy unregisters it, so the two calls must stay paired.
            mContext.registerReceiver(changeContentReceiver, new IntentFilter("receiver_popup_change"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Tiramisu a signature permission keeps other apps' broadcasts out
            mContext.registerReceiver(changeContentReceiver, new IntentFilter("receiver_popup_change"),
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        /* Setting UI */
        settingPopupUI(getIntent());

        // By this point settingPopupUI has already filled mRmainLayout with the popup.
        setContentView(mRmainLayout);
    }

    @Override
    protected void onResume() {
        // Reflection calls WebView.onResume; for text popups mWv is null, so invoke throws and the
        // empty catch also skips resumeTimers.
        try { // calling with reflection
            Method m = WebView.class.getMethod("onResume");
            m.invoke(mWv);
            mWv.resumeTimers();
        } catch (Exception e) {
        }
        super.onResume();
        // Zero resource ids turn off the transition animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWv != null) {
            // Loads an empty document so the page stops showing content before the receiver is
            // unregistered.
            mWv.loadData("", "Text/html", "UTF8");
        }
        mContext.unregisterReceiver(changeContentReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance gets new pushes here instead of in onCreate; settingPopupUI then
        // adds another popup view and schedules another countdown task without removing the
        // earlier ones.
        super.onNewIntent(intent);

        /* Setting UI */
        settingPopupUI(intent);
    }

    /**
     * <pre>
     * Description : PopUp 정보 Setting
     * Parameter : none
     * Return Value : none
     * </pre>
     */
    private void dataSetting() {
        // Only the code-built path needs these: bottomLayoutSetting reads the counts and
        // mStrBtnName, and bottomLinearLayoutSetting reads mnResId.
        mnBottomTextBtnCount = tMSPopupUtil.getBottomTextBtnCount();
        mnBottomRichBtnCount = tMSPopupUtil.getBottomRichBtnCount();
        mnResId = tMSPopupUtil.getBottomBtnImageResource();
        mStrBtnName = tMSPopupUtil.getBottomBtnTextName();
    }

    public void settingPopupUI(Intent intent) {
        /* Setting UI */
        pushMsg = new PushMsg(intent.getExtras());
        CLog.i("" + pushMsg);
        // Passes the message id to TMSPopupUtil before any view or click handler is built.
        tMSPopupUtil.setMsgId(pushMsg.msgId);
        // True selects the inflated XML layouts; false builds the views in code from the saved
        // style map.
        if (tMSPopupUtil.getXmlAndDefaultFlag()) {
            View view = null;
            // Rich types pass the message body, used as HTML or a URL; all other types pass
            // notiMsg as plain text.
            if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
                view = inflate.inflate(tMSPopupUtil.getLayoutXMLRichResId(), null);
                getXMLRichPopup(view, pushMsg.message);
            } else {
                // Notice, event msg Type X
                view = inflate.inflate(tMSPopupUtil.getLayoutXMLTextResId(), null);
                getXMLTextPopup(view, pushMsg.notiMsg);
            }
            mRmainLayout.addView(view);
        } else {
            // Has to run before getRichPopup or getTextPopup, because their bottom button rows
            // read the values it sets.
            dataSetting();
            LinearLayout mPopupLayout = new LinearLayout(mContext);
            mlilp = new LinearLayout.LayoutParams(mnMaxWidth, WRAP_CONTENT);
            mlilp.gravity = Gravity.CENTER;
            mPopupLayout.setLayoutParams(mlilp);
            mPopupLayout.setOrientation(LinearLayout.VERTICAL);

            // When both keys exist, the colour wins over the background image.
            if (tMSPopupUtil.mResData.containsKey("popup_background_color")) {
                mPopupLayout.setBackgroundColor(Color.parseColor(tMSPopupUtil.getPopUpBackColor()));
            } else if (tMSPopupUtil.mResData.containsKey("popup_background_res_id")) {
                mPopupLayout.setBackgroundResource(tMSPopupUtil.getPopupBackImgResource());
            }

            // WEB 여부 판단
            if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
                mPopupLayout.addView(getRichPopup(pushMsg.message));
            } else {
                // Notice, event msg Type X
                mPopupLayout.addView(getTextPopup(pushMsg.notiMsg));
            }
            mRmainLayout.addView(mPopupLayout);
        }

        // Restarts the countdown at the configured time for this message.
        mShowingTime = pushPopupShowingTime;
        /* 팝업을 닫기 위한 타이머 */
        mPopupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check is > -1, so reaching 0 still allows another tick; with 3000
                // configured, ticks at 0, 1, 2 and 3 s leave 2000, 1000, 0 and -1000, and the 4 s
                // tick finishes, while with 0 the 1 s tick finishes.
                if (mShowingTime > -1) {
                    mShowingTime -= 1000;
                } else {
                    // Runs on the Timer's own thread; cancel discards every task scheduled on this
                    // timer.
                    mPopupTimer.cancel();
                    finish();
                }
            }
        }, 0, 1000);
    }

    /**
     * Builds the optional title bar, full width with 15-pixel padding; the colour wins over the
     * image when both keys exist.
     */
    private View getTopLayoutSetting() { // Top settings
        LinearLayout layout = new LinearLayout(mContext);
        mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        mlilp.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(mlilp);
        layout.setPadding(15, 15, 15, 15);

        if (tMSPopupUtil.mResData.containsKey("top_background_color")) {
            layout.setBackgroundColor(Color.parseColor(tMSPopupUtil.getTopBackColor()));
        } else if (tMSPopupUtil.mResData.containsKey("top_background_res_id")) {
            layout.setBackgroundResource(tMSPopupUtil.getTopBackImgResource());
        }
        mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        mlilp.gravity = Gravity.CENTER;
        // Title type "text" adds a centred TextView and "image" a fit-centred ImageView; any other
        // value leaves only the padded background.
        if ("text".equals(tMSPopupUtil.getTopTitleType())) {
            // Top
            TextView title = new TextView(mContext);
            title.setLayoutParams(mlilp);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor(tMSPopupUtil.getTopTitleTextColor()));
            title.setTextSize(tMSPopupUtil.getTopTitleTextSize());
            title.setText(tMSPopupUtil.getTopTitleName());
            layout.addView(title);
        } else if ("image".equals(tMSPopupUtil.getTopTitleType())) {
            ImageView mIv = new ImageView(mContext);
            mIv.setLayoutParams(mlilp);
            mIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mIv.setImageResource(tMSPopupUtil.getTopTitleImgResource());
            layout.addView(mIv);
        }
        return layout;
    }

    private View getTextPopup(String strContext) {
        CLog.i("getTextPopup");
        LinearLayout layout = new LinearLayout(mContext);
        mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        mlilp.weight = 1;
        layout.setOrientation(LinearLayout.VERTICAL);
        // The body column fills the popup LinearLayout that settingPopupUI adds it to.
        layout.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
        if (tMSPopupUtil.mResData.containsKey("content_background_color")) {
            layout.setBackgroundColor(Color.parseColor(tMSPopupUtil.getContentBackColor()));
        } else if (tMSPopupUtil.mResData.containsKey("content_background_res_id")) {
            layout.setBackgroundResource(tMSPopupUtil.getContentBackImgResource());
        }
        // Text, Image 등등을 추가할 layout

        mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        mlilp.setMargins(15, 15, 15, 15);
        mContextView = new TextView(mContext);
        mContextView.setLayoutParams(mlilp);
        mContextView.setTextColor(Color.parseColor(tMSPopupUtil.getContentTextColor()));
        mContextView.setTextSize(tMSPopupUtil.getContentTextSize());
        mContextView.setText(strContext);

        // Children stack top to bottom: the optional title, then the message text, then the button
        // row.
        if (tMSPopupUtil.getTopLayoutFlag())
            layout.addView(getTopLayoutSetting());

        // 본문
        layout.addView(mContextView);
        // 하단 부분
        layout.addView(bottomLayoutSetting());

        return layout;
    }

    private void getXMLTextPopup(final View view, String strConetxt) {
        CLog.i("getXMLTextPopup");
        // Finds the TextView tagged "ContentTextView" in the inflated layout, which must contain
        // it for the cast and setText to work.
        mContextView = (TextView) tMSPopupUtil.getSerachView(view, TEXTVIEW, "ContentTextView");
        mContextView.setText(strConetxt);

        // Bottom Button
        String[] strButtonType = tMSPopupUtil.getXMLTextButtonType();
        // Parallel arrays where entry i gives the view type and tag name of button i; the tag
        // array must be at least as long as the type array.
        String[] strFluginName = tMSPopupUtil.getXMLTextButtonTagName();

        for (int i = 0; i < strButtonType.length; i++) {
            // Copied into a final local so the anonymous listener can capture the button index.
            final int count = i;
            tMSPopupUtil
                    .getSerachView(view, tMSPopupUtil.getViewType(strButtonType[i]),
                            strFluginName[i])
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is fetched from TMSPopupUtil at click time by button
                            // index.
                            tMSPopupUtil.getTextBottomBtnClickListener(count).onClick();
                        }
                    });
        }
    }

    private View getRichPopup(final String url) {
        CLog.i("getRichPopup");
        // Web object setting
        mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        mlilp.weight = 1;

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
        if (tMSPopupUtil.mResData.containsKey("content_background_color")) {
            layout.setBackgroundColor(Color.parseColor(tMSPopupUtil.getContentBackColor()));
        } else if (tMSPopupUtil.mResData.containsKey("content_background_res_id")) {
            layout.setBackgroundResource(tMSPopupUtil.getContentBackImgResource());
        }

        // The WebView and the progress bar share this one params object, each with weight 1.
        mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        mlilp.weight = 1;

        mWv = new WebView(mContext);
        mWv.setLayoutParams(mlilp);

        // 기본 web Blank 문제때문에 가려줄 progress bar
        ProgressBar progressBar = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleHorizontal);
        // Starts half full before the first progress callback; the chrome client below updates it
        // and hides it at 100.
        progressBar.setProgress(50);
        progressBar.setLayoutParams(mlilp);

        // Sets up the clients and starts loading into mWv before the views are put into the
        // layout.
        webViewSetting(progressBar, url); // Content 내용 web setting

        if (tMSPopupUtil.getTopLayoutFlag())
            layout.addView(getTopLayoutSetting()); // top layout setting

        // 본문
        layout.addView(mWv); // web view
        layout.addView(progressBar);

        // 하단 부분
        layout.addView(bottomLayoutSetting());

        return layout;
    }

    private void getXMLRichPopup(final View view, String strConetxt) {
        CLog.i("getXMLRichPopup");
        // Finds the progress bar and WebView by their tag names in the inflated rich layout, then
        // loads the content the same way as the code-built path.
        ProgressBar progressBar = (ProgressBar) tMSPopupUtil
                .getSerachView(view, PROGRESSBAR, "ContentProgressBar");
        mWv = (WebView) tMSPopupUtil.getSerachView(view, WEBVIEW, "ContentWebView");
        webViewSetting(progressBar, strConetxt);

        // Bottom Button
        String[] strButtonType = tMSPopupUtil.getXMLRichButtonType();
        // Parallel arrays, as in getXMLTextPopup; each button found by type and tag gets a click
        // listener wired the same way as there.
        String[] strFluginName = tMSPopupUtil.getXMLRichButtonTagName();

        for (int i = 0; i < strButtonType.length; i++) {
            final int count = i;
            tMSPopupUtil
                    .getSerachView(view, tMSPopupUtil.getViewType(strButtonType[i]),
                            strFluginName[i])
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tMSPopupUtil.getTextBottomBtnClickListener(count).onClick();
                        }
                    });
        }
    }

    /**
     * <pre>
     * Description : Web View Setting
     * Parameter : progressBar, contentUrl
     * Return Value : none
     * </pre>
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting(final ProgressBar progressBar, final String strContent) {
        // webView set
        mWv.clearCache(true);
        // Clearing cache, history and form data keeps state from an earlier page out of the popup.
        mWv.clearHistory();
        mWv.clearFormData();
        mWv.setBackgroundColor(android.R.style.Theme_Translucent);
        mWv.setHorizontalScrollBarEnabled(false);
        mWv.setVerticalScrollBarEnabled(false);

        WebSettings settings = mWv.getSettings();
        // JavaScript is needed for the page to call the "tms" bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true); // multi windows
        settings.setUseWideViewPort(true); // 와이드뷰 사용하도록 설정. ( viewport 속성 사용 가능 )
        settings.setLoadWithOverviewMode(true); // 화면 사이즈 맞추기 허용 여부

        // Always fetches from the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);

        // WebView에서 플러그인 사용
        settings.setPluginState(WebSettings.PluginState.ON);

        // web Link Touch EVENT setting
        mWv.setWebViewClient(new WebViewClient() {
            // Initial client: links starting with "tms:" are consumed without loading, and any
            // other URL loads inside the WebView until the touch listener below replaces this
            // client.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CLog.e("webViewClient:url=" + url);
                if (url.startsWith("tms:")) { // app scheme
                    return true;
                }

                return false;
            }
        });

        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Mirrors load progress into the bar and removes it from the layout once the page
                // reports 100.
                progressBar.setProgress(newProgress);

                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        TMSWebViewBridge tmsWebViewBridge = new TMSWebViewBridge(mContext);
        // Exposes TMSWebViewBridge to page scripts as the global JavaScript object "tms".
        mWv.addJavascriptInterface(tmsWebViewBridge, "tms");

        final String url = strContent;
        // runOnUiThread runs the load at once when already on the main thread, as it is from
        // onCreate and onNewIntent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("L".equals(pushMsg.msgType) && url.startsWith("http")) {
                    mWv.loadUrl(url);
                } else {
                    String pushAddScript = TMSUtil.getAddScript(mContext);
                    mWv.loadDataWithBaseURL("tms://tms.example/", changeUrl(url + pushAddScript),
                            "text/html", "utf-8", null);
                }
            }
        });

        mWv.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch restarts the countdown, e.g. with 5000 configured and 2000 left, the
                // remaining time goes back to 5000.
                if (mShowingTime < pushPopupShowingTime) {
                    mShowingTime = pushPopupShowingTime;
                }

                // Move가 아닌 경우에만 링크 터치 처리
                if (MotionEvent.ACTION_MOVE != event.getAction()) {
                    ((WebView) v).setWebViewClient(new WebViewClient() {

                        // After any non-move touch, every link load sets the web link URL on
                        // TMSPopupUtil and runs its rich link touch listener, and returning true
                        // stops the WebView from navigating; because the client is swapped on the
                        // touch itself, the tapped link already goes this way.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            CLog.e("webViewClient:url=" + url);
                            tMSPopupUtil.setWebLinkUrl(url);
                            tMSPopupUtil.getRichLinkTouchListener().onTouch();
                            return true;
                        }
                    });
                }
                // Returning false leaves scrolling and clicking to the WebView's own touch
                // handling.
                return false;
            }
        });
    }

    /**
     * <pre>
     * Description : Bottom Layout setting
     * Parameter : none
     * Return Value : View
     * </pre>
     */
    private View bottomLayoutSetting() {
        LinearLayout layout = new LinearLayout(mContext);
        // Builds the horizontal, centred button row; the colour wins over the image when both keys
        // exist.
        mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        mlilp.gravity = Gravity.CENTER;
        layout.setLayoutParams(mlilp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        if (tMSPopupUtil.mResData.containsKey("bottom_Background_color")) {
            layout.setBackgroundColor(Color.parseColor(tMSPopupUtil.getBottomBackColor()));
        } else if (tMSPopupUtil.mResData.containsKey("bottom_Background_res_id")) {
            layout.setBackgroundResource(tMSPopupUtil.getBottomBackImgResource());
        }

        LinearLayout[] mLinearLayout = null;
        // Rich types use the rich button count and others the text count; mStrBtnName must hold at
        // least that many names.
        int BtnCnt = "H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)
                ? mnBottomRichBtnCount : mnBottomTextBtnCount;
        mLinearLayout = new LinearLayout[BtnCnt];

        // A count of 0 returns the row with no buttons.
        if (BtnCnt != 0) {
            for (int i = 0; i < BtnCnt; i++) {
                mLinearLayout[i] = (LinearLayout) bottomLinearLayoutSetting(mStrBtnName[i], i,
                        BtnCnt);
                layout.addView(mLinearLayout[i]);
            }
        }
        return layout;
    }

    /**
     * <pre>
     * Description : Button Set
     * Parameter : setting name, position
     * Return Value : none
     * </pre>
     */
    private View bottomLinearLayoutSetting(String btnName, final int count, int btnCount) {
        final LinearLayout layout = new LinearLayout(mContext);

        // Exactly two buttons split the row equally through weight 50 each on zero width; any
        // other count gives each button a fixed width of half mnMaxWidth, e.g. 864 / 2 = 432
        // pixels.
        if (btnCount == 2) {
            mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
            mlilp.weight = 50;
        } else
            mlilp = new LinearLayout.LayoutParams(mnMaxWidth / 2, WRAP_CONTENT);

        // Each button gets a 15-pixel margin on every side.
        mlilp.setMargins(15, 15, 15, 15);
        layout.setLayoutParams(mlilp);

        final View button;
        // With an image setting the background layout itself is the clickable button, with an
        // optional label; otherwise a standard Button fills the layout and takes the clicks.
        if (tMSPopupUtil.mResData.containsKey("bottom_btn_res_id")) {
            layout.setBackgroundResource(mnResId[count]);
            if (tMSPopupUtil.getBottomTextViewFlag())
                layout.addView(bottomImageBackToText(btnName));
            button = layout;
        } else {
            Button temp = new Button(mContext);
            temp.setText(btnName);
            layout.addView(temp, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
            button = temp;
        }

        // The listener family follows the message type, and count picks the matching listener from
        // TMSPopupUtil at click time.
        if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
            // Rich Event
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tMSPopupUtil.getRichBottomBtnClickListener(count).onClick();
                }
            });
        } else {
            // Text Event
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tMSPopupUtil.getTextBottomBtnClickListener(count).onClick();
                }
            });
        }

        return layout;
    }

    /**
     * Text label shown over an image-background button, coloured and sized from the saved style
     * map.
     */
    private View bottomImageBackToText(String btnName) {
        TextView temp = new TextView(mContext);
        temp.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, WRAP_CONTENT));
        temp.setText(btnName);
        temp.setTextColor(Color.parseColor(tMSPopupUtil.getBottomBtnTextColor()));
        temp.setGravity(Gravity.CENTER);
        temp.setPadding(10, 10, 10, 10);
        temp.setTextSize(tMSPopupUtil.getBottomBtnTextSize());

        return temp;
    }

    /**
     * <pre>
     * web의 meta Tag에서 viewport속성 중 target-densitydpi속성을 삭제
     * Parameter : returnContent
     * Return Value : returnContent
     * </pre>
     */
    private String changeUrl(String returnContent) {
        // Above API 16, only the exact text ", target-densitydpi=device-dpi" is removed, e.g.
        // "width=device-width, target-densitydpi=device-dpi" becomes "width=device-width"; other
        // spellings pass through unchanged.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            if (returnContent.indexOf("target-densitydpi") != -1) {
                String target = ", target-densitydpi=device-dpi";
                returnContent = returnContent.replace(target, "");
            }
        }
        return returnContent;
    }

    /**
     * Registered in onCreate for "receiver_popup_change" and unregistered in onDestroy; it updates
     * the current popup in place rather than rebuilding it.
     */
    BroadcastReceiver changeContentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Replaces the shared pushMsg, so later reads such as a pending webViewSetting load
            // see the new message.
            pushMsg = new PushMsg(intent.getExtras());

            // With no handler given to registerReceiver, onReceive runs on the main thread, so
            // this Handler posts the update to run there after onReceive returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CLog.e("Push Popup Receiver!!!");
                    // Only type "T" updates text, and only when a text view exists; a text message
                    // sent to a rich popup, or the other way round, changes nothing.
                    if ("T".equals(pushMsg.msgType) && mContextView != null)
                        mContextView.setText(pushMsg.notiMsg);
                    else if (("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) && mWv != null) {

                        // Blanks the page first, then loads like webViewSetting but with no base
                        // URL, no appended script and no changeUrl pass.
                        mWv.loadData("", "Text/html", "UTF8");
                        if ("L".equals(pushMsg.msgType) && pushMsg.message.startsWith("http"))
                            mWv.loadUrl(pushMsg.message);
                        else
                            mWv.loadDataWithBaseURL(null, pushMsg.message, "text/html", "utf-8", null);
                    }
                }
            });
        }
    };
}
