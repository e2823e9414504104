/*
 * Shows the current user's collected courses as a paged list with pull-to-refresh and load-more.
 * Each onResume calls initData, which requests page 1 when a connection exists and attaches the
 * adapter and listeners. getData posts the user id, page number and coordinates. A successful page
 * goes through a short worker-thread delay to mHandler, which replaces or appends to mCoursesShow,
 * the list the adapter shows. The page counter index is shared by every request. A long press asks
 * for confirmation, then cancels that collection on the server and drops the row when the reply
 * signals success.
 */
package com.valdarel.student.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import com.valdarel.student.activity.CourseDetialActivity;
import com.valdarel.student.adapter.CourseListViewAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.dialog.ToastUtil;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.CollectionCourse;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心--微课--已收藏微课
 */
@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class CollectCourseFragment extends Fragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	private View mView;
	private ImageView mIvNoData;
	private TextView mTvNoDataDhow;
	private Dialog mDialog;
	
	private AutoListView mListView;
	private CourseListViewAdapter mCourseAdapter;
	
	private String mUserId;
	// Page number the next request sends. It starts at 1, a refresh resets it to 1, and it goes up
	// by one after each successful page that is not an empty first page.
	private int index = 1;//加载的下一页

	private Dialog mAlertDialog;
	

	private double mLongitude;
	private double mLantitude;
	private HttpUtils mHttpUtils;
	
	// Only the most recently parsed page. The rows on screen live in mCoursesShow, which the
	// adapter is built over and which is changed in place, never reassigned.
	List<CollectionCourse.CollectCourse> mCourseResult = new ArrayList<CollectionCourse.CollectCourse>();
	List<CollectionCourse.CollectCourse> mCoursesShow = new ArrayList<CollectionCourse.CollectCourse>();
	
	
	// Built during construction on the main thread, so handleMessage runs on the UI thread. It
	// reads the page carried in msg.obj. what 0 replaces the shown list; what 1
	// appends to it.
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<CollectionCourse.CollectCourse> result = (List<CollectionCourse.CollectCourse>) msg.obj;
			switch (msg.what) {
			case 0://刷新
				mListView.onRefreshComplete();
				// A refresh clears the shown rows before adding the new page, so the list then
				// holds only page 1. The view scrolls back to the top.
				mCoursesShow.clear();
				mCoursesShow.addAll(result);
				mListView.setResultSize(result.size());
				mCourseAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				break;
			case 1://加载更多
				mListView.onLoadComplete();
				// Load more keeps earlier rows and adds the page at the end, so after two pages of
				// 10 the adapter shows 20 rows.
				mCoursesShow.addAll(result);
				mListView.setResultSize(result.size());
				mCourseAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// User id and coordinates are read once here, so every later request from this fragment
		// sends these same values.
		MyAPP mMyAPP = (MyAPP) getActivity().getApplication();
		mUserId = mMyAPP.getUserId_2();
		mLongitude = mMyAPP.getLongitude();
		mLantitude = mMyAPP.getLantitude();
		
		mHttpUtils = new HttpUtils();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_collect_course, container, false);
		// The loading dialog is created once per view. getData's callbacks and the offline branch
		// of initData dismiss it.
		mDialog = DialogFactory.lodingDialog(getActivity(), 0);
		initView();
		return mView;
	}
	
	private void initView() {
		mIvNoData = (ImageView) mView.findViewById(R.id.imv_home_nodata);
		mTvNoDataDhow = (TextView) mView.findViewById(R.id.tv_nodata_show);
		mListView = (AutoListView) mView.findViewById(R.id.list_edu_study);
	}
	// Runs on every onResume, so returning to this screen reloads page 1, builds a new adapter
	// over the same mCoursesShow and sets the listeners again.
	private void initData() {
		//获取数据
		if (MyAPP.isConnected(getActivity())) {
			loadData(0);
		} else {
			mDialog.dismiss();
			mTvNoDataDhow.setVisibility(View.VISIBLE);
			mIvNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		mCourseAdapter = new CourseListViewAdapter(getActivity(), mCoursesShow);
		mListView.setAdapter(mCourseAdapter);
		
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		
		//---点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(getActivity(),CourseDetialActivity.class);
				// Here list positions are one ahead of mCoursesShow indices, so tapping position 1
				// opens item 0. The collected object's id is sent as PKID, with the teacher id and
				// class type.
				CollectionCourse.CollectCourse course = mCoursesShow.get(position -1);
				int teacherId = course.TeacherID;
				int classType = course.ClassType;
				int PKID = course.CollectObjectID;
				bundle.putInt("teacherId", teacherId);
				bundle.putInt("PKID", PKID);
				bundle.putInt("CourseType", classType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		//长按删除收藏课程
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the collection record's pkid, not the CollectObjectID used for opening
				// details; removeCourseID appends this pkid to the cancel URL. Returning true
				// consumes the long press, so no item click follows it.
				CollectionCourse.CollectCourse course = mCoursesShow.get(position -1);
				int PKID = course.pkid;
				isRemoveCourse(position,PKID);
				return true;
			}
		});
	}
	
	/**
	 * 是否删除收藏的课程
	 * @param position
	 * @param PKID
	 */
	private void isRemoveCourse(final int position, final int PKID) {
		// Cancel only closes the dialog. Confirm closes it first, then starts the removal with the
		// position and id captured at the long press.
		mAlertDialog = DialogFactory.showMessageDialogNew(getActivity(),
				// 提示内容
				"\u5220\u9664\u6536\u85cf?", Gravity.CENTER,
				// 取消监听
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				},
				// 确定删除监听
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
						removeCourseID(position,PKID);
					}
				}, 8, 0,
				// 取消和确定的文字
				"\u53d6\u6d88", "\u786e\u5b9a",
				// 字体大小
				18f,
				// 标题
				"\u63d0\u793a");
	}
	/**
	 * 删除收藏的微课
	 * @param position
	 * @param PKID
	 */
	private void removeCourseID(final int position,int PKID) {
		LogUtils.d("\u53d6\u6d88\u6536\u85cfurl==", Constant.CancelUserCollectSingle + PKID);
		//取消收藏
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.CancelUserCollectSingle + PKID,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String  jsonString = responseInfo.result;
				LogUtils.d("\u53d6\u6d88\u6536\u85cfjsonString==", jsonString);
				Action_entity action_entity = JSON.parseObject( jsonString, Action_entity.class);
				String sign = action_entity.getSign().toLowerCase();
				if(sign.equals("true")){
					// Removing the last remaining course switches to the empty view.
					mCoursesShow.remove(position -1);
					if (mCoursesShow.isEmpty()) {
						mTvNoDataDhow.setVisibility(View.VISIBLE);
						mTvNoDataDhow.setText(R.string.nodata);
						mIvNoData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mCourseAdapter.notifyDataSetChanged();
					}else{
						mCourseAdapter.notifyDataSetChanged();
						ToastUtil.showLongToast(getActivity(), "\u5220\u9664\u6210\u529f");
					}
				}else if(sign.equals("false")){
					ToastUtil.showLongToast(getActivity(), "\u5220\u9664\u5931\u8d25");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showLongToast(getActivity(), R.string.connect_failuer_toast);
			}
		});
	}

	/**
	 * loadData方法
	 * @param what 0刷新，1加载更多
	 */
	private void loadData(final int what) {

		// Only a refresh resets the page counter, so a load more continues from whatever page the
		// last accepted response left in index.
		if (what == 0) {
			index = 1;
		}
		getData(what);
	}

	// Ends the indicator that matches the request type. It is used on paths that stop without
	// posting to mHandler, because the handler ends the indicator itself otherwise.
	private void completeLoading(int what) {
		if (what == 0) {
			mListView.onRefreshComplete();
		} else {
			mListView.onLoadComplete();
		}
	}
	/**
	 * 请求网络上的数据
	 */
	public void getData(final int what) {
		String  url = Constant.COLLECTIONTEACHER;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", mUserId);
		params.addBodyParameter("Type", "2");
		// Ten rows per page. PageIndex is read from index when the request is built, so it is the
		// value before this response's increment.
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", index +"");
		params.addBodyParameter("latitude", mLantitude +"");
		params.addBodyParameter("longitude", mLongitude +"");
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mDialog.dismiss();
					String  json = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(json, Action_entity.class);
					if (action_entity.getSign().toLowerCase().equals("true")) {
						mCourseResult = JsonUtils.getList(json,CollectionCourse.CollectCourse.class);
						// A null parse result is treated as an empty page, so the size check below
						// cannot throw.
						if(mCourseResult == null){
							mCourseResult = new ArrayList<CollectionCourse.CollectCourse>();
						}
						// On a successful reply, only an empty first page shows the no-data view.
						// An empty later page takes the else branch: if index 2 returns 0 rows,
						// index becomes 3 and the handler appends nothing.
						if (index == 1 && mCourseResult.size() == 0) {//发现没有数据
							mTvNoDataDhow.setVisibility(View.VISIBLE);
							mTvNoDataDhow.setText(R.string.nodata);
							mIvNoData.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							completeLoading(what);
						} else {
							index++;
							mTvNoDataDhow.setVisibility(View.GONE);
							mIvNoData.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							// Waits 100 ms off the UI thread, then posts. The handler reads
							// the page captured here when this response arrived.
							final List<CollectionCourse.CollectCourse> result = mCourseResult;
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									Message msg = mHandler.obtainMessage();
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
					}else{
						mTvNoDataDhow.setVisibility(View.VISIBLE);
						mIvNoData.setVisibility(View.VISIBLE);
						mTvNoDataDhow.setText(R.string.connect_failuer_toast);
						completeLoading(what);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure on the first page replaces the list with the network message. A
					// failure on a later page keeps the rows already shown and only stops the
					// indicator.
					if (index == 1) {
						mTvNoDataDhow.setVisibility(View.VISIBLE);
						mTvNoDataDhow.setText(R.string.net_exception_show);
						mIvNoData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					mDialog.dismiss();
					completeLoading(what);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh and load-more map to request types 0 and 1 in loadData.
		loadData(0);
	}
	
	@Override
	public void onLoad() {
		loadData(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
}
