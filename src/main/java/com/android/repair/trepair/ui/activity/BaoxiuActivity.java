/*
 * Builds and posts a repair order. The category comes from the WorkerSet device or trade list
 * chosen by the intent index. The address comes from the located Address or a typed text, or the
 * user can open SelectAddressActivity. Up to four photos come from the camera or album. mInfo
 * collects the text values and mPhotos the bitmaps. submit() turns both into a form map, posts it
 * through CommonPostHandler to the order publish URL, and the page closes on a success answer.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.BaoxiuInfo;
import com.android.repair.trepair.pojo.WorkInfo;
import com.android.repair.trepair.pojo.WorkerSet;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.ui.dialog.EditAddressDialog;
import com.android.repair.trepair.ui.dialog.SelectAddressDialog;
import com.android.repair.trepair.ui.dialog.SelectImageDialog;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.BitmapUtil;
import com.android.repair.trepair.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报修：发布维修订单
 * Opened by the home grids with "deviceIndex" (设备) or "jobIndex" (工种) and the current
 * android.location.Address as "address" (may be null).
 */
public class BaoxiuActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Used twice in addPhoto: a fifth photo is dropped, and the add control hides once four are
     * held.
     */
    private static final int MAX_PHOTO = 4;
    /**
     * onActivityResult treats both request codes the same way; it only checks the result code and
     * the data.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Holds the order's values between the dialogs and submit. address, jingdu and weidu are
     * written by useCurrentAddress and the edit dialog, buchong and time only at submit.
     */
    private BaoxiuInfo mInfo = new BaoxiuInfo();
    private Address mAddress;
    /**
     * Stays null when neither index is valid; then leibie is never set, and submit sends leibie as
     * "" and no device or trade fields.
     */
    private WorkInfo mWorkInfo;
    // true when opened from the device grid, false from the trade grid
    private boolean mIsDevice;

    private TextView mLeibieTxt;
    private TextView mAddressTxt;
    private EditText mBuchongEdit;
    private EditText mTimeEdit;
    private LinearLayout mPhotoGroup;
    private View mAddPhotoView;
    private View mSubmitBtn;

    /**
     * Kept in the order added; index i is sent as field tuxiang(i+1), so the first photo is
     * tuxiang1.
     */
    private List<Bitmap> mPhotos = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("报修");
        setContentView(R.layout.activity_baoxiu);

        mLeibieTxt = (TextView) findViewById(R.id.baoxiu_leibie_txt);
        mAddressTxt = (TextView) findViewById(R.id.baoxiu_address_txt);
        mBuchongEdit = (EditText) findViewById(R.id.baoxiu_buchong_edit);
        mTimeEdit = (EditText) findViewById(R.id.baoxiu_time_edit);
        mPhotoGroup = (LinearLayout) findViewById(R.id.baoxiu_photo_group);
        mAddPhotoView = findViewById(R.id.baoxiu_add_photo);
        mSubmitBtn = findViewById(R.id.baoxiu_submit_btn);
        mAddressTxt.setOnClickListener(this);
        mAddPhotoView.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        Intent intent = getIntent();
        WorkerSet set = WorkerSet.getInstance();
        // -1 stands for a missing extra. The device index is tested first, so if both extras are
        // valid the device list wins.
        int deviceIndex = intent.getIntExtra("deviceIndex", -1);
        int jobIndex = intent.getIntExtra("jobIndex", -1);
        // Both the list and the bounds are checked, so an index beyond the loaded list leaves
        // mWorkInfo null instead of throwing.
        if (deviceIndex >= 0 && set.deviceList != null && deviceIndex < set.deviceList.size()) {
            mWorkInfo = set.deviceList.get(deviceIndex);
            mIsDevice = true;
        } else if (jobIndex >= 0 && set.jobList != null && jobIndex < set.jobList.size()) {
            mWorkInfo = set.jobList.get(jobIndex);
        }
        if (mWorkInfo != null) {
            mInfo.leibie = mWorkInfo.name;
            mLeibieTxt.setText(mWorkInfo.name);
        }

        // Null when the extra is absent. The boolean result of useCurrentAddress is ignored here,
        // so without a usable address the field just stays empty until the user picks one.
        mAddress = (Address) intent.getParcelableExtra("address");
        useCurrentAddress();
    }

    /**
     * 使用定位得到的当前地址，返回是否有地址
     */
    private boolean useCurrentAddress() {
        String text = null;
        if (mAddress != null) {
            // getMaxAddressLineIndex is -1 when the Address has no lines, so the first line is
            // read only if one exists; otherwise, or if that line is empty, the locality is used.
            text = mAddress.getMaxAddressLineIndex() >= 0 ? mAddress.getAddressLine(0) : null;
            if (TextUtils.isEmpty(text)) {
                text = mAddress.getLocality();
            }
        }
        // Returning before setAddress leaves any earlier address and coordinates untouched.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        setAddress(text);
        // Coordinates are stored as text, e.g. longitude 116.4 becomes "116.4", and as "" when the
        // Address lacks that value.
        mInfo.jingdu = mAddress.hasLongitude() ? String.valueOf(mAddress.getLongitude()) : "";
        mInfo.weidu = mAddress.hasLatitude() ? String.valueOf(mAddress.getLatitude()) : "";
        return true;
    }

    /**
     * Keeps the model value and the shown text in step, so submit sends exactly what the user
     * sees.
     */
    private void setAddress(String address) {
        mInfo.address = address;
        mAddressTxt.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoxiu_address_txt:
                showSelectAddressDialog();
                break;
            case R.id.baoxiu_add_photo:
                showSelectImageDialog();
                break;
            case R.id.baoxiu_submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    private void showSelectAddressDialog() {
        SelectAddressDialog dialog = new SelectAddressDialog(this);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // On failure the toast appears and the address chosen before stays in place.
                    case R.id.text1: // 当前位置
                        if (!useCurrentAddress()) {
                            AppUtil.showToast(BaoxiuActivity.this, "暂时无法获取当前位置");
                        }
                        break;
                    case R.id.text2: // 周边位置
                        startActivity(new Intent(BaoxiuActivity.this, SelectAddressActivity.class));
                        break;
                    case R.id.text3: // 手动输入
                        showEditAddressDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private void showEditAddressDialog() {
        EditAddressDialog dialog = new EditAddressDialog(this);
        dialog.setOnClickListener(new EditAddressDialog.OnClickListener() {
            @Override
            public void onClick(View button, String text) {
                // Only the confirm button counts, and the text is trimmed first, so an input of
                // only spaces is rejected.
                if (button.getId() == android.R.id.button1 && !TextUtils.isEmpty(text.trim())) {
                    setAddress(text.trim());
                    // A typed address has no position of its own.
                    mInfo.jingdu = "";
                    mInfo.weidu = "";
                }
            }
        });
        dialog.show();
    }

    private void showSelectImageDialog() {
        SelectImageDialog dialog = new SelectImageDialog(this);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text1: // 拍照
                        // The camera intent carries no output location; the picture is taken from
                        // the returned data by BitmapUtil.fromResult.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        break;
                    case R.id.text2: // 相册
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_ALBUM);
                        break;
                    default: // 取消
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored silently.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.fromResult(this, data);
        if (bitmap == null) {
            AppUtil.showToast(this, "图片获取失败");
        } else {
            addPhoto(bitmap);
        }
    }

    private void addPhoto(Bitmap bitmap) {
        // Guards direct calls beyond the limit even though the add control is hidden at four.
        if (mPhotos.size() >= MAX_PHOTO) {
            return;
        }
        mPhotos.add(bitmap);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        // Each thumbnail is a 50 dp square with a 5 dp gap to its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(50), ScreenUtil.dip2px(50));
        params.rightMargin = ScreenUtil.dip2px(5);
        // The add control stays the last child of the row.
        mPhotoGroup.addView(imageView, mPhotoGroup.getChildCount() - 1, params);
        if (mPhotos.size() >= MAX_PHOTO) {
            mAddPhotoView.setVisibility(View.GONE);
        }
    }

    private void submit() {
        // Without a logged-in user the login page opens and the form stays filled, so the user can
        // submit again after logging in.
        if (AppGlobal.mUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        mInfo.buchong = mBuchongEdit.getText().toString();
        mInfo.time = mTimeEdit.getText().toString();
        // The address is the only field checked; empty supplement and time texts are sent as "".
        if (TextUtils.isEmpty(mInfo.address)) {
            AppUtil.showToast(this, "请填写地址");
            return;
        }

        HashMap<String, String> uploadFields = new HashMap<String, String>();
        // Appending "" turns the numeric UID into the form text.
        uploadFields.put("yonghu_uid", AppGlobal.mUser.UID + "");
        uploadFields.put("token", AppGlobal.mUser.token);
        uploadFields.put("leibie", mInfo.leibie == null ? "" : mInfo.leibie);
        if (mWorkInfo != null) {
            // Which pair of fields is sent, and their differing capitalisation, follows from the
            // grid the page was opened from.
            if (mIsDevice) {
                uploadFields.put("Shebei", mWorkInfo.name);
                uploadFields.put("shebei_uid", mWorkInfo.id + "");
            } else {
                uploadFields.put("gongzhong", mWorkInfo.name);
                uploadFields.put("Gongzhong_uid", mWorkInfo.id + "");
            }
        }
        uploadFields.put("lianxidizhi", mInfo.address);
        uploadFields.put("buchong", mInfo.buchong);
        uploadFields.put("weixiushijian", mInfo.time);
        uploadFields.put("jingdu", mInfo.jingdu == null ? "" : mInfo.jingdu);
        uploadFields.put("weidu", mInfo.weidu == null ? "" : mInfo.weidu);
        // Every photo is sent base64-encoded in the same form body, so up to four images can make
        // the request large.
        for (int i = 0; i < mPhotos.size(); i++) {
            uploadFields.put("tuxiang" + (i + 1), BitmapUtil.bitmapToBase64(mPhotos.get(i)));
        }

        // Disabled to stop a second post while this one runs. Both failure paths enable it again;
        // success closes the page instead.
        mSubmitBtn.setEnabled(false);
        new HttpFuture.Builder(this, "POST").setUrl(AppCst.HTTP_URL_DINGDAN_FABU).setData(uploadFields)
                .setHandler(CommonPostHandler.class)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        // The attach is null when CommonPostHandler could not read a JSON object
                        // with a success member.
                        AppResponse response = (AppResponse) result.getAttach();
                        if (response != null && response.success) {
                            AppUtil.showToast(BaoxiuActivity.this, "发布成功");
                            finish();
                        } else {
                            mSubmitBtn.setEnabled(true);
                            // The server's message is shown when it has one, otherwise a fixed
                            // failure text.
                            AppUtil.showToast(BaoxiuActivity.this,
                                    response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "发布失败");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        mSubmitBtn.setEnabled(true);
                        AppUtil.showToast(BaoxiuActivity.this, "发布失败");
                    }
                }).execute();
    }
}
