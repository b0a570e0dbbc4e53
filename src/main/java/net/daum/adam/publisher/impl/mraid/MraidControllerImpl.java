/*
 * Connects an MRAID ad view to its JavaScript bridge and to the Android view tree. State and
 * property changes reach the page through fireChangeEvent, which injects small scripts into the
 * view; initialize pushes the whole starting state and ends with the ready event. Expand and
 * resize move the ad out of its parent into an overlay layered over the activity's content frame,
 * leaving a placeholder behind. restoreOriginalLayout reverses that move when the ad is closed.
 * Orientation is locked while the ad is enlarged and restored to the value captured at
 * construction, and the orientation listener registered in the constructor has to be released
 * through release().
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller shared by one MraidView; the contentFrame, placeholder and close-button fields are
 * set by attachView and insertPlaceholder and cleared by restoreOriginalLayout, so the layout
 * methods must run in that order.
 */
class MraidControllerImpl implements MraidController
{
    static final String TAG = "k";

    /**
     * Close button edge in dip; every use converts it with toPixels, so at density 2.0 the button
     * is 100 px square.
     */
    public static final int CLOSE_BUTTON_SIZE = 50;
    public static final int SENSOR_LANDSCAPE_FLIPPED = 6;

    // View ids for internally created views.
    public static final int PLACEHOLDER_VIEW_ID      = 11340304;
    /**
     * These ids are given to the views the controller creates so later calls can find them again
     * with findViewById on the content frame.
     */
    public static final int ROOT_LAYOUT_ID           = 11340561;
    public static final int OVERLAY_LAYOUT_ID        = 11340818;    
    public static final int BACKGROUND_VIEW_ID       = 11341075;
    public static final int MRAID_VIEW_ID            = 11341332;

    public static final int ORIENTATION_PORTRAIT  = 1;
    public static final int ORIENTATION_LANDSCAPE = 0;

    public static final int SENSOR_LANDSCAPE    = 6;
    public static final int SENSOR_PORTRAIT     = 7;
    public static final int REVERSE_LANDSCAPE   = 8;
    public static final int REVERSE_PORTRAIT    = 9;

    protected boolean allowOrientationChange = true;	
    protected String forceOrientation = "none";
    /**
     * Starts as LOADING and changes only through setState or changeState; initialize moves it to
     * defaultState.
     */
    private ViewState state         = ViewState.LOADING;
    /**
     * State announced by initialize; the EXPANDED child created by expand() gets this set to
     * EXPANDED before its page loads.
     */
    private ViewState defaultState  = ViewState.DEFAULT;        
    /**
     * density drives toPixels and densityDpi drives toDips; both are read once in the constructor.
     */
    private float density;
    private float densityDpi;

    private OrientationListener orientationListener;
    /**
     * Weak reference, so the controller does not keep the ad view reachable; every getMraidView
     * call can return null once the view is gone.
     */
    private final WeakReference<MraidView> mraidViewRef;

    private PlacementType placementType;	
    private ConnectivityManager connectivityManager;
    /**
     * Child index and parent height recorded by insertPlaceholder so restoreOriginalLayout can put
     * the ad back exactly where it was.
     */
    private int placeholderIndex;
    private int placeholderHeight;
    private JSONObject resizeProperties;
    private JSONObject expandProperties;    

    /**
     * Requested orientation of the hosting activity at construction time, or UNSPECIFIED when the
     * context is not an Activity; lockOrientation(false) restores it.
     */
    private final int originalOrientation;
    /**
     * Cached android.R.id.content frame that hosts the overlay; null until attachView looks it up
     * and reset to null by restoreOriginalLayout.
     */
    private FrameLayout contentFrame;
    private final FeatureSupport featureSupport;
    /**
     * Created once and reused; removeCloseButton only detaches it from the overlay.
     */
    private ImageButton closeButton;

    /**
     * Resolves through the weak view reference, so it throws if the view has been collected.
     */
    protected Context getContext()
    {
        return getMraidView().getContext();
    }

    public MraidControllerImpl(MraidView view)
    {
        this(view, PlacementType.INLINE);
    }

    /**
     * Inline controller whose initialize announces oldState instead of DEFAULT.
     */
    public MraidControllerImpl(MraidView view, ViewState oldState)
    {
        this(view, PlacementType.INLINE);
        setDefaultState(oldState);
    }

    /**
     * Requires a view that has a context, otherwise throws an Error. The constructor reads the
     * requested orientation, registers the view with the shared orientation listener and caches
     * density values, so release() must be called to undo the registration.
     */
    public MraidControllerImpl(MraidView view, PlacementType placementType)
    {
        if (view == null || view.getContext() == null)
            throw new Error("Cannot Initializd MraidController");

        mraidViewRef = new WeakReference<MraidView>(view);
        setPlacementType(placementType);

        if (getContext() instanceof Activity)
            originalOrientation = ((Activity) getContext()).getRequestedOrientation();
        else
            originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        orientationListener = OrientationListener.getInstance(getContext());
        orientationListener.register(getMraidView());
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        featureSupport = new FeatureSupport(getContext());
        initDisplayMetrics(getMraidView().getContext());
    }

    public MraidView getMraidView()
    {
        return mraidViewRef.get();
    }

    private Display getWindowDisplay()
    {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    public void release()
    {
        if (getState().isResized() || getState().isExpanded())
            close();

        orientationListener.unregister(getMraidView());
    }

    /**
     * Reads density values once; a later change in display density is not seen by toPixels or
     * toDips.
     */
    private void initDisplayMetrics(Context context)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowDisplay().getMetrics(metrics);
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }

    /**
     * Uses the top of the activity's content view inside its window as the status-bar height; any
     * non-Activity context, missing window or missing view yields 0.
     */
    private int getStatusBarHeight(Context context)
    {
        int height = 0;
        try
        {
            if (context instanceof Activity)
            {
                Window window = ((Activity) getContext()).getWindow();
                if (window != null)
                {
                    View view = window.findViewById(android.R.id.content);
                    if (view != null)
                        height = view.getTop();
                }
            }
        }
        catch (Exception e)
        {
            net.daum.adam.common.report.CrashReporter.getInstance().reportException(e);
        }
        return height;
    }

