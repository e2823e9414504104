/*
 * Loads the user's bound bank cards from the server, lets the user mark one, and hands its PKID,
 * name and number to MoneyOutBank. The adapter and the reply handler share one banks list: the
 * reply refills it in place and notifies the adapter. Tapping a row stores that card's fields and
 * moves the check mark to it. back sends the stored card, or the first card if none was tapped.
 * bindBank goes to MoneyOutBankBind instead.
 */
package com.valdarel.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.UserBindBankInfo.UserHasBindBank;
import com.valdarel.student.main.MyAPP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//绑定的银行卡及选择界面
public class MoneyOutBankChoose extends BaseActivity {
	private MyAPP myAPP;
	private String userId;
	private ListView listView_bank;
	private ImageView imv_bank_choose;
	/**
	 * The same list object is given to the adapter, so refilling it here changes what the list
	 * shows.
	 */
	private List<UserHasBindBank> banks = new ArrayList<UserHasBindBank>();
	private BankListViewAdapter adapter;
	/**
	 * -1 means no row has been tapped yet.
	 */
	private int PKID = -1;
	private String BankName;
	private String BankNO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out_bank_choose);
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();
		initView();
	}

	private void initView() {
		listView_bank = (ListView) findViewById(R.id.listView_bank);
		imv_bank_choose = (ImageView) findViewById(R.id.imv_bank_choose);
		// 选择当前绑定的银行
		listView_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选好的银行信息保存，待点击确定时携带给上一界面

				PKID = banks.get(position).PKID;
				BankName = banks.get(position).BankName;
				BankNO = banks.get(position).BankNO;
				// getChildCount covers only rows currently on screen; rows drawn later get their
				// mark from PKID in getView.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					imv_bank_choose = (ImageView) v
							.findViewById(R.id.imv_bank_choose);
					if (v == view) {
						imv_bank_choose.setVisibility(View.VISIBLE);
					} else {
						imv_bank_choose.setVisibility(View.GONE);
					}
				}
			}
		});
		// 查询用户绑定的银行卡信息
		getData();
		// The request in getData is asynchronous, so its handler runs after this adapter exists;
		// it still checks for null before notifying.
		adapter = new BankListViewAdapter(this, banks);
		listView_bank.setAdapter(adapter);
	}

	// 查询用户绑定的银行卡信息
	private void getData() {
		String url = Constant.GetUserBankByUserID + "&UserID=" + userId;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// A missing "sign" or "value" key throws JSONException, which is caught below
					// and leaves the list unchanged.
					String sign = jsonObject.getString("sign");
					if (sign.equals("false")) {
						System.out.println("GetUserBankByUserID+查询失败");
						return;
					}
					JSONArray jSONArray = jsonObject.getJSONArray("value");
					// Clearing before refilling keeps a repeated reply from duplicating cards.
					banks.clear();
					for (int i = 0; i < jSONArray.length(); i++) {
						JSONObject jSONOb = (JSONObject) jSONArray.opt(i);
						UserHasBindBank bank = new UserHasBindBank();
						bank.setBankName(jSONOb.getString("BankName"));
						bank.setBankNO(jSONOb.getString("BankNO"));
						bank.setPKID(jSONOb.getInt("PKID"));
						banks.add(bank);
					}
					System.out.println("集合大小:---------------------" + banks.size());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "亲，请检查网络情况",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	class BankListViewAdapter extends BaseAdapter {

		private List<UserHasBindBank> banksList;
		private Context context;

		public BankListViewAdapter(Context context,
				List<UserHasBindBank> banksList) {
			this.context = context;
			this.banksList = banksList;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as 0 rows.
			return (banksList != null && banksList.size() > 0) ? banksList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return banksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Rows are inflated only when no recycled view is given; recycled rows reuse the
				// ViewHolder stored in the tag.
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_money_out_bank_choose, null);
				viewHolder.tv_user_bank = (TextView) convertView
						.findViewById(R.id.tv_user_bank);
				viewHolder.tv_user_bankno = (TextView) convertView
						.findViewById(R.id.tv_user_bankno);
				viewHolder.imv_bank_choose = (ImageView) convertView
						.findViewById(R.id.imv_bank_choose);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_user_bank.setText(banksList.get(position).BankName);
			String bankNumber = banksList.get(position).BankNO;
			// Shows only the last four characters, so "6222021234567890" appears as "尾号为7890".
			String bankNumberShow = "尾号为"
					+ bankNumber.substring(bankNumber.length() - 4);
			viewHolder.tv_user_bankno.setText(bankNumberShow);
			// Row 0 gets the check mark until a row is tapped; after that only the tapped card's
			// row shows it. If no row was tapped, back() sends the card of row 0.
			boolean chosen = PKID == -1 ? position == 0
					: banksList.get(position).PKID == PKID;
			viewHolder.imv_bank_choose.setVisibility(chosen ? View.VISIBLE : View.GONE);
			if (position == 0) {
				first_bank_choose = viewHolder.imv_bank_choose;
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tv_user_bank;
			private TextView tv_user_bankno;
			private ImageView imv_bank_choose;
		}
	}

	private ImageView first_bank_choose;

	// 绑定新银行卡
	public void bindBank(View view) {
		// Finishes this screen; after a successful bind the user lands in MoneyOutBank, not back
		// here.
		Intent intent = new Intent(MoneyOutBankChoose.this,
				MoneyOutBankBind.class);
		startActivity(intent);
		finish();
	}

	// 返回并传出选择的银行卡
	public void back(View view) {
		// If no row was tapped, the first card is sent. With no cards, PKID is sent as -1 and
		// BankName and BankNO are sent as null.
		if (PKID == -1 && !banks.isEmpty()) {
			PKID = banks.get(0).PKID;
			BankName = banks.get(0).BankName;
			BankNO = banks.get(0).BankNO;
		}
		// The card is passed in Bundle extras under the keys "BankName", "BankNO" and "PKID".
		Intent intent = new Intent(MoneyOutBankChoose.this, MoneyOutBank.class);
		Bundle bundle = new Bundle();
		bundle.putString("BankName", BankName);
		bundle.putString("BankNO", BankNO);
		bundle.putInt("PKID", PKID);
		intent.putExtras(bundle);
		System.out.println("MoneyOutBankChoose--PKID=" + PKID + ",BankName="
				+ BankName + ",BankNO=" + BankNO);
		startActivity(intent);
		finish();
	}
}
