/*
 * Shows the fragment_jixiubang layout inside the base fragment's root view. On first creation it
 * places one WeixiuFragment2 into its container through the child fragment manager.
 */
package com.android.repair.trepair.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.repair.trepair.R;

/**
 * 机修邦标签：显示WeixiuFragment2的九个入口
 */
public class MyFragment3 extends BaseFragment {
	private ViewGroup mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		addView(R.layout.fragment_jixiubang);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentManager fm = getChildFragmentManager();
		// After a state restore the child manager has already re-created the fragment, so this
		// check keeps a new one from replacing it.
		if (fm.findFragmentById(R.id.jixiubang_container) == null) {
			fm.beginTransaction()
					.replace(R.id.jixiubang_container, new WeixiuFragment2())
					.commit();
		}
	}

	/**
	 * Puts the fragment_jixiubang view into the root of fragment_base.
	 */
	@Override
	public void setView(View view) {
		// The added layout fills the root in both dimensions.
		mRootView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
