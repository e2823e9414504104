/*
 * Handles a top-up: the user picks Alipay or WeChat, enters an amount, and next checks and rounds
 * it before calling reCharge. reCharge sends a pending account record to the server; on a "true"
 * sign the returned value becomes orderNo and the matching payment screen is opened with a
 * PayNeedBean. reChargeType is set in next and read later in the asynchronous callback, so it
 * records which method started the request. orderNo is sent in the record URL and replaced by the
 * server's value on each success.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

/**
 * 充值界面
 */
public class MoneyIn extends BaseActivity {

	private EditText edt_money;
	private CheckBox bt_alipay;
	private CheckBox bt_wechat;
	private LinearLayout alipay_lay;
	private LinearLayout wechat_lay;
	private String money;
	/**
	 * Double parsed from the rounded two-decimal string, used for the range check and passed to
	 * reCharge.
	 */
	private double moneyTrade;
	private PayNeedBean payNeedBean;
	private Intent intent;
	/**
	 * Starts empty, so the first record request sends an empty OrderCode; later requests from the
	 * same screen send the last server value.
	 */
	public String orderNo = "";
	public Boolean orderNoFlag = false;
	private MyAPP myApp;
	// 用以区分充值类型
	private int reChargeType =1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_in);
		myApp = (MyAPP) MoneyIn.this.getApplication();
		edt_money = (EditText) findViewById(R.id.edt_money);
		bt_alipay = (CheckBox) findViewById(R.id.bt_alipay);
		bt_wechat = (CheckBox) findViewById(R.id.bt_wechat);
		alipay_lay = (LinearLayout) findViewById(R.id.alipay_lay);
		wechat_lay = (LinearLayout) findViewById(R.id.wechat_lay);
		payNeedBean = new PayNeedBean();
		// The two row listeners make the boxes behave as a pair where checking one clears the
		// other.
		alipay_lay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				bt_alipay.setChecked(true);
				bt_wechat.setChecked(false);
			}
		});
		wechat_lay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				bt_alipay.setChecked(false);
				bt_wechat.setChecked(true);
			}
		});
	}

	/**
	 * 提交充值
	 * @param v
	 */
	public void next(View v) {
		String edtmoney = edt_money.getText().toString().trim();
		// The payment method is checked before the amount, so an empty form reports the method
		// first.
		if (!bt_alipay.isChecked() && !bt_wechat.isChecked()) {
			Toast.makeText(MoneyIn.this, "请选择一种充值方式", Toast.LENGTH_LONG)
					.show();
		} else if (TextUtils.isEmpty(edtmoney)) {
			edt_money.setError("亲，请正确输入金额！");
			edt_money.requestFocus();
		} else {
			try {
				// Rounds half-up to two places, e.g. "12.345" becomes "12.35" and "0.004" becomes
				// "0.00", which then fails the minimum; text such as "abc" throws and is reported
				// the same way as an empty field.
				money = new BigDecimal(edtmoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			} catch (NumberFormatException e) {
				edt_money.setError("亲，请正确输入金额！");
				edt_money.requestFocus();
				return;
			}
			moneyTrade = Double.valueOf(money);
			intent = new Intent();
			// Allowed range is 0.01 to 10000.00 inclusive; "10000.004" rounds to 10000.00 and
			// passes.
			if(moneyTrade < 0.01){
				edt_money.setError("亲，充值金额不能小于0.01元！");
				edt_money.requestFocus();
			}else if(moneyTrade > 10000.00){
				edt_money.setError("亲，最多一次可充值10000元");
				edt_money.requestFocus();
			} else {
				// Separate ifs rather than else-if, relying on the row listeners to keep only one
				// box checked.
				if (bt_alipay.isChecked()) {
					reChargeType = 1;
					reCharge(myApp.getUserId_2(), "APP支付宝充值", moneyTrade);
				}if (bt_wechat.isChecked()) {
					reChargeType = 2;
					reCharge(myApp.getUserId_2(), "APP微信充值", moneyTrade);
				}
			}
		}
	}

	/**
	 * 返回我的界面
	 * @param v
	 */
	public void back(View v) {
		// Back explicitly opens MyMoneyActivity before finishing instead of only closing this
		// screen.
		Intent intent = new Intent(MoneyIn.this, MyMoneyActivity.class);
		startActivity(intent);
		finish();
	}

	public void reCharge(final String UserID, final String Subject,
						 final Double Amount) {
		// Amount goes in through Double's string form, e.g. 12.5 gives "12.5"; InOrOut is 1 and
		// the bribery and balance fields are 0.
		String beforePayOrderUrl = Constant.Add_MyAccountRecords + "&userID="
				+ UserID + "&OrderCode=" + orderNo + "&subject="
				+ Subject + "&Amount=" + Amount + "&InOrOut="
				+ 1 + "&BriberyMoney=0" + "&Balance=0";
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, beforePayOrderUrl,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Action_entity action = JSON.parseObject(result,
									Action_entity.class);
							String sign = action.getSign();
							// parseBoolean is true only for "true" in any case; any other sign,
							// including null, takes the failure toast.
							orderNoFlag = Boolean.parseBoolean(sign);
							if (orderNoFlag) {
								orderNo = action.getValue();
								if(reChargeType == 1){
									intent = new Intent(MoneyIn.this,
											AlipayActivity.class);
									Bundle bundle = new Bundle();
									payNeedBean.setDescription("APP支付宝充值");
									// Alipay receives the price in yuan as the Double's string,
									// e.g. "12.5".
									payNeedBean.setGoodsPrice(""+ String.valueOf(Amount));
									payNeedBean.setUserId(myApp.getUserId_2());
									payNeedBean.setOrderNo(orderNo);
									payNeedBean.setInOrOut(1);
									payNeedBean.setPayType(2);
									bundle.putSerializable("payNeedBean",payNeedBean);
									intent.putExtras(bundle);
								}else if (reChargeType == 2){
									intent = new Intent(MoneyIn.this,
											WXPayEntryActivity.class);
									Bundle bundle = new Bundle();
									payNeedBean.setDescription("APP微信充值");
									// 元转换为分，避免浮点误差
									BigDecimal mAmount = new BigDecimal(String.valueOf(Amount)).movePointRight(2);
									String payPrice = mAmount.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
									payNeedBean.setGoodsPrice(payPrice);
									payNeedBean.setUserId(myApp.getUserId_2());
									payNeedBean.setOrderNo(orderNo);
									payNeedBean.setInOrOut(1);
									payNeedBean.setPayType(3);
									bundle.putSerializable("payNeedBean",payNeedBean);
									intent.putExtras(bundle);
								}
								// This screen is not finished, so leaving the payment screen
								// returns here.
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										"充值失败，请稍后重试！", Toast.LENGTH_LONG)
										.show();
							}
						}

						// Network failure is ignored: no message and orderNo is unchanged.
						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
