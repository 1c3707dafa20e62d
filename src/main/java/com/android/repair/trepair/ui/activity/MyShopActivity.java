/*
 * Sets up a screen with a back button, a fixed top title and the activity_my_shop layout, and adds
 * no behaviour of its own.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

public class MyShopActivity extends BaseTitleActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBack(true);
		setTopTitle("我的商城");
		setContentView(R.layout.activity_my_shop);
	}
	
}
