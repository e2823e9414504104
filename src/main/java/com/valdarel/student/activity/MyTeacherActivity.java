/*
 * Shows a paged list of the user's current teachers (type 1) or previous teachers (type 2),
 * fetched by POST ten at a time. The radio buttons switch the type and reload page 1.
 * Pull-to-refresh also reloads page 1, and reaching the list end fetches the next page.
 * requestData builds the URL from type, userId and index, and each non-empty successful reply is
 * passed through a short worker thread to the handler, which replaces or extends teachers, the
 * list given to the adapter. A failed or empty first page hides the list and shows the no-data
 * image and text instead.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.HXMyTeacherAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.MyTeacher;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyTeacherActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {

	private ImageView imv_myteacher_nodata;
	private TextView tv_myteacher;
	private RadioButton rbt_now ;
	private RadioButton rbt_before;
	private AutoListView list_teacher;
	private HXMyTeacherAdapter adapter;
	private MyAPP myAPP;
	private String userId;
	private Dialog mDialog;
	protected HttpUtils mHttpUtils = new HttpUtils();
	private String url;
	/**
	 * Next page to request: reset to 1 by a refresh and raised only after a non-empty page
	 * arrives, so it reads 2 once page 1 has loaded.
	 */
	private int index = 1;
	/** 1  现任老师    2 历任老师*/
	private int type =1;
	/**
	 * result holds the latest parsed reply, while teachers is the list handed to the adapter in
	 * initView; the handler changes teachers in place and then calls notifyDataSetChanged.
	 */
	List<MyTeacher.TeacherBuy> result = new ArrayList<MyTeacher.TeacherBuy>();
	List<MyTeacher.TeacherBuy> teachers = new ArrayList<MyTeacher.TeacherBuy>();;
	/**
	 * Runs on the main thread. Case 0 (refresh) replaces the list, case 1 (load more) appends to
	 * it. Both read the page carried in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<MyTeacher.TeacherBuy> page = (List<MyTeacher.TeacherBuy>) msg.obj;
			// msg.what carries the same value given to loadData.
			switch (msg.what) {
			case 0:
				list_teacher.onRefreshComplete();
				teachers.clear();
				teachers.addAll(page);
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				// After a refresh, jump back to the first row so the new page 1 is in view.
				list_teacher.setSelection(0);
				break;

			case 1:
				list_teacher.onLoadComplete();
				teachers.addAll(page);
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteacher);
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();
		mDialog = DialogFactory.lodingDialog(MyTeacherActivity.this, 0);
		initView();
	}

	private void initView() {
		imv_myteacher_nodata = (ImageView) findViewById(R.id.imv_myteacher_nodata);
		tv_myteacher = (TextView) findViewById(R.id.tv_myteacher);
		rbt_now = (RadioButton) findViewById(R.id.rbt_now);
		rbt_before = (RadioButton) findViewById(R.id.rbt_before);
		rbt_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
				// Switching tab changes type before reloading, so any pending successful reply for
				// the other tab fails the stale check in onSuccess and is ignored.
				type = 1;
				loadData(0);
			}
		});
		rbt_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
				type = 2;
				loadData(0);
			}
		});
		
		list_teacher =(AutoListView) findViewById(R.id.list_myteacher);
		
		// Offline at start, the network-error text and image replace the list and nothing is
		// requested.
		if(MyAPP.isConnected(MyTeacherActivity.this)){
			loadData(0);
		}else {
			mDialog.dismiss();
			tv_myteacher.setVisibility(View.VISIBLE);
			tv_myteacher.setText(R.string.net_exception_show);
			imv_myteacher_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
		}
		
		
		adapter = new HXMyTeacherAdapter(MyTeacherActivity.this);
		adapter.setData(teachers);
		list_teacher.setAdapter(adapter);
		list_teacher.setOnRefreshListener(this);
		list_teacher.setOnLoadListener(this);
		
		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and rows are offset by one, so tapping position 3 opens
				// teachers.get(2).
				if (position >=1) {
					int teacherID=0;
					MyTeacher.TeacherBuy teacher = teachers.get(position-1);
					teacherID = teacher.TeacherID ;
					Intent intent = new Intent(MyTeacherActivity.this, TeacherHomePageActivity.class);
					intent.putExtra(
							"teacherId",
							teacherID);
					startActivity(intent);
				}
			}
		});
	}
	
	public void onRefresh() {
		loadData(0);
	}
	
	public void onLoad() {
		loadData(1);
	}
	
	/**
	 * A refresh restarts at page 1, while load-more keeps index, which already points at the first
	 * unfetched page.
	 */
	private void loadData(int what) {
		if (what == 0)
			index = 1;
		requestData(what);
	}
	
	protected void requestData(final int what) {
		imv_myteacher_nodata.setVisibility(View.GONE);
		tv_myteacher.setVisibility(View.GONE);
		list_teacher.setVisibility(View.VISIBLE);
		try {
			
			// For example, type 2 and index 3 append 2, the user id, PageSize=10 and PageIndex=3
			// to Constant.GetTeacher.
			url = Constant.GetTeacher+type+"&userid="+userId+"&PageSize=10&PageIndex="+index;
			
			// Type and index are copied when the request is sent, so a success that arrives after
			// a tab switch or a newer page load no longer matches and returns early.
			final int requestType = type, requestIndex = index;
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (requestType != type || requestIndex != index) {
								return;
							}
							mDialog.dismiss();
							String json = responseInfo.result;
							result = JsonUtils.getList(json, MyTeacher.TeacherBuy.class);
							// An empty list on page 1 shows the empty view. On later pages it leaves
							// the shown list unchanged.
							if (result.isEmpty()) {
								if (what == 0) {
									list_teacher.onRefreshComplete();
								} else {
									list_teacher.onLoadComplete();
								}
								// index is still 1 only if no page has loaded yet, so the empty
								// view appears only when there is nothing at all to show.
								if(index == 1){
									tv_myteacher.setVisibility(View.VISIBLE);
									imv_myteacher_nodata.setVisibility(View.VISIBLE);
									list_teacher.setVisibility(View.GONE);
								}
							} else {
								// index moves on here, before the rows reach the handler, so the
								// next onLoad asks for the following page.
								index++;
								// The page is captured in a local, so a later reply that
								// overwrites result cannot change what this message carries.
								final List<MyTeacher.TeacherBuy> page = result;
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message msg = handler.obtainMessage();
										msg.what = what;
										try {
											// The message is posted after a 100 ms pause; if the
											// sleep is interrupted, no message is sent and the
											// list is not updated.
											Thread.sleep(100);
											msg.obj = page;
											
											handler.sendMessage(msg);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}

						public void onFailure(HttpException arg0, String arg1) {
							mDialog.dismiss();
							// 网络出错处理
							if (what == 0) {
								list_teacher.onRefreshComplete();
							} else {
								list_teacher.onLoadComplete();
							}
							// A failure on the first page shows the network error, while a failure
							// on a later page keeps the rows already shown.
							if (index == 1) {
								tv_myteacher.setVisibility(View.VISIBLE);
								tv_myteacher.setText(R.string.net_exception_show);
								imv_myteacher_nodata.setVisibility(View.VISIBLE);
								list_teacher.setVisibility(View.GONE);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Takes a View so it fits a click handler, and closes this screen.
	 */
	public void back(View v){
		this.finish();
	}
}
