/*
 * Shows the logged-in student's courses in a pull-to-refresh list, or register and login buttons
 * otherwise. On creation it reads the login flag and user id from the application object and
 * builds the request URL by appending the id to a base constant. requestData optionally opens a
 * loading dialog and sends a POST, and the shared callback parses the JSON into the courses list,
 * hands it to the adapter, toggles the empty-state text and image, and closes the dialog. Item
 * taps read from the same courses list and open the detail activity with the teacher id, course id
 * and type.
 */
package com.valdarel.student.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.adapter.StudentCourseAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.CourseOfStudent;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment {
	private ListView listView_course;
	private StudentCourseAdapter studentCourseAdapter;
	private ImageView imv_course_nodata;
	private TextView courseshow;
	private MyAPP myAPP;
	private Button register, login;
	/**
	 * Read once in onCreateView, so logging in elsewhere does not switch an existing view to the
	 * course list.
	 */
	private boolean is_login;
	private String userId;
	/**
	 * One client per fragment, reused by every refresh.
	 */
	protected HttpUtils mHttpUtils = new HttpUtils();
	private String url;
	// 老师ID
	private int teacherId;
	// 课程ID
	private int PKID;
	private int CourseType;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View view;
	/**
	 * Replaced by each successful response and handed to the adapter, so click positions index the
	 * same list the user sees.
	 */
	List<CourseOfStudent.Course> courses = new ArrayList<CourseOfStudent.Course>();
	private LoadingDialog pd;
	/**
	 * True means the next requestData opens a dialog and the callback must close it; the callback
	 * clears it after dismissing, and pull-to-refresh sets it again.
	 */
	private boolean progressShow = true;
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException exception, String str) {
			Toast.makeText(getActivity(), "数据请求失败，请稍后尝试！", Toast.LENGTH_LONG)
					.show();
			Log.i("bm", str);
			// 关闭进度条
			if (progressShow) {
				// pd is only created when progressShow was true, and clearing the flag keeps a
				// later callback from dismissing it again.
				pd.dismiss();
				progressShow = false;
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			String json = response.result;
			System.out.println("teacher1---json = " + json);
			courses = JsonUtils.getList(json, CourseOfStudent.Course.class);
			if (courses.isEmpty()) {
				courseshow.setText("还没有课程，赶快寻找心动的老师或课程吧");
				imv_course_nodata.setVisibility(View.VISIBLE);
			} else {
				courseshow.setText("");
				imv_course_nodata.setVisibility(View.GONE);
			}
			System.out.println("我增加的新课程courses" + courses);
			studentCourseAdapter.setData(courses);
			// Scrolls back to the top after every load.
			listView_course.setSelection(0);
			// 刷新SwipeRefresh
			mSwipeRefreshLayout.setRefreshing(false);
			// 关闭进度
			if (progressShow) {
				pd.dismiss();
				progressShow = false;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course, container, false);

		// The cast assumes the app's Application class is MyAPP.
		myAPP = (MyAPP) getActivity().getApplication();
		is_login = myAPP.isLogin_flag();
		userId = myAPP.getUserId_2();

		// The user id is appended as text, so an id of 42 gives GetCourseOfStudent followed by 42,
		// and a null id appends the word null.
		url = Constant.GetCourseOfStudent + userId;

		System.out.println("我的课程url=" + url);

		initView();
		return view;
	}

	private void initView() {
		courseshow = (TextView) view.findViewById(R.id.courseshow);
		register = (Button) view.findViewById(R.id.register);

		login = (Button) view.findViewById(R.id.login);

		imv_course_nodata = (ImageView) view
				.findViewById(R.id.imv_course_nodata);
		listView_course = (ListView) view.findViewById(R.id.listView_course);
		// 刷新控件
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.SwipeRefresh_course);
		if (is_login) {
			courseshow.setText("");
			register.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			listView_course.setVisibility(View.VISIBLE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			studentCourseAdapter = new StudentCourseAdapter(getActivity());
			// The adapter exists before the request starts, so the callback always has one to
			// fill.
			requestData();
			listView_course.setAdapter(studentCourseAdapter);

			// 条目点击事件跳转学生课程详细信息页面
			listView_course
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CourseOfStudent.Course course = courses.get(position);
							teacherId = course.TeacherID;
							 PKID =course.PKID;
							CourseType=course.CourseType;
							Intent intent = new Intent(getActivity(),
									CourseDetialActivity.class);

							// The keys teacherId, PKID and CourseType must match what the detail
							// activity reads.
							Bundle bundle = new Bundle();
							bundle.putInt("teacherId", teacherId);
							bundle.putInt("PKID", PKID);
							bundle.putInt("CourseType", CourseType);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					});

			// 刷新控件监听事件
			mSwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							progressShow = true;
							// Clears the swipe spinner right away, leaving the loading dialog as
							// the only progress sign while the request runs.
							mSwipeRefreshLayout.setRefreshing(false);
							requestData();
						}
					});

		} else {
			// Both buttons finish the host activity after starting the next one, so back does not
			// return here.
			register.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RegisterAcitivity.class);

					startActivity(intent);
					getActivity().finish();
				}
			});
			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LoginAcitivity.class);

					startActivity(intent);
					getActivity().finish();
				}
			});

		}

	}

	// 获取我的课程数据
	private void requestData() {
		// 加载进度条
		if (progressShow) {
			// A new dialog is built per request; outside touches don't close it, and a cancel only
			// clears the flag while the request still runs.
			pd = new LoadingDialog(getActivity(), "正在拼命为您加载...");
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.show();
		}
		// Sent as a POST with no body; the response lands in callBack.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callBack);
	}

}
