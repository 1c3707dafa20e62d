/*
 * Static agreement page: the base class gives the title bar with back button, and
 * activity_user_agreement holds the whole text.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

/**
 * 用户协议: title and the agreement text of activity_user_agreement.
 */
public class UserAgreementActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the title-bar views used by the following calls exist.
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("用户协议");
        setContentView(R.layout.activity_user_agreement);
    }
}
