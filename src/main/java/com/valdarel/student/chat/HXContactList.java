/*
 * Shows the student's teachers in a list fetched from the server when the view is created, and
 * offers a confirmation dialog that asks the server to place a call. onCreateView sets up the
 * views through initView, then getData creates the shared HttpUtils and posts the list request,
 * whose response goes to callBack. callBack fills the teachers field and the adapter from the same
 * parsed list, and an item click reads teachers by position to open ChatActivity. callTeachr
 * reuses the HttpUtils made in getData, so it works only after onCreateView has run.
 */
package com.valdarel.student.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.HXMyTeacherAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.CommonCustomDialog;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CallTeacher;
import com.valdarel.student.entity.MyTeacher;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HXContactList extends Fragment {
	private TextView tv_myteacher, tv_myteachers_num;
	private ImageView imv_myteacher_nodata;
	private ListView list_teacher;
	/**
	 * Replaced whole by each successful load; item clicks index into it, so it must hold the same
	 * entries in the same order as the adapter.
	 */
	List<MyTeacher.TeacherBuy> teachers = new ArrayList<MyTeacher.TeacherBuy>();
	private HXMyTeacherAdapter myTeacherAdapter;
	/**
	 * Page number sent as PageIndex; it stays 1 here, so only the first page of up to 50 teachers
	 * is requested.
	 */
	private int index = 1;
	/**
	 * Appended right after Constant.GetTeacher in the request URL; it stays -1 here.
	 */
	private int type = -1;
	private CommonCustomDialog suredialog = null;
	protected HttpUtils mHttpUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list_xuef,
				container, false);
		// The views must exist before getData, because the response callback writes to them.
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		tv_myteachers_num = (TextView) view
				.findViewById(R.id.tv_myteachers_num);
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
				// Position maps straight into teachers, which matches the adapter because callBack
				// sets both from the same list.
				MyTeacher.TeacherBuy who = teachers.get(position);
				int userId = who.TeacherID;
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The id travels as a string, and the headurl extra is the image base URL joined
				// with the teacher's PhoneLink path.
				intent.putExtra("userId", userId + "");
				intent.putExtra("headurl",
						Constant.IMG_URL + who.PhoneLink);
				intent.putExtra("nickename", who.UserName);
				startActivity(intent);

			}

		});

		view.findViewById(R.id.consultKefu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh dialog is made on each click, and each button listener holds
						// this instance so it can dismiss it.
						suredialog = new CommonCustomDialog(getActivity());
						suredialog.setTitleInCenter();
						suredialog.setDialogTitle("联系老师");
						suredialog.setDialogContent("是否拨通免费电话，每天5次哦");
						suredialog.setDialogContentInCenter();
						suredialog.setDialogTitleSize(R.dimen.tv_install_title);
						suredialog.setDialogContentSize(14);
						suredialog
								.setLeftBtnListener(new LeftBtnClickListener(
										suredialog));
						suredialog
								.setRightBtnListener(new RightBtnClickListener(
										suredialog));
						suredialog.show();
					}
				});
		// Visible by default; callBack hides it only for the empty or failed state, and its
		// non-empty branch leaves it as set here.
		list_teacher.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a GET with the current user id and a fixed ToUserID, then reports the outcome by
	 * toast; it depends on mHttpUtils having been created in getData.
	 */
	public void callTeachr() {
		System.out.println(Constant.CallMe
				+ MyAPP.getInstance().getUserId_2() + "&ToUserID=" + "2");
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.CallMe
				+ MyAPP.getInstance().getUserId_2() + "&ToUserID=" + "2",
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// The fragment may be detached by the time the response arrives, and
						// without an activity there is no context for the toast.
						if (getActivity() == null) {
							return;
						}
						String jasonString = responseInfo.result;
						CallTeacher action_entity = JSON.parseObject(jasonString,
								CallTeacher.class);
						// Success means a sign field equal to true in any letter case; anything
						// else shows the failure toast.
						if (action_entity.getSign().toLowerCase().equals("true")) {
							Toast.makeText(getActivity(), "拨打成功，正在努力为您接通！",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), "拨打失败，请稍后重试！",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "拨打失败，请稍后重试！",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Handles the teacher list response; a failure shows the network error text and the no-data
	 * image in place of the list.
	 */
	private RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i("bm", msg);
			tv_myteacher.setVisibility(View.VISIBLE);
			tv_myteacher.setText("数据请求出错，请检查网络");
			imv_myteacher_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The JSON is also parsed as Action_entity, but only getValue is called and its result
			// is not kept.
			String jasonString = responseInfo.result;
			Action_entity action_entity = JSON.parseObject(jasonString,
					Action_entity.class);
			if (action_entity != null) {
				action_entity.getValue();
			}
			// The list is parsed from the same JSON as action_entity. An empty list means the
			// empty state with a count of "(0)".
			teachers = JsonUtils.getList(jasonString, MyTeacher.TeacherBuy.class);
			if (teachers.isEmpty()) {
				tv_myteacher.setVisibility(View.VISIBLE);
				imv_myteacher_nodata.setVisibility(View.VISIBLE);
				list_teacher.setVisibility(View.GONE);
				tv_myteachers_num.setText("(0" + ")");
			} else {
				// For example, three teachers set the count text to (3), hide the empty-state
				// views and hand the list to the adapter.
				tv_myteachers_num.setText("(" + teachers.size() + ")");
				tv_myteacher.setVisibility(View.GONE);
				imv_myteacher_nodata.setVisibility(View.GONE);
				myTeacherAdapter.setData(teachers);

			}
		}
	};

	/**
	 * Builds the URL from type, the user id, a page size of 50 and the current index, then posts
	 * it with callBack as the handler.
	 */
	private void getData() {
		mHttpUtils = new HttpUtils();
		String url = Constant.GetTeacher + type + "&userid="
				+ MyAPP.getApplication().getUserId_2() + "&PageSize="
				+ "50" + "&PageIndex=" + index;

		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callBack);
	}

	/**
	 * Confirm button of the call dialog: sends the call request, then closes the dialog.
	 */
	private class RightBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public RightBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			callTeachr();
			dialog.dismiss();
		}

	}

	/**
	 * Cancel button of the call dialog: closes it without sending any request.
	 */
	private class LeftBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public LeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

}
