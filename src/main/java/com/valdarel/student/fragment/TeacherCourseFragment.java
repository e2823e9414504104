/*
 * Lists a teacher's courses and opens a course's detail screen when a row is tapped. onCreateView
 * shows a loading dialog, reads the login flag and the "teacherId" intent extra, and builds the
 * request URL; onActivityCreated then finds the views, attaches the adapter, sends the request and
 * installs the row click handler, so it depends on the URL and dialog set up earlier. The shared
 * callBack fills teacherCourses and the adapter, or shows a message, and then closes the dialog. A
 * logged-in user's tap passes the course's teacherId, PKID, CourseType and MinPrice to
 * CourseDetialActivity; otherwise the user is sent to LoginAcitivity with the teacherId.
 */
package com.valdarel.student.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.adapter.SuperBaseAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.TeacherCourse;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.LoadingDialog;
import com.valdarel.student.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 *老师详情主页我的课程页
 */

public class TeacherCourseFragment extends Fragment{
	private TeacherCourseAdapter  teacherCourseAAdapter;
	private String TAG=getClass().getSimpleName();
	private MyAPP myApp;
	private ScrollView sc;
	private TextView tv_CourseTitles;
	private Button bt_buy;
	protected MyListView  list_teacher_course;
	protected HttpUtils mHttpUtils=new HttpUtils();
	
	private boolean isLogin=false;
	/**
	 * Holds the list last handed to the adapter, so a tapped row's position indexes the same
	 * course shown.
	 */
	List<TeacherCourse> teacherCourses = new ArrayList<TeacherCourse> ();
	private int teacherId,PKID,CourseType;
	private String url;
	private View view;
	private int position_item;
	private double MinPrice;
	private LoadingDialog pd;
	private TextView tv_homeshow;
	
