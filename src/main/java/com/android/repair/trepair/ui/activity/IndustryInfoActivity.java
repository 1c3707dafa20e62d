/*
 * Shows a fixed screen: it enables the back control, sets the top title and inflates the
 * industry-info layout, and keeps no state.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

public class IndustryInfoActivity extends BaseTitleActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("行业情报");

        setContentView(R.layout.activity_industry_info);
    }
}
