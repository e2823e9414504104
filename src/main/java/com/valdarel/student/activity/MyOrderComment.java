/*
 * Lets a student write a new review of a course order or edit an existing one, chosen by the
 * skip_flag extra. For from_now_comment the four ratings start at 5 and the teacher and course ids
 * come from the intent. For from_update_comment, initCommentData fetches the stored review by
 * order id, and processComemntData fills the ratings, text and level and keeps the review's PKID.
 * Radio buttons feed CommentLevel through onCheckedChanged, and comment sends either an add or an
 * update GET request, opening MyOrderActivity when the server's sign is true.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CommentInfoBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.StringUtil;
import com.valdarel.student.view.MyRatingBar;

import java.util.List;

/**
 * 我的订单 ： 评论
 */
public class MyOrderComment extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private String TAG=this.getClass().getSimpleName();

	/**
     * 加载对话框 
     */
    private Dialog mLoadDialog;
	
	private TextView tv_comment_TeacherName;  //教师名称
	private RadioButton rbt_good,rbt_middle,rbt_bad;  //评论等级（好，一般，差）
	private MyRatingBar rtb_OnTime;  //准时上课
	private MyRatingBar rtb_ClassHours;  //上课时长
	private MyRatingBar rtb_Attitude;  //教师态度
	private MyRatingBar rtb_Content;  //教授内容
	private EditText edt_comment;

	private String url;
	private String TeacherName; //老师姓名
    private int TeacherID;    //老师id
    private int courseId;     //课程id

	/* 从详情订单页面进入的值 */
    private String mFromValue;
	
	/**
	 * 1 good, 2 middle, 3 bad; 0 means not yet set, which comment treats as 1.
	 */
	private int CommentLevel;  //评论等级
	private int OnTime;
	private int ClassHours;
	private int Attitude;
	private int Content;
	private String orderId;  //订单id
	private String CommentContent;

	/**
	 * Set only from a loaded review and sent as CommentID in the update request; it stays 0 if no
	 * review was loaded.
	 */
	private int mCommentID;  //评论 的ID

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercommont);
		
		// The flag decides both how initView fills the form and which request comment builds.
		mFromValue = getIntent().getExtras().getString("skip_flag");
		
		// Created hidden; only the review lookup in initCommentData shows it.
		mLoadDialog=DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		initView();
	}
    
	private void initView() {
		tv_comment_TeacherName = (TextView) findViewById(R.id.tv_comments_TeacherName);
		rtb_OnTime = (MyRatingBar) findViewById(R.id.rtb_OnTime);
		rtb_ClassHours = (MyRatingBar) findViewById(R.id.rtb_ClassHours);
		rtb_Attitude = (MyRatingBar) findViewById(R.id.rtb_Attitude);
		rtb_Content = (MyRatingBar) findViewById(R.id.rtb_Content);
		
		rbt_good = (RadioButton) findViewById(R.id.rbt_good_comment);
		rbt_bad = (RadioButton) findViewById(R.id.rbt_bad_comment);
		rbt_middle = (RadioButton) findViewById(R.id.rbt_middle_comment);
		rbt_bad.setOnCheckedChangeListener(this);
    	rbt_good.setOnCheckedChangeListener(this);
    	rbt_middle.setOnCheckedChangeListener(this);
		
		edt_comment = (EditText) findViewById(R.id.edt_comment);
		
		TeacherName = getIntent().getStringExtra("TeacherName");
		tv_comment_TeacherName.setText(TeacherName);
		orderId = getIntent().getStringExtra("Orderid");
		
		// Any other flag value leaves the ratings at their layout defaults and the teacher and
		// course ids at 0.
		if(mFromValue.equals("from_now_comment")){  //我的订单进入的评论
			rtb_OnTime.setRating(5);
			rtb_ClassHours.setRating(5);
			rtb_Attitude.setRating(5);
			rtb_Content.setRating(5);
			TeacherID = getIntent().getIntExtra("TeacherID", -1);
			courseId = getIntent().getIntExtra("PKID", -1);
		}else if(mFromValue.equals("from_update_comment")){
			initCommentData();
		}
	}
	
	/**
	 * 获取评论信息 
	 * ***/
	private void initCommentData() {
		// Keyed by the order id read in initView, which sets orderId before calling this.
		String url = Constant.GetCommentByOrderCode + "&OrderID=" + orderId;
		mLoadDialog.show();
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Both outcomes hide the loading dialog before anything else.
						mLoadDialog.dismiss();
						showShortToast(R.string.net_exception_show);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						mLoadDialog.dismiss();
						String json=responseInfo.result;
                        LogUtils.e("修改评论信息数据》》》》》》》》》", json);
						processComemntData(json);
					}
				});

	}
	
	/**处理评论信息数据**/
	private void processComemntData(String json) {
		// Only a response with signIOS 1 and at least one entry changes the form, and only the
		// first entry is used.
		CommentInfoBean commentInfoBean = JSON.parseObject(json, CommentInfoBean.class);
		if (commentInfoBean.signIOS == 1) {
			List<CommentInfoBean.CommentInfo> mListCommentInfo = commentInfoBean.value;
			if (mListCommentInfo.size() > 0) {
				int mIsContent = mListCommentInfo.get(0).Content;//内容质量
				int mIsAttitude = mListCommentInfo.get(0).Attitude;//老师评价
				int mIsClassHours = mListCommentInfo.get(0).ClassHours;//上课时度
				String mCommentContent = mListCommentInfo.get(0).CommentContent; //评论内容
				mCommentID = mListCommentInfo.get(0).PKID; //评论PKI，修改评论的时候要去传
				int mCommentLevel = mListCommentInfo.get(0).CommentLevel; //评论等级1、好评.2、中评3、差评
				// Stored directly, so the level is kept even when it lies outside 1 to 3 and no
				// radio button gets checked.
				CommentLevel = mCommentLevel; //评论等级
				int mIsOnTime = mListCommentInfo.get(0).OnTime; //是否准时上课
				
				rtb_OnTime.setRating(mIsOnTime);
				rtb_ClassHours.setRating(mIsClassHours);
				rtb_Attitude.setRating(mIsAttitude);
				rtb_Content.setRating(mIsContent);
				edt_comment.setText(mCommentContent);
				// Checking a button here also fires onCheckedChanged, which sets the same level
				// again.
				switch (mCommentLevel) {
				case 1:
					rbt_good.setChecked(true);
					rbt_middle.setChecked(false);
					rbt_bad.setChecked(false);
					break;
				case 2:
					rbt_good.setChecked(false);
					rbt_middle.setChecked(true);
					rbt_bad.setChecked(false);
					break;
				case 3:
					rbt_good.setChecked(false);
					rbt_middle.setChecked(false);
					rbt_bad.setChecked(true);
					break;

				default:
					break;
				}
				
			}
		}
	}


    /**
     * 评论等级选择事件
     * @param buttonView buttonView
     * @param isChecked 是否选择
     */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored, so the level follows whichever button was last turned on.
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

			default:
				break;
			}
		}
	}
	
	/**
	 * 评论
	 * @param view
	 */
	public void comment(View view) {
		// getRating returns a float and the cast truncates it: a rating of 3.5 is sent as 3.
		OnTime = (int) rtb_OnTime.getRating();
		ClassHours = (int) rtb_ClassHours.getRating();
		Attitude = (int) rtb_Attitude.getRating();
		Content = (int) rtb_Content.getRating();
		CommentContent = StringUtil.getString(edt_comment.getText().toString());
		// No radio button was ever checked, so the review defaults to good.
		if (CommentLevel == 0) {
			CommentLevel = 1;
		}
		
		if (TextUtils.isEmpty(CommentContent)) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
			
			// The add request carries order, teacher and course ids, while the update request
			// names the review by mCommentID instead.
			if (mFromValue.equals("from_now_comment")) {
				url = Constant.AddOrderComment + MyAPP.getApplication().getUserId_2()
				+"&OrderID="+orderId+"&TeacherID="+TeacherID+"&CourseID="+courseId
				+"&CommentLevel="+CommentLevel+"&ClassHours="+ClassHours+"&Content="+Content
				+"&Attitude="+Attitude+"&OnTime="+OnTime+"&CommentContent="+CommentContent;
                LogUtils.e(TAG, "评论列表url："+url);
			}else if (mFromValue.equals("from_update_comment")) {
				url = Constant.UpdateOrderComment + "&userID=" + MyAPP.getApplication().getUserId_2() 
						+ "&CommentID=" + mCommentID + "&CommentLevel=" + CommentLevel + 
						"&ClassHours=" + ClassHours + "&Content=" + Content + 
						"&Attitude=" + Attitude + "&OnTime=" + OnTime + "&CommentContent=" + CommentContent;
			}
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url, 	new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
					// The sign is lowered before comparing; a sign other than true or false
					// produces no toast.
					String sign = action_entity.getSign().toLowerCase();
					LogUtils.e(TAG, "订单列表评论返回数据："+action_entity.toString());
					if (sign.equals("true")) {
						Toast.makeText(MyOrderComment.this, "评价成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MyOrderComment.this,MyOrderActivity.class);
						startActivity(intent);
						finish();
					}else if (sign.equals("false")) {
						Toast.makeText(MyOrderComment.this, "评价失败", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Every request failure, including network errors, shows this same message.
					Toast.makeText(MyOrderComment.this, "请不要输入特殊字符", Toast.LENGTH_SHORT).show();
				}
			});
		
		}
		
	}

	/**
	 * 返回按钮
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// finish is called first, and the default key handling still runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return super.onKeyDown(keyCode, event);
	}
}
