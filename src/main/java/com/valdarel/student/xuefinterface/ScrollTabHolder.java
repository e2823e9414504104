/*
 * Callbacks that set a scroll height and pass on list scroll events together with the page
 * position.
 */
package com.valdarel.student.xuefinterface;

import android.widget.AbsListView;

//父组件的滚动接口类
public interface ScrollTabHolder {
	void adjustScroll(int scrollHeight);
	 void onScroll(AbsListView view, int firstVisibleItem,
             int visibleItemCount, int totalItemCount, int pagePosition);
}
