/*
 * Binds each teacher in a search result to one row. A row shows the name, course title, school,
 * star rating, years of teaching, an optional distance, the price, a one-yuan trial badge, the
 * avatar, view, course and comment counts, and three tags. getView inflates or reuses a row and
 * stores its holder in the shared mViewHolder field before filling the row. It then calls setTag,
 * which writes the tags through that same field, so setTag depends on getView having pointed
 * mViewHolder at the current row's holder first.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.TeacherList;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.view.MyRatingBar;

import java.math.BigDecimal;
import java.util.List;

/**
 * 搜索列表ListView的适配器
 */
@SuppressLint("DefaultLocale")
public class TeacherListAdapter extends BaseAdapter {

	/**
	 * The list given to the constructor; getCount and getView read it directly, so it must not be
	 * null.
	 */
	private List<TeacherList.Teacher> mTeacherList;
	private static class ViewHolder {

		TextView tv_teacher_name;
		TextView CourseTitle;
		TextView mTVGraduateSchool;
		MyRatingBar star_teacher;
		TextView SchoolAge;
		TextView distance;
		TextView tv_money_t;
		TextView tv_oneyuan; // 一元体验课
		ImageView headLink;
		TextView tv_teacher_LookCount;// 老师的浏览量
		TextView tv_teacher_courseCount;// 老师的课程条数
		TextView tv_teacher_commentCount;// 老师的评论条数
		ImageView imv_distance;
		TextView tv_tag1;
		TextView tv_tag2;
		TextView tv_tag3;

	}

	private Context mContext;
	/**
	 * Holder of the row currently being bound; getView assigns it and setTag reads it.
	 */
	private ViewHolder mViewHolder;

	public TeacherListAdapter(Context context, List<TeacherList.Teacher> teacherList) {
		mTeacherList = teacherList;
		mContext = context;

	}

