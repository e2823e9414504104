/*
 * Binds a list of collected courses into rows showing the teacher's name, the class type, the
 * title, the minimum price and a square image. A ViewHolder tag caches the child views across
 * recycled rows. The image URL is built from a constant prefix and the course's image path, then
 * loaded through PicassoDisplay.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.CollectionCourse;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.TextUtil;

import java.util.List;

@SuppressLint("DefaultLocale")
public class CourseListViewAdapter extends BaseAdapter {

	/**
	 * The holder is kept as a field but is replaced on every getView call, so it only refers to
	 * the row currently being bound.
	 */
	private ViewHolder mViewHolder;
	private List<CollectionCourse.CollectCourse> mCourseList;
	private Context mContext;

	public CourseListViewAdapter(Context context, List<CollectionCourse.CollectCourse> courseList) {
		this.mCourseList = courseList;
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_course, null);
			mViewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.tv_name);
			mViewHolder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
			mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mViewHolder.tv_course_price = (TextView) convertView.findViewById(R.id.tv_course_price);
			mViewHolder.img_course = (ImageView) convertView.findViewById(R.id.img_course);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final CollectionCourse.CollectCourse mCourse = mCourseList.get(position);
		mViewHolder.tv_teacherName.setText("讲师：" + mCourse.UserName);
		mViewHolder.tv_course_price
				.setText(TextUtil.getDouble(mCourse.MinPrice) + "元");
		// Only types 1 and 2 set this label; any other value leaves whatever text the recycled row
		// showed before.
		if (mCourse.ClassType == 1) {
			mViewHolder.tv_style.setText("1对1");
		} else if (mCourse.ClassType == 2) {
			mViewHolder.tv_style.setText("班课");
		}
		mViewHolder.tv_title.setText(mCourse.CourseTitle);
		String ImgUrl = Constant.IMG_URL+ mCourse.PhoneLink;
		// The full URL is lowercased, prefix and path alike, with the default locale; e.g. a path
		// "Img/A.JPG" becomes "img/a.jpg" after the prefix.
		String imgUrl = ImgUrl.toLowerCase();
		PicassoDisplay.PicassoSquareDisplay(mContext,imgUrl, mViewHolder.img_course);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_style;// 班型
		private TextView tv_teacherName;// 老师名
		private TextView tv_title;// 课程标题
		private TextView tv_course_price;// 课程价格
		private ImageView img_course;// 课程图片
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, because its size is read directly.
		return mCourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
