package com.valdarel.student.fragment;

import android.support.v4.app.Fragment;

import com.valdarel.student.xuefinterface.ScrollTabHolder;

/**
 * 老师主页各标签页的基类：把列表的滚动报告给持有页头的 ScrollTabHolder，
 * 子类在 lazyLoad 中请求本页数据
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

	// 持有页头的父组件；为空时不报告滚动
	protected ScrollTabHolder mScrollTabHolder;

	// 请求本页的数据
	protected abstract void lazyLoad();
}
