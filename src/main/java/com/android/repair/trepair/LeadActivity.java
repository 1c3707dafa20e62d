/*
 * Shows a three-page image guide that turns itself every two seconds and then moves on to
 * LoadActivity. A Timer thread posts the shared pageIndex to a main-thread Handler, which shows
 * that page and increments the index. Swipes reset the index through onPageSelected, so the
 * auto-advance continues from wherever the user is. When the index reaches 3, the handler stores
 * the "isone" flag and calls start(), which the go button also calls. start() stops the timer
 * before launching LoadActivity and finishing this screen.
 */
package com.android.repair.trepair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.repair.trepair.ui.activity.LoadActivity;
import com.android.repair.trepair.ui.adapter.Myadater;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LeadActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	private  ViewPager pager;
	private RadioButton button1,button2,button3;
	private TextView go;
	int[] images={R.drawable.smy,R.drawable.smys,R.drawable.smyss};
	ArrayList<View> views;
	LinearLayout.LayoutParams mParams;
	/**
	 * Written on the main thread and read on the Timer thread, hence volatile. Starting at -1
	 * makes the first tick only raise it to 0. Ticks then show pages 0, 1 and 2, and the one
	 * carrying 3 exits, about eight seconds after the first tick.
	 */
	volatile int pageIndex=-1;
	private SharedPreferences sharedPreferences;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences=getSharedPreferences("one", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_lead);
		mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pager=(ViewPager) findViewById(R.id.view_page);
		button1=(RadioButton) findViewById(R.id.lead_F1);
		button2=(RadioButton) findViewById(R.id.lead_F2);
		button3=(RadioButton) findViewById(R.id.lead_F3);
		go=(TextView) findViewById(R.id.go);
		go.setOnClickListener(this);
		views=new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			ImageView iv=new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(images[i]);
			views.add(iv);
		}
		pager.setAdapter(new Myadater(this, views));
		pager.setCurrentItem(0);
		button1.setChecked(true);
		pager.setOnPageChangeListener(this);
		
		timer=new Timer();
		 // Runs on the Timer thread. It only posts the index to the main-thread handler, which
		 // does every view change and advances the index.
		 TimerTask task=new TimerTask() {

			@Override
			public void run() {
				Message message=new Message();
				message.arg1=pageIndex;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 0, 2000);// 立即开始，每2秒翻一页
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio indicator, pageIndex and the go button in step with manual swipes; the
		// go button is visible only on the last page.
		switch (position) {
		case 0:
			button1.setChecked(true);
			go.setVisibility(View.GONE);
			pageIndex=0;
			break;
		case 1:
			button2.setChecked(true);
			go.setVisibility(View.GONE);
			pageIndex=1;
			break;
		case 2:
			button3.setChecked(true);
			go.setVisibility(View.VISIBLE);
			pageIndex=2;
			break;
		}
	}

	Handler handler=new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			// arg1 is the index as read on the Timer thread when the tick ran. The initial -1
			// matches no case and is only incremented.
			switch (msg.arg1) {
			case 0:
				pager.setCurrentItem(0);
				button1.setChecked(true);
				go.setVisibility(View.GONE);
				break;
			case 1:
				pager.setCurrentItem(1);
				button2.setChecked(true);
				go.setVisibility(View.GONE);
				break;
			case 2:
				pager.setCurrentItem(2);
				button3.setChecked(true);
				go.setVisibility(View.VISIBLE);
				break;
			case 3:
				// commit() writes the flag synchronously, so it is stored before start() finishes
				// this activity.
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putBoolean("isone", true);
				editor.commit();
				start();
				break;
			}
			// Advanced here, after a page change has reset the index, so no tick repeats a page.
			pageIndex++;
		}
		
	};

	@Override
	public void onClick(View v) {
		start();
		
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread so no further ticks post to the handler once the activity is
		// gone; cancelling again after start() already cancelled it has no effect.
		timer.cancel();
		super.onDestroy();
	}

	public void start() {
		// 停止自动翻页，避免再次跳转
		if (timer != null) {
			timer.cancel();
		}
		Intent intent=new Intent(this, LoadActivity.class);
		startActivity(intent);
		finish();
	}

}
