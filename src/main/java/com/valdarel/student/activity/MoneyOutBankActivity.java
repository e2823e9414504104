/*
 * Screen for requesting a cash withdrawal to one of the user's bound bank cards. Each onResume
 * reloads the user id and balance from the application object and posts the user id to fetch the
 * bound cards. requestBindBankInfo then either shows the add-card layout, or shows the first card
 * and fills UserBindBankList. choose and choosebank open a picker over that list, which changes
 * PKID, the card id sent with the withdrawal. trade checks the typed amount against the balance,
 * sends a GET request and, on success, opens MyMoneyActivity with a refresh extra.
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.dialog.ToastUtil;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.UserBindBankInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.RequestCallBackEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 提现主界面
 */
public class MoneyOutBankActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One Hashtable per bound card, keyed by BANKID, BANKNAME and BANKNO with every value stored
	 * as a string; rebuilt by requestBindBankInfo and read by the picker adapter.
	 */
	private ArrayList<Hashtable<String, String>> UserBindBankList = new ArrayList<Hashtable<String, String>>();
	private Dialog mDialog = null;
	private HttpUtils mHttpUtils;
	private String userId;
	private TextView tv_bank_name, tv_bank_number;
	/**
	 * Card id placed in the withdrawal URL; -1 unless the intent supplies one, then replaced by
	 * the first returned card and by picker row clicks.
	 */
	private int PKID;// 银行卡的ID

	private EditText edt_out1_money;
	private TextView tv_maxmoney;// 最大金额
	/**
	 * Kept as a string; trade parses it with Float.valueOf as the upper limit for the amount.
	 */
	private String valuemoney;// 总金额
	/**
	 * Card count from the last successful bank-list response; while it is 0, trade refuses to
	 * submit.
	 */
	private int hasBankNum = 0;
	private MyAPP myAPP;

	private RelativeLayout lay_add_bank, lay_choose, lay_choose_bank;// 布局视图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_bank);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setup runs here rather than in onCreate, so every return to the screen rereads the
		// balance, resets PKID from the intent and fetches the card list again.
		initParam();
		initView();
	}

	/***
	 * 初始化参数
	 */
	private void initParam() {
		myAPP = (MyAPP) getApplication();
		mHttpUtils = new HttpUtils();
		userId = myAPP.getUserId_2();
		mDialog = DialogFactory.lodingDialog(this, 0);
		valuemoney = myAPP.getMoney();
		// Stays -1 when the intent carries no PKID extra.
		PKID = getIntent().getIntExtra("PKID", -1);
	}

	/***
	 * 初始控件
	 */
	private void initView() {
		edt_out1_money = (EditText) findViewById(R.id.edt_out1_money);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
		tv_maxmoney = (TextView) findViewById(R.id.TV_maxmoney);
		tv_maxmoney.setText(valuemoney);// 最大金额
		lay_choose_bank = (RelativeLayout) findViewById(R.id.lay_choose_bank);
		lay_add_bank = (RelativeLayout) findViewById(R.id.lay_add_bank);
		lay_choose = (RelativeLayout) findViewById(R.id.lay_choose);
		checkUserBank();
	}

	/***
	 * 验证用户是否绑定了银行卡
	 */
	private void checkUserBank() {
		// The reply is handled asynchronously by requestBindBankInfo, which also dismisses mDialog
		// in both outcomes.
		String url = Constant.GetUserBankByUserID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", userId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				requestBindBankInfo);
	}

	public void choose(View view) {
		showPopWindow(UserBindBankList);
	}

	/**
	 * Index of the row picked in the open picker; reset to -1 each time the picker opens, so
	 * confirm can tell that nothing was chosen.
	 */
	private int selectedItem = -1;

	/**
	 * BANKNAME, BANKID and BANKNO are the keys shared by the card maps and the picker adapter.
	 */
	public static String BANKNAME = "bankName";
	/**
	 * The BANKID.
	 */
	public static String BANKID = "bankid";
	public static String BANKNO = "bankNo";

	/**
	 * Show pop window.
	 * 
	 * @param listFilePath
	 *            the list file path
	 */
	private void showPopWindow(
			final ArrayList<Hashtable<String, String>> listFilePath) {

		// With no bound cards the picker does not open.
		if (listFilePath == null || listFilePath.size() == 0)
			return;
		selectedItem = -1;
		// Captured so that cancel can undo PKID changes made by row clicks.
		final int previousPKID = PKID;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View sudokulistView = LayoutInflater.from(this).inflate(
				R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		builder.setCancelable(false);
		final TextView tvSudokuPreview = (TextView) sudokulistView
				.findViewById(R.id.tvSudokuPreview);
		tvSudokuPreview.setText("请选择账户类型");
		final ListView lvSudokuItems = (ListView) sudokulistView
				.findViewById(R.id.lvSudokuItems);
		// Each row displays only the BANKNAME value of its map.
		final SimpleAdapter adapter = new SimpleAdapter(this, listFilePath,
				R.layout.filelist, new String[] { BANKNAME },
				new int[] { R.id.tvSudokuItem });
		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// A row click changes PKID at once, before confirm; e.g. a map whose BANKID is "7"
				// sets PKID to 7.
				selectedItem = position;
				String strPreview = (String) ((Hashtable<String, String>) adapter
						.getItem(position)).get(BANKNAME);
				tvSudokuPreview.setText(strPreview);
				PKID = Integer
						.parseInt(((Hashtable<String, String>) adapter
								.getItem(position)).get(MoneyOutBankActivity.BANKID));
				LogUtils.e("银行卡类型PKID===银行名称", PKID + "-------" + strPreview);
			}
		});
		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			// 确定
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Dialog's mShowing field is cleared first, so the dismiss AlertDialog
					// performs after a button click finds the dialog not showing and leaves it
					// open.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.setBoolean(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no row picked, the dialog stays open and a prompt is shown.
				if (selectedItem == -1) {
					showLongToast("请选择账户类型");
				} else {
					lay_add_bank.setVisibility(View.GONE);
					lay_choose_bank.setVisibility(View.VISIBLE);
					lay_choose.setVisibility(View.GONE);
					try {
						// mShowing is restored so that the explicit dismiss below really closes
						// the dialog.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，表示对话框已显示
						field.setBoolean(dialog, true);
					} catch (Exception e) {

						e.printStackTrace();
					}
					String key = ((Hashtable<String, String>) adapter
							.getItem(selectedItem)).get(BANKNAME);
					String no = ((Hashtable<String, String>) adapter
							.getItem(selectedItem)).get(BANKNO);
					tv_bank_name.setText(key);
					// Only the last four digits are shown, e.g. a BANKNO of "12345678" becomes
					// "尾号为5678".
					String bankNumberShow = "尾号为"
							+ no.substring(no.length() - 4);
					tv_bank_number.setText(bankNumberShow);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					// 放弃对参数的修改

					public void onClick(DialogInterface dialog, int which) {
						try {
							// Cancel restores mShowing as well, so its dismiss really closes the
							// dialog. PKID returns to the card held before the dialog opened.
							PKID = previousPKID;
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，表示对话框已显示
							field.setBoolean(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/***
	 * 提现
	 * 
	 * @param view
	 */
	public void trade(View view) {
		String money = edt_out1_money.getText().toString().trim();
		// The card check runs before any amount check, so without a bound card no amount error is
		// shown.
		if (hasBankNum == 0) {
			ToastUtil.showLongToast(MoneyOutBankActivity.this, "请先绑定银行卡");
			return;
		}
		if (TextUtils.isEmpty(money)) {
			edt_out1_money.setError("请输入提现金额！");
			edt_out1_money.requestFocus();
			return;
		} else {
			// An input that does not parse as a float is rejected, and valuemoney must parse as
			// well, or Float.valueOf throws. With a balance of "10", "0" and "12.5" are rejected
			// while "10" is accepted.
			try {
				Float.valueOf(money);
			} catch (NumberFormatException e) {
				edt_out1_money.setError("请正确输入金额！");
				edt_out1_money.requestFocus();
				return;
			}
			if (Float.valueOf(money) <= 0) {
				edt_out1_money.setError("请正确输入金额！");
				edt_out1_money.requestFocus();
				return;
			} else if (Float.valueOf(money) > Float.valueOf(valuemoney)) {
				edt_out1_money.setError("提现金额不能大于总金额");
				edt_out1_money.requestFocus();
				return;
			}
			// The loading dialog is rebuilt here; both the success and the failure callback
			// dismiss it.
			mDialog = DialogFactory.lodingDialog(MoneyOutBankActivity.this, 0);
			// The query is built by concatenation, e.g. userId "u1", PKID 7 and amount "50" append
			// "u1&UserBankID=7&Amount=50" to Constant.Apply_MONEY.
			String url = Constant.Apply_MONEY + userId + "&UserBankID=" + PKID
					+ "&Amount=" + money;
			System.out.println("申请提现了---"+url);
			try {
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Action_entity action_entity = JSON
										.parseObject(jsonString,
												Action_entity.class);
								// Case is ignored, so "True" counts as success; a sign other than
								// true or false closes the loading dialog and shows no message.
								String sign = action_entity.getSign().toLowerCase();
								mDialog.dismiss();
								if (sign.equals("true")) {
									showLongToast("提现申请成功");
									Intent intent = new Intent(
											MoneyOutBankActivity.this,
											MyMoneyActivity.class);
									// Passes refresh=true to MyMoneyActivity and then finishes
									// this screen, so back navigation skips the submitted form.
									intent.putExtra("refresh",true);
									startActivity(intent);
									finish();
								} else if (sign.equals("false")) {
									showLongToast("提现申请失败");
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								mDialog.dismiss();
								showLongToast(R.string.connect_failuer);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/***
	 * 绑定银行卡
	 * 
	 * @param view
	 */
	public void bindBank(View view) {
		Intent intent = new Intent(MoneyOutBankActivity.this,
				MoneyCheckPhoneActivity.class);
		// The from extra is set to 1; this screen finishes, so the card list is fetched afresh
		// when the withdrawal screen is opened again.
		intent.putExtra("from", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * 选择提现账户
	 * 
	 * @param view
	 */
	public void choosebank(View view) {
		showPopWindow(UserBindBankList);
	}

	/***
	 * 验证用户是否绑定过银行卡，绑定则直接显示，未绑定则显示添加银行卡文本框
	 */
	private RequestCallBackEx<UserBindBankInfo> requestBindBankInfo = new RequestCallBackEx<UserBindBankInfo>(
			UserBindBankInfo.class) {

		@Override
		public void onSuccess(UserBindBankInfo BindBankInfo) {
			mDialog.dismiss();
			UserBindBankInfo.UserHasBindBank userBindBank = new UserBindBankInfo.UserHasBindBank();
			// The size of value decides the layout: 0 makes only lay_add_bank visible, anything
			// else makes only lay_choose_bank visible with the first card preselected.
			hasBankNum = BindBankInfo.value.size();
			if (hasBankNum == 0) {// 未绑定银行卡
				lay_add_bank.setVisibility(View.VISIBLE);
				lay_choose_bank.setVisibility(View.GONE);
				lay_choose.setVisibility(View.GONE);
			} else {
				userBindBank = BindBankInfo.value.get(0);
				lay_add_bank.setVisibility(View.GONE);
				lay_choose_bank.setVisibility(View.VISIBLE);
				lay_choose.setVisibility(View.GONE);
				// The first card becomes the default withdrawal card, replacing any PKID taken
				// from the intent.
				PKID = userBindBank.PKID;
				tv_bank_name.setText(userBindBank.BankName);
				bankNumber = userBindBank.BankNO;
				String bankNumberShow = "尾号为"
						+ bankNumber.substring(bankNumber.length() - 4);
				tv_bank_number.setText(bankNumberShow);
				// Cleared before refilling, so repeated fetches on each onResume do not duplicate
				// cards in the picker.
				UserBindBankList.clear();
				for (int i = 0; i < hasBankNum; i++) {
					Hashtable<String, String> hmItem = new Hashtable<String, String>();
					UserBindBankInfo.UserHasBindBank userHasBindBankInfo = BindBankInfo.value
							.get(i);
					String bankName = userHasBindBankInfo.getBankName();
					String bankNo = userHasBindBankInfo.getBankNO();
					int PKID = userHasBindBankInfo.getPKID();
					// PKID is stored as text and turned back into an int with Integer.parseInt
					// when a row is clicked.
					hmItem.put(MoneyOutBankActivity.BANKID, PKID + "");
					hmItem.put(MoneyOutBankActivity.BANKNAME, bankName);
					hmItem.put(MoneyOutBankActivity.BANKNO, bankNo);
					UserBindBankList.add(hmItem);
				}
			}
		}

		@Override
		public void onFailure(HttpException exception, String arg1) {
			// On failure hasBankNum keeps its previous value and the layouts are left unchanged.
			mDialog.dismiss();
			Log.i("requestUserInfo", arg1);
			showLongToast(R.string.net_exception_show);
		}
	};
	/**
	 * Full number of the first card, used only to derive the last four digits shown.
	 */
	private String bankNumber;

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {

	}
}
