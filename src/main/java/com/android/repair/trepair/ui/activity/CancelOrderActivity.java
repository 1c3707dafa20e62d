/*
 * Shows the cancel screen for a repair order passed in the intent under "order" and posts the
 * cancellation to the server. The user picks a reason from a spinner filled from the yuanyin
 * string array, or types one when a later spinner entry is chosen. Views are bound only when the
 * order is present; without it the screen shows a toast and closes. A successful response sets
 * RESULT_OK and finishes, so the caller can react. Tapping the detail text opens
 * OrderDetailActivity with the same order.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
 * 订单取消
 */
public class CancelOrderActivity extends BaseTitleActivity implements View.OnClickListener{

    /**
     * Read once from the launching intent; supplies the dingdanhao shown on screen and the uid
     * sent in the cancel request.
     */
    private RepairOrder mOrder;

    private TextView detailTxt;
    private TextView orderidTxt;
    private Spinner yuanyinSpinner;
    private EditText yuanyinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("取消订单");
        setContentView(R.layout.activity_cancel_order);

        // Only a non-null order leads to binding the views and filling the spinner; otherwise a
        // toast is shown and finish() is called.
        mOrder = (RepairOrder) getIntent().getSerializableExtra("order");
        if (mOrder != null) {
            detailTxt = (TextView) findViewById(R.id.detail_txt);
            orderidTxt = (TextView) findViewById(R.id.orderid_txt);
            yuanyinSpinner = (Spinner) findViewById(R.id.yuanyin_spinner);
            yuanyinEdit = (EditText) findViewById(R.id.yuanyin_edit);
            detailTxt.setOnClickListener(this);

            orderidTxt.setText("订单编号：" + mOrder.dingdanhao);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);
            // Each entry of the yuanyin array is added to the adapter in array order, so spinner
            // positions match array indexes.
            String[] level = getResources().getStringArray(R.array.yuanyin);

            for (int i = 0; i < level.length; i++) {
                adapter.add(level[i]);
            }
            adapter.setDropDownViewResource(R.layout.simple_spinner_item);
            yuanyinSpinner.setAdapter(adapter);
        } else {
            AppUtil.showToast(this, "订单不存在");
            finish();
        }
    }

    /**
     * Its public View-parameter signature fits a layout onClick attribute; it forwards to the
     * private overload with the order taken from the intent.
     */
    public void cancelOrder(View view) {
        cancelOrder(mOrder);
    }

    private void cancelOrder(RepairOrder order) {
        String yuanyin;
        // Positions 0 to 3 use the spinner text itself; position 4 or later uses the typed text.
        // For example, choosing the fifth entry with an empty edit box gives an empty reason and
        // the toast below.
        if (yuanyinSpinner.getSelectedItemPosition() < 4) {
            yuanyin = (String)yuanyinSpinner.getSelectedItem();
        } else {
            yuanyin = yuanyinEdit.getText().toString();
        }

        if (TextUtils.isEmpty(yuanyin)) {
            AppUtil.showToast(this, "请填写取消原因");
        } else {
            // The request carries the order uid, the reason, and the current user's UID and token,
            // so AppGlobal.mUser must already be set.
            HashMap<String, String> uploadFields = new HashMap<String, String>();
            uploadFields.put("dingdan_uid", order.uid + "");
            uploadFields.put("zhuangtai_neirong", yuanyin);
            uploadFields.put("yonghu_uid", AppGlobal.mUser.UID + "");
            uploadFields.put("token", AppGlobal.mUser.token);
            new HttpFuture.Builder(getBaseContext(), "POST").setUrl(AppCst.HTTP_URL_DINGDAN_YONGHU_QUXIAO).setData(uploadFields)
                    .setHandler(CommonPostHandler.class)
                    .setListener(new AgnettyFutureListener() {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            // The handler's attachment is cast to AppResponse; a null response and
                            // a response with success false both show the same failure toast and
                            // keep the screen open.
                            AppResponse response = (AppResponse)result.getAttach();
                            if(response == null) {
                                AppUtil.showToast(getBaseContext(), "订单取消失败");
                            } else if (response.success) {
                                AppUtil.showToast(getBaseContext(), "订单取消成功");
                                // RESULT_OK is set before finish() so the starting activity can
                                // tell the order was cancelled.
                                setResult(RESULT_OK);
                                finish();
                            }  else {
                                AppUtil.showToast(getBaseContext(), "订单取消失败");
                            }
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            // Request or handler exceptions show the failure toast, and the user
                            // can retry.
                            AppUtil.showToast(getBaseContext(), "订单取消失败");
                        }
                    }).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_txt:
                // Opens the detail screen for the order shown here; this screen stays on the back
                // stack.
                Intent intent = new Intent(CancelOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("order", mOrder);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
