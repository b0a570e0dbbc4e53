// Stand-in for the Daum Ad@m ad SDK class: the MRAID 2.0 controller interface with its view states and placement types.
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares the MRAID controller's calls; both enums print as lowercase names, such as "expanded"
 * or "interstitial", using Locale.US so that the device's default locale cannot alter them.
 */
public interface MraidController {
    enum ViewState {
        LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN;

        public boolean isDefault() { return this == DEFAULT; }

        public boolean isExpanded() { return this == EXPANDED; }

        public boolean isResized() { return this == RESIZED; }

        @Override
        public String toString() { return name().toLowerCase(java.util.Locale.US); }
    }

    enum PlacementType {
        INLINE, INTERSTITIAL;

        public boolean isInterstitial() { return this == INTERSTITIAL; }

        @Override
        public String toString() { return name().toLowerCase(java.util.Locale.US); }
    }

    ViewState getState();
    void notifyReady();
    void notifyError(String actionString, String msg);
    void changeState(ViewState state);
    void setViewable(boolean viewable);
    void setCurrentSize(int width, int height);
    PlacementType getPlacementType();
    boolean isViewable();
    void loadUrl(String url);
    void close();
    void setOrientationProperties(JSONObject properties);
    JSONObject getExpandProperties();
    void setExpandProperties(JSONObject properties);
    void setUseCustomClose(boolean flag);
    void expand() throws JSONException;
    JSONObject getResizeProperties();
    void setResizeProperties(JSONObject properties);
    void resize();
    JSONObject getCurrentPosition();
    JSONObject getMaxSize();
    JSONObject getDefaultPosition();
    JSONObject getScreenSize();
    boolean supports(String feature);
    void open(String url);
    void createCalendarEvent(JSONObject properties);
    void playVideo(String url);
    String getVersion();
}
