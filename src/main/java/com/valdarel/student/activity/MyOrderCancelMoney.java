/*
 * Lets a student request a refund on a course order. initView reads the order price and any
 * red-packet amount from the launching intent, shows them, and derives maxMoney, the largest
 * refundable sum. cancelCause opens a list dialog of fixed reasons, and confirming one stores its
 * 1-based code in cancelCause and updates the label. cancelBack validates the amount, reason code
 * and free-text explanation in that order. It then sends them as a GET request built on the
 * intent's action prefix and returns to MyOrderActivity when the server answers with sign "true".
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.StringUtil;
import com.valdarel.student.utils.TextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 课程订单退款
 */
public class MyOrderCancelMoney extends BaseActivity{
	private String TAG=this.getClass().getSimpleName();

	private TextView tv_ordermoney; //订单金额
	private TextView tv_maxmoney;  //申请退款最多
	private TextView tv_cancelCause; //申请原因
	private ImageView imv_cancelCause_near;
	private EditText tv_order_back_money;  //申请退款
	private EditText edt_back_reason;  //申请原因
	
	private double price; //订单金额
	private double BriberyMoney; //红包支付金额
	/**
	 * Upper bound checked in cancelBack; it stays 0.0 when the intent gives no positive price, so
	 * then only a zero amount passes that check.
	 */
	private double maxMoney;  //申请退款最多
	/**
	 * URL prefix taken from the intent; the user id is appended to it directly, followed by the
	 * order parameters.
	 */
	private String action;

	/**
	 * Loading dialog shown while the refund request is in flight; success, failure and an
	 * exception thrown by send each dismiss it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderbackmoney);
		initView();
	}
	
	private void initView() {
		tv_ordermoney = (TextView) findViewById(R.id.tv_ordermoney);
		tv_maxmoney = (TextView) findViewById(R.id.tv_maxmoney);
		tv_cancelCause = (TextView) findViewById(R.id.tv_cancelCauses);
		imv_cancelCause_near = (ImageView) findViewById(R.id.imv_cancelCause_near);
		tv_order_back_money = (EditText) findViewById(R.id.tv_order_back_money);
		edt_back_reason = (EditText) findViewById(R.id.edt_back_reason);
		
		// Missing extras read as 0; BriberyMoney's default is its own field value, which is still
		// 0.0 at this point.
		price = getIntent().getDoubleExtra("price", 0);
		BriberyMoney = getIntent().getDoubleExtra("BriberyMoney", BriberyMoney);
		action = getIntent().getStringExtra("action");
		// Example: price 100 with BriberyMoney 20 shows both amounts and sets maxMoney to
		// TextUtil.sub(100, 20); price 0 shows 数据出错 and leaves maxMoney at 0.0.
		if (price >0) {
			if (BriberyMoney>0) {
				tv_ordermoney.setText(TextUtil.getDouble(price)+"元（红包支付"+TextUtil.getDouble(BriberyMoney)+"元）");
				maxMoney = TextUtil.sub(price, BriberyMoney);
			}else {
				maxMoney = price;
				tv_ordermoney.setText(TextUtil.getDouble(price)+"元");
			}
			tv_maxmoney.setText(TextUtil.getDouble(maxMoney)+"元");
		}else {
			tv_ordermoney.setText("数据出错");
			tv_maxmoney.setText("0元");
		}
		
	}

	/**
	 * 点击申请退款原因
	 * @param view
	 */
	public void cancelCause(View view){
		// A fresh reason list is built on each click; its positions map to the codes 1 to 10 sent
		// to the server.
		ArrayList<Hashtable<String, String>> listData = GetCity();
		showSudokuListDialog(listData);
	}
	
