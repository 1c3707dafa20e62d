/*
 * A ViewPager that ignores swipes and changes pages only through setCurrentItem, where the
 * one-argument form always jumps without animation.
 */
package com.android.repair.trepair.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页标签页容器：只通过MainActivity的单选按钮切换（按钮同时设置标题），
 * 所以不响应滑动，切换时也不做滑动动画。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go on to the page's own views (grids, lists).
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag that reaches the pager itself never moves the page either.
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// Only this overload is forced to false; callers of the two-argument form can still
		// animate.
		super.setCurrentItem(item, false);
	}
}
