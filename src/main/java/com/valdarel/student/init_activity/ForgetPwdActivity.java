/*
 * Runs the first step of password recovery. fgtCheck checks the phone number and asks the server
 * to send an SMS code, keeping the returned code and the number it was sent to. nextStep compares
 * the typed number and code with those kept values; on a match it opens NewPwdActivity with the
 * number and finishes. Both kept fields start null, so nextStep cannot pass until a send has
 * succeeded.
 */
package com.valdarel.student.init_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.utils.Timer;

/**
 * 忘记密码：输入手机号并校验短信验证码，通过后进入设置新密码页面
 */
@SuppressLint("DefaultLocale")
public class ForgetPwdActivity extends BaseActivity {

	private EditText edt_fgt_number;// 手机号
	private EditText edt_fgt_checknum;// 验证码
	private Button btn_fgt_check;// 获取验证码
	/**
	 * This and the number below stay null until a send succeeds, and a later success replaces
	 * both.
	 */
	private String fgt_check;// 服务器返回的验证码
	private String fgt_number;// 获取验证码的手机号
	private Timer mTimer;// 定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd);
		edt_fgt_number = (EditText) findViewById(R.id.edt_fgt_number);
		edt_fgt_checknum = (EditText) findViewById(R.id.edt_fgt_checknum);
		btn_fgt_check = (Button) findViewById(R.id.btn_fgt_check);
	}

	/**
	 * 获取验证码
	 */
	public void fgtCheck(View view) {
		// A new Timer with 60000 and 1000 is created on every tap, even when the checks below
		// fail. It is started only after the server confirms the send.
		mTimer = new Timer(this, btn_fgt_check, 60000, 1000);
		final String number = edt_fgt_number.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			edt_fgt_number.setError("请输入手机号码！");
			edt_fgt_number.requestFocus();
		} else if (!TextUtil.isMobileNO(number)) {
			edt_fgt_number.setError("请输入11位有效手机号码！");
			edt_fgt_number.requestFocus();
		} else if (!MyAPP.isConnected(getApplicationContext())) {
			Toast.makeText(this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
		} else {
			// The number and SMS_Type=2 are appended as query parameters to the base address, and
			// the request goes out as a GET.
			String url = Constant.MESSSAGE_REGISTER_GET + "&mobile=" + number
					+ "&SMS_Type=2";
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Action_entity action_entity = JSON.parseObject(
							responseInfo.result, Action_entity.class);
					// sign is lowercased before the comparison, so "True" and "true" both count as
					// success.
					String sign = action_entity.getSign().toLowerCase();
					if (sign.equals("true")) {
						// The code in value is kept together with the number, so nextStep can
						// check both on the device without another request.
						fgt_check = action_entity.getValue();
						fgt_number = number;
						mTimer.start();
						showShortToast("发送成功，请查看验证码");
					} else if (!TextUtils.isEmpty(action_entity.getValue())) {
						// On failure the text in value is shown first, and msg is used only when
						// value is empty.
						showShortToast(action_entity.getValue());
					} else {
						showShortToast(action_entity.getMsg());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure only shows a retry hint. The code and number kept from
					// an earlier success stay unchanged.
					showShortToast("请重新获取验证码");
				}
			});
		}
	}

	/**
	 * 下一步：验证码正确后设置新密码
	 */
	public void nextStep(View view) {
		String number = edt_fgt_number.getText().toString().trim();
		String check_num = edt_fgt_checknum.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			edt_fgt_number.setError("请输入手机号码！");
			edt_fgt_number.requestFocus();
		} else if (!number.equals(fgt_number)) {
			// Rejects a number edited after the code was sent. For example, if the code went to
			// one number and another number is typed now, this fails even with the right code.
			edt_fgt_number.setError("请先获取该手机号的验证码！");
			edt_fgt_number.requestFocus();
		} else if (TextUtils.isEmpty(check_num)) {
			edt_fgt_checknum.setError("请输入验证码！");
			edt_fgt_checknum.requestFocus();
		} else if (!check_num.equals(fgt_check)) {
			// The trimmed input must equal the kept code exactly.
			edt_fgt_checknum.setError("请输入正确的验证码！");
			edt_fgt_checknum.requestFocus();
		} else {
			Intent intent = new Intent(this, NewPwdActivity.class);
			intent.putExtra("number", number);
			startActivity(intent);
			// finish removes this screen, so going back from the new-password screen does not
			// return here.
			finish();
		}
	}

	public void back(View view) {
		finish();
	}
}
