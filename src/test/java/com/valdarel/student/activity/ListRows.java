package com.valdarel.student.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: what a list's adapter shows in its data rows (header and footer rows left out). */
final class ListRows {
	private ListRows() {
	}

	/** The text of the view id in each data row; empty while the list is not shown. */
	static List<String> texts(AbsListView list, int id) {
		List<String> out = new ArrayList<>();
		if (list == null || !list.isShown()) return out;
		Adapter a = list.getAdapter();
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int foot = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		for (int i = head; i < a.getCount() - foot; i++) {
			View v = a.getView(i, null, list).findViewById(id);
			if (v != null && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	/** Clicks the row at position (header rows counted) as a tap does. */
	static void click(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}
}
