/*
 * Wallet hub screen that shows four entry views and opens another activity when one is tapped. The
 * activity itself is the single click listener for all four views, and onClick chooses the target
 * from the view id. The youhuiquan, jifen and fapiao entries open YouhuiquanActivity,
 * JifenActivity and FapiaoActivity. The alipay entry is set to GONE at creation, so it cannot be
 * tapped while it stays hidden.
 */
package com.android.repair.trepair.ui.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.repair.trepair.R;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private View mYouhuiquan;
	private View mJifen;
	private View mFapiao;
	private View alipay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBack(true);
		setTopTitle("我的钱包");
		// The layout must be set before the findViewById calls below, otherwise they return null
		// and the setOnClickListener calls throw.
		setContentView(R.layout.activity_my_wallet);
		mYouhuiquan = findViewById(R.id.wallet_youhuiquan);
		mJifen = findViewById(R.id.wallet_jifen);
		mFapiao = findViewById(R.id.wallet_fapiao);
		alipay = findViewById(R.id.wallet_alipay);
		alipay.setVisibility(View.GONE);
		
		alipay.setOnClickListener(this);
		mYouhuiquan.setOnClickListener(this);
		mJifen.setOnClickListener(this);
		mFapiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch starts an activity without extras. Any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.wallet_youhuiquan: {
			Intent intent = new Intent(this, YouhuiquanActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.wallet_jifen: {
			Intent intent = new Intent(this, JifenActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.wallet_fapiao: {
			Intent intent = new Intent(this, FapiaoActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.wallet_alipay: {
			Intent intent = new Intent(this, FapiaoActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}


}
