/*
 * Android screen that checks a user's phone number with an SMS code before it opens
 * SettingPhoneActivity. On creation it shows the mobile number held by MyAPP, or a prompt to bind
 * one. The send-code button is enabled only while the number field holds 11 characters.
 * registerCheck validates the number and sends a GET request, and the response's value is stored
 * in register_check. register then accepts the typed code only if it equals that stored value, so
 * a code must be requested before the next step can pass.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.utils.Timer;

@SuppressLint("DefaultLocale")
public class CheckPhoneActivtiy extends BaseActivity {

	private TextView tv_phone_bind;
	private EditText edt_register_number, edt_register_check;
	private Button resend_code_button;
	private String register_check;
	/**
	 * Counts down on resend_code_button once the server confirms the code was sent.
	 */
	private Timer mTimer;// 定时器
	private MyAPP myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone);
		myApp = MyAPP.getInstance();

		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tv_phone_bind = (TextView) findViewById(R.id.tv_phone_bind);
		edt_register_number = (EditText) findViewById(R.id.edt_register_number);
		edt_register_check = (EditText) findViewById(R.id.edt_register_check);
		resend_code_button = (Button) findViewById(R.id.resend_code_button);
		
		edt_register_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters only, so this just toggles the button; format checks happen in
				// registerCheck through TextUtil.isMobileNO.
				if (s.toString().length() == 11) {
					resend_code_button.setEnabled(true);
					resend_code_button.setBackgroundColor(getResources().getColor(R.color.blue));
				} else {
					resend_code_button.setEnabled(false);
					resend_code_button.setBackgroundColor(getResources().getColor(R.color.graylay));
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// When no number is stored, the label is made visible with a bind prompt; otherwise it is
		// filled with the number.
		String mobileNo = myApp.getUserMobileNo();
		if (TextUtils.isEmpty(mobileNo)) {
			tv_phone_bind.setVisibility(View.VISIBLE);
			tv_phone_bind.setText("请先绑定手机号");
		} else {
			tv_phone_bind.setText(mobileNo);
		}
	}

	/**
	 * 获取验证码
	 */
	public void registerCheck(View view) {
		// A new timer is built on every tap, even when validation below fails, but it is started
		// only after the server replies with sign "true".
		mTimer = new Timer(this, resend_code_button, 60000, 1000);// 验证码
		String number = edt_register_number.getText().toString();
		if (TextUtils.isEmpty(number)) {
			edt_register_number.setError("请输入手机号码！");
			edt_register_number.requestFocus();
		} else if (!TextUtil.isMobileNO(number)) {
			edt_register_number.setError("请输入11位有效手机号码！");
			edt_register_number.requestFocus();
		} else if (!MyAPP.isConnected(getApplicationContext())) {
			Toast.makeText(this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
		} else {
			// The mobile number and SMS_Type=4 are added with '&', so they join whatever query
			// string the constant already ends with.
			String url = Constant.MESSSAGE_REGISTER_GET + "&mobile=" + number
					+ "&SMS_Type=4";
			try {
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(
								jsonString, Action_entity.class);
						// Lower-casing makes the check case-insensitive, so "True" also counts as
						// success; any sign other than true or false shows nothing.
						String sign = action_entity.getSign().toLowerCase();
						String msg = action_entity.getMsg();
						// Stored whatever the sign is, because register compares the typed code
						// against this field.
						register_check = action_entity.getValue();

						if (sign.equals("true")) {
							mTimer.start();
							showShortToast("发送成功，请查看验证码");
						} else if (sign.equals("false")) {
							// On rejection the value text, if present, is shown in place of msg.
							if (!TextUtils.isEmpty(register_check)) {
								showShortToast(register_check);
							} else {
								showShortToast(msg);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (msg != null) {
							showShortToast("请重新获取验证码");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下一步
	 */
	public void register(View view) {
		String number = edt_register_number.getText().toString();
		String check_num = edt_register_check.getText().toString();

		if (TextUtils.isEmpty(number)) {
			edt_register_number.setError("请输入手机号码！");
			edt_register_number.requestFocus();
		} else if (!TextUtil.isMobileNO(number)) {
			edt_register_number.setError("请输入11位手机号码！");
			edt_register_number.requestFocus();
		} else if (TextUtils.isEmpty(check_num)) {
			edt_register_check.setError("请输入验证码！");
			edt_register_check.requestFocus();
		} else if (!check_num.equals(register_check)) {
			edt_register_check.setError("请输入正确的验证码！");
			edt_register_check.requestFocus();
		} else {
			Intent intent = new Intent(this, SettingPhoneActivity.class);
			// The next screen reads the verified number from the "number" extra.
			intent.putExtra("number", number);
			startActivity(intent);
		}
	}

	public void back(View view) {
		this.finish();
	}
}
