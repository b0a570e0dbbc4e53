/*
 * Extends ScrollView so that scrolling can be switched on and off at runtime. Scrolling starts
 * disabled; while disabled, both direct scrollTo calls and over-scroll position updates are
 * dropped, so the content stays where it is. setScrollable turns it on or off and leaves the
 * current position alone.
 */
package com.torlevex.lib_modules.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {

    /**
     * false by default, so a new view does not scroll until setScrollable(true).
     */
    private boolean mScrollable = false;

    public CustomScrollview(Context context) {
        super(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Scroll position changes are ignored unless scrolling is enabled
    @Override
    public void scrollTo(int x, int y) {
        if (mScrollable) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Over-scroll position updates are dropped in the same way while disabled.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mScrollable) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }
}
