/*
 * Handles sign-up by phone number. Tapping "get code" checks the number's format, then asks the
 * server whether it is already registered, and only for a new number requests an SMS code. A
 * successful send disables the button and runs a once-per-second countdown, with the text view's
 * tag holding the elapsed count. The register button validates every input locally before posting,
 * and a successful registration closes the screen. The countdown future is held in a field so that
 * onDestroy can cancel it.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.future.upload.form.FormUploadFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private EditText mValidateCodeEdit;
    private EditText mInvitationCodeEdit;
    private CheckBox mAgreeAgreementCheck;
    
    private TextView mGetValidateCode;
    private View mAgreementTxt;
    private View mRegisterBtn;
    private View mLoginTxt;
    /**
     * Set by sendSuccess and read by onDestroy. It stays null until a code has been sent
     * successfully.
     */
    private LocalFuture timerFuture;
    
	SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        enableBack(true);
        setTopTitle("注册");
        
        mUserNameEdit = (EditText) findViewById(R.id.username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mValidateCodeEdit = (EditText) findViewById(R.id.validate_code_edit);
        mInvitationCodeEdit = (EditText) findViewById(R.id.invitation_code_edit);
        mAgreeAgreementCheck = (CheckBox) findViewById(R.id.agree_agreement_check);
        mGetValidateCode = (TextView) findViewById(R.id.get_validate_code_txt);
        mAgreementTxt = findViewById(R.id.agreement_txt);
        mRegisterBtn = findViewById(R.id.register_btn);
        mLoginTxt = findViewById(R.id.login_txt);
        
        // The four clickable views all route to onClick, which dispatches on the view id.
        mGetValidateCode.setOnClickListener(this);
        mAgreementTxt.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mLoginTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_validate_code_txt:
                String phoneNumber = mUserNameEdit.getText().toString();
                // Accepts exactly 11 digits starting with 13, 15, 17 or 18. For example, "13"
                // followed by nine digits matches, while any number starting with "14" or one of
                // 10 digits is rejected.
                Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(phoneNumber);
                if (!m.matches()) {
                    AppUtil.showToast(RegisterActivity.this, "手机号格式错误");
                } else {
                	checkUserPhone(phoneNumber);
                }
                break;
            case R.id.register_btn:
            	// Every input is re-read at submit time, so an edit made after requesting a code
            	// is what gets sent.
            	phoneNumber = mUserNameEdit.getText().toString();
            	String password = mPasswordEdit.getText().toString();
            	String validateCode = mValidateCodeEdit.getText().toString();
            	String invitationCode = mInvitationCodeEdit.getText().toString();
            	boolean agree = mAgreeAgreementCheck.isChecked();
            	
            	p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                m = p.matcher(phoneNumber);
                // Checks run in order and only the first failure is shown: phone format, then
                // password length, then a non-empty code, then the agreement box.
                if (!m.matches()) {
                    AppUtil.showToast(RegisterActivity.this, "手机号格式不正确");
                } else if (password.length() < 6 || password.length() > 18) {
                	AppUtil.showToast(RegisterActivity.this, "密码格式不正确（6-18位数字和字母组合）");
                } else if (TextUtils.isEmpty(validateCode)) {
                	AppUtil.showToast(RegisterActivity.this, "请输入验证码");
                } else if (!agree) {
                	AppUtil.showToast(RegisterActivity.this, "请查看注册协议并同意");
                } else {
                	sendRegister(phoneNumber, password, validateCode, invitationCode);
                }
                
                break;
            case R.id.agreement_txt:
            	Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
            	startActivity(intent);
                break;
            case R.id.login_txt:
            	// Finishing returns to the screen that opened registration.
            	finish();
                break;
            default:
                break;
        }
    }
    
    
    /**
     * 判断是否已注册
     * 
     * @param phoneNumber 手机号
     */
    private void checkUserPhone(final String phoneNumber) {
    	// Sent as a form upload, and the reply bytes are parsed by hand below rather than by a
    	// handler.
    	HashMap<String, String> uploadFields = new HashMap<String, String>();
		uploadFields.put("phone", phoneNumber);
		
		new FormUploadFuture.Builder(this)
			.setUrl(AppCst.HTTP_URL_CHAXUNYONGHU).setUploadFields(uploadFields)
			.setListener(new AgnettyFutureListener() {
			
			@Override
			public void onComplete(AgnettyResult result) {
				byte[] resultData = (byte[]) result.getAttach();
				String jsonStr = null;
				try {
					// If decoding fails, jsonStr stays null and the empty check below reports the
					// failure as a toast.
					jsonStr = new String(resultData, "UTF-8");
				} 
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(TextUtils.isEmpty(jsonStr)){
					AppUtil.showToast(getBaseContext(), "手机号验证失败");
				}
				else{
					Gson gson = new Gson();
					AppResponse response = gson.fromJson(jsonStr, AppResponse.class);
					// Here success means the number already exists, so a code is requested only
					// when success is false.
					if(response.success){
						AppUtil.showToast(getBaseContext(), "手机号"+phoneNumber+"已注册");
					}
					else{
						sendValidateCode(phoneNumber);
					}
				}
			}
			@Override
			public void onException(AgnettyResult result) {
				AppUtil.showToast(getBaseContext(), "手机号验证失败");
			}
        }).execute();
    }
    
    /**
     * 发送验证码
     * 
     * @param phoneNumber 手机号
     */
    private void sendValidateCode(final String phoneNumber) {
    	HashMap<String, String> uploadFields = new HashMap<String, String>();
		uploadFields.put("phone", phoneNumber);
        new HttpFuture.Builder(this, "POST")
	        .setUrl(AppCst.HTTP_URL_SMS).setData(uploadFields)
			.setHandler(CommonPostHandler.class)
			.setListener(new AgnettyFutureListener() {
			
			@Override
			public void onComplete(AgnettyResult result) {
				// Parsed by CommonPostHandler into an AppResponse. A non-null response with
				// success false shows nothing and leaves the button enabled.
				AppResponse response = (AppResponse) result.getAttach();
				if(response==null)
					AppUtil.showToast(getBaseContext(), "验证码发送失败");
				else if(response.success)
					sendSuccess();
			}
			@Override
			public void onException(AgnettyResult result) {
				AppUtil.showToast(getBaseContext(), "验证码发送失败");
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
     * 验证码发送成功后开始 60 秒倒计时
     */
    private void sendSuccess(){
    	// The tag is the elapsed-seconds counter that the tick listener reads and increments, so
    	// it must be reset to 0 before the timer starts.
    	mGetValidateCode.setEnabled(false);
    	mGetValidateCode.setTag(0);
		mGetValidateCode.setTextColor(getResources().getColor(R.color.common_color_gray));
		timerFuture = new LocalFuture.Builder(this)
			.setSchedule(0, 1000, 61).create();
		
		timerFuture.setListener(new AgnettyFutureListener() {
			
			@Override
			public void onComplete(AgnettyResult result) {
				int tag = (Integer) mGetValidateCode.getTag();
				
				// With the tag starting at 0, ticks show "60s" down to "1s" while counting the tag
				// up to 60. The tick that finds 60 restores the label, colour and clickability and
				// stops the timer.
				if (tag >= 60) {
					mGetValidateCode.setText("获取验证码");
					mGetValidateCode.setEnabled(true);
					mGetValidateCode.setTextColor(getResources().getColor(R.color.common_color_blue));
					timerFuture.cancel();
				} else {
					mGetValidateCode.setText((60 - tag) + "s");
					mGetValidateCode.setTag(tag + 1);
				}
			}
        });
		timerFuture.execute();
    }
    
    /**
     * 注册
     * 
     * @param xingming 手机号
     * @param mima 密码
     * @param code 验证码
     * @param yaoqingma 邀请码
     */
    private void sendRegister(String xingming, String mima, String code, String yaoqingma){
    	HashMap<String, String> uploadFields = new HashMap<String, String>();
    	uploadFields.put("xingming", xingming);
    	uploadFields.put("mima", mima);
    	uploadFields.put("code", code);
    	// The invitation code is optional and is only included when typed, so an empty field sends
    	// no "yaoqingma" key at all.
    	if(!TextUtils.isEmpty(yaoqingma)){
    		uploadFields.put("yaoqingma", yaoqingma);
    	}
		new HttpFuture.Builder(this, "POST")
	        .setUrl(AppCst.HTTP_URL_YONGHU_ZHUCE).setData(uploadFields)
			.setHandler(CommonPostHandler.class)
			.setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				AppResponse response = (AppResponse) result.getAttach();
				if(response==null)
					AppUtil.showToast(getBaseContext(), "注册失败");
				else if(response.success){
					AppUtil.showToast(getBaseContext(), "注册成功");
					RegisterActivity.this.finish();
				}
				else
					AppUtil.showToast(getBaseContext(), response.msg);
			}
			@Override
			public void onException(AgnettyResult result) {
				AppUtil.showToast(getBaseContext(), "注册失败");
			}
		}).execute();
	}
    
}