    /**
     * Converts dip to pixels by truncation; with density 2.0, 50 becomes 100.
     */
    protected int toPixels(int d)
    {
        return (int) (d * density);
    }

    /**
     * Converts pixels to dip through densityDpi; at 320 dpi, 100 px becomes 100 * 160 / 320 = 50.
     */
    protected int toDips(int pixels)
    {
        return (int) ((double)pixels * (160.0 / (double)densityDpi));
    }

    protected ViewState getDefaultState()
    {
        return defaultState;
    }

    protected void setDefaultState(ViewState oldState)
    {
        defaultState = oldState;
    }

    @Override
    public ViewState getState()
    {
        return state;
    }

    public void setState(ViewState state)
    {
        this.state = state;
    }

    /**
     * Failures while injecting are swallowed, so a missing view does not stop the caller.
     */
    @Override
    public void notifyReady()
    {
        try { getMraidView().injectJavaScript("window.mraidbridge.fireReadyEvent();"); } catch (Exception ignore) { }
    }

    /**
     * Both strings are placed between single quotes in the script as given, without escaping.
     */
    @Override
    public void notifyError(String actionString, String msg)
    {
        try { getMraidView().injectJavaScript("window.mraidbridge.fireErrorEvent(" + "'" + actionString + "', '" + msg + "');"); } catch (Exception ignore) { }
    }

    /**
     * The event is fired before the field is updated, so page handlers that call back
     * synchronously still see the old state.
     */
    @Override
    public void changeState(ViewState state)
    {
        fireChangeEvent("state", state.toString());
        this.state = state;
    }

    /**
     * INVISIBLE keeps the ad's layout space, unlike GONE; the page is told through the viewable
     * change event.
     */
    @Override
    public void setViewable(boolean viewable)
    {
        try
        {
            getMraidView().setVisibility(viewable ? View.VISIBLE : View.INVISIBLE);
            fireChangeEvent("viewable", viewable);
        }
        catch (Exception ignore) { }
    }

    /**
     * Takes pixel sizes, reuses the current on-screen position and replaces its width and height
     * with dip values before telling the page.
     */
    @Override
    public void setCurrentSize(int width, int height)
    {
        JSONObject position = getCurrentPosition();
        try
        {
            position.put("width", toDips(width));
            position.put("height", toDips(height));
        }
        catch (Exception ignore) { }

        fireChangeEvent("currentPosition", position);
    }

    /**
     * Wraps one key and value in a JSON object and passes it to the bridge, for example
     * fireChangeEvent("viewable", true) injects
     * window.mraidbridge.fireChangeEvent({"viewable":true});.
     */
    private void fireChangeEvent(String key, Object value)
    {
        JSONObject properties = new JSONObject();

        try
        {
            properties.put(key, value);

            StringBuilder builder = new StringBuilder();
            builder.append("window.mraidbridge.fireChangeEvent(");
            builder.append(properties.toString());
            builder.append(");");

            getMraidView().injectJavaScript(builder.toString());
        }
        catch (JSONException ignore) { }
    }

    public void setNetwork(String network)
    {
        fireChangeEvent("network", network);
    }

    /**
     * Called with the view's orientation; besides announcing it, it re-applies a resize, re-lays
     * an expanded or interstitial ad for the new screen shape, and refreshes positions for an ad
     * still in its default place.
     */
    public void updateOrientation(int orientation)
    {
        fireChangeEvent("orientation", orientation);
        updateSizes();

        // resize
        if (state.isResized())
            resize();	
        if (state.isExpanded() || getPlacementType().isInterstitial())
            refreshLayout();
        if (state.isDefault())
        {
            fireChangeEvent("defaultPosition", getDefaultPosition());
            fireChangeEvent("currentPosition", getCurrentPosition());
        }
    }

    public void updateSizes()
    {
        fireChangeEvent("maxSize", getMaxSize());      
        fireChangeEvent("screenSize", getScreenSize());           
    }

    /**
     * Pushes all starting properties before changeState and notifyReady, so the page has sizes,
     * positions, supports, network and placement type when its ready handler runs.
     */
    public void initialize()
    {                
        updateSizes();
        updateOrientation(getMraidView().getOrientation());
        fireChangeEvent("defaultPosition", getDefaultPosition());
        fireChangeEvent("currentPosition", getCurrentPosition());
        updateSupports();        
        setNetwork(getNetworkType());
        fireChangeEvent("placementType", placementType.toString());
        setViewable(true);
        changeState(defaultState);
        notifyReady();
    }

    /**
     * Maps the active network to the bridge's names: no active network gives "offline",
     * DISCONNECTED gives "offline", UNKNOWN or an exception keeps "unknown", and any other state
     * gives "wifi" or "cell" depending on whether the type is WIFI.
     */
    public String getNetworkType()
    {
        String networkType = "unknown";
        try
        {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null)
            {
                switch (info.getState())
                {
                case UNKNOWN: break;
                case DISCONNECTED: networkType = "offline"; break;
                default: networkType = (info.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi" : "cell"; 
                }
            }
            else
                networkType = "offline";
        }
        catch (Exception ignore) { }
        return networkType;
    }

    /**
     * Builds one boolean per MraidFeature value by asking supports() with the feature's string
     * form.
     */
    protected void updateSupports()
    {
        JSONObject supports = new JSONObject();
        try 
        {
            for (MraidFeature feature : MraidFeature.values())
                supports.put(feature.toString(), supports(feature.toString()));
        }
        catch (JSONException e) { e.printStackTrace(); }

        fireChangeEvent("supports", supports);
    }

