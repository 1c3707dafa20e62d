package com.android.repair.trepair.ui.view.loopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a BaseAdapter into a pager of realCount * LOOP_TIMES pages; page p shows item
 * p % realCount, so the pages seem to loop.
 */
public class LoopViewPagerAdapter extends PagerAdapter {
	static final int LOOP_TIMES = 1000;

	private BaseAdapter mAdapter;

	public LoopViewPagerAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	public int getRealCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() * LOOP_TIMES;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mAdapter.getView(position % getRealCount(), null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
