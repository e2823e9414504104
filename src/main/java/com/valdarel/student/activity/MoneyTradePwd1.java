/*
 * First step of setting a payment password. On creation it requests the user's contact record by
 * user id and shows the mobile number, or a prompt to bind one when it is empty. tradeCheck
 * creates a code locally with TextUtil.getCheck, sends it with the phone number to the SMS
 * endpoint, and starts the resend countdown only when the server's sign is "true". next compares
 * the typed text with the locally kept code and opens MoneyTradePwd2 on a match. The shared fields
 * phone and check_num mean tradeCheck needs the user-info response to have arrived first, and next
 * needs tradeCheck to have run.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.valdarel.student.entity.UserInfoTel;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.utils.Timer;

/**
 * 支付密码第一步，获取手机号并校验短信验证码
 */
@SuppressLint("DefaultLocale")
public class MoneyTradePwd1 extends BaseActivity {

	private Button resend_code_button;
	private TextView tv_phone;
	private HttpUtils mHttpUtils;
	private String userId;
	private EditText edt_trade_number;
	/**
	 * Code made in tradeCheck and sent by SMS; next checks the input against it. It stays null
	 * until tradeCheck runs, so next rejects every input before then because String.equals(null)
	 * is false.
	 */
	private String check_num;
	/**
	 * A new Timer is built on each tap but started only after the server confirms the send.
	 */
	private Timer time;
	/**
	 * Filled by the requestUserInfo callback and read by tradeCheck to build the SMS request.
	 */
	private String phone;
	private MyAPP myApp;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_money_trade_pwd1);
		
		myApp=(MyAPP) getApplication();
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		userId = myApp.getUserId_2();
		mHttpUtils = new HttpUtils();
		// The request is asynchronous. tv_phone is looked up above so the callback can write to it
		// when the response comes back.
		mHttpUtils.send(
				HttpRequest.HttpMethod.GET,
				Constant.GetUserDetailsTel
						+ userId, requestUserInfo);
		System.out.println("请求手机号="+Constant.GetUserDetailsTel
				+ userId);
		edt_trade_number = (EditText) findViewById(R.id.edt_trade_number);
		resend_code_button = (Button) findViewById(R.id.btn_trade_check);
		resend_code_button.setEnabled(true);
	}

	private RequestCallBackEx<UserInfoTel> requestUserInfo = new RequestCallBackEx<UserInfoTel>(
			UserInfoTel.class) {

		@Override
		public void onSuccess(UserInfoTel obj) {
			System.out.println("obj.value" + obj.value);
			// Only the first contact in obj.value is used, and its Mobile becomes the number for
			// the SMS request.
			UserInfoTel.Contact contact = obj.value.get(0);
			phone = contact.Mobile;
			// TextUtils.isEmpty treats both null and "" as empty, so either case shows the bind
			// prompt instead of a number.
			if (TextUtils.isEmpty(phone)) {
				// 提示绑定手机号
				tv_phone.setText("请先绑定手机号");
			} else {
				tv_phone.setText(phone);

			}

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// A failure is only logged. tv_phone keeps its layout text and phone stays null.
			Log.i("requestUserInfo", arg1);
		}

	};

	// 获取短信验证码
	public void tradeCheck(View v) {
		time = new Timer(this, resend_code_button, 60000, 1000);// 构造CountDownTimer对象

		// Each tap replaces the code, so a code from an earlier SMS no longer matches in next.
		check_num = TextUtil.getCheck();
		// Query string built by concatenation: the generated code, then mobile, then SMS_Type.
		String url = Constant.MESSSAGE_REGISTER_GET + check_num
				+ "&mobile=" + phone+"&SMS_Type=5";
		System.out.println("发送验证码tradeCheck--mobile=" + phone);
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
							System.out.println("发送验证码返回信息jsonString"+jsonString);
							
							// 解析返回的json格式数据
							Action_entity action_entity = JSON
									.parseObject(jsonString,
											Action_entity.class);
							// Lowercasing lets "True" or "TRUE" match the comparisons below.
							String sign = action_entity.getSign()
									.toLowerCase();
							String value = action_entity.getValue()
									.toString();
							String msg = action_entity.getMsg();
							// A sign other than "true" or "false" falls through both branches, so
							// no toast is shown.
							if (sign.equals("true")) {
								// 开始倒计时
								time.start();
								Toast.makeText(
										getApplicationContext(),
										"验证码发送成功，请注意查收哦！",
										Toast.LENGTH_LONG).show();
							} else if (sign.equals("false")) {
								// The server's value text is preferred. msg is shown only when
								// value is empty.
								if (TextUtils.isEmpty(value)) {
									System.out
											.println("验证码发送失败1");
									Toast.makeText(
											getApplicationContext(),
											msg,
											Toast.LENGTH_LONG).show();
								} else {
									System.out
											.println("验证码发送失败2");
									Toast.makeText(
											getApplicationContext(),
											value,
											Toast.LENGTH_LONG).show();
								}
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							System.out.println("发送验证码返回信息msg"+msg);
							// The retry toast is shown only when the library passes a non-null
							// message.
							if (msg != null) {
								Toast.makeText(
										getApplicationContext(),
										"请重新获取验证码",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 拿到输入的验证码做判断，如果正确，跳转到输入支付密码界面。如果不正确不能跳转
	public void next(View v) {
		String check = edt_trade_number.getText().toString();
		// Exact, case-sensitive comparison with the last generated code. An empty input also fails
		// once a code exists.
		if (!check.equals(check_num)) {
			edt_trade_number.setError("请正确输入验证码！");
			edt_trade_number.requestFocus();
		} else {

			Intent intent = new Intent(this, MoneyTradePwd2.class);// 跳转到输入支付密码界面
			startActivity(intent);
			// Finishing removes this step from the stack. MoneyTradePwd2.back starts a fresh
			// instance, which has no code yet.
			this.finish();
		}
	}

	// 返回按钮
	public void back(View v) {
		// Starts Money explicitly and finishes, rather than relying on the back stack.
		Intent intent = new Intent(this, Money.class);
		startActivity(intent);
		this.finish();
	}

}
