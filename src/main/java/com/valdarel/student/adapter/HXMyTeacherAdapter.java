/*
 * Binds the student's teachers into rows showing each teacher's name, profile text and circular
 * avatar. Rows come from the inherited layoutInflater and data from the inherited getItem, with
 * child views cached in a ViewHolder tag.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.MyTeacher;
import com.valdarel.student.utils.PicassoDisplay;

/**
 * 
 * @ClassName: HXMyTeacherAdapter
 * @Description: 我的讲师列表适配器
 * 
 */
public class HXMyTeacherAdapter extends SuperBaseAdapter<MyTeacher.TeacherBuy> {

	/**
	 * Reassigned on every getView call; it refers only to the row being bound.
	 */
	private ViewHolder holder;
	private Context mContext;

	public HXMyTeacherAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_item_my_teacher, null);
			holder.headLink = (ImageView) convertView
					.findViewById(R.id.img_myteacher);
			holder.tv_profile = (TextView)convertView.findViewById(R.id.tv_profile);
			holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacherName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyTeacher.TeacherBuy teachersJosn = getItem(position);
		holder.tv_teacher_name.setText(teachersJosn.UserName);
		holder.tv_profile.setText(teachersJosn.Profile);
		// The path is appended to the image prefix exactly as given, with no case change, and the
		// result is loaded as a circular head image.
		String linkUrl = Constant.IMG_URL + teachersJosn.PhoneLink;
		PicassoDisplay.PicassoCircleHead2Display(mContext,linkUrl, holder.headLink);

		return convertView;
	}

	private static class ViewHolder {
		// 用户名
		private TextView tv_teacher_name;
		// 头像
		private ImageView headLink;
		// 简介信息
		private TextView tv_profile;
	}

}
