/*
 * Lists all of the user's orders in a paged AutoListView whose adapter reads the shared orders
 * list. initData fetches page 1 behind a loading dialog when the network is up. Pull-to-refresh
 * calls loadData(0), which resets index to 1, and load-more calls loadData(1) with the current
 * index. Each successful response that is not an empty first page increments index and passes the
 * page through a short background thread to handler, which replaces or appends rows. An empty
 * first page, a refused reply or a network failure shows a placeholder image and text instead.
 */
package com.valdarel.student.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.MyOrderDetailActivity;
import com.valdarel.student.adapter.MyOrderAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.MyOrders;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单--全部fragment界面
 * 
 */
public class MyOrderAllFragment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	/**
	 * Holds the value list of the most recent successful response.
	 */
	List<MyOrders.Order> result = new ArrayList<MyOrders.Order>();
	/**
	 * Backing list of the adapter. It is changed only in handler, which runs on the thread that
	 * created it.
	 */
	List<MyOrders.Order> orders =  new ArrayList<MyOrders.Order>();
	private AutoListView listView_order;
	private TextView mTvListFooter,tradeshow;
	private MyOrderAdapter adapter;
	private ImageView imv_myorder_nodata;
	private String url, userId;
	private Dialog mDialog;
	/**
	 * Next 1-based page number to request.
	 */
	private int index = 1;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// what 0 is a refresh: it replaces the list and scrolls to the top. what 1 is a
			// load-more: it appends. Both read the page carried in msg.obj.
			@SuppressWarnings("unchecked")
			List<MyOrders.Order> page = (List<MyOrders.Order>) msg.obj;
			switch (msg.what) {
			case 0:
				listView_order.onRefreshComplete();
				orders.clear();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				listView_order.setSelection(0);
				break;
			case 1:

				listView_order.onLoadComplete();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();

				break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_myorder_all, container,
				false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		imv_myorder_nodata = (ImageView) view
				.findViewById(R.id.imv_myorder_nodata);
		tradeshow = (TextView) view.findViewById(R.id.tradeshow);
		listView_order = (AutoListView) view.findViewById(R.id.listView_order);

		adapter = new MyOrderAdapter(getActivity(), orders);

		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		listView_order
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
						
						// List positions are offset by one row from orders, so position 1 maps to
						// orders.get(0).
						MyOrders.Order order = orders.get(position - 1);
						intent.putExtra("OrderCode", order.Orderid);
						intent.putExtra("OrderStatus", order.OrderStatus);
						getActivity().startActivity(intent);
						
					}
				});
	}

	private void initData() {
		userId = MyAPP.getInstance().getUserId_2();
		url = Constant.GetOrderItemsPost;

		// When offline, no request is made: the network placeholder is shown and the list is
		// removed from layout.
		if (MyAPP.isConnected(getActivity())) {
			// The dialog is created only here. Later refresh and load-more requests call dismiss()
			// on this same instance.
			mDialog = DialogFactory.lodingDialog(getActivity(), 0);
			listView_order.setVisibility(View.INVISIBLE);
			loadData(0);

		} else {
			tradeshow.setVisibility(View.VISIBLE);
			imv_myorder_nodata.setVisibility(View.VISIBLE);
			tradeshow.setText(R.string.net_exception_show);
			listView_order.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	private void loadData(final int what) {
		// A refresh restarts at page 1. Load-more keeps index, which already points past the last
		// page shown.
		if (what == 0) {
			index = 1;
		}
		getData(what);
	}

	public void getData(final int what){
		// url_ is only logged. The request itself posts to url with the same values sent as body
		// parameters.
		String url_ = url + "&OperationType=1&classStaus=-1&orderStatus=-1"
				+ "&userId=" + userId + "&PageSize=10&PageIndex=" + index;
		
		Log.e("订单列表url：", "订单列表url：" + url_);
		
		RequestParams params = new RequestParams();
		String OperationType = "1";
		String classStaus = "-1";
		String orderStatus = "-1";
		params.addBodyParameter("OperationType", OperationType);
		params.addBodyParameter("classStaus", classStaus);
		params.addBodyParameter("orderStatus", orderStatus);
		params.addBodyParameter("userId", userId);
		// Pages hold 10 rows. For example, after pages 1 and 2 have been shown, index is 3 and the
		// next load-more asks for rows 21 to 30.
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", index + "");
		try {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							String json = responseInfo.result;
							System.out.println("teacher1---json = " + json);
							MyOrders action_entity = JSON.parseObject(json, MyOrders.class);
							// sign is compared to "true" ignoring case. Any other value is treated
							// as a connection failure.
							if (action_entity.sign.toLowerCase().equals("true")) {
								result = action_entity.value;
								// Only an empty first page shows the no-data placeholder. An empty
								// later page still increments index and is appended as zero rows.
								if (index == 1 && result.size() == 0) {
									tradeshow.setVisibility(View.VISIBLE);
									imv_myorder_nodata.setVisibility(View.VISIBLE);
									tradeshow.setText(R.string.myorder_nodata_all);
									listView_order.setVisibility(View.GONE);

								} else {
									tradeshow.setVisibility(View.GONE);
									imv_myorder_nodata.setVisibility(View.GONE);
									listView_order.setVisibility(View.VISIBLE);
									index++;
									// The page is captured in a final local so the thread delivers
									// this response's rows even if result is reassigned by a later
									// reply. For example, refresh gets 10 rows (index becomes 2,
									// orders replaced) and load-more gets 4 (index becomes 3,
									// orders grows to 14).
									final List<MyOrders.Order> page = result;
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = handler.obtainMessage();
											msg.what = what;
											try {
												// Delivery is delayed by 100 ms on the worker
												// thread. The list itself is updated only when
												// handler processes the message.
												Thread.sleep(100);
												msg.obj = page;
												
												// An empty later page ends the loading too (no more rows).
												handler.sendMessage(msg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}

							} else {
								tradeshow.setVisibility(View.VISIBLE);
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								tradeshow.setText(R.string.connect_failuer_toast);
								// Ends whichever refresh or load state started this request, since
								// handler is never reached on this path.
								if (what == 0) listView_order.onRefreshComplete(); else listView_order.onLoadComplete();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							if (what == 0) listView_order.onRefreshComplete(); else listView_order.onLoadComplete();
							// Only a failure on the first page replaces the list with the network
							// placeholder. Failures on later pages leave the rows already shown.
							if (index == 1) {
								tradeshow.setVisibility(View.VISIBLE);
								tradeshow.setText(R.string.net_exception_show);
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								listView_order.setVisibility(View.GONE);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