	/**
	 * Guards the dialog dismiss so it runs at most once; cancelling the dialog sets it false too.
	 */
	private boolean progressShow=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_teacher_index1, null);
		
		if (progressShow) {
			pd = new LoadingDialog(getActivity(), "正在拼命为您加载中...");
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow=false;
				}
			});
			pd.show();
		}
		
		myApp = (MyAPP) getActivity().getApplication();
		// Read only when the view is created, so a login completed afterwards is seen only after
		// the view is created again.
		isLogin = myApp.isLogin_flag();
		teacherId=getActivity().getIntent().getIntExtra("teacherId", -1);
		url =Constant.GetCourse+teacherId;
		
		System.out.println("查询课程url"+url);
		
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		sc = (ScrollView) view.findViewById(R.id.scrollView_teacher);
		list_teacher_course =(MyListView) view.findViewById(R.id.list_teacher_course);
		tv_homeshow = (TextView)view.findViewById(R.id.tv_commentshow);
		
		teacherCourseAAdapter =new TeacherCourseAdapter(getActivity());
		requestData();
		list_teacher_course.setAdapter(teacherCourseAAdapter);
		list_teacher_course.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(isLogin==true){
					
					Intent intent=new Intent(TeacherCourseFragment.this.getActivity(), CourseDetialActivity.class);
					Bundle bundle=new Bundle();
					
					// The click reloads teacherId, PKID, CourseType and MinPrice from the tapped
					// course, replacing whatever getView last stored in these fields.
					TeacherCourse   teacherCoursesJosn= teacherCourses.get(position);
					teacherId=teacherCoursesJosn.TeacherID;
					PKID=teacherCoursesJosn.PKID;
					CourseType=teacherCoursesJosn.CourseType;
					// MinPrice arrives as a string; Double.parseDouble throws
					// NumberFormatException if it is not numeric.
					MinPrice=Double.parseDouble(teacherCoursesJosn.MinPrice);
					
					System.out.println("老师主页课程信息片段teacherId=="+teacherId+"PKID=="+PKID+"CourseType=="+CourseType);
					
					
					bundle.putInt("teacherId", teacherId);
					bundle.putInt("PKID",PKID);
					bundle.putInt("CourseType", CourseType);
					bundle.putDouble("MinPrice", MinPrice);
					
					
					intent.putExtras(bundle);
					
					TeacherCourseFragment.this.getActivity().startActivity(intent);
				}else{
					
					// The teacher id is forwarded to the login screen.
					Intent intent=new Intent(TeacherCourseFragment.this.getActivity(),LoginAcitivity.class);
					intent.putExtra("teacherId", teacherId);
					TeacherCourseFragment.this.getActivity().startActivity(intent);
				}
			}
		});
		
		
	}
	
	
	

	protected void requestData() {	
		
		list_teacher_course.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the message's layout space; the callbacks swap the two views according
		// to the outcome.
		tv_homeshow.setVisibility(View.INVISIBLE);
		
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	

	
	/**
	 * Shared by every requestData call; both branches end by dismissing the dialog if it is still
	 * marked as shown.
	 */
	private RequestCallBack<String> callBack  = new RequestCallBack<String>() {

		
		@Override
		public void onFailure(HttpException exception, String msg) {
			
			list_teacher_course.setVisibility(View.INVISIBLE);
			tv_homeshow.setVisibility(View.VISIBLE);
			tv_homeshow.setText("数据请求失败，请检查网络！");
			
			// Logs the library's failure message under the tag "bm".
			Log.i("bm", msg);
			if(progressShow){
				pd.dismiss();
				progressShow=false;
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json = responseInfo.result;
			teacherCourses = JsonUtils.getList(json, TeacherCourse.class);
			
			
			// An empty result shows the no-courses text, hides the list and does not touch the
			// adapter.
			if (teacherCourses.isEmpty()) {
				tv_homeshow.setVisibility(View.VISIBLE);
				
				tv_homeshow.setText("该老师还没有添加课程哦！");
				
				list_teacher_course.setVisibility(View.INVISIBLE);
				
				
			} else {
				teacherCourseAAdapter.setData(teacherCourses);
				
			}
			if(progressShow){
				pd.dismiss();
				progressShow=false;
			}
		}

	};

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {

		TextView CourseTitle,confirm_price;
		Button bt_buy;
		TextView tv_CourseType;

	}

	/**
	 * Renders each course's title, type label and minimum price; the buy button is looked up but
	 * given no handler here.
	 */
	public class TeacherCourseAdapter extends SuperBaseAdapter<TeacherCourse> {

		
		public TeacherCourseAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is supplied; otherwise the holder
			// is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.item_teacher_index_course, null);
				holder.CourseTitle = (TextView) convertView.findViewById(R.id.tv_CourseTitles);
				holder.confirm_price = (TextView) convertView.findViewById(R.id.confirm_price_TV);
				holder.tv_CourseType  = (TextView) convertView.findViewById(R.id.tv_CourseType);
				holder.bt_buy  = (Button) convertView.findViewById(R.id.bt_buy);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeacherCourse   teacherCoursesJosn = (TeacherCourse)getItem(position);
			System.out.println("老师课程信息teacherCoursesJosn"+teacherCoursesJosn);
			
			
					// Type 1 is labelled one-to-one and type 2 a class course; any other value
					// leaves the label with whatever text the row already had.
					if(teacherCoursesJosn.CourseType==1){
						holder.tv_CourseType.setText(" (1对1) ");
						CourseType=1;
					}else if(teacherCoursesJosn.CourseType==2){
						holder.tv_CourseType.setText(" (班课) ");
						CourseType=2;
					}
					
					// These writes go to the fragment's shared fields, which the click handler
					// overwrites before building its intent.
					teacherId=teacherCoursesJosn.TeacherID;
					PKID=teacherCoursesJosn.PKID;
					CourseType=teacherCoursesJosn.CourseType;
					
					double com1 = Double.parseDouble(teacherCoursesJosn.MinPrice);
					
										
					holder.CourseTitle
						.setText(teacherCoursesJosn.CourseTitle);
					// The parsed double is printed with its decimal part, e.g. a MinPrice of "50"
					// shows as "50.0元".
					holder.confirm_price
						.setText(com1+"元");

					return convertView;
					
			}
			
		}
}
