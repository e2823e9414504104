/*
 * Renders FindTeacher.Teacher search results in item_search_teacher rows, building on
 * SuperBaseAdapter, which supplies layoutInflater and a typed getItem. Each getView call reuses or
 * inflates a row with a ViewHolder tag. It writes the name, subject, teaching years and distance,
 * then loads the avatar via BitmapUtils from Constant.IMG_URL plus PhoneLink. The head drawable
 * serves as the loading and failure placeholder.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.FindTeacher;
import com.valdarel.student.utils.StarUtils;

import java.math.BigDecimal;

public class SearchTeacherAdapter extends SuperBaseAdapter<FindTeacher.Teacher> {

	private Resources resources;

	/**
	 * This field is overwritten on each getView call and refers only to the row being bound.
	 */
	private ViewHolder holder;

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	private StarUtils starUtils;

	public SearchTeacherAdapter(Context context) {
		super(context);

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

			view = layoutInflater.inflate(R.layout.item_search_teacher, null);
			holder.headLink = (ImageView)view.findViewById(R.id.ic_teacher);

			holder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
			holder.CourseTitle = (TextView) view.findViewById(R.id.tv_CourseTitle);
			holder.SchoolAge = (TextView) view.findViewById(R.id.tv_SchoolAge);
			holder.tv_money_t = (TextView) view.findViewById(R.id.tv_course_money);
			holder.distance = (TextView) view.findViewById(R.id.tv_distance);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// getItem from SuperBaseAdapter already yields the typed teacher, so no cast is needed.
		FindTeacher.Teacher teachersJosn = getItem(position);
		holder.tv_teacher_name.setText(teachersJosn.TeacherName);
		// The subject gets a label, so a CourseTitle of "数学" shows as "科目：数学".
		holder.CourseTitle.setText("科目：" + teachersJosn.CourseTitle);
		holder.SchoolAge.setText("[" + teachersJosn.SchoolAge + "年教龄]");


		// Unlike FindTeacherAdapter, a missing distance shows "0km" instead of hiding the view.
		// Present values round half up to two decimals, so 1.5 shows as "1.50km".
		if (String.valueOf(teachersJosn.distance).equals("null")) {
			holder.distance.setText("0km");
		} else {
			BigDecimal bd = new BigDecimal(teachersJosn.distance).setScale(2, BigDecimal.ROUND_HALF_UP);
			holder.distance.setText(bd + "km");
		}
		// Every row sets its avatar in one branch or the other, which clears any image left by a
		// recycled row.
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
		TextView text,distance, tv_teacher_name, CourseTitle, SchoolAge, tv_money_t;
		ImageView headLink;
	}
}
