/*
 * Renders a grid of time cells from a string array and marks which cells are teaching slots or
 * booked slots for one teacher. Each getView call first writes marker strings into that array from
 * the class-time list ("1" to "3"). It then writes "4" to "6" from the booked-time list, and
 * finally picks which of three row views to show based on the marker at the cell's position. The
 * array is shared state across all calls: markers written while binding one cell stay in place for
 * every later cell.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.entity.TeacherInfoBean;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.Utils;

import java.util.List;

/** 
* @Description:  预约课程适配器
 */
public class AppointCourseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Constructor stores the caller's array reference, so the markers getView writes into it are
	 * visible to the caller too; getView writes indices up to 31, so the array needs at least 32
	 * entries whenever the lists contain matching days.
	 */
	private String[] mItems;// 列表对应的时间点
	private ImageView mIvCourseTime;
	private ImageView mIvCourseAppointTime;
	private TextView mTvCourseTime;
	private List<TeacherInfoBean.TeachClassTimeBean> mTeacherTimeList;// 老师上课时间
	private List<TeacherInfoBean.TeachAppointTimeBean> mTeacherAppointTimeInfo;// 预约课程时间

	public AppointCourseAdapter(Context mContext, String[] mItems, List<TeacherInfoBean.TeachClassTimeBean> teacherTimeList,
			List<TeacherInfoBean.TeachAppointTimeBean> teacherAppointTimeInfo) {
		this.mContext = mContext;
		this.mItems = mItems;
		this.mTeacherTimeList = teacherTimeList;
		this.mTeacherAppointTimeInfo = teacherAppointTimeInfo;
	}

	@Override
	public int getCount() {
		// One grid cell per array entry, whether it holds a label or a marker.
		return mItems.length;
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
			// A new row is inflated only when none is recycled, but the three child views below
			// are looked up on every call because no holder is kept in a tag.
			convertView = View.inflate(mContext, R.layout.item_gv_course, null);
		}
		// These fields only ever point at the children of the row currently being bound, so they
		// must be read before getView returns.
		mIvCourseTime = (ImageView) convertView.findViewById(R.id.iv_course_time);
		mIvCourseAppointTime = (ImageView) convertView.findViewById(R.id.iv_appoint_time);
		mTvCourseTime = (TextView) convertView.findViewById(R.id.tv_course_time);

		// Slots for the same weekday are 8 indices apart: morning is 8 + week, afternoon 16 +
		// week, evening 24 + week; e.g. week 3 with period 2 writes "2" at index 19.
		for (int i = 0; i < mTeacherTimeList.size(); i++) {
			final int mWeek = mTeacherTimeList.get(i).getWeek();
			final int mOrderPrimeTime = mTeacherTimeList.get(i).getOrderPrimeTime();
			if (1 == mWeek) {// 周一
				if (1 == mOrderPrimeTime) {// 早上
					mItems[9] = "1";
				} else if (2 == mOrderPrimeTime) {// 下午
					mItems[17] = "2";
				} else if (3 == mOrderPrimeTime) {// 夜晚
					mItems[25] = "3";
				}
			}
			if (2 == mWeek) {// 周二
				if (1 == mOrderPrimeTime) {
					mItems[10] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[18] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[26] = "3";
				}
			}

			if (3 == mWeek) {// 周三
				if (1 == mOrderPrimeTime) {
					mItems[11] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[19] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[27] = "3";
				}
			}

			if (4 == mWeek) {// 周四
				if (1 == mOrderPrimeTime) {
					mItems[12] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[20] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[28] = "3";
				}
			}

			if (5 == mWeek) {// 周五
				if (1 == mOrderPrimeTime) {
					mItems[13] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[21] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[29] = "3";
				}
			}

			if (6 == mWeek) {// 周六
				if (1 == mOrderPrimeTime) {
					mItems[14] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[22] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[30] = "3";
				}
			}

			if (7 == mWeek) {// 周日
				if (1 == mOrderPrimeTime) {
					mItems[15] = "1";
				} else if (2 == mOrderPrimeTime) {
					mItems[23] = "2";
				} else if (3 == mOrderPrimeTime) {
					mItems[31] = "3";
				}
			}
		}

		// Any class marker hides the label and shows the class-time icon; otherwise the cell's
		// label text is shown.
		if (mItems[position].equals("1") || mItems[position].equals("2") || mItems[position].equals("3")) {
			mIvCourseTime.setVisibility(View.VISIBLE);
			mTvCourseTime.setVisibility(View.INVISIBLE);
		} else {
			mIvCourseTime.setVisibility(View.INVISIBLE);
			mTvCourseTime.setVisibility(View.VISIBLE);
			mTvCourseTime.setText(mItems[position]);
		}

		// With an empty booked list this block is skipped, so the booked icon's visibility is not
		// set on this call.
		if (mTeacherAppointTimeInfo.size() > 0) {
			for (int j = 0; j < mTeacherAppointTimeInfo.size(); j++) {
				final int mBeginHours = mTeacherAppointTimeInfo.get(j).getBeginHours();
				final int mEndHours = mTeacherAppointTimeInfo.get(j).getEndHours();
				String mClassDate = mTeacherAppointTimeInfo.get(j).getClassDate();
				final boolean existsElement = Utils.existsElement(mClassDate);

				try {
					// Booked markers are written after the class markers, so "4" to "6" overwrite
					// "1" to "3" at the same index and take precedence.
					if (existsElement == true) {// 时间已经预约
						// 求星期数
						int dayforWeek = Utils.dayForWeek(mClassDate);
						// An exception thrown anywhere in this block is printed by the catch
						// below, and the loop moves on to the next booked entry.
						LogUtils.e("星期===", dayforWeek + "");
						if (1 == dayforWeek) {// 周一
							// Start hour at least 12 with start plus end at most 17 gives
							// afternoon, at least 12 with a larger sum gives evening, and anything
							// below 12 gives morning; e.g. Monday begin 14, end 2 sums to 16, so
							// index 17 gets "5"; begin 15, end 3 sums to 18, so index 25 gets "6";
							// begin 9 writes "4" at index 9.
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[17] = "5";// 下午
								} else {
									mItems[25] = "6";// 夜晚
								}
							} else {
								mItems[9] = "4";// 早上
							}
						}

						if (2 == dayforWeek) {// 周二
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[18] = "5";
								} else {
									mItems[26] = "6";
								}
							} else {
								mItems[10] = "4";
							}
						}
						if (3 == dayforWeek) {// 周三
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[19] = "5";
								} else {
									mItems[27] = "6";
								}
							} else {
								mItems[11] = "4";
							}
						}
						if (4 == dayforWeek) {// 周四
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[20] = "5";
								} else {
									mItems[28] = "6";
								}
							} else {
								mItems[12] = "4";
							}
						}
						if (5 == dayforWeek) {// 周五
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[21] = "5";
								} else {
									mItems[29] = "6";
								}
							} else {
								mItems[13] = "4";
							}
						}
						if (6 == dayforWeek) {// 周六
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[22] = "5";
								} else {
									mItems[30] = "6";
								}
							} else {
								mItems[14] = "4";
							}
						}
						if (7 == dayforWeek) {// 周日
							if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)) {
								if ((mBeginHours >= 12) && (mBeginHours + mEndHours >= 12)
										&& (mBeginHours + mEndHours <= 17)) {
									mItems[23] = "5";
								} else {
									mItems[31] = "6";
								}
							} else {
								mItems[15] = "4";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A booked marker shows only the booked icon and hides the other two views.
			if (mItems[position].equals("4") || mItems[position].equals("5") || mItems[position].equals("6")) {
				mIvCourseAppointTime.setVisibility(View.VISIBLE);
				mIvCourseTime.setVisibility(View.INVISIBLE);
				mTvCourseTime.setVisibility(View.INVISIBLE);
			} else {
				// A class marker keeps its icon visible here; the label text view was already
				// hidden for it above.
				mIvCourseAppointTime.setVisibility(View.INVISIBLE);
				mTvCourseTime.setText(mItems[position]);
			}
		}

		return convertView;
	}

}
