// Stand-in for the sliding menu library's SlidingFragmentActivity: a FragmentActivity whose window holds a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	/** Inflates the menu ("behind") layout into the sliding menu. */
	public void setBehindContentView(int layoutResId) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, mSlidingMenu, false));
	}

	/** Puts the layout into the sliding menu as the content ("above"). */
	@Override
	public void setContentView(int layoutResId) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResId, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Back closes an open menu first. */
	@Override
	public void onBackPressed() {
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.toggle();
		} else {
			super.onBackPressed();
		}
	}
}
