/*
 * Shows one repair order passed in by the caller as the serializable intent extra "order", writing
 * each field into a labelled text row and adding one image view for each non-empty picture path.
 * All work happens once in onCreate. A missing order ends the screen before any view is looked up.
 */
package com.android.repair.trepair.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.pojo.RepairOrder;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.ImageLoaders;
import com.android.repair.trepair.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseTitleActivity {
	
	/**
	 * Read only from the launching intent. When it is null the activity finishes at once, so
	 * neither this nor the view fields below are used afterwards.
	 */
	private RepairOrder mOrder;
	
	private TextView mOrderIdTxt;
	private TextView mDeviceTxt;
	private TextView mDeviceModelTxt;
	private TextView mTimeTxt;
	private TextView mAmountTxt;
	private TextView mContactsTxt;
	private TextView mPhoneTxt;
	private TextView mAddressTxt;
	private TextView othermsg;
	
	private ViewGroup mPhotoGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBack(true);
		setTopTitle("订单详情");
		setContentView(R.layout.activity_order_detail);
		
		mOrder = (RepairOrder) getIntent().getSerializableExtra("order");
		
		// Returns right after finish() so the rest of onCreate never dereferences a null order.
		if (mOrder == null) {
			AppUtil.showToast(getBaseContext(), "订单不存在");
			finish();
			return;
		}
		
		mOrderIdTxt = (TextView) findViewById(R.id.order_detail_orderid);
		mDeviceTxt = (TextView) findViewById(R.id.order_detail_device);
		mDeviceModelTxt = (TextView) findViewById(R.id.order_detail_device_model);
		mTimeTxt = (TextView) findViewById(R.id.order_detail_time);
		mAmountTxt = (TextView) findViewById(R.id.order_detail_amount);
		mContactsTxt = (TextView) findViewById(R.id.order_detail_contacts);
		mPhoneTxt = (TextView) findViewById(R.id.order_detail_phone);
		mAddressTxt = (TextView) findViewById(R.id.order_detail_address);
		othermsg = (TextView) findViewById(R.id.othermsg);
		mPhotoGroup = (ViewGroup) findViewById(R.id.order_detail_photo);
		
		String tmp = "";
		mOrderIdTxt.setText("订单编号：" + mOrder.dingdanhao);
		if (!TextUtils.isEmpty(mOrder.Shebei)) {
			mDeviceTxt.setText("维修设备：" + mOrder.Shebei);
		}
		// Runs after the device line and writes the same row, so when both values are non-empty
		// the work-type text is the one shown.
		if(!TextUtils.isEmpty(mOrder.gongzhong)){
			mDeviceTxt.setText("维修工种："+mOrder.gongzhong);
		}
		mDeviceModelTxt.setText("设备型号：未知");
		mTimeTxt.setText("维修时间："+mOrder.weixiushijian);
		// A non-positive amount shows the placeholder text instead of a number. For example, 0
		// shows the placeholder, while 120.0 shows "120.0".
		tmp = mOrder.jine>0?String.valueOf(mOrder.jine):"待商榷";
		mAmountTxt.setText("订单金额：" + tmp);
		
		mContactsTxt.setText("联系人：" + mOrder.nicheng);
		mPhoneTxt.setText("联系电话：" + mOrder.xingming);
		mAddressTxt.setText("联系地址：" + mOrder.lianxidizhi);
		othermsg.setText("说明："+mOrder.buchong);
		
		// Collects up to four picture paths in slot order, skipping null or empty ones, so an
		// order with only slots 1 and 3 set gives a two-item list.
		List<String> tuxiang=new ArrayList<String >();
		if(!TextUtils.isEmpty(mOrder.tuxiang1)){
			tuxiang.add(mOrder.tuxiang1);
		}
		if(!TextUtils.isEmpty(mOrder.tuxiang2)){
			tuxiang.add(mOrder.tuxiang2);
		}
		if(!TextUtils.isEmpty(mOrder.tuxiang3)){
			tuxiang.add(mOrder.tuxiang3);
		}
		if(!TextUtils.isEmpty(mOrder.tuxiang4)){
			tuxiang.add(mOrder.tuxiang4);
		}
		// The layout's existing children are cleared only when at least one picture exists. With
		// no pictures, whatever the layout declares stays in place.
		if(!tuxiang.isEmpty()){
			mPhotoGroup.removeAllViews();
			for(String ux:tuxiang){
				ImageView imageView = new ImageView(this);
				// Each thumbnail is 50 wide and fills the row height, with a 5 margin on the left,
				// top and bottom. Every value goes through ScreenUtil.dip2px.
				@SuppressWarnings("deprecation")
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(50), LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.leftMargin = ScreenUtil.dip2px(5);
				layoutParams.topMargin=ScreenUtil.dip2px(5);
				layoutParams.bottomMargin=ScreenUtil.dip2px(5);
				mPhotoGroup.addView(imageView, layoutParams);
				// Paths are relative. Each one is appended to AppCst.HTTP_ROOT before ImageLoaders
				// loads it into the view just added.
				ImageLoaders.getInstance().displayImage(imageView, AppCst.HTTP_ROOT+ux);
			}
		}
		
	}
}
