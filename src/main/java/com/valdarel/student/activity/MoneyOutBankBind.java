/*
 * Collects a card holder's name, card number and branch, plus a bank picked from a server-supplied
 * list, and sends them with the user's mobile number to bind the card. onCreate starts two
 * asynchronous GET requests: one fills number from the user's details, the other builds listData
 * for the bank picker. Picking a bank in the dialog sets UserBankID, which bind requires to be
 * non-zero. bind checks the inputs, waits until number has arrived, shows a loading dialog and
 * sends a URL-encoded GET request. A "true" sign in the reply opens MoneyOutBank and closes this
 * screen.
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import com.valdarel.student.entity.Banks;
import com.valdarel.student.entity.UserInfoTel;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MoneyOutBankBind extends BaseActivity {
	private MyAPP myAPP;
	private EditText edt_bank_id;
	private EditText edt_name;
	private EditText edt_bank_next;
	private TextView tv_bank;
	private String userId;
	private HttpUtils mHttpUtils;
	private int PKID;
	/**
	 * 0 means no bank has been picked yet, and bind refuses to send while it is 0.
	 */
	private int UserBankID = 0; // 选择银行的ID
	/**
	 * Row tapped in the open bank dialog, or -1 if none has been tapped since the dialog was
	 * opened.
	 */
	private int selectedItem = -1;
	/**
	 * Stays null until the bank-type reply arrives; before then the bank picker shows nothing.
	 */
	private ArrayList<Hashtable<String, String>> listData;
	/**
	 * Map key under which each bank name is stored and read by the dialog's SimpleAdapter.
	 */
	public static String FILENAME = "fileName";
	private LoadingDialog pd;
	/**
	 * True while pd is on screen and has not been dismissed or cancelled.
	 */
	private boolean progressShow = true;
	private String value;
	/**
	 * Null until the user-info reply arrives; becomes "" if that reply carries no Mobile.
	 */
	private String number;
	private RelativeLayout lay_bank_name;
	private ArrayAdapter<String> adapter;
	private List<String> data;
	private Spinner spinner_province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_bank_bind);
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();
		// One HttpUtils instance serves the startup requests, the retry in bind and the bind
		// request.
		mHttpUtils = new HttpUtils();
		initView();
		// Both requests are asynchronous, so the fields they fill can still be unset when the user
		// first taps.
		getData();
	}

	private void initView() {
		edt_bank_id = (EditText) findViewById(R.id.edt_bank_id);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_bank_next = (EditText) findViewById(R.id.edt_bank_next);
		tv_bank = (TextView) findViewById(R.id.tv_bank_choose);
		lay_bank_name = (RelativeLayout) findViewById(R.id.lay_bank_name);
		lay_bank_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes listData as it is now; while the bank list has not arrived it is null and
				// the method returns without a dialog.
				showSudokuListDialog(listData);
			}
		});
	}

	/**
	 * 
	 * 获取UserId获取用户信息 获得手机号 获取银行类型
	 */
	private void getData() {
		// 获取用户信息
		mHttpUtils.send(
				HttpRequest.HttpMethod.GET,
				new StringBuilder(Constant.GetUserDetailsTel).append(userId)
						.toString(), requestUserInfo);
		// No order between the two replies is assumed; each callback writes only its own field.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetBankType,
				requestBankInfo);
	}

	/**
	 * Shared callback for user details, used from getData and again from bind while number is
	 * missing.
	 */
	private RequestCallBackEx<UserInfoTel> requestUserInfo = new RequestCallBackEx<UserInfoTel>(
			UserInfoTel.class) {
		@Override
		public void onSuccess(UserInfoTel obj) {
			// Only the first contact's Mobile is used. An empty value list leaves number unset.
			System.out.println("obj.value" + obj.value);
			if (obj.value == null || obj.value.size() == 0) {
				return;
			}
			UserInfoTel.Contact mContact = obj.value.get(0);
			number = mContact.Mobile == null ? "" : mContact.Mobile;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A failure leaves number null, so the next bind tap asks for it again.
			Log.i("requestUserInfo", msg);
		}
	};

	private RequestCallBackEx<Banks> requestBankInfo = new RequestCallBackEx<Banks>(
			Banks.class) {
		@Override
		public void onSuccess(Banks obj) {
			// Each map holds one bank name under FILENAME, the key the SimpleAdapter in
			// showSudokuListDialog reads, and the bank's PKID.
			listData = new ArrayList<Hashtable<String, String>>();
			for (int i = 0; i < obj.value.size(); i++) {
				Hashtable<String, String> hmItem = new Hashtable<String, String>();
				com.valdarel.student.entity.Banks.Bank bank = obj.value.get(i);
				String bankName = bank.getBankName();
				hmItem.put(FILENAME, bankName);
				hmItem.put("PKID", String.valueOf(bank.getPKID()));

				listData.add(hmItem);
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i("requestBankInfo", msg);
		}
	};

	/**
	 * Checks inputs in order: name, then card number, then the bank; the first failure marks its
	 * field or shows a toast and stops. A trimmed card number must have at least 6 characters, so
	 * "12345" is rejected.
	 */
	public void bind(View view) {
		// 获取银行卡账户
		String bank_id = edt_bank_id.getText().toString().trim();
		String bank_user_name = edt_name.getText().toString().trim();
		String branchBank = edt_bank_next.getText().toString().trim();
		if (TextUtils.isEmpty(bank_user_name)) {
			edt_name.setError("请输入姓名！");
			edt_name.requestFocus();
			return;
		} else if (TextUtils.isEmpty(bank_id) || bank_id.length() < 6) {
			edt_bank_id.setError("请正确输入您的卡号！");
			edt_bank_id.requestFocus();
			return;
		} else if (UserBankID == 0) {
			showToast("请选择银行");
			return;
		}
		// number is filled in by the asynchronous requestUserInfo reply. Until it arrives (number
		// is still null), the user info is requested again and bind stops here.
		if (number == null) {
			showToast("正在获取手机号，请稍后重试");
			mHttpUtils.send(
					HttpRequest.HttpMethod.GET,
					new StringBuilder(Constant.GetUserDetailsTel).append(userId)
							.toString(), requestUserInfo);
			return;
		}
		// The loading dialog is shown on each tap. Cancelling it, or any reply, sets the flag
		// to false so the reply handlers do not dismiss it again.
		progressShow = true;
		if (progressShow) {
			pd = new LoadingDialog(this, "正在绑定中...");
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.show();
			System.out.println("------------------");
		}
		// Values typed by the user and the mobile number go through encodeParam, so a space or "&"
		// in them cannot split the query; for example "a b&c" is sent as "a+b%26c".
		String url = new StringBuilder(Constant.AddUserBank)
				.append(userId)
				.append("&userName=")
				.append(encodeParam(bank_user_name))
				.append("&identityCard=362512635263569865&bankID=")
				.append(UserBankID).append("&bankNO=").append(encodeParam(bank_id))
				.append("&pro=广东省")
				.append("&city=深圳市").append("&area=南山区")
				.append("&branchBank=").append(encodeParam(branchBank)).append("&mobile=")
				.append(encodeParam(number)).toString();
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							System.out.println(jsonString);
							// The reply body is parsed as JSON into Action_entity.
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							System.out.println(action_entity);
							// Lower-casing lets "True" or "TRUE" count as success; a sign other
							// than true or false shows no message but still closes the loading
							// dialog.
							String sign = action_entity.getSign().toLowerCase();
							String value = action_entity.getValue();
							System.out.println("绑定银行卡value" + value);
							if (sign.equals("true")) {
								Toast.makeText(MoneyOutBankBind.this, "绑定成功",
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent(
										MoneyOutBankBind.this,
										MoneyOutBank.class);
								startActivity(intent);
								// Finishing removes this screen, so going back from MoneyOutBank
								// does not return here.
								MoneyOutBankBind.this.finish();
							} else if (sign.equals("false")) {
								String msg = action_entity.getMsg();
								Toast.makeText(MoneyOutBankBind.this, msg,
										Toast.LENGTH_SHORT).show();
							}
							// Skips the dismiss if the user already cancelled the dialog.
							if (progressShow) {
								pd.dismiss();
								progressShow = false;
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MoneyOutBankBind.this,
									"绑定失败，请重新绑定或检查网络",
									Toast.LENGTH_SHORT).show();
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

	private static final String[] name = { "请选择银行卡", "中国银行", "中国工商银行", "中国建设银行", "中国农业银行",
			"中国人民银行", "中国光大银行", "上海银行", "招商银行", "兴业银行", "华夏银行", "浦发银行", "广发银行",
			"平安银行", "中国民生银行", "中信银行", "江苏银行", "上海银行", "宁波银行", "南昌银行", "交通银行",
			"北京银行", "成都农商银行", "富滇银行", "渤海银行", "广州农村信用社联合社", "广州市商业银行", "中国邮政储蓄" };

	/**
	 * Returns at once on a null or empty list. Otherwise it opens a dialog that only its two
	 * buttons can close. Tapping a row shows its name and sets UserBankID at once, and Cancel does
	 * not undo that.
	 */
	public void showSudokuListDialog(ArrayList<Hashtable<String, String>> listFilePath) {
		if (listFilePath == null || listFilePath.size() == 0)
			return;
		// Reset so that OK pressed before any tap in this dialog is treated as no choice.
		selectedItem = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View sudokulistView = LayoutInflater.from(this).inflate(
				R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		builder.setCancelable(false);
		final TextView tvSudokuPreview = (TextView) sudokulistView
				.findViewById(R.id.tvSudokuPreview);
		tvSudokuPreview.setText("请选择银行");
		ListView lvSudokuItems = (ListView) sudokulistView
				.findViewById(R.id.lvSudokuItems);
		final SimpleAdapter adapter = new SimpleAdapter(this, listFilePath,
				R.layout.filelist, new String[] { FILENAME },
				new int[] { R.id.tvSudokuItem });
		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedItem = position;
				@SuppressWarnings("unchecked")
				String strPreview = ((Hashtable<String, String>) adapter
						.getItem(position)).get(FILENAME);
				tvSudokuPreview.setText(strPreview);
				// The bank ID sent to the server is the chosen bank's own PKID.
				UserBankID = Integer.parseInt(listFilePath.get(position).get("PKID"));
			}
		});
		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touch handling to the ListView, so scrolling and item
				// clicks work normally.
				return false;
			}
		});

		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Copies the current choice before mShowing is changed.
						int selectedPosition = selectedItem;
						// 阻止对话框点击后自动关闭
						try {
							// Setting the private mShowing field of the dialog's superclass to
							// false makes the button's automatic dismiss leave the dialog on
							// screen.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.setBoolean(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// With no row tapped, the dialog stays open and the user is asked to
						// choose.
						if (selectedPosition == -1) {
							showToast("请选择退款原因");
						} else {
							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// Sets mShowing back to true so the dismiss below really closes
								// the dialog.
								field.setBoolean(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							@SuppressWarnings("unchecked")
							String key = ((Hashtable<String, String>) adapter
									.getItem(selectedItem)).get(FILENAME);
							showToast(key);

							dialog.dismiss();
							// Only the label changes here; UserBankID was already set when the row
							// was tapped.
							tv_bank.setText(key);
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// 强制关闭
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// Sets mShowing back to true in case an earlier OK without a choice
							// left it false, so this dismiss closes the dialog.
							field.setBoolean(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		

		builder.create().show();

	}

	/**
	 * Percent-encodes a query value as UTF-8. A null input comes back as the text "null", so the
	 * request is still built.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	// 吐司提示
	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// Centers a short toast on screen instead of the default position near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 返回
	public void back(View view) {
		// Opens MoneyOut and finishes this screen rather than popping back to whatever was below
		// it.
		Intent intent = new Intent(MoneyOutBankBind.this, MoneyOut.class);
		startActivity(intent);
		finish();
	}
}
