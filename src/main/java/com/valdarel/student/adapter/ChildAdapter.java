/*
 * Shows the subject names of the chosen group as a list of single text rows. setChildData replaces
 * the array, and each row's text view is kept in a holder in the view's tag so recycled rows skip
 * the lookup.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdarel.student.R;

/**
 * 搜索老师"科目"筛选的右侧列表：所选学段下的科目，第一行是"全部…"
 */
public class ChildAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mChildData;

	public ChildAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * This only swaps the array reference and does not refresh anything, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setChildData(String[] childData) {
		this.mChildData = childData;
	}

	@Override
	public int getCount() {
		// Until an array is set, the list shows no rows instead of reading a null array.
		return mChildData != null ? mChildData.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mChildData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its text view looked up only when no recycled view is offered. A
		// recycled view brings its holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item_layout, null);
			holder.childText = (TextView) convertView.findViewById(R.id.child_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.childText.setText(mChildData[position]);
		return convertView;
	}

	class ViewHolder {
		private TextView childText;
	}
}
