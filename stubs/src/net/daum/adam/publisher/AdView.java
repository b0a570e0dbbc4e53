// Stand-in for the Daum Ad@m ad SDK class (Daum's ad server is not reached): an empty ad area that takes the settings.
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public enum AnimationType { FLIP_HORIZONTAL }

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientId(String clientId) {
    }

    public void setRequestInterval(int seconds) {
    }

    public void setAdCache(boolean adCache) {
    }

    public void setAnimationType(AnimationType animationType) {
    }
}
