/*
 * Shows the user's account balance and opens the wallet screens. initView fetches the balance by
 * GET with the stored user id. A true sign puts the balance in tv_money and myApp, and value is
 * kept so onClick can pass it to the withdrawal screen. Each row tap starts its screen and
 * finishes this one, so coming back builds a new Money that queries the balance again.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

public class Money extends BaseActivity implements View.OnClickListener {
	private RelativeLayout lay_money_in, lay_money_out, lay_money_pwd, lay_money_trade;
	private TextView tv_money;
	/**
	 * Balance string from the last parsed reply. It stays null until a reply is parsed, so a
	 * withdrawal tapped before then passes null as the money extra.
	 */
	private String value;
	private MyAPP myApp;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		myApp = (MyAPP) getApplication();
		userId = myApp.getUserId_2();
		System.out.println("userId--" + userId);
		initView();
	}

	private void initView() {
		tv_money = ((TextView) findViewById(R.id.tv_money));
		findViewById(R.id.lay_money_in).setOnClickListener(this);
		findViewById(R.id.lay_money_out).setOnClickListener(this);
		findViewById(R.id.lay_money_pwd).setOnClickListener(this);
		findViewById(R.id.lay_money_trade).setOnClickListener(this);

		try {
			HttpUtils http = new HttpUtils();
			// The user id is appended directly to Constant.MY_MONEY.
			String url = Constant.MY_MONEY + userId;
			System.out.println("查询余额---" + url);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					System.out.println(jsonString);
					Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
					System.out.println(action_entity);
					String sign = action_entity.getSign().toLowerCase();
					value = action_entity.getValue();
					System.out.println("余额value" + value);
					// The id is stored back into myApp for every parsed reply, before the sign is
					// checked.
					myApp.setUserId(userId);

					// The sign is compared after lowering its case; a sign that is neither true
					// nor false changes nothing on screen.
					if (sign.equals("true")) {
						tv_money.setText(value + "元");
						myApp.setMoney(value);
					} else if (sign.equals("false")) {
						Toast.makeText(Money.this, "查询余额失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(Money.this, "查询余额失败，请检查网络", Toast.LENGTH_SHORT).show();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.lay_money_in:
			intent = new Intent(this, MoneyIn.class);
			break;
		case R.id.lay_money_out:
			intent = new Intent(this, MoneyOut.class);
			intent.putExtra("money", value);
			break;
		case R.id.lay_money_pwd:
			intent = new Intent(this, MoneyTradePwd1.class);
			break;
		case R.id.lay_money_trade:
			intent = new Intent(this, MoneyDetail.class);
			break;
		default:
			break;
		}
		startActivity(intent);
		// This screen closes after any row tap, including the one that opens the withdrawal flow.
		finish();
	}

	public void back(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		// Returns to MainActivity with fragmentId set to 4 and closes this screen.
		intent.putExtra("fragmentId", 4);
		startActivity(intent);
		finish();
	}

}
