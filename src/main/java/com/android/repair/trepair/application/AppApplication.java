/*
 * Prepares process-wide services at app start: screen metrics, the image loader, WorkerSet's
 * category lists, the EMChat SDK with a receiver for its new-message broadcast, and finally
 * AppService. In between, loadUserInfo restores a saved session. It posts the stored uid and token
 * to the user-info URL, and its listener turns the reply into a User, stores it in
 * AppGlobal.mUser, posts it on the default EventBus and logs into chat.
 */
package com.android.repair.trepair.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.repair.mtepair.receiver.NewMessageBroadcastReceiver;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.User;
import com.android.repair.trepair.pojo.WorkerSet;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.service.AppService;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.android.repair.trepair.utils.AppUtil;
import com.android.repair.trepair.utils.ImageLoaders;
import com.android.repair.trepair.utils.JsonUtil;
import com.android.repair.trepair.utils.ScreenUtil;
import com.android.repair.trepair.utils.SpUtil;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class AppApplication extends Application {
	
	SharedPreferences preferences;
	
	@Override
	public void onCreate() {
		super.onCreate();
		ScreenUtil.GetInfo(getBaseContext());
		ImageLoaders.getInstance().init(getBaseContext());
		// Fills WorkerSet's lists once per process, so later getInstance callers find them loaded.
		WorkerSet.getInstance().init(getResources());
		
		//初始化环信api
        EMChat.getInstance().init(getApplicationContext());
        
        //设置debugmode为false
        EMChat.getInstance().setDebugMode(false);
        
 		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
        // 注册接收消息广播
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // For ordered broadcasts a higher priority receives earlier, so this value decides where
        // this receiver runs among others for the same action.
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);
		
		// With no stored uid or token this does nothing, and AppGlobal.mUser is left untouched.
		loadUserInfo();
		
		Intent intent=new Intent(this,AppService.class);
		startService(intent);
	}
	
	private  void loadUserInfo() {
		String uid=SpUtil.getCurrentUser(getBaseContext());
		final String token=SpUtil.getUserLoginToken(getBaseContext());
		// TextUtils.isEmpty treats null and "" alike, so if either value is missing the request is
		// skipped.
		if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(token)){
			HashMap<String, String> paramStrings = new HashMap<String, String>();
			paramStrings.put("uid", uid);
			paramStrings.put("token", token);
			new HttpFuture.Builder(getBaseContext(), "POST")
					.setUrl(AppCst.HTTP_URL_YONGHU_XINXI)
					.setData(paramStrings).setHandler(CommonPostHandler.class)
					.setListener(new AgnettyFutureListener() {

						@Override
						public void onComplete(AgnettyResult result) {
							AppResponse repResponse=(AppResponse) result.getAttach();
							// A null attach ends the callback with no toast; an unsuccessful reply
							// shows the failure toast and leaves AppGlobal.mUser as it was.
							if(repResponse!=null){
								if(repResponse.success){
									Gson gson=JsonUtil.getGson();
									// Content holds a JSON array of users; only the first element
									// is used.
									List<User> users=gson.fromJson(repResponse.Content, new TypeToken<List<User>>(){}.getType());
									User user=users.get(0);
									// Copies the stored token onto the parsed User so it sits
									// beside the reply's fields in AppGlobal.mUser.
									user.token=token;
									AppGlobal.mUser=user;
									EventBus.getDefault().post(user);
									AppUtil.showToast(AppApplication.this.getBaseContext(),"登录成功");
									// The chat account name is the user's xingming with "00"
									// appended; mima is passed as the second argument.
									new LoginActivity().loginIm(AppGlobal.mUser.xingming+"00", AppGlobal.mUser.mima);
								}else{
									AppUtil.showToast(AppApplication.this.getBaseContext(),"登录失败");
								}
							}
						}

					}).execute();
		}
	}
}
