/*
 * Base activity with a title bar. onCreate installs activity_base_title through the superclass,
 * and the overridden setContentView variants place each subclass layout inside its base_content
 * frame. Subclasses must call super.onCreate before enableBack, setTopTitle or setContentView,
 * because the fields those methods use are set there.
 */
package com.android.repair.trepair.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.repair.trepair.R;

/**
 * 带标题栏的基础页面：标题栏（返回 + 标题）在上，子类的内容放在下面的base_content里。
 * enableBack和setTopTitle在setContentView前后调用都有效。
 */
public class BaseTitleActivity extends Activity {

	private View mBackView;
	private TextView mTitleView;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass directly, because the override below would use mContentLayout
		// before it is assigned.
		super.setContentView(R.layout.activity_base_title);
		mBackView = findViewById(R.id.base_back);
		mTitleView = (TextView) findViewById(R.id.base_title);
		mContentLayout = (FrameLayout) findViewById(R.id.base_content);
		// The back control simply closes the page; nothing is saved or returned to the caller.
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Inflates the layout into base_content, replacing earlier content; the title bar stays.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes a second call replace the content instead of stacking layouts.
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentLayout, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(view, params);
	}

	/**
	 * 显示或隐藏返回键（默认隐藏），点击返回关闭页面
	 */
	public void enableBack(boolean enable) {
		// GONE also frees the space of the back control, unlike INVISIBLE.
		mBackView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setTopTitle(String title) {
		mTitleView.setText(title);
	}
}
