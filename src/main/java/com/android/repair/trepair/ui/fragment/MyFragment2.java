/*
 * Shows the user's repair orders. loadData fetches them with one POST and splits them by status
 * into four lists, which the adapters read directly. onResume reloads them each time the fragment
 * is shown, and pull-to-refresh reloads them on demand. A successful reply clears and refills all
 * four lists before notifying every adapter, so each tab reflects the same snapshot. Item clicks
 * and row buttons pass the chosen RepairOrder to the detail, cancel, edit or pay screen as the
 * "order" extra.
 */
package com.android.repair.trepair.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.android.repair.trepair.ui.activity.CancelOrderActivity;
import com.android.repair.trepair.ui.activity.EditAgreementActivity;
import com.android.repair.trepair.ui.activity.MyOrderActivity;
import com.android.repair.trepair.ui.activity.OrderDetailActivity;
import com.android.repair.trepair.ui.activity.PayOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order list with three tabs. Each radio button swaps in its own adapter over one shared
 * PullToRefreshListView, and tabIndex records which tab is showing.
 */
public class MyFragment2 extends Fragment implements  android.view.View.OnClickListener{

	
	/**
	 * Added once as a header of the refreshable ListView; it carries the empty-orders text that
	 * loadData shows or hides.
	 */
	private View mListHeaderView;
	private RadioButton radio1,radio2,radio3;
	private View emptyOrderTxt;
	private RadioGroup mLeibie;
	private PullToRefreshListView mListView;
	private BaseAdapter mList1Adapter;
	private BaseAdapter mList2Adapter;
	private BaseAdapter mList3Adapter;
    private  MyOrderActivity activity;
	/**
	 * Orders with status 1, read by List1Adapter.
	 */
	private List<RepairOrder> mOrder1List;
	/**
	 * Orders with status 6, shown first in List2Adapter under the 已支付 title.
	 */
	private List<RepairOrder> mOrder20List;
	/**
	 * Orders with status 2, shown in List2Adapter after the 待支付 title.
	 */
	private List<RepairOrder> mOrder21List;
	/**
	 * Every order whose status is not 1, 6 or 2, read by List3Adapter.
	 */
	private List<RepairOrder> mOrder3List;
	/**
	 * Holds 0, 1 or 2 to match the adapter set in onClick; the item click listener uses it to
	 * choose which adapter to read from.
	 */
	private int tabIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_my_order, container,false);
		 radio1 = (RadioButton) view.findViewById(R.id.radio1);
		 radio2 = (RadioButton) view.findViewById(R.id.radio2);
		 radio3 = (RadioButton) view.findViewById(R.id.radio3);	
		
		// The lists exist before the adapters are built and attached, because each adapter's
		// getCount reads its list directly.
		mOrder1List = new ArrayList<RepairOrder>();
		mOrder20List = new ArrayList<RepairOrder>();
		mOrder21List = new ArrayList<RepairOrder>();
		mOrder3List = new ArrayList<RepairOrder>();
		
	     mListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
		// Inflated with no parent; only its order_empty_txt view is kept, so that loadData can
		// toggle it.
		mListHeaderView = LinearLayout.inflate(getActivity(), R.layout.my_order_list_header, null);
		mLeibie = (RadioGroup) view.findViewById(R.id.radio_group);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);		
		
		emptyOrderTxt = mListHeaderView.findViewById(R.id.order_empty_txt);
		mListView.getRefreshableView().addHeaderView(mListHeaderView);	
	
		mList1Adapter = new List1Adapter(getActivity());
		mList2Adapter = new List2Adapter(getActivity());
		mList3Adapter = new List3Adapter(getActivity());
		
		// The first tab's adapter is shown at start, matching tabIndex 0.
		mListView.setAdapter(mList1Adapter);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull-down header with the current date and time, abbreviated, before
				// the reload starts.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Object object;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two list positions are treated as non-order rows, so the adapter index
				// is position minus 2. For example, tapping position 3 reads adapter item 1.
				if(position < 2) {
					return;
				}
				if(tabIndex==0){
				 object = mList1Adapter.getItem(position-2);				
				}
				else if(tabIndex==1){
					 object = mList2Adapter.getItem(position-2);	
				}
				else if(tabIndex==2){
					 object = mList3Adapter.getItem(position-2);	
				}
				// List2Adapter returns null for its two title rows, so tapping a title opens
				// nothing.
				if(object != null) {
					RepairOrder order = (RepairOrder) object;
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					// Called after startActivity so that the custom enter and exit animations
					// apply to this launch.
					getActivity().overridePendingTransition(R.anim.head_out, R.anim.head_in);
				}
			}

		});

		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the cancel, edit, pay or detail screen
		// refreshes all lists.
		loadData();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Both branches put the list back on the first tab's adapter, so tabIndex and the radio buttons go
	 * back to the first tab too. With a user, the lists are emptied until the next load.
	 */
	@Override
	public void onPause() {
		super.onPause();
		tabIndex = 0;
		radio1.setChecked(true);
		if(AppGlobal.mUser == null) {
			loadData();
			 mListView.setAdapter(mList1Adapter);

		} else {
			mOrder1List.clear();
			mOrder20List.clear();
			mOrder21List.clear();
			mOrder3List.clear();
			 mListView.setAdapter(mList1Adapter);
		}
	}

	/**
	 * 加载订单列表数据
	 */
	private void loadData() {
		// Without a user the map stays empty and the request is sent with no uid or token fields.
		HashMap<String, String> uploadFields = new HashMap<String, String>();
		if(AppGlobal.mUser != null) {
			uploadFields.put("yonghu_uid", AppGlobal.mUser.UID + "");
			uploadFields.put("token", AppGlobal.mUser.token);
		}
		new HttpFuture.Builder(getActivity(), "POST").
				setUrl(AppCst.HTTP_URL_DINGDAN_LIEBIAO).setData(uploadFields).setHandler(CommonPostHandler.class)
				.setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				// Ends the refresh indicator first, so it stops even when the reply is null or not
				// successful.
				mListView.onRefreshComplete();
				AppResponse r = (AppResponse) result.getAttach();
				// On a null or unsuccessful reply the lists and adapters are left as they were.
				if(r != null && r.success) {
					mOrder1List.clear();
					mOrder20List.clear();
					mOrder21List.clear();
					mOrder3List.clear();
					
					Gson gson = new Gson();
					// Content must be a JSON array of orders; the TypeToken supplies the generic
					// List<RepairOrder> type, which a plain class literal cannot express.
					List<RepairOrder> list = gson.fromJson(r.Content, new TypeToken<List<RepairOrder>>(){}.getType());
					for(RepairOrder order : list) {
						// Routes each order by status: 1 goes to list 1, 6 to list 20, 2 to list
						// 21, and any other value, such as 3, to list 3.
						if(order.getStatus() == 1) {
							mOrder1List.add(order);
						} else if(order.getStatus() == 6) {
							mOrder20List.add(order);
						} else if(order.getStatus() == 2){
							mOrder21List.add(order);
						} else {
							mOrder3List.add(order);
						}
					}
					
					// All three adapters are notified because each one reads the shared lists,
					// including the tabs not on screen.
					mList1Adapter.notifyDataSetChanged();
					mList2Adapter.notifyDataSetChanged();
					mList3Adapter.notifyDataSetChanged();
					
					// The empty text follows only list 1, whichever tab is showing.
					if(mOrder1List.isEmpty()) {
						emptyOrderTxt.setVisibility(View.VISIBLE);
					} else {
						emptyOrderTxt.setVisibility(View.GONE);
					}
					LogUtil.d(MyOrderActivity.class.getCanonicalName() + "  :" + mOrder1List.size());
					
				}
			}
			@Override
			public void onException(AgnettyResult result) {
				// The refresh indicator is stopped here too, so a failed request does not leave it
				// running.
				mListView.onRefreshComplete();
				super.onException(result);
			}
		}).execute();
	}

	/**
	 * A plain list over mOrder1List; each row's cancel button is wired to its holder, which opens
	 * CancelOrderActivity.
	 */
	class List1Adapter extends BaseAdapter {

		public List1Adapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder in its tag, and loadItemData reads it from
			// there.
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order_list_item, null);
				ItemViewHolder holder = new ItemViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
				holder.orderView = (TextView) convertView.findViewById(R.id.order_txt);
				holder.deviceView = (TextView) convertView.findViewById(R.id.device_txt);
				holder.statusView = (TextView) convertView.findViewById(R.id.status_txt);
				holder.cancelOrderBtn = (Button) convertView.findViewById(R.id.cancel_order_btn);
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
			// Every row returns id 0; the click listener reads items by position, never by id.
			return 0;
		}
	}

	/**
	 * A sectioned list. Position 0 is the 已支付 title, then come the mOrder20List rows, then the 待支付
	 * title, then the mOrder21List rows. With 2 and 3 orders, getCount is 7: titles sit at 0 and
	 * 3, list-20 rows at 1 and 2, and list-21 rows at 4 to 6.
	 */
	class List2Adapter extends BaseAdapter {

		public List2Adapter(Context context) {
		}

		@Override
		public int getViewTypeCount() {
			// Three row kinds (title, list-20 order, list-21 order), so the ListView hands getView
			// only a recycled view of the matching kind.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int size0 = mOrder20List.size();
			// Title positions are checked first, so position size0 + 1 is a title even though it
			// lies past the first section.
			if(position == 0 || position == size0 + 1) {
				return 0;
			} else if(position <= size0) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if(type == 0) {
				ItemViewHolder holder;
				if(convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order_list_title, null);
					holder = new ItemViewHolder();
					// The title text view is stored in timeView, which lets a recycled title row
					// be relabelled.
					holder.timeView = (TextView) convertView.findViewById(android.R.id.title);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				if(position == 0) {
					holder.timeView.setText("已支付");
				} else {
					holder.timeView.setText("待支付");
				}

			} else if(type == 1){
				if(convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order_list20_item, null);
					ItemViewHolder holder = new ItemViewHolder();
					holder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
					holder.orderView = (TextView) convertView.findViewById(R.id.order_txt);
					holder.deviceView = (TextView) convertView.findViewById(R.id.device_txt);
					holder.statusView = (TextView) convertView.findViewById(R.id.status_txt);
					holder.cancelOrderBtn = (Button) convertView.findViewById(R.id.cancel_order_btn);
					holder.cancelOrderBtn.setOnClickListener(holder);
					convertView.setTag(holder);
				}
				RepairOrder order = (RepairOrder) getItem(position);
				loadItemData(order, convertView);
			} else  if(type == 2){
				ItemViewHolder holder;
				if(convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order_list21_item, null);
					holder = new ItemViewHolder();
					holder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
					holder.orderView = (TextView) convertView.findViewById(R.id.order_txt);
					holder.deviceView = (TextView) convertView.findViewById(R.id.device_txt);
					holder.statusView = (TextView) convertView.findViewById(R.id.status_txt);
					holder.callView = (TextView) convertView.findViewById(R.id.call_txt);
					holder.editOrderBtn = (Button) convertView.findViewById(R.id.edit_order_btn);
					holder.payOrderBtn = (Button) convertView.findViewById(R.id.pay_order_btn);
					holder.editOrderBtn.setOnClickListener(holder);
					holder.payOrderBtn.setOnClickListener(holder);
					holder.callView.setOnClickListener(holder);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				RepairOrder order = (RepairOrder) getItem(position);
				loadItemData(order, convertView);
				// Replaces the status text that loadItemData set, so every list-21 row reads 已接单
				// whatever getStatusStr returns.
				holder.statusView.setText("已接单");
			}
			
			return convertView;
		}

		@Override
		public int getCount() {
			// Both title rows are counted even when both lists are empty, so this tab always has
			// at least two rows.
			return mOrder20List.size() + mOrder21List.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			int size0 = mOrder20List.size();
			// Maps a position back to a list index. With size0 = 2, position 4 gives mOrder21List
			// index 0 (4 - 2 - 2). Title positions fall through to null.
			if(position > 0 && position <= size0) {
				return mOrder20List.get(position - 1);
			} else if(position > size0 + 1) {
				return mOrder21List.get(position - 2 - size0);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Works like List1Adapter but over mOrder3List; here the cancel button is hidden and gets no
	 * listener.
	 */
	class List3Adapter extends BaseAdapter {

		public List3Adapter(Context context) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order_list_item, null);
				ItemViewHolder holder = new ItemViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
				holder.orderView = (TextView) convertView.findViewById(R.id.order_txt);
				holder.deviceView = (TextView) convertView.findViewById(R.id.device_txt);
				holder.statusView = (TextView) convertView.findViewById(R.id.status_txt);
				holder.cancelOrderBtn = (Button) convertView.findViewById(R.id.cancel_order_btn); 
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
	 * 加载订单表项数据
	 * @param order
	 * @param view
	 */
	private void loadItemData(RepairOrder order, View view) {
		// Expects the view's tag to be an ItemViewHolder with its four text views set, as every
		// order row builder does. Storing the order in the holder lets the row's buttons act on
		// the order bound now, even after the row is recycled.
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.mOrder = order;
		holder.timeView.setText(order.Shengcheng_shijian);
		holder.orderView.setText("订单编号：" + order.dingdanhao);
		holder.statusView.setText(order.getStatusStr());
		holder.deviceView.setText(order.Shebei);
	}
	
	/**
	 * Holds one row's views and its bound order, and is itself the click listener for that row's
	 * buttons. Only the views that a row's layout fills are non-null, and onClick tells the
	 * buttons apart by identity.
	 */
	class ItemViewHolder implements android.view.View.OnClickListener {
		public TextView deviceView;
		public TextView orderView;
		public TextView statusView;
		public TextView timeView;
		public RepairOrder mOrder;
		public Button cancelOrderBtn;
		public Button editOrderBtn;
		public Button payOrderBtn;
		public TextView callView;

		@Override
		public void onClick(View v) {
			if(v == cancelOrderBtn) {
				Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
				intent.putExtra("order", mOrder);
				// Started for a result with request code 1; whatever the result, onResume reloads
				// the lists when this fragment shows again.
				startActivityForResult(intent, 1);
			} else if(v == editOrderBtn) {
				Intent intent = new Intent(getActivity(), EditAgreementActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
			} else if(v == payOrderBtn) {
				Intent intent = new Intent(getActivity(), PayOrderActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
			} else if(v == callView) {
				// Builds a tel: URI from the order's shifu_xingming; ACTION_CALL dials directly
				// and needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mOrder.shifu_xingming));
				startActivity(intent);
			}
		}
		
	}


	/**
	 * Swaps the adapter and records tabIndex together, so item clicks index into the adapter that is
	 * showing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.radio1:
				mListView.setAdapter(mList1Adapter);
				tabIndex = 0;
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
}
