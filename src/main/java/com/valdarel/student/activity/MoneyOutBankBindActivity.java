/*
 * Lets the user bind a payout account by choosing an account type, entering a name, an account
 * number and, for most types, a branch, then sending a bind request. On creation it fetches the
 * type list over HTTP GET, and requestBankInfo turns it into listData. showSudokuListDialog shows
 * listData, and a tap there sets PKID and selectedItem. bind reads PKID and the text fields to
 * build the request URL. The phone and activityId extras from the starting intent go into the
 * request and decide which screen opens after a successful bind.
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.Banks;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.RequestCallBackEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public class MoneyOutBankBindActivity extends BaseActivity {

	/**
	 * Key for each type's display name in a listData row; the picker adapter maps this key to its
	 * item text view, and the confirm button reads it back.
	 */
	public static String FILENAME = "fileName";
	private EditText edt_bank_id;
	private EditText edt_name;
	private EditText et_open_bank;
	private MyAPP myAPP;
	private String userId;
	private HttpUtils mHttpUtils;
	private String phone;
	private TextView tv_bank;
	private Dialog mDialog;
	private ArrayList<Hashtable<String, String>> listData;
	/**
	 * Position tapped in the picker. It is reset to -1 each time the picker opens, and -1 keeps
	 * the confirm button from closing it.
	 */
	private int selectedItem = -1;
	private int activityId;
	/**
	 * Id of the chosen account type, parsed from a row's "PKID" string. Zero means nothing has
	 * been chosen yet, so bind stops at its first check.
	 */
	private int PKID=0;
	private RelativeLayout lay_bank_name;
	private RelativeLayout layout_branchbank;
	/**
	 * Set by beforeTextChanged so that afterTextChanged can tell typing (the length grew) from
	 * deleting.
	 */
	int beforeTextLength = 0;
	int onTextLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_bank_bind);
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();
		mHttpUtils = new HttpUtils();
		phone = getIntent().getStringExtra("phone");
		// When the extra is absent this is -1, and a successful bind then shows its toast but
		// opens no other screen.
		activityId = getIntent().getIntExtra("activityId", -1);
		initView();
		getData();
	}

	private void initView() {
		edt_bank_id = (EditText) findViewById(R.id.edt_bank_id);
		edt_name = (EditText) findViewById(R.id.edt_name);
		et_open_bank= (EditText) findViewById(R.id.et_open_bank);
		tv_bank = (TextView) findViewById(R.id.tv_bank_choose);
		lay_bank_name = (RelativeLayout) findViewById(R.id.lay_bank_name);
		layout_branchbank= (RelativeLayout) findViewById(R.id.layout_branchbank);
		lay_bank_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSudokuListDialog(listData);//选择账户类型
			}
		});

		/**
		 * 银行卡号输入时自动加空格
		 * */
		edt_bank_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();//记录变化前的长度

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = edt_bank_id.getText().toString();
				int onTextLength = str.length();
				// Example: typing a fifth digit into "1234" gives "12345", with length 5 greater
				// than 4, so a space goes before the last character and the text becomes "1234 5".
				// Lengths 5, 10, 15 and 20 give groups of four digits. The setText call fires the
				// watcher again with length 6, which is not in the list, so it stops there.
				if (onTextLength > beforeTextLength) {
					if (str.length() == 5 || str.length() == 10 || str.length() == 15 || str.length() == 20) {
						edt_bank_id.setText(new StringBuffer(str).insert(str.length() - 1, " ").toString());
						// setText puts the cursor back at the start, so it is moved to the end
						// again.
						edt_bank_id.setSelection(edt_bank_id.getText().length());
					}
				} else {
					// 删除时去掉末尾多余的空格
					if (str.endsWith(" ")) {
						// Example: deleting the 5 from "1234 5" leaves "1234 ", and the trailing
						// space is cut to give "1234". The nested watcher call finds no trailing
						// space and does nothing.
						edt_bank_id.setText(new StringBuffer(str).delete(onTextLength - 1, onTextLength).toString());
						edt_bank_id.setSelection(edt_bank_id.getText().length());
					}
				}
			}
		});
	}

	/**
	 * Receives the type list, which is parsed into Banks as given by Banks.class. onSuccess
	 * rebuilds listData from scratch, with one row per bank holding its name under FILENAME and
	 * its id as a string under "PKID". Both outcomes dismiss the loading dialog.
	 */
	private RequestCallBackEx<Banks> requestBankInfo = new RequestCallBackEx<Banks>(
			Banks.class) {
		@Override
		public void onSuccess(Banks obj) {
			listData = new ArrayList<>();
			for (int i = 0; i < obj.value.size(); i++) {
				Hashtable<String, String> hmItem = new Hashtable<>();
				Banks.Bank bank = obj.value.get(i);
				String bankName = bank.getBankName();
				hmItem.put(FILENAME, bankName);
				hmItem.put("PKID", String.valueOf(bank.getPKID()));
				listData.add(hmItem);
			}
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// listData keeps its earlier value, which is null on the first load, so the picker
			// will not open.
			Log.i("requestBankInfo", msg);
			if (mDialog != null) {
				mDialog.dismiss();
			}

		}
	};

	private void getData() {
		// The loading dialog stays up until requestBankInfo dismisses it on success or failure.
		mDialog = DialogFactory.lodingDialog(MoneyOutBankBindActivity.this, 0);
		LogUtils.d("获取所有银行卡接口url===", Constant.GetBankType);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetBankType, requestBankInfo);
	}
	/** 绑定方法 */
	public void bind(View view) {

		// Removes every whitespace character, including the spaces the watcher inserts. For
		// example, "6222 0212 3" becomes "622202123".
		String bank_id = edt_bank_id.getText().toString().trim().replaceAll("\\s+", "");
		// 去除空白字符，保证传入的银行卡号是纯数字的
		String bank_user_name = edt_name.getText().toString().trim();
		String branchBank = et_open_bank.getText().toString().trim();
		// Checks run in order: type chosen, name not empty, then an account number of at least 6
		// characters. The first check that fails shows its message and stops the bind.
		if(PKID==0){
			showLongToast("请选择账户类型");
		}else if (TextUtils.isEmpty(bank_user_name)) {//如果姓名为空的情况
			edt_name.setError("请输入姓名！");
			edt_name.requestFocus();
		}else if(TextUtils.isEmpty(bank_id)||(bank_id.length()<6)){
			edt_bank_id.setError("请正确输入您的账号！");
			edt_bank_id.requestFocus();
		}else{
			if (7 == PKID){//此类型不需要支行名称
				et_open_bank.setText("");
				branchBank = "";
			}else if(TextUtils.isEmpty(branchBank)){
				et_open_bank.setError("请正确输入您的支行名称！");
				et_open_bank.requestFocus();
				return;
			}

			// The name and branch are URI-encoded, while userId, the account number and the phone
			// are appended as they are. userId follows the base URL directly, so the base must end
			// with that parameter's name.
			String url = ""+Constant.AddUserBank+userId+"&userName="+Uri.encode(bank_user_name)+"&identityCard=000000000000000001&bankID="+PKID+"&bankNO="+bank_id+"&branchBank="+Uri.encode(branchBank)+"&mobile="+phone+"";

			LogUtils.e("绑定银行卡接口url===",url);
			try {
				mHttpUtils.send(HttpRequest.HttpMethod.GET,url
						,new RequestCallBack<String>() {  //用http请求去网络请求

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						LogUtils.d("绑定银行卡返回结果===",jsonString);
						Action_entity action_entity = JSON.parseObject(
								jsonString, Action_entity.class);
						// The sign is compared case-insensitively. Any value other than "true" or
						// "false" gives the user no feedback.
						String sign = action_entity.getSign().toLowerCase();
						if (sign.equals("true")) {
							Toast.makeText(MoneyOutBankBindActivity.this, "绑定成功",
									Toast.LENGTH_LONG).show();
							// Only activityId 1 or 2 opens a new screen and finishes this one.
							if (activityId == 1) {//MoneyOutBankActivity
								Intent intent = new Intent(
										MoneyOutBankBindActivity.this,
										MoneyOutBankActivity.class);//MoneyOutBankActivity
								startActivity(intent);
								finish();
							} else if (activityId == 2) {
								Intent intent = new Intent(
										MoneyOutBankBindActivity.this,
										MyBankCardActivity.class);
								startActivity(intent);
								finish();
							}

						} else if (sign.equals("false")) {
							String msg = action_entity.getMsg();
							Toast.makeText(MoneyOutBankBindActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}


					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MoneyOutBankBindActivity.this, "绑定失败，请重新绑定或检查网络",
								Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 自定义列表对话框显示
	 *
	 * @param listFilePath
	 *            列表数据
	 */
	public void showSudokuListDialog(
			ArrayList<Hashtable<String, String>> listFilePath) {
		// With no type list, for example before requestBankInfo has succeeded, no dialog opens.
		if (null == listFilePath || 0 == listFilePath.size()) {
			return;
		}
		// Only the tap position is reset here. PKID keeps the earlier choice until a row is
		// tapped.
		selectedItem = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View sudokulistView = LayoutInflater.from(this).inflate(
				R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		builder.setCancelable(false);
		final TextView tvSudokuPreview = (TextView) sudokulistView
				.findViewById(R.id.tvSudokuPreview);
		tvSudokuPreview.setText("请选择账户类型");
		ListView lvSudokuItems = (ListView) sudokulistView
				.findViewById(R.id.lvSudokuItems);
		final SimpleAdapter adapter = new SimpleAdapter(this, listFilePath,
				R.layout.filelist, new String[]{FILENAME},
				new int[]{R.id.tvSudokuItem});
		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				selectedItem = position;

				// PKID changes as soon as a row is tapped, before the confirm button. Cancelling
				// afterwards leaves the new PKID in place while tv_bank keeps its old text.
				PKID = Integer.parseInt(listFilePath.get(position).get("PKID"));
				@SuppressWarnings("unchecked")
				Hashtable<String, String> hmItem = (Hashtable<String, String>) adapter
						.getItem(position);
				String strPreview = hmItem.get(FILENAME);
				tvSudokuPreview.setText(strPreview);
				LogUtils.d("银行卡类型PKID===银行名称" , PKID+"-------"+strPreview);
			}
		});
		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//将mShowing置为false，阻止对话框被自动关闭
						try {
							// Looks up mShowing on the superclass of the dialog's runtime class.
							// If the lookup fails, the exception is only printed and the button
							// closes the dialog as usual.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.setBoolean(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// With no row tapped, the dialog stays open and shows a toast.
						if (-1 == selectedItem) {
							showToast("请选择账户类型");
						} else {
							//已选择，恢复mShowing，使对话框可以关闭
							try {
								// mShowing must be true again so that the dismiss below, and any
								// later one, actually closes the dialog.
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.setBoolean(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							@SuppressWarnings("unchecked")
							Hashtable<String, String> hmItem = (Hashtable<String, String>) adapter
									.getItem(selectedItem);
							String key = hmItem.get(FILENAME);
							// The branch row is hidden for the one type named by this literal and
							// shown for all others. bind separately skips the branch check only
							// when PKID is 7.
							if(key.equals("支付宝")){
								layout_branchbank.setVisibility(View.GONE);
							}else{
								layout_branchbank.setVisibility(View.VISIBLE);
							}
							dialog.dismiss();
							tv_bank.setText(key);//显示选中的账户类型

						}
					}

				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 点取消后操作，对于无论执行哪个动作之后都结束的对话框，点取消不需要做特殊的验证。

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//恢复mShowing，使对话框可以关闭
				try {
					// Restores the flag in case an earlier confirm press with no selection left it
					// false; otherwise cancel could not close the dialog.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.setBoolean(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	// 信息提示
	public void showToast(String message) {
		// Short toast centred on the screen, used by the picker's confirm button.
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Always returns to MyMoneyActivity, whatever activityId was passed in.
	 */
	public void back(View view) {
		Intent intent = new Intent(this, MyMoneyActivity.class);
		startActivity(intent);
		finish();
	}

}