	/**
	 * 显示列表
	 * @param listFilePath 列表数据
	 */
	private int selectedItem = -1;
	/**
	 * Returns without showing anything on a null or empty list; otherwise list clicks only update
	 * the preview text and selectedItem, and the 确定 button turns the selection into cancelCause.
	 */
	public void showSudokuListDialog(ArrayList<Hashtable<String, String>> listFilePath) {
		if ((listFilePath == null) || (listFilePath.size() == 0)) {
			return;
		}

		// Reset each time so that a choice made in an earlier dialog cannot satisfy the check in
		// the 确定 handler.
		selectedItem = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		//设置列表视图
		LayoutInflater inflater = LayoutInflater.from(this);
		View sudokulistView = inflater.inflate(R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		// Not cancelable, so the dialog closes only through the 确定 or 取消 handlers.
		builder.setCancelable(false);
		final TextView tvSudokuPreview = (TextView) sudokulistView.findViewById(R.id.tvSudokuPreview);
		final ListView lvSudokuItems = (ListView) sudokulistView.findViewById(R.id.lvSudokuItems);
		// FILENAME is both the key each Hashtable stores its reason under and the column bound to
		// tvSudokuItem.
		final SimpleAdapter adapter = new SimpleAdapter(this,
				listFilePath,//List集合对象数据
				R.layout.filelist,  //条目布局
				new String[]{FILENAME},  //map集合key
				new int[]{R.id.tvSudokuItem}  //填充到V中的资源id
		);
		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedItem = position;
				String strPreview = ((Hashtable<String, String>)adapter.getItem(position)).get(FILENAME);
				tvSudokuPreview.setText(strPreview);
				// Reason codes are 1-based: list position 0 is sent as cancelCause 1, matching the
				// numbering in GetCity. The code is set only when 确定 is pressed.
			}
		});
		/**
		 * 不希望该控件对任何Touch事件作出反应。这将使得点击事件在该控件中传递而不是停止。
		 */
		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});


		//设置确定的点击事件
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Clearing the mShowing flag on the Dialog superclass makes the automatic
					// dismissal that follows a button click find the dialog not showing, so it
					// stays open when no reason is picked; a reflection failure is only printed,
					// and the dialog then closes as usual.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.setBoolean(dialog, false);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				if (selectedItem == -1) {
					showToast("请选择退款原因");
				} else {
					try {
						// The flag is restored before the explicit dismiss below, otherwise that
						// dismiss would be skipped as well.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.setBoolean(dialog, true);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					String strPreview = ((Hashtable<String, String>)adapter.getItem(selectedItem)).get(FILENAME);
					showToast(strPreview);
					dialog.dismiss();
					tv_cancelCause.setText(strPreview);
					cancelCause = selectedItem + 1;
					imv_cancelCause_near.setImageResource(R.drawable.imv_search_choose_red);
				}
				
			}
		});



		//设置取消的点击事件
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// An earlier 确定 press with nothing selected left mShowing false; setting it
					// back to true lets this dismiss close the dialog.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.setBoolean(dialog, true);
				}catch(Exception e){
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Stays -1 until a reason is confirmed; cancelBack refuses to submit while it is -1.
	 */
	private int cancelCause = -1;  //订单退款原因
	/**
	 * 显示吐司
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// Centered on screen rather than at the default toast position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
	/**
	 * Shared key between the reason list built by GetCity and the adapter and click handlers in
	 * showSudokuListDialog.
	 */
	public static String FILENAME = "fileName";
	// 获取退款原因列表
	private ArrayList<Hashtable<String, String>> GetCity() {
		// Ten reasons in fixed order; inserting or reordering entries shifts the codes sent as
		// cancelCause, since each code is the list position plus one.
		ArrayList<Hashtable<String, String>> listData = new ArrayList<>();
		Hashtable<String, String> hmItem = new Hashtable<>();
		hmItem.put(FILENAME, "上课不准时");    //1
		listData.add(hmItem);
		Hashtable<String, String> hmItem1 = new Hashtable<>();
		hmItem1.put(FILENAME, "上课不满时");   //2
		listData.add(hmItem1);
		Hashtable<String, String> hmItem2 = new Hashtable<>();
		hmItem2.put(FILENAME, "上课内容不满意");  //3
		listData.add(hmItem2);
		Hashtable<String, String> hmItem3 = new Hashtable<>();
		hmItem3.put(FILENAME, "上课态度不满意");  //4
		listData.add(hmItem3);
		Hashtable<String, String> hmItem4 = new Hashtable<>();
		hmItem4.put(FILENAME, "教课方式不满意");  //5
		listData.add(hmItem4);	
		Hashtable<String, String> hmItem5 = new Hashtable<>();
		hmItem5.put(FILENAME, "没有具体原因");  //6
		listData.add(hmItem5);
		Hashtable<String, String> hmItem6 = new Hashtable<>();
		hmItem6.put(FILENAME, "交通不方便");  //7
		listData.add(hmItem6);
		Hashtable<String, String> hmItem7 = new Hashtable<>();
		hmItem7.put(FILENAME, "不想学了");  //8
		listData.add(hmItem7);
		Hashtable<String, String> hmItem8 = new Hashtable<>();
		hmItem8.put(FILENAME, "信息填写错误");  //9
		listData.add(hmItem8);
		Hashtable<String, String> hmItem9 = new Hashtable<>();
		hmItem9.put(FILENAME, "没有达到预期效果");  //10
		listData.add(hmItem9);
		return listData;
	}

	/**
	 * 申请退款
	 * @param view
	 */
	public void cancelBack(View view) {
		// Checks stop at the first failure, each with its own toast: empty amount, non-numeric
		// amount, amount above maxMoney, no reason code, then empty explanation. For example, with
		// maxMoney 80 an entry of 90 is refused while 80 passes.
		String back_money = tv_order_back_money.getText().toString();
		String back_reason = StringUtil.getString(edt_back_reason.getText().toString());
		if (TextUtils.isEmpty(back_money)) {
			Toast.makeText(this, "申请退款金额不能为空", Toast.LENGTH_SHORT).show();
		}else if (!StringUtil.isNumber(back_money)) {
			Toast.makeText(this, "申请退款金额格式不正确", Toast.LENGTH_SHORT).show();
		}else if (Double.valueOf(back_money)>maxMoney) {
			Toast.makeText(this, "申请退款金额不能大于实际支付总额", Toast.LENGTH_SHORT).show();
		}else if (cancelCause==-1) {
			Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(back_reason)){
            Toast.makeText(this, "请输入具体原由，以便更快为您退款", Toast.LENGTH_SHORT).show();
        
		}else{
			
			mDialog = DialogFactory.lodingDialog(MyOrderCancelMoney.this,0);
			String OrderCode = getIntent().getStringExtra("OrderCode");
			// The amount is sent exactly as typed, and the reason as its 1-based code.
			String url = action+MyAPP.getApplication().getUserId_2()+"&OrderCode="+OrderCode
			+"&cancelPrice="+back_money+"&cancelCause="+cancelCause+"&causeDesc="+back_reason;
			LogUtils.e(TAG, "申请退款url："+url);
			HttpUtils http = new HttpUtils();
			try {
				http.send(HttpRequest.HttpMethod.GET, url, 	new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
						// The sign is lowered before comparing, so "True" also counts; a sign
						// other than true or false only closes the loading dialog.
						String sign = action_entity.getSign().toLowerCase();
						String value = action_entity.getValue();
						LogUtils.e(TAG, "订单申请退款返回数据："+action_entity.toString());
						if (sign.equals("true")) {
							Toast.makeText(MyOrderCancelMoney.this, "申请成功", Toast.LENGTH_SHORT).show();
							// On success the order list is opened and this screen finished, so
							// Back does not return to the refund form.
							Intent intent = new Intent(MyOrderCancelMoney.this,MyOrderActivity.class);
							startActivity(intent);
							finish();
						}else if (sign.equals("false")) {
							// A server message in value is preferred over the generic failure
							// text.
							if (!TextUtils.isEmpty(value)) {
								Toast.makeText(MyOrderCancelMoney.this, value, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(MyOrderCancelMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
							}
						}
						
						mDialog.dismiss();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MyOrderCancelMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				});
			} catch (Exception e) {
				// An exception thrown while sending is handled like a failed request.
				e.printStackTrace();
				Toast.makeText(MyOrderCancelMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}

			
		}
		
	}

	/**
	 * 返回按钮
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
