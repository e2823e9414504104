/*
 * Lets the user confirm their phone by SMS code before changing the trade password or binding a
 * bank card. onCreate reads the user id and the "from" extra, builds the views, then fetches the
 * user's contact details, whose callback fills mPhone and the phone label. tradeCheck sends mPhone
 * to the SMS endpoint and keeps the returned value in mCheckNum, which next compares with the
 * typed code. On a match, next picks the screen to open from "from" and closes this one.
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
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.Timer;

/**
 * 交易密码--身份验证--验证手机号
 */
@SuppressLint("DefaultLocale")
public class MoneyCheckPhoneActivity extends BaseActivity {

	private TextView mTvPhone;
	private EditText mEtTradeNumber;
	/**
	 * Taken from the application object and appended to the user-details URL in getData.
	 */
	private String mUserId;
	// 获取到的手机号
	private String mPhone;
	// 获取的验证码
	private String mCheckNum;
	// 获取验证码按钮
	private Button mBtnResendCheck;
	/**
	 * A single client instance serves both the user-details request and every code request.
	 */
	private HttpUtils mHttpUtils;
	// 计时器
	private Timer mTimer;
	// 数据来源，决定验证成功后进入的页面
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_check_phone);
		mUserId = ((MyAPP) getApplication()).getUserId_2();
		mHttpUtils = new HttpUtils();
		// 数据来源
		from = getIntent().getIntExtra("from", -1);
		// Views must be bound before getData, because its callback writes to mTvPhone.
		initView();
		getData();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mEtTradeNumber = (EditText) findViewById(R.id.edt_trade_number);
		mBtnResendCheck = (Button) findViewById(R.id.tv_trade_check);
		// 默认可以发送信息
		mBtnResendCheck.setEnabled(true);
	}

	/**
	 * 获取用户信息数据,从服务器获取
	 */
	private void getData() {
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetUserDetailsTel + mUserId,
				requestUserInfo);
	}

	/**
	 * 网络请求
	 */
	private RequestCallBackEx<UserInfoTel> requestUserInfo = new RequestCallBackEx<UserInfoTel>(
			UserInfoTel.class) {

		@Override
		public void onSuccess(UserInfoTel obj) {
			// Reads only the first contact in the returned list.
			UserInfoTel.Contact resultContact = obj.value.get(0);
			mPhone = resultContact.Mobile;
			// A null or empty mobile shows a prompt to bind a phone instead of a number.
			if (TextUtils.isEmpty(mPhone)) {
				mTvPhone.setText("请先绑定手机号");
			} else {
				mTvPhone.setText(mPhone);
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Failure is only logged, so mPhone stays null and the label keeps its layout text.
			Log.i("requestUserInfo", msg);
		}
	};

	/**
	 * 点击获取验证码
	 */
	public void tradeCheck(View v) {
		// 计时器，：总时长，以及间隔时间
		mTimer = new Timer(this, mBtnResendCheck, 60000, 1000);
		// 获取验证码
		String objUrl = Constant.MESSSAGE_REGISTER_GET + "&mobile=" + mPhone
				+ "&SMS_Type=5";
		// The URL uses mPhone as it is at click time, so it holds null if the user-details reply
		// has not yet succeeded.
		LogUtils.e("发送验证码tradeCheck--url=", objUrl);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, objUrl, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							// The sign is lower-cased before comparing, so "True" and "TRUE" both
							// take the success branch.
							Action_entity action_entity = JSON.parseObject(result,
									Action_entity.class);
							// 获取验证码校验是否成功
							String sign = action_entity.getSign()
									.toLowerCase();
							// 获取验证码
							mCheckNum = action_entity.getValue().toString();
							// 发送信息结果
							String msg = action_entity.getMsg();
							// 服务器端返回类型的大小写不一致
							if (sign.equals("true")) {
								// The countdown starts only on success; the Timer was built with
								// the button, 60000 and 1000.
								mTimer.start();
								showLongToast("验证码发送成功，请注意查收哦！");
							} else if (sign.equals("false")) {
								// mCheckNum has already been overwritten with the reply value even
								// on failure; a non-empty value is shown in place of msg.
								if (TextUtils.isEmpty(mCheckNum)){
									showLongToast(msg);
								}else {
									showLongToast(mCheckNum);
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network failure leaves mCheckNum as it was from any earlier reply.
							showLongToast("请重新获取验证码");
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下一步按钮
	 */
	public void next(View v) {
		// 用户输入的验证码
		String check = mEtTradeNumber.getText().toString();
		// Exact match with no trim, so "1234 " fails against "1234"; before any code reply
		// mCheckNum is null and the match always fails.
		if (!check.equals(mCheckNum)) {
			mEtTradeNumber.setError("请正确输入验证码！");
			mEtTradeNumber.requestFocus();
		} else {
			// Values 1 and 2 open the same bank-binding screen and differ only in the activityId
			// extra.
			if (from == 1) {
				Intent intent = new Intent(MoneyCheckPhoneActivity.this,
						MoneyOutBankBindActivity.class);
				intent.putExtra("phone", mPhone);
				intent.putExtra("activityId", 1);
				startActivity(intent);
				// Finishing removes this screen, so Back from the next screen skips it.
				finish();
			} else if (from == 2) {
				// 验证成功，进入银行卡绑定页面
				Intent intent = new Intent(MoneyCheckPhoneActivity.this,
						MoneyOutBankBindActivity.class);
				intent.putExtra("phone", mPhone);
				intent.putExtra("activityId", 2);
				startActivity(intent);
				finish();
			} else {
				// 验证成功，进入交易密码界面
				Intent intent = new Intent(MoneyCheckPhoneActivity.this,
						MoneyTradePwd.class);
				// Reached for every other value of from, including the -1 default.
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		finish();
	}

}
