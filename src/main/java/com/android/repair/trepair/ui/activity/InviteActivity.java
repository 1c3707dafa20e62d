/*
 * Shares an invite message built from the signed-in user's UID to QQ, WeChat or Sina Weibo.
 * onClick reads the checked radio button, and doShare builds that platform's ShareParams and
 * passes them to the ShareSDK platform. All three platforms use the same paListener, which reports
 * an error, a completion or a cancel by toast. The text typed in the edit field is used only in
 * the QQ share.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.repair.trepair.R;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;

import java.util.HashMap;

public class InviteActivity extends BaseTitleActivity implements View.OnClickListener{

    private RadioGroup mRadioGroup;
    private EditText mEditTxt;
    private View mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("邀请有奖");

        setContentView(R.layout.activity_invite);

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mEditTxt = (EditText) findViewById(android.R.id.edit);
        mSubmitBtn = findViewById(R.id.submit_btn);

        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                // getCheckedRadioButtonId returns -1 when no button is checked, and doShare's
                // default branch turns that into a prompt.
                int selectId = mRadioGroup.getCheckedRadioButtonId();
                doShare(selectId);
                break;
        }
    }

    private void doShare(int selectId) {
        String shareTitle = mEditTxt.getText().toString();

        switch (selectId){
            case R.id.radio1://QQ
                QQ.ShareParams sp = new QQ.ShareParams();
                // The invite code is y followed by the user's UID, so UID 123 gives y123.
                // AppGlobal.mUser must already have been set by a login.
                sp.setTitle("邀请码 y"+AppGlobal.mUser.UID);
                sp.setTitleUrl("http://www.repair-share.example"); // 标题的超链接
                // Only QQ carries the user's typed text; WeChat puts the code and link in its
                // title, and Weibo puts them in its text.
                sp.setText(shareTitle);
                sp.setImageUrl("http://www.repair-share.example/images/s_img_4.jpg");
                //设置分享事件回调
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(paListener);
                qq.share(sp);
                break;
            case R.id.radio2://微信
                Wechat.ShareParams sp02 = new Wechat.ShareParams();
                sp02.setTitle("邀请码 y"+AppGlobal.mUser.UID+" http://www.repair-share.example");
                sp02.setShareType(2);
                sp02.setImageUrl("http://www.repair-share.example/images/s_img_4.jpg");
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(paListener); // 设置分享事件回调
                // 执行图文分享
                weixin.share(sp02);
                break;
            case R.id.radio3://新浪微博
                SinaWeibo.ShareParams sp03 = new SinaWeibo.ShareParams();
                sp03.setText("邀请码 y"+AppGlobal.mUser.UID+" http://www.repair-share.example");
                sp03.setImageUrl("http://www.repair-share.example/images/s_img_4.jpg");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(paListener); // 设置分享事件回调
                // 执行图文分享
                weibo.share(sp03);
                break;
            default:
                AppUtil.showToast(this,"请选择分享平台");
        }
    }

    /**
     * Created with the activity, so it exists before any click can reach doShare.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            AppUtil.showToast(getBaseContext(),"分享失败");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            AppUtil.showToast(getBaseContext(),"分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            AppUtil.showToast(getBaseContext(),"取消分享");
        }
    };
}
