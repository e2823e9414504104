/*
 * Runs the login screen: a phone-or-username field and a password field, each paired with a clear
 * icon that shows only while its field holds text. login validates the input, MD5-encodes the
 * password and sends both in a GET request. It then parses the JSON reply into Action_entity. On
 * success it splits the reply's comma-separated value into user details and stores them on the
 * shared MyAPP object. It then opens the screen chosen by the fragmentId extra, which onCreate
 * reads into fields together with teacherId, PKID and CourseType so the asynchronous callback can
 * forward them.
 */
package com.valdarel.student.init_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.activity.TeacherHomePageActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.StringUtil;

@SuppressLint("DefaultLocale")
public class LoginAcitivity extends BaseActivity {

	private EditText edtEditTextNumber;//手机号码
	private EditText edtPassword;//密码
	/**
	 * Loading dialog created anew on each login attempt that passes validation; the success,
	 * failure and exception paths each dismiss it.
	 */
	private Dialog mDialog;
	private String loginName;
	private MyAPP myApp;
	private TextView tv_forget_num;
	private TextView tv_register;
	/**Fragment id的区分*/
	private int fragmentId;
	/**
	 * teacherId, pKID and courseType default to -1 when the launching intent lacks them, and are
	 * only forwarded, never interpreted, when routing after login.
	 */
	private int teacherId;
	private int pKID;
	private int courseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		myApp = (MyAPP) getApplication();
		// The connectivity check only warns; the screen still loads and login can still be
		// attempted.
		if(!MyAPP.isConnected(this)){
			Toast.makeText(this, "哎呦，您的网络还没开启", Toast.LENGTH_LONG).show();
		}
		//接收传递的值
		teacherId = getIntent().getIntExtra("teacherId", -1);
		// An absent fragmentId stays -1, which matches no routing branch and so leads to
		// MainActivity with fragmentId 3.
		fragmentId = getIntent().getIntExtra("fragmentId", -1);
		pKID = getIntent().getIntExtra("PKID", -1);
		courseType = getIntent().getIntExtra("CourseType", -1);
		initView();
	}

	private void initView() {
		// Both icons are final locals so the anonymous watchers below can capture them, and start
		// hidden because the fields start empty.
		final ImageView mIvLoginDelete = (ImageView)findViewById(R.id.iv_login_delete);
		mIvLoginDelete.setVisibility(View.GONE);
		final ImageView mIvPasswordDelete = (ImageView)findViewById(R.id.iv_password_delete);
		mIvPasswordDelete.setVisibility(View.GONE);
		
		edtEditTextNumber = (EditText) findViewById(R.id.userName);
		edtPassword = (EditText) findViewById(R.id.password);
		tv_forget_num = (TextView) findViewById(R.id.tv_forget_num);
		/** 忘记密码文字加下划线 */
		tv_forget_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forget_num.getPaint().setAntiAlias(true);
		tv_forget_num.setClickable(true);
		tv_forget_num.setFocusable(true);
		tv_forget_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到忘记密码页面
				Intent intent = new Intent(LoginAcitivity.this,ForgetPwdActivity.class);
				startActivity(intent);
			}
		});
		// 注册点击事件
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_register = new Intent(getApplicationContext(),
						RegisterAcitivity.class);
				startActivity(intent_register);
			}
		});

		edtEditTextNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A click listener is reattached on every non-empty change. Clearing the text
				// fires this watcher again with empty text, which hides the icon.
				if (!StringUtil.isEmpty(s)) {
					if (null!=mIvLoginDelete) {
						mIvLoginDelete.setVisibility(View.VISIBLE);
						mIvLoginDelete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != edtEditTextNumber) {
									edtEditTextNumber.getText()
											.clear();
								}
							}
						});
					}
				} else {
					if (null != mIvLoginDelete) {
						mIvLoginDelete.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		edtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!StringUtil.isEmpty(s)) {
					if (null!=mIvPasswordDelete) {
						mIvPasswordDelete.setVisibility(View.VISIBLE);
						mIvPasswordDelete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != edtPassword) {
									edtPassword.getText().clear();
								}
							}
						});
					}
				} else {
					if (null != mIvPasswordDelete) {
						mIvPasswordDelete.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Prefills the last login name kept on MyAPP, which a successful login sets; setText fires
		// the watcher, so the clear icon appears too.
		if (!TextUtils.isEmpty(myApp.getLoginName())) {
			edtEditTextNumber.setText(myApp.getLoginName());
		}
	}

	/**
	 * Click handler taking the pressed View. The user name is checked first, then the password,
	 * and the request is sent only when both are non-empty.
	 */
	public void login(View view) {
		final String number = edtEditTextNumber.getText().toString().trim();
		final String password = edtPassword.getText().toString().trim();
		//加密密码
		final String passwrod_encrypt = MD5Encoder.encode(password);
		if (TextUtils.isEmpty(number)) {
			edtEditTextNumber.setError("请输入手机号或用户名！");
			edtEditTextNumber.requestFocus();
		} else {
			// The typed name is stored on MyAPP as soon as it is non-empty, even if the password
			// check below then fails.
			myApp.setUser_name(number);
			if (TextUtils.isEmpty(password)) {
				edtPassword.setError("请输入密码！");
				edtPassword.requestFocus();
			} else {
				myApp.setPasswrod_encrypt(passwrod_encrypt);
				mDialog = DialogFactory.lodingDialog(this, R.string.activity_login);
				mDialog.show();
				//服务器校验
				String url = Constant.LOGIN_CHECK+number+"&PassWords="+passwrod_encrypt;
				LogUtils.d("用户登录url===", Constant.LOGIN_CHECK+number);
				try {
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {
								// Holds the phone number taken from the reply's value, or "" when
								// the server sends "null".
								private String mobileNO;

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String jsonString = responseInfo.result;
									/**对返回的json数据进行解析*/
									Action_entity action_entity = JSON.parseObject(
											jsonString, Action_entity.class);
									// The sign is lower-cased so "True" or "TRUE" match the
									// comparisons below.
									String sign = action_entity.getSign().toLowerCase();
									// 返回Value
									action_entity.getVercode();
									String value = action_entity.getValue();
									// false,登录失败;
									if (sign.equals("true")) {
										//如果登录成功
										mDialog.dismiss();
										// value is comma-separated: index 0 user id, 1 login name,
										// 3 photo path, 4 nickname, 6 real name, 7 phone, with the
										// literal text "null" marking a missing entry. For
										// example, "12,tom,x,null,Tommy,y,null,null" gives user id
										// 12, no header URL set, nickname Tommy, real name tom
										// (the fallback) and an empty phone.
										String str = value.trim();
										String[] strs = str.split(",");
										String userId = strs[0];
										myApp.setUserId(userId);
										LoginAcitivity.this.loginName = strs[1];
										myApp.setLoginName(LoginAcitivity.this.loginName);
										String loginName = myApp.getLoginName();
										//userPhotoPath
										if (!strs[3].equals("null")) {
											String headerurl = strs[3];
											myApp.setHeaderurl(headerurl);
										}

										//userNickName
										String nickName;
										// Both the nickname and the real name fall back to the
										// login name when the server sends "null".
										if (!strs[4].equals("null")) {
											nickName = strs[4];
										}else{
											nickName = loginName;
										}
										//userTrueName
										String userName;
										if (!strs[6].equals("null")) {
											userName = strs[6];
										}else{
											userName = loginName;
										}
										//userPhoneNo
										if (!strs[7].equals("null")) {
											mobileNO = strs[7];
										}else{
											mobileNO = "";
										}
										myApp.setUserName(userName);
										myApp.setUserNickName(nickName);
										//显示实名登录，默认显示实名登录
										myApp.setShowMark(true);
										// Marks the app-wide session as logged in so other screens
										// can read it from MyAPP.
										myApp.set_login_flag(true);
										if (myApp.isHomebriberymoney()) {
											myApp.setHomebriberymoney(true);
										}
										
										myApp.setUserMobileNo(mobileNO);
										Toast.makeText(LoginAcitivity.this, "登录成功",
												Toast.LENGTH_SHORT).show();
										Intent intent;
										// Routing by fragmentId: 1, 2 or 3 reopen MainActivity
										// with the same id; 8 opens the teacher page with
										// teacherId; 10 opens course details and 11 the teacher
										// page, both with teacherId, PKID and CourseType; anything
										// else opens MainActivity with 3.
										if(fragmentId == 1){
											intent = new Intent(LoginAcitivity.this,MainActivity.class);
											intent.putExtra("fragmentId", 1);
										}else if(fragmentId == 2){
											intent = new Intent(LoginAcitivity.this,MainActivity.class);
											intent.putExtra("fragmentId", 2);
										}
										else if(fragmentId ==3){
											intent = new Intent(LoginAcitivity.this,MainActivity.class);
											intent.putExtra("fragmentId", 3);
										}
										//老师详情页----》登陆，跳转到老师详情页
										else if(fragmentId ==8){
											intent = new Intent(LoginAcitivity.this,TeacherHomePageActivity.class);
											intent.putExtra("teacherId", teacherId);
										}
										//从课程详情页返回的登陆
										else if(fragmentId ==10){
											intent = new Intent(LoginAcitivity.this,CourseDetialActivity.class);
											intent.putExtra("teacherId", teacherId);
											intent.putExtra("PKID", pKID);
											intent.putExtra("CourseType", courseType);
										}
										//从登陆页跳转到老师介绍页面
										else if(fragmentId==11){
											intent = new Intent(LoginAcitivity.this,TeacherHomePageActivity.class);
											LogUtils.d("登陆传值===", "teacherId="+teacherId+"pKID="+pKID+"courseType="+courseType);
											intent.putExtra("teacherId", teacherId);
											intent.putExtra("PKID", pKID);
											intent.putExtra("CourseType", courseType);
										}
										//从其他界面跳转到登陆
										else {
											intent = new Intent(LoginAcitivity.this,MainActivity.class);
											intent.putExtra("fragmentId", 3);
										}
										startActivity(intent);
										// Finishing removes the login screen from the back stack,
										// so Back from the target screen does not return here.
										finish();
									} else if (sign.equals("false")) {
										mDialog.dismiss();
										Toast.makeText(LoginAcitivity.this,
												value,
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// Transport errors dismiss the dialog and show a network hint;
									// no MyAPP state set before the request is rolled back.
									mDialog.dismiss();
									Toast.makeText(LoginAcitivity.this,
											"亲，请检查网络",
											Toast.LENGTH_SHORT).show();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					mDialog.dismiss();
					Toast.makeText(LoginAcitivity.this,
							"亲，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/*
	 * 返回
	 */
	public void back(View v){
		// Closes the screen without logging in; nothing stored on MyAPP is cleared.
		finish();
	}
}