    protected void notifyNativeCallComplete(String key)
    {
        try { getMraidView().injectJavaScript("window.mraidbridge.nativeCallComplete(" + "'" + key + "');"); } catch (Exception ignore) { }
    }

    @Override
    public PlacementType getPlacementType()
    {
        return placementType;
    }

    public void setPlacementType(PlacementType placementType)
    {
        this.placementType = placementType;
    }

    @Override
    public boolean isViewable()
    {
        return getMraidView().getVisibility() == View.VISIBLE;
    }

    /**
     * Notifies the open listener before the view opens the URL; nothing happens if the view is
     * gone.
     */
    @Override
    public void loadUrl(String url)
    {
        if (getMraidView() == null) return;
        if (getMraidView().getOnOpenListener() != null) getMraidView().getOnOpenListener().onOpen();
        getMraidView().openUrl(url);
    }  

    /**
     * A default-state ad is hidden; an enlarged ad is returned to its placeholder, its orientation
     * lock is released and it goes back to DEFAULT. The state check after hiding fails, so at most
     * one branch acts. The close listener runs in every case, even when neither branch applied.
     */
    @Override
    public void close()
    {
        try
        {                                       
            if (getState().isDefault())
            {
                getMraidView().setVisibility(View.INVISIBLE);
                changeState(ViewState.HIDDEN);
            }
            if (getState().isResized() || getState().isExpanded())
            {
                restoreOriginalLayout();
                lockOrientation(false);
                changeState(ViewState.DEFAULT);
            }
        }
        catch (Exception ignore) { }

        if (getMraidView().getOnCloseListener() != null) getMraidView().getOnCloseListener().onClose();
    }

    /**
     * Only keys present in the object change the fields; lockOrientation reads them the next time
     * it runs.
     */
    @Override
    public void setOrientationProperties(JSONObject properties)
    {
        try
        {
            if (properties.has("allowOrientationChange"))
                allowOrientationChange = properties.getBoolean("allowOrientationChange");

            if (properties.has("forceOrientation"))
                forceOrientation = properties.getString("forceOrientation");
        }
        catch (Exception ignore) { }
    }

    @Override
    public JSONObject getExpandProperties()
    {
        return expandProperties;
    }

    /**
     * For interstitials the new size is applied immediately through refreshLayout; other
     * placements use it on the next expand.
     */
    @Override
    public void setExpandProperties(JSONObject properties)
    {
        expandProperties = properties;
        if (getPlacementType().isInterstitial())
            refreshLayout();
    }

    /**
     * A true flag still adds the button, but with no image, so the top-right corner stays
     * clickable while the ad draws its own close control; listeners learn whether the built-in
     * button is visible.
     */
    @Override				
    public void setUseCustomClose(boolean flag)
    {
        addCloseButton(!flag, Gravity.TOP|Gravity.RIGHT, false);
        if (getMraidView() != null && getMraidView().getOnCloseButtonStateChangeListener() != null)
            getMraidView().getOnCloseButtonStateChangeListener().onCloseButtonStateChanged(!flag);
    }

    /**
     * Does nothing if already expanded. Sizes default to the max size; a width or height of 0 in
     * the expand properties is written back as the max value, so with a 360-dip max width at
     * density 2.0 the overlay is 720 px wide.
     */
    @Override
    public void expand() throws JSONException
    {                                
        if (getState().isExpanded())
            return;

        MraidView    childView        = null;
        String       url              = null;
        boolean      useCustomClose   = false;            
        JSONObject   maxSize          = getMaxSize();
        int          expandWidth      = toPixels(maxSize.getInt("width"));
        int          expandHeight     = toPixels(maxSize.getInt("height"));

        JSONObject properties = getExpandProperties();
        if (properties != null)
        {
            try
            {
                if (properties.has("url"))
                    url = properties.getString("url");
                if (properties.has("width"))
                {
                    if (properties.getInt("width") == 0)
                        properties.put("width", maxSize.getInt("width"));
                    expandWidth = toPixels(properties.getInt("width")); 
                }
                if (properties.has("height"))
                {
                    if (properties.getInt("height") == 0)
                        properties.put("height", maxSize.getInt("height"));
                    expandHeight= toPixels(properties.getInt("height"));
                }
                if (properties.has("useCustomClose"))
                    useCustomClose = properties.getBoolean("useCustomClose");                    			
            }
            catch (JSONException e) { }
        }

        // The orientation lock is taken before the view is moved, so the overlay is laid out for
        // the locked orientation.
        lockOrientation(true);
        childView = getMraidView();
        // With a url the expanded content is a new MraidView that starts in EXPANDED state; the
        // original ad stays behind as the placeholder owner and the new view is destroyed on
        // close.
        if (url != null)
        {
            childView = createMraidView(getContext());
            childView.getViewController().setDefaultState(ViewState.EXPANDED);
            childView.loadPage(url);
        }

        if (childView == null)
        {
            notifyError("Cannot controlled ad area", "mraid.expand()");
            return;
        }
        // The requested size is swapped when needed so its longer side matches the current
        // orientation.
        RelativeLayout.LayoutParams rlp = createLayoutParams(expandWidth, expandHeight);
        try
        {
            attachView(childView, true, rlp);
            // Runs after attachView because addCloseButton needs the overlay that attachView
            // creates.
            setUseCustomClose(useCustomClose);
            childView.getViewController().setCurrentSize(rlp.width, rlp.height);
            if (getMraidView().getOnExpandListener() != null) getMraidView().getOnExpandListener().onExpand();
            // Interstitial placements keep their state; only other placements move to EXPANDED.
            if (getPlacementType().isInterstitial())
                {  }
            else
                changeState(ViewState.EXPANDED);
        }
        catch (Exception e)
        {
            net.daum.adam.common.report.CrashReporter.getInstance().reportException(e);
            notifyError(e.toString(), "mraid.expand()");
        }
    }

