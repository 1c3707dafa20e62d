/*
 * Builds the home tab inside the base fragment's root view. It inflates fragment_home, titles its
 * two sections from WorkerSet's category array, and in onViewCreated places the two grid fragments
 * into their containers through the child fragment manager. setView adds a given view to the root
 * that onCreateView stored.
 */
package com.android.repair.trepair.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.pojo.WorkerSet;

/**
 * 首页标签：WorkerSet.category命名的两个表格，
 * 维修类型（WeixiuFragment）在上，维修工种（WeixiuFragment1）在下，同在一个ScrollView里。
 */
public class MyFragment1 extends BaseFragment {
	private ViewGroup mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast needs the base layout's root to be a ViewGroup, since setView adds children to
		// it.
		mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		View view = addView(R.layout.fragment_home);
		// category must hold at least two entries: index 0 titles the device section and index 1
		// the job section.
		String[] category = WorkerSet.getInstance().category;
		((TextView) view.findViewById(R.id.home_device_title)).setText(category[0]);
		((TextView) view.findViewById(R.id.home_job_title)).setText(category[1]);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After a restore the child FragmentManager has re-created both grids already.
		FragmentManager fm = getChildFragmentManager();
		// Checking one container is enough, because both grids are added in a single transaction.
		if (fm.findFragmentById(R.id.home_device_container) == null) {
			fm.beginTransaction()
					.replace(R.id.home_device_container, new WeixiuFragment())
					.replace(R.id.home_job_container, new WeixiuFragment1())
					.commit();
		}
	}

	/**
	 * Puts the fragment_home view into the root of fragment_base.
	 */
	@Override
	public void setView(View view) {
		// Both dimensions match the parent, so the added layout fills the base root.
		mRootView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
