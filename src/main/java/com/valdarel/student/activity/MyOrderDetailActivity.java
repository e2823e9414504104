/*
 * Shows one order's details to a student and turns its status into the actions they can take next.
 * initData sends the order code as a POST, and requestOrderInfo hands each list in the parsed
 * OrderDetails to a process method that fills one section of the screen. processOrderInfo stores
 * the order, teacher id, status and money in fields, then uses the status to pick which buttons
 * show and what they do. Paying, confirming a class, cancelling, refunds and calls then run as
 * server requests, confirm dialogs or other screens. Once any of these leaves the order changed,
 * the haschange flag makes back navigation open MyOrderActivity instead of just finishing.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.CommonCustomDialog;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CallTeacher;
import com.valdarel.student.entity.OrderDetails;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.utils.TextUtil;

import java.util.List;

public class MyOrderDetailActivity extends BaseActivity {
	/**
	 * Copied from the order in processOrderInfo. In statuses 4 and 6, 0 shows the edit-comment
	 * button and 1 hides it along with its layout.
	 */
	private int mIfupdatestu;
	private TextView  tv_cancelmoney;
	private String TAG = getClass().getSimpleName();
	private Bundle mBundle;
	private TextView tv_phone, tv_comment_TeacherName, tv_course_title,
			tv_course_HoursPrice, tv_course_Hours, tv_course_order_address,
			tv_course_order_description, tv_order_paymoney, tv_course_order_time,
			tv_course_Orderid, tv_order_status;
	private LinearLayout layout_order_status, lay_order_appoint, layout_comment,
			layout_student_to_teacher, layout_teacher_to_student,lay_order_teacher;
	private ImageView iv_course, imv_myorder_header;
	private LinearLayout lay_order_appoint_add, lay_backshow;
	private Button bt_order_drawback;
	private Button btn_order_status;
	private TextView tv_cancel_cause, tv_cancel_des;
	private RelativeLayout lay_cancel_miss;
	private ImageView lay_line_miss;
	private TextView tv_student_to_teacher_time;
	private TextView tv_student_to_teacher_comment;
	private TextView tv_teacher_to_student_time;
	private TextView tv_teacher_to_student_comment;
	private TextView tv_teacher_to_student_level;
	private TextView tv_student_to_teacher_level;
	private TextView tv_buy_againt;

	private HttpUtils mHttpUtils;
	/**
	 * Status code from the server, 0 to 10, set in processOrderInfo. Until the response arrives it
	 * keeps its default of 0. It decides which buttons show, whether the phone dialog targets the
	 * teacher, whether drawBack cancels or asks for a refund, and whether part of the refund panel
	 * is hidden.
	 */
	private int mOrderStatus;
	private Dialog mDialog;
	private Dialog dialog;
	/**
	 * Starts at 0 and takes the order's TeacherID. The value 6359 switches buying again, paying,
	 * the hours and price text, and the teacher-row tap to separate paths.
	 */
	private int teacherId = 0;
	private int PKID;
	private OrderDetails.OrderInfo orderInfo;
	private OrderDetails.OrderTeacher mTeacherInfo;
	private CommonCustomDialog suredialog = null;
	/**
	 * Set to true once the user leaves to buy again or request a refund, once cancel-order gets a
	 * server reply, or once a refund confirmation succeeds. back and onKeyDown then open
	 * MyOrderActivity before finishing.
	 */
	private boolean haschange;
	/**
	 * Read from the "OrderCode" intent extra. It is used for the detail fetch, the cancel request,
	 * the refund confirmation and the refund screens.
	 */
	private String orderCode;

	private String userId;
	private String url;
	/**
	 * Copied from the order in processOrderInfo. drawBack and UpdateCancel forward both this value
	 * and price to MyOrderCancelMoney.
	 */
	private double BriberyMoney;
	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Order matters: initParam creates mHttpUtils and mBundle before initData sends with them,
		// and initView binds every view before the response callbacks fill them.
		initParam();
		initView();
		initData();
	}

	private void initParam() {
		mBundle = new Bundle();
		mHttpUtils = new HttpUtils();
		haschange = false;
	}

	private void initView() {
		lay_order_appoint = (LinearLayout) findViewById(R.id.lay_order_appoint);
		// Hidden until processAppointInfo finds at least one appointment.
		lay_order_appoint.setVisibility(View.GONE);

		lay_order_appoint_add = (LinearLayout) findViewById(R.id.lay_order_appoint_add);
		bt_order_drawback = (Button) findViewById(R.id.bt_order_drawback);
		imv_myorder_header = (ImageView) findViewById(R.id.imv_myorder_header);
		iv_course = (ImageView) findViewById(R.id.iv_course);
		tv_comment_TeacherName = (TextView) findViewById(R.id.tv_comment_TeacherName);		
		tv_course_title = (TextView) findViewById(R.id.tv_course_title);
		tv_course_HoursPrice = (TextView) findViewById(R.id.tv_course_HoursPrice);
		tv_course_Hours = (TextView) findViewById(R.id.tv_course_Hours);
		tv_course_order_address = (TextView) findViewById(R.id.tv_course_order_address);
		tv_course_order_description = (TextView) findViewById(R.id.tv_course_order_description);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the dialog text: status 1 with a formatted hourly price other than "1"
				// names the teacher, and anything else names customer service.
				// RightBtnClickListener repeats this exact test to choose teacherPhone or
				// kefuphone, so the two conditions must be changed together.
				if (mOrderStatus == 1
						&& !TextUtil.getDouble(orderInfo.HoursPrice).equals("1")) {
					showDialog(orderInfo, Constant.ConfirmOrder,
							"确认是否使用免费电话联系老师<(￣︶￣)/ ",
							1);
				} else {
					showDialog(orderInfo, Constant.ConfirmOrder,
							"确认是否使用免费电话联系客服<(￣︶￣)/ ",
							1);
				}
			}
		});
		tv_order_paymoney = (TextView) findViewById(R.id.tv_order_paymoney);

		tv_course_order_time = (TextView) findViewById(R.id.tv_course_order_time);
		tv_course_Orderid = (TextView) findViewById(R.id.tv_course_Orderid);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		lay_backshow = (LinearLayout) findViewById(R.id.lay_backshow);
		// Refund details stay hidden until processCancelInfo gets a cancel entry.
		lay_backshow.setVisibility(View.GONE);		
		tv_buy_againt= (TextView) findViewById(R.id.tv_buy_againt);
		
		lay_order_teacher = (LinearLayout) findViewById(R.id.lay_order_teacher);
		lay_order_teacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For teacherId 6359 a tap does nothing. Otherwise it opens the teacher's home
				// page and finishes this screen.
				if(teacherId!=6359){
					Intent intent = new Intent(MyOrderDetailActivity.this,
							TeacherHomePageActivity.class);
					intent.putExtra("teacherId", teacherId);
					startActivity(intent);
					finish();
				}
			}
		});

		tv_cancelmoney = (TextView) findViewById(R.id.tv_cancelmoney);
		tv_cancel_cause = (TextView) findViewById(R.id.tv_cancel_cause);
		tv_cancel_des = (TextView) findViewById(R.id.tv_cancel_des);
		layout_order_status = (LinearLayout) findViewById(R.id.layout_order_status);
		btn_order_status = (Button) findViewById(R.id.btn_order_status);

		// Both action buttons start hidden, and processOrderInfo shows only the ones the current
		// status needs.
		bt_order_drawback.setVisibility(View.GONE);

		btn_order_status.setVisibility(View.GONE);
		lay_cancel_miss = (RelativeLayout) findViewById(R.id.lay_cancel_miss);
		lay_line_miss = (ImageView) findViewById(R.id.lay_line_miss);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		// Hidden until processCommentInfo receives at least one comment.
		layout_comment.setVisibility(View.GONE);

		layout_student_to_teacher = (LinearLayout) findViewById(R.id.layout_student_to_teacher);
		layout_teacher_to_student = (LinearLayout) findViewById(R.id.layout_teacher_to_student);
		tv_student_to_teacher_comment = (TextView) findViewById(R.id.tv_student_to_teacher_comment);
		tv_student_to_teacher_time = (TextView) findViewById(R.id.tv_student_to_teacher_time);
		tv_teacher_to_student_comment = (TextView) findViewById(R.id.tv_teacher_to_student_comment);
		tv_teacher_to_student_time = (TextView) findViewById(R.id.tv_teacher_to_student_time);
		tv_teacher_to_student_level = (TextView) findViewById(R.id.tv_teacher_to_student_level);
		tv_student_to_teacher_level = (TextView) findViewById(R.id.tv_student_to_teacher_level);
	}

	/**
	 * 立即购买功能
	 */
	private void BuyAgaint(OrderDetails.OrderInfo OrderInfo1) {
		// Offline, only a toast is shown. Online, haschange is set first, so returning here and
		// pressing back reopens the order list. For teacherId 6359 the order's fields go to
		// MyConfirmOrderSummerClass, with OrderCount cut to an int as CourseNowPrice (199.9
		// becomes 199). Every other teacher opens MyConfirmOrder1 with teacherId, PKID and
		// CourseType 1.
		if (!MyAPP.isConnected(this)) {
			showLongToast("亲，请检查网络");
		} else {
			haschange = true;
			if (teacherId == 6359) {
				Bundle bundle = new Bundle();
				bundle.putString("TeacherName", OrderInfo1.TeacherName);
				bundle.putString("CourseTitle", OrderInfo1.CourseTitle);
				bundle.putString("Remark", OrderInfo1.Remarks);
				bundle.putString("Address", OrderInfo1.Address);
				bundle.putInt("PKID", OrderInfo1.PKID);
				bundle.putInt("CourseNowPrice", (int) OrderInfo1.OrderCount);
				SkipActivityUtil.startIntent(this,
						MyConfirmOrderSummerClass.class, bundle);
			} else {
				Intent intent3 = new Intent(this, MyConfirmOrder1.class);
				intent3.putExtra("teacherId", teacherId);
				intent3.putExtra("PKID", PKID);
				intent3.putExtra("CourseType", 1);
				startActivity(intent3);
			}

		}

	}

	private void initData() {

		// The loading dialog is built here but not shown. cancelOrder shows it, and both callbacks
		// of requestOrderInfo and closeOrderInfo dismiss it.
		mDialog = DialogFactory.lodingDialog(this, R.string.more);
		orderCode = getIntent().getStringExtra("OrderCode");
		userId = MyAPP.getApplication().getUserId_2();
		url = Constant.GetOrderItemInfo;
		// Logs the request as a query string, but the request itself sends these values as POST
		// body fields.
		System.out.println("订单详情OrderDetails----url" + Constant.GetOrderItemInfo
				+ "&userId=" + userId + "&OrderCode=" + orderCode + "&OperationType=0");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		// OperationType "0" goes with userId and OrderCode, and the reply is handled by
		// requestOrderInfo.
		params.addBodyParameter("OperationType", "0");
		params.addBodyParameter("OrderCode", orderCode);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestOrderInfo);

	}

	// 请求老师电话
	private void teacherPhone() {

		// GET to Constant.CallMe with the current user id appended and the teacher's UserID as
		// ToUserID. It needs mTeacherInfo, which processTeacherInfo sets from the response.
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				Constant.CallMe + MyAPP.getInstance().getUserId_2()
						+ "&ToUserID=" + mTeacherInfo.UserID,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {

						String jsonString = responseInfo.result;
						CallTeacher action_entity = (CallTeacher) JSON
								.parseObject(jsonString, CallTeacher.class);
						// The sign is compared case-sensitively here, unlike makeSureOrder and
						// CheckCourseIsdeletes, which lowercase it first.
						if (action_entity.getSign().equals("true"))
							Toast.makeText(getApplicationContext(),
									"拨打成功，正在努力为您接通！", Toast.LENGTH_LONG).show();
						else
							Toast.makeText(getApplicationContext(),
									"拨打失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// A transport failure shows the same message as a sign that is not "true".
						Toast.makeText(getApplicationContext(), "拨打失败，请稍后重试！",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 请求网络获取订单详情
	 */
	private RequestCallBackEx<OrderDetails> requestOrderInfo = new RequestCallBackEx<OrderDetails>(
			OrderDetails.class) {

		@Override
		public void onSuccess(final OrderDetails orderDetails) {
			mDialog.dismiss();

			LogUtils.e("请求订单信息>>>>>", orderDetails+"");

			final List<OrderDetails.OrderInfo> mListOrderInfo = orderDetails.orderInfo;
			final List<OrderDetails.OrderTeacher> mListTeacherInfo = orderDetails.userInfo;
			final List<OrderDetails.AppointInfo> mListAppointInfo = orderDetails.appointInfo;
			List<OrderDetails.OrderCancel> mListCancelInfo = orderDetails.cancelInfo;
			// Order matters: processCancelInfo reads mOrderStatus, so it must run after
			// processOrderInfo has set it from this response.
			List<OrderDetails.CommentInfo> mListCommentInfo = orderDetails.commentInfo;
			// 评价信息
			processCommentInfo(mListCommentInfo);
			// 教师信息
			processTeacherInfo(mListTeacherInfo);
			// 订单信息
			processOrderInfo(mListOrderInfo);
			// 预约信息
			processAppointInfo(mListAppointInfo);
			// 退款信息
			processCancelInfo(mListCancelInfo);
			// 再次购买
			tv_buy_againt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BuyAgaint(mListOrderInfo.get(0));
				} 
			}); 
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			mDialog.dismiss();
			showLongToast("数据请求失败");
			LogUtils.e(TAG, "订单详情出错" + error + "----" + msg);
		}

	};

	/**
	 * Maps level 1, 2 and 3 to the good, average and poor labels. Any other value leaves the
	 * TextView's text unchanged.
	 */
	private void commentLevel(int type, TextView textview) {
		switch (type) {
		case 1:
			textview.setText("好评");
			break;
		case 2:
			textview.setText("中评");
			break;
		case 3:
			textview.setText("差评");
			break;
		default:
			break;
		}
	}

	/**
	 * 订单信息
	 */
	private void processOrderInfo(final List<OrderDetails.OrderInfo> mListOrderInfo) {
		// Only the first order entry is used. With an empty list every view and field keeps its
		// earlier state, so mOrderStatus stays 0.
		if (mListOrderInfo.size() > 0) {
			orderInfo = mListOrderInfo.get(0);
			String mOrderId = orderInfo.Orderid;
			mIfupdatestu = orderInfo.ifupdatestu;

			teacherId = orderInfo.TeacherID;

			PKID = orderInfo.PKID;

			mOrderStatus = orderInfo.OrderStatus;
			String mCourseTitle = orderInfo.CourseTitle;
			String mPageImage = orderInfo.PageImage;
			int mOrderHours = orderInfo.OrderHours;
			double mHoursPrice = orderInfo.HoursPrice;
			String mAddTime = orderInfo.AddTime;
			String mAddress = orderInfo.Address;
			String mRemarks = orderInfo.Remarks;
			double mOrderCount = orderInfo.OrderCount;
			double mBriberyMoney = orderInfo.BriberyMoney;
			// 课程图片
			if (TextUtils.isEmpty(mPageImage)) {
				iv_course.setImageResource(R.drawable.course);
			} else {
				// The image path from the server is appended to Constant.IMG_URL.
				PicassoDisplay.PicassoSquareDisplay(this, Constant.IMG_URL
						+ mPageImage, iv_course);
			}

			if (TextUtils.isEmpty(mAddress)) {
				tv_course_order_address.setText("暂无");
			} else {
				tv_course_order_address.setText(mAddress);
			}

			if (TextUtils.isEmpty(mRemarks)) {
				tv_course_order_description.setText("暂无");
			} else {
				tv_course_order_description.setText(mRemarks);
			}
			tv_course_title.setText("课程名称：" + mCourseTitle);

			// Teacher 6359 shows a fixed duration text and the order total. Other teachers show
			// the ordered hours and the hourly price, e.g. "订单课时：3小时".
			if (orderInfo.TeacherID == 6359) {
				tv_course_Hours
						.setText("累积课时：共计48天");
				tv_course_HoursPrice.setText("课程总价："
						+ TextUtil.getDouble(mOrderCount) + "元");
			} else {
				tv_course_Hours
						.setText("订单课时：" + mOrderHours+"小时");
				tv_course_HoursPrice.setText("课程单价："
						+ TextUtil.getDouble(mHoursPrice) + "元/小时");

			}

			// The paid amount is OrderCount in every case. It is also kept in price for the refund
			// screens.
			tv_order_paymoney.setText("¥" + TextUtil.getDouble(mOrderCount));
			BriberyMoney = mBriberyMoney;
			price = mOrderCount;

			tv_course_order_time.setText("下单时间：" + mAddTime);
			tv_course_Orderid.setText("订单编号：" + mOrderId);

			// One status button is reused, and each case sets its own text and listener. 0 shows
			// cancel and pay. 1 shows only refund. 2 shows refund and confirm-class. 3 and 5 show
			// comment. 4 and 6 show edit-comment, depending on mIfupdatestu. 7 to 10 hide every
			// action. Unknown codes keep the hidden state from initView.
			switch (mOrderStatus) {
			case 0:
				// 未付款
				tv_order_status.setText(R.string.order_unpaid);
				bt_order_drawback.setVisibility(View.VISIBLE);
				tv_phone
						.setVisibility(View.VISIBLE);
				bt_order_drawback.setText(R.string.order_cancel_order);
				btn_order_status.setVisibility(View.VISIBLE);
				btn_order_status.setText(R.string.order_now_paying);
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before paying, the server is asked whether the course is still
						// available, and orderPay runs only if it is.
						CheckCourseIsdeletes(orderInfo);
					}
				});
				break;
			case 1:
				// 已付款待上课
				tv_order_status.setText(R.string.order_paid_stay_in_class);
				bt_order_drawback.setVisibility(View.VISIBLE);
				bt_order_drawback.setText(R.string.order_refunds_conmit);
				btn_order_status.setVisibility(View.GONE);
				
				break;

			case 2:
				// 已上课等待确认上课
				tv_order_status.setText(R.string.order_conmit_class);
				bt_order_drawback.setVisibility(View.VISIBLE);
				bt_order_drawback.setText(R.string.order_refunds_conmit);
				btn_order_status.setVisibility(View.VISIBLE);
				btn_order_status.setText("确认上课");
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Action type 2 leads to makeSureOrder with Constant.ConfirmOrder as the
						// base URL.
						showDialog(orderInfo, Constant.ConfirmOrder,
								"确认已经上课，课酬将给予老师<(￣︶￣)/ ",
								2);
					}
				});
				break;
			case 3:
				// 完成待评价
				bt_order_drawback.setVisibility(View.GONE);
				tv_order_status.setText(R.string.order_finish_uncomment);
				btn_order_status.setVisibility(View.VISIBLE);
				btn_order_status.setText("立即评论");
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderComment(orderInfo);
					}
				});
				break;
			case 4:
				// 学生评论
				tv_order_status.setText(R.string.order_finish_student_commented);
				bt_order_drawback.setVisibility(View.GONE);
				// The button starts hidden, so it appears only when the value is 0. Values other
				// than 0 or 1 leave it hidden while its layout keeps whatever visibility it had.
				if(mIfupdatestu==0){
					layout_order_status.setVisibility(View.VISIBLE);
					btn_order_status.setVisibility(View.VISIBLE);
				}else if(mIfupdatestu==1){
					layout_order_status.setVisibility(View.GONE);
					btn_order_status.setVisibility(View.GONE);
				}				
				btn_order_status.setText("修改评论");
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mBundle is a shared field, so keys such as TeacherID and PKID from an
						// earlier OrderComment call stay in it.
						mBundle.putString("skip_flag", "from_update_comment");
						mBundle.putString("Orderid", orderInfo.Orderid);
						mBundle.putString("TeacherName", orderInfo.TeacherName);
						SkipActivityUtil.startIntent(MyOrderDetailActivity.this,
								MyOrderComment.class, mBundle);
					}
				});
				break;
			case 5:
				// 老师评论
				tv_order_status.setText(R.string.order_finish_teacher_commented);
				bt_order_drawback.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.VISIBLE);
				btn_order_status.setText("立即评论");
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderComment(orderInfo);
					}
				});
				break;
			case 6:
				// 完成已评论
				tv_order_status.setText(R.string.order_finish_commented);
				bt_order_drawback.setVisibility(View.GONE);
				if(mIfupdatestu==0){
					layout_order_status.setVisibility(View.VISIBLE);
					btn_order_status.setVisibility(View.VISIBLE);
				}else if(mIfupdatestu==1){
					layout_order_status.setVisibility(View.GONE);
					btn_order_status.setVisibility(View.GONE);
				}
				btn_order_status.setText("修改评论");
				btn_order_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mBundle.putString("skip_flag", "from_update_comment");
						mBundle.putString("Orderid", orderInfo.Orderid);
						mBundle.putString("TeacherName", orderInfo.TeacherName);
						SkipActivityUtil.startIntent(MyOrderDetailActivity.this,
								MyOrderComment.class, mBundle);
					}
				});
				break;
			case 7:
				// 取消订单
				tv_order_status.setText(R.string.order_cancel);
				bt_order_drawback.setVisibility(View.GONE);
				layout_order_status.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.GONE);
				break;
			case 8:
				// 退款等待老师确认
				tv_order_status.setText(R.string.order_refunds_waiting_teacher);
				bt_order_drawback.setVisibility(View.GONE);
				layout_order_status.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.GONE);
				break;
			case 9:
				// 退款等待学生确认
				tv_order_status.setText(R.string.order_refunds_waiting_student);
				bt_order_drawback.setVisibility(View.GONE);
				layout_order_status.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.GONE);
				break;
			case 10:
				// 退款完成
				tv_order_status.setText(R.string.order_refunds_finish);
				bt_order_drawback.setVisibility(View.GONE);
				layout_order_status.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		} 
	}

	/**
	 * 预约信息
	 */
	private void processAppointInfo(final List<OrderDetails.AppointInfo> mListAppointInfo) {
		// Each row is inserted at index 0, so rows appear in reverse: entries A, B, C show as C,
		// B, A.
		if (mListAppointInfo.size() > 0) {
			lay_order_appoint.setVisibility(View.VISIBLE);
			for (int i = 0; i < mListAppointInfo.size(); i++) {
				OrderDetails.AppointInfo appointInfo = mListAppointInfo.get(i);
				View itemView = getLayoutInflater().inflate(
						R.layout.item_order_appoint, null);
				lay_order_appoint_add.addView(itemView, 0);
				TextView mTvhasTime = (TextView) itemView
						.findViewById(R.id.tv_appoint_dates);
				TextView mTvhasTimecount = (TextView) itemView
						.findViewById(R.id.tv_appoint_timeLongs);
				TextView mTvhasState = (TextView) itemView
						.findViewById(R.id.tv_appoint_remark);
				// BeginHours becomes a whole-hour time, so 9 shows as the date followed by "
				// 9:00:00".
				mTvhasTime.setText(appointInfo.ClassDate + " "
						+ appointInfo.BeginHours + ":00:00");
				// EndHours is shown as the duration. Zero or a negative value leaves the layout's
				// default text.
				if (appointInfo.EndHours > 0) {
					mTvhasTimecount.setText(appointInfo.EndHours
							+ "小时");
				}
				if (TextUtils.isEmpty(appointInfo.Remark)) {
					mTvhasState.setText("无");

				} else {
					mTvhasState.setText(appointInfo.Remark);
				}
			}
		}
	}

	/**
	 * 退款信息
	 */
	private void processCancelInfo(final List<OrderDetails.OrderCancel> mListCancelInfo) {
		// Only the first cancel entry is shown. For status 8 or 10, lay_cancel_miss and its
		// divider are also hidden.
		if (mListCancelInfo.size() > 0) {
			lay_backshow.setVisibility(View.VISIBLE);
			OrderDetails.OrderCancel orderCancel = mListCancelInfo.get(0);
			tv_cancelmoney.setText("¥"
					+ TextUtil.getDouble(orderCancel.CancelPrice));
			tv_cancel_cause.setText("退款原因：" + orderCancel.CancelName);
			tv_cancel_des.setText("退款说明："
					+ orderCancel.CauseDesc);
			if (mOrderStatus == 8 || mOrderStatus == 10) {
				lay_cancel_miss.setVisibility(View.GONE);
				lay_line_miss.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 老师信息
	 */
	private void processTeacherInfo(final List<OrderDetails.OrderTeacher> mListTeacherInfo) {
		if (mListTeacherInfo.size() > 0) {
			// Kept in a field because teacherPhone needs its UserID later.
			mTeacherInfo = mListTeacherInfo.get(0);
			String mPhoneLink = mTeacherInfo.PhoneLink;
			String mUserName = mTeacherInfo.UserName;
			tv_comment_TeacherName.setText(mUserName);
			if (TextUtils.isEmpty(mPhoneLink)) {
				imv_myorder_header.setImageResource(R.drawable.default_avatar);
			} else {
				PicassoDisplay.PicassoCircleHead2Display(this, Constant.IMG_URL
						+ mPhoneLink, imv_myorder_header);
			}
		}
	}

	/**
	 * 评论信息
	 */
	private void processCommentInfo(final List<OrderDetails.CommentInfo> mListCommentInfo) {
		// With one comment, type 1 fills the student-to-teacher block and hides the other, and
		// type 2 does the reverse. With two comments, position 0 fills student-to-teacher and
		// position 1 fills teacher-to-student, whatever their types. With more than two, the
		// section shows but nothing in it is filled.
		if (mListCommentInfo.size() > 0) {
			layout_comment.setVisibility(View.VISIBLE);
			if (mListCommentInfo.size() == 1) {
				int mType = mListCommentInfo.get(0).type;
				if (mType == 1) {
					layout_teacher_to_student.setVisibility(View.GONE);
					tv_student_to_teacher_time
							.setText(mListCommentInfo.get(0).UpdateCommentDate);
					tv_student_to_teacher_comment
							.setText(mListCommentInfo.get(0).CommentContent);
					int typeStudent = mListCommentInfo.get(0).CommentLevel;
					commentLevel(typeStudent, tv_student_to_teacher_level);

				} else if (mType == 2) {
					layout_student_to_teacher.setVisibility(View.GONE);
					tv_teacher_to_student_time
							.setText(mListCommentInfo.get(0).UpdateCommentDate);
					tv_teacher_to_student_comment
							.setText(mListCommentInfo.get(0).CommentContent);
					int typeTeacher = mListCommentInfo.get(0).CommentLevel;
					commentLevel(typeTeacher, tv_teacher_to_student_level);
				}
			} else if (mListCommentInfo.size() == 2) {
				tv_student_to_teacher_time.setText(mListCommentInfo.get(0).UpdateCommentDate);
				tv_student_to_teacher_comment.setText(mListCommentInfo.get(0).CommentContent);
				int typeStudent = mListCommentInfo.get(0).CommentLevel;
				commentLevel(typeStudent, tv_student_to_teacher_level);

				tv_teacher_to_student_time.setText(mListCommentInfo.get(1).UpdateCommentDate);
				tv_teacher_to_student_comment.setText(mListCommentInfo.get(1).CommentContent);
				int typeTeacher = mListCommentInfo.get(1).CommentLevel;
				commentLevel(typeTeacher, tv_teacher_to_student_level);
			}

		}
	}

	
	/**
	 * 显示提示信息
	 */
	private void showDialog(OrderDetails.OrderInfo orderInfo, String confirmorder,
			String mMessage, int actiontype) {
		// A new dialog is built for each call and kept in suredialog. The left button only closes
		// it, and the right button runs actiontype: 1 calls someone, 2 confirms the class, 3
		// accepts the teacher's refund.
		suredialog = new CommonCustomDialog(this);
		suredialog.setTitleInCenter();
		suredialog.setDialogTitle("请确认选择");
		suredialog.setDialogContent(mMessage);
		suredialog.setDialogContentInCenter();
		suredialog.setDialogTitleSize(R.dimen.tv_install_title);
		suredialog.setDialogContentSize(14);
		suredialog
				.setLeftBtnListener(new LeftBtnClickListener(suredialog));
		suredialog.setRightBtnListener(new RightBtnClickListener(suredialog, orderInfo,
				confirmorder, actiontype));
		suredialog.show();
	}

	private class LeftBtnClickListener implements View.OnClickListener {

		private CommonCustomDialog dialog;

		public LeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}

	}

	/**
	 * Runs the chosen action, then closes its dialog. The url field is used only by action type 2.
	 */
	private class RightBtnClickListener implements View.OnClickListener {

		private CommonCustomDialog dialog;
		private String url;
		private OrderDetails.OrderInfo orderInfo;
		private int actionType;

		public RightBtnClickListener(CommonCustomDialog dialog,
				OrderDetails.OrderInfo orderInfo, String url, int actionType) {
			this.dialog = dialog;
			this.orderInfo = orderInfo;
			this.url = url;
			this.actionType = actionType;
		}

		@Override
		public void onClick(View v) {
			if (actionType == 1) {
				if (mOrderStatus == 1
						&& !TextUtil.getDouble(orderInfo.HoursPrice).equals("1")) {
					teacherPhone();
				} else {
					kefuphone();
				}
			} else if (actionType == 2) {
				makeSureOrder(orderInfo, url);
			}else if(actionType==3){
				SureCancle();
			}
			dialog.dismiss();
		}

	}

	/**
	 * 已上课功能，以及取消订单的确认取消支付密码
	 * 
	 * @param url
	 * @param orderInfo
	 */
	private void makeSureOrder(OrderDetails.OrderInfo orderInfo, final String url) {
		// GET URL made from the base url, the current user id, the order id and an MD5-encoded
		// payPwd parameter.
		String Orderid = orderInfo.Orderid;
		String pay_pwd = MD5Encoder.encode("123456");
		String payOrderUrl = url + MyAPP.getApplication().getUserId_2()
				+ "&OrderCode=" + Orderid + "&payPwd=" + pay_pwd;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, payOrderUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = (Action_entity) JSON
								.parseObject(jsonString, Action_entity.class);
						// Lowercased, so "True" and "TRUE" both count as success.
						String sign = action_entity.getSign().toLowerCase();
						action_entity.getVercode();
						String value = action_entity.getValue();

						if (sign.equals("true")) {
							showShortToast("确认成功");
							dismiss();
							dialog = null;
							// Both branches open MyOrderActivity. This activity is not finished,
							// and haschange is not set here.
							if (url.equals(Constant.ConfirmOrderCancels)) {
								// 退款等待老师确认返回订单列表
								SkipActivityUtil.startIntent(
										MyOrderDetailActivity.this, MyOrderActivity.class);
							} else {
								// 已上课回到订单
								SkipActivityUtil.startIntent(
										MyOrderDetailActivity.this,
										MyOrderActivity.class);
							}
						} else if (sign.equals("false")) {
							// A sign other than "true" or "false" produces no toast and no
							// navigation.
							showShortToast(value);
							dismiss();
							dialog = null;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast("确认失败");
						dismiss();
					}
				});
	}

	/*
	 * 评论
	 */
	private void OrderComment(OrderDetails.OrderInfo orderInfo) {
		mBundle.putString("skip_flag", "from_now_comment");
		mBundle.putString("Orderid", orderInfo.Orderid);
		mBundle.putString("TeacherName", orderInfo.TeacherName);
		mBundle.putInt("TeacherID", orderInfo.TeacherID);
		mBundle.putInt("PKID", orderInfo.PKID);
		SkipActivityUtil.startIntent(this, MyOrderComment.class, mBundle);

	}

	/**
	 * Acts only on the dialog field. It leaves mDialog and suredialog alone, and does nothing
	 * while dialog is null.
	 */
	public void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * GET with the order id appended. A sign of "true", in any case, leads to orderPay, and
	 * anything else shows that the course is no longer offered.
	 */
	private void CheckCourseIsdeletes(final OrderDetails.OrderInfo orderInfo) {
		String url = Constant.CHECK_COURSEIS_DELETES + orderInfo.Orderid;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showLongToast(R.string.net_exception);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				String json = responseinfo.result;
				Action_entity action_entity = (Action_entity) JSON.parseObject(
						json, Action_entity.class);
				if (action_entity.getSign().toLowerCase().equals("true")) {
					orderPay(orderInfo);
				} else {
					showLongToast("很抱歉，该课程已下架，请购买其他课程！");
				}
			}
		});
	}

	/**
	 * 去支付功能
	 */
	private void orderPay(final OrderDetails.OrderInfo orderInfo) {
		// The price is passed as a string, so an OrderCount of 120.0 becomes "120.0". Teacher 6359
		// also gets HolidayClass 2, the hourly price cut to an int as CourseNowPrice, and a
		// description. The order id is sent both in the bean and as "orderNo".
		Bundle bundle = new Bundle();
		PayNeedBean payNeedBean = new PayNeedBean();
		payNeedBean.setGoodsPrice(orderInfo.OrderCount + "");
		payNeedBean.setDescription(orderInfo.CourseTitle);
		payNeedBean.setOrderNo(orderInfo.Orderid);
		bundle.putSerializable("payNeedBean", payNeedBean);
		if (orderInfo.TeacherID == 6359) {
			bundle.putInt("HolidayClass", 2);
			int CourseNowPrice = (int) orderInfo.HoursPrice;
			bundle.putInt("CourseNowPrice", CourseNowPrice);
			bundle.putString("description", orderInfo.CourseTitle);
		}
		bundle.putString("orderNo", orderInfo.Orderid);
		SkipActivityUtil.startIntent(this, PayChooseActivity.class, bundle);

	}

	/*
	 * 取消订单
	 */
	public void drawBack(View view) {
		// An unpaid order, status 0, is closed directly. Any other status opens the refund request
		// screen with action Constant.CancelClassOrder and sets haschange first.
		if (mOrderStatus == 0) {
			cancelOrder();
		} else {
			haschange = true;
			Intent intent = new Intent(this, MyOrderCancelMoney.class);
			intent.putExtra("OrderCode", orderCode);
			intent.putExtra("price", price);
			intent.putExtra("BriberyMoney", BriberyMoney);
			intent.putExtra("action", Constant.CancelClassOrder);
			startActivity(intent);
		
		}

	}

	/*
	 * 确认取消
	 */
	public void SureCancel(View view) {
		// Action type 3 leads, after confirmation, to SureCancle.
		showDialog(orderInfo, Constant.ConfirmOrder,
				"确认同意老师提议的退款方式<(￣︶￣)/ ",
				3);
	}

	/**
	 * 确认老师提议的退款
	 */
	public void SureCancle() {
		// Uses the intent's orderCode rather than orderInfo. It sends through a new HttpUtils
		// instance. The catch covers only exceptions thrown while building or sending the request,
		// not ones thrown inside the callbacks.
		String pay_pwd = MD5Encoder.encode("123456");
		String payOrderUrl = Constant.ConfirmOrderCancels + userId
				+ "&OrderCode=" + orderCode + "&payPwd=" + pay_pwd;
		System.out.println("pay----确认支付密码--url/n" + payOrderUrl);
		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, payOrderUrl,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = (Action_entity) JSON
									.parseObject(jsonString,
											Action_entity.class);
							System.out.println("订单详情确认退款----"
									+ action_entity);
							String sign = action_entity.getSign().toLowerCase();
							action_entity.getVercode();
							String value = action_entity.getValue();
							// On success this screen stays open under the newly opened order list.
							if (sign.equals("true")) {
								haschange = true;
								Toast.makeText(MyOrderDetailActivity.this, "确认成功",
										Toast.LENGTH_SHORT).show();
								startActivity(new Intent(MyOrderDetailActivity.this,
										MyOrderActivity.class));

							} else if (sign.equals("false")) {
								Toast.makeText(MyOrderDetailActivity.this, value,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MyOrderDetailActivity.this, "确认失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/*
	 * 修改取消
	 */
	public void UpdateCancel(View view) {
		// Same extras as the refund path of drawBack, but with action Constant.ResetOrderCancels.
		// haschange is left as it was.
		Intent intent = new Intent(this, MyOrderCancelMoney.class);
		intent.putExtra("OrderCode", orderCode);
		intent.putExtra("price", price);
		intent.putExtra("BriberyMoney", BriberyMoney);
		intent.putExtra("action", Constant.ResetOrderCancels);
		startActivity(intent);

	}
	/*
	 * 联系客服
	 */
	public void CancelPhone(View view) {
		kefuphone();

	}
	// 取消订单接口
	private void cancelOrder() {
		// The loading dialog stays up until closeOrderInfo receives a reply.
		mDialog.show();
		String url = Constant.CloseOrder + userId + "&OrderCode=" + orderCode;
		LogUtils.e(TAG, "订单详情OrderDetails" + url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, closeOrderInfo);
	}

	private RequestCallBackEx<Action_entity> closeOrderInfo = new RequestCallBackEx<Action_entity>(
			Action_entity.class) {
		@Override
		public void onSuccess(Action_entity obj) {
			mDialog.dismiss();
			String sign = obj.getSign().toLowerCase();
			// Set for any server reply, including a failed cancel.
			haschange = true;
			if (sign.equals("true")) {
				Toast.makeText(MyOrderDetailActivity.this, "取消成功",
						Toast.LENGTH_SHORT).show();
				// Only the views are updated, and the order is not reloaded. mOrderStatus stays 0.
				bt_order_drawback.setVisibility(View.GONE);
				layout_order_status.setVisibility(View.GONE);
				btn_order_status.setVisibility(View.GONE);

				tv_order_status.setText("订单已取消");
			} else {
				Toast.makeText(MyOrderDetailActivity.this, "取消失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			mDialog.dismiss();
			Toast.makeText(MyOrderDetailActivity.this, "操作失败",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 返回
	 */
	public void back(View view) {
		// With haschange set, the order list is opened so it can reload. Either way this screen
		// finishes.
		if (haschange) {
			Intent intent = new Intent(MyOrderDetailActivity.this, MyOrderActivity.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	private void kefuphone() {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
		// the call, so no call permission is needed.
		Intent phoneIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + "4000000000"));
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(phoneIntent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the back method. Every key, back included, still reaches the super
		// implementation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (haschange) {
				Intent intent = new Intent(MyOrderDetailActivity.this, MyOrderActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);

	}

}
