/*
 * Draws a row of page dots in a horizontal, centred layout. initIndicator stores the page count
 * and loads the two drawables, then hands off to refreshIndicator. refreshIndicator throws away
 * all child views and builds one ImageView per page, giving the focus drawable only to the dot at
 * the current index. initIndicator must run first, since refreshIndicator reads mTotalPage and
 * both drawables.
 */
package com.android.repair.trepair.ui.view.loopview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {
	
	private int mTotalPage = 0;
	private int mCurPageNum = 0;
	private Context mContext;
	
	private Drawable mNormalDrawable;
	private Drawable mFocusDrawable;
	
	
	public LoopPageIndicator(Context context) {
		super(context);
		this.mContext = context;
	}

	public LoopPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public void initIndicator(int curPage, int totalPage, int normalDrawable, int focusDrawable){
		mTotalPage = totalPage;
		mNormalDrawable = getResources().getDrawable(normalDrawable);
		mFocusDrawable = getResources().getDrawable(focusDrawable);
		refreshIndicator(curPage);
	}

	public void refreshIndicator(int curPage){
		mCurPageNum = curPage;
		setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.removeAllViews();
        // A curPage outside 0..mTotalPage-1 leaves every dot normal, and a total of 0 leaves the
        // row empty.
        for(int j = 0 ; j < mTotalPage; j ++){
        	LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	// Margins are raw pixels, so adjacent dots sit 6 px apart whatever the screen density.
        	layoutParams.leftMargin = 3;
            layoutParams.rightMargin = 3;
              
            ImageView dot = new ImageView(mContext);
            if (j == mCurPageNum ){
            	dot.setBackgroundDrawable(mFocusDrawable);
            } else {
            	dot.setBackgroundDrawable(mNormalDrawable);
            }
            this.addView(dot, layoutParams);
        }
	}
}
