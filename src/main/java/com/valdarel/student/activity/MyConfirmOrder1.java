/*
 * Shows an order confirmation screen for one course: it loads the course details by GET, lets the
 * user pick a visit mode and a lesson count, then posts the order and opens the payment screen.
 * onCreate builds the detail callback, binds the views, starts location and only then sends the
 * request, so every view exists before a callback writes to it. The per-lesson price, the count
 * and the total are shared fields. Any change to the mode or the count recomputes total = price ×
 * count and shows it rounded to two decimals. A location listener fills the address box, which
 * must be non-empty before an order can be posted.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.view.QuantityView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for the confirm button and for all three mode radio buttons; the quantity
 * widget has its own anonymous listener.
 */
public class MyConfirmOrder1 extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private MyAPP mApp = null;
	private int teacherId;
	private int PKID;
	private int CourseType;
	/**
	 * Sent as ClassType with the order; only onCheckedChanged changes it, and only to 3, 4 or 5.
	 */
	private int ClassType = 3;// 默认选中老帅上门
	/**
	 * Stays at 1 or more because the quantity listener ignores values below 1; it is sent as the
	 * order's Number.
	 */
	private int count = 1;// 默认购买课时数
	public double classmode1 = 0.0;// 老帅上门
	public double classmode2 = 0.0;// 学生上门
	public double classmode3 = 0.0;// 协商上门
	/**
	 * Per-lesson price of the selected mode; every total shown is this value times count.
	 */
	private double price = 0.0;// 课程单价
	private double totalprice = 0.0;// 总金额
	private double subTwoPrice = 0.0;// 保留两位小数

	private TextView confirmprice_TV;
	private TextView coursename_TV, courseprice_TV, totalprice_TV, tv_tv1,
			tv_tv3, classmodedes_TV, teachername_TV, teacherphone_TV;
	private RelativeLayout rl_course_shelf;
	private Button confirmorder_BT;
	private RadioButton bt_teacher, bt_student, bt_discuss;

	public CourseDetialsInfo.CourseDetials courseDetialsInfo = null;

	private RequestCallBackEx<CourseDetialsInfo> requestCourseDetialsInfo;
	public String imgUrl = "";

	private BitmapDisplayConfig mBitmapDisplayConfig;
	private HttpUtils mHttpUtils;
	private Dialog mDialog;
	private String coursename;

	private boolean map_first = true; // 首次定位
	private String mCurrentAddr;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	public MyLocationListener mMyLocationListener;
	private EditText mEdtRemarks, mEdtAddress;
	public String orderNo;
	/**
	 * Static, so the result of the latest order response is shared by every instance of this
	 * screen.
	 */
	public static boolean orderNoFlag = false;

	private TextView tv_nodata;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconfirmationorder1);
		mApp = (MyAPP) this.getApplication();

		// Created before initParam sends the request that uses it; the body is parsed into
		// CourseDetialsInfo before onSuccess runs.
		requestCourseDetialsInfo = new RequestCallBackEx<CourseDetialsInfo>(
				CourseDetialsInfo.class) {
			private List<CourseDetialsInfo.CourseDetials> courseDetialsInfoList;

			@Override
			public void onSuccess(CourseDetialsInfo obj) {
				courseDetialsInfoList = obj.value;
				// A null value list is treated the same as an empty one.
				if (courseDetialsInfoList == null) {
					courseDetialsInfoList = new ArrayList<CourseDetialsInfo.CourseDetials>();
				}
				if (courseDetialsInfoList.size() == 0) {
					// With no course returned, the no-data text and the shelf are shown and no
					// price is set.
					tv_nodata.setVisibility(View.VISIBLE);
					rl_course_shelf.setVisibility(View.VISIBLE);
				} else {
					rl_course_shelf.setVisibility(View.INVISIBLE);
					// Only the first returned course is used.
					courseDetialsInfo = courseDetialsInfoList.get(0);
					classmode1 = courseDetialsInfo.CourseNowPrice;
					classmode2 = 0.0;
					classmode3 = 0.0;
					
					teachername_TV.setText(courseDetialsInfo.UserName);
					teacherphone_TV.setText(courseDetialsInfo.Mobile);
					coursename = courseDetialsInfo.CourseTitle;
					coursename_TV.setText(coursename);
					// Price becomes the first positive mode price, checked in the order teacher,
					// student, discuss; a hidden mode's button can't be picked. Example:
					// classmode1 = 80.0 gives price 80.0 and keeps the default teacher-visit
					// choice. If no mode is positive, price keeps its earlier value, 0.0 on first
					// load.
					if (classmode1 <= 0) {
						bt_teacher.setVisibility(View.GONE);
						tv_tv1.setVisibility(View.GONE);
					} else {
						price = classmode1;
					}
					if (classmode2 <= 0) {
						bt_student.setVisibility(View.GONE);
						tv_tv3.setVisibility(View.GONE);
					} else {
						if (classmode1 <= 0) {
							price = classmode2;
							bt_student.setChecked(true);
						}
					}
					if (classmode3 <= 0) {
						bt_discuss.setVisibility(View.GONE);
						tv_tv3.setVisibility(View.GONE);
					} else {
						if (classmode1 <= 0 && classmode2 <= 0) {
							price = classmode3;
							bt_discuss.setChecked(true);
						}
					}
					// Count is 1 at this point, so the total equals the unit price until the
					// quantity changes.
					totalprice = price;
					double subTwoPrice = TextUtil.subTwo(price);
					courseprice_TV
							.setText(TextUtil.getDouble(subTwoPrice) + "元");
					totalprice_TV.setText(TextUtil.getDouble(subTwoPrice));
					confirmprice_TV.setText(TextUtil.getDouble(subTwoPrice)
							+ "");
				}
				// The dialog opened in initParam is closed on both success and failure.
				if (mDialog != null) {
					mDialog.dismiss();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failure is only logged; the no-data text stays hidden and the screen keeps its
				// layout defaults.
				Log.i("requestUserInfo", arg1);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		};

		// Views must be bound before initMyLocation and initParam, because both the location
		// listener and the detail callback write to them.
		initView();
		initMyLocation();
		initParam();
	}

	/**
	 * Runs once, so coming back from the payment screen keeps the lesson count and total. Missing
	 * extras arrive as -1 and are sent as is.
	 */
	private void initParam() {
		teacherId = getIntent().getIntExtra("teacherId", -1);
		PKID = getIntent().getIntExtra("PKID", -1);
		CourseType = getIntent().getIntExtra("CourseType", -1);
		mHttpUtils = new HttpUtils();
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = getResources().getDrawable(R.drawable.head);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
		// When offline, no request is sent and no dialog is opened, so the prices stay at 0.0.
		if (!MyAPP.isConnected(this)) {
			Toast.makeText(this, "亲，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is stored so the detail callback can close it.
			mDialog = DialogFactory.lodingDialog(this, 0);
			getNetWorkData(teacherId, PKID, CourseType);
		}
	}

	private void initView() {
		coursename_TV = (TextView) findViewById(R.id.coursename_TV);
		courseprice_TV = (TextView) findViewById(R.id.courseprice_TV);
		totalprice_TV = (TextView) findViewById(R.id.totalprice_TV);
		tv_tv1 = (TextView) findViewById(R.id.tv_tv1);
		tv_tv3 = (TextView) findViewById(R.id.tv_tv3);
		mEdtRemarks = (EditText) findViewById(R.id.edt_remarks);
		mEdtAddress = (EditText) findViewById(R.id.edt_address);
		bt_teacher = (RadioButton) findViewById(R.id.bt_teacher);
		bt_student = (RadioButton) findViewById(R.id.bt_student);
		bt_discuss = (RadioButton) findViewById(R.id.bt_discuss);
		rl_course_shelf = (RelativeLayout) this
				.findViewById(R.id.rl_course_shelf);
		tv_nodata = (TextView) this.findViewById(R.id.tv_nodata);
		classmodedes_TV = (TextView) findViewById(R.id.classmodedes_TV);
		teachername_TV = (TextView) findViewById(R.id.teachername_TV);
		teacherphone_TV = (TextView) findViewById(R.id.teacherphone_TV);
		confirmprice_TV = (TextView) findViewById(R.id.confirmprice_TV);
		confirmorder_BT = (Button) findViewById(R.id.confirmorder_BT);

		confirmorder_BT.setOnClickListener(this);
		bt_student.setOnCheckedChangeListener(this);
		bt_teacher.setOnCheckedChangeListener(this);
		bt_discuss.setOnCheckedChangeListener(this);
		QuantityView quantityViewCustom2 = (QuantityView) findViewById(R.id.quantityView_custom_2);
		quantityViewCustom2
				.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
					@Override
					public void onQuantityChanged(int newQuantity,
							boolean programmatically) {
						// Example: with price 12.5, moving to 3 gives total 37.5; a value of 0 or
						// below leaves count and total unchanged.
						if (newQuantity > 0) {
							count = newQuantity;
							totalprice = price * count;
							subTwoPrice = TextUtil.subTwo(totalprice);
							totalprice_TV.setText(TextUtil.getDouble(subTwoPrice));
							confirmprice_TV.setText(TextUtil.getDouble(subTwoPrice)+ "");
						} else {
							Toast.makeText(MyConfirmOrder1.this, "购买课时数不能小于1",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLimitReached() {
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that becomes checked is handled; calls with false are ignored, so each
		// switch recomputes the total once.
		if (isChecked) {
			// 3老师上门,4学生上门,5协商地址
			int type = buttonView.getId();
			switch (type) {
			case R.id.bt_teacher:
				ClassType = 3;
				classmodedes_TV.setText("老师上门");
				price = classmode1;
				// The unit price is shown as is, while the totals below first go through subTwo.
				courseprice_TV.setText(TextUtil.getDouble(classmode1) + "元");
				// Uses the current count, so switching modes keeps the chosen lesson count.
				// Example: count 3 and classmode1 40.0 give 120.0.
				totalprice = price * count;
				subTwoPrice = TextUtil.subTwo(totalprice);
				totalprice_TV.setText(TextUtil.getDouble(subTwoPrice));
				confirmprice_TV.setText(TextUtil.getDouble(subTwoPrice) + "");

				break;
			case R.id.bt_student:
				ClassType = 4;
				classmodedes_TV.setText("学生上门");
				courseprice_TV.setText(TextUtil.getDouble(classmode2) + "元");

				price = classmode2;
				totalprice = price * count;
				subTwoPrice = TextUtil.subTwo(totalprice);
				totalprice_TV.setText(TextUtil.getDouble(subTwoPrice));
				confirmprice_TV.setText(TextUtil.getDouble(subTwoPrice) + "");
				break;
			case R.id.bt_discuss:
				ClassType = 5;
				classmodedes_TV.setText("协商地址");
				courseprice_TV.setText(TextUtil.getDouble(classmode3) + "元");

				price = classmode3;
				totalprice = price * count;
				subTwoPrice = TextUtil.subTwo(totalprice);
				totalprice_TV.setText(TextUtil.getDouble(subTwoPrice));
				confirmprice_TV.setText(TextUtil.getDouble(subTwoPrice) + "");
				break;
			}
		}
	}

	/**
	 * 请求课程详情接口
	 * 
	 * @param teacherId
	 *            老师id int
	 * @param PKID
	 *            课程id int
	 * @param CourseType
	 *            课程类型 int
	 */
	public void getNetWorkData(int teacherId, int PKID, int CourseType) {
		// Hidden while loading; the callback shows it again only for an empty result.
		tv_nodata.setVisibility(View.INVISIBLE);
		// teacherId is appended straight after the base URL, followed by the pkid and CourseType
		// query parameters.
		String path = Constant.COURSEDETIALS_URL + teacherId + "&pkid=" + PKID
				+ "&CourseType=" + CourseType;
		Log.i("path", path);
		// Asynchronous; the result arrives in requestCourseDetialsInfo.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, path, requestCourseDetialsInfo);
	}

	/**
	 * 订单确认接口
	 * 
	 * @param userId
	 * @param Number
	 * @param PKID
	 * @param ClassType
	 *            3老师上门,4学生上门,5协商地址
	 */
	public void confirmOrder(String userId, String Number, int PKID,
			int ClassType) {
		String remark = mEdtRemarks.getText().toString().trim();
		String mClassAddress = mEdtAddress.getText().toString().trim();
		// With an empty address, the field shows an error and takes focus, and no request or
		// dialog is made.
		if (TextUtils.isEmpty(mClassAddress)) {
			mEdtAddress.setError("请输入上课地址！");
			mEdtAddress.requestFocus();
		} else {
			// Replaces any earlier dialog reference, so the callbacks below close this one.
			mDialog = DialogFactory.lodingDialog(this, 0);
			String confirmOrderUrl = Constant.ADDCLASSORDER_URL;
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("Number", Number);
			params.addBodyParameter("classID", PKID + "");
			params.addBodyParameter("ClassType", ClassType + "");
			params.addBodyParameter("remarks", remark);
			params.addBodyParameter("classaddress", mClassAddress);
			// The try covers only building and sending the request; exceptions thrown later inside
			// the callbacks are not caught here.
			try {
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, confirmOrderUrl, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Log.i("jsonString", "创建订单号=" + jsonString);
								Action_entity action_entity = JSON.parseObject(
										jsonString, Action_entity.class);
								// Lowercased before parseBoolean, so "True" or "TRUE" counts as
								// success, and any other text counts as failure.
								String sign = action_entity.getSign()
										.toLowerCase();
								String value=action_entity.getValue();
								orderNoFlag = Boolean.parseBoolean(sign);
								// On success, value is the order number passed on to payment;
								// otherwise the same value is shown as the error message.
								orderNo = action_entity.getValue();
								if (orderNoFlag) {
									// 跳转支付页面
									Intent intent = new Intent(MyConfirmOrder1.this,PayChooseActivity.class);
									Bundle bundle = new Bundle();
									PayNeedBean payNeedBean=new PayNeedBean();
									// The payment screen receives the two-decimal total, the
									// same value shown on this screen.
									payNeedBean.setGoodsPrice(TextUtil.subTwo(totalprice) + "");
									payNeedBean.setDescription(coursename);
									payNeedBean.setOrderNo(orderNo);
									bundle.putSerializable("payNeedBean",payNeedBean);
									// The order number and description are also put in the bundle
									// as separate extras, alongside the bean.
									bundle.putString("orderNo", orderNo);
									bundle.putString("description",coursename);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									Toast.makeText(getApplicationContext(), value,
											Toast.LENGTH_SHORT).show();
								}
								if (mDialog != null) {
									mDialog.dismiss();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(MyConfirmOrder1.this, "创建订单失败，请检查网络",
										Toast.LENGTH_SHORT).show();
								if (mDialog != null) {
									mDialog.dismiss();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 初始化百度定位
	private LocationClient mLocationClient;

	private void initMyLocation() {
		// The listener writes into mEdtAddress, so initView must already have run.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置定时定位的时间间隔。单位毫秒
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		// Fixes keep arriving about once per second until the listener stops the client.
		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			System.out.println("定位中location.getLatitude()"
					+ location.getLatitude() + "location.getLongitude()"
					+ location.getLongitude());
			if (location.getLatitude() != mCurrentLantitude) {
				mCurrentLantitude = location.getLatitude();
			}
			if (location.getLongitude() != mCurrentLongitude) {
				mCurrentLongitude = location.getLongitude();
			}
			if (location.getLatitude() != mCurrentLantitude) {
				location.getLongitude();
			}
			// 首次定位后继续一次，之后停止定位
			if (map_first) {
				// The first fix only clears the flag, and the second stops the client, so at most
				// two fixes fill the address.
				map_first = false;
			} else {
				mLocationClient.stop();
			}
			// Address order: the fix's address, then the app's saved address; if both are empty,
			// only a hint is set. Each fix overwrites whatever the user typed.
			mCurrentAddr = location.getAddrStr();
			System.out.println("mCurrentAddr" + mCurrentAddr + "?");
			if (TextUtils.isEmpty(mCurrentAddr)) {
				if (TextUtils.isEmpty(MyAPP.getInstance().getUseAddress())) {
					mEdtAddress.setHint("请输入上课地址");
				} else {
					mEdtAddress.setText(MyAPP.getInstance().getUseAddress());
				}
			} else {
				mEdtAddress.setText(mCurrentAddr);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmorder_BT:
			// The count is sent as text, together with the user id held by the application object.
			confirmOrder(mApp.getUserId_2(), count + "", PKID, ClassType);
			break;
		}
	}

	public void back(View v) {
		// Closes the screen without creating an order.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops location in case the second fix never arrived and the client is still running.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

}
