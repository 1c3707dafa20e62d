/*
 * Signs a user in with a phone number and password, then sets up the chat account. onClick checks
 * the fields and either calls sendLogin or opens the find-password or register screen. sendLogin
 * hashes the password with MD5, adds the location that LocationListener last stored in mLocation,
 * and sends a POST. On success the first User in the response is stored in AppGlobal and SpUtil,
 * posted on EventBus and passed to register. register creates the chat account on a new thread and
 * then calls loginIm. The location listener is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.BaseUtil;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.User;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.JsonUtil;
import com.android.repair.trepair.utils.SpUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private Button mLoginBtn;

    private View mFindPasswordView;
    private View mFastRegisterView;
    SharedPreferences preferences;

    /**
     * Kept in a field so that onDestroy unregisters the same object that onCreate registered.
     */
    private LocationListener mLocationListener;
    /**
     * Written only by LocationListener and read by sendLogin; stays null until an event arrives.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        enableBack(true);
        setTopTitle("用户登录");

        mUserNameEdit = (EditText) findViewById(R.id.username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);

        mFindPasswordView = findViewById(R.id.find_password_txt);
        mFastRegisterView = findViewById(R.id.fast_register_txt);

        mFindPasswordView.setOnClickListener(this);
        mFastRegisterView.setOnClickListener(this);

        mLocationListener = new LocationListener();
        // Sticky registration delivers the last Location posted as sticky right away, so a fix
        // from before this screen opened is still used.
        EventBus.getDefault().registerSticky(mLocationListener);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mLocationListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登录点击按钮
                String userName = mUserNameEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();

                // The empty check comes first so that a blank field gets its own prompt instead of
                // the format error.
                if(TextUtils.isEmpty(userName)){
                    AppUtil.showToast(getBaseContext(),"请输入注册手机号");
                    break;
                }

                // Same 11-digit pattern as FindPasswordActivity: 13, 15, 17 or 18 followed by
                // eight digits.
                Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(userName);
                if (!m.matches()) {
                    AppUtil.showToast(this,"手机号格式不正确");
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    AppUtil.showToast(this,"请输入密码");
                    break;
                }
                sendLogin(userName,password);
                break;
            case R.id.find_password_txt://跳转到忘记密码页面
                Intent intent = new Intent(this,FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.fast_register_txt://跳转到注册页面
                Intent intent01 = new Intent(this,RegisterActivity.class);
                startActivity(intent01);
                break;
            default:
                break;
        }
    }

    private void sendLogin(String userName,String password){
        try{
            // On the normal path mima carries the MD5 digest of the password's UTF-8 bytes,
            // converted to text by BaseUtil.bytesToHexString.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            password = BaseUtil.bytesToHexString(md5.digest(password.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> uploadFields = new HashMap<String, String>();
        uploadFields.put("xingming", userName);
        uploadFields.put("mima", password);
        // Before the first location fix the login goes without coordinates.
        if (mLocation != null) {
            // Longitude goes under jingdu and latitude under weidu, each as the decimal string of
            // the double.
            uploadFields.put("jingdu",String.valueOf(mLocation.getLongitude()));
            uploadFields.put("weidu",String.valueOf(mLocation.getLatitude()));
        }

        new HttpFuture.Builder(this, "POST").setUrl(AppCst.HTTP_URL_YONGHU_DENGLU)
                .setData(uploadFields).setHandler(CommonPostHandler.class).setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        AppResponse appResponse = (AppResponse) result.getAttach();
                        if (appResponse == null) {
                            AppUtil.showToast(getBaseContext(),"用户名或密码错误");
                        } else {
                            //获取返回值
                            if (appResponse.success) {
                                Gson gson = JsonUtil.getGson();
                                // Content holds a JSON array of users, and only the first element
                                // is used; msg serves as the login token.
                                List<User> user = gson.fromJson(appResponse.Content, new TypeToken<List<User>>(){}.getType());
                                User mUser = user.get(0);
                                //存储用户信息
                                mUser.token = appResponse.msg;
                                AppGlobal.mUser = mUser;
                                // Concatenating with an empty string turns the numeric UID into
                                // the string that is saved as the current user.
                                SpUtil.setCurrentUser(getBaseContext(), mUser.UID + "");
                                SpUtil.setUserLoginToken(getBaseContext(), appResponse.msg);
                                AppUtil.showToast(getBaseContext(),"登录成功");
                                // Subscribers to User events on EventBus learn of the login
                                // through this post.
                                EventBus.getDefault().post(mUser);
                                // register logs into chat once the account exists
                                LoginActivity.this.register(AppGlobal.mUser.xingming+"00",AppGlobal.mUser.mima);
                                // finish runs straight away; the chat setup carries on in the
                                // thread that register starts.
                                finish();
                            } else {
                                AppUtil.showToast(getBaseContext(),"用户名或密码错误");
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        Exception exception = result.getException();
                        // An AgnettyException is reported as a network problem; any other failure
                        // gets the same message as wrong credentials.
                        if(null != exception && exception instanceof AgnettyException) {
                            AppUtil.showToast(getBaseContext(),"网络不给力啊");
                        } else {
                            AppUtil.showToast(getBaseContext(),"用户名或密码错误");
                        }
                    }
                }).execute();
    }

    //登陆环信服务器
    public void loginIm(String xingming, String mima) {
        // onSuccess moves group and conversation loading onto the UI thread with runOnUiThread.
        EMChatManager.getInstance().login(xingming, mima, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("main", "登陆聊天服务器成功！");
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
                Log.d("main", "登陆聊天服务器失败！");
            }
            @Override
            public void onError(final int code, final String message) {
                Log.d("main", "登陆聊天服务器失败！");
            }
        });

    }

    //到环信服务器上注册
    public void register(final String userName, final String psd){
        // The account creation runs on a new thread, which keeps its wait for the server off the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(userName, psd);
                } catch (final EaseMobException e) {
                    int errorCode=e.getErrorCode();
                    // -1015 is the case logged as an existing user; like every other error code,
                    // it only logs and then falls through to the login below.
                    if(errorCode==-1001){
                        Log.d("main", "网络异常，请检查网络！");
                    }else if(errorCode==-1015){
                        Log.d("main", "用户已存在！");
                    }else if(errorCode==-1021){
                        Log.d("main", "注册失败，无权限！");
                    }else{
                        Log.d("main", "注册失败！");
                    }

                }
                // Login is attempted whether the creation succeeded or threw, so an account that
                // already exists still gets signed in.
                loginIm(userName, psd);
            }
        }).start();
    }

    public class LocationListener{
        /**
         * EventBus calls onEventMainThread methods on the main thread, so mLocation is written on
         * the same thread that reads it in sendLogin.
         */
        public void onEventMainThread(Location location) {
            mLocation = location;
        }
    }
}
