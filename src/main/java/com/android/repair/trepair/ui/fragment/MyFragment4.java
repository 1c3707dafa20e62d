/*
 * Builds the personal menu screen. onCreateView inflates the menu layout, looks up each row and
 * makes this fragment the click listener for all of them, and onResume fills the name and avatar
 * from the user held in AppGlobal.mUser. Clicks go through onClick, which maps a row id to a
 * target activity, and then through startActivitys, which opens LoginActivity instead whenever
 * AppGlobal.mUser is null. Both paths read the same global user, so a login made elsewhere shows
 * in the header once this fragment resumes.
 */
package com.android.repair.trepair.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.repair.trepair.MainActivity;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.ui.activity.ContactActivity;
import com.android.repair.trepair.ui.activity.InviteActivity;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.android.repair.trepair.ui.activity.MessageCenterActivity;
import com.android.repair.trepair.ui.activity.UserInfoActivity;
import com.android.repair.trepair.ui.activity.setting.SettingActivity;
import com.android.repair.trepair.ui.activity.wallet.MyWalletActivity;
import com.android.repair.trepair.utils.ImageLoaders;

public class MyFragment4 extends Fragment implements View.OnClickListener{
	
	/**
	 * Set in onCreateView by casting the host activity, so this fragment must be hosted by
	 * MainActivity or the cast throws.
	 */
	MainActivity mainActivity;
	
	/**
	 * Reused by startActivitys on each launch; it holds only the most recent intent.
	 */
	Intent intent;
	
	private ImageView mUserHeaderView;
	
	private LinearLayout user_money, // 点击打开钱包
	user_msg,// 点击查看消息中心
	user_invite,// 邀请好友
	user_tel,// 联系我们
	user_feedback,// 意见反馈
	user_about,// 关于我们
	user_set,// 设置
	user_head;	//用户头像菜单
	
	private TextView user_name_txt,//用户名字
	points_txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's layout attributes are not applied
		// against a container.
		View layout = inflater.inflate(R.layout.home_menu_layout, null);
		
		mainActivity = (MainActivity) getActivity();
		
		user_money = (LinearLayout)layout.findViewById(R.id.user_money);
		user_msg = (LinearLayout)layout.findViewById(R.id.user_msg);
		user_invite = (LinearLayout)layout.findViewById(R.id.user_invite);
		user_tel = (LinearLayout)layout.findViewById(R.id.user_tel);
		user_feedback = (LinearLayout)layout.findViewById(R.id.user_feedback);
		user_about = (LinearLayout)layout.findViewById(R.id.user_about);
		user_set = (LinearLayout)layout.findViewById(R.id.user_set);
		user_name_txt = (TextView)layout.findViewById(R.id.user_name_txt);
		mUserHeaderView = (ImageView) layout.findViewById(R.id.user_header_image);
		user_head = (LinearLayout)layout.findViewById(R.id.userhead);
		
		// Eight rows share this one listener, and onClick tells them apart by view id.
		user_about.setOnClickListener(this);
		user_feedback.setOnClickListener(this);
		user_invite.setOnClickListener(this);
		user_tel.setOnClickListener(this);
		user_msg.setOnClickListener(this);
		user_money.setOnClickListener(this);
		user_set.setOnClickListener(this);
		user_head.setOnClickListener(this);
		
		return layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, not just the first, so returning from the login or user info
		// screen shows current data. The avatar URL is the server root joined with the user's
		// stored image path.
		if(AppGlobal.mUser!=null){
			user_name_txt.setText(AppGlobal.mUser.xingming);
			ImageLoaders.getInstance().displayImageForIM(mUserHeaderView,AppCst.HTTP_ROOT+AppGlobal.mUser.touxiang);
		}else{
			// With no logged-in user, a placeholder name and the default drawable replace whatever
			// an earlier resume had shown.
			user_name_txt.setText("用户姓名");
			mUserHeaderView.setImageResource(R.drawable.worker_icon);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// The feedback and about rows have listeners but no case here, so their clicks fall to
		// default and do nothing.
		switch (v.getId()) {
			case R.id.userhead:
				startActivitys(UserInfoActivity.class);
				break;
			case R.id.user_money:
				startActivitys(MyWalletActivity.class);
				break;
			case R.id.user_msg:
				startActivitys(MessageCenterActivity.class);
				break;	
			case R.id.user_invite:
				startActivitys(InviteActivity.class);
				break;	
			case R.id.user_tel:
				startActivitys(ContactActivity.class);
				break;	
			case R.id.user_set:
				startActivitys(SettingActivity.class);
				break;
	
			default:
				break;
		}
	}
	
	// Opens the given activity, or the login screen when no user is logged in
	public void startActivitys(Class activity){
		// Every menu target opens only for a logged-in user. Otherwise the requested class is
		// ignored and the login screen opens instead.
		if(AppGlobal.mUser == null){
			intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}else{
			intent = new Intent(getActivity(),activity);
			startActivity(intent);
		}
		
	}
}
