/*
 * Shows the user's class schedule as a month calendar with a course list for one chosen day. On
 * every resume, if the login flag read at creation is set, it GETs the user's class dates, marks
 * them on the calendar and, when today is among them, POSTs for today's courses through initData.
 * Otherwise it shows an empty state. Clicking a day in the shown month or the "now" label POSTs
 * for that day. The latest result is kept in mCourseInfoList, which the list adapter shows and the
 * item click indexes into. mDialog is shown before the click-driven requests and dismissed in
 * their callbacks.
 */
package com.valdarel.student.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.adapter.ScheduleCourseAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.CourseDetialsInfo;
import com.valdarel.student.entity.CourseDetialsInfo.CourseDetials;
import com.valdarel.student.entity.ScheduleDate;
import com.valdarel.student.entity.ScheduleDate.MyClassDate;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.view.KCalendar;
import com.valdarel.student.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lint is silenced here because the SimpleDateFormat below is built without a Locale.
 */
@SuppressLint("SimpleDateFormat") 
public class ScheduleCourseFragment extends Fragment{
	
	private View mView;
	private KCalendar mCalendar;
	private LinearLayout popupwindow_calendar_last_month;
	private LinearLayout popupwindow_calendar_next_month;
	private TextView popupwindow_calendar_month;
	private TextView popupwindow_calendar_now;
	private MyListView mMyListView;
	ScheduleCourseAdapter mScheduleCourseAdapter;
	private HttpUtils mHttpUtils;
	/**
	 * Holds the last day picked in the shown month, in the calendar's dash-separated form. It
	 * stays null until such a click, and initView uses it to restore that month and highlight when
	 * the view is rebuilt.
	 */
	String mDate = null;
	/**
	 * Uses the "yyyy-MM-dd" pattern. Today's string from it is compared with server ClassDate
	 * strings, so a match needs the server to use the same zero-padded form.
	 */
	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Captured once in initParm, so "today" does not advance while this fragment instance lives.
	 */
	private Date mSystemDate;
	private Dialog mDialog;
	/**
	 * Accumulates the marked dates passed to the calendar and is cleared before each non-empty
	 * reload.
	 */
	private List<String> mMarkList;
	private RelativeLayout mCourseLayout,mIsLoginRegist;
	private Button mRegister,mLogin;
	/**
	 * Read only in initParm, so a login made while this fragment instance exists is not seen by
	 * initMark on resume.
	 */
	private boolean mIsLogin = false;
	private String mUserId;
	private String mClassDate;
	/**
	 * Reset on each non-empty reload and set when one of the returned dates equals today's string.
	 */
	private boolean isHaveCourse = false;
	private TextView mTvTotalCourse,mTvNoData_show;
	private ImageView mImvNoData;
	/**
	 * Replaced on each successful initData. Item clicks index into it by position, so it must be
	 * the same list the adapter was built from.
	 */
	private List<CourseDetialsInfo.CourseDetials> mCourseInfoList;
	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because initView parses the max date with
		// mSimpleDateFormat.
		initParm();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_schedulecourse, container, false);
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user id is re-read on every resume, so each request below sends the current id.
		mUserId = MyAPP.getInstance().getUserId_2();
		// Relies on onCreateView having run, since it touches views found in mView.
		initMark();
	}
	
	//初始化参数
	private void initParm() {
		mHttpUtils = new HttpUtils();
		mMarkList = new ArrayList<String>();
		//获取系统当前时间，以此为课程表的默认时间
		mSystemDate = new Date(System.currentTimeMillis());
		mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mIsLogin = MyAPP.getInstance().isLogin_flag();
		// One loading dialog is reused for every request made by this fragment.
		mDialog = DialogFactory.lodingDialog(getActivity(), 0);
	}
	
	//课程标记
	private void initMark() {
		// When logged in, both layouts are hidden and the marks are loaded. When not logged in,
		// only the register and login buttons are wired, and the layouts keep their inflated
		// visibility.
		if(mIsLogin) {
			mCourseLayout.setVisibility(View.GONE);
			mIsLoginRegist.setVisibility(View.GONE);
			initMarkData();
		}else {
			mRegister = (Button) mView.findViewById(R.id.register);
			mLogin = (Button) mView.findViewById(R.id.login);
			registListener();
			loginListener();
		}
	}
	
	//立即登录点击事件
	private void loginListener() {
		mLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(getActivity(),LoginAcitivity.class);
				// Passes fragmentId 2 to the next screen and finishes the host activity, so it is
				// not left on the back stack.
				intent.putExtra("fragmentId", 2);
				startActivity(intent);
				getActivity().finish();
			}
		});	
	}
	
	//未登录时，立即注册点击事件
	private void registListener() {
		mRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),RegisterAcitivity.class);
				intent.putExtra("fragmentId", 2);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}

	private void initView() {
		mCalendar = (KCalendar) mView.findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_month = (TextView) mView.findViewById(R.id.popupwindow_calendar_month);
		mMyListView = (MyListView) mView.findViewById(R.id.alv_schedule_course);
		mTvTotalCourse = (TextView) mView.findViewById(R.id.tv_total_course);
		mTvNoData_show = (TextView) mView.findViewById(R.id.tv_nodata_show);
		mImvNoData = (ImageView) mView.findViewById(R.id.imv_nodata);
		mCourseLayout = (RelativeLayout) mView.findViewById(R.id.course_layout);
		mIsLoginRegist = (RelativeLayout) mView.findViewById(R.id.is_login_regist);
		popupwindow_calendar_last_month = (LinearLayout) mView.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_next_month = (LinearLayout) mView.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_now = (TextView) mView.findViewById(R.id.popupwindow_calendar_now);
		
		// SimpleDateFormat is lenient by default, so single-digit month and day parse here. If
		// parsing fails, null is passed on as the max day.
		Date maxDate = null;
		try {
			maxDate = mSimpleDateFormat.parse("2116-1-1");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mCalendar.setMaxDay(maxDate);
		popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(mCalendar.getCalendarYear())).append("年").append(mCalendar.getCalendarMonth()).append("月"));
		// The month is the text between the first and last hyphen. A middle part of "07" parses to
		// 7, and both parts feed the header label and showCalendar.
		if (mDate != null) {
			int years = Integer.parseInt(mDate.substring(0, mDate.indexOf("-")));
			int month = Integer.parseInt(mDate.substring(mDate.indexOf("-") + 1,mDate.lastIndexOf("-")));
			popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(years)).append("年").append(month).append("月"));
			mCalendar.showCalendar(years, month);
			mCalendar.setCalendarDayBgColor(mDate, R.drawable.calendar_date_focused2);
		} else {
			mCalendar.toNow();
		}
		setListener();
	}
	
	//日历控件中所有监听方法
	private void setListener() {
		// The listeners are attached once per view creation, after the calendar has been
		// positioned.
		selectionNowMonthListener();
		listviewItemListener();
		selectionDateListener();
		selectionLastMonthListener();
		selectionNextMonthListener();
		selectionNowListener();
	}
	
	//监听年月
	private void selectionNowMonthListener() {
		mCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				// Keeps the header label in step whenever the calendar changes month, whether
				// through last or next month, toNow or a click on an edge day.
				popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(year)).append("年").append(month).append("月"));
			} 
		});
	}
	
	//列表课程条目点击事件
	private void listviewItemListener() {
		mMyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//获取老师ID、课程PKID和课程类型，放入Bundle中
				int teacherID=mCourseInfoList.get(position).getTeacherID();
				int classOfTeacherID = mCourseInfoList.get(position).getClassOfTeacherID();
				int courseType=mCourseInfoList.get(position).getCourseType();
				Bundle bundle = new Bundle();
				Intent intent = new Intent(getActivity(),CourseDetialActivity.class);
				bundle.putInt("teacherId", teacherID);
				// These keys, "teacherId", "PKID" and "CourseType", are the names the detail
				// screen receives the values under.
				bundle.putInt("PKID", classOfTeacherID);
				bundle.putInt("CourseType",courseType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	//点击现在日期的点击事件，默认显示系统当前月
	private void selectionNowListener() {
		popupwindow_calendar_now.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every highlight, highlights today, jumps to the current month and then
				// requests today. The filter uses TeacherAgree and StudentAgree "0" with
				// OrderStatus "1", the same as a day click and unlike the "1", "1", "2" filter of
				// the initial load.
				mCalendar.removeAllBgColor();
				mDialog.show();
				mCalendar.setCalendarDayBgColor(mSimpleDateFormat.format(mSystemDate), R.drawable.calendar_date_focused2);
				mCalendar.toNow();
				String url = Constant.SCHEDULE_COURSE;
				RequestParams params = new RequestParams();
				params.addBodyParameter("type","1");
				params.addBodyParameter("TeacherAgree","0");
				params.addBodyParameter("StudentAgree","0");
				params.addBodyParameter("OrderStatus","1");
				params.addBodyParameter("status","0");
				params.addBodyParameter("sOrT","1");
				params.addBodyParameter("ClassDate",mSimpleDateFormat.format(mSystemDate));
				params.addBodyParameter("UserID",mUserId);
				initData(url, params,mSimpleDateFormat.format(mSystemDate));
			}
		});
	}
	
	//下一月的点击事件
	private void selectionNextMonthListener() {
		popupwindow_calendar_next_month.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendar.nextMonth();
			}
		});
	}

	//上一月的点击事件
	private void selectionLastMonthListener() {
		popupwindow_calendar_last_month.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendar.lastMonth();
			}
		});
	}

	//标记后具体日期的点击事件
	private void selectionDateListener() {
		mCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Takes the month from the clicked day and compares it with the shown month. A
				// difference of 1 means the day belongs to the previous month. For example,
				// showing 5 and clicking 4 gives 5-4=1.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,dateFormat.lastIndexOf("-")));
				// The value -11 covers the year wrap: with January shown, a December day gives
				// 1-12=-11 and moves back a month.
				if (mCalendar.getCalendarMonth() - month == 1|| mCalendar.getCalendarMonth() - month == -11) {
					//点击上个月范围的天数，切换到上个月
					mCalendar.lastMonth();
				} else if (month - mCalendar.getCalendarMonth() == 1|| month - mCalendar.getCalendarMonth() == -11) {
					//点击下个月范围的天数，切换到下个月
					mCalendar.nextMonth();
				} else {
					mCalendar.removeAllBgColor();
					mCalendar.setCalendarDayBgColor(dateFormat,R.drawable.calendar_date_focused2);
					// Stored so that initView can restore this day and the non-selectable toast
					// can include it.
					mDate = dateFormat;//最后返回给全局变量
					Log.e("Date", mDate);
					mDialog.show();
					String url = Constant.SCHEDULE_COURSE;
					RequestParams params = new RequestParams();
					params.addBodyParameter("type","1");
					params.addBodyParameter("TeacherAgree","0");
					params.addBodyParameter("StudentAgree","0");
					params.addBodyParameter("OrderStatus","1");
					params.addBodyParameter("status","0");
					params.addBodyParameter("sOrT","1");
					params.addBodyParameter("ClassDate",mDate);
					params.addBodyParameter("UserID",mUserId);
					initData(url, params,mDate);
				}
			}

			@Override
			public void onCalendarNorClick() {
				// Before any day has been picked, mDate is null and the toast text ends in "null".
				Toast.makeText(getActivity(), "不可选" + mDate, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//标记请求数据
	private void initMarkData() {
		// The user id is appended to the date-list URL constant with "&".
		String url1 = Constant.SCHEDULE_COURSE_DATE + "&UserID="+mUserId;
		requestDateData(url1);
	}
	
	//请求标记的课程日期信息
	private void requestDateData(String url1) {
		mHttpUtils.send(HttpMethod.GET, url1, new RequestCallBack<String>() {
			//失败后的处理
			@Override
			public void onFailure(HttpException exception, String message) {	
				//标记失败，显示当前系统日期无课程及网络异常
				mDialog.dismiss();
				mTvTotalCourse.setText(new StringBuilder(String.valueOf(mSimpleDateFormat.format(mSystemDate))).append("共0节"));
				mMyListView.setVisibility(View.INVISIBLE);
				mTvNoData_show.setVisibility(View.VISIBLE);
				mImvNoData.setVisibility(View.VISIBLE);
				mTvNoData_show.setText(R.string.net_exception_show);
			}
			//成功后的处理
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				//进行解析
				ScheduleDate scheduleDate = JSONObject.parseObject(json,ScheduleDate.class);
				// A missing value array is treated as an empty list, which falls through to the
				// no-marks branch.
				ArrayList<MyClassDate> value = scheduleDate.getValue();
				if (value == null) {
					value = new ArrayList<MyClassDate>();
				}
				if (value.size() > 0) {
					mMarkList.clear();
					isHaveCourse = false;
					//给有课的日期做标记
					for (int i = 0; i < value.size(); i++) {
						mClassDate = value.get(i).getClassDate();
						mMarkList.add(mClassDate);
						// addMarks is called on each pass with the growing list, so the call made
						// after the last entry carries every returned date.
						mCalendar.addMarks(mMarkList, 0);
						//如果其中有当前系统日期的课程，就请求当前系统日期的课程
						if (mClassDate.equals(mSimpleDateFormat.format(mSystemDate))) {
							isHaveCourse = true;
							//获取该日老师和学生同意的课程
							String url = Constant.SCHEDULE_COURSE;
							RequestParams params = new RequestParams();
							params.addBodyParameter("type","1");
							// The initial load asks only for courses that both sides agreed to,
							// with OrderStatus "2".
							params.addBodyParameter("TeacherAgree","1");
							params.addBodyParameter("StudentAgree","1");
							params.addBodyParameter("OrderStatus","2");
							params.addBodyParameter("status","0");
							params.addBodyParameter("sOrT","1");
							params.addBodyParameter("ClassDate",mSimpleDateFormat.format(mSystemDate));
							params.addBodyParameter("UserID",mUserId);
							initData(url, params,mSimpleDateFormat.format(mSystemDate));
						}
					}
					//如果当前系统日期没有课程，显示今天没有课程
					if (!isHaveCourse) {
						mDialog.dismiss();
						mTvTotalCourse.setText(new StringBuilder(String.valueOf(mSimpleDateFormat.format(mSystemDate))).append("共0节"));
						mMyListView.setVisibility(View.INVISIBLE);
						mTvNoData_show.setVisibility(View.VISIBLE);
						mImvNoData.setVisibility(View.VISIBLE);
						mTvNoData_show.setText("今天没有课程哦！");
					}
				}else {
					//如果连标记都没有，默认显示当前日期信息
					mCalendar.removeAllMarks();
					mDialog.dismiss();
					mTvTotalCourse.setText(new StringBuilder(String.valueOf(mSimpleDateFormat.format(mSystemDate))).append("共0节"));
					mMyListView.setVisibility(View.INVISIBLE);
					mTvNoData_show.setVisibility(View.VISIBLE);
					mImvNoData.setVisibility(View.VISIBLE);
					mTvNoData_show.setText("今天没有课程哦！");
				}
			}
		});
	}

	//获取日程表信息
	private void initData(String url,final RequestParams params,final String date) {
		// All three POST paths share this method. The date argument is used only for the count
		// label and for removeMark.
		mHttpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				mDialog.dismiss();
				// On failure, the label shows the requested date with zero courses, and the
				// network message replaces the empty-day text.
				mTvTotalCourse.setText(new StringBuilder(String.valueOf(date)).append("共0节"));
				mMyListView.setVisibility(View.INVISIBLE);
				mTvNoData_show.setVisibility(View.VISIBLE);
				mImvNoData.setVisibility(View.VISIBLE);
				mTvNoData_show.setText(R.string.net_exception_show);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				String json = responseInfo.result;
				LogUtils.e("点击日期课表", json);
				CourseDetialsInfo courseDetialsInfo = JSONObject.parseObject(json, CourseDetialsInfo.class);
				// A null value is replaced with an empty list, so the item click never indexes
				// into null after a successful load.
				mCourseInfoList = courseDetialsInfo.value;
				if (mCourseInfoList == null) {
					mCourseInfoList = new ArrayList<CourseDetialsInfo.CourseDetials>();
				}
				if (mCourseInfoList.size() > 0) {
					//显示课程数量
					mTvTotalCourse.setText(new StringBuilder(String.valueOf(date)).append("共").append(mCourseInfoList.size()).append("节"));
					mMyListView.setVisibility(View.VISIBLE);
					mTvNoData_show.setVisibility(View.INVISIBLE);
					mImvNoData.setVisibility(View.INVISIBLE);
					//处理课程表信息运用适配器显示
					LogUtils.e("点击日期课表mCourseInfoList",String.valueOf(mCourseInfoList)+"");
					processData(mCourseInfoList);
					
				} else {
					// An empty result unmarks that day, so a marked date whose filtered query
					// returns nothing loses its mark.
					mCalendar.removeMark(date);
					//显示课程数量
					mTvTotalCourse.setText(new StringBuilder(String.valueOf(date)).append("共0节"));
					mTvNoData_show.setText("今天没有课程哦！");
					mMyListView.setVisibility(View.INVISIBLE);
					mTvNoData_show.setVisibility(View.VISIBLE);
					mImvNoData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	//处理课程表信息放到适配器中
	private void processData(List<CourseDetials> mCourseInfoList) {
		LogUtils.e("处理日期课表courseinfo",""+mCourseInfoList);
		// A new adapter is built for each result instead of updating the existing one.
		mScheduleCourseAdapter = new ScheduleCourseAdapter(getActivity(), mCourseInfoList);
		mMyListView.setAdapter(mScheduleCourseAdapter);
	}
}
