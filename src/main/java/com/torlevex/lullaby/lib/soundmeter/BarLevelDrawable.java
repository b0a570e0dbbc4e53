package com.torlevex.lullaby.lib.soundmeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 마이크 레벨 바. Draws the sound level (a 0..1 fraction) as a bar with a marker at the selected
 * threshold (0..10), and tells the listener when the level crosses that threshold.
 */
public class BarLevelDrawable extends View {

    public interface DecibelCallbackListener {
        void onGoal(boolean isGoal);
    }

    private double mLevel = 0;
    /**
     * The threshold is on a 0..10 scale and defaults to 5.
     */
    private int mSelectLevel = 5;
    private boolean isGoal = false;
    private DecibelCallbackListener mDecibelCallback;
    private final Paint mPaint = new Paint();

    public BarLevelDrawable(Context context) {
        super(context);
    }

    public BarLevelDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecibelCallback(DecibelCallbackListener callback) {
        mDecibelCallback = callback;
    }

    public void setmSelectLevel(int selectLevel) {
        mSelectLevel = selectLevel;
        // isGoal is not rechecked here. A new threshold takes effect on the next setLevel.
        invalidate();
    }

    public int getmSelectLevel() {
        return mSelectLevel;
    }

    /**
     * The same rule as the service's wake check: above the threshold once level*10 passes
     * selectLevel+0.5.
     */
    public void setLevel(double level) {
        mLevel = level;
        // With selectLevel 5, a level above 0.55 is over the threshold; exactly 0.55 is not.
        boolean goal = level * 10 > mSelectLevel + 0.5;
        // The listener hears only changes, not every level.
        if (goal != isGoal) {
            isGoal = goal;
            if (mDecibelCallback != null) {
                mDecibelCallback.onGoal(goal);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Clamped so a level outside 0..1 fills at most the whole bar.
        double fraction = Math.max(0, Math.min(1, mLevel));

        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, w, h, mPaint);
        mPaint.setColor(isGoal ? Color.rgb(0x95, 0x75, 0xcd) : Color.rgb(0x4c, 0xaf, 0x50));
        canvas.drawRect(0, 0, (float) (w * fraction), h, mPaint);
        mPaint.setColor(Color.RED);
        // The marker sits where the goal check switches: selectLevel 5 on a 200 px width gives x =
        // 110.
        float x = w * (mSelectLevel + 0.5f) / 10f;
        canvas.drawRect(x - 2, 0, x + 2, h, mPaint);
    }
}
