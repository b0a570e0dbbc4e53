/*
 * Draws one circle per pager page in a row, then a filled circle at the current position, either
 * exactly on a page or sliding with the scroll offset.
 */
package com.torlevex.lib_modules.exLib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 페이지마다 원을 그리고 현재 페이지의 원을 채운다.
 */
public class CirclePageIndicator extends PageIndicator {
	/**
	 * Outlines each page circle; the default color is light grey.
	 */
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius = 6;
	/**
	 * Fully transparent by default, so until setPageColor is called, only the outline marks each
	 * page.
	 */
	private int mPageColor = 0x00000000;
	private int mFillColor = 0xFFFFFFFF;
	private boolean mSnap;
	private boolean mCentered = true;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(0xFFDDDDDD);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mStrokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	public void setPageColor(int pageColor) {
		mPageColor = pageColor;
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mFillColor = fillColor;
		invalidate();
	}

	@Override
	protected void drawPages(Canvas canvas, int count) {
		// Circle centers are three radii apart; with radius 6 the step is 18.
		float step = mRadius * 3;
		float left = getPaddingLeft() + mRadius;
		if (mCentered) {
			// Centering ignores padding: a width of 360 with 5 pages gives (360 - 72) / 2 = 144,
			// so centers run from 144 to 216.
			left = (getWidth() - step * (count - 1)) / 2f;
		}
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(mPageColor);
			canvas.drawCircle(left + step * i, cy, mRadius, mPaint);
			// Paint's stroke width starts at 0, so outlines appear only after setStrokeWidth is
			// given a positive value.
			if (mStrokePaint.getStrokeWidth() > 0) {
				canvas.drawCircle(left + step * i, cy, mRadius, mStrokePaint);
			}
		}
		// With snap on, the fill jumps from page to page; otherwise page 1 at offset 0.5 puts it
		// at 1.5, so 27 pixels past left when the step is 18.
		float page = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
		mPaint.setColor(mFillColor);
		canvas.drawCircle(left + step * page, cy, mRadius, mPaint);
	}
}
