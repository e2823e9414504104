/*
 * Changes the signed-in user's password after local checks on three fields: old password, new
 * password and confirmation. Each field is trimmed, must not be empty, must be 6 to 16 characters
 * and must pass TextUtil.isPassWord. The new password must differ from the old one and equal the
 * confirmation. Both old and new are MD5-hashed and sent with the user ID in one GET request; on
 * success the app returns to SettingActivity.
 */
package com.valdarel.student.init_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.activity.SettingActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.TextUtil;

public class SettingPwdActivity extends BaseActivity {

	private EditText edt_old_pwd, edt_new_pwds, edt_new_pwds_confirm;
	/**
	 * Read once in onCreate from MyAPP.getUserId_2(), so a user change after this screen opens is
	 * not picked up.
	 */
	private String UserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pwd);
		UserID = MyAPP.getInstance().getUserId_2();
		edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
		edt_new_pwds = (EditText) findViewById(R.id.edt_new_pwds);
		edt_new_pwds_confirm = (EditText) findViewById(R.id.edt_new_pwds_confirm);
	}

	/**
	 * 修改密码
	 */
	public void newpassword(View view) {
		String password1 = edt_old_pwd.getText().toString().trim();
		String password2 = edt_new_pwds.getText().toString().trim();
		String passwordCon = edt_new_pwds_confirm.getText().toString().trim();
		// All lengths are measured on trimmed text, and those same trimmed strings are compared
		// and hashed later.
		int pwd_length = password1.length();
		int pwd_new_length = password2.length();
		int pwd_new_con_length = passwordCon.length();
		// The network is checked before any field, so an offline user sees only the connection
		// toast even if the form is empty.
		if (!MyAPP.isConnected(getApplicationContext())) {
			Toast.makeText(this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password1)) {
			edt_old_pwd.setError("请输入密码！");
			edt_old_pwd.requestFocus();
		} else if (pwd_length < 6 || pwd_length > 16) {
			Toast.makeText(this, "亲，密码长度 是6-16位数字或者字母哦",
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtil.isPassWord(password1)) {
			Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password2)) {
			edt_new_pwds.setError("请输入新的密码！");
			edt_new_pwds.requestFocus();
		} else if (pwd_new_length < 6 || pwd_new_length > 16) {
			Toast.makeText(this, "亲，密码长度 是6-16位数字或者字母哦",
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtil.isPassWord(password2)) {
			Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！",
					Toast.LENGTH_SHORT).show();
		} else if (password1.equals(password2)) {
			Toast.makeText(this, "新密码不能和旧密码一样哦，请重新输入",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(passwordCon)) {
			edt_new_pwds_confirm.setError("请再次输入新的密码！");
			edt_new_pwds_confirm.requestFocus();
		} else if (pwd_new_con_length < 6 || pwd_new_con_length > 16) {
			Toast.makeText(this, "亲，密码长度 是6-16位数字或者字母哦",
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtil.isPassWord(passwordCon)) {
			Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！",
					Toast.LENGTH_SHORT).show();
		} else if (!password2.equals(passwordCon)) {
			Toast.makeText(this,
					"再次确认的密码与新密码不一样哦，请重新输入", Toast.LENGTH_LONG)
					.show();
		} else {
			// Only hashes leave the device; the server must compare OldPwd with the hash it stored
			// at sign-up.
			String password3 = MD5Encoder.encode(password1);
			String password4 = MD5Encoder.encode(password2);
			// UserID is appended directly after Alter_PassWordByUserID, followed by the two hashes
			// as OldPwd and NewPwd.
			String url = Constant.Alter_PassWordByUserID + UserID
					+ "&OldPwd="+ password3
					+ "&NewPwd=" + password4;
			try {
				// Uses the mHttpUtils instance inherited from BaseActivity instead of creating one
				// per call.
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url, 
						new RequestCallBack<String>(){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(
								jsonString,Action_entity.class);
						// Lowercasing accepts any casing of true or false; a sign other than those
						// two shows no feedback.
						String sign = action_entity.getSign().toLowerCase();
						if (sign.equals("true")) {
							Toast.makeText(SettingPwdActivity.this,
									"密码修改成功", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent(
									SettingPwdActivity.this,
									SettingActivity.class);
							// back to the settings screen that opened this one, not a second copy
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else if (sign.equals("false")) {
							Toast.makeText(
									SettingPwdActivity.this,
									"修改密码失败，请核对信息后重新输入",
									Toast.LENGTH_SHORT).show();
						}
					}

					// A transport failure shows a shorter message than a server-side false, so the
					// two cases can be told apart.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(SettingPwdActivity.this,
								"密码修改失败", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}

	/**
	 * 退出当前页面
	 */
	public void back(View view) {
		finish();
	}
}
