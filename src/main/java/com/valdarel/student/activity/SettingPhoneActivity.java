/*
 * Lets a student change the stored mobile number. The student re-enters their login name and a
 * number, and that number must equal the one passed in the launching intent. register checks both
 * entries, then requestNumberData sends an HTTP GET; when the reply's sign is "true", it stores
 * the new number in MyAPP and returns to SettingActivity. The failure link instead opens the phone
 * dialer with the number shown on screen and closes this screen.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;

/**
 * Silences lint's locale warning raised by the toLowerCase call on the reply's sign.
 */
@SuppressLint("DefaultLocale")
public class SettingPhoneActivity extends BaseActivity {

	private EditText et_loginname_check;
	private EditText et_edit_phone;
	/**
	 * Number from the "number" intent extra; a new entry is accepted only when it equals this
	 * exactly, and a null extra makes every entry mismatch.
	 */
	private String mLastNumber;
	private MyAPP myAPP;
	private String loginName;
	/**
	 * Set by register and read by requestNumberData, so the request must follow register in the
	 * same call.
	 */
	private String check_loginname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone);
		myAPP = MyAPP.getInstance();
		loginName = myAPP.getLoginName();
		mLastNumber = getIntent().getStringExtra("number");
		initView();
	}

	private void initView() {
		et_loginname_check = (EditText) findViewById(R.id.et_loginname_check);
		et_edit_phone = (EditText) findViewById(R.id.et_edit_phone);
		TextView tv_edit_phone_failure = (TextView) findViewById(R.id.tv_edit_phone_failure);
		final TextView tv_edit_phone = (TextView) findViewById(R.id.tv_edit_phone);
		tv_edit_phone_failure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = tv_edit_phone.getText().toString();

				// Uses the DIAL action, which opens the dialer prefilled rather than placing the
				// call, and this screen is closed right after.
				Intent intent = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
	}

	public void register(View v) {
		String newNumber = et_edit_phone.getText().toString();
		check_loginname = et_loginname_check.getText().toString();
		// The login-name check runs first, so a wrong name is reported even when the numbers also
		// differ; both comparisons are exact and case-sensitive.
		if (!check_loginname.equals(loginName)) {
			Toast.makeText(SettingPhoneActivity.this, "请输入正确的登录名", Toast.LENGTH_SHORT).show();
		} else if (!newNumber.equals(mLastNumber)) {
			Toast.makeText(SettingPhoneActivity.this, "两次输入的新手机号码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			requestNumberData(newNumber);
		}

	}

	private void requestNumberData(final String newNumber) {
		// Values are appended without URL encoding; login "stu01" and number "13800000000" end the
		// URL with "stu01&newMobile=13800000000".
		StringBuilder sb = new StringBuilder().append(
				Constant.SETTING_USER_NUMBER).append(check_loginname).append("&newMobile=").append(newNumber);
		String url = sb.toString();

		try {
			HttpUtils http = new HttpUtils();

			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							// Any casing of "true" counts as success; any other sign only shows
							// the failure toast and leaves this screen open.
							if (action_entity.getSign().toLowerCase()
									.equals("true")) {
								myAPP.setUserMobileNo(newNumber);
								Toast.makeText(SettingPhoneActivity.this,
										"手机号码修改成功", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(
										SettingPhoneActivity.this,
										SettingActivity.class);
								// back to the settings screen, closing the code check screen too
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(SettingPhoneActivity.this,
										"手机号码修改失败", Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(SettingPhoneActivity.this,
									"修改手机号码失败，请检查网络是否正常",
									Toast.LENGTH_SHORT).show();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void back(View view) {
		finish();
	}

}
