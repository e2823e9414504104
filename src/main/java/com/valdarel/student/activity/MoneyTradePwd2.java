/*
 * Second step of setting a payment password. tradePwd validates two PayEdittext entries for
 * presence, a minimum length of six and equality, and calls confirm only when all checks pass.
 * confirm MD5-hashes the first entry and sends it by GET, together with loginName and the app's
 * stored encrypted login password. A "true" sign returns to Money, and a "false" sign shows the
 * server's message.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.view.PayEdittext;

/**
 * 支付密码第二步，输入密码提交到后台
 */
public class MoneyTradePwd2 extends BaseActivity {

	private PayEdittext edt_trade_pwd;
	private PayEdittext edt_trade_pwd_con;
	private TextView tv_phone;
	private MyAPP myApp;
	/**
	 * Read once in onCreate and placed directly after the TRADE_PWD base in the URL.
	 */
	private String loginName;
	/**
	 * Holds the MD5 hash set in confirm, not the digits the user typed.
	 */
	private String trade_pwd;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_money_trade_pwd2);

		myApp = (MyAPP) getApplication();
		loginName = myApp.getLoginName();
		// The return value is discarded here. confirm reads the encrypted password again when it
		// builds the URL.
		myApp.getPasswrod_encrypt();
		edt_trade_pwd = (PayEdittext) findViewById(R.id.edt_trade_pwd);
		edt_trade_pwd_con = (PayEdittext) findViewById(R.id.edt_trade_pwd_con);
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. For example,
	 * "12345" gives the six-digit prompt, and "123456" with "123457" gives the mismatch prompt.
	 * Only lengths under 6 are rejected.
	 */
	public void tradePwd(View v) {
		// This local variable shadows the field of the same name. Only confirm sets the field.
		String trade_pwd = edt_trade_pwd.getEditNumber();
		String trade_pwd_con = edt_trade_pwd_con.getEditNumber();
		if (trade_pwd.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入支付密码",
					Toast.LENGTH_SHORT).show();
		} else if (trade_pwd.length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入6位支付密码",
					Toast.LENGTH_SHORT).show();
		} else {
			if (trade_pwd_con.isEmpty()) {
				Toast.makeText(getApplicationContext(), "请再次输入支付密码",
						Toast.LENGTH_SHORT).show();
			} else if (trade_pwd_con.length() < 6) {
				Toast.makeText(getApplicationContext(), "请再次输入6位支付密码",
						Toast.LENGTH_SHORT).show();
			} else {
				if (trade_pwd.equals(trade_pwd_con)) {
					confirm();
				} else {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一样，请重新输入密码",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	// 完成按钮，密码加密后提交
	private void confirm() {
		// Re-reads the first field. It equals the confirmation here because confirm is called only
		// after the match.
		trade_pwd = MD5Encoder.encode(edt_trade_pwd.getEditNumber());
		String url = Constant.TRADE_PWD + loginName
				+ "&NewPayPassword=" + trade_pwd+"&userPwd="+myApp.getPasswrod_encrypt();
		// Both log lines print only the base URL and login name, leaving out the password
		// parameters.
		Log.i("url", Constant.TRADE_PWD + loginName);
		try {
			System.out.println("tradePwd--url-" + Constant.TRADE_PWD + loginName);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							// 解析返回的json格式数据
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign().toLowerCase();
							action_entity.getValue();
							String msg = action_entity.getMsg();

							// On success the user is returned to Money and this screen is
							// finished.
							if (sign.equals("true")) {
								// 提交成功跳转到学费账户界面
								Toast.makeText(getApplicationContext(),
										"支付密码修改成功", Toast.LENGTH_SHORT)
										.show();
								System.out.println("支付密码成功提交");
								Intent intent = new Intent(MoneyTradePwd2.this,
										Money.class);
								startActivity(intent);
								MoneyTradePwd2.this.finish();

							} else if (sign.equals("false")) {
								// 提交失败，提示用户重新输入支付密码
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
								System.out.println("请重新提交支付密码");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (msg != null) {
								Toast.makeText(getApplicationContext(),
										"请重新获取验证码", Toast.LENGTH_LONG).show();

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回按钮
	public void back(View v) {
		// Goes back to step one, which fetches the phone again and requires a new SMS code.
		Intent intent = new Intent(this, MoneyTradePwd1.class);
		startActivity(intent);
		this.finish();
	}
}
