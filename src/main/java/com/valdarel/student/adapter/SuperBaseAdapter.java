package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存数据列表，子类只需实现 getView
 * <p>
 * setData keeps the caller's list itself (null becomes an empty list) and refreshes the view,
 * so later changes to that list show after notifyDataSetChanged.
 */
public abstract class SuperBaseAdapter<T> extends BaseAdapter {

	protected LayoutInflater layoutInflater;
	private List<T> mData = new ArrayList<T>();

	public SuperBaseAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
