/*
 * Tracks a ViewPager's position for subclasses to draw. The page change callbacks store the
 * current page and scroll fraction and request a redraw, and onDraw hands the page count to
 * drawPages only when there is at least one page.
 */
package com.torlevex.lib_modules.exLib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 의 현재 페이지를 그리는 인디케이터의 공통 부분
 */
abstract class PageIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * Shared with subclasses, which set its color and alpha.
	 */
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected ViewPager mViewPager;
	protected int mCurrentPage;
	protected float mPageOffset;

	PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager view) {
		// Detaching from the old pager stops it from moving this indicator.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		// A null view throws NullPointerException here.
		mViewPager.addOnPageChangeListener(this);
		// Only the page is synced; any scroll offset left from the old pager stays until the next
		// callback.
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Nothing is drawn without a pager, an adapter or any pages, so drawPages can rely on
		// count being at least 1.
		if (count > 0) {
			drawPages(canvas, count);
		}
	}

	/** count(>0) 개의 페이지와 현재 위치를 그린다. */
	protected abstract void drawPages(Canvas canvas, int count);

	protected int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a scroll, position is the left-hand page and positionOffset is the fraction, from
		// 0 to 1, of the way to the next page.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// Clearing the offset makes drawing land exactly on the selected page.
		mPageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
