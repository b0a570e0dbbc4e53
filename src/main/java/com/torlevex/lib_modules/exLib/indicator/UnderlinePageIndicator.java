/*
 * Draws a bar covering the current page's share of the width and moving with the scroll. With
 * fading on, the bar becomes invisible 300 ms after scrolling stops and shows again as soon as
 * scrolling starts.
 */
package com.torlevex.lib_modules.exLib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 현재 페이지 위치에 밑줄을 그린다. fades 이면 스크롤이 멈춘 뒤 밑줄을 감춘다.
 */
public class UnderlinePageIndicator extends PageIndicator {
	/**
	 * Delay in milliseconds before the bar is hidden.
	 */
	private static final int FADE_DELAY = 300;
	private boolean mFades = true;

	private final Runnable mFadeRunnable = new Runnable() {
		@Override
		public void run() {
			// Alpha 0 hides the bar while keeping its color, so setting alpha back to 255 shows it
			// again.
			mPaint.setAlpha(0);
			invalidate();
		}
	};

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF33B5E5);
	}

	public void setFades(boolean fades) {
		mFades = fades;
		// Cancels any pending fade and shows the bar, then schedules a new fade only when fading
		// is turned on.
		removeCallbacks(mFadeRunnable);
		mPaint.setAlpha(255);
		if (fades) {
			postDelayed(mFadeRunnable, FADE_DELAY);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Any scroll cancels a pending fade and makes the bar visible before the position is
		// updated.
		removeCallbacks(mFadeRunnable);
		mPaint.setAlpha(255);
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The fade is scheduled only once the pager comes to rest.
		if (mFades && state == ViewPager.SCROLL_STATE_IDLE) {
			postDelayed(mFadeRunnable, FADE_DELAY);
		}
	}

	@Override
	protected void drawPages(Canvas canvas, int count) {
		// The bar is one page's share of the inner width; a width of 300 with no padding and 3
		// pages gives 100.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// Page 1 at offset 0.5 puts the bar's left edge at 150.
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPageOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}
}
