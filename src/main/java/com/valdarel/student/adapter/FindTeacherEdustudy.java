/*
 * Shows FindTeacherEdu.Teacher entries in the same item_search_new_teacher row layout as
 * FindTeacherAdapter, but without distance. Both distance views are hidden once, when a row is
 * inflated. Rows are recycled through a ViewHolder kept in the view tag. Each getView call writes
 * the name, course type, teaching years and minimum price, then loads the avatar through
 * BitmapUtils from Constant.IMG_URL plus PhoneLink.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.valdarel.student.entity.FindTeacherEdu;
import com.valdarel.student.utils.StarUtils;

import java.util.List;

public class FindTeacherEdustudy extends BaseAdapter {
	private List<FindTeacherEdu.Teacher> list;
	private Resources resources;
	private Context context;
	private ViewHolder holder;

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	private StarUtils starUtils;
	public FindTeacherEdustudy(Context context,List<FindTeacherEdu.Teacher> list) {
		this.list = list;
		this.context = context;

		mBitmapUtils = new BitmapUtils(context);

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

			holder.ic_distance = (ImageView) view.findViewById(R.id.ic_distance);
			// The distance views are hidden only at inflation. Nothing in getView shows them
			// again, so recycled rows stay hidden as well.
			holder.ic_distance.setVisibility(View.GONE);
			holder.distance = (TextView) view.findViewById(R.id.tv_distance);
			holder.distance.setVisibility(View.GONE);

			holder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
			holder.CourseTitle = (TextView) view.findViewById(R.id.tv_CourseTitle);
			holder.SchoolAge = (TextView) view.findViewById(R.id.tv_SchoolAge);
			holder.tv_money_t = (TextView) view.findViewById(R.id.tv_course_money);




			// Fake bold is set on the view's own Paint at inflation, so it stays in effect for
			// every reuse of this row.
			holder.tv_money_t.getPaint().setFakeBoldText(true);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		FindTeacherEdu.Teacher teachersJosn = list.get(position);
		holder.tv_teacher_name.setText(teachersJosn.TeacherName);
		// The course type, not a title, goes into the course-title view.
		holder.CourseTitle.setText(teachersJosn.CourseType);
		holder.SchoolAge.setText("[" + teachersJosn.SchoolAge + "年教龄]");

		// The minimum price gets a yuan sign, so a PriceMin of 120 shows as "¥120".
		holder.tv_money_t.setText("¥" + teachersJosn.PriceMin);
		if (teachersJosn.PhoneLink == null || "".equals(teachersJosn.PhoneLink)) {
			// An empty avatar path shows the launcher icon, whereas loading and failure show the
			// head drawable set in the constructor.
			holder.headLink.setImageResource(R.drawable.ic_launcher);
		} else {
			mBitmapUtils
					.display(holder.headLink, Constant.IMG_URL
									+ teachersJosn.PhoneLink,
							mBitmapDisplayConfig);
		}
		return view;
	}

	private static class ViewHolder {
		TextView text,distance, tv_teacher_name, CourseTitle, SchoolAge, tv_money_t;
		ImageView headLink, ic_distance;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Like getItemId, this answers the same value for every position, so the caller's list is the
	 * only way to reach an entry.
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
