/*
 * Drives a banner pager over a LoopViewPagerAdapter. setInfinateAdapter starts at the middle of
 * the repeated pages, and a main-thread Handler task moves one page ahead every SCROLL_INTERVAL
 * while mScrolling is true. startScroll and cancelScroll set that flag and manage the single
 * queued task, and detaching from the window cancels it.
 */
package com.android.repair.trepair.ui.view.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * 循环广告栏：从中间一页开始，startScroll后每3秒翻一页，cancelScroll停止。
 */
public class LoopViewPager extends BaseViewPager {
	/** 自动翻页间隔 */
	private static final long SCROLL_INTERVAL = 3000;

	/**
	 * Kept with its own type because getRealCount is needed and getAdapter returns only a
	 * PagerAdapter.
	 */
	private LoopViewPagerAdapter mLoopAdapter;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mScrolling = false;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// cancelScroll clears this flag, so a run that has already started neither scrolls nor
			// reposts.
			if (!mScrolling) {
				return;
			}
			scrollToNext();
			// Reposting from inside run is what makes the task repeat.
			mHandler.postDelayed(this, SCROLL_INTERVAL);
		}
	};

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the adapter and starts at its middle page rounded down to a multiple of the real
	 * count, so the first page shown is banner 0 (position % realCount == 0).
	 */
	public void setInfinateAdapter(LoopViewPagerAdapter adapter) {
		mLoopAdapter = adapter;
		setAdapter(adapter);
		// setCurrentItem needs the adapter in place, so setAdapter comes first; false jumps to the
		// start without scrolling through thousands of pages.
		setCurrentItem(getStartPosition(), false);
	}

	private int getStartPosition() {
		int realCount = mLoopAdapter == null ? 0 : mLoopAdapter.getRealCount();
		if (realCount == 0) {
			return 0;
		}
		int middle = mLoopAdapter.getCount() / 2;
		// With 4 banners the adapter has 4000 pages, so middle is 2000; 2000 % 4 is 0, and paging
		// starts at 2000, which shows banner 0.
		return middle - middle % realCount;
	}

	private void scrollToNext() {
		// With no banners there is nothing to show, and the modulo below would divide by zero.
		if (mLoopAdapter == null || mLoopAdapter.getRealCount() == 0) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 4 banners, next 4000 is past the end, so the pager jumps without animation to 2000
		// + 4000 % 4 = 2000, which is banner 0 again.
		if (next >= mLoopAdapter.getCount()) {
			// 到了最后一页就跳回中间，显示同一张图
			setCurrentItem(getStartPosition() + next % mLoopAdapter.getRealCount(), false);
		} else {
			setCurrentItem(next, true);
		}
	}

	/**
	 * 开始自动翻页（页面显示时调用），重复调用不会加快速度
	 */
	public void startScroll() {
		mScrolling = true;
		// Removing first keeps at most one task queued, so a repeated call restarts the 3-second
		// wait.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL);
	}

	/**
	 * 停止自动翻页（页面隐藏时调用）
	 */
	public void cancelScroll() {
		mScrolling = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops the Handler from driving a view that has left the window.
		cancelScroll();
		super.onDetachedFromWindow();
	}
}
