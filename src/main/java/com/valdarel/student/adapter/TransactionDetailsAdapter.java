/*
 * Binds a list of MoneyTrade.UserBindBank records to expandable transaction rows in a list view.
 * For each row, getView fills either a recycled view or a newly inflated one, reaching its child
 * views through a ViewHolder kept in the view's tag. It formats the three money parts (Amount,
 * UseBalance, BriberyMoney), each with a sign and a matching income or expense label. It then
 * derives a total, maps the getInOrOut code to a type label, and wires tap handlers that open or
 * close the row's detail panel. The list is kept by reference, so callers that change it must call
 * notifyDataSetChanged.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.entity.MoneyTrade;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.TextUtil;

import java.util.List;

public class TransactionDetailsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows. getCount treats null as empty, but getItem and getView index the list
	 * directly, so they assume it is non-null.
	 */
	private List<MoneyTrade.UserBindBank> tradeList;

	public TransactionDetailsAdapter(Context context,
			List<MoneyTrade.UserBindBank> UserTradeInfoList) {
		this.context = context;
		this.tradeList = UserTradeInfoList;
	}

	@Override
	public int getCount() {
		LogUtils.e("tradeList.size()", (tradeList != null ? tradeList.size() : 0) + "");
		// A null list and an empty list both yield 0, so the list view asks for no rows.
		return tradeList != null && tradeList.size() > 0 ? tradeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes when rows are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation happens only when the list view offers no view to recycle. The child views
		// found here are cached in a ViewHolder set as the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_money_trade_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_inorout = (TextView) convertView
					.findViewById(R.id.tv_inorout);
			viewHolder.tv_happendate = (TextView) convertView
					.findViewById(R.id.tv_happentime);
			viewHolder.tv_total_amount = (TextView) convertView
					.findViewById(R.id.tv_total_amounts);
			viewHolder.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewHolder.tv_online_payment = (TextView) convertView
					.findViewById(R.id.tv_online_payment);
			viewHolder.tv_balance_payment = (TextView) convertView
					.findViewById(R.id.tv_balance_payment);
			viewHolder.tv_red_payment = (TextView) convertView
					.findViewById(R.id.tv_red_payment);
			viewHolder.tv_online = (TextView) convertView
					.findViewById(R.id.tv_online);
			viewHolder.tv_balance = (TextView) convertView
					.findViewById(R.id.tv_balance);
			viewHolder.tv_red = (TextView) convertView.findViewById(R.id.tv_red);
			viewHolder.ll_hide = (LinearLayout) convertView
					.findViewById(R.id.ll_hide);
			viewHolder.ll_show = (LinearLayout) convertView
					.findViewById(R.id.ll_show);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each part is shown on its own. Zero prints --, and a positive value gets a leading +. A
		// negative value gets no added prefix, so any minus sign must come from
		// TextUtil.getDouble.
		double Amount = tradeList.get(position).getAmount();
		double UseBalance = tradeList.get(position).getUseBalance();
		double BriberyMoney = tradeList.get(position).getBriberyMoney();
		if (Amount == 0) {
			viewHolder.tv_online_payment.setText("--");
		} else if (Amount > 0) {
			viewHolder.tv_online_payment.setText("+"
					+ TextUtil.getDouble(Amount));
		} else
			viewHolder.tv_online_payment.setText("" + TextUtil.getDouble(Amount));
		if (UseBalance == 0) {
			viewHolder.tv_balance_payment.setText("--");
		} else if (UseBalance > 0) {
			viewHolder.tv_balance_payment.setText("+"
					+ TextUtil.getDouble(UseBalance));
		} else {
			viewHolder.tv_balance_payment.setText(""
					+ TextUtil.getDouble(UseBalance));
		}
		if (BriberyMoney == 0) {
			viewHolder.tv_red_payment.setText("--");
		} else if (BriberyMoney > 0) {
			viewHolder.tv_red_payment.setText("+"
					+ TextUtil.getDouble(BriberyMoney));
		} else
			viewHolder.tv_red_payment.setText(""
					+ TextUtil.getDouble(BriberyMoney));
		// The labels use the same three-way sign test as the amounts. For example, Amount -5 shows
		// the online expense label next to getDouble(-5).
		if (Amount > 0) {
			viewHolder.tv_online.setText("在线收入:");
		} else if (Amount < 0) {
			viewHolder.tv_online.setText("在线支出:");
		} else
			viewHolder.tv_online.setText("在线:");
		if (UseBalance > 0) {
			viewHolder.tv_balance.setText("余额收入:");
		} else if (UseBalance < 0) {
			viewHolder.tv_balance.setText("余额支出:");
		} else
			viewHolder.tv_balance.setText("余额:");
		if (BriberyMoney > 0) {
			viewHolder.tv_red.setText("红包收入:");
		} else if (BriberyMoney < 0) {
			viewHolder.tv_red.setText("红包支出:");
		} else
			viewHolder.tv_red.setText("红包:");
		viewHolder.tv_happendate.setText(tradeList.get(position)
				.getHappenDate());
		if (4 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_description.setText("退款剩余金额");
		}
		// Code 6 rows show only BriberyMoney as the total, always with a + prefix. Every other
		// code totals Amount plus UseBalance and leaves BriberyMoney out. For example, Amount 10
		// with UseBalance -3 gives +getDouble(7), Amount -10 with UseBalance 3 gives
		// getDouble(-7), and a total of exactly 0 gets no prefix.
		if (6 == tradeList.get(position).getInOrOut()) {

			viewHolder.tv_total_amount.setText("+"
					+ TextUtil.getDouble(BriberyMoney));
		} else {
			if (Amount + UseBalance > 0) {
				viewHolder.tv_total_amount.setText("+"
						+ TextUtil.getDouble(Amount + UseBalance));
			} else
				viewHolder.tv_total_amount.setText(TextUtil.getDouble(Amount
						+ UseBalance));
		}
		// A null description shows a placeholder text. An empty string is shown as it is.
		if (tradeList.get(position).getDescription() == null) {
			viewHolder.tv_description.setText("暂无说明");
		} else
			viewHolder.tv_description.setText(tradeList.get(position)
					.getDescription());
		// Codes 1 to 11 each get a type label. Any other code leaves whatever text the recycled
		// view showed last.
		if (1 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("在线充值");
		} else if (2 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("实际支出");
		} else if (3 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("提现");
		} else if (4 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("退款");
			// This is set after the description block above, so a code 4 row shows this fixed text
			// whatever getDescription returns.
			viewHolder.tv_description.setText("退款剩余金额");
		} else if (5 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("收入");
		} else if (6 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("收入红包");
		} else if (7 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("支出红包");
		} else if (8 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("补贴");
		} else if (9 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("现金充值");
		} else if (10 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("现金红包");
		} else if (11 == tradeList.get(position).getInOrOut()) {
			viewHolder.tv_inorout.setText("退款收入");
		}
		// A final copy is needed because viewHolder is assigned in two branches, and the anonymous
		// listeners below can only capture an effectively final variable.
		final ViewHolder holder = viewHolder;
		// The panel is reset on every bind because a recycled view may arrive still expanded from
		// another row.
		holder.ll_hide.setVisibility(View.GONE);
		// A bound row starts collapsed. Each header tap toggles only its own row's panel, and
		// isShow records the last change.
		viewHolder.ll_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.ll_hide.getVisibility() == View.VISIBLE) {
					holder.ll_hide.setVisibility(View.GONE);
					isShow=false;
				} else {
					holder.ll_hide.setVisibility(View.VISIBLE);
					isShow=true;
				}
			}
		});
		// Tapping the open panel itself only closes it; it never reopens it.
		viewHolder.ll_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ll_hide.setVisibility(View.GONE);
				isShow=false;
			}
		});
		return convertView;
	}

	/**
	 * One flag serves the whole adapter rather than each row, so it reflects whichever row's panel
	 * changed last.
	 */
	private boolean isShow = false;

	/**
	 * Holds the child views found once per inflated row. It is reached later through the row
	 * view's tag.
	 */
	class ViewHolder {
		private TextView tv_inorout;
		private TextView tv_happendate;
		private TextView tv_total_amount;
		private TextView tv_description;
		private TextView tv_online_payment;
		private TextView tv_balance_payment;
		private TextView tv_red_payment;
		private TextView tv_online;
		private TextView tv_balance;
		private TextView tv_red;
		private LinearLayout ll_hide;
		private LinearLayout ll_show;
	}
}
