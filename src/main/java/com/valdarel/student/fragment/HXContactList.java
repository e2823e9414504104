/*
 * Lists the user's teachers: view creation starts a chat login when no session exists, binds the
 * views, then posts one request for the first page of up to 50 teachers. callBack stores the reply
 * in teachers, passes that list to the adapter and switches between list, empty and error views;
 * tapping a row reads teachers by position, saves that teacher as a chat contact and opens the
 * chat screen.
 */
package com.valdarel.student.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.HXMyTeacherAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.easemob.chat.UserDao;
import com.valdarel.student.easemob.chat.Users;
import com.valdarel.student.easemob.chat.ui.ChatActivity;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.MyTeacher;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的老师
 * 
 */
public class HXContactList extends Fragment {

	private TextView tv_myteacher, tv_myteachers_num;
	private ImageView imv_myteacher_nodata, imv_teacher_sign;
	private ListView list_teacher;
	private HXMyTeacherAdapter myTeacherAdapter;
	private Dialog mDialog;
	protected HttpUtils mHttpUtils;
	/**
	 * Tracks whether the teacher_list toggle currently shows the list; starts false.
	 */
	private boolean sign = false;
	/**
	 * Replaced wholesale by each successful response; item clicks index into it, so it must stay
	 * the same list the adapter shows.
	 */
	List<MyTeacher.TeacherBuy> teachers = new ArrayList<MyTeacher.TeacherBuy>();
	/**
	 * Page index and type filter sent in the request URL; never changed after construction.
	 */
	private int index = 1;
	private int type = -1;
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String message) {
			mDialog.dismiss();
			Log.i("bm", message);
			tv_myteacher.setVisibility(View.VISIBLE);
			tv_myteacher.setText("数据请求出错，请检查网络");
			imv_myteacher_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			mDialog.dismiss();
			String json = responseInfo.result;
			Action_entity result = com.alibaba.fastjson.JSON.parseObject(json,
					Action_entity.class);
			if (result != null) {
				result.getValue();
			}
			// A null result switches to the empty state with a count of (0); otherwise the count
			// shows the list size, so 3 teachers gives (3).
			teachers = JsonUtils.getList(json, MyTeacher.TeacherBuy.class);
			if (teachers == null) {
				tv_myteacher.setVisibility(View.VISIBLE);
				imv_myteacher_nodata.setVisibility(View.VISIBLE);
				list_teacher.setVisibility(View.GONE);
				tv_myteachers_num.setText("(0)");
			} else {
				tv_myteachers_num.setText("(" + teachers.size() + ")");
				tv_myteacher.setVisibility(View.GONE);
				imv_myteacher_nodata.setVisibility(View.GONE);
				myTeacherAdapter.setData(teachers);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list_xuef,
				container, false);
		//互动
		if (!EMChat.getInstance().isLoggedIn()) {
			loginHX(MyAPP.getApplication().getUserId_2(), "1");
		}
		// initView must run before getData, since the response callback uses the dialog, text
		// views and adapter it creates.
		initView(view);
		getData();
		return view;
	}

	//互动初始化
	public void loginHX(String userName, String password) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			return;
		}
		// All three callbacks are empty, so a failed login leaves no trace here.
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {

			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
			}
		});
	}

	private void initView(View view) {
		mDialog = DialogFactory.lodingDialog(getActivity(), 0);
		tv_myteachers_num = (TextView) view
				.findViewById(R.id.tv_myteachers_num);
		imv_teacher_sign = (ImageView) view.findViewById(R.id.imv_teacher_sign);
		tv_myteacher = (TextView) view.findViewById(R.id.tv_myteacher);
		imv_myteacher_nodata = (ImageView) view
				.findViewById(R.id.imv_myteacher_nodata);
		list_teacher = (ListView) view.findViewById(R.id.list_teachers);

		myTeacherAdapter = new HXMyTeacherAdapter(getActivity());
		list_teacher.setAdapter(myTeacherAdapter);
		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight into teachers, which must be the list last passed to the
				// adapter.
				MyTeacher.TeacherBuy teacher = teachers.get(position);
				int teacherid = teacher.TeacherID;
				Intent intent = new Intent(getActivity(), ChatActivity.class)
						.putExtra("userId", teacherid + "");
				
				// The teacher is saved locally under the same id used as the chat userId, with its
				// name and an avatar URL built from a fixed host prefix plus PhoneLink.
				Users local_user = new Users();
				local_user.setUsername(teacherid+"");
				local_user.setNick(teacher.UserName);
				local_user.setHeaderurl("http://203.0.113.1:9997/"+teacher.PhoneLink);
				UserDao userDao = new UserDao(getActivity());
				userDao.saveContact_m(local_user);
				startActivity(intent);
			}
		});
		
		//跳转到客服
		view.findViewById(R.id.consultKefu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a chat with a fixed user id and chatType 0, independent of the loaded
				// list.
				HXContactList.this.startActivity(new Intent(getActivity(), ChatActivity.class)
				.putExtra("userId","1036").putExtra("chatType", 0));
			}
		});
		
		view.findViewById(R.id.teacher_list).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap flips sign; INVISIBLE keeps the list's layout space while
						// hidden.
						if (sign) {
							imv_teacher_sign
									.setImageResource(R.drawable.imv_search_choose_gray);
							sign = false;
							list_teacher.setVisibility(View.INVISIBLE); // 隐藏
						} else {
							imv_teacher_sign
									.setImageResource(R.drawable.imv_search_choose_red);
							sign = true;
							list_teacher.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	private void getData() {
		mHttpUtils = new HttpUtils();
		// Builds the query by concatenation, so type -1 and index 1 give GetTeacher + "-1&userid="
		// + id + "&PageSize=50&PageIndex=1"; the request is sent as POST with every parameter in
		// the URL.
		String url = Constant.GetTeacher + type + "&userid="
				+ MyAPP.getApplication().getUserId_2() + "&PageSize=50"
				+ "&PageIndex=" + index;
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callBack);
	}
}
