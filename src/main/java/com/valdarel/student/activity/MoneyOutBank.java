/*
 * Lets the user withdraw money to a bank card. The card comes from the starting intent as PKID,
 * BankName and BankNO. When no PKID is passed in, an asynchronous lookup of the user's bound cards
 * fills the card views and PKID instead. trade checks only the amount, then sends a GET request
 * with PKID as UserBankID behind a cancellable loading dialog. It handles the Action_entity reply:
 * a "true" sign opens Money, and "false" shows the server's message. bindBank, choosebank and back
 * each start another screen and finish this one.
 */
package com.valdarel.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.valdarel.student.entity.UserBindBankInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.view.LoadingDialog;

/**
 * 提现  银行卡转账
 */
public class MoneyOutBank extends BaseActivity {
	
	private EditText edt_out1_money;
	private TextView tv_maxmoney;
	private TextView tv_bank_name;
	private TextView tv_bank_number;
	private EditText edt_bank_id;
	private String userId; //用户id
	/**
	 * Filled from the "money" intent extra in onCreate.
	 */
	private String value; // 提现金额
	
	/**
	 * Card id from the starting intent, -1 when none was passed in; then the first bound card's id
	 * once requestBindBankInfo has it. It is the UserBankID that trade sends.
	 */
	private int PKID;
	/**
	 * BankName and BankNO come from the intent and are displayed only when a PKID was passed in.
	 */
	private String BankName;
	private String BankNO; 
	private MyAPP myAPP;

	private HttpUtils mHttpUtils;
	private LoadingDialog pd;
	private RelativeLayout lay_choose_bank;
	private RelativeLayout lay_add_bank;
	private int UserBankID = 0;
	/**
	 * Set only from the bound-card lookup reply.
	 */
	private String bankNumber;

	/**
	 * Number of bound cards in the last lookup reply; stays 0 until a reply arrives.
	 */
	private int hasBankNum = 0;