    /**
     * Centers the view in its parent. For orientation ±90 the width is made the longer side,
     * otherwise the height; for example orientation 90 with 300x500 gives 500x300.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int w, int h)
    {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Swap width and height so that the longer side follows the current orientation.
        if (Math.abs(getMraidView().getOrientation()) == 90)
        {
            if (w < h)
            {
                rlp.width = h;
                rlp.height= w;
            }
        }
        else
        {
            if (w > h)
            {
                rlp.width = h;
                rlp.height= w;
            }
        }

        return rlp;
    }

    /**
     * Re-applies the expand size to the current expanded view; missing width or height falls back
     * to the view's measured size. Does nothing without expand properties or a view to size.
     */
    protected void refreshLayout()
    {
        JSONObject   properties = getExpandProperties();
        JSONObject   maxSize    = getMaxSize();        
        MraidView childView = null;
        // An interstitial is sized in place; other placements look for the expanded view in the
        // overlay, and without an overlay there is nothing to refresh.
        if (getPlacementType().isInterstitial())
            childView = getMraidView();
        else
        {
            if (contentFrame == null) return;
            childView = (MraidView) contentFrame.findViewById(MRAID_VIEW_ID);
        }

        if (properties == null || childView == null)
            return;

        try
        {
            int expandWidth = childView.getMeasuredWidth();
            int expandHeight = childView.getMeasuredHeight();
            if (properties.has("width"))
                expandWidth = toPixels(properties.getInt("width"));
            if (properties.has("height"))
                expandHeight = toPixels(properties.getInt("height"));

            RelativeLayout.LayoutParams rlp = createLayoutParams(expandWidth, expandHeight);
            attachView(childView, true, rlp);
            childView.getViewController().setCurrentSize(rlp.width, rlp.height);
        }
        catch (Exception e)
        { 
            notifyError(e.toString(), "mraid.expand()");
        }
    }

    protected MraidView createMraidView(Context context)
    {
        return new MraidView(context);
    }

    @Override
    public JSONObject getResizeProperties()
    {
        return resizeProperties;
    }

    @Override
    public void setResizeProperties(JSONObject properties)
    {
        resizeProperties = properties;		
    }

    /**
     * Only a default or already resized ad can be resized. The size, close position, offsets and
     * allowOffscreen come from the resize properties; the view is placed at its default position
     * plus the offsets.
     */
    @Override
    public void resize()
    {	
        if (!(state.isDefault() || state.isResized())) return;

        JSONObject properties = getResizeProperties();		
        JSONObject defaultPosition = getDefaultPosition();
        JSONObject maxSize = getMaxSize();		

        try
        {
            // Width and height are required; without them the page gets an error and nothing
            // moves.
            if (!properties.has("width") || !properties.has("height"))
            {
                notifyError("width and height must be needed", "mraid.resize()");
                return;
            }

            int resizeWidth = toPixels(properties.getInt("width"));
            int resizeHeight = toPixels(properties.getInt("height"));
            if (resizeWidth < 0) resizeWidth = 0;
            if (resizeHeight< 0) resizeHeight = 0;

            int customGravity = Gravity.FILL;
            String customClosePosition = "top-right";
            if (properties.has("customClosePosition"))
                customClosePosition = properties.getString("customClosePosition");
            // customClosePosition is "vertical-horizontal"; "top-right" gives TOP|RIGHT,
            // "bottom-center" gives BOTTOM|CENTER_HORIZONTAL, and a value without one dash, such
            // as "center", gives CENTER.
            String topFields[] = customClosePosition.split("-");
            if (topFields.length == 2)
            {
                if (topFields[0].equalsIgnoreCase("top"))
                    customGravity = Gravity.TOP;
                else if (topFields[0].equalsIgnoreCase("bottom"))
                    customGravity = Gravity.BOTTOM;
                else customGravity = Gravity.CENTER_HORIZONTAL;

                // An unrecognised horizontal part leaves only the vertical gravity, which
                // addCloseButton places at margin zero.
                if (topFields[1].equalsIgnoreCase("left"))
                    customGravity = customGravity | Gravity.LEFT;
                else if (topFields[1].equalsIgnoreCase("right"))
                    customGravity = customGravity | Gravity.RIGHT;
                else if (topFields[1].equalsIgnoreCase("center"))
                    customGravity = customGravity | Gravity.CENTER_HORIZONTAL;
            }
            else
                customGravity = Gravity.CENTER;

            int offsetX = 0;
            if (properties.has("offsetX"))
                offsetX = toPixels(properties.getInt("offsetX"));
            int offsetY = 0;
            if (properties.has("offsetY"))
                offsetY = toPixels(properties.getInt("offsetY"));
            boolean allowOffscreen = true;
            if (properties.has("allowOffscreen"))
                allowOffscreen = properties.getBoolean("allowOffscreen");

            // Default position is in dip and offsets are already pixels, so both are added in
            // pixels.
            int left = toPixels(defaultPosition.getInt("x")) + offsetX;
            int top = toPixels(defaultPosition.getInt("y")) + offsetY;

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(resizeWidth, resizeHeight);
            rlp.leftMargin = left;
            rlp.topMargin = top;

            // Keeps the ad on screen: for a 720 px max width, a left of 600 and a width of 300
            // overflow by 180, so left becomes 420; negative margins clamp to 0.
            if (!allowOffscreen)
            {
                int rightOffset = (rlp.leftMargin + resizeWidth) - toPixels(maxSize.getInt("width"));
                if (rightOffset > 0)
                    rlp.leftMargin -= rightOffset;
                if (rlp.leftMargin < 0)
                    rlp.leftMargin = 0;

                int bottomOffset = (rlp.topMargin + resizeHeight) - toPixels(maxSize.getInt("height"));	
                if (bottomOffset > 0)
                    rlp.topMargin -= bottomOffset;
                if (rlp.topMargin < 0)
                    rlp.topMargin = 0;

                // When the ad is larger than the max size in one direction, the close position
                // decides which edge stays visible.
                int addRule = 0;
                if (resizeHeight > toPixels(maxSize.getInt("height")))
                {
                    if (customClosePosition.contains("top-"))
                        rlp.topMargin = 0;
                    else if (customClosePosition.contains("bottom-"))
                        rlp.topMargin = toPixels(maxSize.getInt("height")) - resizeHeight;
                    else if (customClosePosition.compareTo("center") == 0)
                        addRule = RelativeLayout.CENTER_IN_PARENT;
                }
                if (resizeWidth > toPixels(maxSize.getInt("width")))
                {
                    if (customClosePosition.contains("-left"))
                        rlp.leftMargin = 0;
                    else if (customClosePosition.contains("-right"))
                        rlp.leftMargin = toPixels(maxSize.getInt("width")) - resizeWidth;	
                    else if (customClosePosition.contains("-center"))
                        addRule = RelativeLayout.CENTER_HORIZONTAL;
                }
                if (addRule != 0)
                    rlp.addRule(addRule);
            }
            // A modal resize also adds the dimming background that blocks touches behind the ad.
            boolean isModal = properties.has("isModal") && properties.getBoolean("isModal");
            // State and size are updated only when attachView reports a change; a resize to the
            // same size and view does nothing more.
            if (attachView(getMraidView(), isModal, rlp))
            {                 
                // The resize close control is a transparent button placed at the requested corner
                // inside the overlay.
                addCloseButton(false, customGravity, true);
                setCurrentSize(resizeWidth, resizeHeight);				
                if (getMraidView().getOnResizeListener() != null)
                    getMraidView().getOnResizeListener().onResize();
                changeState(ViewState.RESIZED);
            }
        }
        catch (Exception e)
        {
            notifyError(e.toString(), "mraid.resize()");
        }
    }

