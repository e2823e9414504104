/*
 * Shows the user's transaction history in a list. onCreate opens a loading dialog and prepares
 * image loading. initView then binds the views and calls getData, which GETs the records for the
 * stored user id, rebuilds trades from the JSON value array and notifies
 * MoneyDetailListViewAdapter. The adapter reads trades directly and renders each record's payee,
 * date, amount, a shortened description and an avatar. When the history is empty, a message and
 * the home and buy buttons replace the list.
 */
package com.valdarel.student.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.MoneyTrade;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetail extends BaseActivity {

	private TextView tv_money, tradeshow;
	private Button home;
	private Button buy;
	private ListView listView_trade;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	private MoneyDetailListViewAdapter adapter;
	/**
	 * Shared with the adapter by reference. getData clears and refills it in place, so the adapter
	 * sees the new records after notifyDataSetChanged.
	 */
	private List<MoneyTrade.UserBindBank> trades = new ArrayList<MoneyTrade.UserBindBank>();
	private MyAPP myApp;
	private String userId;
	private List<Map<String, Object>> data;
	private LoadingDialog pd;
	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_trade_detail);

		// Touches outside the dialog do not cancel it; a cancel, such as pressing back, sets
		// progressShow to false.
		progressShow = true;
		pd = new LoadingDialog(this, "正在为您查询...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.show();

		myApp = (MyAPP) getApplication();
		userId = myApp.getUserId_2();

		bitmapUtils = new BitmapUtils(this);
		// The head drawable serves as both the loading image and the failure image in this config.
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable bimap = getResources().getDrawable(R.drawable.head);
		mBitmapDisplayConfig.setLoadingDrawable(bimap);
		mBitmapDisplayConfig.setLoadFailedDrawable(bimap);
		initView();
	}

	private void initView() {
		home = (Button) findViewById(R.id.home);
		buy = (Button) findViewById(R.id.buy);
		tradeshow = (TextView) findViewById(R.id.tradeshow);
		listView_trade = (ListView) findViewById(R.id.listView_trade);
		listView_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
					long paramLong) {
			}

		});
		adapter = new MoneyDetailListViewAdapter(MoneyDetail.this, trades);
		// The request is asynchronous, so setting the adapter after this call still happens before
		// any reply fills trades.
		getData();
		listView_trade.setAdapter(adapter);

	}

	/**
	 * home and buy are visible only when the history is empty; each opens its screen and closes
	 * this one.
	 */
	public void home(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void buy(View view) {
		Intent intent = new Intent(this, SearchTeacherActivity.class);
		startActivity(intent);
		finish();
	}

	private void getData() {
		// 查询交易明细
		String url = Constant.GetMyAccount + userId;
		System.out.println("MoneyDetail交易明细" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				JSONArray jSONArray;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// Only a sign of exactly false stops here. The dialog closes and the list
					// stays as it was, with no message shown.
					if (jsonObject.getString("sign").equals("false")) {
						System.out.println("MoneyDetail+查询失败");
						pd.dismiss();
						return;
					}
					jSONArray = jsonObject.getJSONArray("value");
					MoneyTrade.UserBindBank trade;
					JSONObject jSONOb;
					// 遍历交易记录
					trades.clear();
					for (int i = 0; i < jSONArray.length(); i++) {
						// Each element must hold payeeName, HappenDate, Amount, Description and
						// PhoneLink, because getString and getDouble throw JSONException when a
						// key is missing.
						jSONOb = (JSONObject) jSONArray.opt(i);
						trade = new MoneyTrade.UserBindBank();
						trade.setPayeeName(jSONOb.getString("payeeName"));
						trade.setHappenDate(jSONOb.getString("HappenDate"));
						trade.setAmount(jSONOb.getDouble("Amount"));
						// getString returns a JSON null Description as the text null, and that is
						// replaced by a label from the sign of Amount: -50.0 gives 支出, while 0 and
						// 120.5 give 收入.
						if (jSONOb.getString("Description").equals("null")) {
							if (jSONOb.getDouble("Amount") < 0) {
								trade.setDescription("支出");
							} else {
								trade.setDescription("收入");
							}
						} else {
							trade.setDescription(jSONOb.getString("Description"));
						}
						trade.setPhoneLink(jSONOb.getString("PhoneLink"));

						trades.add(trade);
					}
					System.out.println("集合大小:---------------------" + trades.size());
					// A non-empty result shows the list. An empty array hides the list and shows
					// tradeshow with the home and buy buttons.
					if (trades.size() > 0) {
						listView_trade.setVisibility(View.VISIBLE);
						home.setVisibility(View.GONE);
						buy.setVisibility(View.GONE);
						tradeshow.setVisibility(View.GONE);
					} else {
						listView_trade.setVisibility(View.GONE);
						tradeshow.setVisibility(View.VISIBLE);
						home.setVisibility(View.VISIBLE);
						buy.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				pd.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "亲，请检查网络情况", Toast.LENGTH_SHORT).show();
			}

		});
	}

	class MoneyDetailListViewAdapter extends BaseAdapter {
		private Context context;
		private List<MoneyTrade.UserBindBank> tradeList;

		public MoneyDetailListViewAdapter(Context context, List<MoneyTrade.UserBindBank> list) {
			this.context = context;
			this.tradeList = list;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, and otherwise the list's size.
			if (tradeList == null || tradeList.size() <= 0) {
				return 0;
			} else {
				return tradeList.size();
			}

		}

		@Override
		public Object getItem(int position) {
			return tradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// A row is inflated only when no recycled view is given. The ViewHolder stored as the
			// tag spares reused rows the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_money_trade_detail, null);

				viewHolder.tv_trade_person = (TextView) convertView
						.findViewById(R.id.tv_trade_person);
				viewHolder.tv_trade_date = (TextView) convertView.findViewById(R.id.tv_trade_date);
				viewHolder.tv_trade_num = (TextView) convertView.findViewById(R.id.tv_trade_num);
				viewHolder.tv_trade_state = (TextView) convertView
						.findViewById(R.id.tv_trade_state);
				viewHolder.imv_trade_header = (ImageView) convertView
						.findViewById(R.id.imv_trade_header);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_trade_person.setText(tradeList.get(position).payeeName);
			viewHolder.tv_trade_date.setText(tradeList.get(position).HappenDate);

			viewHolder.tv_trade_num.setText(String.valueOf(tradeList.get(position).Amount));
			String Description = null;
			// 说明过长时截断显示
			if (tradeList.get(position).Description.length() >= 8) {
				Description = tradeList.get(position).Description.substring(0, 8) + "...";
			} else {
				Description = tradeList.get(position).Description;
			}
			viewHolder.tv_trade_state.setText(Description);
			String imgUrl = tradeList.get(position).getPhoneLink();
			// PhoneLink is appended to the image host in Constant; the head drawable shows while loading
			// or on failure.
			bitmapUtils.display(viewHolder.imv_trade_header, Constant.IMG_URL + imgUrl);

			System.out.println("老师头像地址：" + tradeList.get(position).getPhoneLink());
			return convertView;
		}

		class ViewHolder {
			private TextView tv_trade_person;
			private TextView tv_trade_date;
			private TextView tv_trade_num;
			private TextView tv_trade_state;
			private ImageView imv_trade_header;
		}
	}

	/**
	 * Opens a new Money screen, which queries the balance again, and closes this one.
	 */
	public void back(View view) {
		Intent intent = new Intent(this, Money.class);
		startActivity(intent);
		finish();
	}

}
