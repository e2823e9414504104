/*
 * Shows the user's favourited teachers in a paged list with pull-to-refresh and load-more, and
 * lets a long press remove a favourite. Each onResume calls initData, which shows a loading
 * dialog, requests page 1 and wires the adapter and listeners. Refresh and load-more both pass
 * through loadData and getData, tagged with mode 0 or 1. A successful page is posted through a
 * short background thread to mHandler, which replaces or appends mTeacherShow on the main thread.
 * The shared index field holds the next page to request: a refresh resets it to 1, and it advances
 * after each page that is accepted.
 */
package com.valdarel.student.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.TeacherHomePageActivity;
import com.valdarel.student.adapter.TeacherListAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.dialog.ToastUtil;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.TeacherList;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏===>教师收藏
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CollectTeacherFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private View mView;
	private HttpUtils mHttpUtils;
	private AutoListView mTeacherList;
	private TeacherListAdapter mTeacherAdapter;
	// Sent as PageIndex. A refresh that loads page 1 leaves it at 2, so the next onLoad asks for
	// page 2.
	private int index = 1;
	private Dialog mDialog;
	private Dialog mAlertDialog;
	private ImageView mIvNoData;
	private TextView mTvNoDataShow;
	private double mLongitude;
	private double mLantitude;
	private String mUserId;
	// mTeacherResult holds the last parsed page. mTeacherShow is what the adapter renders and what
	// both click listeners index into.
	List<TeacherList.Teacher> mTeacherResult = new ArrayList<TeacherList.Teacher>();
	List<TeacherList.Teacher> mTeacherShow = new ArrayList<TeacherList.Teacher>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location and user id are read once here, so every later request reuses these values for
		// as long as this fragment instance lives.
		MyAPP mMyAPP = (MyAPP) getActivity().getApplication();
		mLongitude = mMyAPP.getLongitude();
		mLantitude = mMyAPP.getLantitude();
		mUserId = mMyAPP.getUserId_2();
		mHttpUtils = new HttpUtils();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		mView = inflater.inflate(R.layout.fragment_collect_teacher, container,
				false);
		initView();
		return mView;
	}

	private void initView() {
		mIvNoData = (ImageView) mView.findViewById(R.id.imv_home_nodata);
		mTvNoDataShow = (TextView) mView.findViewById(R.id.tv_nodata_show);
		mTeacherList = (AutoListView) mView.findViewById(R.id.list_edu_study);
	}

	// Called on every onResume, so each return to the fragment builds a new loading dialog and
	// adapter and reloads from page 1.
	private void initData() {
		mDialog = DialogFactory.lodingDialog(getActivity(), 0);
		if (MyAPP.isConnected(getActivity())) {
			loadData(0);
		} else {
			mDialog.dismiss();
			mTvNoDataShow.setVisibility(View.VISIBLE);
			mIvNoData.setVisibility(View.VISIBLE);
			mTeacherList.setVisibility(View.GONE);
		}
		mTeacherAdapter = new TeacherListAdapter(getActivity(), mTeacherShow);
		mTeacherList.setAdapter(mTeacherAdapter);
		mTeacherList.setOnRefreshListener(this);
		mTeacherList.setOnLoadListener(this);
		mTeacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of mTeacherShow indices, so tapping position 3
				// opens the teacher at index 2.
				TeacherList.Teacher mTeacher = mTeacherShow.get(position - 1);
				int mTeacherId = mTeacher.TeacherID;
				Intent intent = new Intent(getActivity(),
						TeacherHomePageActivity.class);
				intent.putExtra("teacherId", mTeacherId);
				startActivity(intent);
			}
		});
		mTeacherList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeacherList.Teacher teacher = mTeacherShow.get(position - 1);
				int PKID = teacher.pkid;
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				isRemoveCourse(position, PKID);
				return true;
			}
		});
	}

	/**
	 * 是否取消收藏该项收藏
	 */
	private void isRemoveCourse(final int position, final int pKID) {
		// The first listener only closes the dialog. The second closes it and then sends the
		// removal request for this row.
		mAlertDialog = DialogFactory.showMessageDialogNew(getActivity(),
				"删除收藏?", 17, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mAlertDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mAlertDialog.dismiss();
						removeCourseID(position, pKID);
					}
				}, 8, 0, "取消", "确定", 18, "提示");
	}

	/**
	 * 取消收藏
	 * 
	 * @param position
	 * @param PKID
	 */
	private void removeCourseID(final int position, int PKID) {
		LogUtils.d("取消收藏url==", Constant.CancelUserCollectSingle + PKID);
		// The favourite's pkid is appended directly to the cancel URL and sent as a GET request.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.CancelUserCollectSingle + PKID,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						LogUtils.d("取消收藏jsonString==", jsonString);
						// 先将Json解析成实体类Action_entity
						Action_entity action_entity = JSON.parseObject(
								jsonString, Action_entity.class);
						// 判断请求是否成功
						String sign = action_entity.getSign().toLowerCase();
						// The sign is lower-cased before comparison. A value other than "true" or
						// "false" changes nothing and shows no toast.
						if (sign.equals("true")) {
							// Row position - 1 is removed; removing the last remaining teacher
							// switches to the empty view.
							mTeacherShow.remove(position - 1);
							// The empty view replaces the list once the last favourite is gone,
							// matching what an empty first page shows.
							if (mTeacherShow.isEmpty()) {
								mTvNoDataShow.setText(R.string.nodata);
								mTvNoDataShow.setVisibility(View.VISIBLE);
								mIvNoData.setVisibility(View.VISIBLE);
								mTeacherList.setVisibility(View.GONE);
								mTeacherAdapter.notifyDataSetChanged();
							} else {
								mTeacherAdapter.notifyDataSetChanged();
								ToastUtil.showLongToast(getActivity(),
										"删除成功");
							}
						} else if (sign.equals("false")) {
							ToastUtil.showLongToast(getActivity(), "删除失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showLongToast(getActivity(),
								R.string.connect_failuer_toast);
					}
				});
	}

	// Mode 0 (first load or refresh) restarts from page 1. Mode 1 (load more) keeps the current
	// index, so it continues from the next page.
	private void loadData(int what) {
		if (what == 0) {
			index = 1;
		}
		getData(what);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	// Stops whichever indicator matches the mode, so a failed or empty load does not leave the
	// list spinning.
	private void completeList(int what) {
		if (what == 0) {
			mTeacherList.onRefreshComplete();
		} else {
			mTeacherList.onLoadComplete();
		}
	}

	public void getData(final int what) {
		// This query-string form is only logged. The actual request posts the same fields as body
		// parameters to the bare COLLECTIONTEACHER URL.
		String url1 = Constant.COLLECTIONTEACHER + "&UserID=" + mUserId
				+ "&Type=4" + "&PageSize=10" + "&PageIndex=" + index
				+ "&longitude=" + mLongitude + "&latitude=" + mLantitude;
		LogUtils.e("COLLECTIONTEACHER", url1);
		String url = Constant.COLLECTIONTEACHER;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", mUserId);
		params.addBodyParameter("Type", "4");
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", index + "");
		params.addBodyParameter("latitude", mLantitude + "");
		params.addBodyParameter("longitude", mLongitude + "");
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The loading dialog is closed for any successful HTTP response,
							// whatever its sign says.
							mDialog.dismiss();
							String json = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									json, Action_entity.class);
							if (action_entity.getSign().toLowerCase()
									.equals("true")) {
								mTeacherResult = JsonUtils.getList(json,
										TeacherList.Teacher.class);
								// Only an empty first page switches to the no-data view. An empty
								// later page falls through to the else branch and is appended as
								// zero rows.
								if (index == 1 && mTeacherResult.size() == 0) {
									completeList(what);
									// 显示没有数据显示
									mTvNoDataShow.setText(R.string.nodata);
									mTvNoDataShow.setVisibility(View.VISIBLE);
									mIvNoData.setVisibility(View.VISIBLE);
									mTeacherList.setVisibility(View.GONE);
								} else {
									index++;
									// The list is not touched here. The message carries the mode
									// in what (0 replaces, 1 appends) and the page captured here
									// in obj, and mHandler applies it.
									final List<TeacherList.Teacher> result = mTeacherResult;
									// The thread waits 100 ms and then posts the page to mHandler.
									// If it is interrupted, no message is sent, so the list and
									// its loading indicator are left as they were.
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = mHandler
													.obtainMessage();
											msg.what = what;
											try {
												Thread.sleep(100);
												msg.obj = result;
												mHandler.sendMessage(msg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}
							} else {
								// A response whose sign is not "true" shows the connection-failure
								// text but does not hide the list.
								mTvNoDataShow.setVisibility(View.VISIBLE);
								mIvNoData.setVisibility(View.VISIBLE);
								mTvNoDataShow
										.setText(R.string.connect_failuer_toast);
								completeList(what);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure on the first page replaces the list with the error
							// view. On a later page the rows already shown stay visible and only
							// the indicator stops.
							if (index == 1) {
								mTvNoDataShow.setVisibility(View.VISIBLE);
								mTvNoDataShow
										.setText(R.string.net_exception_show);
								mIvNoData.setVisibility(View.VISIBLE);
								mTeacherList.setVisibility(View.GONE);
							}
							completeList(what);
							mDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The handler is created with the fragment on the main thread, so handleMessage can touch
	// views and the adapter's list.
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// msg.obj is the page captured in getData when the thread started, not the current
			// mTeacherResult.
			List<TeacherList.Teacher> result = (List<TeacherList.Teacher>) msg.obj;
			// 0: 下拉刷新, 1: 加载更多
			switch (msg.what) {
			case 0:
				mTeacherList.onRefreshComplete();
				mTeacherList.setVisibility(View.VISIBLE);
				mTvNoDataShow.setVisibility(View.GONE);
				mIvNoData.setVisibility(View.GONE);
				// Mode 0 clears the old rows before adding the page, so a refresh never duplicates
				// teachers.
				mTeacherShow.clear();
				mTeacherShow.addAll(result);
				mTeacherList.setResultSize(result.size());
				mTeacherAdapter.notifyDataSetChanged();
				// After a refresh the list scrolls back to the first row.
				mTeacherList.setSelection(0);
				break;
			case 1:
				mTeacherList.onLoadComplete();
				// Mode 1 appends the page to the rows already shown, so the list grows by one page
				// per load-more.
				mTeacherShow.addAll(result);
				mTeacherList.setResultSize(result.size());
				mTeacherAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on each resume, so favourites removed elsewhere disappear when the user
		// comes back.
		initData();
	}
}