    /**
     * Returns the view's window position and size in dip, with the status bar height taken off y.
     * While resized or expanded the size comes from the stored properties instead of measurement;
     * a property missing width or height leaves the object empty. Example at 320 dpi: y 150 px
     * with a 50 px status bar gives 50.
     */
    public JSONObject getViewRect(View v)
    {
        if (v == null) return null;

        int offsets[] = new int[2];
        v.getLocationInWindow(offsets);

        JSONObject rect = new JSONObject();

        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        try
        {
            if (getResizeProperties() != null && getState().isResized())
            {
                width = toPixels(getResizeProperties().getInt("width"));
                height = toPixels(getResizeProperties().getInt("height"));
            }
            if (getExpandProperties() != null && getState().isExpanded())
            {
                width = toPixels(getExpandProperties().getInt("width"));
                height = toPixels(getExpandProperties().getInt("height"));
            }
            rect.put("x", toDips(offsets[0]));
            rect.put("y", toDips(offsets[1] - getStatusBarHeight(getContext())));
            rect.put("width", toDips(width));
            rect.put("height", toDips(height));
        }
        catch (Exception ignore) { }
        return rect;
    }

    /**
     * Null when the view is gone, since getViewRect returns null for a null view.
     */
    @Override
    public JSONObject getCurrentPosition()
    {
        return getViewRect(getMraidView());
    }

