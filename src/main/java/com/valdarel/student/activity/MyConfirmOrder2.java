/*
 * Shows a course's details, creates an order for it and opens the payment chooser. onCreate reads
 * teacher, course and type ids from the intent, builds the HTTP and bitmap helpers, then calls
 * getNetWorkData, whose callback fills the views. The confirm button handler calls confirmOrder,
 * which sends a GET request. On a true sign it passes the displayed price, the teacher name and
 * the returned order number to PayChooseActivity in a PayNeedBean. initView must run before the
 * detail request, since the callback writes into the views.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;

/**
 * @todo 待支付界面
 */
public class MyConfirmOrder2 extends BaseActivity {
	private TextView teachername_TV, teacherphone_TV, coursename_TV,
			totalmoney_TV, confirmPrice_TV, classtype_TV,
			tv_course_addr;
	private Button confirmorder_BT;
	private ImageView teacher_IM;
	private int teacherId; // 教师ID
	private int PKID; // 课程ID
	private MyAPP mApp;
	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	private HttpUtils mHttpUtils;
	private String userId;
	private int CourseType; // 课程分类
	/**
	 * Static, so it holds the sign of the most recent order request across every instance of this
	 * screen; it is set only in the order callback.
	 */
	public static boolean orderNoFlag = false; // 创建订单是否成功
	public String orderNo; // 订单号
	public CourseDetialsInfo.CourseDetials courseDetialsInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconfirmationorder2);
		mApp = (MyAPP) getApplication();
		userId = mApp.getUserId_2();
		initView();

		// Each extra falls back to -1 when missing, and that -1 is then sent unchanged in the
		// detail request.
		teacherId = getIntent().getIntExtra("teacherId", -1);
		PKID = getIntent().getIntExtra("PKID", -1);
		CourseType = getIntent().getIntExtra("CourseType", -1);

		mHttpUtils = new HttpUtils();
		mBitmapUtils = new BitmapUtils(this);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = getResources()
				.getDrawable(R.drawable.girl_smile);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
		// Sent last so the bitmap helper and its loading and failure drawable already exist when
		// the response callback displays the image.
		getNetWorkData(teacherId, PKID, CourseType);
	}

	private void initView() {
		teachername_TV = (TextView) findViewById(R.id.teachername_course);
		teacherphone_TV = (TextView) findViewById(R.id.teacherphone_course);
		tv_course_addr = (TextView) findViewById(R.id.tv_course_addr);
		coursename_TV = (TextView) findViewById(R.id.coursename);
		classtype_TV = (TextView) findViewById(R.id.style_course);
		totalmoney_TV = (TextView) findViewById(R.id.totalmoney_course);
		confirmPrice_TV = (TextView) findViewById(R.id.confirmprice_tv);
		confirmorder_BT = (Button) findViewById(R.id.confirmorder_bt);
		teacher_IM = (ImageView) findViewById(R.id.course_IM);
	}

	public String imgUrl = "";

	private RequestCallBackEx<CourseDetialsInfo> requestCourseDetialsInfo = new RequestCallBackEx<CourseDetialsInfo>(
			com.valdarel.student.entity.CourseDetialsInfo.class) {

		@Override
		public void onSuccess(
				com.valdarel.student.entity.CourseDetialsInfo obj) {
			courseDetialsInfo = new CourseDetialsInfo.CourseDetials();
			// Uses only the first entry of value; the response must hold at least one entry or
			// get(0) throws.
			courseDetialsInfo = obj.value.get(0);
			Log.i("courseDetialsInfo", courseDetialsInfo.toString());
			imgUrl = Constant.IMG_URL
					+ courseDetialsInfo.PageImage;
			mBitmapUtils.display(teacher_IM, imgUrl, mBitmapDisplayConfig);
			teacherphone_TV.setText(courseDetialsInfo.Mobile);
			teachername_TV.setText(courseDetialsInfo.UserName);
			coursename_TV.setText(courseDetialsInfo.CourseTitle);
			classtype_TV.setText(courseDetialsInfo.ClassTypeName);
			tv_course_addr.setText(courseDetialsInfo.OffLineAddree);
			// Appending an empty string turns the price into text; the total and the confirmed
			// price show the same CourseNowPrice.
			totalmoney_TV.setText(courseDetialsInfo.CourseNowPrice + "");
			confirmPrice_TV.setText(courseDetialsInfo.CourseNowPrice + "");
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i("requestUserInfo", msg);
		}

	};

	public void getNetWorkData(int teacherid, int pid, int coursetype) {
		// The teacher id follows COURSEDETIALS_URL directly, so teacherid 12, pid 34 and
		// coursetype 1 give COURSEDETIALS_URL + "12&pkid=34&CourseType=1".
		String path = Constant.COURSEDETIALS_URL + teacherid + "&pkid=" + pid
				+ "&CourseType=" + coursetype;
		Log.i("path", path);
		mHttpUtils
				.send(HttpRequest.HttpMethod.GET, path, requestCourseDetialsInfo);
	}

	/**
	 * 提交订单的接口方法
	 */
	public void confirmOrder(String userId, final String Number, int PKID) {
		// For userId "u7", Number "1" and PKID 34 this appends
		// "&userId=u7&Number=1&classID=34&ClassType=1"; ClassType is always 1 here, whatever
		// course type was used for the detail request.
		String confirmOrderUrl = Constant.ADDCLASSORDER_URL + "&userId=" + userId
				+ "&Number=" + Number + "&classID=" + PKID + "&ClassType=1";
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, confirmOrderUrl,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Log.i("jsonString", "解析开始" + jsonString);
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign();
							// Boolean.parseBoolean ignores case, so "true" or "True" count as
							// success; any other sign, including null, counts as failure.
							orderNoFlag = Boolean.parseBoolean(sign);
							// The value field carries the order number on success; it is stored
							// even when the sign is false.
							orderNo = action_entity.getValue();
							if (orderNoFlag) {
								Intent intent = new Intent(MyConfirmOrder2.this,
										PayChooseActivity.class);
								Bundle bundle = new Bundle();
								PayNeedBean payNeedBean = new PayNeedBean();
								// The payment price is read back from the on-screen text, so it is
								// whatever the detail callback wrote there, or the layout's
								// default text if details never arrived.
								payNeedBean.setGoodsPrice(confirmPrice_TV
										.getText().toString().trim());
								payNeedBean.setDescription(teachername_TV
										.getText().toString().trim()
										+ "课程");
								payNeedBean.setOrderNo(orderNo);
								bundle.putSerializable("payNeedBean",
										payNeedBean);
								bundle.putString("orderNo", orderNo);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										"创建订单失败，请稍后重试", Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MyConfirmOrder2.this, "创建订单失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void confirmorder(View v) {
		// Always orders a quantity of "1"; finish() runs right after the request is sent, without
		// waiting for the response that confirmOrder's callback handles.
		confirmOrder(userId, "1", PKID);
		finish();
	}

	public void back(View v) {
		finish();
	}
}
