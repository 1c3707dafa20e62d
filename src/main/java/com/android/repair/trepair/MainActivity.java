/*
 * Hosts the home screen: a sliding side menu, four tab fragments in a pager switched by radio
 * buttons, an endlessly looping banner of three bundled images, and a city label fed by Location
 * events. The activity subscribes to EventBus for User events, while a nested LocationListener
 * subscribes sticky for Location; both are unregistered in onDestroy. onCreate checks the location
 * service and, if it is off, asks the user. The answer is settled in onResume, which either
 * finishes the activity or starts AppService. onResume and onPause start and stop the banner's
 * auto-scroll.
 */
package com.android.repair.trepair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.agnetty.utils.LogUtil;
import com.android.repair.mtepair.receiver.NewMessageBroadcastReceiver;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.BannerInfo;
import com.android.repair.trepair.pojo.User;
import com.android.repair.trepair.pojo.http.Loading;
import com.android.repair.trepair.service.AppService;
import com.android.repair.trepair.ui.adapter.BannerAdapter;
import com.android.repair.trepair.ui.adapter.HomeViewPageAdapter;
import com.android.repair.trepair.ui.fragment.HomeMenuFragment;
import com.android.repair.trepair.ui.fragment.MyFragment1;
import com.android.repair.trepair.ui.fragment.MyFragment2;
import com.android.repair.trepair.ui.fragment.MyFragment3;
import com.android.repair.trepair.ui.fragment.MyFragment4;
import com.android.repair.trepair.ui.view.MyViewPager;
import com.android.repair.trepair.ui.view.loopview.BaseViewPager;
import com.android.repair.trepair.ui.view.loopview.LoopPageIndicator;
import com.android.repair.trepair.ui.view.loopview.LoopViewPager;
import com.android.repair.trepair.ui.view.loopview.LoopViewPagerAdapter;
import com.android.repair.trepair.utils.ImageLoaders;
import com.android.repair.trepair.utils.LocationServiceUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener,Loading.ProgressListener {

	protected HomeMenuFragment mFrag;
	private MyViewPager mViewPager;
	MyFragment1 fragment1;
	MyFragment2 fragment2;
	MyFragment3 fragment3;
	MyFragment4 fragment4;
	List<Fragment> fragments;
	FragmentTransaction transaction;
	private TextView title;
	private TextView mLocationText;
	private LoopViewPager mLoopViewPager;
	private LoopPageIndicator mLoopIndicator;
	private RelativeLayout relativeLayout;
	private TextView loginlog;
	private View mSlidingMenu;
	// 是否已跳转到位置服务设置页面
	private boolean requestLocationService = false;

	private LocationListener mLocationListener;
	private Address mAddress;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.activity_main);
		// On a fresh start the menu fragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up instead of a second copy being added.
		if (savedInstanceState == null) {
			transaction = getSupportFragmentManager().beginTransaction();
			mFrag = new HomeMenuFragment();
			transaction.replace(R.id.menu_frame, mFrag);
			transaction.commit();
		} else {
			mFrag = (HomeMenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		title=(TextView) findViewById(R.id.title);
		mViewPager=(MyViewPager) findViewById(R.id.view_pages);
		RadioButton rButton1=(RadioButton) findViewById(R.id.main_f1);
		RadioButton rButton2=(RadioButton) findViewById(R.id.main_f2);
		RadioButton rButton3=(RadioButton) findViewById(R.id.main_f3);
		RadioButton rButton4=(RadioButton) findViewById(R.id.main_f4);
		rButton1.setOnClickListener(this);
		rButton2.setOnClickListener(this);
		rButton3.setOnClickListener(this);
		rButton4.setOnClickListener(this);
		fragments=new ArrayList<Fragment>();
		fragment1=new MyFragment1();
		fragment2=new MyFragment2();
		fragment3=new MyFragment3();
		fragment4=new MyFragment4();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);
		HomeViewPageAdapter adapter = new HomeViewPageAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// A limit of 4 with four pages keeps every tab fragment alive, so switching tabs never
		// recreates one.
		mViewPager.setOffscreenPageLimit(4);//预存限制
		mViewPager.setCurrentItem(0);
		rButton1.setChecked(true);
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width); 
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// With TOUCHMODE_NONE the menu cannot be swiped open; it opens only through toggle() in
		// onClick.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
			}
		});
		mLocationText = (TextView) findViewById(R.id.location_text);
		mLoopViewPager = (LoopViewPager) findViewById(R.id.home_id_list_banner);
		relativeLayout=(RelativeLayout) findViewById(R.id.tupian);
		List<BannerInfo> mInfos = new ArrayList<BannerInfo>();
		// 使用本地图片
		mInfos.add(new BannerInfo("drawable://" + R.drawable.banner1));
		mInfos.add(new BannerInfo("drawable://" + R.drawable.banner2));
		mInfos.add(new BannerInfo("drawable://" + R.drawable.banner3));
		BannerAdapter mBannerAdapter = new BannerAdapter(this, mInfos);
		LoopViewPagerAdapter mLoopPagerAdapter = new LoopViewPagerAdapter(
				mBannerAdapter);
		mLoopViewPager.setInfinateAdapter(mLoopPagerAdapter);
		// The listener gets the real banner count so it can fold the looping pager's positions
		// back onto the three indicator dots.
		mLoopViewPager.setOnPageChangeListener(new BannerPageChangeListener(mInfos.size()));
		mLoopIndicator = (LoopPageIndicator) findViewById(R.id.home_id_list_indicator);
		mLoopIndicator.initIndicator(0, mInfos.size(),
				R.drawable.indicator_dot_normal,
				R.drawable.indicator_dot_focus);
		mSlidingMenu = findViewById(R.id.sliding_menu);
		loginlog=(TextView) findViewById(R.id.loginlog);
		loginlog.setOnClickListener(this);
		mSlidingMenu.setOnClickListener(this);
		mLocationText.setOnClickListener(this);
		EventBus.getDefault().register(this);

		mLocationListener = new LocationListener();
		// registerSticky hands over the last Location already posted, if any, so the label can
		// fill in without waiting for a new fix.
		EventBus.getDefault().registerSticky(mLocationListener);
		// Cancel closes the home screen outright. OK sets requestLocationService before leaving,
		// so that onResume knows to re-check on return from the settings page.
		if (!LocationServiceUtils.isOpenLocService(this)) {
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setMessage("是否启动位置服务？")
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					finish();
				}
			}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					requestLocationService = true;
					Intent intent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}).create().show();
			
			// Progress of this download is reported through onProgress.
			Loading loading=new Loading("http://images.example/i/banner.png", this);
			loading.start();
		}
	}

	private void loadListHeaderView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With the receiver's list emptied whenever the home screen is shown, new-message
		// broadcasts arriving now post a notification instead of finishing a screen and opening
		// the chat directly.
		NewMessageBroadcastReceiver.activitys.clear();

		// The login prompt shows only while AppGlobal.mUser is null.
		if (AppGlobal.mUser != null) {
			loginlog.setVisibility(View.GONE);
		} else {
			loginlog.setVisibility(View.VISIBLE);
		}

		mLoopViewPager.startScroll();

		// True only after the user chose OK in the dialog. If the service is still off, the
		// activity finishes. If it is on, the flag is cleared first so later resumes skip this,
		// and AppService is started.
		if (requestLocationService) {
			if (!LocationServiceUtils.isOpenLocService(this)) {
				finish();
			} else {
				requestLocationService = false;
				Intent intent = new Intent(this, AppService.class);
				startService(intent);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startScroll in onResume, so the banner does not auto-scroll while the screen
		// is hidden.
		mLoopViewPager.cancelScroll();
	}

	@Override
	protected void onDestroy() {
		// Both subscribers are unregistered, matching the two registrations in onCreate.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(mLocationListener);
		ImageLoaders.getInstance().clearCache();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Tab buttons map to pager pages 0 to 3 and set the title; the menu key and the login
		// prompt both only toggle the side menu.
		switch (v.getId()) {
		case R.id.sliding_menu: // 功能健的按键处理
			getSlidingMenu().toggle();
			break;
			//点击登录
		case R.id.loginlog:
			getSlidingMenu().toggle();
			break;
		case R.id.main_f1:
			mViewPager.setCurrentItem(0);
			title.setText("首页");
			// The banner area is shown only on the first tab.
			relativeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.main_f2:
			mViewPager.setCurrentItem(1);
			title.setText("订单");
			relativeLayout.setVisibility(View.GONE);
			break;
		case R.id.main_f3:
			mViewPager.setCurrentItem(2);
			title.setText("机修邦");
			relativeLayout.setVisibility(View.GONE);
			break;
		case R.id.main_f4:
			mViewPager.setCurrentItem(3);
			title.setText("我的");
			relativeLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(User user) {
		loadListHeaderView();
	}

	private class BannerPageChangeListener implements
			BaseViewPager.OnPageChangeListener {
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;
		private int mSize;

		public BannerPageChangeListener(int size) {
			mSize = size;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_DRAGGING:
				break;
			case SCROLL_STATE_IDLE:
				break;
			case SCROLL_STATE_SETTLING:
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The looping pager reports positions past the banner count, so the remainder gives
			// the real index. With three banners, position 7 gives 7 % 3 = 1, the second dot.
			// mSize must be non-zero, or this throws ArithmeticException.
			int index = position % mSize;
			mLoopIndicator.refreshIndicator(index);
		}

	}

	/**
	 * Reverse-geocodes the fix to at most one address and shows its locality. A null location, an
	 * empty result or an IOException leaves the label at "定位中." and keeps the previous mAddress.
	 */
	private void updateWithNewLocation(Location location) {
		List<Address> addList = null; // 用于存放地址信息
		String latLongString = "定位中.";
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();

			LogUtil.d("lat:" + lat + "   lng:" + lng);
			try {
				Geocoder gc = new Geocoder(this);
				addList = gc.getFromLocation(lat, lng, 1);
				if (addList != null && addList.size() > 0) {
					mAddress = addList.get(0);
					latLongString = mAddress.getLocality();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mLocationText.setText(latLongString);
	}

	/**
	 * Null until a geocode has succeeded; after that it is the last successful address, even if
	 * later lookups fail.
	 */
	public Address getCurrentAddress() {
		return mAddress;
	}

	/**
	 * 接收定位事件并更新位置显示
	 */
	public class LocationListener {
		/**
		 * Runs on the main thread, so the Geocoder lookup in updateWithNewLocation also runs
		 * there.
		 */
		public void onEventMainThread(Location location) {
			updateWithNewLocation(location);
		}
	}

	@Override
	public void onProgress(int percent) {
		// Progress is only printed to standard output.
		System.out.println("百分比："+percent);
	}

}
