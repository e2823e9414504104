/*
 * Shows a pop-up selector as one plain text row per string, with no selection state. Each row's
 * text view is kept in a holder in the view's tag so recycled rows are reused.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.student.R;

import java.util.List;

/**
 * 弹出选择框的列表适配器（如学历选择），每行显示一个文字选项
 */
public class PopWindowAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself is kept, not a copy, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<String> mList;

	public PopWindowAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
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
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_custom_popwindow_group_item_view, null);
			holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupItem.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView groupItem;
	}
}
