/*
 * Supplies a pager with fragments from a list given at construction, where page i is the fragment
 * at index i and a null list gives zero pages. The list is held by reference, not copied.
 */
package com.android.repair.trepair.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页的适配器
 */
public class HomeViewPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public HomeViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
