/*
 * Collects a refund request for a paid order and sends it to the server. initView reads the price,
 * the red-packet amount and a request prefix named action from the intent, and works out maxMoney,
 * the ceiling for the refund. cancelCause opens a dialog listing ten fixed reasons, and confirming
 * one stores its 1-based number in the cancelCause field. cancelBack checks the entered amount,
 * the chosen reason and the description. It then sends a GET request built from action, the user
 * id and the form values, and on a "true" sign it opens MyOrderActivity and closes.
 */
package com.valdarel.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 订单详情退款页面
 *
 */
public class OrderCancelMoney extends BaseActivity {

	private TextView tv_ordermoney;  //订单支付金额

	private TextView tv_maxmoney; //最高可退款金额

	private TextView tv_cancelCause; //退款原因选项

	private ImageView imv_cancelCause_near; // 选择原因的icon

	private EditText tv_order_back_money; //申请退款金额

	private EditText edt_back_reason; // 详细的退款原因

	/**
	 * Key under which GetCity stores each reason and which the SimpleAdapter maps to tvSudokuItem;
	 * showSudokuListDialog reads it back for the preview and for the label.
	 */
	public static String FILENAME = "fileName"; // list数据使用

	/**
	 * Stays 0 when price is not positive, so cancelBack then rejects any amount above 0.
	 */
	private double maxMoney; //最高可退款金额

	private Dialog mDialog;

	private String TAG = getClass().getSimpleName();
	private double BriberyMoney;

	private double price;
	
	/**当前选择项索引*/
	private int selectedItem = -1;

