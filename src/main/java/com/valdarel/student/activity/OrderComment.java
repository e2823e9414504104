/*
 * Collects a student's rating of a teacher for one order and submits it to the server. initView
 * reads the teacher name and id, the order id and the course id from the launching Intent, and
 * shows the name. It presets the four rating bars to 5 and makes this activity the listener of
 * three radio buttons, which set CommentLevel to 1, 2 or 3. comment(View) reads the bars as ints
 * and requires non-empty text. It then sends every value in one GET request through xUtils
 * HttpUtils. A sign of "true" in the JSON reply opens MyOrderActivity and closes this screen.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.StringUtil;
import com.valdarel.student.view.MyRatingBar;

public class OrderComment extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private RadioButton rbt_bad;
	private RadioButton rbt_good;
	private RadioButton rbt_middle;
	private EditText edt_comment;
	private BitmapUtils mBitmapUtils;
	private MyRatingBar rtb_OnTime;   //准时准点    
	private MyRatingBar rtb_ClassHours;  //课时完成率
	private MyRatingBar rtb_Attitude;  //老师态度
	private MyRatingBar rtb_Content;   //课堂内容
	/**
	 * Stays 0 until a radio button is checked; comment() treats 0 as level 1.
	 */
	private int CommentLevel;
	private String CommentContent;
	
	/**
	 * ClassHours, Attitude, Content and OnTime are whole-number copies of the rating bars, taken
	 * each time comment() runs.
	 */
	private int ClassHours;
	private int Attitude;
	private int Content;
	private int OnTime;

	private String url;
	private String TAG = getClass().getSimpleName();
	private TextView tv_comment_TeacherName;
	private String orderId;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	private String TeacherName;
	private int courseId;
	private int TeacherID;
	private String PageImage; // 头像

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ordercommont);
		initView();
	}

	private void initView() {
		
		tv_comment_TeacherName = (TextView) findViewById(R.id.tv_comments_TeacherName);
		rtb_OnTime= (MyRatingBar) findViewById(R.id.rtb_OnTime);
		rtb_ClassHours= (MyRatingBar) findViewById(R.id.rtb_ClassHours);
		rtb_Attitude= (MyRatingBar) findViewById(R.id.rtb_Attitude);
		rtb_Content= (MyRatingBar) findViewById(R.id.rtb_Content);
		
		// An untouched bar therefore submits 5.
		rtb_OnTime.setRating(5);
		rtb_ClassHours.setRating(5);
		rtb_Attitude.setRating(5);
		rtb_Content.setRating(5);

		
		TeacherName = getIntent().getStringExtra("TeacherName");
		// A missing int extra becomes -1 and is sent to the server as -1.
		TeacherID=getIntent().getIntExtra("TeacherID",-1);
		orderId = getIntent().getStringExtra("Orderid");
		courseId = getIntent().getIntExtra("PKID",-1);
		tv_comment_TeacherName.setText(TeacherName);
		// 判断评论级别
		rbt_good = (RadioButton) findViewById(R.id.rbt_good_comment);
		rbt_bad = (RadioButton) findViewById(R.id.rbt_bad_comment);
		rbt_middle = (RadioButton) findViewById(R.id.rbt_middle_comment);

		rbt_bad.setOnCheckedChangeListener(this);
		rbt_good.setOnCheckedChangeListener(this);
		rbt_middle.setOnCheckedChangeListener(this);

		// 输入评论内容 comment
		edt_comment = (EditText) findViewById(R.id.edt_comment);

	}

	// 获取评论的级别
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this callback with isChecked false and is ignored, so CommentLevel
		// reflects the button checked most recently.
		if (isChecked) {
			int type = buttonView.getId();
			switch (type) {
			case R.id.rbt_good_comment:
				CommentLevel = 1;
				break;
			case R.id.rbt_middle_comment:
				CommentLevel = 2;
				break;
			case R.id.rbt_bad_comment:
				CommentLevel = 3;
				break;

			}
		}
	}

	public void comment(View view) {
		// The cast drops any fraction, so a rating of 3.5 is sent as 3.
		OnTime=(int) rtb_OnTime.getRating();
		ClassHours=(int) rtb_ClassHours.getRating();
		Attitude=(int) rtb_Attitude.getRating();
		Content=(int) rtb_Content.getRating();
		
		CommentContent = StringUtil.getString(edt_comment.getText().toString());
		
		// With no button chosen the comment is sent as level 1, the same as the good button.
		if(CommentLevel==0){
			CommentLevel=1;
		}
		
		
		// Text that is empty after StringUtil.getString shows a prompt and sends no request.
		if (TextUtils.isEmpty(CommentContent)) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {

			// Every value is sent as a GET query parameter. The user id is appended directly after
			// the base string, so Constant.AddOrderComment must end where that value belongs. The
			// comment text is appended as StringUtil.getString escaped it.
			url = Constant.AddOrderComment+MyAPP.getApplication().getUserId_2()
					+"&OrderID="+orderId
					+"&TeacherID="+TeacherID
					+"&CourseID="+courseId
					+"&CommentLevel="+CommentLevel
					+"&ClassHours="+ClassHours
					+"&Content="+Content
					+"&Attitude="+Attitude
					+"&OnTime="+OnTime
					+"&CommentContent="+CommentContent;
			
			LogUtils.e(TAG, "评论列表url：" + url);
			HttpUtils http = new HttpUtils();
			try {
				// send returns before the reply arrives, so this catch only sees errors raised
				// while starting the request, not those inside the callbacks.
				http.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String address = responseInfo.result;
								
								// 解析评论返回数据
								Action_entity ae = (Action_entity) JSON.parseObject(
										address, Action_entity.class);
								// The sign is lowercased, so "True" or "TRUE" also counts as
								// success. Any value other than true or false shows no message.
								String sign = ae.getSign().toLowerCase();
								ae.getValue();
								LogUtils.e(TAG, "订单列表评论返回数据：" + ae.toString());
								if (sign.equals("true")) {
									Toast.makeText(OrderComment.this, "评价成功", Toast.LENGTH_SHORT)
											.show();
									// The order list is opened as a new activity, and this screen
									// is finished so Back does not return to the submitted form.
									Intent intent = new Intent(OrderComment.this,
											MyOrderActivity.class);
									startActivity(intent);
									finish();
								} else if (sign.equals("false")) {
									Toast.makeText(OrderComment.this, "评论失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// A network or HTTP failure shows the same message as a false
								// sign.
								Toast.makeText(OrderComment.this, "评论失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the screen without submitting.
	 */
	public void back(View view) {
		finish();
	}
}
