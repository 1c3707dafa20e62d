/*
 * Shows an agreement form for the repair order passed in the intent under "order", prefilled from
 * that order, and posts it to the contract URL. Submitting reads only the three user-side fields;
 * the amount sent comes from the order, not the amount box. A successful response shows a toast
 * and closes the screen, and an exception shows a failure toast.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.RepairOrder;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;

import java.util.HashMap;

/**
 * 修改协议
 */
public class EditAgreementActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Read from the launching intent; supplies the prefill values, the uid and the amount that are
     * sent.
     */
    private RepairOrder mOrder;
    private EditText yongfangDanwei;
    private EditText yongfangName;
    private EditText yongfangPhone;
    /**
     * The two service-side fields are only prefilled for display; their contents are never read
     * back or sent.
     */
    private EditText fuwufangName; // 服务方
    private EditText fuwufangPhone;
    private EditText amountEdit;

    private Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("协议");
        setContentView(R.layout.activity_edit_agreement);

        // A missing order shows a toast and closes the screen before any view is bound.
        mOrder = (RepairOrder)getIntent().getSerializableExtra("order");
        if (mOrder == null) {
            AppUtil.showToast(this, "订单不存在");
            finish();
        } else {
            yongfangDanwei = (EditText) findViewById(R.id.danwei);
            yongfangName = (EditText) findViewById(R.id.lianxiren);
            yongfangPhone = (EditText) findViewById(R.id.dianhua);
            fuwufangName = (EditText) findViewById(R.id.shifu_xingming);
            fuwufangPhone = (EditText) findViewById(R.id.lianxidianhua);
            amountEdit = (EditText) findViewById(R.id.amount_txt);

            mSubmitBtn = (Button) findViewById(R.id.submit_btn);
            mSubmitBtn.setOnClickListener(this);

            yongfangPhone.setText(mOrder.xingming);
            fuwufangName.setText(mOrder.shifu_nicheng);
            fuwufangPhone.setText(mOrder.shifu_xingming);
            // The amount is shown with two decimals and a yuan suffix; for example, a jine of 120
            // displays as "120.00元".
            amountEdit.setText(String.format("%.2f元", (float) mOrder.jine));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                String ygdanwei = yongfangDanwei.getText().toString();
                String ygxingming = yongfangName.getText().toString();
                String ygdianhua = yongfangPhone.getText().toString();
                // The posted amount is jine's own string form, so edits to the amount box have no
                // effect on what is sent.
                String amount = mOrder.jine + "";
                sendSubmit(amount, ygdanwei, ygxingming, ygdianhua);
                break;
            default:
                break;
        }
    }

    private void sendSubmit(String amount, String ygdanwei, String ygxingming, String ygdianhua) {
        HashMap<String, String> uploadFields = new HashMap<String, String>();
        // With no logged-in user, nothing is sent and no message is shown.
        if (AppGlobal.mUser != null) {
            uploadFields.put("uid", mOrder.uid + "");
            uploadFields.put("token", AppGlobal.mUser.token);
            uploadFields.put("jine", amount);
            uploadFields.put("ygdanwei", ygdanwei);
            uploadFields.put("ygxingming", ygxingming);
            uploadFields.put("ygdianhua", ygdianhua);
            new HttpFuture.Builder(getBaseContext(), "POST").setUrl(AppCst.HTTP_URL_DINGDAN_HETONG).setData(uploadFields)
                    .setHandler(CommonPostHandler.class)
                    .setListener(new AgnettyFutureListener() {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            AppResponse response = (AppResponse)result.getAttach();
                            // Only a successful response shows a toast and closes the screen. A
                            // failed response leaves it open without any message.
                            if(response != null && response.success) {
                                AppUtil.showToast(EditAgreementActivity.this, "提交成功");
                                finish();
                            }
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            // Calls the listener's default handling first, then shows the failure
                            // toast; the form stays open for another attempt.
                            super.onException(result);
                            AppUtil.showToast(EditAgreementActivity.this, "提交失败");
                        }
                    }).execute();
        }
    }
}