	/** 退款原因索引 */
	private int cancelCause = -1;
	
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderbackmoney);
		initView();
	}

	private void initView() {
		tv_ordermoney = (TextView)findViewById(R.id.tv_ordermoney);
		tv_maxmoney = (TextView)findViewById(R.id.tv_maxmoney);
		tv_cancelCause = (TextView)findViewById(R.id.tv_cancelCauses);
		imv_cancelCause_near = (ImageView)findViewById(R.id.imv_cancelCause_near);
		tv_order_back_money = (EditText)findViewById(R.id.tv_order_back_money);
		edt_back_reason = (EditText)findViewById(R.id.edt_back_reason);

		// price defaults to 0 when the extra is missing, which leads to the "数据出错" branch below.
		price = getIntent().getDoubleExtra("price", 0); 
		
		// The fallback is the field's own value, still 0 at this point, so a missing extra means
		// no red-packet amount.
		BriberyMoney = getIntent().getDoubleExtra("BriberyMoney", BriberyMoney); 
		
		action = getIntent().getStringExtra("action"); 
		
		if(price > 0){
			// Example: a price of 100 with a red packet of 20 shows both figures and sets maxMoney
			// from TextUtil.sub(100, 20). With no red packet, maxMoney is the full 100.
			if (BriberyMoney > 0) {
				tv_ordermoney.setText(TextUtil.getDouble(price)+"元（红包支付"+TextUtil.getDouble(BriberyMoney)+"元）");
				maxMoney = TextUtil.sub(price, BriberyMoney);
			}else{
				maxMoney = price;
				tv_ordermoney.setText(TextUtil.getDouble(price)+"元");
			}
			tv_maxmoney.setText(TextUtil.getDouble(maxMoney)+"元"); 
		}else{
			tv_ordermoney.setText("数据出错");
			tv_maxmoney.setText("0元");
		}
	}


	/**
	 * 退款原因选项
	 */
	public void cancelCause(View view){
		// The reason list is rebuilt on each call, so the dialog starts from the same ten entries
		// every time.
		ArrayList<Hashtable<String, String>> listData = GetCity();// 获取数据
		showSudokuListDialog(listData);
		
	}

	/**
	 * 请选择退款原因
	 */
	public void showSudokuListDialog(final ArrayList<Hashtable<String, String>> listFilePath)
    {
        if (listFilePath == null || listFilePath.size() == 0)
            return;
        // Cleared on each opening, so a confirm without a fresh tap is refused. The cancelCause
        // field keeps any reason confirmed earlier, so cancelling the dialog leaves the old choice
        // in place.
        this.selectedItem = -1;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View sudokulistView = inflater.inflate(R.layout.sudokulist, null);
        builder.setView(sudokulistView);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);


        final TextView tvSudokuPreview = (TextView)sudokulistView.findViewById(R.id.tvSudokuPreview);
        final ListView lvSudokuItems = (ListView)sudokulistView.findViewById(R.id.lvSudokuItems);
        final SimpleAdapter adapter = new SimpleAdapter(OrderCancelMoney.this, listFilePath, R.layout.filelist, 
                new String[] { FILENAME }, new int[] { R.id.tvSudokuItem });
        lvSudokuItems.setAdapter(adapter);

        lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// Only records the tap and previews the text; nothing is stored as the reason
            	// until 确定 is pressed.
            	selectedItem = (int)position;
                Hashtable<String, String> hmItem = listFilePath.get(selectedItem);

                String strPreview = (String)hmItem.get(FILENAME);
                
                tvSudokuPreview.setText(strPreview);
                
                TextView tv = (TextView)view.findViewById(R.id.tvSudokuItem);
            }
        });


        lvSudokuItems.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });

        // An AlertDialog button closes its dialog after onClick returns; the reflection below
        // works around that when no reason is picked.
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 阻止对话框自动关闭
                try {
                    // Clearing Dialog's private mShowing field makes the automatic dismiss after
                    // this click do nothing, so the dialog stays open. getSuperclass is used
                    // because the field sits on Dialog, not on AlertDialog. If the lookup throws,
                    // the exception is printed and the dialog closes as usual.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.setBoolean(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    
                }
            	
            	if (selectedItem == -1) {
                    showToast("请选择退款原因");
				}else{
	                 try {
	                     // The flag must be set back to true before dismiss, or dismiss would
	                     // treat the dialog as already hidden and leave it on screen.
	                     Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                     field.setAccessible(true);
	                     field.setBoolean(dialog, true);
	                 } catch (Exception e) {
	                     e.printStackTrace();
	                 }
	                Hashtable<String, String> hmItem = listFilePath.get(selectedItem);
	                // Reasons are sent as 1-based numbers: picking the third entry, at position 2,
	                // gives cancelCause 3, and the ten entries span 1 to 10.
	                cancelCause = selectedItem+1;
	                
	                String key = (String)hmItem.get(FILENAME);
	                showToast(key);
                    dialog.dismiss();
                    tv_cancelCause.setText(key);
                    imv_cancelCause_near.setImageResource(R.drawable.imv_search_choose_red);
				}
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 使对话框可以关闭
                try {
                    // Restores mShowing in case an earlier 确定 click without a choice cleared it,
                    // so this dismiss actually closes the dialog.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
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
     * Short toast used for the reason dialog's messages; cancelBack shows its own toasts directly.
     */
    public void showToast(String message)
    {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(1|16, 0, 0);
        toast.show();
    }
	
    
    /**给list设置值*/
	private ArrayList<Hashtable<String, String>> GetCity()
    {
        // Entry order matters: position plus one becomes the cancelCause code, so inserting or
        // reordering reasons changes what the server receives.
        ArrayList<Hashtable<String, String>> listData = new ArrayList<Hashtable<String, String>>();
        

        Hashtable<String, String> hmItem = new Hashtable<String, String>();

            hmItem.put(FILENAME,"上课不准时");
            listData.add(hmItem);
            Hashtable<String, String> hmItem_1 = new Hashtable<String, String>();
            hmItem_1.put(FILENAME,"上课不满时");
            listData.add(hmItem_1);
            Hashtable<String, String> hmItem_2 = new Hashtable<String, String>();
            hmItem_2.put(FILENAME,"上课内容不满意");
            listData.add(hmItem_2);
            Hashtable<String, String> hmItem_3 = new Hashtable<String, String>();
            hmItem_3.put(FILENAME,"上课态度不满意");
            listData.add(hmItem_3);
            Hashtable<String, String> hmItem_4 = new Hashtable<String, String>();
            hmItem_4.put(FILENAME,"教课方式不满意");
            listData.add(hmItem_4);
            Hashtable<String, String> hmItem_5 = new Hashtable<String, String>();
            hmItem_5.put(FILENAME,"没有具体原因");
            listData.add(hmItem_5);
            Hashtable<String, String> hmItem_6 = new Hashtable<String, String>();
            hmItem_6.put(FILENAME,"交通不方便");
            listData.add(hmItem_6);
            Hashtable<String, String> hmItem_7 = new Hashtable<String, String>();
            hmItem_7.put(FILENAME,"不想学了");
            listData.add(hmItem_7);
            Hashtable<String, String> hmItem_8 = new Hashtable<String, String>();
            hmItem_8.put(FILENAME,"信息填写错误");
            listData.add(hmItem_8);
            Hashtable<String, String> hmItem_9 = new Hashtable<String, String>();
            hmItem_9.put(FILENAME,"没有达到预期效果");
            listData.add(hmItem_9);
        

        return listData;
    }

	/**
	 * 取消订单中的退款申请
	 */
	public void cancelBack(View view){
		/**申请退款金额*/
		String back_money = tv_order_back_money.getText().toString();
		/**退款具体原因*/
		String back_reason = StringUtil.getString(edt_back_reason.getText().toString());
		// The checks run in this order: amount present, amount is a number, amount not above
		// maxMoney, reason chosen, description present.
		if (TextUtils.isEmpty(back_money)) {
			Toast.makeText(OrderCancelMoney.this, "申请退款金额不能为空", Toast.LENGTH_SHORT).show();
		}else if(!StringUtil.isNumber(back_money)){
			Toast.makeText(OrderCancelMoney.this, "申请退款金额格式不正确", Toast.LENGTH_SHORT).show();
		}else if(Double.valueOf(back_money)>maxMoney){
			Toast.makeText(OrderCancelMoney.this, "申请退款金额不能大于实际支付总额", Toast.LENGTH_SHORT).show();
		}else if(cancelCause == -1){
			Toast.makeText(OrderCancelMoney.this, "请选择退款原因", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(back_reason)){
			Toast.makeText(OrderCancelMoney.this, "请输入具体原由，以便更快为您退款", Toast.LENGTH_SHORT).show();
		}else{
			// The loading dialog opened here must be closed on every exit; onSuccess, onFailure
			// and the catch below each dismiss it.
			mDialog = DialogFactory.lodingDialog(OrderCancelMoney.this, 0);
			// OrderCode is read from the intent here, not in initView, and is appended as given.
			String OrderCode = getIntent().getStringExtra("OrderCode");
			StringBuilder stringBuilder = new StringBuilder();
			// action comes from the intent and must end where the user id value belongs, since the
			// id follows it directly. The description comes escaped by StringUtil.getString.
			stringBuilder.append(action);
			// From here the request reads action, then the user id, then &OrderCode=,
			// &cancelPrice=, &cancelCause= and &causeDesc= with their values; cancelPrice is the
			// text the user typed.
			stringBuilder.append(MyAPP.getApplication().getUserId_2());
			stringBuilder.append("&OrderCode=");
			stringBuilder.append(OrderCode);
			stringBuilder.append("&cancelPrice=");
			stringBuilder.append(back_money);
			stringBuilder.append("&cancelCause=");
			stringBuilder.append(cancelCause);
			stringBuilder.append("&causeDesc=");
			stringBuilder.append(back_reason);
			String url = stringBuilder.toString();
			LogUtils.e(TAG, "申请退款url："+url);
			HttpUtils http = new HttpUtils();
			try {
				// send runs the request and reports through onSuccess or onFailure; the catch
				// handles errors thrown while starting it.
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
						// The sign is lowercased, so "True" and "TRUE" also count as success. A
						// sign other than true or false shows nothing but still closes the loading
						// dialog.
						String sign = action_entity.getSign().toLowerCase();
						String value = action_entity.getValue();
						LogUtils.e(TAG, "订单申请退款返回数据："+action_entity.toString());
						if (sign.equals("true")) {
							Toast.makeText(OrderCancelMoney.this, "申请成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(OrderCancelMoney.this, MyOrderActivity.class);
							startActivity(intent);
							finish();
						}else if(sign.equals("false")){
							// The server's value text is shown when present; otherwise a generic
							// failure message is shown.
							if(!TextUtils.isEmpty(value)){
								Toast.makeText(OrderCancelMoney.this, value, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(OrderCancelMoney.this, "申请失败",Toast.LENGTH_SHORT).show();
							}
						}
						mDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(OrderCancelMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(OrderCancelMoney.this, "申请失败", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}	
		}
	}


	/**
	 * Closes without sending anything, unlike the success path, which opens MyOrderActivity.
	 */
	public void back(View view){
		finish();
	}

}
