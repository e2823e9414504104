/*
 * Lets the user set a payment password by entering it twice in PayEdittext fields. tradePwd checks
 * both entries, and only when they match does confirm hash the first with MD5Encoder. It sends the
 * hash by GET together with loginName and the stored encrypted login password. On a "true" sign it
 * opens MyMoneyActivity and finishes; on "false" it shows the server's message.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class MoneyTradePwd extends BaseActivity {
	private MyAPP myApp;
	private String loginName;
	private String trade_pwd;
	private PayEdittext edt_trade_pwd;
	private PayEdittext edt_trade_pwd_con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_trade_pwd2);
		myApp=(MyAPP) getApplication();
		loginName = myApp.getLoginName();
		edt_trade_pwd = (PayEdittext) findViewById(R.id.edt_trade_pwd);
		edt_trade_pwd_con = (PayEdittext) findViewById(R.id.edt_trade_pwd_con);
	}
	/**
	 * Checks run in order: first entry empty, first shorter than 6, second empty, second shorter
	 * than 6, then equality. Only the first check that fails is shown.
	 */
	public void tradePwd(View view) {
		String editNumber = edt_trade_pwd.getEditNumber();
		String editconNumber=edt_trade_pwd_con.getEditNumber();
		if (editNumber.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入支付密码", Toast.LENGTH_SHORT)
					.show();
		} else if (editNumber.length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入6位支付密码", Toast.LENGTH_SHORT)
					.show();
		} else if (editconNumber.isEmpty()){
			Toast.makeText(getApplicationContext(), "请再次输入支付密码", Toast.LENGTH_SHORT)
					.show();
		}else if(editconNumber.length()<6){
			Toast.makeText(getApplicationContext(), "请再次输入6位支付密码", Toast.LENGTH_SHORT)
					.show();
		}else if (editNumber.equals(editconNumber)){
			confirm();
		}else{
			Toast.makeText(getApplicationContext(), "两次输入的密码不一样，请重新输入密码", Toast.LENGTH_SHORT)
			.show();
		}
	}
	private void confirm() {
		// 验证通过后
		trade_pwd=MD5Encoder.encode(edt_trade_pwd.getEditNumber());
		// loginName follows TRADE_PWD directly, so the base URL must end with that parameter's
		// name.
		String url=Constant.TRADE_PWD + loginName + "&NewPayPassword="
				+ trade_pwd + "&userPwd="+myApp.getPasswrod_encrypt()+"";
		// Logs only the base URL and login name, so the hash and the encrypted password stay out
		// of the log.
		Log.i("url", Constant.TRADE_PWD + loginName);
		try {
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET,url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
											  boolean isUploading) {}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign().toLowerCase();
							String msg = action_entity.getMsg();
							if (sign.equals("true")) {
								// The literal durations 0 and 1 used in this class are the values
								// of LENGTH_SHORT and LENGTH_LONG.
								Toast.makeText(getApplicationContext(),"支付密码修改成功",0).show();
								Intent intent = new Intent(MoneyTradePwd.this,MyMoneyActivity.class);
								startActivity(intent);
								finish();
							} else if (sign.equals("false")) {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
								
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// The failure toast is shown only when a message is present.
							if (msg!= null) {
								Toast.makeText(getApplicationContext(), "请重新获取验证码", 1).show();
							}
						}
					});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Returns to MoneyCheckPhoneActivity and finishes this screen.
	 */
	public void back(View view) {
		Intent intent =new Intent(this,MoneyCheckPhoneActivity.class);
		startActivity(intent);
		finish();
	}
}
