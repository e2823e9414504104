/*
 * Shows a list popup anchored under a view. It inflates the given layout, animates the list
 * container in, binds the adapter and click listeners, and returns the shown PopupWindow.
 */
package com.valdarel.student.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdarel.student.R;

/**
 * 
 * 
 * 创建显示popwindow的工具类
 * 
 */
public class PopWindowUtils {
	public static PopupWindow showListPopWindow(Context context, int layoutId,
			View view, AdapterView.OnItemClickListener OnItemClickListener,
			View.OnClickListener mOnClickListener, BaseAdapter adapter,
			int xoff, int yoff) {

		// layoutId must contain lay_pop_sort_list, lay_sort_show and lv_pop_list, or the calls
		// below fail with NullPointerException.
		View layout = (View) LayoutInflater.from(context).inflate(layoutId,
				null);
		LinearLayout lay_pop_sort_list = (LinearLayout) layout
				.findViewById(R.id.lay_pop_sort_list);
		lay_pop_sort_list.setOnClickListener(mOnClickListener);
		LinearLayout lay_sort_show = (LinearLayout) layout
				.findViewById(R.id.lay_sort_show);
		Animation mAnimation = AnimationUtils.loadAnimation(context,
				R.anim.in_translate_topsort);
		lay_sort_show.setAnimation(mAnimation);
		lay_sort_show.startAnimation(mAnimation);
		ListView pop_listview = (ListView) layout
				.findViewById(R.id.lv_pop_list);
		pop_listview
				.setOnItemClickListener(OnItemClickListener);
		pop_listview.setAdapter(adapter);
		// The width copies the anchor's current width, so the anchor must already be laid out; an
		// anchor that is not yet laid out gives a width of 0.
		final PopupWindow pop = new PopupWindow(layout, view.getWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// The list carries its popup as a tag, so an item click handler can reach the window
		// through the list.
		pop_listview.setTag(pop);
		pop.showAsDropDown(view, 0, yoff);
		pop.update();
		return pop;
	}
}
