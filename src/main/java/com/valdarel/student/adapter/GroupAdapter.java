/*
 * Shows the group names for the left column and marks one of them as selected. The selected index
 * is set from outside. getView paints the chosen row white with red text and every other row light
 * grey with dark text. Each row's text view is kept in a holder in the view's tag for reuse.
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

/**
 * 搜索老师"科目"筛选的左侧列表(小学/初中/高中)，选中的一行以白底红字显示
 */
public class GroupAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mGroupData;
	// 选中的行，默认第一行(子列表也从第一组开始)
	private int selectedPosition = 0;

	public GroupAdapter(Context context, String[] groupData) {
		this.mContext = context;
		this.mGroupData = groupData;
	}

	/**
	 * This stores the index but redraws nothing, so the caller must call notifyDataSetChanged for
	 * the highlight to move. An index outside the array highlights no row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mGroupData != null ? mGroupData.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGroupData[position];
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_layout, null);
			holder.groupText = (TextView) convertView.findViewById(R.id.group_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupText.setText(mGroupData[position]);
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the highlight of the row it showed before.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.groupText.setTextColor(Color.RED);
		} else {
			convertView.setBackgroundColor(0xFFF0F0F0);
			holder.groupText.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView groupText;
	}
}
