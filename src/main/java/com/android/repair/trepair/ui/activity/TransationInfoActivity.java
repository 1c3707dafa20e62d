/*
 * Static information page: BaseTitleActivity supplies the title bar and back button, and
 * activity_transation_info supplies all of the content.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

/**
 * 供需信息: title and the text of activity_transation_info.
 */
public class TransationInfoActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because enableBack and setContentView use views that the base onCreate
        // looks up.
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("供需信息");
        setContentView(R.layout.activity_transation_info);
    }
}
