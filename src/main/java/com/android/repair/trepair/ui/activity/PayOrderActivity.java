/*
 * Shows the number and the amount of the order passed in the intent, or closes with a toast when
 * no order was passed.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.pojo.RepairOrder;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;

/**
 * 订单支付: shows the number and amount of the RepairOrder passed as the "order" extra.
 */
public class PayOrderActivity extends BaseTitleActivity {

    private RepairOrder mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBack(true);
        setTopTitle("订单支付");
        setContentView(R.layout.activity_pay_order);

        // getSerializableExtra returns null when the extra is missing, which the next check turns
        // into an early exit.
        mOrder = (RepairOrder) getIntent().getSerializableExtra("order");
        if (mOrder == null) {
            AppUtil.showToast(getBaseContext(), "订单不存在");
            finish();
            // finish() does not stop onCreate, so the return keeps the code below from reading a
            // null order.
            return;
        }

        TextView orderIdTxt = (TextView) findViewById(R.id.pay_order_orderid);
        TextView amountTxt = (TextView) findViewById(R.id.pay_order_amount);
        orderIdTxt.setText("订单编号：" + mOrder.dingdanhao);
        // Two decimals are always shown, e.g. an amount of 35.5 becomes "35.50元".
        amountTxt.setText(String.format("%.2f元", mOrder.jine));
    }
}
