/*
 * Binds a list of FindTeacher.Teacher entries to item_search_new_teacher rows for a list view.
 * getView inflates a row once and caches its child views in a ViewHolder stored as the row's tag.
 * For each row it then fills in the name, course title, teaching years, distance and minimum
 * price. It loads the avatar through xUtils BitmapUtils from Constant.IMG_URL plus the teacher's
 * PhoneLink. The adapter keeps the caller's list itself rather than a copy, so the caller's
 * changes appear once the host redraws.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.FindTeacher;
import com.valdarel.student.utils.StarUtils;

import java.math.BigDecimal;
import java.util.List;

public class FindTeacherAdapter extends BaseAdapter {
	private List<FindTeacher.Teacher> list;
	private Resources resources;
	private Context context;
	/**
	 * This field is reassigned on every getView call and points at the current row's holder only
	 * while that call runs.
	 */
	private ViewHolder holder;

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	private StarUtils starUtils;
	public FindTeacherAdapter(Context context,List<FindTeacher.Teacher> list) {
		this.list = list;
		this.context = context;

		mBitmapUtils = new BitmapUtils(context);

		// One head drawable serves both while an image loads and after a load fails, so a row
		// keeps a placeholder avatar instead of an empty slot.
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = context.getResources().getDrawable(R.drawable.head);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.item_search_new_teacher, null);

			holder.headLink = (ImageView)view.findViewById(R.id.ic_teacher);

			holder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
			holder.CourseTitle = (TextView) view.findViewById(R.id.tv_CourseTitle);
			holder.SchoolAge = (TextView) view.findViewById(R.id.tv_SchoolAge);
			holder.tv_money_t = (TextView) view.findViewById(R.id.tv_course_money);

			holder.imv_distance = (ImageView) view.findViewById(R.id.ic_distance);
			holder.distance = (TextView) view.findViewById(R.id.tv_distance);


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		FindTeacher.Teacher teachersJosn = list.get(position);

		// A null or empty name falls back to a fixed placeholder text.
		if (! TextUtils.isEmpty(teachersJosn.TeacherName)) {
			holder.tv_teacher_name.setText(teachersJosn.TeacherName);
		} else {
			holder.tv_teacher_name.setText("姓名不详");
		}
		holder.CourseTitle.setText(teachersJosn.CourseTitle);
		holder.SchoolAge.setText("[" + teachersJosn.SchoolAge + "年教龄]");

		// String.valueOf turns a null distance into the text "null", so a missing distance hides
		// both the distance text and its icon.
		if (String.valueOf(teachersJosn.distance).equals("null")) {
			holder.distance.setVisibility(View.GONE);
			holder.imv_distance.setVisibility(View.GONE);
		} else {
			// a recycled row may have hidden these views
			holder.distance.setVisibility(View.VISIBLE);
			holder.imv_distance.setVisibility(View.VISIBLE);
			// The distance is rounded half up to two decimals, so 3.14159 shows as "3.14km" and
			// 0.5 shows as "0.50km".
			BigDecimal bd = new BigDecimal(teachersJosn.distance).setScale(2, BigDecimal.ROUND_HALF_UP);
			holder.distance.setText(bd + "km");
		}
		holder.tv_money_t.setText("¥" + teachersJosn.MinPrice);
		// Both branches set an image, so a recycled row never keeps the previous teacher's avatar.
		if (teachersJosn.PhoneLink == null || "".equals(teachersJosn.PhoneLink)) {
			holder.headLink.setImageResource(R.drawable.head);
		} else {
			mBitmapUtils
					.display(holder.headLink, Constant.IMG_URL
							+ teachersJosn.PhoneLink,
							mBitmapDisplayConfig);
		}
		return view;
	}

	private static class ViewHolder {
		TextView text,distance, tv_teacher_id, tv_teacher_name, CourseTitle, SchoolAge, tv_money_t;
		ImageView headLink, imv_distance;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers must read the
	 * list they passed in rather than ask the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
