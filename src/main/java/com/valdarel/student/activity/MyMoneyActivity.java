/*
 * Shows the user's wallet balance and bonus balance and routes to the wallet's sub-screens.
 * checkMoney posts the user id to Constant.MY_MONEY and, on a true sign, parses both amounts,
 * shows them in yuan and stores the formatted balance in the application object. It runs on create
 * and again whenever the activity receives a new intent. onClick picks the target screen for the
 * tapped row and forwards the last fetched balance to the withdrawal screen.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.MyMoney_BriBery;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.TextUtil;

/**
 * 我的钱包
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private TextView tv_money, tv_briberymoney;
	/**
	 * Raw balance string from the last successful query; it is null until one arrives, and it is
	 * passed as the withdrawal screen's money extra.
	 */
	private String value;
	private boolean refresh = false;
	private MyAPP myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);

		myApp = (MyAPP) getApplication();
		userId = myApp.getUserId_2();

		initView();
		checkMoney();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With refresh true the query runs once after 1500 ms, on a handler bound to the current
		// thread's looper; without it the query runs at once.
		refresh = intent.getBooleanExtra("refresh", false);
		if (refresh) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkMoney();
				}
			}, 1500L);// 1500毫秒后执行一次
		} else {
			checkMoney();
		}
	}

	private void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_briberymoney = (TextView) findViewById(R.id.tv_briberymoney);
		findViewById(R.id.lay_money_in).setOnClickListener(this);
		findViewById(R.id.lay_money_out).setOnClickListener(this);
		findViewById(R.id.lay_money_pwd).setOnClickListener(this);
		findViewById(R.id.lay_money_trade).setOnClickListener(this);
		findViewById(R.id.lay_money_BriberyMoney).setOnClickListener(this);
		findViewById(R.id.rl_bank_card).setOnClickListener(this);
	}

	private void checkMoney() {
		String url = Constant.MY_MONEY;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", userId);

		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							MyMoney_BriBery action_entity = JSON.parseObject(
									jsonString, MyMoney_BriBery.class);
							// The sign is lowercased, so "True" and "TRUE" match; a sign that is
							// neither true nor false changes nothing on screen.
							String sign = action_entity.getSign()
									.toLowerCase();
							if (sign.equals("true")) {
								value = action_entity.getValue();
								String BriberyMoney = action_entity
										.getBriberyMoney();
								// Both strings must parse as numbers; a non-numeric or null value
								// throws here inside the callback, before any view is updated.
								double brimoney = Double.valueOf(BriberyMoney);
								double money = Double.valueOf(value);
								// Zero and negative balances both show as "0元" and store "0";
								// positive ones go through TextUtil.getDouble, and that formatted
								// text is both shown and kept in MyAPP.
								if (money > 0) {
									tv_money.setText(TextUtil.getDouble(money)
											+ "元");
									myApp.setMoney(TextUtil.getDouble(money)
											+ "");
								} else {
									tv_money.setText("0元");
									myApp.setMoney("0");
								}
								if (brimoney > 0) {
									tv_briberymoney.setText(TextUtil
											.getDouble(brimoney) + "元");
								} else {
									tv_briberymoney.setText("0元");
								}
							} else if (sign.equals("false")) {
								Toast.makeText(MyMoneyActivity.this, "查询余额失败", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MyMoneyActivity.this, "查询余额失败，请检查网络",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Starts as an empty intent; each case replaces it with one aimed at its screen, and every
		// view registered in initView has a case.
		Intent intent = new Intent();
		switch (id) {
		case R.id.lay_money_in:
			intent = new Intent(MyMoneyActivity.this, MoneyIn.class);
			break;
		case R.id.lay_money_out:
			intent = new Intent(MyMoneyActivity.this, MoneyOutBankActivity.class);
			intent.putExtra("money", value);
			break;
		case R.id.rl_bank_card:
			intent = new Intent(MyMoneyActivity.this, MyBankCardActivity.class);
			break;
		case R.id.lay_money_pwd:
			intent = new Intent(MyMoneyActivity.this,
					MoneyCheckPhoneActivity.class);
			break;
		case R.id.lay_money_trade:
			intent = new Intent(MyMoneyActivity.this,
					TransactionDetailsActivity.class);
			break;
		case R.id.lay_money_BriberyMoney:
			intent = new Intent(MyMoneyActivity.this,
					MoneyMyBriberyActivity.class);
			// The bonus page gets Constant.WELFARE with the user id appended as its link.
			intent.putExtra("link", Constant.WELFARE + userId);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	public void back(View v) {
		finish();
	}

}
