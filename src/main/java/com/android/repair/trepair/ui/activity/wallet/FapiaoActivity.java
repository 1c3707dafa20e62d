/*
 * Screen that posts the signed-in user's id and token to AppCst.HTTP_URL_DINGDAN_LIEBIAO as soon
 * as it is created. onCreate sets up the back button and title from BaseTitleActivity and applies
 * the layout. It then calls loadData, which builds the form fields and runs an HttpFuture.
 * CommonPostHandler turns the reply into an AppResponse, and the anonymous listener reads that
 * response from the result's attachment.
 */
package com.android.repair.trepair.ui.activity.wallet;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;

import java.util.HashMap;

/**
 * 我的发票
 */
public class FapiaoActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBack(true);
		setTopTitle("我的发票");
		setContentView(R.layout.activity_fapiao);
		loadData();
	}

	private void loadData() {
		// When AppGlobal.mUser is null the map stays empty and the POST is sent with no fields.
		// The UID is turned into text by concatenating it with "".
		HashMap<String, String> fields = new HashMap<String, String>();
		if (AppGlobal.mUser != null) {
			fields.put("yonghu_uid", "" + AppGlobal.mUser.UID);
			fields.put("token", AppGlobal.mUser.token);
		}
		new HttpFuture.Builder(getBaseContext(), "POST")
				.setUrl(AppCst.HTTP_URL_DINGDAN_LIEBIAO)
				.setData(fields)
				.setHandler(CommonPostHandler.class)
				.setListener(new AgnettyFutureListener() {

					@Override
					public void onComplete(AgnettyResult result) {
						// The cast relies on CommonPostHandler attaching an AppResponse. A null
						// attachment is skipped by the check below.
						AppResponse response = (AppResponse) result.getAttach();
						if (response != null) {
							boolean success = response.success;
						}
					}
					
					@Override
					public void onException(AgnettyResult result) {
						// Hands failures to the listener's default handling.
						super.onException(result);
					}

				}).execute();
	}

}
