/*
 * Binds a list of scheduled courses to list rows, one row per course. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag, fills the text and image views from the course at
 * that position, and wires the order-detail link to open OrderDetailActivity for that course's
 * order ID.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.student.R;
import com.valdarel.student.activity.OrderDetailActivity;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.utils.ImageUtils;

import java.util.List;

public class ScheduleCourseAdapter extends BaseAdapter{

	/**
	 * Used both to inflate rows and to start OrderDetailActivity, so it must be able to start
	 * activities.
	 */
	private Context context;
	/**
	 * Backing list; the adapter keeps the reference it was given, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<CourseDetialsInfo.CourseDetials> courseinfo;

	public ScheduleCourseAdapter(Context context,
			List<CourseDetialsInfo.CourseDetials> courseinfo) {
		super();
		this.courseinfo = courseinfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count equals the list size, so the list must not be null when the list view
		// queries the adapter.
		return courseinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A null convertView means there is no recycled row: inflate one, look up its child views
		// once, and cache them in the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_schedule_course, null);
			holder = new ViewHolder();
			holder.iv_course_img=(SimpleDraweeView) convertView.findViewById(R.id.iv_course_img);
			holder.tv_course_name=(TextView) convertView.findViewById(R.id.tv_course_name);
			holder.tv_course_type_name=(TextView) convertView.findViewById(R.id.tv_course_type_name);
			holder.tv_course_duration=(TextView) convertView.findViewById(R.id.tv_course_duration);
			holder.tv_course_time=(TextView) convertView.findViewById(R.id.tv_course_time);
			holder.tv_class_type_name=(TextView) convertView.findViewById(R.id.tv_class_type_name);
			holder.tv_order_detial=(TextView) convertView.findViewById(R.id.tv_order_detial);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listener below opens the order for this position even
		// after the row is recycled.
		final String orderID=courseinfo.get(position).getOrderID();
		// The image path from the course is appended to a fixed server base to form the full URL.
		String imgUrl= "http://203.0.113.10:9997/"+courseinfo.get(position).getPageImage();
		holder.tv_course_name.setText(courseinfo.get(position).getCourseTitle());
		holder.tv_course_type_name.setText(courseinfo.get(position).getCourseTypeName());
		// Shows getEndHours as the total hour count.
		holder.tv_course_duration.setText("共"+courseinfo.get(position).getEndHours()+"小时");
        // The begin hour is shown followed by ":00", so a value of 9 displays as 9:00.
        holder.tv_course_time.setText("上课时间 "+ courseinfo.get(position).getBeginHours()+":00");
		holder.tv_class_type_name.setText(courseinfo.get(position).getClassTypeName());
		ImageUtils.ShowSimpleDraweeView(context, imgUrl, holder.iv_course_img);	
		// The listener is set again on every bind because a recycled row would otherwise still
		// open the previous course's order.
		holder.tv_order_detial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, OrderDetailActivity.class);
				// OrderDetailActivity reads the order under the key "OrderCode".
				intent.putExtra("OrderCode", orderID);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		SimpleDraweeView iv_course_img;
		TextView tv_course_name;
		TextView tv_course_type_name;
		TextView tv_course_duration;
		TextView tv_course_time;
		TextView tv_class_type_name;
		TextView tv_order_detial;
	}
}
