/*
 * Lets the user withdraw money to an Alipay account. The user fills in an amount, a real name and
 * an account number, and all three must be non-empty. It then sends a GET request to the
 * withdrawal endpoint while a cancellable loading dialog is shown. The reply is parsed into
 * Action_entity: a "true" sign opens Money and closes this screen, and "false" shows the server's
 * message. progressShow is shared between the dialog's cancel listener and both request callbacks,
 * so the dialog is dismissed at most once.
 */
package com.valdarel.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valdarel.student.view.LoadingDialog;

/**
 * 提现  支付宝交易
 */
public class MoneyOutAlipay extends BaseActivity {
	
	private EditText edt_alipay_money;
	private EditText edt_alipay_user;
	private EditText edt_alipay_id;
	private TextView tv_maxmoney;

	private String userId; //用户id
	private String value; // 提现金额

	private MyAPP myAPP;

	/**
	 * True while the loading dialog is on screen; cancelling it sets this to false so the
	 * callbacks skip dismiss.
	 */
	private boolean progressShow = true;
	private LoadingDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_ali);
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();

		//input the info for alipay
		edt_alipay_money = (EditText) findViewById(R.id.edt_alipay_money);	
		edt_alipay_user = (EditText) findViewById(R.id.edt_alipay_user);
		edt_alipay_id = (EditText) findViewById(R.id.edt_alipay_id);

		//max  total
		tv_maxmoney = (TextView) findViewById(R.id.tv_maxmoney);
		// Shows the balance string from the application object as-is; the entered amount is never
		// compared with it here.
		tv_maxmoney.setText(myAPP.getMoney());
	}
	
	/**
	 * Fields are checked in order: amount, then name, then account. Only the first empty one gets
	 * an error and focus.
	 */
	public void trade(View view) {
		/**
		 * 请求后台申请提现
		 */
		final String money = edt_alipay_money.getText().toString().trim();
		final String alipay_user = edt_alipay_user.getText().toString().trim();
		final String alipay_id = edt_alipay_id.getText().toString().trim();
		
		if (TextUtils.isEmpty(money)) {
			edt_alipay_money.setError("请输入提现金额！");
			edt_alipay_money.requestFocus();

		}else if(TextUtils.isEmpty(alipay_user)){
			edt_alipay_user.setError("请输入您的真实姓名！");
			edt_alipay_user.requestFocus();
		}else if(TextUtils.isEmpty(alipay_id)){
			edt_alipay_id.setError("请输入账号！");
			edt_alipay_id.requestFocus();
		} else {
			// Reset on each submission so that a dialog cancelled earlier does not keep this one
			// hidden; the following if is therefore always entered.
			progressShow = true;
			if (progressShow) {
				pd = new LoadingDialog(MoneyOutAlipay.this, "正在提交，请稍后...");
				pd.setCanceledOnTouchOutside(false);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
								progressShow = false;
							}
						});

				pd.show();
			}
			// user input is encoded so it cannot break or add query parameters
			String url = new StringBuilder(String.valueOf(Constant.Apply_MONEY)).append(userId).append("&UserBankID=7&Amount=").append(Uri.encode(money))
					.append("&Description=姓名:").append(Uri.encode(alipay_user)).append(",账号:").append(Uri.encode(alipay_id)).toString();
			
			// UserBankID is fixed at 7 here. For amount "50" the URL ends
			// "&UserBankID=7&Amount=50&Description=姓名:<name>,账号:<account>", and only the user
			// values are encoded.
			System.out.println("申请提现---"+ url);
			try {
				HttpUtils http = new HttpUtils();

				// send returns at once; the reply arrives later through the callbacks below.
				http.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current, boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								System.out.println(jsonString);

								//解析数据
								Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
								System.out.println(action_entity);
								// Lowercased so that "True" or "TRUE" also match. A sign other
								// than true or false closes the dialog and shows nothing.
								String sign = action_entity.getSign().toLowerCase();
								action_entity.getValue();

								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}

								if(sign.equals("true")){
									Toast.makeText(MoneyOutAlipay.this,"支付宝提现成功", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(MoneyOutAlipay.this, Money.class);
									startActivity(intent);//提交交易流水后回到一 自动返回余额 界面
									// Finishing removes the filled-in form, so going back from
									// Money does not return to it.
									finish();
								}else if(sign.equals("false")){
									String msg = action_entity.getMsg();
										Toast.makeText(MoneyOutAlipay.this,
												msg,
												Toast.LENGTH_SHORT)
												.show();
										// An extra hint is shown only when the message is exactly
										// this text.
										if (msg.equals("未填写个人资料"))
											Toast.makeText(MoneyOutAlipay.this,
													"请前往用户界面填写个人信息",
													Toast.LENGTH_SHORT).show();
								}
							}//end of onSuccess()

							@Override
							public void onFailure(HttpException error, String msg) {
								// A failure also closes the dialog unless the user already
								// cancelled it, then appends the library's message to the toast.
								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}
								Toast.makeText(MoneyOutAlipay.this, "提现失败" + msg, Toast.LENGTH_SHORT).show();
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Opens MoneyOut as a new screen and finishes this one instead of just popping back.
	 */
	public void back (View view){
		Intent intent = new Intent (this, MoneyOut.class);
		startActivity(intent);
		finish();
	}
}
