/*
 * Inflates a layout that holds a list, wires in the given click listeners and adapter, and shows
 * the result in a focusable popup just below an anchor view. The popup is as wide as the anchor
 * and fills the parent's height. The popup is stored as the list's tag, so an item-click handler
 * can reach it from the list view, and it is also returned to the caller.
 */
package com.valdarel.student.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdarel.student.R;

/**
 * 生成popopwindow
 */
public class PopWindowUtils {

	public static PopupWindow showListPopWindow(Context context, int layoutId, View paramView, AdapterView.OnItemClickListener paramOnItemClickListener,
			View.OnClickListener layonclClickListener,BaseAdapter paramAdapter, int count, int yoff) {
		// The layout must contain lay_pop_sort_list and lv_pop_list; otherwise findViewById
		// returns null and the following setter throws.
		View localView = LayoutInflater.from(context).inflate(layoutId, null);
		LinearLayout lay_pop_sort_list = (LinearLayout) localView.findViewById(R.id.lay_pop_sort_list);
		lay_pop_sort_list.setOnClickListener(layonclClickListener);
		ListView localListView = (ListView) localView.findViewById(R.id.lv_pop_list);
		localListView.setOnItemClickListener(paramOnItemClickListener);
		localListView.setAdapter(paramAdapter);
		// getWidth is zero until the anchor has been laid out, so calling this earlier yields a
		// zero-width popup.
		PopupWindow localPopupWindow = new PopupWindow(localView, paramView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
		localListView.setTag(localPopupWindow);
		// The popup is placed at horizontal offset 0 and yoff pixels below the anchor's bottom
		// edge.
		localPopupWindow.showAsDropDown(paramView, 0, yoff);
		localPopupWindow.update();
		return localPopupWindow;
	}	

}
