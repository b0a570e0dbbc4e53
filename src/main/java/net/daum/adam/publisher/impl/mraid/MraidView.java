/*
 * Hosts MRAID ad content in a WebView. Before loading, it replaces the page's mraid.js script tag
 * with a configured script URL. Navigation from the page goes either to the ad controller (mraid:
 * URLs, parsed into a command name and JSON parameters) or out to another app through an Intent.
 * Remote http(s) pages are fetched by a downloader that reports back through a weakly held
 * Handler, which then loads the HTML with the mraid script injected. The inner WebClient tracks
 * each load: it starts a 30-second watchdog thread, may show a progress dialog for expanded or
 * interstitial ads, and on finish marks the page loaded and fires the ready listener. That loaded
 * flag gates both JavaScript injection and the controller's initialize call from global layout.
 */
package net.daum.adam.publisher.impl.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.daum.adam.common.ImageDownloader;
import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.common.util.DeviceInfo;
import net.daum.adam.common.util.IntentChecker;
import net.daum.adam.common.util.Reflection;
import net.daum.adam.publisher.impl.AdCommon;
import net.daum.adam.publisher.impl.thread.ThreadPriority;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MraidView is the WebView that runs MRAID ad content.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class MraidView extends WebView implements ViewTreeObserver.OnGlobalLayoutListener {
    // Tag used for every debug log line in this class and its inner classes.
    private static final String logTag = MraidView.class.getSimpleName();

    // Matches a whole script element containing "mraid.js" in double quotes. The lazy parts stop
    // at the first closing tag, and with no DOTALL flag the element must sit on a single line to
    // match.
    public static final Pattern mraidScriptPattern = Pattern.compile("<script.*?\"mraid.js\".*?/script>");

    // Script source written into the page in place of the matched mraid.js tag. It is public and
    // non-final, so changing it affects every later injection.
    public static String mraidScriptUrl = "http://m1.adcdn.example/adtc/js/mraid_v2.0.js";

    // Bridges GestureDetector callbacks to the optional per-gesture listeners, returning false
    // when none is set. dispatchTouchEvent ignores the detector's result, so listeners can observe
    // gestures but never consume the touch.
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        public boolean onDown(MotionEvent e) {
            if (getOnGestureDownListener() != null)
                return getOnGestureDownListener().onDown2(e);
            else
                return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (getOnGestureFlingListener() != null)
                return getOnGestureFlingListener().onFling2(e1, e2, velocityX, velocityY);
            else
                return false;
        }

        public void onLongPress(MotionEvent e) {
            if (getOnGestureLongPressListener() != null)
                getOnGestureLongPressListener().onLongPress2(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getOnGestureScrollListener() != null)
                return getOnGestureScrollListener().onScroll2(e1, e2, distanceX, distanceY);
            else
                return false;
        }

        public void onShowPress(MotionEvent e) {
            if (getOnGestureShowPressListener() != null)
                getOnGestureShowPressListener().onShowPress2(e);
        }

        public boolean onSingleTapUp(MotionEvent e) {
            if (getOnGestureSingleTapUpListener() != null)
                return getOnGestureSingleTapUpListener().onSingleTapUp(e);
            else
                return false;
        }
    };

    // Created in initViewController; it stays null if construction throws, and destroy sets it
    // back to null, which is why every use first checks for null.
    protected MraidControllerImpl viewController;

    // One holder per view, with every listener in it starting as null.
    private ListenerHolder listeners;

    // Set true only in onPageFinished. Until then injectJavaScript drops scripts and
    // onGlobalLayout skips controller initialization.
    private AtomicBoolean pageLoaded;

    // Handles JavaScript alerts and full-screen video for the page; destroy drops this reference.
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the completion value of 100 is logged; intermediate progress is ignored.
            if (newProgress == 100) {
                AdCommon.debug(logTag, "Contents has been loaded");
            }
        }

        // Shows the alert as a native dialog titled with the page URL. Because it cannot be
        // cancelled, the page's script waits until OK calls result.confirm(). Returning true tells
        // the WebView the alert is handled here, and true is returned whenever a view is present.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // With no view there is no Context for a dialog, so false leaves the alert to the
            // WebView's default handling.
            if (view == null)
                return false;

            try {
                AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setTitle(url).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create();
                dialog.show();
            } catch (Exception e) {
            }
            return true;
        }

        // After the default handling, a focused VideoView inside the supplied FrameLayout is
        // detached from it and started directly. Any other custom view is left as the superclass
        // handled it.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                if (frameLayout.getFocusedChild() instanceof VideoView) {
                    VideoView videoView = (VideoView) frameLayout.getFocusedChild();
                    frameLayout.removeView(videoView);
                    videoView.start();
                }
            }
        }
    };

    // Built in init with gestureListener and set to null in destroy; dispatchTouchEvent checks for
    // null before using it.
    private GestureDetector gestureDetector;

    // Called with action "Content Loading" when the watchdog times out, and with "Network Error"
    // when the http(s) download fails.
    public interface ErrorListener {
        public void onError(String action, String message);
    }

    public interface ExpandListener {
        public void onExpand();
    }

    public interface ResizeListener {
        public void onResize();
    }

    public interface CloseListener {
        public void onClose();
    }

    // Fired from onPageFinished after the loaded flag is set, so injectJavaScript already works
    // inside onReady.
    public interface ReadyListener {
        public void onReady();
    }

    public interface FailureListener {
        public void onFailure();
    }

    public interface CloseButtonStateListener {
        public void onCloseButtonStateChanged(boolean visible);
    }

    public interface OpenListener {
        public void onOpen();
    }

    // Gesture interfaces are stored directly on the view rather than in ListenerHolder, and each
    // receives the raw MotionEvents from the detector.
    public interface DownListener {
        boolean onDown2(MotionEvent e);
    }

    public interface FlingListener {
        boolean onFling2(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public interface LongPressListener {
        void onLongPress2(MotionEvent e);
    }

    public interface ScrollListener {
        boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    public interface ShowPressListener {
        void onShowPress2(MotionEvent e);
    }

    public interface SingleTapUpListener {
        boolean onSingleTapUp(MotionEvent e);
    }

    // Each gesture listener defaults to null, which makes the matching gesture callback return
    // false.
    private DownListener downListener;
    private FlingListener flingListener;
    private LongPressListener longPressListener;
    private ScrollListener scrollListener;
    private ShowPressListener showPressListener;
    private SingleTapUpListener singleTapUpListener;

    // The single-argument form creates an inline placement.
    public MraidView(final Context context) {
        this(context, false);
    }

    // When background is true, the controller gets the interstitial placement instead of inline.
    // The holder and loaded flag are created before init runs because init and its listeners use
    // them. An exception from init is swallowed, which can leave a view without its controller or
    // clients.
    @SuppressLint("HandlerLeak")
    public MraidView(final Context context, final boolean background) {
        // The defStyle argument of -1 is passed straight to WebView.
        super(context, null, -1);
        this.listeners = new ListenerHolder();
        this.pageLoaded = new AtomicBoolean(false);
        try {
            this.init(context, background);
        } catch (Exception e) {
        }
    }

    // Reads OVER_SCROLL_NEVER and calls setOverScrollMode through reflection, so this runs on API
    // levels where those members are absent. A missing field or method ends the attempt silently.
    private static void disableOverScroll(WebView webView) {
        Class<?> clazz = webView.getClass();
        try {
            Field field = clazz.getField("OVER_SCROLL_NEVER");
            Integer value = (Integer) field.get(webView);
            // Reflection.getMethod may return null, in which case nothing is invoked.
            Method method = Reflection.getMethod(clazz, "setOverScrollMode", Integer.TYPE);
            if (method != null)
                Reflection.invokeMethod(webView, method, value);
        } catch (Exception e) {
        }
    }

    // Calls WebView.setLayerType through reflection with layer type 1 and a null Paint. Any
    // failure is ignored and the view keeps its current layer.
    private static void useSoftwareLayer(MraidView webView) {
        try {
            Method method = Reflection.getMethod(WebView.class, "setLayerType", Integer.TYPE, Paint.class);
            if (method != null) {
                Reflection.invokeMethod(webView, method, 1, null);
            }
        } catch (Exception e) {
        }
    }

    private boolean getPageLoaded() {
        return this.pageLoaded.get();
    }

    // The value returned by getAndSet is unused, so this acts as a plain set.
    private void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded.getAndSet(pageLoaded);
    }

    // Runs script in the current page by loading it as a javascript: URL. Before onPageFinished
    // sets the loaded flag, the script is dropped without queueing. super.loadUrl is used so the
    // script goes straight to the WebView, skipping this class's URL routing.
    public void injectJavaScript(String script) {
        String url = "javascript:"+script;
        if (!URLUtil.isJavaScriptUrl(url)) {
            return;
        }
        try {
            if (this.getPageLoaded()) {
                AdCommon.debug(logTag, "[InjectJavaScript] " + script);
                super.loadUrl(url);
            }
        } catch (Exception e) {
            AdCommon.debug(logTag, e.toString(), e);
        }
    }

    /**
     * 웹뷰 초기 설정
     */
    protected void init(final Context context, final boolean background) {
        // Key navigation cannot focus the view, but touch can; the touch listener below requests
        // focus on press and release.
        this.setFocusable(false);
        this.setFocusableInTouchMode(true);
        // Color 0 is fully transparent, so whatever lies behind the ad shows through uncovered
        // areas.
        this.setBackgroundColor(0);

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        // loadUrl passes this same user agent to the downloader, so fetched pages and WebView
        // requests identify alike.
        settings.setUserAgentString(DeviceInfo.getUserAgent(context));

        // DOM storage is turned on only for API 7 and above.
        if (Build.VERSION.SDK_INT >= 7)
            settings.setDomStorageEnabled(true);

        // With multiple windows off, links aimed at new windows load in this view, where
        // shouldOverrideUrlLoading can intercept them.
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Cache behaviour follows the shared AdCommon setting; see setCache.
        this.setCache(AdCommon.isUseAdCache());

        // Overscroll is disabled from API 9 on, while the software layer is applied only below API
        // 16.
        if (Build.VERSION.SDK_INT >= 9) {
            AdCommon.debug(logTag, "Disable WebView Overscroll");
            disableOverScroll(this);
        }
        if (Build.VERSION.SDK_INT <  16) {
            useSoftwareLayer(this);
        }

        // Returns false so the WebView still handles every touch; the listener only makes sure the
        // view holds focus on press and release.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });

        // Both clients are installed before any load, so page start, finish and alert callbacks
        // are seen from the first page.
        this.setWebViewClient(new WebClient());
        this.setWebChromeClient(chromeClient);

        // Registering as a layout listener lets onGlobalLayout initialize the controller once the
        // page is loaded and the view has size. destroy removes the registration.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // The controller is created last, after the WebView is fully configured.
        this.initViewController(background);
    }

    // true maps to the interstitial placement and false to inline. A construction failure leaves
    // viewController null.
    protected void initViewController(boolean background) {
        try {
            this.viewController = new MraidControllerImpl(this,
                    background ? MraidController.PlacementType.INTERSTITIAL : MraidController.PlacementType.INLINE);
        } catch (Exception e) {
        }
    }

    // The listener accessors read and write the single ListenerHolder. Setting a listener replaces
    // any earlier one, and null removes it.
    public ErrorListener getOnErrorListener() {
        return this.listeners.errorListener;
    }

    public void setOnErrorListener(ErrorListener errorLister) {
        this.listeners.errorListener = errorLister;
    }

    public ExpandListener getOnExpandListener() {
        return this.listeners.expandListener;
    }

    public void setOnExpandListener(ExpandListener expandListener) {
        this.listeners.expandListener = expandListener;
    }

    public ResizeListener getOnResizeListener() {
        return this.listeners.resizeListener;
    }

    public void setOnResizeListener(ResizeListener resizeListener) {
        this.listeners.resizeListener = resizeListener;
    }

    public CloseListener getOnCloseListener() {
        return this.listeners.closeListener;
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.listeners.closeListener = closeListener;
    }

    public ReadyListener getOnReadyListener() {
        return this.listeners.readyListener;
    }

    public void setOnReadyListener(ReadyListener readyListener) {
        this.listeners.readyListener = readyListener;
    }

    public FailureListener getOnFailureListener() {
        return this.listeners.failureListener;
    }

    public void setOnFailureListener(FailureListener failureListener) {
        this.listeners.failureListener = failureListener;
    }

    public void setOnCloseButtonStateChange(CloseButtonStateListener closeButtonStateListener) {
        this.listeners.closeButtonStateListener = closeButtonStateListener;
    }

    public CloseButtonStateListener getOnCloseButtonStateChangeListener() {
        return this.listeners.closeButtonStateListener;
    }

    public OpenListener getOnOpenListener() {
        return this.listeners.openListener;
    }

    public void setOnOpenListener(OpenListener openListener) {
        this.listeners.openListener = openListener;
    }

    /**
     * clear content that mraidview contains
     */
    public void clearContent() {
        // An expanded or resized ad is first returned to its original layout with orientation
        // unlocked. Then the default and current states are reset so a new creative starts from
        // LOADING. Without a controller, only the page and child views are cleared.
        if (this.getViewController() != null) {
            if (this.getState().isExpanded() || this.getState().isResized()) {
                this.getViewController().restoreOriginalLayout();
                this.getViewController().lockOrientation(false);
            }

            this.getViewController().setDefaultState(MraidController.ViewState.DEFAULT);
            this.getViewController().setState(MraidController.ViewState.LOADING);
        }

        // Takes effect only once the page-loaded flag is set, since injectJavaScript drops scripts
        // before that.
        injectJavaScript("document.body.innerHTML='';");
        destroyDrawingCache();
        removeAllViews();
    }

    // Order matters here. clearContent still uses the controller, so it runs before the controller
    // is released and nulled, and the layout listener is removed before the WebView itself is
    // destroyed.
    @Override
    public void destroy() {
        this.clearContent();

        if (this.viewController != null) {
            this.viewController.release();
            this.viewController = null;
        }

        this.chromeClient = null;
        this.setOnKeyListener(null);
        this.gestureDetector = null;
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        super.destroy();
    }

    /**
     * MraidController의 State
     * @see MraidController.ViewState
     */
    public MraidController.ViewState getState() {
        // Returns null when there is no controller, so callers must check before using the state.
        if (this.getViewController() == null)
            return null;

        return this.getViewController().getState();
    }

    /**
     * Open url with necessary {@link ResolveInfo} setting
     * 
     * @param url url string that is to navigate
     * @return boolean value that notifies whether it has been navigated to input url
     */
    public boolean openUrl(String url) {
        // about:blank returns false, which shouldOverrideUrlLoading passes back so the WebView
        // loads it itself.
        if (url.startsWith("about:blank")) return false;

        if (url.contains("play.google.com")) {
            String[] detailArr = url.split("details");
            if (detailArr.length > 1) {
                url = "market://details" + detailArr[1];
            }
        }
        // NEW_TASK lets the activity start from a Context that may not be an Activity, and the
        // default and browsable categories restrict matches to apps accepting web-style links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // str이 video/*의 url이면 타입 지정
        if (isVideoUrl(url)) {
            // Data and type are set together because setting only a type on an Intent clears its
            // data.
            intent.setDataAndType(Uri.parse(url), "video/*");
        }

        // When nothing can handle the intent, an intent: URL with a package set opens that
        // package's store listing and returns true. Otherwise an alert naming the URL is shown,
        // the failure is reported, and false is returned.
        if (!IntentChecker.isIntentAvailable(this.getContext(), intent)) {
            if (url.startsWith("intent:") && intent.getPackage() != null) {
                String marketUrl = "market://details?id=" + intent.getPackage();
                Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                this.getContext().startActivity(activityIntent);
                return true;
            }

            String message = String.format("%s 링크로 이동할 수 없습니다.", url);
            new AlertDialog.Builder(this.getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Ad@m Android SDK").setMessage(message).show();
            CrashReporter.getInstance().reportException(new Throwable(message));
            return false;
        }

        // Picks the handling activity. An entry flagged isDefault always wins (the last one, if
        // several are), else the first whose package name contains "com.android", else the last
        // entry. For example, with [com.foo, com.android.browser, X flagged default] the index
        // goes to 1 and then 2, so X is used.
        List<ResolveInfo> resolveInfoList = this.getContext().getPackageManager().queryIntentActivities(intent, 0);
        int count = resolveInfoList.size();
        int browserIndex = -1;
        for (int i = 0; i != count; ++i) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            String packageN = resolveInfo.activityInfo.packageName;
            if (resolveInfo.isDefault || (browserIndex == -1 && packageN.contains("com.android"))) {
                browserIndex = i;
            }
        }

        if (browserIndex == -1) {
            browserIndex = resolveInfoList.size() - 1;
        }

        try {
            ResolveInfo resolveInfo = resolveInfoList.get(browserIndex);
            String className = resolveInfo.activityInfo.name;
            String pckgName = resolveInfo.activityInfo.packageName;
            // Setting the component sends the intent straight to the chosen activity, with no
            // chooser shown.
            intent.setComponent(new ComponentName(pckgName, className));
        } catch (NullPointerException e) {
            CrashReporter.getInstance().reportException(e);
        }

        // The intent is sent through a PendingIntent built for this Context. Every failure is
        // reported and true is still returned, so the WebView will not load the URL itself.
        try {
            PendingIntent.getActivity(this.getContext(), 0, intent, 0).send();
        } catch (NullPointerException e) {
            CrashReporter.getInstance().reportException(e);
        } catch (PendingIntent.CanceledException e) {
            CrashReporter.getInstance().reportException(e);
        } catch (ActivityNotFoundException e) {
            CrashReporter.getInstance().reportException(e);
        } catch (Throwable e) {
            CrashReporter.getInstance().reportException(e);
        }

        return true;
    }

    // Detection relies only on the end of the whole string, so a URL with a query string after the
    // extension is not treated as video.
    private boolean isVideoUrl(String str) {
        return str.endsWith(".mov") || str.endsWith(".avi") || str.endsWith(".mpg")
                || str.endsWith(".mpeg") || str.endsWith(".wmv") || str.endsWith(".wma") || str.endsWith(".mp4")
                || str.endsWith(".3pg");
    }

    /**
     * mraid script를 삽입하여 data 로딩 시작
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Applies the same mraid tag replacement as loadHtml before the data reaches the WebView.
        data = this.injectMraidScript(data);
        super.loadData(data, mimeType, encoding);
    }

    /**
     * http(s) url은 네트워크 접속하여 받은 내용을 HTML로 로드, 그 외 url은 체크없이 바로 로드
     * @param url 로드할 url
     */
    @Override
    public void loadUrl(String url) {
        // Invalid URLs are ignored with no callback, and valid non-http(s) URLs load directly.
        // http(s) pages are fetched by ImageDownloader; the result comes back through
        // WeakMessageHandler and is loaded with loadHtml, so the mraid script gets injected.
        if (!URLUtil.isValidUrl(url)) {
            return;
        }
        if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            super.loadUrl(url);
            return;
        }
        try {
            // The handler is created on the calling thread, so download results are delivered to
            // that thread's Looper.
            WeakMessageHandler handler = new WeakMessageHandler(this);
            new ImageDownloader(handler, this.getSettings().getUserAgentString()).download(url);
        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e);
        }
    }

    /**
     * mraid script를 삽입한 data를 baseUrl과 함께 로드한다.
     */
    public void loadHtml(String baseUrl, String data) {
        // baseUrl resolves relative links and resources in the HTML. For downloaded pages it is
        // the fetched URL.
        data = this.injectMraidScript(data);
        loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
    }

    // Alias for loadUrl, with the same routing rules.
    public void loadPage(String url) {
        this.loadUrl(url);
    }

    // Splitting on the tag pattern and rejoining with a new script element replaces the first
    // mraid.js tag. Any further matching tags are dropped, because the remaining segments are
    // appended with nothing between them. For example, "A<script src=\"mraid.js\"></script>B"
    // splits into "A" and "B", which become A, the new tag, then B. A single segment means no
    // match, and the HTML is returned unchanged.
    private String injectMraidScript(String html) {
        String[] scriptTagSegments = mraidScriptPattern.split(html);
        if (scriptTagSegments.length > 1) {
            AdCommon.debug(logTag, "MRAID Injection");
            StringBuffer buffer = new StringBuffer(scriptTagSegments[0]);
            buffer.append("<script type=\"text/javascript\" src=\"");
            buffer.append(mraidScriptUrl);
            buffer.append("\"></script>");

            for (int i = 1, j = scriptTagSegments.length; i != j; ++i) {
                buffer.append(scriptTagSegments[i]);
            }
            html = buffer.toString();
        }
        return html;
    }

    protected void executeCommand(URI uri) {
        AdCommon.debug(logTag, "executeCommand : " + uri.toASCIIString());

        String command = uri.getHost();
        List<NameValuePair> list = URLEncodedUtils.parse(uri, "UTF-8");
        JSONObject params = new JSONObject();
        try {
            Iterator<NameValuePair> it = list.iterator();
            while (it.hasNext()) {
                NameValuePair pair = it.next();
                params.put(pair.getName(), pair.getValue());
            }
        } catch (JSONException e) {

        }

        if (command != null && this.getViewController() != null) {
            CommandDispatcher.dispatch(command, params, this.getViewController());
        }
    }

    /**
     * WebView Chache 설정
     * @param isCache set true or false
     */
    public void setCache(boolean isCache) {
        // Turning caching off also clears the WebView cache, disk files included, and disables the
        // drawing cache.
        if (isCache) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            setDrawingCacheEnabled(true);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            clearCache(true);
            setDrawingCacheEnabled(false);
        }
    }

    // Resumes or pauses the WebView through reflection so the call works where onResume and
    // onPause are not public. The choice is based on this view's own visibility, and any failure
    // is ignored.
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        try {
            if (this.getVisibility() == View.VISIBLE) {
                WebView.class.getMethod("onResume").invoke(this);
            } else {
                WebView.class.getMethod("onPause").invoke(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * getOrientation method will return current phone oriientation,
     * 
     * @return {@link Integer} int primitive value of degrees, 0
     *         (portrait), 90 (right), -90 (left), and {@link Integer} 180 (invert)
     */
    public int getOrientation() {
        // Display.getOrientation returns a Surface rotation constant, mapped here to degrees:
        // ROTATION_90 gives 90, ROTATION_180 gives 180 and ROTATION_270 gives -90. Any other value
        // is returned unchanged.
        Display display = getDefaultDisplay();
        int rotation = display.getOrientation();

        int orientation;
        switch (rotation) {
        case Surface.ROTATION_90:
            orientation = 90;
            break;
        case Surface.ROTATION_180:
            orientation = 180;
            break;
        case Surface.ROTATION_270:
            orientation = -90;
            break;
        case Surface.ROTATION_0:
            orientation = 0;
            break;
        default:
            orientation = rotation;
            break;
        }
        return orientation;
    }

    protected Display getDefaultDisplay() {
        // Looks up the window manager from this view's Context on every call.
        return ((WindowManager) (this.getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
    }

    protected MraidControllerImpl getViewController() {
        return this.viewController;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first for the gesture listeners, but the event is always
        // passed on to the WebView. The detector's result is ignored, and any exception it throws
        // is swallowed.
        try {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(ev);
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(ev);
    }

    // Each gesture setter replaces one listener, and null turns off that gesture's callback.
    public DownListener getOnGestureDownListener() {
        return this.downListener;
    }

    public void setOnGestureDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    public FlingListener getOnGestureFlingListener() {
        return this.flingListener;
    }

    public void setOnGestureFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public LongPressListener getOnGestureLongPressListener() {
        return this.longPressListener;
    }

    public void setOnGestureLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public ScrollListener getOnGestureScrollListener() {
        return this.scrollListener;
    }

    public void setOnGestureScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ShowPressListener getOnGestureShowPressListener() {
        return this.showPressListener;
    }

    public void setOnGestureShowPressListener(ShowPressListener showPressListener) {
        this.showPressListener = showPressListener;
    }

    public SingleTapUpListener getOnGestureSingleTapUpListener() {
        return this.singleTapUpListener;
    }

    public void setOnGestureSingleTapUpListener(SingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }

    @Override
    public void onGlobalLayout() {
        // Initialization waits for three things: the page has finished loading, the controller is
        // still in LOADING, and the view has nonzero width and height. Global layout fires
        // repeatedly, so a view that gets its size after the page loads is still picked up; other
        // states do nothing.
        if (getPageLoaded() == true && getViewController() != null) {
            switch (getViewController().getState()) {
            case LOADING:
                if (getWidth() > 0 && getHeight() > 0) {
                    getViewController().initialize();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Web client class that holds webviewclient callback methods
     */
    private class WebClient extends WebViewClient {
        /**
         * How long the watchdog waits after a page starts before reporting a timeout, here 30
         * seconds.
         */
        protected static final long TIMEOUT_MILLIS = 30000;
        /**
         * Starts true and is set false when a page finishes or fails. The watchdog reads it after
         * its sleep to tell a timeout from a completed load.
         */
        AtomicBoolean loadingFlag = null;
        /**
         * Only one watchdog runs at a time, because cancelDelayCheck interrupts the running one
         * before a new one starts.
         */
        Thread delayThread = null;
        ProgressDialog progressDialog = null;

        public WebClient() {
            super();
            this.loadingFlag = new AtomicBoolean(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start cancels the previous watchdog and starts a new one for this view.
            // For expanded or interstitial ads it also shows a cancelable progress dialog. Errors
            // in this setup are reported and never skip the superclass call at the end.
            final MraidView target;
            if (view instanceof MraidView) {
                target = (MraidView) view;
            } else {
                target = null;
            }
            try {
                cancelDelayCheck();

                if (target == null) {
                    return;
                }
                // The target is passed in through setTarget, so the thread holds its own reference
                // to the view.
                delayThread = new Thread("CheckIfContentDelayLoading") {
                    MraidView target = null;
                    public Thread setTarget(MraidView target) {
                        this.target = target;
                        return this;
                    }
                    long start;
                    // An interrupt during the sleep re-sets the interrupt flag, which
                    // Thread.interrupted() then reads and clears, so a cancelled watchdog only
                    // logs elapsed time. If the full timeout passes with loadingFlag still true,
                    // the dialog is dismissed and the error listener is called on the main thread.
                    public void run() {
                        start = System.currentTimeMillis();
                        try {
                            AdCommon.debug(logTag, "++++++++++++++++++++ Contents Loading ++++++++++++++++++++");
                            Thread.sleep(TIMEOUT_MILLIS);
                        } catch (InterruptedException ie) {
                            AdCommon.debug(logTag, "++++++++++++++++++++ Thread has been interrupted ++++++++++++++++++++");
                            Thread.currentThread().interrupt();
                        }
                        if (Thread.interrupted()) {
                            AdCommon.debug(logTag, System.currentTimeMillis() - start + " Millis");
                        } else {
                            AdCommon.debug(logTag, System.currentTimeMillis() - start + " Millis");
                            if (loadingFlag.get()) {
                                AdCommon.debug(logTag, "++++++++++++++++++++ Thread timeout ++++++++++++++++++++");
                                dismissProgress();
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (target.getOnErrorListener() != null) {
                                            target.getOnErrorListener().onError("Content Loading", "Timeout");
                                        }
                                    }
                                });
                            } else {
                                AdCommon.debug(logTag, "++++++++++++++++++++ Success Loading ++++++++++++++++++++");
                            }
                        }
                    }
                }.setTarget(target);

                // If ThreadPriority.get() throws, or setPriority rejects its value, the thread
                // keeps its original priority.
                int previousPriority = delayThread.getPriority();
                try {
                    delayThread.setPriority(ThreadPriority.get());
                } catch (Exception e) {
                    delayThread.setPriority(previousPriority);
                }
                delayThread.start();

                // Cancelling the dialog stops the load and closes the controller, so backing out
                // of a loading expanded or interstitial ad closes it.
                if (shouldShowProgress(target)) {
                    progressDialog = ProgressDialog
                            .show(target.getContext(), "", "페이지를 불러오고 있습니다.\n잠시만 기다려주세요.", false);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AdCommon.debug(logTag, "Close window before expandable ad loaded");
                            try {
                                target.stopLoading();
                                target.getViewController().close();
                            } catch (Exception e) {
                                CrashReporter.getInstance().reportException(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                AdCommon.debug(logTag, e.toString(), e);
                CrashReporter.getInstance().reportException(e);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error ends the watchdog and dismisses the dialog, but it does not mark the
            // page loaded or call any listener.
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadingFlag.set(false);
            MraidView target = null;
            if (view instanceof MraidView) {
                target = (MraidView) view;
            }
            cancelDelayCheck();
            try {
                if (shouldShowProgress(target)) {
                    dismissProgress();
                }
            } catch (Exception e) {
                AdCommon.debug(logTag, e.toString(), e);
            }
            AdCommon.debug(logTag, "Error: " + description);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL. mraid: URLs run as controller
            // commands, and every other URL goes to openUrl. openUrl returns false for about:blank
            // or a missing handler, which lets the WebView load the URL in place, and views of
            // other types also get default loading.
            final Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            AdCommon.debug(logTag, "[shouldOverrideUrlLoading] " + url);

            MraidView target = null;
            if (view instanceof MraidView) {
                target = (MraidView) view;
            }

            if (target == null) {
                return false;
            }
            if (scheme != null && scheme.equals("mraid")) {
                target.executeCommand(URI.create(url));
                return true;
            }
            else {
                return target.openUrl(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AdCommon.debug(logTag, "[onPageFinished] " + url);

            // The page is marked loaded only after the watchdog is cancelled and the dialog
            // dismissed; then the ready listener runs.
            loadingFlag.set(false);
            MraidView target = null;
            if (view instanceof MraidView) {
                target = (MraidView) view;
            }

            if (target == null) {
                return;
            }

            // The requested layout runs later, after setPageLoaded below, so its global layout
            // pass can initialize the controller.
            view.requestLayout();
            view.invalidate();

            cancelDelayCheck();
            try {
                if (shouldShowProgress(target)) {
                    dismissProgress();
                }
            } catch (Exception e) {
                AdCommon.debug(logTag, e.toString(), e);
            }

            setPageLoaded(true);
            if (MraidView.this.getOnReadyListener() != null)
                MraidView.this.getOnReadyListener().onReady();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            AdCommon.debug(logTag, "Loaded resource: " + url);
            super.onLoadResource(view, url);
        }

        /**
         * Does nothing when the watchdog has already ended; the field is cleared only for a live
         * thread.
         */
        private void cancelDelayCheck() {
            if (delayThread != null && delayThread.isAlive()) {
                delayThread.interrupt();
                delayThread = null;
            }
        }

        private void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Progress is shown only when a controller exists and either its default state is expanded
         * or its placement is interstitial. An inline ad in the default state never gets a dialog.
         */
        private boolean shouldShowProgress(MraidView target) {
            if (target == null
                    || target.getViewController() == null
                    || (!target.getViewController().getDefaultState().isExpanded() && !target.getViewController().getPlacementType()
                            .isInterstitial())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Handler that holds the MraidView through a weak reference and
     * loads the downloaded content into it.
     */
    private static class WeakMessageHandler extends Handler {

        /**
         * The reference is weak so a download still in flight does not keep a destroyed view
         * alive. Once the view is collected, messages are ignored.
         */
        final WeakReference<MraidView> viewRef;

        public WeakMessageHandler(MraidView adView) {
            super();
            this.viewRef = new WeakReference<MraidView>(adView); // weak reference
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception while handling a message is reported rather than thrown on the
            // handler's thread.
            if (this.viewRef != null && this.viewRef.get() != null) {
                try {
                    MraidView mView = this.viewRef.get();
                    switch (msg.what) {
                    case 1: // download error
                        if (mView.getOnErrorListener() != null)
                            mView.getOnErrorListener().onError("Network Error", "HttpConnection");
                        break;
                    case 2: // download complete
                        // The page text arrives in msg.obj and its source URL in the "uri" bundle
                        // entry. Both are required; if either is missing, the load is skipped.
                        String html = (String) msg.obj;
                        String url = null;
                        if (msg.getData() != null)
                            url = msg.getData().getString("uri");

                        if (url != null && html != null) {
                            mView.loadHtml(url, html);
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().reportException(e);
                }
            }
        }
    }

    /**
     * A holder for callback listeners
     */
    static class ListenerHolder {
        /**
         * Each field holds a single listener, which stays null until the matching setter on
         * MraidView is called.
         */
        private ErrorListener errorListener;
        private ExpandListener expandListener;
        private ResizeListener resizeListener;
        private CloseListener closeListener;
        private ReadyListener readyListener;
        private FailureListener failureListener;
        private CloseButtonStateListener closeButtonStateListener;
        private OpenListener openListener;
    }

}
