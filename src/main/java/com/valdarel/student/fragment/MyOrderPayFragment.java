/*
 * Lists one user's orders for the orderStatus "0" query in a pull-to-refresh list that pages in
 * ten rows at a time. onRefresh and onLoad call loadData, which resets or keeps index and then
 * posts the request. The success callback moves the page to a worker thread, which sends it to
 * handler. handler then either swaps out or appends to orders, the list the adapter shows. The
 * failure and non-"true" paths end the list's spinner directly and show the error text. index,
 * result and orders are shared between the request code, the callbacks and handler.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.activity.MyOrderDetailActivity;
import com.valdarel.student.adapter.MyOrderAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.MyOrders;
import com.valdarel.student.entity.MyOrders.Order;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.view.AutoListView;
import com.valdarel.student.view.AutoListView.OnLoadListener;
import com.valdarel.student.view.AutoListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPayFragment extends Fragment implements OnRefreshListener, OnLoadListener{
	private AutoListView listView_order;
	private MyOrderAdapter adapter;
	private TextView tradeshow;
	private ImageView imv_myorder_nodata;
	
	/**
	 * orders backs the adapter and is only changed inside handler, followed by
	 * notifyDataSetChanged. result holds the page most recently parsed.
	 */
	List<Order> result = new ArrayList<Order>();
	List<Order> orders = new ArrayList<Order>();
	
	private String url;
	private String userId;
	/**
	 * Next page to request, starting at 1. It goes back to 1 on refresh and up by one after each
	 * page handed to handler.
	 */
	private int index = 1;
	private Dialog mDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorder_meet, container, false);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		imv_myorder_nodata = (ImageView) view.findViewById(R.id.imv_myorder_nodata);
		tradeshow = (TextView) view.findViewById(R.id.tradeshow);
		listView_order = (AutoListView) view.findViewById(R.id.listView_order);
		adapter = new MyOrderAdapter(getActivity(), orders);
		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		listView_order.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
				// Taps at position 0 are ignored; later positions map to orders at position minus
				// one.
				if (position < 1) return;
				Order order = orders.get(position - 1);
				intent.putExtra("OrderCode", order.Orderid);
				intent.putExtra("OrderStatus", order.OrderStatus);
				getActivity().startActivity(intent);
			}
		});
	}
	
	private void initData() {
		userId = MyAPP.getInstance().getUserId_2();
		url = Constant.GetOrderItemsPost;
		// Without a connection nothing is fetched and the network-error view is shown instead of
		// the list.
		if(MyAPP.isConnected(getActivity())){
			mDialog = DialogFactory.lodingDialog(getActivity(), 0);
			// The list stays hidden, but keeps its layout space, until the first page arrives.
			listView_order.setVisibility(View.INVISIBLE);
			loadData(0);
		}else{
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
	
	/**
	 * A refresh (what 0) requests page 1 again; a load-more (what 1) reuses index, which points
	 * past the last page shown. For example, after pages 1 and 2 have loaded, index is 3.
	 */
	private void loadData(int what) {
		if(what == 0){
			index = 1;
		}
		getData(what);
	}
	
	//获取数据
	public void getData(final int what) {
		// Builds a query-string form of the request only for the log line; the actual POST sends
		// url with the body parameters below.
		String urls = url+"&classStaus="+-1+"&orderStatus="+-1+"&teacherID="+userId+"&PageSize=10"+"&PageIndex="+index;
		Log.e("订单列表url：", urls);
		RequestParams params = new RequestParams();
		params.addBodyParameter("OperationType", "1");
		params.addBodyParameter("classStaus", "-1");
		// orderStatus "0" picks the orders this fragment lists. Page size is fixed at 10 and
		// PageIndex follows index.
		params.addBodyParameter("orderStatus", "0");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", ""+index);
		try {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					mDialog.dismiss();
					// Stops the refresh or load-more indicator, since no message will reach
					// handler.
					if(what == 0) listView_order.onRefreshComplete(); else listView_order.onLoadComplete();
					// The error view replaces the list only when the first page failed. After a
					// failed load-more the rows stay and index is unchanged, so retrying fetches
					// the same page.
					if(index == 1){
						tradeshow.setVisibility(View.VISIBLE);
						tradeshow.setText(R.string.net_exception_show);
						imv_myorder_nodata.setVisibility(View.VISIBLE);
						listView_order.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {}
				
				@Override
				public void onSuccess(ResponseInfo<String> mResponseInfo) {
					// Dismisses the loading dialog only when it is showing.
					if(mDialog.isShowing() && mDialog != null){
						mDialog.dismiss();
					}
					String json = mResponseInfo.result;
					MyOrders action_entity = JSON.parseObject(json, MyOrders.class);
					// The body must carry sign equal to "true" in any letter case; otherwise the
					// connect-failure text is shown.
					if(action_entity.sign.toLowerCase().equals("true")){
						result = action_entity.value;
						// An empty first page shows the no-data message for this list in place of
						// the list.
						if(index == 1 && result.size() == 0){
							tradeshow.setVisibility(View.VISIBLE);
							imv_myorder_nodata.setVisibility(View.VISIBLE);
							tradeshow.setText(R.string.myorder_nodata_meet);
							listView_order.setVisibility(View.GONE);
						}else{
							tradeshow.setVisibility(View.GONE);
							imv_myorder_nodata.setVisibility(View.GONE);
							listView_order.setVisibility(View.VISIBLE);
							// Incremented here on the main thread before delivery, so a quick
							// second onLoad already targets the next page.
							index++;
							// Fixes the page reference for the thread, so a later response
							// reassigning result cannot change what is delivered.
							final List<Order> page = result;
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = handler.obtainMessage();
									msg.what = what;
									try {
										// After 100 ms the page goes to handler on the main
										// thread. An interruption skips the send, leaving orders
										// and the spinner as they were.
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
					}else{
						// Shows the failure text and image but leaves the list's visibility
						// unchanged, then ends the spinner that started the request.
						tradeshow.setVisibility(View.VISIBLE);
						imv_myorder_nodata.setVisibility(View.VISIBLE);
						tradeshow.setText(R.string.connect_failuer_toast);
						if(what == 0) listView_order.onRefreshComplete(); else listView_order.onLoadComplete();
					}
				}
			});
		} catch (Exception e) {
			// Errors thrown while sending are only printed; the spinner and dialog are left as
			// they were.
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the fragment on the main thread, so handleMessage runs there and may touch
	 * views and the adapter. It reads the page from msg.obj, not the result field.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			List<Order> page = (List<Order>) msg.obj;
			switch (msg.what) {
			// A refresh clears orders, fills it with the page, and jumps to the top.
			case 0:
				listView_order.onRefreshComplete();
				orders.clear();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				listView_order.setSelection(0);
				break;
			// A load-more adds the page to the end of orders without changing scroll position.
			case 1:
				listView_order.onLoadComplete();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

}
