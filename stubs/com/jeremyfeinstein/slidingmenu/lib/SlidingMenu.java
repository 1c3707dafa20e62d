// Stand-in for the sliding menu library's SlidingMenu: a frame with the content and, over it, a menu that toggle() shows or hides.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** No swipe opens the menu (this stand-in has no swipe in any mode). */
	public static final int TOUCHMODE_NONE = 2;

	private View mContent;
	private View mMenu;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private float mFadeDegree;
	private int mTouchModeAbove;
	private OnOpenListener mOpenListener;

	public interface OnOpenListener {
		void onOpen();
	}

	public SlidingMenu(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/** The "above" view: the screen's content, under the menu. */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The "behind" view: the menu, hidden until toggle(). */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		menu.setVisibility(View.GONE);
		// Keeps touches on the menu from reaching the content under it.
		menu.setClickable(true);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = mBehindOffset;
		addView(menu, lp);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays visible to the right of the open menu. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
			lp.rightMargin = mBehindOffset;
			mMenu.setLayoutParams(lp);
		}
	}

	/** How much (0..1) the visible content is darkened while the menu is open. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	/** Shows the menu over the content (then calls onOpen), or hides it. */
	public void toggle() {
		if (mMenu == null) {
			return;
		}
		if (isMenuShowing()) {
			mMenu.setVisibility(View.GONE);
		} else {
			mMenu.setVisibility(View.VISIBLE);
			mMenu.bringToFront();
			if (mOpenListener != null) {
				mOpenListener.onOpen();
			}
		}
		invalidate();
	}

	/** While the menu is open, a tap on the strip of content beside it closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isMenuShowing() && ev.getX() >= mMenu.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isMenuShowing()) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!isMenuShowing()) {
			return;
		}
		int edge = mMenu.getRight();
		if (mFadeDegree > 0) {
			canvas.save();
			canvas.clipRect(edge, 0, getWidth(), getHeight());
			canvas.drawColor(Color.argb((int) (mFadeDegree * 255), 0, 0, 0));
			canvas.restore();
		}
		if (mShadow != null && mShadowWidth > 0) {
			mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}
}