    /**
     * Display size minus the status bar, in dip; expand and resize use it as their bounds.
     */
    @Override
    public JSONObject getMaxSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels - getStatusBarHeight(getContext()); // 상태바 제외
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("width", toDips(width));
            obj.put("height", toDips(height));
        }
        catch (JSONException ignore) { }
        return obj;
    }

    /**
     * While the ad is enlarged, the default position is taken from the placeholder that holds its
     * place, not from the moved view.
     */
    @Override
    public JSONObject getDefaultPosition()
    {			
        ViewGroup placeHolder = getMraidView();

        if (contentFrame != null && !getState().isDefault())
        {
            FrameLayout ph = (FrameLayout) contentFrame.findViewById(PLACEHOLDER_VIEW_ID);
            if (ph != null)
                placeHolder = ph;
        }

        if (placeHolder == null) return null;	
        return getViewRect(placeHolder);
    }

    /**
     * Full display size in dip, including the status bar that getMaxSize excludes.
     */
    @Override
    public JSONObject getScreenSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowDisplay().getMetrics(metrics);

        JSONObject obj = new JSONObject();
        try
        {
            obj.put("width", toDips(metrics.widthPixels));
            obj.put("height", toDips(metrics.heightPixels));
        }
        catch (JSONException ignore) { }
        return obj;
    }

    /**
     * The feature string is converted through MraidFeature.fromString before FeatureSupport is
     * asked.
     */
    @Override
    public boolean supports(String feature)
    {
        return featureSupport.isSupported(MraidFeature.fromString(feature));
    }

    /**
     * Invalid URLs are ignored without an error event.
     */
    @Override
    public void open(String url)
    {
        if (!URLUtil.isValidUrl(url)) return;        
        openInBrowser(url, null);        
    }

    /**
     * Calls the open listener, then hands the URL to a UrlLoader with a task that holds this
     * controller and the post data.
     */
    public void openInBrowser(String url, Bundle postData)
    {
        if (!URLUtil.isValidUrl(url)) return;
        if (getMraidView().getOnOpenListener() != null)
            getMraidView().getOnOpenListener().onOpen();
        new net.daum.adam.common.UrlLoader(new OpenInBrowserTask(this, postData)).load(url);
    }

    /**
     * Dates use the "yyyy-MM-dd'T'HH:mmZ" pattern with the view's locale. A missing end means end
     * equals start; a missing start or a parse failure gives start now and end one hour later. The
     * start and end are written back into properties in epoch milliseconds before the calendar
     * intent is filled.
     */
    @Override	
    public void createCalendarEvent(JSONObject properties)
    {				
        Date start = null;
        Date end = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", getMraidView().getResources().getConfiguration().locale);
        TimeZone timeZone = sdf.getTimeZone();
        try
        {
            // getString throws when "start" is absent, which lands in the fallback branch.
            String s = properties.getString("start");
            String e = properties.optString("end", null);
            if (s != null) start = sdf.parse(s);
            else start = new Date();
            if (e != null) end = sdf.parse(e);
            else end = start;
        }
        catch (Exception e)
        {
            start = new Date();
            end = new Date(start.getTime() + (60 * 60 * 1000)); // end = start + 1hour
        }

        try
        {
            properties.put("start", start.getTime());
            properties.put("end", end.getTime());
            properties.put("timezone", timeZone.getDisplayName());
        }
        catch (JSONException ignore) { }

        Intent i = new Intent(Intent.ACTION_EDIT);
        i.setData(Uri.parse("content://com.android.calendar"));
        i.setType("vnd.android.cursor.item/event");
        i.putExtra("hasAlarm", 1);

        try
        {
            // The ad's "description" becomes the event title and its "summary" the event
            // description.
            if (properties.has("description"))
                i.putExtra("title", properties.getString("description"));
            if (properties.has("summary"))
                i.putExtra("description", properties.getString("summary"));
            if (properties.has("location"))
                i.putExtra("eventLocation", properties.getString("location"));
            i.putExtra("beginTime", properties.getLong("start"));
            i.putExtra("endTime", properties.getLong("end"));

        }
        catch (JSONException ignore) { }

        // The open listener runs even if no activity can handle the intent; that failure is
        // reported to the page as an error.
        if (getMraidView().getOnOpenListener() != null) getMraidView().getOnOpenListener().onOpen();
        try
        {
            getContext().startActivity(i);
        }
        catch (Exception e)
        {
            notifyError(e.toString(), "mraid.createCalendarEvent()");
        }
    }

    /**
     * Invalid URLs are ignored; a valid one is sent as a video view intent through a
     * PendingIntent, and an ActivityNotFoundException shows a toast.
     */
    @Override
    public void playVideo(String url)
    {
        if (!URLUtil.isValidUrl(url)) return;
        if (getMraidView().getOnOpenListener() != null) getMraidView().getOnOpenListener().onOpen();
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
            try
            {
                pendingIntent.send();
            }                				
            catch (PendingIntent.CanceledException e) { }
        }                    
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(getContext(), "This device cannot handle video uri.", Toast.LENGTH_SHORT).show();
        }
        catch (Throwable ignore) { }
    }

    /**
     * Swaps the ad in its parent for an empty FrameLayout of the ad's measured height at the same
     * index, recording index and parent height for the restore. Any failure, including a missing
     * parent, leaves the ad where it was.
     */
    private void insertPlaceholder()
    {
        try
        {
            ViewGroup containingView = (ViewGroup) getMraidView().getParent();
            if (containingView == null) return;

            ViewGroup.LayoutParams clp = containingView.getLayoutParams();
            FrameLayout placeHolder = new FrameLayout(getContext());
            placeHolder.setId(PLACEHOLDER_VIEW_ID);			

            // If the ad is not found among the children, i ends at the child count and the
            // placeholder goes last.
            int c = containingView.getChildCount();
            int i = 0;
            for (i = 0; i < c; i++)
            {
                View view = containingView.getChildAt(i);
                if (view == getMraidView()) break;
            }

            placeholderIndex = i;           
            placeholderHeight = containingView.getHeight();

            // Changes the parent's own height to the ad's measured height; placeholderHeight keeps
            // the old value.
            clp.height = getMraidView().getMeasuredHeight(); 			
            containingView.addView(placeHolder, i, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMraidView().getMeasuredHeight()));
            containingView.removeView(getMraidView());			
            if (getMraidView().getViewController().getState().isResized())
                getMraidView().getViewController().clone();
        }
        catch (Exception ignore) { }
    }

    /**
     * Places v for expand or resize and returns whether its overlay changed. Interstitials are
     * resized in place and always return false. Other placements get a RelativeLayout root in the
     * content frame holding an optional dimming background and a FrameLayout overlay with v; true
     * is returned when the overlay's view or size changed.
     */
    protected boolean attachView(final View v, boolean useBackground, RelativeLayout.LayoutParams rlp) throws Exception
    {    	
        if (getMraidView() == null || v == null)
            throw new Exception("Cannot initialize mraid content view");

        if (getPlacementType().isInterstitial()) // the view stays in its own parent, so only its layout is changed
        {
            // A view without layout params takes rlp, then width and height are copied so existing
            // params of another type keep working.
            if (v.getLayoutParams() == null)
                v.setLayoutParams(rlp);

            v.getLayoutParams().width = rlp.width;
            v.getLayoutParams().height = rlp.height; 
            v.requestLayout();

            // Posted so it runs after the layout pass, when the ad's window location and new width
            // are valid.
            v.post( new Runnable() {

                @Override
                public void run() 
                {	
                    // adview의 rootview가 가장 root의 view이다.
                    View adViewRoot = getMraidView().getRootView();
                    if (adViewRoot != null)
                    {
                        // The close button is found by the drawable id that addCloseButton assigns
                        // as its view id.
                        ImageButton closeButton = (ImageButton) adViewRoot.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
                        if (closeButton == null) return;
                        int offset[] = new int[2];
                        getMraidView().getLocationInWindow(offset);
                        int size =  toPixels(CLOSE_BUTTON_SIZE);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);            

                        // Aligns the button's right edge with the ad's right edge: x 0, width 720
                        // px and size 100 px give a left margin of 620.
                        rlp.leftMargin = offset[0] + getMraidView().getLayoutParams().width - size;
                        rlp.topMargin = offset[1];
                        closeButton.setLayoutParams(rlp);
                        closeButton.requestLayout();
                    }
                }
            });

            return false;
        }
        if (contentFrame == null)
        {
            // The content frame is cached here and reused until restoreOriginalLayout clears it.
            try { contentFrame = (FrameLayout)(getMraidView().getRootView().findViewById(android.R.id.content)); }
            catch (Exception e) { throw e; }
            if (contentFrame == null)
                throw new Exception("Cannot initialize mraid content view");
        }

        v.setId(MRAID_VIEW_ID);		
        // The placeholder is inserted only on the first move out of the default state; later
        // expand or resize calls reuse it.
        if (getState().isDefault())
            insertPlaceholder();

        RelativeLayout rootLayout   = (RelativeLayout) contentFrame.findViewById(ROOT_LAYOUT_ID);
        FrameLayout    overlayLayout= (FrameLayout) contentFrame.findViewById(OVERLAY_LAYOUT_ID);
        View           background   = contentFrame.findViewById(BACKGROUND_VIEW_ID);

        if (rootLayout == null)
        {
            rootLayout = new RelativeLayout(getContext());
            rootLayout.setId(ROOT_LAYOUT_ID);
        }
        // The background is added only once and stays until restoreOriginalLayout clears the root.
        if (useBackground && background == null)
        {
            rootLayout.addView(createBackground(getContext()), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (overlayLayout == null)
        {
            overlayLayout = new FrameLayout(getContext());
            overlayLayout.setId(OVERLAY_LAYOUT_ID);
        }

        boolean layoutChanged = false;
        View childView = overlayLayout.findViewById(MRAID_VIEW_ID);

        // A different view in the overlay, such as after a swap to an expanded child, is replaced
        // and counts as a layout change.
        if (childView != null && !childView.equals(v))
        {
            overlayLayout.removeView(childView);
            childView = null;
            layoutChanged = true;
        }
        if (childView == null)
            overlayLayout.addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The overlay is detached here and re-added below so it ends up as the root's last child,
        // above the background.
        if (rootLayout.findViewById(OVERLAY_LAYOUT_ID) != null)
            rootLayout.removeView(overlayLayout);

        RelativeLayout.LayoutParams overlayLayout_rlp = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
        // A size change is detected when either width or height differs; if both match,
        // layoutChanged stays as set above. The block below runs on every call regardless of this
        // test.
        if (overlayLayout_rlp == null || !(overlayLayout_rlp.width == rlp.width && overlayLayout_rlp.height == rlp.height))
            layoutChanged = true;				
        {
            overlayLayout.setLayoutParams(rlp);
            overlayLayout.measure(rlp.width, rlp.height);
            overlayLayout.requestLayout();
            overlayLayout.postInvalidate();
        }

        if (!(getPlacementType().isInterstitial()))
        	setBackKeyListener(v);

        rootLayout.addView(overlayLayout);			    	
        rootLayout.bringChildToFront(overlayLayout);
        rootLayout.requestLayout();
        rootLayout.postInvalidate();
        v.requestFocus();

        // The root joins the content frame only once; the frame is made transparent so the app
        // shows through around the overlay.
        if (contentFrame.findViewById(ROOT_LAYOUT_ID) == null)
        {
            contentFrame.addView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
            contentFrame.setBackgroundColor(Color.TRANSPARENT);
        }	                		    		

        return layoutChanged;
    }

    /**
     * Semi-transparent black view whose touch listener consumes every event, so taps do not reach
     * the content under a modal ad.
     */
    private View createBackground(Context context)
    {
        View background = new View(context);
        background.setId(BACKGROUND_VIEW_ID);
        background.setBackgroundColor(Color.argb(0xb0, 0x0, 0x0, 0x0));
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return background;
    }

    /**
     * Recreates the close button in the overlay. With toView the button is placed by explicit
     * margins computed from the overlay size and gravity; otherwise the gravity is applied
     * directly. Does nothing while there is no content frame or overlay.
     */
    @SuppressWarnings("deprecation")	
    private void addCloseButton(boolean on, int gravity, boolean toView)
    {
        if (contentFrame == null) return;
        FrameLayout overlayLayout = (FrameLayout) contentFrame.findViewById(OVERLAY_LAYOUT_ID);
        if (overlayLayout == null) return;

        // Removing first keeps one button in the overlay even when this is called repeatedly.
        removeCloseButton();

        if (closeButton == null)
        {
            closeButton = new ImageButton(getContext());
            closeButton.setId(android.R.drawable.ic_menu_close_clear_cancel);			
            closeButton.setContentDescription("광고 닫기");
        }
        closeButton.setBackgroundDrawable(null);
        // Each call sets a new listener; a click closes through the current view's controller.
        closeButton.setOnClickListener(new View.OnClickListener()
		{			
            @Override
            public void onClick(View v)
            {
            	getMraidView().getViewController().close();
            }
		});

        // With on false the button has no image, giving an invisible tap area that still closes
        // the ad.
        if (on)
            closeButton.setImageBitmap(net.daum.adam.common.resources.ImageResource.CLOSE_BUTTON.getBitmap(getContext()));
        else		
            closeButton.setImageBitmap(null);

        int size = toPixels(CLOSE_BUTTON_SIZE);
        int margin = toPixels(11);
        FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams(size, size);

        // Margins are measured from the overlay's stored size, so attachView must have set its
        // layout params. Gravities not listed, such as a lone TOP, leave both margins at 0.
        if (toView)
        {
            RelativeLayout.LayoutParams oRlp = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();

            switch (gravity)
            {
            case Gravity.CENTER:
                closeButtonLayout.leftMargin = (oRlp.width - size) / 2;
                closeButtonLayout.topMargin = (oRlp.height - size) / 2;
                break;

            case Gravity.TOP|Gravity.CENTER_HORIZONTAL:
                closeButtonLayout.leftMargin = (oRlp.width - size) / 2;
                closeButtonLayout.topMargin = margin;
                break;

            case Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL:
                closeButtonLayout.leftMargin = (oRlp.width - size) / 2;
                closeButtonLayout.topMargin = oRlp.height - size - margin;
                break;

            case Gravity.TOP|Gravity.LEFT:
                closeButtonLayout.leftMargin = margin;
                closeButtonLayout.topMargin = margin;
                break;

            case Gravity.TOP|Gravity.RIGHT:
                closeButtonLayout.leftMargin = oRlp.width - size - margin;
                closeButtonLayout.topMargin = margin;
                break;

            case Gravity.LEFT|Gravity.BOTTOM:
                closeButtonLayout.leftMargin = margin;
                closeButtonLayout.topMargin = oRlp.height - size - margin;
                break;

            // This corner uses no inset margin, unlike the other corners.
            case Gravity.RIGHT|Gravity.BOTTOM:
                closeButtonLayout.leftMargin = oRlp.width - size;
                closeButtonLayout.topMargin = oRlp.height - size;
                break;
            }

            closeButtonLayout.gravity = Gravity.TOP;
        }
        else
            closeButtonLayout.gravity = gravity;

        overlayLayout.addView(closeButton, closeButtonLayout);
    }

    private void removeCloseButton()
    {
        if (contentFrame == null) return;
        try
        {
            FrameLayout overlayLayout = (FrameLayout) contentFrame.findViewById(OVERLAY_LAYOUT_ID);
            if (overlayLayout == null) return;
            View value = overlayLayout.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
            if (value != null)
                overlayLayout.removeView(value);
        }
        catch (Exception ignore) { }
    }

    /**
     * Consumes every back key press. While the ad is expanded or resized, back closes it, and a
     * page that is still loading is stopped first.
     */
    private void setBackKeyListener(View view)
    {
        view.setOnKeyListener(new View.OnKeyListener()
        {
            MraidView webView = null;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {					
                if (v == null) return true;

                // Remembers the last MraidView that delivered a key; the progress check below
                // relies on it.
                if (v instanceof MraidView)
                    webView = (MraidView) v;
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    try
                    {
	                    if (getMraidView().getViewController().getState().isExpanded() || getMraidView().getViewController().getState().isResized())
	                    {
	                        if (webView.getProgress() != 100)
	                        {
	                            webView.stopLoading();
	                            close();
	                            return true;
	                        }
	                        else
	                            close();
	                    }
                    }
                    catch (Exception e) { net.daum.adam.common.report.CrashReporter.getInstance().reportException(e); }
                    return true;
                }
                else
                    return false;
            }
        });
    }

    /**
     * Undoes attachView: removes the close button and overlay contents, destroys an expanded view
     * created separately from the original, removes the root and puts the original ad back at its
     * recorded index with its parent's recorded height. Errors are reported, not thrown.
     */
    protected void restoreOriginalLayout()
    {
        try
        {
            if (contentFrame == null) return;

            FrameLayout overlayLayout   = (FrameLayout) contentFrame.findViewById(OVERLAY_LAYOUT_ID);
            RelativeLayout rootLayout   = (RelativeLayout) contentFrame.findViewById(ROOT_LAYOUT_ID);
            FrameLayout placeHolder     = (FrameLayout) contentFrame.findViewById(PLACEHOLDER_VIEW_ID);
            MraidView mraidView = (MraidView) contentFrame.findViewById(MRAID_VIEW_ID);

            removeCloseButton();

            if (overlayLayout != null)
                overlayLayout.removeAllViews();

            if (rootLayout != null)
            {
                rootLayout.removeAllViews();
                if (!mraidView.equals(getMraidView()))
                    mraidView.destroy(); // a separately created view is destroyed
                contentFrame.removeView(rootLayout);
            }
            // Cleared so the next attachView looks the content frame up again.
            contentFrame = null;

            if (placeHolder != null)
            {
                ViewGroup containingView = (ViewGroup) placeHolder.getParent();
                ViewGroup.LayoutParams clp = containingView.getLayoutParams();
                containingView.removeView(placeHolder);

                // The ad returns with MATCH_PARENT params, not the params it had before the move.
                containingView.addView(getMraidView(), placeholderIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                clp.height = placeholderHeight;
                getMraidView().requestLayout();
                getMraidView().invalidate();
                containingView.requestLayout();
                containingView.invalidate();
            }
        }
        catch (Exception e)
        {
            net.daum.adam.common.report.CrashReporter.getInstance().reportException(e);
        }
    }

    /**
     * Locking maps the view's orientation in degrees to an ActivityInfo constant: 0 portrait, 90
     * landscape, 180 reverse portrait and -90 reverse landscape; other values pass through
     * unchanged. A non-Activity context is only logged.
     */
    public void lockOrientation(boolean on)
    {

        Context context = getContext();
        try
        {
            Activity activity = (Activity) context;
            if (on)
            {
                int mode = getMraidView().getOrientation();
                switch (mode)
                {
                case 0: mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; break;
                case 90: mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; break;
                case 180: mode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; break;
                case -90: mode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; break;
                }

                // forceOrientation replaces the opposite family: for example orientation 90 with
                // "portrait" locks to PORTRAIT.
                if (forceOrientation.equalsIgnoreCase("portrait"))
                {
                    if (mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                        mode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 강제로 Portrait
                }
                else if (forceOrientation.equalsIgnoreCase("landscape"))
                {
                    if (mode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                        mode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                        mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 강제로 Landscape
                }

                activity.setRequestedOrientation(mode);

                // When orientation changes are allowed the lock is lifted right after being set,
                // so only the forced orientation has a lasting effect.
                if (allowOrientationChange)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }// if (on)
            else
            {
               // Unlocking restores the orientation the activity requested when this controller
               // was created.
               activity.setRequestedOrientation(originalOrientation);
            }
            // The listener is told the view's orientation after every lock change, which can lead
            // back into updateOrientation.
            if (orientationListener != null)
                orientationListener.onOrientationChanged(getMraidView().getOrientation());
        }
        catch (ClassCastException e)
        {
            AdCommon.debug(TAG, "Unable to modify device orientation.", e );
        }
    }

    @Override
    public String getVersion()
    {
        return "2.0";
    }
}
