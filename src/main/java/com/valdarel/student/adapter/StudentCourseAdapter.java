/*
 * Lists a student's courses in item_course rows on top of SuperBaseAdapter. getView reuses rows
 * through a ViewHolder tag and shows the title and status. It labels the class time as one-to-one
 * or as a group class depending on CourseType. It loads the course cover from Constant.IMG_URL
 * plus PageImage through BitmapUtils, with girl_smile as the loading and failure placeholder.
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
import com.valdarel.student.entity.CourseOfStudent;
import com.valdarel.student.utils.StarUtils;

public class StudentCourseAdapter extends SuperBaseAdapter<CourseOfStudent.Course> {

	private Resources resources;

	/**
	 * This field is reassigned on every getView call and is meaningful only during that call.
	 */
	private ViewHolder viewHolder;

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	private StarUtils starUtils = new StarUtils();
	public StudentCourseAdapter(Context context) {
		super(context);
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = context.getResources().getDrawable(R.drawable.girl_smile);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_course, null);

			viewHolder.headLink = (ImageView)view.findViewById(R.id.PageImage);
			viewHolder.CourseTitle = (TextView) view.findViewById(R.id.CourseTitle);
			viewHolder.CourseType = (TextView) view.findViewById(R.id.CourseType);
			viewHolder.CourseStatus = (TextView) view.findViewById(R.id.CourseStatus);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}

		CourseOfStudent.Course course = getItem(position);
		viewHolder.CourseTitle.setText(course.CourseTitle);
		viewHolder.CourseStatus.setText(course.CourseStatus);

		// Only a CourseType of 1 counts as one-to-one. Every other value, including 0 or unknown
		// codes, gets the group-class label, so type 2 with ClassTime "周六" shows "班课: 周六".
		if (course.CourseType == 1) { // 1 对 1
			viewHolder.CourseType.setText("1对1: " + course.ClassTime);
		} else {
			viewHolder.CourseType.setText("班课: " + course.ClassTime);
		}

		// A null or empty cover path shows the launcher icon directly, with no network request.
		if (course.PageImage == null || "".equals(course.PageImage)) {
			viewHolder.headLink.setImageResource(R.drawable.ic_launcher);
		} else {
			mBitmapUtils
					.display(viewHolder.headLink, Constant.IMG_URL
									+ course.PageImage,
							mBitmapDisplayConfig);
		}
		return view;
	}

	private static class ViewHolder {
		TextView CourseStatus, CourseType, CourseTitle;
		ImageView headLink;
	}
}
