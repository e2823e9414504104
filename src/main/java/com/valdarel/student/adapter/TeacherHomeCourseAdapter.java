/*
 * Lists a teacher's courses, one row per TeacherCourse, showing the title, the category, a
 * one-on-one or class label and a starting price. getView binds each row and gives it a click
 * handler. At click time the handler reads the course again by position and checks the login flag
 * in MyAPP. Logged-in users go to CourseDetialActivity with the teacher ID, PKID and course type
 * in a Bundle; everyone else sees a toast and goes to LoginAcitivity. The fields pKID, CourseType
 * and teacherId are shared by all rows and are overwritten during binding and clicks, so they hold
 * the most recent values.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdarel.student.R;
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.entity.TeacherCourse;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.TextUtil;

import java.util.List;

public class TeacherHomeCourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<TeacherCourse> mListTeacherCourses;
	private boolean mLoginFlag;
	private int pKID;
	private int CourseType;
	private int teacherId;

	public TeacherHomeCourseAdapter(boolean login_flag,FragmentActivity context) {
		mContext = context;
		mLoginFlag = login_flag;
	}

	/**
	 * The course list must be set through setmListTeacherCourses first, because getCount reads its
	 * size directly.
	 */
	@Override
	public int getCount() {
		return mListTeacherCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it; the list attaches the view itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_teacher_index_course, parent, false);
			viewHolder.CourseTitle = (TextView) convertView
					.findViewById(R.id.tv_CourseTitles); // 课程
			viewHolder.CourseName = (TextView) convertView
					.findViewById(R.id.tv_Course_Name);// 课程类别
			viewHolder.confirm_price = (TextView) convertView
					.findViewById(R.id.confirm_price_TV);// 价格
			viewHolder.tv_CourseType = (TextView) convertView
					.findViewById(R.id.tv_CourseType);// 课程类型
			viewHolder.ll_course = (LinearLayout) convertView
					.findViewById(R.id.ll_course);// 课程整体
			

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TeacherCourse teacherCoursesJosn = mListTeacherCourses
				.get(position);
		
		// Types 1 and 2 choose the label; any other value leaves the label text of a recycled row
		// unchanged.
		if (teacherCoursesJosn.CourseType ==1) {
			
			viewHolder.tv_CourseType.setText(" (1对1) ");
			CourseType = 1;
		} else if (teacherCoursesJosn.CourseType ==2) {
			
			viewHolder.tv_CourseType.setText(" (班课) ");
			CourseType = 2;
		}

		// MinPrice is a string that must parse as a number, because Double.parseDouble throws
		// otherwise; TextUtil.getDouble then formats the parsed value.
		String money = TextUtil.getDouble(Double
				.parseDouble(teacherCoursesJosn.MinPrice));

		viewHolder.CourseTitle.setText(teacherCoursesJosn.CourseTitle);
		viewHolder.CourseName.setText(teacherCoursesJosn.CourseCategoryName);// 课程类别
		viewHolder.confirm_price.setText("¥" + money + "元起");
		// A new listener replaces the old one on every bind, so a reused row opens the course now
		// at its position.
		viewHolder.ll_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the course again at click time, using the position captured when the row
				// was bound.
				TeacherCourse teacherCoursesJosn = mListTeacherCourses
						.get(position);
				teacherId = teacherCoursesJosn.TeacherID;
				pKID = teacherCoursesJosn.PKID;
				CourseType = teacherCoursesJosn.CourseType;

				boolean login_flag = MyAPP.getInstance().isLogin_flag();

				if (login_flag) {

					Intent intent = new Intent(mContext,
							CourseDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("teacherId", teacherId);
					bundle.putInt("PKID", pKID);
					bundle.putInt("CourseType", CourseType);

					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				} else {
					// Not logged in: a short toast, then the login screen with the teacher ID and
					// fragmentId 8 as extras.
					Toast.makeText(mContext, "请先登录哈", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(mContext, LoginAcitivity.class);
					intent.putExtra("teacherId", teacherId);
					intent.putExtra("fragmentId", 8);
					mContext.startActivity(intent);
				}

			
			}
		});

		return convertView;

	}

	/**
	 * Holder kept as the row view's tag so reused rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView CourseName;
		TextView CourseTitle;
		TextView confirm_price;
		TextView tv_CourseType;// 课程类型
		LinearLayout ll_purchase_course;
		LinearLayout ll_course;

	}

	public List<TeacherCourse> getmListTeacherCourses() {
		return mListTeacherCourses;
	}

	/**
	 * Replaces the course list and calls notifyDataSetInvalidated, so the list rebuilds every row.
	 */
	public void setmListTeacherCourses(
			List<TeacherCourse> mListTeacherCourses) {
		this.mListTeacherCourses = mListTeacherCourses;
		notifyDataSetInvalidated();

	}
}
