/*
 * Shows one course's details and lets the user collect the course, contact its teacher or buy it.
 * onCreate reads the teacher id, course PKID and course type from the Intent and sends two
 * requests at once: a GET for the course details, which fills the views through processData, and a
 * POST asking whether this user has already collected the course. The collect state, isCollected
 * plus the collection record id pkid_collect, is shared by the status check, collectCourse and
 * cancelCollect, and onClick picks between adding and cancelling from that state. Purchase opens
 * one of three order screens chosen by courseType, and paths that need a login open the login
 * screen and finish this one.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.chat.ChatActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CallTeacher;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.entity.GetUserCollectWhether;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.view.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The DefaultLocale lint is suppressed because server "sign" values are lowered with toLowerCase()
 * and no Locale.
 */
@SuppressLint("DefaultLocale")
public class CourseDetialActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Log tag, the runtime simple class name.
	 */
	private String TAG = this.getClass().getSimpleName();
	private ImageView iv_course_one_ram,iv_course_image,iv_course_collect;
	private TextView tv_course_title,tv_course_name,tv_class_long,tv_course_now_price,
	tv_course_address,tv_teachers,tv_class_model,tv_class_time,tv_find_address,tv_nodata;
	private RelativeLayout rl_course_shelf;
	private CollapsibleTextView ct_course_description;
	private HttpUtils mHttpUtils;
	/**
	 * Taken from the application in onCreate and sent with the collect-status and add-collect
	 * requests; AddUser and ChatPhone read the id from MyAPP.getInstance() each time instead.
	 */
	private String userId;
	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	/**
	 * Loading dialog shown in onCreate; only the course-detail request dismisses it, on success or
	 * on failure.
	 */
	private Dialog mDialog;
	/**
	 * Set only when at least one region field is non-empty, and passed to the summer-class order
	 * screen.
	 */
	private String address;
	/**
	 * 老师ID
	 */
	private int teacherId;
	/**
	 * 课程的PKID
	 */
	private int pKID,pkid_collect;
	/**
	 * 课程类型
	 */
	private int courseType;
	/**
	 * isCollected chooses between collect and cancel on a tap, and pkid_collect is the collection
	 * record id that cancelCollect sends, so both must be updated together.
	 */
	private boolean isCollected = false,isLogin=false;
	/**
	 * courseTitle stays null until details load, and collectCourse does nothing until then;
	 * UserName is the teacher's name passed to chat and to the summer order.
	 */
	private String courseTitle,UserName;
	/** 暑期班下单页要的现价 */
	private int coursePrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coursedetial);
		mDialog=DialogFactory.lodingDialog(this, 0);
		mDialog.show();
		MyAPP myApp= (MyAPP) getApplication();
		// Login state and user id are read once; the not-logged-in paths finish this activity
		// after opening login, so a later instance reads them again.
		isLogin=myApp.isLogin_flag();
		userId=myApp.getUserId_2();
		mHttpUtils = new HttpUtils();
		mBitmapUtils = new BitmapUtils(this);
		// The bundled course drawable serves as both the loading and the failed image for the
		// cover.
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable draw=getResources().getDrawable(R.drawable.course);
		mBitmapDisplayConfig.setLoadingDrawable(draw);
		mBitmapDisplayConfig.setLoadFailedDrawable(draw);
		
		// Views must be bound before the requests start, because their callbacks write straight
		// into these fields.
		initView();
		
		// A missing extra gives -1, which is sent to the server unchanged.
		teacherId = getIntent().getIntExtra("teacherId", -1);
		pKID = getIntent().getIntExtra("PKID", -1);
		courseType=getIntent().getIntExtra("CourseType", -1);
		
		initData(teacherId,pKID,courseType);
		// The two requests run in parallel with no order between them; the collect icon may update
		// before or after the details.
		isCollectCourse(pKID);
	}

	private void initView() {
		iv_course_one_ram=(ImageView) findViewById(R.id.iv_course_one_ram);
		iv_course_image=(ImageView) findViewById(R.id.iv_course_image);
		iv_course_collect=(ImageView) findViewById(R.id.iv_course_collect);
		tv_course_title=(TextView) findViewById(R.id.tv_course_title);
		tv_course_name=(TextView) findViewById(R.id.tv_course_name);
		tv_class_long=(TextView) findViewById(R.id.tv_class_long);
		tv_course_now_price=(TextView) findViewById(R.id.tv_course_now_price);
		ct_course_description=(CollapsibleTextView) findViewById(R.id.ct_course_description);
		tv_teachers=(TextView) findViewById(R.id.tv_teachers);
		tv_class_model=(TextView) findViewById(R.id.tv_class_model);
		tv_class_time=(TextView) findViewById(R.id.tv_class_time);
		tv_course_address=(TextView) findViewById(R.id.tv_course_address);
		tv_find_address=(TextView) findViewById(R.id.tv_find_address);
		rl_course_shelf=(RelativeLayout) findViewById(R.id.rl_course_shelf);
		tv_nodata=(TextView) findViewById(R.id.tv_nodata);
		
		findViewById(R.id.rl_collect_course).setOnClickListener(this);
		findViewById(R.id.rl_contant_teacher).setOnClickListener(this);
		findViewById(R.id.rl_course_purchase).setOnClickListener(this);
		tv_find_address.setOnClickListener(this);
	}

	/**
	 * 获取该课程是否被当前用户收藏
	 * @param pKID
	 */
	private void isCollectCourse(int pKID) {
		String url=Constant.GetUserCollectWhether;
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", userId);
		// CollectType 2 marks a course collection; collectCourse sends the same type.
		params.addBodyParameter("CollectType", "2");
		params.addBodyParameter("CollectObjectID", pKID+"");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				iv_course_collect.setImageResource(R.drawable.icon_collect);
				LogUtils.e(TAG, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				GetUserCollectWhether action_entity = JSON.parseObject(jsonString, GetUserCollectWhether.class);
				// Any sign other than true or false leaves the icon and state untouched.
				String sign = action_entity.getSign().toLowerCase();
				if (sign.equals("true")) {
					iv_course_collect.setImageResource(R.drawable.icon_collected);
					isCollected=true;
					List<GetUserCollectWhether.PKId> value = action_entity.getValue();
					// Only the first returned record is used; its PKID is the id cancelCollect
					// later deletes.
					GetUserCollectWhether.PKId pkid = value.get(0);
					pkid_collect=pkid.getPKID();
				} else if (sign.equals("false")) {
					iv_course_collect.setImageResource(R.drawable.icon_collect);
					isCollected=false;
				}
			}
		});
		
	}

	/**
	 * 初始化课程数据
	 * @param teacherId
	 * @param pKID
	 * @param courseType
	 */
	private void initData(int teacherId,int pKID,int courseType) {
		// For teacherId 5, PKID 12 and type 2 this yields the constant followed by
		// "5&pkid=12&CourseType=2".
		String url = Constant.COURSEDETIALS_URL + teacherId + "&pkid=" + pKID + "&CourseType=" + courseType;
		LogUtils.d("课程详情url===", url);
		requestData(url);
	}

	private void requestData(String url) {
		// Hidden before each request; onFailure shows it again.
		tv_nodata.setVisibility(View.INVISIBLE);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				tv_nodata.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed before parsing, so a parse error still leaves no dialog
				// showing.
				mDialog.dismiss();
				String json = responseInfo.result;
				
				processData(json);
			}
		});
	}
	/**
	 * 先添加此人到对方的联系人列表里面
	 */
	private void AddUser() {
		// A separate HttpUtils is used here; the result is only logged and nothing waits on it.
		HttpUtils http=new HttpUtils();
		String url=Constant.ChangeChatContacts+"&userId="+MyAPP.getInstance().getUserId_2()+"&ObjectUserId="+teacherId;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
				String sign = action_entity.getSign().toLowerCase();
				if (sign.equals("true")) {
				} else if (sign.equals("false")) {
					System.err.println("添加联系人失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
		});
	}
	/**
	 * 处理课程详情数据
	 * @param json
	 */
	private void processData(String json) {
		CourseDetialsInfo courseDetialsInfo = JSON.parseObject(json,
				CourseDetialsInfo.class);
		// A missing list is treated as empty, so a null value also shows the unavailable message.
		List<CourseDetialsInfo.CourseDetials> courseDetialsList = courseDetialsInfo.value;
		if (courseDetialsList == null) {
			courseDetialsList = new ArrayList<CourseDetialsInfo.CourseDetials>();
		}
		if (!courseDetialsList.isEmpty()) {
			// The shelf view is hidden once a course is returned.
			rl_course_shelf.setVisibility(View.INVISIBLE);
			CourseDetialsInfo.CourseDetials courseDetials = courseDetialsList.get(0);
			
			// All whitespace is removed from the title. The same title is later encoded and
			// appended to the collect URL.
			courseTitle = courseDetials.getCourseTitle().replaceAll("\\s+", "");
			String courseName = courseDetials.getCourseCategoryName();
			tv_course_name.setText(courseName);
			tv_course_title.setText(courseTitle);
			
			double minPriceSingle = courseDetials.getMinPrice_Single();
			double courseNowPrice = courseDetials.getCourseNowPrice();
			double courseOldPrice=courseDetials.getCourseOldPrice();
			double consensusAddPrice = courseDetials.getConsensusAddPrice();
			// 升序排序，arr[2] 为最高价
			double[] arr={courseNowPrice,courseOldPrice,consensusAddPrice};
			// Each element is compared with every earlier one and swapped when smaller; for {50,
			// 80, 60}, i=2 swaps 60 with 80, giving {50, 60, 80}.
			for (int i = 0; i < arr.length; i++) {
				 for (int j2 = 0; j2 < i; j2++) {
					 if (arr[i] < arr[j2]) {
						 // Swap without a temporary: with arr[i]=60 and arr[j2]=80, arr[i] becomes
						 // 140, arr[j2] becomes 60, then arr[i] becomes 80.
						 arr[i] += arr[j2];
						 arr[j2] = arr[i] - arr[j2];
						 arr[i] -= arr[j2];
					 }
				 }
			 }
			LogUtils.e("课程详情价格==", "minPriceSingle="+minPriceSingle+"courseNowPrice="+courseNowPrice
					+"courseOldPrice=" + courseOldPrice+"arr[2]=" + arr[2]+"consensusAddPrice==" + consensusAddPrice );

			// When the highest of the three prices matches the single price, one price is shown;
			// otherwise a range from single price to highest.
			if (TextUtil.subTwo(arr[2]) == Double.valueOf(minPriceSingle)) {
				tv_course_now_price.setText(String.valueOf(TextUtil.getDouble(minPriceSingle)));
			} else {
				// The upper bound is rounded to two decimals, e.g. 123.456 becomes 12345.6, rounds
				// to 12346, then 123.46.
				tv_course_now_price.setText(String.valueOf(TextUtil.getDouble(minPriceSingle))+"~"+Math.round(arr[2] * 100) / 100.0);
			}

			// The badge shows only when the current price is exactly 1.
			if (1==courseNowPrice) {
				iv_course_one_ram.setVisibility(View.VISIBLE);
			} else {
				iv_course_one_ram.setVisibility(View.INVISIBLE);
			}
			UserName=courseDetials.UserName;
			// The cast drops the fraction, so 99.9 is passed to the summer order as 99.
			coursePrice=(int) courseNowPrice;
			if (TextUtils.isEmpty(courseDetials.Remark)) {
				ct_course_description.setDesc("该老师课程暂无简介",
						TextView.BufferType.NORMAL);
			} else {
				ct_course_description.setDesc(courseDetials.Remark,
						TextView.BufferType.NORMAL);
			}
			// The placeholder is used only when all four location fields are empty.
			if (TextUtils.isEmpty(courseDetials.getProvince()) 
					&& TextUtils.isEmpty(courseDetials.getCity())
					&& TextUtils.isEmpty(courseDetials.getArea())
					&& TextUtils.isEmpty(courseDetials.getAddress())) {
				tv_course_address.setText("该老师暂未设置授课区域哦！");
				tv_find_address.setVisibility(View.GONE);
			} else {
				// The street address from getAddress is not included, only province, city and
				// area.
				address=courseDetials.getProvince() + courseDetials.getCity()
				+ courseDetials.getArea();
				tv_course_address.setText(address);
				tv_find_address.setVisibility(View.GONE);
			}
			int classNumber = courseDetials.getClassNumber();
			// A class number of -1 means unlimited hours; otherwise e.g. 10 hours with 3 sold
			// shows "可报10时/已售3时".
			if (-1==classNumber) {
				tv_teachers.setText("不限时数"+"/已售"+courseDetials.getAppointCount()+"时");
			} else {
				tv_teachers.setText("可报"+classNumber+"时"+"/已售"+courseDetials.getAppointCount()+"时");
			}
			
			tv_class_model.setText(courseDetials.getCourseTypeName());
			
			if (TextUtils.isEmpty(courseDetials.getClassTime())) {
				tv_class_time.setText("暂无");
			}else {
				tv_class_time.setText(courseDetials.getClassTime());
			}
			
			if (TextUtils.isEmpty(courseDetials.getClassHours())) {
				// Without class hours the length defaults to "1小时".
				tv_class_long.setText("1"+"小时");
			}else {
				tv_class_long.setText(courseDetials.getClassHours());
			}
			// An empty image path uses the bundled course drawable. Otherwise the relative path is
			// appended to the image host in Constant.
			if (TextUtils.isEmpty(courseDetials.getPageImage())) {
				iv_course_image.setImageResource(R.drawable.course);
			} else {
				mBitmapUtils.display(iv_course_image,
						Constant.IMG_URL+courseDetials.getPageImage(),mBitmapDisplayConfig);
			}
		}else {
			tv_nodata.setText("很抱歉，该课程已下架，请购买其他课程！");
			tv_nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_collect_course:
			// 收藏
			courseCollect();
			break;
		case R.id.rl_contant_teacher:	// 联系老师
			// AddUser is asynchronous, so the chat screen opens without waiting for the contact to
			// be added.
			AddUser();
			ChatIm();
			// 打开IM  聊天界面
			break;
		case R.id.rl_course_purchase:
			purchaseCourse();
			break;
		default:
			break;
		}
	}

	// IM 聊天
	public void ChatIm() {
		Intent intent=new Intent(this, ChatActivity.class);
		// The teacher id goes to the chat screen as a string.
		intent.putExtra("userId", teacherId+"");
		intent.putExtra("nickename", UserName);
		startActivity(intent);
	}
	// 电话联系老师
	public void ChatPhone(View view){
		// The callee in this call request is the course's teacherId and the caller is the current
		// user.
		System.out.println(Constant.CallMe+MyAPP.getInstance().getUserId_2()
				+"&ToUserID="+teacherId);
		// The callee ID is the course's teacherId.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.CallMe+MyAPP.getInstance().getUserId_2()
				+"&ToUserID="+teacherId, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				CallTeacher action_entity = JSON.parseObject(jsonString, CallTeacher.class);
				// The sign is compared ignoring case; any other value shows the failure toast.
				if (action_entity.getSign().equalsIgnoreCase("true")) {
					Toast.makeText(getApplicationContext(), "拨打成功，正在努力为您接通！", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(getApplicationContext(), "拨打失败，请稍后重试！", Toast.LENGTH_LONG).show();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
				Toast.makeText(getApplicationContext(), "拨打失败，请稍后重试！", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	/**
	 * 购买课程
	 */
	private void purchaseCourse() {
		if (isLogin) {
			Intent intent = null;
			// Type 1 and type 2 each have their own order screen; only type 3 also receives the
			// teacher name, title, address and truncated price.
			if (1 == courseType) {
				intent = new Intent(this, MyConfirmOrder1.class);
			} else if (2 == courseType) {
				intent = new Intent(this, MyConfirmOrder2.class);
			} else if (3 == courseType) {
				// 暑期班
				intent = new Intent(this, MyConfirmOrderSummerClass.class);
				intent.putExtra("TeacherName", UserName);
				intent.putExtra("CourseTitle", courseTitle);
				intent.putExtra("Address", address);
				intent.putExtra("CourseNowPrice", coursePrice);
			}
			// Every order screen receives the same three identifiers this screen was opened with.
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("PKID", pKID);
			intent.putExtra("CourseType", courseType);
			startActivity(intent);
		} else {
			Toast.makeText(this, "购买失败，请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginAcitivity.class);
			startActivity(intent);
			// This screen is closed after login opens.
			finish();
		}
	}
	/**
	 * 收藏课程
	 */
	public void courseCollect() {
		if (isLogin) {
			if (isCollected) {
				// 取消收藏
				cancelCollect();
			} else {
				// 收藏课程
				collectCourse();
			}
		} else {
			Intent intent = new Intent(this, LoginAcitivity.class);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("PKID", pKID);
			intent.putExtra("CourseType", courseType);
			// Besides the course identifiers, login receives fragmentId 10.
			intent.putExtra("fragmentId", 10);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 收藏课程
	 */
	private void collectCourse() {
		// Tapping collect before the details arrive does nothing, since the title is part of the
		// request.
		if (courseTitle == null) {
			return;
		}
		String url =Constant.AddUserCollect
				+ userId
				+ "&CollectContent="
				+ Uri.encode(courseTitle)+ "&CollectType=2&CollectObjectID=" + pKID;
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
							String sign = action_entity.getSign().toLowerCase();
							String msg = action_entity.getMsg();
							
							if (sign.equals("true")) {
								iv_course_collect.setImageResource(R.drawable.icon_collected);
								Toast.makeText(CourseDetialActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
								isCollected=true;
								// On success the msg field carries the new record id; it is parsed
								// so a later cancel can send it.
								pkid_collect=Integer.valueOf(msg);
							} else if (sign.equals("false")) {
								iv_course_collect.setImageResource(R.drawable.icon_collect);
								// On a false sign the server's msg is shown as the toast text.
								Toast.makeText(CourseDetialActivity.this, msg, Toast.LENGTH_SHORT).show();
								isCollected=false;
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// A network failure resets the icon to not-collected without changing
							// isCollected.
							iv_course_collect.setImageResource(R.drawable.icon_collect);
							Toast.makeText(CourseDetialActivity.this, "收藏失败" + msg, Toast.LENGTH_SHORT).show();
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * 取消收藏
	 */
	private void cancelCollect() {
		// pkid_collect comes from the status check or from the last successful collect.
		String url =Constant.CancelUserCollectSingle+pkid_collect;
		LogUtils.i(TAG, "cancelCollect"+url);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
							String sign = action_entity.getSign().toLowerCase();
							if (sign.equals("true")) {
								iv_course_collect.setImageResource(R.drawable.icon_collect);
								Toast.makeText(CourseDetialActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
								isCollected=false;
							} else if (sign.equals("false")) {
								// A refused cancel keeps the course marked collected.
								iv_course_collect.setImageResource(R.drawable.icon_collected);
								Toast.makeText(CourseDetialActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
								isCollected=true;
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// A network failure restores the collected icon but leaves isCollected
							// unchanged.
							iv_course_collect.setImageResource(R.drawable.icon_collected);
							Toast.makeText(CourseDetialActivity.this, "取消收藏失败" + msg, Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void back(View view) {
		// Closes this screen and returns to the previous one.
		CourseDetialActivity.this.finish();
	}
}
