/*
 * Lists the sort options in a pop-up, one text row per option. The row whose text equals the
 * choice given to the constructor is shown in red, and every other row in dark grey. Each row's
 * text view is kept in a holder in the view's tag.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.student.R;

import java.util.List;

/**
 * 排序弹出框的列表：每行一个排序方式，当前选中的以红字显示
 */
public class PopAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	// 当前选中的排序方式
	private String mChoose;

	public PopAdapter(Context context, List<String> list, String choose) {
		this.mContext = context;
		this.mList = list;
		this.mChoose = choose;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_layout, null);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = mList.get(position);
		holder.content.setText(item);
		// Rows are matched to the choice by exact string equality, so a null choice marks no row.
		// The else branch resets the colour because a recycled row may be the one that was red.
		if (item.equals(mChoose)) {
			holder.content.setTextColor(Color.RED);
		} else {
			holder.content.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView content;
	}
}
