/*
 * Shows the logged-in user's fields from AppGlobal.mUser and lets a tap on the avatar pick a new
 * picture from the camera or the album. The picked bitmap is posted base64-encoded, with uid and
 * token, to the user update URL. A success answer carries a JSON list of users in Content. Its
 * first entry replaces AppGlobal.mUser, keeping the old token. Without a logged-in user the page
 * closes at once.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.User;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.ui.dialog.SelectTouxiangDialog;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.BitmapUtil;
import com.android.repair.trepair.utils.ImageLoaders;
import com.android.repair.trepair.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 个人信息: the data of AppGlobal.mUser; a tap on the avatar changes it through yonghu_xiugai.
 */
public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Both codes lead to the same handling in onActivityResult, which only looks at the result
     * code and the data.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private ImageView mAvatarView;
    private TextView mPhoneTxt;
    private TextView mNichengTxt;
    private TextView mXingbieTxt;
    private TextView mDizhiTxt;
    private TextView mJifenTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("个人信息");
        setContentView(R.layout.activity_user_info);

        // Checked before any view binding. Together with the return below, this keeps the rest of
        // onCreate from reading a null user.
        if (AppGlobal.mUser == null) {
            AppUtil.showToast(getBaseContext(), "请先登录");
            finish();
            return;
        }

        mAvatarView = (ImageView) findViewById(R.id.userinfo_avatar);
        mPhoneTxt = (TextView) findViewById(R.id.userinfo_phone);
        mNichengTxt = (TextView) findViewById(R.id.userinfo_nicheng);
        mXingbieTxt = (TextView) findViewById(R.id.userinfo_xingbie);
        mDizhiTxt = (TextView) findViewById(R.id.userinfo_dizhi);
        mJifenTxt = (TextView) findViewById(R.id.userinfo_jifen);
        mAvatarView.setOnClickListener(this);

        User user = AppGlobal.mUser;
        // The phone field shows xingming, the account name also shown on the settings page.
        mPhoneTxt.setText(user.xingming);
        mNichengTxt.setText(user.nicheng);
        // xingbie is a boolean: true shows 男, false shows 女.
        mXingbieTxt.setText(user.xingbie ? "男" : "女");
        mDizhiTxt.setText(user.dizhi);
        mJifenTxt.setText(String.valueOf(user.jifen));
        showAvatar(user);
    }

    private void showAvatar(User user) {
        // touxiang is a path relative to HTTP_ROOT. When it is empty, the view keeps whatever
        // image the layout gives it.
        if (!TextUtils.isEmpty(user.touxiang)) {
            ImageLoaders.getInstance().displayImageForIM(mAvatarView, AppCst.HTTP_ROOT + user.touxiang);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_avatar:
                SelectTouxiangDialog dialog = new SelectTouxiangDialog(this);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any other id, such as a cancel entry, starts nothing.
                        if (v.getId() == R.id.text1) { // 拍照
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else if (v.getId() == R.id.text2) { // 相册
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data ends here without a message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.fromResult(this, data);
        if (bitmap == null) {
            AppUtil.showToast(this, "图片获取失败");
        } else {
            sendTouxiang(bitmap);
        }
    }

    private void sendTouxiang(final Bitmap bitmap) {
        // Reads AppGlobal.mUser without a null check, relying on onCreate having closed the page
        // when no user was logged in.
        HashMap<String, String> uploadFields = new HashMap<String, String>();
        uploadFields.put("uid", AppGlobal.mUser.UID + "");
        uploadFields.put("token", AppGlobal.mUser.token);
        uploadFields.put("touxiang", BitmapUtil.bitmapToBase64(bitmap));
        new HttpFuture.Builder(this, "POST").setUrl(AppCst.HTTP_URL_YONGHU_XIUGAI).setData(uploadFields)
                .setHandler(CommonPostHandler.class)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        AppResponse response = (AppResponse) result.getAttach();
                        User user = null;
                        if (response != null && response.success) {
                            try {
                                // An empty or null Content, or an empty list, makes this block
                                // throw. The exception is caught and user stays null, so these
                                // cases end as 修改失败.
                                List<User> users = JsonUtil.getGson().fromJson(response.Content,
                                        new TypeToken<List<User>>(){}.getType());
                                user = users.get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when there is no answer, success is false, or Content could not
                        // give a first user.
                        if (user == null) {
                            AppUtil.showToast(UserInfoActivity.this, "修改失败");
                            return;
                        }
                        // The answer carries no token, so the one from the login is kept.
                        user.token = AppGlobal.mUser != null ? AppGlobal.mUser.token : null;
                        // Replaced globally, so other screens that read AppGlobal.mUser see the
                        // new avatar and data.
                        AppGlobal.mUser = user;
                        // The picked picture shows at once; the loader replaces it with the stored one.
                        mAvatarView.setImageBitmap(bitmap);
                        showAvatar(user);
                        AppUtil.showToast(UserInfoActivity.this, "修改成功");
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // Network or handler errors only show the failure toast; the old avatar
                        // and user stay in place.
                        AppUtil.showToast(UserInfoActivity.this, "修改失败");
                    }
                }).execute();
    }
}