	@Override
	public int getCount() {
		return mTeacherList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_new_teacher, null);
			mViewHolder.headLink = (ImageView) convertView
					.findViewById(R.id.ic_teacher);
			mViewHolder.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);// 老师 名字
			mViewHolder.CourseTitle = (TextView) convertView
					.findViewById(R.id.tv_CourseTitle);// 课程标题
			
			mViewHolder.SchoolAge = (TextView) convertView
					.findViewById(R.id.tv_SchoolAge);// 教龄
			mViewHolder.tv_money_t = (TextView) convertView
					.findViewById(R.id.tv_course_money);// 科目 钱
			mViewHolder.imv_distance = (ImageView) convertView
					.findViewById(R.id.ic_distance);// 距离
			mViewHolder.distance = (TextView) convertView
					.findViewById(R.id.tv_distance);// 距离
			mViewHolder.tv_teacher_LookCount = (TextView) convertView
					.findViewById(R.id.tv_teacher_LookCount);
			mViewHolder.tv_teacher_courseCount = (TextView) convertView
					.findViewById(R.id.tv_teacher_courseCount);
			mViewHolder.tv_teacher_commentCount = (TextView) convertView
					.findViewById(R.id.tv_teacher_commentCount);
			mViewHolder.tv_oneyuan = (TextView) convertView
					.findViewById(R.id.tv_oneyuan);

			mViewHolder.tv_tag1 = (TextView) convertView
					.findViewById(R.id.tv_tag1);
			mViewHolder.tv_tag2 = (TextView) convertView
					.findViewById(R.id.tv_tag2);
			mViewHolder.tv_tag3 = (TextView) convertView
					.findViewById(R.id.tv_tag3);

			mViewHolder.star_teacher = (MyRatingBar) convertView
					.findViewById(R.id.stars_teacher);
			mViewHolder.mTVGraduateSchool = (TextView) convertView
					.findViewById(R.id.tv_GraduateSchools);
			
			
			// The holder is stored as the view's tag so a reused view skips the lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		TeacherList.Teacher teachersJosn = mTeacherList.get(position);

		// A missing or empty name is replaced by a fixed placeholder.
		if (!TextUtils.isEmpty(teachersJosn.TeacherName)) {
			mViewHolder.tv_teacher_name
					.setText(teachersJosn.TeacherName + "");
		} else {
			mViewHolder.tv_teacher_name.setText("姓名不详");
		}

		// Titles longer than 12 characters are cut to characters 0 to 11 with a suffix added, so a
		// 15-character title loses its last three characters.
		if (TextUtils.isEmpty(teachersJosn.CourseTitle)) {
			mViewHolder.CourseTitle.setText("科目：尚未填写");
		} else if (teachersJosn.CourseTitle.length() > 12) {
			mViewHolder.CourseTitle.setText(teachersJosn.CourseTitle
					.substring(0, 12) + "等");
		} else {
			mViewHolder.CourseTitle.setText(teachersJosn.CourseTitle);
		}
		

		// School names longer than 24 characters are cut to 24 characters followed by an ellipsis.
		if (TextUtils.isEmpty(teachersJosn.GraduateSchool)) {
			mViewHolder.mTVGraduateSchool.setText("院校：尚未填写");
		} else if (teachersJosn.GraduateSchool.length() > 24) {
			mViewHolder.mTVGraduateSchool.setText(teachersJosn.GraduateSchool
					.substring(0, 24) + "...");
		} else {
			mViewHolder.mTVGraduateSchool
					.setText(teachersJosn.GraduateSchool);
		}
		// StarPoints is compared as an exact string and must not be null: 4.00 gives four stars,
		// while 4.50 or 4.0 matches no branch and gives 0.
		if (teachersJosn.StarPoints.equals("4.00")) {
			mViewHolder.star_teacher.setRating(4);
		} else if (teachersJosn.StarPoints.equals("5.00")) {
			mViewHolder.star_teacher.setRating(5);
		} else if (teachersJosn.StarPoints.equals("3.00")) {
			mViewHolder.star_teacher.setRating(3);
		} else if (teachersJosn.StarPoints.equals("2.00")) {
			mViewHolder.star_teacher.setRating(2);
		} else if (teachersJosn.StarPoints.equals("1.00")) {
			mViewHolder.star_teacher.setRating(1);
		} else {
			mViewHolder.star_teacher.setRating(0);
		}
		mViewHolder.star_teacher.setIsIndicator(true);// 不可滑动
		mViewHolder.SchoolAge.setText(teachersJosn.SchoolAge + "年教龄");// 教龄

		// String.valueOf turns a null distance into the text null, and that hides both the
		// distance text and its icon.
		if (String.valueOf(teachersJosn.distance).equals("null")) {
			mViewHolder.distance.setVisibility(View.GONE);// 距离
			mViewHolder.imv_distance.setVisibility(View.GONE);
		} else {
			// The distance is rounded half up to two decimal places, so a distance of 3.14159 is
			// shown as 3.14km.
			BigDecimal bd = new BigDecimal(teachersJosn.distance).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			mViewHolder.distance.setText(bd + "km");
			mViewHolder.distance.setVisibility(View.VISIBLE);
			mViewHolder.imv_distance.setVisibility(View.VISIBLE);
		}

		// MinPrice is formatted by TextUtil.getDouble before the currency sign and unit are added.
		mViewHolder.tv_money_t.setText("¥"
				+ TextUtil.getDouble(teachersJosn.MinPrice) + "元");
		// Only a value of exactly 1.0 shows the badge; INVISIBLE rather than GONE keeps the
		// badge's space in the row.
		if (teachersJosn.IsOneYuanTest== 1.0) {
			mViewHolder.tv_oneyuan.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_oneyuan.setVisibility(View.INVISIBLE);
		}
		// The avatar path is appended to the image host in Constant and the whole URL is lower-cased. The
		// class-level lint suppression covers this locale-free call.
		String ImgUrl = Constant.IMG_URL + teachersJosn.PhoneLink;
		String imgUrl = ImgUrl.toLowerCase();

		PicassoDisplay.PicassoCircleHead2Display(mContext, imgUrl,
				mViewHolder.headLink);

		// The counts go through string concatenation so that setText always receives text.
		mViewHolder.tv_teacher_LookCount
				.setText(teachersJosn.LookCount + "");// 浏览量
		mViewHolder.tv_teacher_courseCount
				.setText(teachersJosn.CourseCount + "");// 课程条数
		mViewHolder.tv_teacher_commentCount
				.setText(teachersJosn.CommentCount + "");// 评论条数

		//设置标签
		setTag(teachersJosn);

		return convertView;
	}
	/**
	 * Honors in GetHonor are used before TeachFeature. The chosen field is trimmed and split on
	 * commas, the first three pieces fill tv_tag1 to tv_tag3, and any empty slot gets a fixed
	 * default word. For example, a,b gives a, b and the third default; when both fields are empty,
	 * all three defaults appear.
	 */
	private void setTag(TeacherList.Teacher teachersJosn) {

		if(TextUtils.isEmpty(teachersJosn.GetHonor)){
			if (!TextUtils.isEmpty(teachersJosn.TeachFeature)) {
				String[] tags = teachersJosn.TeachFeature.trim().split(",");
				if (tags.length == 1) {
					mViewHolder.tv_tag1.setText(tags[0]);
					mViewHolder.tv_tag2.setText("有耐心");
					mViewHolder.tv_tag3.setText("认真负责");
				} else if (tags.length == 2) {
					mViewHolder.tv_tag1.setText(tags[0]);
					mViewHolder.tv_tag2.setText(tags[1]);
					mViewHolder.tv_tag3.setText("认真负责");
				} else if (tags.length >= 3) {
					mViewHolder.tv_tag1.setText(tags[0]);
					mViewHolder.tv_tag2.setText(tags[1]);
					mViewHolder.tv_tag3.setText(tags[2]);
				}
			} else {
				mViewHolder.tv_tag1.setText("好老师");
				mViewHolder.tv_tag2.setText("有耐心");
				mViewHolder.tv_tag3.setText("认真负责");
			}
		}else{
			// The honor pieces fill the three tags by the same rule as the teaching features
			// above.
			String[] tags = teachersJosn.GetHonor.trim().split(",");
			if (tags.length == 1) {
				mViewHolder.tv_tag1.setText(tags[0]);
				mViewHolder.tv_tag2.setText("有耐心");
				mViewHolder.tv_tag3.setText("认真负责");
			} else if (tags.length == 2) {
				mViewHolder.tv_tag1.setText(tags[0]);
				mViewHolder.tv_tag2.setText(tags[1]);
				mViewHolder.tv_tag3.setText("认真负责");
			} else {
				mViewHolder.tv_tag1.setText(tags[0]);
				mViewHolder.tv_tag2.setText(tags[1]);
				mViewHolder.tv_tag3.setText(tags[2]);
			}
		}

	}
}
