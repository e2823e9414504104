/*
 * Sets a new password as the last step of a reset. The account number arrives in the launching
 * intent. newpassword checks both entries for emptiness, a 6–16 length and TextUtil.isPassWord,
 * then checks that they match. It sends the MD5 hash with the number in a GET request. A "true"
 * sign in the JSON reply opens the login screen and closes this one.
 */
package com.valdarel.student.init_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.TextUtil;

public class NewPwdActivity extends BaseActivity {
	private EditText edt_new_pwd;
	private EditText edt_againt_number;
	private MD5Encoder md5;
	private TextUtil textUtil;
	private MyAPP myApp;
	/** 传过来的值 */
	private String number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_newpwd);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_againt_number = (EditText) findViewById(R.id.edt_againt_number);
		// Number received from the previous reset step; it identifies the account in the request
		// URL.
		number = getIntent().getStringExtra("number");
		
	}
	/**  确认新密码 */
	public void newpassword(View v) {
		final String password1 = edt_new_pwd.getText().toString().trim();
		String password2 = edt_againt_number.getText().toString().trim();
		int pwd_length = password1.length();
		int pwd_length_con = password2.length();
		// Checks run in order and stop at the first failure: an empty field gets an inline error,
		// while a bad length or a failed isPassWord check gets a toast. The second field is
		// examined only after the first passes. For example, "abc123" and "abc124" both have
		// length 6, so if both pass isPassWord they reach the equality check and produce the
		// mismatch toast.
		if (TextUtils.isEmpty(password1)) {
			edt_new_pwd.setError("请输入密码！");
			edt_new_pwd.requestFocus();
		} else if (pwd_length>=6&&pwd_length<=16) {
			if (TextUtil.isPassWord(password1)) {
				if (TextUtils.isEmpty(password2)) {
					edt_againt_number.setError("请输入密码！");
					edt_againt_number.requestFocus();
				} 
				else if (pwd_length_con>=6&&pwd_length_con<=16) {
					if (TextUtil.isPassWord(password2)) {
						if(password1.equals(password2)){
							// Without a connection it returns before hashing or sending anything.
							if(!MyAPP.isConnected(getApplicationContext())){
								Toast.makeText(this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
								return;
							}
							//加密后的密码
							final String password = MD5Encoder.encode(password1);
							//发送服务器
							String url = Constant.FORFET_PASSWORD+number+"&PassWord="+password;
							try {
								HttpUtils http = new HttpUtils();
								http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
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
										// The sign is lower-cased so either capitalisation
										// matches; on "false" the user stays here to try again.
										String sign = action_entity.getSign().toLowerCase();
										if (sign.equals("true")) {
											Toast.makeText(NewPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
											//跳转到登陆界面
											Intent intent = new Intent(NewPwdActivity.this,LoginAcitivity.class);
											startActivity(intent);
											finish();
										}else if (sign.equals("false")) {
											Toast.makeText(NewPwdActivity.this, "请重新修改密码，", Toast.LENGTH_SHORT).show();
										}
									}
									@Override
									public void onFailure(HttpException error, String msg) {
										// On transport failure only a toast is shown, and the
										// entries stay in place.
										Toast.makeText(NewPwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
									}
								});
							} catch (Exception e) {
								// Exceptions from building or sending the request are only
								// printed, with no message to the user.
								e.printStackTrace();
							}
						}else {
							Toast.makeText(NewPwdActivity.this, "两次输入密码不一样，请重新输入",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "亲，密码长度 是6-16位数字或者字母哦！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "亲，密码长度 是6-16位数字或者字母哦！", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**返回 */
	public void back(View v){
		// Back reopens ForgetPwdActivity explicitly instead of only finishing, so the reset flow
		// restarts from that step.
		Intent intent = new Intent(this,ForgetPwdActivity.class);
		startActivity(intent);
		finish();
	}
}
