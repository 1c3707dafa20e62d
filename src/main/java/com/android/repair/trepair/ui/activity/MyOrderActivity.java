/*
 * Shows the signed-in user's repair orders in a pull-to-refresh list with three radio tabs.
 * loadData posts the user's uid and token, parses the JSON reply into RepairOrder objects and
 * sorts them by status into four lists, which the three inner adapters read. Switching tabs swaps
 * which adapter the list shows and records tabIndex, so item clicks read from the same adapter.
 * Each row view keeps an ItemViewHolder as its tag, and loadItemData fills it; its buttons open
 * cancel, edit, pay or call screens for the bound order, and a successful cancel triggers a
 * reload.
 */
package com.android.repair.trepair.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.handler.CommonPostHandler;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.RepairOrder;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.android.repair.trepair.ui.activity.base.BaseTitleActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private PullToRefreshListView mListView;
	private View mListHeaderView;
	private RadioGroup mLeibie;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	
	private View emptyOrderTxt;
	
	/**
	 * Only loadData fills these lists: status 1 goes to mOrder1List, 6 to mOrder20List, 2 to
	 * mOrder21List, and every other status to mOrder3List.
	 */
	private List<RepairOrder> mOrder1List;
	private List<RepairOrder> mOrder20List;
	private List<RepairOrder> mOrder21List;
	private List<RepairOrder> mOrder3List;
	
	/**
	 * Each adapter is created once in onCreate and never replaced, so notifyDataSetChanged in
	 * loadData reaches whichever one the list currently shows.
	 */
	private BaseAdapter mList1Adapter;
	private BaseAdapter mList2Adapter;
	private BaseAdapter mList3Adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		enableBack(true);
		setTopTitle("我的订单");
		setContentView(R.layout.activity_my_order);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		radio2 = (RadioButton)findViewById(R.id.radio2);
		radio3 = (RadioButton)findViewById(R.id.radio3);
		mOrder1List = new ArrayList<RepairOrder>();
		mOrder20List = new ArrayList<RepairOrder>();
		mOrder21List = new ArrayList<RepairOrder>();
		mOrder3List = new ArrayList<RepairOrder>();
		mListView = (PullToRefreshListView)findViewById(android.R.id.list);
		// The header carries the empty-order text that loadData shows or hides.
		mListHeaderView = LinearLayout.inflate(this, R.layout.my_order_list_header, null);
		mLeibie= (RadioGroup)findViewById(R.id.radio_group);
		
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		emptyOrderTxt = mListHeaderView.findViewById(R.id.order_empty_txt);
		// The header is added before the first setAdapter call because older ListView versions
		// refuse headers added after an adapter is set; it stays in place when onClick swaps
		// adapters.
		mListView.getRefreshableView().addHeaderView(mListHeaderView);
		
		mList1Adapter = new List1Adapter(this);
		mList2Adapter = new List2Adapter(this);
		mList3Adapter = new List3Adapter(this);
		// The first tab is shown at start, matching the initial tabIndex of 0.
		mListView.setAdapter(mList1Adapter);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label is the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Object object;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions 0 and 1 are the refresh header and the list header
				if(position < 2) {
					return;
				}
				// tabIndex picks the adapter that setAdapter last installed, so position - 2 is
				// read from the list on screen.
				if(tabIndex == 0) {
					object= mList1Adapter.getItem(position - 2);
				}
				else if(tabIndex == 1) {
					object= mList2Adapter.getItem(position - 2);
				}
				else if(tabIndex == 2) {
					object= mList3Adapter.getItem(position - 2);
				}
				if(object != null) {
					RepairOrder order= (RepairOrder) object;
					Intent intent= new Intent(MyOrderActivity.this, OrderDetailActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
				}
			}
		});
		// The first load runs right away, without the pull gesture, so no refresh animation is
		// started for it.
		loadData();
	}

	private void loadData() {
		// The uid and token are sent only when AppGlobal holds a user; otherwise the POST carries
		// an empty field map.
		HashMap<String, String> uploadFields = new HashMap<String, String>();
		if (AppGlobal.mUser != null) {
			uploadFields.put("yonghu_uid",AppGlobal.mUser.UID+ "");
			uploadFields.put("token", AppGlobal.mUser.token);
		}
		new HttpFuture.Builder(getBaseContext(), "POST").setUrl(AppCst.HTTP_URL_DINGDAN_LIEBIAO).setData(uploadFields)
				.setHandler(CommonPostHandler.class).setListener(new AgnettyFutureListener() {
					@Override
					public void onComplete(AgnettyResult result) {
						// onRefreshComplete is called in both the success and the exception
						// callback, so the pull indicator stops whatever the outcome.
						mListView.onRefreshComplete();
						AppResponse response = (AppResponse) result.getAttach();
						// On a null or unsuccessful response, the lists and adapters keep their
						// previous contents.
						if (response != null && response.success) {
							// All four lists are cleared before sorting, so each reload replaces
							// the old orders instead of appending to them.
							mOrder1List.clear();
							mOrder20List.clear();
							mOrder21List.clear();
							mOrder3List.clear();
							Gson gson = new Gson();
			                // Content is read as a JSON array of RepairOrder.
			                List<RepairOrder> list = gson.fromJson(response.Content, new TypeToken<List<RepairOrder>>(){}.getType());


							for(RepairOrder order : list) {
								if(order.getStatus() == 1) {
									mOrder1List.add(order);
								}
								else if(order.getStatus() == 6) {
									mOrder20List.add(order);
								}
								else if(order.getStatus() == 2) {
									mOrder21List.add(order);
								}
								else {
									mOrder3List.add(order);
								}
							}
							// All three adapters are notified because any tab can be shown next
							// without a reload.
							mList1Adapter.notifyDataSetChanged();
							mList2Adapter.notifyDataSetChanged();
							mList3Adapter.notifyDataSetChanged();
							
							// The empty text depends only on mOrder1List, so it follows the first
							// tab even while another tab is showing.
							if(mOrder1List.isEmpty()) {
								emptyOrderTxt.setVisibility(View.VISIBLE);
							}
							else {
								emptyOrderTxt.setVisibility(View.GONE);
							}
							
							LogUtil.d(MyOrderActivity.class.getCanonicalName() + "  :" + mOrder1List.size());
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						mListView.onRefreshComplete();
						super.onException(result);
					}
				}).execute();
	}

	/**
	 * tabIndex must stay in step with the setAdapter calls below, because onItemClick uses it to
	 * pick which adapter's getItem to call.
	 */
	private int tabIndex=0;
	@Override
	public void onClick(View v) {
		// Clicks from any other view match no case and leave the adapter unchanged.
		switch (v.getId()) {
		case R.id.radio1:
			mListView.setAdapter(mList1Adapter);
			tabIndex=0;
			break;
		case R.id.radio2:
			mListView.setAdapter(mList2Adapter);
			tabIndex=1;
			break;
		case R.id.radio3:
			mListView.setAdapter(mList3Adapter);
			tabIndex=2;
			break;
		}
	}

	/**
	 * The first tab shows one row per order in mOrder1List; the constructor argument is not
	 * stored.
	 */
	class List1Adapter extends BaseAdapter {
		public List1Adapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its holder as its tag, and loadItemData reads it
			// from there.
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_order_list_item, null);
				ItemViewHolder holder = new ItemViewHolder();
				holder.timeView = (TextView)convertView.findViewById(R.id.time_txt);
				holder.orderView = (TextView)convertView.findViewById(R.id.order_txt);
				holder.deviceView = (TextView)convertView.findViewById(R.id.device_txt);
				holder.statusView = (TextView)convertView.findViewById(R.id.status_txt);
				holder.cancelOrderBtn = (Button)convertView.findViewById(R.id.cancel_order_btn);
				// The holder is the click listener, so the cancel button acts on whatever order
				// was last bound to this row.
				holder.cancelOrderBtn.setOnClickListener(holder);
				convertView.setTag(holder);
			}
			RepairOrder order = (RepairOrder) getItem(position);
			loadItemData(order, convertView);
			return convertView;
		}

		@Override
		public int getCount() {
			return mOrder1List.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrder1List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	/**
	 * The second tab shows two sections, each led by a title row: orders from mOrder20List first,
	 * then orders from mOrder21List, each section using its own item layout.
	 */
	class List2Adapter extends BaseAdapter {
		public List2Adapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			int type = getItemViewType(position);
			if(type == 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_order_list_title, null);
					holder = new ItemViewHolder();
					holder.timeView = (TextView)convertView.findViewById(android.R.id.title);
					convertView.setTag(holder);
				}
				else {
					holder = (ItemViewHolder)convertView.getTag();
				}
				// The title row at position 0 heads the mOrder20List section; the other title row,
				// at size1 + 1, heads the mOrder21List section.
				if(position == 0) {
					holder.timeView.setText("已支付");
				}
				else {
					holder.timeView.setText("待支付");
				}
				
			}
			else if(type == 1) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_order_list20_item, null);
					holder = new ItemViewHolder();
					holder.timeView = (TextView)convertView.findViewById(R.id.time_txt);
					holder.orderView = (TextView)convertView.findViewById(R.id.order_txt);
					holder.deviceView = (TextView)convertView.findViewById(R.id.device_txt);
					holder.statusView = (TextView)convertView.findViewById(R.id.status_txt);
					holder.cancelOrderBtn = (Button)convertView.findViewById(R.id.cancel_order_btn);
					holder.cancelOrderBtn.setOnClickListener(holder);
					convertView.setTag(holder);
				}
				// On a reused view the local holder stays null here, but loadItemData fetches the
				// holder from the tag itself.
				RepairOrder order = (RepairOrder) getItem(position);
				loadItemData(order, convertView);
			}
			else if(type == 2) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_order_list21_item, null);
					holder = new ItemViewHolder();
					holder.timeView = (TextView)convertView.findViewById(R.id.time_txt);
					holder.orderView = (TextView)convertView.findViewById(R.id.order_txt);
					holder.deviceView = (TextView)convertView.findViewById(R.id.device_txt);
					holder.statusView = (TextView)convertView.findViewById(R.id.status_txt);
					holder.callView = (TextView)convertView.findViewById(R.id.call_txt);
					holder.editOrderBtn = (Button)convertView.findViewById(R.id.edit_order_btn);
					holder.payOrderBtn = (Button)convertView.findViewById(R.id.pay_order_btn);
					holder.editOrderBtn.setOnClickListener(holder);
					holder.payOrderBtn.setOnClickListener(holder);
					holder.callView.setOnClickListener(holder);
					convertView.setTag(holder);
				}
				else {
					holder = (ItemViewHolder)convertView.getTag();
				}
				RepairOrder order = (RepairOrder) getItem(position);
				loadItemData(order, convertView);
				// For every mOrder21List row, this fixed label replaces the status text set by
				// loadItemData.
				holder.statusView.setText("已接单");
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// The two extra rows are the section titles, so the count is at least 2 even with no
			// orders.
			return mOrder20List.size() + mOrder21List.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			// With 2 orders in mOrder20List and 3 in mOrder21List, positions 1 and 2 return
			// mOrder20List[0] and [1], positions 4 to 6 return mOrder21List[0] to [2], and
			// positions 0 and 3 are the title rows and return null.
			int size1 = mOrder20List.size();
			if(position > 0 && position <= size1) {
				return mOrder20List.get(position-1);
			}
			else if(position > size1+1) {
				return mOrder21List.get(position - size1 - 2);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			// The three view types match the values 0, 1 and 2 from getItemViewType, so ListView
			// only hands back a convertView built from the same layout.
			return 3;
		}
		
		/**
		 * Using the same sizes as above (size1 = 2), positions 0 and 3 give 0 (title), positions 1
		 * and 2 give 1, and positions 4 onward give 2; with size1 = 0, positions 0 and 1 are both
		 * titles.
		 */
		@Override
		public int getItemViewType(int position) {
			int size1 = mOrder20List.size();
			if(position == 0 || position==(size1+1)) {
				return 0;
			}
			else if(position > size1) {
				return 2;
			}
			
			return 1;
		}
	}
	
	/**
	 * The third tab is like the first but lists mOrder3List, and its cancel button is hidden and
	 * given no listener.
	 */
	class List3Adapter extends BaseAdapter {
		public List3Adapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.my_order_list_item, null);
				ItemViewHolder holder = new ItemViewHolder();
				holder.timeView = (TextView)convertView.findViewById(R.id.time_txt);
				holder.orderView = (TextView)convertView.findViewById(R.id.order_txt);
				holder.deviceView = (TextView)convertView.findViewById(R.id.device_txt);
				holder.statusView = (TextView)convertView.findViewById(R.id.status_txt);
				holder.cancelOrderBtn = (Button)convertView.findViewById(R.id.cancel_order_btn);
				holder.cancelOrderBtn.setVisibility(View.GONE);
				convertView.setTag(holder);
			}
			RepairOrder order = (RepairOrder) getItem(position);
			loadItemData(order, convertView);
			return convertView;
		}

		@Override
		public int getCount() {
			return mOrder3List.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrder3List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	/**
	 * The holder caches one row's views when the row is first inflated; loadItemData rebinds
	 * mOrder each time the row is shown.
	 */
	class ItemViewHolder implements View.OnClickListener {
		
		public RepairOrder mOrder;
		public TextView timeView;
		public TextView orderView;
		public TextView deviceView;
		public TextView statusView;
		public TextView callView;
		public Button cancelOrderBtn;
		public Button editOrderBtn;
		public Button payOrderBtn;
		
		@Override
		public void onClick(View v) {
			if(v == cancelOrderBtn) {
				Intent intent = new Intent(MyOrderActivity.this, CancelOrderActivity.class);
				intent.putExtra("order", mOrder);
				// Request code 1 matches the check in onActivityResult, so a successful cancel
				// reloads the list.
				startActivityForResult(intent, 1);
			}
			else if(v == editOrderBtn) {
				Intent intent = new Intent(MyOrderActivity.this, EditAgreementActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
			}
			else if(v == payOrderBtn) {
				Intent intent = new Intent(MyOrderActivity.this, PayOrderActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
			}
            else if (v == callView) {
                // The tel: URI is built from mOrder.shifu_xingming and started directly with
                // ACTION_CALL.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mOrder.shifu_xingming));
                startActivity(intent);

            }


		}
		
	}
	
	/**
	 * convertView's tag must be an ItemViewHolder with its time, order, status and device views
	 * set; the title rows of List2Adapter are never passed here.
	 */
	private void loadItemData(RepairOrder order, View convertView) {
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		holder.mOrder = order;
		holder.timeView.setText(order.Shengcheng_shijian);
		holder.orderView.setText("订单编号：" + order.dingdanhao);
		holder.statusView.setText(order.getStatusStr());
		holder.deviceView.setText(order.Shebei);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the cancel screen, which used request code 1, triggers a reload;
		// any other result leaves the lists as they are.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			loadData();
		}
	}
	
}
