/*
 * A side menu that shows the current user's name, points and avatar, with one entry that opens
 * SettingActivity. The views are looked up once in onCreateView. onResume fills them from the
 * shared AppGlobal.mUser, so the display follows whoever is logged in each time the fragment comes
 * back to the foreground. Tapping the user area shows the same data when a user exists and opens
 * LoginActivity when there is none.
 */
package com.android.repair.trepair.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.android.repair.trepair.ui.activity.setting.SettingActivity;
import com.android.repair.trepair.utils.ImageLoaders;

public class HomeMenuFragment extends Fragment implements View.OnClickListener{

	Intent intent;
	private View mAboutTxt;
	private View userlayout;
	TextView points_txt, user_name_txt;
	ImageView mUserHeaderView;	
	
	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		 View view = inflater.inflate(R.layout.activity_setting, container, false);
		
		mAboutTxt = view.findViewById(R.id.cehualset);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.beijing);
		// Alpha runs from 0 to 255, so 200 leaves the menu background about 78% opaque.
		ll.getBackground().setAlpha(200);
		mAboutTxt.setOnClickListener(this);
		userlayout = view.findViewById(R.id.userlayout);
		userlayout.setOnClickListener(this);
		
		points_txt = (TextView) view.findViewById(R.id.points_txt);
		mUserHeaderView = (ImageView) view.findViewById(R.id.user_header_image);
		user_name_txt = (TextView) view.findViewById(R.id.user_name_txt);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// With no user, placeholder texts and the bundled worker icon replace any earlier user's
		// data.
		if(AppGlobal.mUser != null) {
			user_name_txt.setText(AppGlobal.mUser.xingming);
			points_txt.setText("积分：" + AppGlobal.mUser.jifen);
			
			// The avatar URL is AppCst.HTTP_ROOT with the user's stored touxiang path appended, so
			// that path is taken as relative to the root.
			ImageLoaders.getInstance().displayImageForIM(mUserHeaderView, AppCst.HTTP_ROOT + AppGlobal.mUser.touxiang);
		} else {
			user_name_txt.setText("用户姓名");
			points_txt.setText("会员积分");
			mUserHeaderView.setImageResource(R.drawable.worker_icon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cehualset:
			
			 intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.userlayout:
			
			islogin();
			break;
		}
	}
	
	/**
	 * The logged-in branch repeats onResume's refresh. The other branch opens LoginActivity, and
	 * the texts are filled again by onResume when this fragment resumes after login.
	 */
	public void islogin() {
		if(AppGlobal.mUser != null) {
			user_name_txt.setText(AppGlobal.mUser.xingming);
			points_txt.setText("积分：" + AppGlobal.mUser.jifen);
			
			ImageLoaders.getInstance().displayImageForIM(mUserHeaderView, AppCst.HTTP_ROOT + AppGlobal.mUser.touxiang);
		} else {
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
}
