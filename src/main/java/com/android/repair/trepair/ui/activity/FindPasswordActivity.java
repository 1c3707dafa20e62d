/*
 * Lets a user reset a password in two steps: first request a verification code by SMS for a phone
 * number, then submit the phone number, the new password and the code. onClick checks the input
 * and calls either sendValidateCode or sendFindPassword. Both send a POST through HttpFuture with
 * CommonPostHandler, and the parsed AppResponse arrives as the result attachment. A successful
 * code request calls sendSuccess, which disables the code button and runs a countdown held in
 * timerFuture; onDestroy cancels that countdown too. A successful reset closes the screen.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.future.local.LocalFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseTitleActivity implements View.OnClickListener{

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private EditText mValidateCodeEdit;
    private TextView mGetValidateCode;
    private View mSubmitBtn;
    /**
     * Set in sendSuccess and stays null until a code request first succeeds; cancelled both when
     * the count ends and in onDestroy.
     */
    private LocalFuture timerFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("找回密码");
        setContentView(R.layout.activity_find_password);

        mUserNameEdit = (EditText) findViewById(R.id.username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mValidateCodeEdit = (EditText) findViewById(R.id.validate_code_edit);
        mGetValidateCode = (TextView) findViewById(R.id.get_validate_code_txt);
        mSubmitBtn = findViewById(R.id.register_btn);

        mGetValidateCode.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_validate_code_txt:
                String phoneNumber = mUserNameEdit.getText().toString();
                // Accepts exactly 11 digits starting with 13, 15, 17 or 18. For example,
                // 13812345678 matches, while 14812345678 (prefix 14) and 1381234567 (ten digits)
                // are rejected before any request is sent.
                Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(phoneNumber);
                if (!m.matches()) {
                    AppUtil.showToast(this,"手机号格式错误");
                    break;
                }
                sendValidateCode(phoneNumber);
                break;
            case R.id.register_btn:
                String phoneNumber01 = mUserNameEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                String validateCode = mValidateCodeEdit.getText().toString();

                Pattern p01 = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");

                Matcher m01 = p01.matcher(phoneNumber01);
                if (!m01.matches()) {
                    AppUtil.showToast(this,"手机号格式不正确");
                    break;
                }
                // Only the length is checked, so any 6 to 18 characters pass: abcde (5) is
                // rejected and abcdef (6) is accepted.
                if (password.length() < 6 || password.length() > 18) {
                    AppUtil.showToast(this,"密码格式不正确（6-18位数字和字母组合）");
                    break;
                }
                // The code is only checked for being non-empty; whether it is right comes back in
                // the server's response.
                if (TextUtils.isEmpty(validateCode)) {
                    AppUtil.showToast(this,"请输入验证码");
                    break;
                }
                sendFindPassword(phoneNumber01,password,validateCode);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode(String phoneNumber) {
        HashMap<String, String> uploadFields = new HashMap<String, String>();
        uploadFields.put("phone", phoneNumber);

        new HttpFuture.Builder(this, "POST").setUrl(AppCst.HTTP_URL_SMS)
                .setData(uploadFields).setHandler(CommonPostHandler.class).setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // A null attachment means no usable AppResponse came back.
                        AppResponse appResponse = (AppResponse)result.getAttach();
                        if (null == appResponse) {
                            AppUtil.showToast(getBaseContext(),"验证码发送失败");
                        } else {
                            // Only a success flag starts the countdown.
                            if (appResponse.success) {
                                sendSuccess();
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        AppUtil.showToast(getBaseContext(),"验证码发送失败");
                    }
                }).execute();
    }

    /**
     * 找回密码
     */
    private void sendFindPassword(String phoneNumber,String password,String validateCode) {
        HashMap<String, String> uploadFields = new HashMap<String, String>();
        // The reset reuses the xingming and mima keys that LoginActivity sends for login, here
        // filled with the phone number and the new password as typed.
        uploadFields.put("xingming", phoneNumber);
        uploadFields.put("mima", password);
        uploadFields.put("code", validateCode);

        new HttpFuture.Builder(this, "POST").setUrl(AppCst.HTTP_URL_YONGHU_ZHAOHUI)
                .setData(uploadFields).setHandler(CommonPostHandler.class).setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        AppResponse appResponse = (AppResponse)result.getAttach();
                        if (null == appResponse) {
                            AppUtil.showToast(getBaseContext(),"找回密码失败");
                        } else {
                            if (appResponse.success) {
                                AppUtil.showToast(getBaseContext(),"找回密码成功");
                                // Finishing returns to the screen that opened this one, such as
                                // the login page.
                                finish();
                            } else {
                                // When the server refuses the reset, its msg text is shown as the
                                // toast.
                                AppUtil.showToast(getBaseContext(),appResponse.msg);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        AppUtil.showToast(getBaseContext(),"找回密码失败");
                    }
                }).execute();
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown still running when the screen is left.
        if (timerFuture != null) {
            timerFuture.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the countdown value in the view's tag, so each tick of the listener reads and updates
     * the same number.
     */
    private void sendSuccess() {
        // A disabled view takes no clicks, so a second code request and a second countdown cannot
        // start while this one runs.
        mGetValidateCode.setEnabled(false);
        mGetValidateCode.setTag(0);
        mGetValidateCode.setTextColor(getResources().getColor(R.color.common_color_gray));

        // 60 + 1 matches the listener below, which needs 61 calls: 60 that show 60s down to 1s,
        // and one that resets the button.
        timerFuture = new LocalFuture.Builder(this).setSchedule(0, 1000, 60 + 1).create();
        timerFuture.setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                int num = (Integer) mGetValidateCode.getTag();
                // The tag reaches 60 on the 61st call. The text, enabled state and color are
                // restored, and the future is cancelled so no later tick changes the label.
                if (num >= 60) {
                    mGetValidateCode.setText("获取验证码");
                    mGetValidateCode.setEnabled(true);
                    mGetValidateCode.setTextColor(getResources().getColor(R.color.common_color_blue));
                    timerFuture.cancel();
                } else {
                    // With tag 0 the label reads 60s and the tag becomes 1; with tag 59 it reads
                    // 1s and the tag becomes 60, which triggers the reset branch.
                    mGetValidateCode.setText((60 - num) + "s");
                    mGetValidateCode.setTag(++num);
                }
            }
        });
        timerFuture.execute();
    }
}
