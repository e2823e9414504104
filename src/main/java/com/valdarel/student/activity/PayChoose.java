/*
 * Lets the user pick one of three payment methods for an order passed in through the intent
 * extras, then carries out the payment with HTTP GET calls built from Constant URLs. Every method
 * first records the transaction through Add_MyAccountRecords. Its success callback branches on
 * payType: it starts AlipayActivity or WXPayEntryActivity with a PayNeedBean, or calls yuePay for
 * balance payment. Balance payment has a longer chain: next checks that a transaction password
 * exists, pay shows the password dialog, the dialog's OK button triggers the record call, and
 * yuePay sends the encoded password. The fields set in onCreate are shared by all of these
 * asynchronous callbacks.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.view.PayEdittext;
import com.valdarel.student.wxapi.WXPayEntryActivity;

/**
 * 支付页面
 */
@SuppressLint("DefaultLocale") public class PayChoose extends BaseActivity implements
		OnClickListener {
	private String orderNo;// 订单号
	private String description;// 对一笔交易的具体描述信息
	private String goodsPrice;// 订单总金额
	/**
	 * next overwrites this before any request goes out. The record callback reads it only when the
	 * response arrives, so the value at that moment decides the payment path.
	 */
	private int payType = 1; //1为余额支付  2为支付宝支付   3为微信支付
	private TextView tv_money;
	private TextView tv_kefu_phone;
	private String userId;
	/**
	 * Sent unchanged as the InOrOut query parameter in both the record URL and the balance-payment
	 * URL.
	 */
	private int InOrOut = 2;
	private LinearLayout alipay_lay_pay;
	private LinearLayout wechat_lay_pay;
	private LinearLayout xuef_lay_pay;
	private CheckBox bt_alipay;
	private CheckBox bt_xuef;
	private CheckBox bt_wechat;
	/**
	 * Built lazily by pay and reused across calls until yuePay sets it back to null after a
	 * response.
	 */
	private Dialog dialog;
	/**
	 * Assigned together with the dialog in pay, so it is null until pay has run once.
	 */
	private PayEdittext edt_pay_pwd;
	private HttpUtils http;
	private MyAPP myApp;
	private PayNeedBean payNeedBean;
	private PayNeedBean weixinPayNeedBean;

	/**
	 * 签名类型
	 */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choose);
		http = new HttpUtils();
		myApp = (MyAPP) getApplication();
		userId = myApp.getUserId_2();
		// The extras must carry orderNo and a serializable payNeedBean. Description and price are
		// copied out of the bean here and later go into the request URLs.
		Bundle bundle = getIntent().getExtras();
		orderNo = bundle.getString("orderNo");

		payNeedBean = (PayNeedBean) bundle.getSerializable("payNeedBean");
		// Both fields now point to the same object, so the WeChat branch's setters also change
		// what payNeedBean holds, including its price, which becomes the cent string.
		weixinPayNeedBean = payNeedBean;
		description = payNeedBean.getDescription();
		goodsPrice = payNeedBean.getGoodsPrice();
		System.out.println("初始化PayChoose获得传递的值"+payNeedBean.toString());
		initView();
		// The balance is fetched only after initView, because its success callback writes into
		// tv_money.
		checkMoney();

	}


	private void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		bt_alipay = (CheckBox) findViewById(R.id.bt_alipay2);
		bt_xuef = (CheckBox) findViewById(R.id.bt_xuef);
		bt_wechat = (CheckBox) findViewById(R.id.bt_wechat2);
		alipay_lay_pay = (LinearLayout) findViewById(R.id.alipay_pay);
		wechat_lay_pay = (LinearLayout) findViewById(R.id.wechat_pay);
		xuef_lay_pay = (LinearLayout) findViewById(R.id.xuef_pay);
		// Each row's handler checks its own box and unchecks the other two, so after any row tap
		// exactly one method is selected.
		alipay_lay_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("alipay_lay_pay------");
				bt_alipay.setChecked(true);
				bt_wechat.setChecked(false);
				bt_xuef.setChecked(false);
			}
		});

		wechat_lay_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("wechat_lay_pay------");
				bt_alipay.setChecked(false);
				bt_wechat.setChecked(true);
				bt_xuef.setChecked(false);
			}
		});

		xuef_lay_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("xuef_lay_pay------");
				bt_alipay.setChecked(false);
				bt_wechat.setChecked(false);
				bt_xuef.setChecked(true);
			}
		});

		tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
		// 点按拨打电话
		tv_kefu_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = tv_kefu_phone.getText().toString();
				// ACTION_DIAL opens the dialer with the number from the text view filled in; the
				// user still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取学富币余额
	 */
	public void checkMoney() {
		String url = Constant.MY_MONEY + userId;
		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString,
							Action_entity.class);
					System.out.println(action_entity);
					// The sign is lower-cased so that any casing of true or false matches. A sign
					// that is neither leaves the screen unchanged and shows no message.
					String sign = action_entity.getSign().toLowerCase();
					String value = action_entity.getValue();
					myApp.setUserId(userId);
					if (sign.equals("true")) {
						tv_money.setText(value + "元");
						// The balance is also stored on the MyAPP application object, not only
						// displayed.
						myApp.setMoney(value);
					} else if (sign.equals("false")) {
						Toast.makeText(PayChoose.this, "查询余额失败", Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(PayChoose.this, "查询余额失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 点击下一步
	 *
	 * @param view
	 */
	public void next(View view) {
		// The checks run in the order Alipay, WeChat, balance. Row taps leave only one box
		// checked, so normally a single branch fires.
		if (bt_alipay.isChecked() || bt_wechat.isChecked() || bt_xuef.isChecked()) {

			if (bt_alipay.isChecked()) {
				payType = 2;
				Add_MyAccountRecords();
			}
			if (bt_wechat.isChecked()) {
				payType = 3;
				Add_MyAccountRecords();
			}

			if (bt_xuef.isChecked()) {
				payType = 1;
				// Balance payment does not go straight to the record call; it first asks the
				// server whether a transaction password exists.
				isTransactionPassword();
			}

		} else {
			Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 判断是否设置过交易密码
	 */
	private void isTransactionPassword() {
		String url = Constant.TRANSACTION_PASSWORD + userId;

		System.out.println("第一次判断支付密码是否设置url===" + url);

		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure here is only logged, and the user sees no message.
				Log.e("DefaultLocale", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result;
				Action_entity action_entity = JSON.parseObject(jsonString,
						Action_entity.class);
				String sign = action_entity.getSign().toLowerCase();
				action_entity.getMsg();
				// True means a password exists, so the password dialog opens. False sends the user
				// to MoneyTradePwd1 and closes this screen.
				if (sign.equals("true")) {
					pay(orderNo); //余额付款

				} else if (sign.equals("false")) {
					Toast.makeText(getApplicationContext(), "支付密码未设置,即将跳转到设置支付密码页面！",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(PayChoose.this,
							MoneyTradePwd1.class);
					PayChoose.this.startActivity(intent);
					finish();
				}
			}
		});

	}




	/**
	 *生成账户记录，成功后按支付方式继续支付
	 */
	public void Add_MyAccountRecords() {
		final String payOrderUrl =Constant.Add_MyAccountRecords +userId
				+ "&OrderCode=" + orderNo + "&subject=" +description
				+ "&Amount=" + goodsPrice + "&InOrOut=" + InOrOut;
		System.out.println("pay检测----Add_MyAccountRecords--url=" + payOrderUrl);

		try {
			http.send(HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString,
							Action_entity.class);
					String sign = action_entity.getSign().toLowerCase();
					String value = action_entity.getValue();
					if (sign.equals("true")) {
						// A payType of 1 can only be here because the dialog's OK button made this
						// call; values 2 and 3 come from next.
						if(payType ==1){  //余额支付
							yuePay();
						}else if(payType ==2){  //支付宝支付 启动支付宝activity
							System.out.println("payType==2支付宝支付类型AlipayActivity"+payType);
							Intent intent = new Intent(PayChoose.this, AlipayActivity.class);
							Bundle bundle = new Bundle();

							// The bean is refilled with the current order fields before it is
							// handed to AlipayActivity as the payNeedBean extra.
							payNeedBean.setUserId(myApp.getUserId_2());
							payNeedBean.setDescription(description);
							payNeedBean.setGoodsPrice(goodsPrice);
							payNeedBean.setInOrOut(2);
							payNeedBean.setPayType(2);
							payNeedBean.setOrderNo(orderNo);
							bundle.putSerializable("payNeedBean",payNeedBean);
							intent.putExtras(bundle);
							System.out.println("调用支付宝之前Add_MyAccountRecords"+payNeedBean.toString());
							startActivity(intent);
						}else if(payType ==3){  //微信支付 启动微信activity
							System.out.println("payType==2支付宝支付类型AlipayActivity"+payType);
							Intent intent = new Intent(PayChoose.this, WXPayEntryActivity.class);
							Bundle bundle = new Bundle();
							//微信支付金额以分为单位
							String 	goodsPriceStr = (Double.parseDouble(goodsPrice)*100)+"";
							String goodsPriceStr2 = goodsPriceStr.substring(0, goodsPriceStr.indexOf("."));
							weixinPayNeedBean.setGoodsPrice(goodsPriceStr2);
							weixinPayNeedBean.setUserId(myApp.getUserId_2());
							weixinPayNeedBean.setInOrOut(2);
							weixinPayNeedBean.setPayType(3);

							bundle.putSerializable("payNeedBean",weixinPayNeedBean);
							System.out.println("微信调用之前，使用的参数payNeedBean="+weixinPayNeedBean.toString());
							intent.putExtras(bundle);
							startActivity(intent);
						}


					} else if (sign.equals("false")) {

						// When the sign is false, the server's value text is shown as the message.
						Toast.makeText(PayChoose.this, value, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(PayChoose.this, "支付失败", Toast.LENGTH_SHORT).show();
					// dismiss acts only while the password dialog is showing, so on the Alipay and
					// WeChat paths it does nothing.
					dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}





	public void yuePay() {
		// Reads the digits typed into the dialog and encodes them with MD5Encoder. This relies on
		// pay having built the dialog earlier in the balance flow.
		String pay_pwd = MD5Encoder.encode(edt_pay_pwd.getEditNumber());
		final String payOrderUrl = Constant.PAYORDER_URL + userId
				+ "&OrderCode=" + orderNo + "&payType=" + payType + "&Amount=" + goodsPrice + "&Description=" + description + "&InOrOut=" + InOrOut
				+ "&payPwd=" + pay_pwd + "&userPwd=" + myApp.getPasswrod_encrypt();
		// 日志中不输出密码参数
		System.out.println("pay----学富币--url=" + payOrderUrl.substring(0, payOrderUrl.indexOf("&payPwd=")));
		try {
			http.send(HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString,
							Action_entity.class);
					String sign = action_entity.getSign().toLowerCase();
					String value = action_entity.getValue();
					action_entity.getMsg();
					// The dialog is closed and dropped before the result is checked. A retry
					// therefore goes back through pay, which builds a new dialog.
					dismiss();
					dialog = null;

					if (sign.equals("true")) {
						Toast.makeText(PayChoose.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						// On success the user lands on MyOrder and this screen closes.
						Intent intent = new Intent(PayChoose.this, MyOrder.class);
						startActivity(intent);
						finish();
					} else if (sign.equals("false")) {
						// A false sign with an empty value falls back to a generic failure
						// message.
						if (TextUtils.isEmpty(value)) {
							Toast.makeText(PayChoose.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PayChoose.this, value,
									Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(PayChoose.this, "支付失败", Toast.LENGTH_SHORT).show();
					dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	/**
	 * 余额支付
	 *
	 * @param Orderid
	 */
	public void pay(String Orderid) {
		System.out.println("pay----dialog--Orderid" + Orderid);
		// The dialog and its listeners are created once; later calls show the same instance until
		// yuePay clears the field.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.pay_dialog);

			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			// New LayoutParams with a MATCH_PARENT width and a WRAP_CONTENT height make the dialog
			// span the width of the window.
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			win.setAttributes(params);
			dialog.setContentView(R.layout.up_pay_dialog);
			// The OK button, the cancel button and the outer layout all route to this activity's
			// onClick.
			dialog.findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);// 取消支付
			dialog.findViewById(R.id.dialog_pay_layout).setOnClickListener(this);
			edt_pay_pwd = (PayEdittext) dialog
					.findViewById(R.id.edt_pay_pwd);
		}

		dialog.show();
	}




	@Override
	public void onClick(View v) {
		// OK does not pay directly. It creates the account record first, and that call's success
		// callback reaches yuePay because payType is 1.
		switch (v.getId()) {
			case R.id.dialig_btn_cacel:
				dismiss();
				break;
			case R.id.dialog_pay_layout:
				dismiss();
				break;
			case R.id.dialog_btn_ok:
				Add_MyAccountRecords();
				break;
			default:
				break;
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// The password field is cleared on every close, so a reopened dialog starts empty.
			edt_pay_pwd.ClearEditNumber();
		}

	}





	public void back(View view) {
		finish();
	}
}
