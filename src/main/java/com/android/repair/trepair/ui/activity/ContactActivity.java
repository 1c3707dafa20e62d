/*
 * Shows a static contact screen: it enables back navigation, sets the title, and inflates
 * activity_contact, with no other behavior.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

public class ContactActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("联系我们");
        setContentView(R.layout.activity_contact);
    }
}
