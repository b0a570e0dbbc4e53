/*
 * A LinearLayout row that acts as a Checkable item. setChecked stores the flag, calls
 * refreshDrawableState so onCreateDrawableState adds state_checked, passes the flag to each direct
 * child that is Checkable, and restyles the row. The code requires child 0 to be a TextView and
 * child 1 to be an ImageView. toggle works through setChecked.
 */
package com.torlevex.lullaby.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lullaby.R;

public class CheckableLineaLayout extends LinearLayout implements Checkable {

    /**
     * Kept only to look up the colour resources in setChecked.
     */
    private Context mContext;

    public CheckableLineaLayout(Context context) {
        super(context, null);
        mContext = context;
    }

    public CheckableLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CheckableLineaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns at once, so repeated calls neither refresh the drawable state
        // nor restyle the children.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            // Checkable 상속받는 모든 자식도 동일 상태로 설정.
            for(int i=0; i<getChildCount(); i++) {

                View v = getChildAt(i);
                if (v instanceof Checkable) {
                    ((Checkable)v).setChecked(checked);
                }
            }
            // Checked shows light_blue text and a visible image; unchecked shows light_black text
            // and sets the image to GONE, so it also takes no layout space.
            if (checked) {
                ((TextView)getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.light_blue));
                ((ImageView)getChildAt(1)).setVisibility(View.VISIBLE);
            } else {
                ((TextView)getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.light_black));
                ((ImageView)getChildAt(1)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Asks the parent for one extra slot, which gives mergeDrawableStates room to append
        // state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }
}
