/*
 * Shows one course order fetched from the server and lets the student act on it. onCreate reads
 * the order code from the launching intent and the user id from the application, builds the HTTP
 * and bitmap helpers, then binds views and click handlers before sending the detail request.
 * requestOrderInfo fills the screen and stores teacherId, PKID, CourseType, OrderCode, price and
 * orderStatus, which the click handlers, showCourse, drawBack and back read later. drawBack either
 * cancels an unpaid order, with closeOrderInfo updating the button and status text, or opens the
 * refund screen.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.OrderDetails;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.RequestCallBackEx;

public class OrderDetail extends BaseActivity {
	private String TAG = this.getClass().getSimpleName();
	private Button bt_order_drawback;
	private ImageView imv_myorder_header;
	private TextView tv_comment_TeacherName, tv_course_title,
			tv_course_HoursPrice, tv_course_Hours, tv_course_money;
	private TextView tv_course_status, tv_order_paymoney, iv_course_CourseType,
			tv_course_ClassStaus;
	private TextView tv_course_order_time, tv_course_Orderid, tv_order_status,
			tv_kefu_phone, tv_buy_againt;
	private TextView tv_course_addr, tv_course_time; // 上课时间、地点
	private RelativeLayout lay_course_time, lay_course_addr;
	private LinearLayout lay_order_teacher;
	private HttpUtils mHttpUtils;
	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	/**
	 * orderCode comes from the launching intent and is sent in both the detail and the cancel
	 * request; OrderCode below is the server's Orderid and is what the refund screen receives.
	 */
	private String orderCode, userId;
	
	/**
	 * Holds 0 until the detail reply arrives, so back passes 0 if pressed before then.
	 */
	private int orderStatus;
	private String OrderCode;
	private double price;
	private String url;
	/**
	 * All three stay 0 until onSuccess runs. The buy-again handler checks CourseType and does
	 * nothing while it is 0, but showCourse and the teacher row pass the zeros on as they are.
	 */
	private int teacherId, PKID, CourseType;
	public OrderDetails.OrderInfo orderInfo;
	public OrderDetails.OrderTeacher orderTeacher;
	public OrderDetails.AppointInfo orderCourse;

	/**
	 * Decodes the detail reply into OrderDetails and copies the first entry of each list into the
	 * screen and the fields above.
	 */
	private RequestCallBackEx<OrderDetails> requestOrderInfo = new RequestCallBackEx<OrderDetails>(
			OrderDetails.class) {

		@Override
		public void onSuccess(OrderDetails obj) {
			// orderInfo and userInfo are read outside the try, so each must hold at least one entry;
			// only the appointInfo handling is guarded.
			orderInfo = obj.orderInfo.get(0);
			
			try {
				// appointInfo may be empty. The time and address rows then stay as the layout leaves
				// them, and the address row also stays so when ClassAddress is empty.
				if (obj.appointInfo.size() > 0) {
					orderCourse = obj.appointInfo.get(0);
					lay_course_time.setVisibility(View.VISIBLE);
					// BeginHours is shown as a whole hour: for example, BeginHours 14 is displayed
					// as "14:00" after the date and two spaces.
					tv_course_time.setText("上课时间："+orderCourse.ClassDate+"  "+orderCourse.BeginHours+":00");
					if(!TextUtils.isEmpty(orderCourse.ClassAddress)){
						lay_course_addr.setVisibility(View.VISIBLE);
						tv_course_addr.setText(orderCourse.ClassAddress);
					}
					
				}
			} catch (Exception e) {
				// Only the appointment block is caught here; after printing, the rest of onSuccess
				// still fills the teacher and order rows.
				System.out.println("数据异常："+e);
			}
			orderTeacher = obj.userInfo.get(0);
			teacherId = orderInfo.TeacherID;
			PKID = orderInfo.PKID;
			CourseType = orderInfo.CourseType;
			OrderCode = orderInfo.Orderid;
			// The order total shown in the total and pay rows below, kept so drawBack can pass it
			// to the refund screen.
			price = orderInfo.OrderCount;
			tv_comment_TeacherName.setText(orderTeacher.UserName);
			if (TextUtils.isEmpty(orderTeacher.PhoneLink)) {
				imv_myorder_header.setImageResource(R.drawable.head);
			} else {
				// PhoneLink is a relative path joined to Constant.IMG_URL. The config shows the
				// default head while loading and on failure.
				mBitmapUtils.display(imv_myorder_header,
						Constant.IMG_URL + orderTeacher.PhoneLink,
						mBitmapDisplayConfig);
			}
			tv_course_title.setText("课程名称：" + orderInfo.CourseTitle);
			tv_course_HoursPrice.setText("课程单价：¥" + orderInfo.HoursPrice + "元/小时");
			tv_course_Hours.setText("订单课时：" + orderInfo.OrderHours+"小时");
			tv_course_money.setText("订单总额：¥" + orderInfo.OrderCount);
			tv_order_paymoney.setText("¥" + orderInfo.OrderCount);
			// A ClassStaus other than 0 or 1 leaves the status text as the layout set it.
			if (orderInfo.ClassStaus == 0) {
				tv_course_status.setText("未完成");
			} else if (orderInfo.ClassStaus == 1) {
				tv_course_status.setText("已完成");
			}
			tv_course_order_time.setText("下单时间：" + orderInfo.AddTime);
			tv_course_Orderid.setText("订单编号：" + orderInfo.Orderid);
			// Only 2 is labelled as a class course; every other value is shown as one-to-one,
			// while buy-again opens a screen only for 1 or 2.
			if (orderInfo.CourseType == 2) {
				iv_course_CourseType.setText("课程类型：班课");
			} else {
				iv_course_CourseType.setText("课程类型：1对1");
			}
			// A ClassType outside 1 to 5 leaves this row's text unchanged.
			if (orderInfo.ClassType == 1) {
				tv_course_ClassStaus.setText("授课方式：线下授课");
			} else if (orderInfo.ClassType == 2) {
				tv_course_ClassStaus.setText("授课方式：在线授课");
			} else if (orderInfo.ClassType == 3) {
				tv_course_ClassStaus.setText("授课方式：老师上门");
			} else if (orderInfo.ClassType == 4) {
				tv_course_ClassStaus.setText("授课方式：学生上门 ");
			} else if (orderInfo.ClassType == 5) {
				tv_course_ClassStaus.setText("授课方式：协商地点");
			}
			orderStatus = orderInfo.OrderStatus;
			// Status 0 relabels the button as cancel, which drawBack routes to cancelOrder.
			// Statuses 1 and 2 keep the button with its layout text, so drawBack opens the refund
			// screen. Statuses 3 to 10 hide it, and values outside 0 to 10 change neither view.
			if (orderStatus == 0) {
				tv_order_status.setText("未付款");
				bt_order_drawback.setText("取消订单");
			} else if (orderStatus == 1) {
				tv_order_status.setText("已付款,未预约");

			} else if (orderStatus == 2) {
				tv_order_status.setText("已付款,已预约");
			} else if (orderStatus == 3) {
				bt_order_drawback.setVisibility(View.GONE);
				tv_order_status.setText("已完成,未评价");
			} else if (orderStatus == 4) {
				tv_order_status.setText("已完成,学生已评价 ");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 5) {
				tv_order_status.setText("已完成,老师已评价");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 6) {
				tv_order_status.setText("已完成,已评价");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 7) {
				tv_order_status.setText("订单已取消");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 8) {
				tv_order_status.setText("退款中,等待老师确认");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 9) {
				tv_order_status.setText("退款中,等待学生确认");
				bt_order_drawback.setVisibility(View.GONE);
			} else if (orderStatus == 10) {
				tv_order_status.setText("退款已完成");
				bt_order_drawback.setVisibility(View.GONE);
			}
		}

		// On failure the fields keep their defaults, so orderInfo stays null and drawBack does
		// nothing.
		@Override
		public void onFailure(HttpException exception, String message) {
			Toast.makeText(OrderDetail.this, "数据请求失败", Toast.LENGTH_SHORT)
					.show();
			LogUtils.e(TAG, "订单详情出错" + exception + "----" + message);

		}

	};
	private RequestCallBackEx<Action_entity> closeOrderInfo = new RequestCallBackEx<Action_entity>(
			Action_entity.class) {

		@Override
		public void onSuccess(Action_entity obj) {
			// The sign is compared case-insensitively with "true". On success the screen shows the
			// same text as status 7, but the orderStatus field keeps 0, so back still passes 0.
			if (obj.getSign().toLowerCase().equals("true")) {
				Toast.makeText(OrderDetail.this, "取消成功", Toast.LENGTH_SHORT)
						.show();
				bt_order_drawback.setVisibility(View.GONE);
				tv_order_status.setText("订单已取消");
			}else{
				Toast.makeText(OrderDetail.this, "取消失败", Toast.LENGTH_SHORT)
				.show();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			Toast.makeText(OrderDetail.this, "操作失败", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("订单详情onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		
		orderCode = getIntent().getStringExtra("OrderCode");
		userId = MyAPP.getApplication().getUserId_2();

		mHttpUtils = new HttpUtils();
		mBitmapUtils = new BitmapUtils(this);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable icon = getResources().getDrawable(R.drawable.head) ;
		mBitmapDisplayConfig.setLoadingDrawable(icon);
		mBitmapDisplayConfig.setLoadFailedDrawable(icon);

		// Views are bound before the request is sent, because the callbacks write straight into
		// the view fields.
		initView();
		initData();
	}

	private void initView() {
		bt_order_drawback = (Button) findViewById(R.id.bt_order_drawback);
		imv_myorder_header = (ImageView) findViewById(R.id.imv_myorder_header);
		tv_comment_TeacherName = (TextView) findViewById(R.id.tv_comment_TeacherName);
		tv_course_title = (TextView) findViewById(R.id.tv_course_title);
		tv_course_HoursPrice = (TextView) findViewById(R.id.tv_course_HoursPrice);
		tv_course_Hours = (TextView) findViewById(R.id.tv_course_Hours);
		tv_course_money = (TextView) findViewById(R.id.tv_course_money);
		tv_course_status = (TextView) findViewById(R.id.tv_course_status);
		tv_order_paymoney = (TextView) findViewById(R.id.tv_order_paymoney);
		iv_course_CourseType = (TextView) findViewById(R.id.iv_course_CourseType);
		tv_course_ClassStaus = (TextView) findViewById(R.id.tv_course_ClassStaus);
		tv_course_order_time = (TextView) findViewById(R.id.tv_course_order_time);
		tv_course_Orderid = (TextView) findViewById(R.id.tv_course_Orderid);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
		tv_course_addr = (TextView) findViewById(R.id.tv_course_addr);
		tv_course_time = (TextView) findViewById(R.id.tv_course_timeshow);
		lay_course_time = (RelativeLayout) findViewById(R.id.lay_course_time);
		lay_course_addr = (RelativeLayout) findViewById(R.id.lay_course_addr);
		tv_kefu_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever text the view currently shows. ACTION_DIAL only opens the dialer
				// with the number filled in, so no call is placed without the user.
				String number = tv_kefu_phone
						.getText().toString();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				startActivity(intent);
			}
		});
		tv_buy_againt = (TextView) findViewById(R.id.tv_buy_againt);
		tv_buy_againt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Course type 1 opens MyConfirmOrder1 and type 2 opens MyConfirmOrder2, each given
				// the teacher, PKID and type.
				if(CourseType == 1){
					intent = new Intent(OrderDetail.this,MyConfirmOrder1.class);
				}else if(CourseType == 2){
					intent = new Intent(OrderDetail.this,MyConfirmOrder2.class);
				}
				// course type not known yet (order not loaded)
				if (intent == null) {
					return;
				}
				intent.putExtra("teacherId", teacherId);
				intent.putExtra("PKID", PKID);
				intent.putExtra("CourseType", CourseType);
				startActivity(intent);
			}
		});

		lay_order_teacher = (LinearLayout) findViewById(R.id.lay_order_teacher);
		lay_order_teacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetail.this,
						TeacherHomePageActivity.class);
				intent.putExtra("teacherId", teacherId);
				startActivity(intent);
				// This screen closes after opening the teacher page, unlike showCourse and
				// buy-again, which leave it on the back stack.
				OrderDetail.this.finish();
			}
		});
	}

	private void initData() {
		// The request is a POST with userId, OperationType "0" and the intent's OrderCode as body
		// parameters; the log line below prints them in query-string form only for reading.
		url = Constant.GetOrderItemInfo;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("OperationType", "0");
		params.addBodyParameter("OrderCode", orderCode);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestOrderInfo);
		System.out.println("订单详情OrderDetails----url"+Constant.GetOrderItemInfo+"&userId=" + userId
				+ "&OrderCode=" + orderCode + "&OperationType=0");
	}

	/**
	 * method name: showCourse
	 * 
	 * @param view
	 *            ,查看课程详情
	 */
	public void showCourse(View view) {
		// Passes the same three values as buy-again, wrapped in a Bundle; before the detail reply
		// they are all 0.
		Intent intent = new Intent(this, CourseDetialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("teacherId", teacherId);
		bundle.putInt("PKID", PKID);
		bundle.putInt("CourseType", CourseType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * method name: drawBack
	 * 
	 * @param view
	 *            ,退款
	 */
	public void drawBack(View view) {
		// order status not known yet (order not loaded)
		if (orderInfo == null) {
			return;
		}
		// Status 0 cancels in place with no new screen. Any other status opens the refund screen
		// with the server's order code and the order total.
		if (orderStatus == 0) {
			cancelOrder();
		} else {
			Intent intent = new Intent(this, OrderBackMoney.class);
			intent.putExtra("OrderCode", OrderCode);
			intent.putExtra("price", price);
			startActivity(intent);
		}
	}

	public void back(View view) {
		// Opens the order list with the current status rather than only finishing, so that list
		// receives orderStatus, 0 if the detail never loaded.
		Intent intent = new Intent(this, MyOrder.class);
		intent.putExtra("orderStatus", orderStatus);
		startActivity(intent);
		finish();
	}

	/**
	 * method name: cancelOrder 取消订单
	 */
	private void cancelOrder() {
		// userId is appended to Constant.CloseOrder with no separator, and OrderCode follows as a
		// query parameter taken from the intent. The GET reply is handled by closeOrderInfo.
		String url = Constant.CloseOrder + userId + "&OrderCode=" + orderCode;
		LogUtils.e(TAG, "订单详情OrderDetails" + url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, closeOrderInfo);
	}
	
}
