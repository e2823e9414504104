/*
 * Shows the orders of the user whose id MyAPP returns, in a paged pull-to-refresh list with four
 * status tabs: -1 for all, then 0, 2 and 3. Tapping a row opens the course detail screen. A tab
 * click or a refresh goes through loadData(0), which resets the page index to 1, re-requests the
 * three tab badge counts and calls getData. Reaching the end of the list calls loadData(1) for the
 * next page. getData posts to the order endpoint, drops replies that no longer match the current
 * orderstatus and index, and hands each accepted page to the handler, which replaces or appends
 * rows in orders. The fields index, orderstatus and progressShow are shared between the click
 * handlers and the network callbacks.
 */
package com.valdarel.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.MyOrderAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.MyOrders;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.AutoListView;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class MyOrder extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private AutoListView listView_order;
	/**
	 * result holds the most recently parsed page. orders is the list the adapter was built over;
	 * the handler changes it in place and then calls notifyDataSetChanged.
	 */
	List<MyOrders.Order> result = new ArrayList<MyOrders.Order>();
	List<MyOrders.Order> orders = new ArrayList<MyOrders.Order>();
	private HttpUtils mHttpUtils;
	private String userId;
	private String url;
	private MyOrderAdapter adapter;
	private BitmapUtils bitmapUtils;
	private ImageView imv_myorder_nodata;
	private TextView tv_money, tv_myorder_all, tv_myorder_nopay,
			tv_myorder_nopaypwd, tv_myorder_nocomment;
	private TextView tv_myorder_nopaypwd_number, tv_myorder_nocomment_number,
			tv_myorder_nopay_number;
	private LinearLayout lay_myorder_all, lay_myorder_nopay,
			lay_myorder_nopaypwd, lay_myorder_nocomment;
	private TextView tradeshow;
	private Button buy;
	private Button home;

	/**
	 * True while the dialog from showProgress is open. getData's callbacks dismiss pd only when
	 * this is set, and cancelling the dialog clears it.
	 */
	private boolean progressShow;
	private LoadingDialog pd;
	/**
	 * Next page number to request, counted from 1. loadData(0) resets it to 1, and each accepted
	 * non-empty reply raises it by one.
	 */
	private int index = 1;
	/**
	 * Sent as orderStatus by getData: -1 for the all tab, otherwise 0, 2 or 3, set by a tab click
	 * or by the launching intent.
	 */
	private int orderstatus = -1;// 当前加载状态

	private String url_nopay = Constant.GetOrderItems + "0" + "&userId="
			+ MyAPP.getApplication().getUserId_2() + "&PageIndex=1&PageSize=1";
	private String url_nopaypwd = Constant.GetOrderItems + "2" + "&userId="
			+ MyAPP.getApplication().getUserId_2() + "&PageIndex=1&PageSize=1";
	private String url_nocomment = Constant.GetOrderItems + "3" + "&userId="
			+ MyAPP.getApplication().getUserId_2() + "&PageIndex=1&PageSize=1";

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_myorder);
		userId = MyAPP.getApplication().getUserId_2();
		url = Constant.GetOrderItemsPost;
		mHttpUtils = new HttpUtils();
		initView();
	}

	private void initView() {
		tv_myorder_nopay_number = (TextView) findViewById(R.id.tv_myorder_nopay_number);
		tv_myorder_nopaypwd_number = (TextView) findViewById(R.id.tv_myorder_nopaypwd_number);
		tv_myorder_nocomment_number = (TextView) findViewById(R.id.tv_myorder_nocomment_number);
		tv_myorder_all = (TextView) findViewById(R.id.tv_myorder_all);
		tv_myorder_nopay = (TextView) findViewById(R.id.tv_myorder_nopay);
		tv_myorder_nopaypwd = (TextView) findViewById(R.id.tv_myorder_nopaypwd);
		tv_myorder_nocomment = (TextView) findViewById(R.id.tv_myorder_nocomment);
		lay_myorder_all = (LinearLayout) findViewById(R.id.lay_myorder_all);
		lay_myorder_nopay = (LinearLayout) findViewById(R.id.lay_myorder_nopay);
		lay_myorder_nopaypwd = (LinearLayout) findViewById(R.id.lay_myorder_nopaypwd);
		lay_myorder_nocomment = (LinearLayout) findViewById(R.id.lay_myorder_nocomment);
		lay_myorder_all.setOnClickListener(this);
		lay_myorder_nopay.setOnClickListener(this);
		lay_myorder_nopaypwd.setOnClickListener(this);
		lay_myorder_nocomment.setOnClickListener(this);
		home = (Button) findViewById(R.id.home);
		imv_myorder_nodata = (ImageView) findViewById(R.id.imv_myorder_nodata);
		buy = (Button) findViewById(R.id.buy);
		tradeshow = (TextView) findViewById(R.id.tradeshow);

		// A caller may preselect a tab with the "orderStatus" extra. When the extra is -1 or
		// absent, no tab is highlighted and all orders are requested.
		orderstatus = getIntent().getIntExtra("orderStatus", -1);
		if (orderstatus == 0) {
			setTextColor(tv_myorder_nopay);
		} else if (orderstatus == 2) {
			setTextColor(tv_myorder_nopaypwd);
		} else if (orderstatus == 3) {
			setTextColor(tv_myorder_nocomment);
		}

		listView_order = (AutoListView) findViewById(R.id.listView_order);
		// Offline, nothing is requested and the list is hidden behind the network message; the
		// badges keep their layout state.
		if (MyAPP.isConnected(MyOrder.this)) {
			loadData(0);
		} else {
			tradeshow.setVisibility(View.VISIBLE);
			imv_myorder_nodata.setVisibility(View.VISIBLE);
			tradeshow.setText("请检查网络");
			listView_order.setVisibility(View.GONE);
		}
		// orders is still empty here, and rows appear only once the handler fills it from a reply.
		adapter = new MyOrderAdapter(MyOrder.this, orders);
		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of orders, so position 1 opens orders.get(0).
				MyOrders.Order order = orders.get(position - 1);
				int teacherId = order.TeacherID;
				int PKID = order.PKID;
				int CourseType = order.CourseType;
				Intent intent = new Intent(MyOrder.this,
						CourseDetialActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("teacherId", teacherId);
				bundle.putInt("PKID", PKID);
				bundle.putInt("CourseType", CourseType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	/**
	 * Opens a new loading dialog on every call and sets progressShow. A touch outside does not
	 * close the dialog, but cancelling it clears the flag, so the callbacks then skip dismissing
	 * it.
	 */
	public void showProgress() {

		progressShow = true;
		pd = new LoadingDialog(this, "正在拼命加载订单信息...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.show();
	}

	/**
	 * what 0 starts again from page 1 and also refreshes the badge counts; what 1 requests the
	 * page that index holds now. what is passed through to getData and arrives at the handler as
	 * msg.what.
	 */
	private void loadData(final int what) {
		if (what == 0) {
			index = 1;
			getNum();
		}
		getData(what);
	}

	/**
	 * Sends three independent count requests whose replies may arrive in any order. Each one
	 * updates only its own badge.
	 */
	private void getNum() {
		getpayNum();
		getpayWpdNum();
		getcommentNum();
	}

	/**
	 * Asks for a one-row page of status-2 orders only to read TotalCount from the reply. A failed
	 * request leaves the badge as it was.
	 */
	private void getpayWpdNum() {
		RequestParams params = new RequestParams();// 添加请求参数
		params.addBodyParameter("OperationType", "1");
		params.addBodyParameter("classStaus", "-1");
		params.addBodyParameter("orderStatus", "2");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("PageSize", "1");
		params.addBodyParameter("PageIndex", "1");
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String totalCount = action_entity.getTotalCount();
							// A count of "0" hides the badge. Any other value shows it
							// with the number.
							if (!totalCount.equals("0")) {
								tv_myorder_nopaypwd_number
										.setVisibility(View.VISIBLE);
								tv_myorder_nopaypwd_number.setText(totalCount);
							} else {
								tv_myorder_nopaypwd_number.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as getpayWpdNum but with orderStatus 0, driving the tv_myorder_nopay_number
	 * badge.
	 */
	private void getpayNum() {
		RequestParams params = new RequestParams();// 添加请求参数
		params.addBodyParameter("OperationType", "1");
		params.addBodyParameter("classStaus", "-1");
		params.addBodyParameter("orderStatus", "0");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("PageSize", "1");
		params.addBodyParameter("PageIndex", "1");
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String totalCount = action_entity.getTotalCount();
							if (!totalCount.equals("0")) {
								tv_myorder_nopay_number
										.setVisibility(View.VISIBLE);
								tv_myorder_nopay_number.setText(totalCount);
							} else {
								tv_myorder_nopay_number.setVisibility(View.GONE);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request with orderStatus 3, driving the tv_myorder_nocomment_number badge. Here
	 * building the params is also inside the try.
	 */
	private void getcommentNum() {
		try {
			RequestParams params = new RequestParams();// 添加请求参数
			params.addBodyParameter("OperationType", "1");
			params.addBodyParameter("classStaus", "-1");
			params.addBodyParameter("orderStatus", "3");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("PageSize", "1");
			params.addBodyParameter("PageIndex", "1");
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String totalCount = action_entity.getTotalCount();
							if (!totalCount.equals("0")) {
								tv_myorder_nocomment_number
										.setVisibility(View.VISIBLE);
								tv_myorder_nocomment_number.setText(totalCount);
							} else {
								tv_myorder_nocomment_number.setVisibility(View.GONE);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created on the activity's thread, so handleMessage runs there even though getData sends the
	 * message from a worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<MyOrders.Order> page = (List<MyOrders.Order>) msg.obj;
			switch (msg.what) {
			// Refresh replaces every row with the page and scrolls to the top; for example, with
			// 10 rows shown and a 4-row reply, 4 rows remain.
			case 0:
				listView_order.onRefreshComplete();
				orders.clear();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				listView_order.setSelection(0);
				break;
			// A later page is appended after the rows already shown. An empty page adds nothing
			// but still ends the loading state.
			case 1:
				listView_order.onLoadComplete();
				orders.addAll(page);
				listView_order.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	/**
	 * 改变当前textview颜色
	 * 
	 * @param chooseText
	 */
	public void setTextColor(TextView chooseText) {
		// All four labels are reset to gray at 15 sp before chooseText is marked yellow at 19 sp.
		// The reset must come first because chooseText is one of the four.
		tv_myorder_all.setTextColor(getResources().getColor(R.color.gray_tile));
		tv_myorder_nopay.setTextColor(getResources()
				.getColor(R.color.gray_tile));
		tv_myorder_nopaypwd.setTextColor(getResources().getColor(
				R.color.gray_tile));
		tv_myorder_nocomment.setTextColor(getResources().getColor(
				R.color.gray_tile));
		chooseText
				.setTextColor(getResources().getColor(R.color.yellow_money));

		tv_myorder_all.setTextSize(15);
		tv_myorder_nopay.setTextSize(15);
		tv_myorder_nopaypwd.setTextSize(15);
		tv_myorder_nocomment.setTextSize(15);
		chooseText.setTextSize(19);
	}

	@Override
	public void onClick(View v) {
		// Each tab sets orderstatus before loadData(0) so that getData sends the new status.
		// Offline, only the highlight and orderstatus change, and the list keeps the rows already
		// shown.
		switch (v.getId()) {
		case R.id.lay_myorder_all:
			orderstatus = -1;
			setTextColor(tv_myorder_all);
			if (MyAPP.isConnected(MyOrder.this)) {
				showProgress();
				loadData(0);
			}
			break;
		case R.id.lay_myorder_nopay:
			setTextColor(tv_myorder_nopay);
			orderstatus = 0;
			if (MyAPP.isConnected(MyOrder.this)) {
				showProgress();
				loadData(0);
			}
			break;
		case R.id.lay_myorder_nopaypwd:
			orderstatus = 2;
			if (MyAPP.isConnected(MyOrder.this)) {
				showProgress();
				loadData(0);
			}
			setTextColor(tv_myorder_nopaypwd);
			break;
		case R.id.lay_myorder_nocomment:
			setTextColor(tv_myorder_nocomment);
			orderstatus = 3;
			if (MyAPP.isConnected(MyOrder.this)) {
				showProgress();
				loadData(0);
			}
			break;

		}
	}

	public void getData(final int what) {

		// Requests a page of 10 rows at PageIndex index for the current orderstatus.
		RequestParams params = new RequestParams();// 添加请求参数
		params.addBodyParameter("OperationType", "1");
		params.addBodyParameter("classStaus", "-1");
		params.addBodyParameter("orderStatus", orderstatus + "");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", index + "");
		try {
			// Captured at send time so that onSuccess can recognise a reply for an earlier tab or
			// page. For example, a page-1 reply for -1 that arrives after a switch to tab 2 finds
			// orderstatus 2 and is dropped.
			final int requestStatus = orderstatus, requestIndex = index;
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (requestStatus != orderstatus || requestIndex != index) {
								return;
							}

							String json = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									json, Action_entity.class);
							// Sign is compared to "true" ignoring case. Any other value shows the
							// error text and ends the refresh or load state without touching the
							// rows.
							if (action_entity.getSign().toLowerCase()
									.equals("true")) {
								// The handler reads the page passed in msg.obj, so a later
								// reply cannot change what it shows.
								result = JsonUtils.getList(json,
										MyOrders.Order.class);
								final List<MyOrders.Order> page = result;
								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}
								// An empty first page shows the no-orders message and hides the
								// list. No handler message is sent, so orders keeps its previous
								// rows behind the message.
								if (index == 1 && result.size() == 0) {
									tradeshow.setVisibility(View.VISIBLE);
									imv_myorder_nodata
											.setVisibility(View.VISIBLE);
									tradeshow.setText("没有相关订单");
									listView_order.setVisibility(View.GONE);
								} else {
									tradeshow.setVisibility(View.GONE);
									imv_myorder_nodata
											.setVisibility(View.GONE);
									listView_order.setVisibility(View.VISIBLE);
									// index rises here, before the rows reach the list, so a
									// second reply for the same page fails the requestIndex check.
									// For example, once page 1 is accepted index becomes 2, and
									// the next onLoad sends PageIndex 2.
									index++;

									// The worker thread waits 100 ms and then passes the page
									// through the handler, so the list is changed on the handler's
									// thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = handler
													.obtainMessage();
											msg.what = what;
											try {
												Thread.sleep(100);
												msg.obj = page;
												// An empty later page still posts, so loading ends and
												// the list keeps its current rows.
												if (what == 1 || page.size() != 0) {
													handler.sendMessage(msg);
												}
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}
							} else {
								tradeshow.setVisibility(View.VISIBLE);
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								tradeshow
										.setText("哎呦，请求异常，学富君正在踢程序员PP");
								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}
								if (what == 0) {
									listView_order.onRefreshComplete();
								} else {
									listView_order.onLoadComplete();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Failures skip the stale-reply check. The error text replaces the
							// list only while index is still 1; a failed later page keeps the rows
							// shown.
							if (index == 1) {
								tradeshow.setVisibility(View.VISIBLE);
								tradeshow.setText("请求出错，请检查网络等");
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								listView_order.setVisibility(View.GONE);

							}
							if (progressShow) {
								pd.dismiss();
								progressShow = false;
							}
							if (what == 0) {
								listView_order.onRefreshComplete();
							} else {
								listView_order.onLoadComplete();
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回到主界面fragment4
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Opens MainActivity with the fragmentId extra 4 and finishes this activity.
		Intent intent = new Intent(MyOrder.this, MainActivity.class);
		intent.putExtra("fragmentId", 4);
		startActivity(intent);
		finish();
	}


	// 监听Back按钮的点击动作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as back(). Every key, back included, is still passed on to
		// super.onKeyDown, and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragmentId", 4);
			startActivity(intent);
			finish();
		}
		System.out.println("KEYCODE_BACK退出操作");
		return super.onKeyDown(keyCode, event);
	}
}
