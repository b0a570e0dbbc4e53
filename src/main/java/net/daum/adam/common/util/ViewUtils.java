/*
 * Tells whether a view's window has the standard content container attached.
 */
package net.daum.adam.common.util;

import android.view.View;
import android.widget.FrameLayout;

public class ViewUtils {

    public static boolean hasContentView(View view) {
        boolean contentViewLoaded = false;
        try {
            // content view가 채워졌는지 여부를 확인한다.
            FrameLayout contentView = (FrameLayout) view.getRootView().findViewById(android.R.id.content);
            if (contentView != null) {
                contentViewLoaded = true;
            }
        } catch (Exception e) {
        }

        return contentViewLoaded;
    }
}
