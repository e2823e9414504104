/*
 * Feeds a list widget with teacher honor rows, each showing an honor name and an image loaded from
 * Constant.IMG_URL joined with that honor's link. The list is held by reference:
 * setmListTeacherHonor swaps it and asks the widget to redraw, while getView recycles row views
 * through a ViewHolder kept in each row's tag.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.TeacherHonorEntity;
import com.valdarel.student.utils.PicassoDisplay;

import java.util.ArrayList;

/**
 * 老师荣誉列表adapter
 * 
 */
public class HonorAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount calls size() on it, so it must be non-null before
	 * the adapter is attached.
	 */
	private ArrayList<TeacherHonorEntity.TeacherHonor> mListTeacherHonor;

	public ArrayList<TeacherHonorEntity.TeacherHonor> getmListTeacherHonor() {
		return mListTeacherHonor;
	}

	public void setmListTeacherHonor(ArrayList<TeacherHonorEntity.TeacherHonor> mListTeacherHonor) {
		this.mListTeacherHonor = mListTeacherHonor;
		// Without this call the attached list view keeps showing rows for the old list until
		// something else triggers a redraw.
		notifyDataSetChanged();
	}

	public HonorAdapter(Context mContext,
			ArrayList<TeacherHonorEntity.TeacherHonor> mListTeacherHonor) {
		this.mContext = mContext;
		this.mListTeacherHonor = mListTeacherHonor;
	}

	@Override
	public int getCount() {
		return mListTeacherHonor.size();
	}

	@Override
	public Object getItem(int position) {
		return mListTeacherHonor.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the honor, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// two children cached in a ViewHolder tag; otherwise the holder from the earlier inflation
		// is reused and no findViewById runs.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_teacher_honor, null);

			mViewHolder.img_honor = (ImageView) convertView
					.findViewById(R.id.img_honor);
			mViewHolder.tv_honor = (TextView) convertView
					.findViewById(R.id.tv_honor);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		TeacherHonorEntity.TeacherHonor teacherHonor = mListTeacherHonor.get(position);
		mViewHolder.tv_honor.setText(teacherHonor.getHonorName());
		String ImgUrl = Constant.IMG_URL
				+ teacherHonor.getHonorLink();
		// The base URL and the link are lower-cased together, so a link "Img/A.PNG" is requested
		// as "img/a.png" after the lower-cased base.
		String imgUrl = ImgUrl.toLowerCase();
		PicassoDisplay.PicassoSquareDisplay(mContext, imgUrl, mViewHolder.img_honor);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView img_honor;
		private TextView tv_honor;
	}
}