	private boolean progressShow = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_bank);
		myAPP= (MyAPP) getApplication();
		// Shared by the card lookup; trade creates its own HttpUtils for each submission.
		mHttpUtils = new HttpUtils();
		userId = myAPP.getUserId_2();
		value = getIntent().getStringExtra("money");
		// -1 is the "no card passed in" marker that initView tests.
		PKID = getIntent().getIntExtra("PKID", -1);
		BankName = getIntent().getStringExtra("BankName");
		BankNO = getIntent().getStringExtra("BankNO");
		System.out.println("MoneyOutBank--PKID="  + PKID + ",BankName=" + BankName + ",BankNO=" + BankNO);
		initView();
	}
	
	private void initView(){
		edt_out1_money = (EditText) findViewById(R.id.edt_out1_money);
		tv_bank_name= (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_number= (TextView) findViewById(R.id.tv_bank_number);
		tv_maxmoney = (TextView) findViewById(R.id.TV_maxmoney);
		tv_maxmoney.setText(myAPP.getMoney());
		lay_choose_bank= (RelativeLayout) findViewById(R.id.lay_choose_bank);
		lay_add_bank= (RelativeLayout) findViewById(R.id.lay_add_bank);
		// no card passed in: look up the user's bound cards
		if (PKID==-1){
			checkUserBank();
		}else{
			lay_add_bank.setVisibility(View.GONE);
			lay_choose_bank.setVisibility(View.VISIBLE);
			tv_bank_name.setText(BankName);
			// Shows the last four digits, e.g. BankNO "6222001234" gives "尾号为1234". This needs
			// BankNO to be non-null with at least four characters.
			String bankNumberShow = "尾号为" + BankNO.substring(BankNO.length() - 4);
			tv_bank_number.setText(bankNumberShow);
		}
	}

	private void checkUserBank() {
		// Adds UserID as one more query parameter after the constant URL, with requestBindBankInfo
		// handling the reply.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetUserBankByUserID + "&UserID=" + userId,
				requestBindBankInfo);
	}

	/**
	 * Only the first bound card is shown. With none, the add-card layout stays and a toast says no
	 * card is bound. This reply sets PKID, bankNumber and the views.
	 */
	private RequestCallBackEx<UserBindBankInfo> requestBindBankInfo = new RequestCallBackEx<UserBindBankInfo>(
			UserBindBankInfo.class) {


		@Override
		public void onSuccess(UserBindBankInfo obj) {
			System.out.println("绑定银行卡信息.UserBindBankInfo" + obj.value);
			// This placeholder is replaced by the first card when any exist.
			UserBindBankInfo.UserHasBindBank data = new UserBindBankInfo.UserHasBindBank();
			hasBankNum = obj.value.size();
			System.out.println("绑定银行obj.value.size()=" + hasBankNum);
			if (hasBankNum == 0) {
				Toast.makeText(MoneyOutBank.this, "还没绑定银行卡", Toast.LENGTH_SHORT).show();
			} else {
				// Takes only the first card; any others in the list are ignored here.
				data = obj.value.get(0);
				PKID = data.PKID;
				lay_add_bank.setVisibility(View.GONE);
				lay_choose_bank.setVisibility(View.VISIBLE);
				tv_bank_name.setText(data.BankName);
				bankNumber = data.BankNO;
				// Same last-four display as initView, e.g. "6222009876" gives "尾号为9876".
				String bankNumberShow = "尾号为" + bankNumber.substring(bankNumber.length()-4);
				tv_bank_number.setText(bankNumberShow);
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A failure is only logged: the layouts stay as they were and PKID keeps its earlier
			// value.
			Log.i("requestUserInfo", msg);
		}
	};

	/**
	 * Only the amount is checked. UserBankID is PKID, so it is -1 while no bound card has been
	 * found.
	 */
	public void trade(View view) {
		/**
		 * 请求后台申请提现
		 */
		final String money = edt_out1_money.getText().toString().trim();
		
		// Only the amount is checked; whether a card was found is not checked.
		if (TextUtils.isEmpty(money)) {
			edt_out1_money.setError("请输入提现金额！");
			edt_out1_money.requestFocus();
		} else {
			// Same flag scheme as MoneyOutAlipay: cancelling clears progressShow, and each
			// submission sets it again so the dialog is shown.
			progressShow = true;
			if (progressShow) {
				pd = new LoadingDialog(MoneyOutBank.this, "正在提交，请稍后...");
				pd.setCanceledOnTouchOutside(false);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
								progressShow = false;
							}
						});

				pd.show();
			}
			// user input is encoded so it cannot break or add query parameters
			String url = new StringBuilder(String.valueOf(Constant.Apply_MONEY)).append(userId).append("&UserBankID=").append(PKID)
					.append("&Amount="+Uri.encode(money)).toString();
			
			// For userId "u1", PKID 15 and amount "100", the URL is Apply_MONEY +
			// "u1&UserBankID=15&Amount=100".
			System.out.println("申请提现---"+ url);
			try {
				HttpUtils http = new HttpUtils();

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
								// Lowercased so that any letter case of true or false matches. Any
								// other sign closes the dialog without a message.
								String sign = action_entity.getSign().toLowerCase();
								action_entity.getValue();

								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}

								// On success, opens Money and finishes, so this form is not
								// returned to.
								if(sign.equals("true")){
									Toast.makeText(MoneyOutBank.this,"支付宝提现成功", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(MoneyOutBank.this, Money.class);
									startActivity(intent);//提交交易流水后回到一 自动返回余额 界面
									finish();
								}else if(sign.equals("false")){
									String msg = action_entity.getMsg();
									Toast.makeText(MoneyOutBank.this,
											msg,
											Toast.LENGTH_SHORT)
											.show();
									// An extra hint is shown only when the message is exactly this
									// text.
									if (msg.equals("未填写个人资料"))
										Toast.makeText(MoneyOutBank.this,
												"请前往用户界面填写个人信息",
												Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// The failure toast is shown first, then the dialog is closed
								// unless the user already cancelled it.
								Toast.makeText(MoneyOutBank.this, "提现失败" + msg, Toast.LENGTH_SHORT).show();
								if (progressShow) {
									pd.dismiss();
									progressShow = false;
								}
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Finishing means this screen is built again from its new intent extras when it is next
	 * started.
	 */
	public void bindBank(View view) {
		Intent intent = new Intent(this, MoneyOutBankBind.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the card chooser and finishes; PKID and the card views here are not kept.
	 */
	public void choosebank(View view) {
		Intent intent = new Intent(this, MoneyOutBankChoose.class);
		startActivity(intent);
		finish();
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
