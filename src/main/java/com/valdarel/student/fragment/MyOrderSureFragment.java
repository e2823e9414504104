/*
 * Shows a paged list of the user's orders, fetched by POST, and opens an order's detail screen
 * when a row is tapped. Pull-to-refresh and load-more both go through loadData, which either
 * rewinds or keeps the page counter index, and then through getData. The network callback advances
 * index and passes the returned page through a short-lived thread to handler. handler replaces or
 * appends the rows in orders, which is the list the adapter shows. In the offline, empty and
 * failed cases the list is swapped for a message and an image.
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

public class MyOrderSureFragment  extends Fragment  implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	

	
	private AutoListView listView_order;
	private MyOrderAdapter adapter;
	private String userId;
	private Dialog mDialog;
	private String url;
	private TextView tradeshow;
	private ImageView imv_myorder_nodata;
	/**
	 * result holds the page the server returned last. orders is the list the adapter shows, and
	 * handler rebuilds it from the page carried in msg.obj.
	 */
	List<MyOrders.Order> result=new ArrayList<MyOrders.Order>();
	List<MyOrders.Order> orders=new ArrayList<MyOrders.Order>();
	/**
	 * This is the 1-based page number sent as PageIndex, and it names the next page to fetch. It
	 * is reset to 1 before a refresh and raised by one after each success that returns rows. For
	 * example, after pages 1 and 2 have loaded it is 3.
	 */
	private int index=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_myorder_sure,container,false);
		initView(view);
		System.out.println("MyOrderSureFragment-onCreateView");
		// This must run after initView, because it writes to the views and the list that initView
		// looked up.
		initData();
		return view;
	}

	private void initView(View view) {
		imv_myorder_nodata=(ImageView)view.findViewById(R.id.imv_myorder_nodata);
		tradeshow=(TextView)view.findViewById(R.id.tradeshow);
		listView_order=(AutoListView)view.findViewById(R.id.listView_order);
		// The adapter holds the orders list itself, so handler changes orders in place with clear
		// and addAll and then calls notifyDataSetChanged, rather than assigning a new list.
		adapter=new MyOrderAdapter(getActivity(),orders);
		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position-1<0) {
					return;
				}
				Intent intent=new Intent(getActivity(),MyOrderDetailActivity.class);
				// One is subtracted for the header row, so tapping position 3 opens orders.get(2).
				MyOrders.Order order=orders.get(position-1);
				intent.putExtra("OrderCode", order.Orderid);
				intent.putExtra("OrderStatus", order.OrderStatus);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initData() {
		// userId is sent as the userId body field in every later request.
		userId=MyAPP.getInstance().getUserId_2();
		url=Constant.GetOrderItemsPost;
		if (!MyAPP.isConnected(getActivity())) {
			tradeshow.setVisibility(View.VISIBLE);
			imv_myorder_nodata.setVisibility(View.VISIBLE);
			tradeshow.setText(R.string.net_exception_show);
			listView_order.setVisibility(View.GONE);
		}
		else{
			// The loading dialog is created only on this online path; the callbacks in getData
			// dismiss it.
			mDialog=DialogFactory.lodingDialog(getActivity(), 0);
			// The list stays INVISIBLE until a successful response with rows makes it VISIBLE.
			listView_order.setVisibility(View.INVISIBLE);
			loadData(0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MyOrderSureFragment-onCreate");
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
	 * what is 0 for a refresh and 1 for a load-more. Only a refresh rewinds index to page 1, so a
	 * load-more continues from where the last success left off.
	 */
	private void loadData(int what) {
		if (what==0) {
			index=1;
		}
		getData(what);

	}

	/**
	 * Runs on the looper of the thread that constructed the fragment. msg.what selects replace (0)
	 * or append (1), and setResultSize receives only this page's row count.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<MyOrders.Order> page = (List<MyOrders.Order>) msg.obj;
			switch (msg.what) {
			case 0:
				listView_order.onRefreshComplete();
				orders.clear();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				// Scrolls back to the top once a refresh has replaced the rows.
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
	/**
	 * 获取网络数据，what定义数据返回方式0下拉刷新 1上拉加载
	 * 
	 */
	public void getData(final int what) {
		// urls is only logged; the request below posts to url with the body fields instead.
		String urls=url+"&classStaus="+"-1"+"&orderStatus="+"-1"+"&teacherID="+userId+"&PageSize="+"10"+"&PageIndex="+index;
		Log.e("订单列表url：", urls);
		RequestParams params=new RequestParams();
		params.addBodyParameter("OperationType", "1");
		params.addBodyParameter("classStaus", "-1");
		params.addBodyParameter("orderStatus", "3");
		params.addBodyParameter("userId",userId);
		params.addBodyParameter("PageSize", "10");
		// PageSize is fixed at 10 and PageIndex is the current index, so the first load-more after
		// page 1 sends PageIndex 2.
		params.addBodyParameter("PageIndex", index+"");
		try {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.send(HttpRequest.HttpMethod.POST,url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							String json=responseInfo.result;
							System.out.println("teacher1---json = "+json);
							MyOrders action_entity=JSON.parseObject(json, MyOrders.class);
							// sign is lower-cased before the comparison, so "True" and "TRUE" both
							// count as success.
							if (action_entity.sign.toLowerCase().equals("true")) {
									result=action_entity.value;
									
									// The no-data message appears only when the first page is
									// empty. An empty later page takes the else branch and still
									// raises index.
									if (index==1&&result.size()==0) {
										tradeshow.setVisibility(View.VISIBLE);
										imv_myorder_nodata.setVisibility(View.VISIBLE);
										tradeshow.setText(R.string.myorder_nodata_sure);
										listView_order.setVisibility(View.GONE);
									} else {
										tradeshow.setVisibility(View.GONE);
										imv_myorder_nodata.setVisibility(View.GONE);
										listView_order.setVisibility(View.VISIBLE);
										// index is raised before the rows reach handler, so a
										// load-more started in the meantime already asks for the
										// following page.
										index=index+1;
										final List<MyOrders.Order> page = result;
										// The page is sent from a new thread after a 100 ms sleep,
										// and handler applies it on its own looper. If the sleep
										// is interrupted, no message is sent and the list stays in
										// its refreshing or loading state.
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												Message msg = handler.obtainMessage();
												msg.what = what;
												try {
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
								// Ends whichever pull state started this request, because handler
								// is not reached on this path.
								if (what==0) {
									listView_order.onRefreshComplete();
								} else {
									listView_order.onLoadComplete();
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							if (what==0) {
								listView_order.onRefreshComplete();
							} else {
								listView_order.onLoadComplete();
							}
							// Only a failure while index is 1 (the first load or any refresh)
							// hides the list. A failed load-more keeps the rows already shown.
							if (index==1) {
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
