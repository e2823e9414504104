/*
 * Lets the user ask for a refund on an order: the order price arrives as an intent extra and caps
 * the amount entered, a reason is chosen from a fixed list in a dialog, and a free-text
 * explanation is required. The dialog writes the chosen reason code into cancelCause, which
 * cancelBack then checks along with the amount and text before sending a GET request with the
 * order code, amount, reason code and description. On a "true" sign in the JSON reply it opens
 * MyOrder and finishes; otherwise it shows the server's message or a generic failure toast.
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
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
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

public class OrderBackMoney extends BaseActivity{
	/**
	 * Key used both for each reason row's text in GetCity and for the SimpleAdapter's from-field,
	 * so the two must stay the same.
	 */
	public static String FILENAME = "fileName";
	private ImageView imv_cancelCause_near;
	private TextView tv_cancelCause;
	/**
	 * Maximum refundable amount, taken from the "price" extra; it stays 0 when the extra is
	 * absent, which makes any positive amount fail the check in cancelBack.
	 */
	private double price;
	private TextView tv_maxmoney;
	private EditText tv_order_back_money;
	private EditText edt_back_reason;
	private String OrderCode;
	private String TAG = getClass().getSimpleName();
	/**
	 * 退款原因编号，-1表示未选择
	 */
	private int cancelCause = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderbackmoney);
		initView();
	}

	private void initView() {
		tv_maxmoney = (TextView) findViewById(R.id.tv_maxmoney);
		tv_cancelCause = (TextView) findViewById(R.id.tv_cancelCauses);
		imv_cancelCause_near = (ImageView) findViewById(R.id.imv_cancelCause_near);
		tv_order_back_money = (EditText) findViewById(R.id.tv_order_back_money);
		edt_back_reason = (EditText) findViewById(R.id.edt_back_reason);
		price = getIntent().getDoubleExtra("price", 0);
		// With a price of 0 the maximum label keeps its layout text.
		if (price != 0) {
			tv_maxmoney.setText(price + "");
		}
	}

	/**
	 * Builds the reason list afresh on each call and opens the selection dialog with it.
	 */
	public void cancelCause(View view){
		// 获取数据
		ArrayList<Hashtable<String, String>> data =GetCity() ;
		// 显示数据
		showSudokuListDialog(data);
		
	}
	
	public void showSudokuListDialog(final ArrayList<Hashtable<String, String>> listFilePath) {

		// A null or empty list opens nothing and leaves cancelCause unchanged.
		if(listFilePath==null || listFilePath.size()==0){	
			return;
		}
		// selectedItem is cleared on every opening, but cancelCause keeps the previous pick until
		// another row is confirmed with 确定.
		selectedItem=-1;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View sudokulistView = LayoutInflater.from(this).inflate(R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		
		//标题
		final TextView tvSudokuPreview=(TextView)sudokulistView.findViewById(R.id.tvSudokuPreview);

		final ListView lvSudokuItems=(ListView)sudokulistView.findViewById(R.id.lvSudokuItems);
		final SimpleAdapter adapter=new SimpleAdapter(this, listFilePath, R.layout.filelist , new String[]{FILENAME}, new int[]{R.id.tvSudokuItem});

		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row records its position and shows its text in the dialog title,
				// without committing the choice.
				OrderBackMoney.this.selectedItem=position;
				String strPreview=((Hashtable<String,String>) adapter.getItem(position)).get(FILENAME);			
				tvSudokuPreview.setText(strPreview);
				
				TextView tv=(TextView)view.findViewById(R.id.tvSudokuItem);
				// Reason codes are 1-based in the order GetCity builds them, so row 0 "上课不准时"
				// sends cancelCause=1. Reordering that list changes what the server receives. The
				// code is set only when 确定 is pressed with a row selected.
				
			}
		});

		lvSudokuItems.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		builder.setNeutralButton("确定",new DialogInterface.OnClickListener(){		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Clearing Dialog's private mShowing flag makes the dismiss that follows a
					// button click leave the dialog on screen, so a click with no row selected
					// keeps it open; if the field cannot be reached the exception is only printed.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.setBoolean(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Nothing selected since opening: the toast asks for a reason and the dialog stays
				// open because mShowing was cleared above.
				if (selectedItem == -1) {
					showToast("请选择退款原因");
				} else {
					try {
						// A row is selected, so mShowing is restored to true and the dismiss call
						// below actually closes the dialog.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，表示对话框已显示
						field.setBoolean(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String key = ((Hashtable<String, String>) adapter.getItem(selectedItem))
							.get(FILENAME);
					showToast(key);
					dialog.dismiss();
					tv_cancelCause.setText(key);
					cancelCause = selectedItem + 1;
					imv_cancelCause_near.setImageResource(R.drawable.imv_search_choose_red);
				}
			}				
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Restoring mShowing matters after an earlier 确定 with no selection cleared it;
					// without this the cancel button could not close the dialog.
					Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing" );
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
	
	/**
	 * 保存当前选中的索引位置
	 */
	private int selectedItem=-1;
	
	/**
	 * 弹出式吐丝
	 * @param message
	 */
	public void showToast(String message){
		// Short toast centred on screen rather than at the default bottom position.
		Toast toast=Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// 居中显示
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 准备数据
	 */
	private ArrayList<Hashtable<String, String>> GetCity() {
		// Fourteen reasons in fixed order; a reason's position plus one is the cancelCause sent,
		// so "其它" at position 13 becomes 14.
		ArrayList<Hashtable<String, String>> listData = new ArrayList<Hashtable<String, String>>();
		Hashtable<String, String> hmItem= new Hashtable<String, String>();
		hmItem.put(FILENAME, "上课不准时");
		listData.add(hmItem);
		
		Hashtable<String, String> hmItem1= new Hashtable<String, String>();
		hmItem1.put(FILENAME, "上课不满时");
		listData.add(hmItem1);
		
		Hashtable<String, String> hmItem2= new Hashtable<String, String>();
		hmItem2.put(FILENAME, "上课内容不满意");
		listData.add(hmItem2);
		
		Hashtable<String, String> hmItem3= new Hashtable<String, String>();
		hmItem3.put(FILENAME, "上课态度不满意");
		listData.add(hmItem3);
		
		Hashtable<String, String> hmItem4= new Hashtable<String, String>();
		hmItem4.put(FILENAME, "教课方式不满意");
		listData.add(hmItem4);
		
		Hashtable<String, String> hmItem5= new Hashtable<String, String>();
		hmItem5.put(FILENAME, "没有具体原因");
		listData.add(hmItem5);
		
		Hashtable<String, String> hmItem6= new Hashtable<String, String>();
		hmItem6.put(FILENAME, "交通不方便");
		listData.add(hmItem6);
		
		Hashtable<String, String> hmItem7= new Hashtable<String, String>();
		hmItem7.put(FILENAME, "不想学了");
		listData.add(hmItem7);
		
		Hashtable<String, String> hmItem8= new Hashtable<String, String>();
		hmItem8.put(FILENAME, "信息填写错误");
		listData.add(hmItem8);
		
		Hashtable<String, String> hmItem9= new Hashtable<String, String>();
		hmItem9.put(FILENAME, "没有达到预期效果");
		listData.add(hmItem9);
		
		Hashtable<String, String> hmItem10= new Hashtable<String, String>();
		hmItem10.put(FILENAME, "没时间上课");
		listData.add(hmItem10);
		
		Hashtable<String, String> hmItem11= new Hashtable<String, String>();
		hmItem11.put(FILENAME, "临时有事");
		listData.add(hmItem11);
		
		Hashtable<String, String> hmItem12= new Hashtable<String, String>();
		hmItem12.put(FILENAME, "课程调整");
		listData.add(hmItem12);
		
		Hashtable<String, String> hmItem13= new Hashtable<String, String>();
		hmItem13.put(FILENAME, "其它");
		listData.add(hmItem13);
		return listData;
	}
	
	/**
	 * Checks run in order and the first failure shows its toast and sends nothing: empty amount,
	 * non-numeric amount, amount above price, no reason, empty description. With price 100, "120"
	 * is rejected while "100" passes.
	 */
	public void cancelBack(View view){
		final String back_money = tv_order_back_money.getText().toString();
		String back_reason = edt_back_reason.getText().toString();
		if(TextUtils.isEmpty(back_money)){
			Toast.makeText(this, "申请退款金额不能为空", Toast.LENGTH_SHORT).show();
		}else if(!StringUtil.isNumber(back_money)){
			Toast.makeText(this, "申请退款金额格式不正确", Toast.LENGTH_SHORT).show();
		}else if(Double.valueOf(back_money) > price){
			Toast.makeText(this, "申请退款金额不能大于订单总额", Toast.LENGTH_SHORT).show();
		}else if(cancelCause == -1){
			Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(back_reason)){
			Toast.makeText(this, "请输入具体原由，以便更快为您退款", Toast.LENGTH_SHORT).show();
		}else{
			String OrderCode = getIntent().getStringExtra("OrderCode");
			// The user id is appended directly after the base URL; the order code, amount and
			// description are URL-encoded, while the integer reason code is added as is.
			String url = Constant.CancelClassOrder +MyAPP.getApplication().getUserId_2()
					+"&OrderCode=" + encodeParam(OrderCode)+"&cancelPrice=" + encodeParam(back_money) + "&cancelCause=" + cancelCause + "&causeDesc=" + encodeParam(back_reason);
				LogUtils.e(TAG, "申请退款url：" + url);
			HttpUtils http = new HttpUtils();
			try {
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(jsonString,Action_entity.class);
						// The sign is lowercased, so "True" or "TRUE" also counts as success; a
						// sign other than true or false shows no message.
						String sign = action_entity.getSign().toLowerCase();
						String value = action_entity.getValue();
						LogUtils.e(TAG, "订单申请退款返回数据：" + action_entity.toString());
						
						if(sign.equals("true")){
							Toast.makeText(OrderBackMoney.this, "申请成功", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(OrderBackMoney.this, MyOrder.class);
							startActivity(intent);
							finish();
						}else if(sign.equals("false")){
							// A non-empty value from the server is shown in place of the generic
							// failure text.
							if(!TextUtils.isEmpty(value)){
								Toast.makeText(OrderBackMoney.this, value, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(OrderBackMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
							}
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(OrderBackMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encodes a query value as UTF-8 form data, so a space becomes "+"; null is returned
	 * unchanged. UTF-8 is always available, so the catch only wraps the checked exception.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Closes the screen without sending anything.
	 */
	public void back(View view) {
		finish();
	}
}
