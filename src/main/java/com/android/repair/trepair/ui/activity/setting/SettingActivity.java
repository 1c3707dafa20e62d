/*
 * Shows which account is logged in and offers logout. Logout clears the in-memory user and the
 * stored user and token through SpUtil, then closes the page.
 */
package com.android.repair.trepair.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.SpUtil;

/**
 * 设置: logout. The side menu and the "我的" tab read AppGlobal.mUser again in their onResume, so
 * they show the logged-out state on return.
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView mUserTxt;
    private View mLogoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("设置");
        setContentView(R.layout.activity_system_setting);

        mUserTxt = (TextView) findViewById(R.id.setting_user_txt);
        mLogoutBtn = findViewById(R.id.setting_logout_btn);
        mLogoutBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppGlobal.mUser != null) {
            mUserTxt.setText("当前账号：" + AppGlobal.mUser.xingming);
            mLogoutBtn.setVisibility(View.VISIBLE);
        } else {
            mUserTxt.setText("当前未登录");
            // With no user the logout button is hidden, so the click path below only runs for a
            // logged-in account.
            mLogoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logout_btn:
                // A second tap after logout does nothing, since the user is already null.
                if (AppGlobal.mUser != null) {
                    AppGlobal.mUser = null;
                    // The in-memory user and both stored values are set to null together.
                    SpUtil.setCurrentUser(getBaseContext(), null);
                    SpUtil.setUserLoginToken(getBaseContext(), null);
                    AppUtil.showToast(getBaseContext(), "已退出登录");
                    // Closing returns to the calling screen, which reads the login state again.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
