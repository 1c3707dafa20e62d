/*
 * Area-selection screen that only sets a back button and a title, with no content of its own.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

/**
 * 选区域
 *
 */
public class SelectAddressActivity extends BaseTitleActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBack(true);
		setTopTitle("周边位置信息");
	}
	
}
