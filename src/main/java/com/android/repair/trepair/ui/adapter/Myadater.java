/*
 * Pages a ViewPager through views the caller has already built. Each page adds its view to the
 * container and removes it again when destroyed, and the view itself is the page key.
 */
package com.android.repair.trepair.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的页面适配器，每页是一个已建好的View
 */
public class Myadater extends PagerAdapter {
	private Context mContext;
	private ArrayList<View> mViews;

	public Myadater(Context context, ArrayList<View> views) {
		mContext = context;
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
