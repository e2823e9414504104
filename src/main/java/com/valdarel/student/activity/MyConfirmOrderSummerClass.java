/*
 * Creates a summer class order from data handed in by the caller and opens the payment chooser
 * when the server accepts it. initParam, run from onStart, copies the course id, price, teacher
 * name, title and address from the intent into fields and views. The confirm button's onClick
 * sends them through confirmOrder as a POST form, together with the user id, quantity, remarks and
 * referrer phone. On a true sign the callback puts the price, title and order number into a
 * PayNeedBean and also into separate extras, all marked with HolidayClass 2. Otherwise it shows
 * the server's value text.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;

/**
 * 暑抱班签订订单
 *
 */
public class MyConfirmOrderSummerClass extends BaseActivity implements
		View.OnClickListener {
	private TextView teachername_TV, coursename_TV, confirmprice_TV;
	private Button confirmorder_BT;
	private TextView mEdtAddress;// 授课地点
	private int PKID; // 课程ID
	private MyAPP mApp;
	public static boolean orderNoFlag = false; // 创建订单是否成功
	public String orderNo; // 订单号
	public CourseDetialsInfo.CourseDetials courseDetialsInfo = null;
	private String coursename;
	private int CourseNowPrice; // 课程价格
	private Dialog mDialog;
	private EditText mEdtRemarks; // 备注
	/**
	 * Order quantity; nothing here changes it, so every order is for 1.
	 */
	private int count = 1;
	/**
	 * Course category for this screen, sent as ClassType; nothing here changes it.
	 */
	private static int CourseType = 3; // 暑抱班课程分类
	private EditText mEdtPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summer_sureorder);
		mApp = (MyAPP) getApplication();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only once, so returning to the screen rereads the same intent
		// extras and resets the text views from them.
		initParam();
	}

	private void initParam() {
		PKID = getIntent().getIntExtra("PKID", -1);
		// A missing price defaults to 0, in which case the price view keeps its layout text while
		// 0 is still what the payment screen receives.
		CourseNowPrice = getIntent().getIntExtra("CourseNowPrice", 0);
		String TeacherName = getIntent().getStringExtra("TeacherName");
		coursename = getIntent().getStringExtra("CourseTitle");
		String Address = getIntent().getStringExtra("Address");

		if (CourseNowPrice != 0) {
			confirmprice_TV.setText(CourseNowPrice + "");
		}
		teachername_TV.setText(TeacherName);
		coursename_TV.setText(coursename);
		mEdtAddress.setText(Address);
	}

	private void initView() {
		coursename_TV = (TextView) findViewById(R.id.coursename_TV);
		mEdtRemarks = (EditText) findViewById(R.id.edt_remarks);
		mEdtAddress = (TextView) findViewById(R.id.edt_address);
		teachername_TV = (TextView) findViewById(R.id.teachername_TV);
		confirmprice_TV = (TextView) findViewById(R.id.confirmprice_TV);
		confirmorder_BT = (Button) findViewById(R.id.confirmorder_BT);
		confirmorder_BT.setOnClickListener(this);
		mEdtPerson = (EditText) findViewById(R.id.edt_person);

	}

	/**
	 * 提交订单的接口方法
	 */
	public void confirmOrder(String userId, final String Number, int PKID,
			int ClassType) {
		String remark = mEdtRemarks.getText().toString().trim();
		String mClassAddress = mEdtAddress.getText().toString().trim();
		// The loading dialog is dismissed in both the success and the failure callback.
		mDialog = DialogFactory.lodingDialog(MyConfirmOrderSummerClass.this, 0);
		String confirmOrderUrl = Constant.AddClassOrders4;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("Number", Number);
		params.addBodyParameter("classID", PKID + "");
		params.addBodyParameter("ClassType", ClassType + "");
		params.addBodyParameter("remarks", remark);
		params.addBodyParameter("classaddress", mClassAddress);
		// Unlike remarks and address, this value is sent without trimming.
		params.addBodyParameter("RecommendMobile", mEdtPerson.getText().toString());
		// The marker "2" matches the HolidayClass value put into the payment bean and bundle in
		// the success path.
		params.addBodyParameter("HolidayClass", "2");
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, confirmOrderUrl,
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Log.i("jsonString", "创建订单号=" + jsonString);
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							// Lowercasing makes the later Boolean.parseBoolean match "true" in any
							// spelling of case; a null sign throws here before any branch runs.
							String sign = action_entity.getSign().toLowerCase();
							String value = action_entity.getValue();
							orderNoFlag = Boolean.parseBoolean(sign);
							orderNo = action_entity.getValue();
							if (orderNoFlag) {
								Intent intent = new Intent(
										MyConfirmOrderSummerClass.this,
										PayChooseActivity.class);
								Bundle bundle = new Bundle();
								PayNeedBean payNeedBean = new PayNeedBean();
								// The price comes from the intent field rather than from the text
								// view, so an extra of 1200 becomes the string "1200".
								payNeedBean.setGoodsPrice(CourseNowPrice + "");
								payNeedBean.setDescription(coursename);
								payNeedBean.setOrderNo(orderNo);
								payNeedBean.setHolidayClass(2);
								bundle.putSerializable("payNeedBean",
										payNeedBean);
								bundle.putString("orderNo", orderNo);
								bundle.putInt("HolidayClass", 2);
								bundle.putString("description", coursename);
								bundle.putInt("CourseNowPrice", CourseNowPrice);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								// On a false sign, the same value field that holds the order
								// number on success is shown as the message.
								Toast.makeText(getApplicationContext(), value,
										Toast.LENGTH_SHORT).show();
							}
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MyConfirmOrderSummerClass.this,
									"创建订单失败，请检查网络", Toast.LENGTH_SHORT).show();
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmorder_BT:
			confirmOrder(mApp.getUserId_2(), count + "", PKID, CourseType);
			break;
		default:
			break;
		}
	}

	public void back(View v) {
		finish();
	}
}
