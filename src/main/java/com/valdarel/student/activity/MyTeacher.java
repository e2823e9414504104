/*
 * Shows the student's teachers in a paged, pull-to-refresh list, with two radio buttons switching
 * between current (type 1) and previous (type 2) teachers. Every load goes through loadData, which
 * resets the page counter on a refresh and then calls requestData to POST a URL built from type,
 * userId and index. A successful response is checked against the type and index it was sent with,
 * then handed to a background thread that posts it to the main-thread handler. The handler either
 * replaces or extends the teachers list, which the adapter also holds, so the list is only changed
 * on the UI thread.
 */
package com.valdarel.student.activity;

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
import com.valdarel.student.entity.MyTeacher.TeacherBuy;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.AutoListView;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyTeacher extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	protected HttpUtils mHttpUtils = new HttpUtils();
	private AutoListView list_teacher;
	/**
	 * index is the 1-based page number of the next request, and type selects current (1) or
	 * previous (2) teachers; both are read when the URL is built and again when a response
	 * arrives.
	 */
	private int index = 1, type=1;
	private String url, userId;
	private MyAPP myAPP;
	private RadioButton rbt_before, rbt_now;
	List<TeacherBuy> result = new ArrayList<TeacherBuy>();
	/**
	 * The same list instance is given to the adapter, so it must be changed in place
	 * (clear/addAll) and never reassigned.
	 */
	List<TeacherBuy> teachers = new ArrayList<TeacherBuy>();
	private HXMyTeacherAdapter adapter;
	private boolean progressShow;
	private LoadingDialog pd;
	private TextView tv_myteacher;
	private ImageView imv_myteacher_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myteacher);

		this.progressShow = true;
		myAPP = (MyAPP) getApplication();
		userId = myAPP.getUserId_2();
		initView(); 
	}

	/**
	 * 获得UI控件
	 */
	private void initView() {
		imv_myteacher_nodata = (ImageView) findViewById(R.id.imv_myteacher_nodata);
		tv_myteacher = (TextView) findViewById(R.id.tv_myteacher);
		
		rbt_now = (RadioButton) findViewById(R.id.rbt_now);
		rbt_before = (RadioButton) findViewById(R.id.rbt_before);
		// Switching tabs changes type and reloads from page 1; any response still in flight for
		// the old type is then dropped in onSuccess.
		rbt_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTeacher.this.progressShow = true;
				type = 1;
				loadData(0);
			}
		});
		rbt_before.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyTeacher.this.progressShow = true;
				type = 2;
				loadData(0);
			}
		});
		
		list_teacher = (AutoListView) findViewById(R.id.list_myteacher);
		// When offline, no request is made and the empty-state image and message replace the list,
		// but the adapter and listeners are still attached below so a later refresh works.
		if (MyAPP.isConnected(this)) {
			loadData(0);
		} else {
			// 连接网络，刷新，否则无法加载数据
			tv_myteacher.setVisibility(View.VISIBLE);
			tv_myteacher.setText("哎呦，请检查网络");
			imv_myteacher_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
		}
		adapter = new HXMyTeacherAdapter(this);
		adapter.setData(teachers);
		list_teacher.setAdapter(adapter);

		list_teacher.setOnRefreshListener(this);
		list_teacher.setOnLoadListener(this);
		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one against teachers, so tapping position 3 opens
				// teachers.get(2); position 0 is ignored.
				if (position >= 1) {
					TeacherBuy teacherBuy = teachers.get(position - 1);
					int teacherId = teacherBuy.TeacherID;
					System.out.println("teacherId---list_teacher---" + teacherId);
					Intent intent = new Intent(MyTeacher.this,TeacherHomePageActivity.class);
					intent.putExtra("teacherId", teacherId);
					startActivity(intent);

				}
			}
		});
	}

	
	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	/**
	 *         加载老师列表，0为刷新，1为加载更多
	 * @param what
	 */
	private void loadData(int what) {
		// A refresh (0) restarts at page 1, while load more (1) keeps index, which the last
		// successful response already moved to the next page.
		if (what == 0) {
			index = 1;
		}
		requestData(what);
	}

	/**
	 * 请求老师列表数据
	 * @param what
	 */
	protected void requestData(final int what) {
		imv_myteacher_nodata.setVisibility(View.GONE);
		tv_myteacher.setVisibility(View.GONE);
		list_teacher.setVisibility(View.VISIBLE);
		try {
			// With type 1 and index 2 the URL is Constant.GetTeacher +
			// "1&userid=<id>&PageSize=10&PageIndex=2", so pages hold up to 10 teachers.
			url = Constant.GetTeacher + type
					+ "&userid=" + userId + "&PageSize=10" ;

			url += "&PageIndex=" + index;
			System.out.println("MyTeacher--url----" + url);
			// The type and page in effect at send time are captured so a late response can be
			// recognised after a tab switch or refresh has changed them.
			final int requestType = type, requestIndex = index;
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				// 上传的时候调用这个方法
						public void onLoading(long total, long current, boolean isUploading) {

						}
				// 请求成功
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A stale response is discarded without touching the list or the
							// refresh/load indicators.
							if (requestType != type || requestIndex != index) {
								return;
							}
							String json = responseInfo.result;
							result = JsonUtils.getList(json, TeacherBuy.class);
							// A null parse result counts as no data: the indicator is stopped and,
							// only when this was page 1, the empty view is shown; later pages keep
							// what is already listed.
							if (result == null) {
								if (what == 0) {
									list_teacher.onRefreshComplete();
								} else {
									list_teacher.onLoadComplete();
								}
								if(index == 1){
									tv_myteacher.setVisibility(View.VISIBLE);
									imv_myteacher_nodata.setVisibility(View.VISIBLE);
									list_teacher.setVisibility(View.GONE);
								}
							} else {
								// index advances only on a non-null page, so after page 1 succeeds
								// the next load-more asks for page 2; a failed or empty page is
								// retried with the same index.
								index++;
								// page is captured as a local so the delayed message carries this
								// response's list even if result is reassigned by a later one.
								final List<TeacherBuy> page = result;
								new Thread(new Runnable() {
									public void run() {
										// The handler was created with the activity on the main
										// thread, so handleMessage runs there and may touch the
										// views and the adapter's list; msg.what carries refresh
										// (0) or load more (1).
										Message msg = handler.obtainMessage();
										msg.what = what;
										try {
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
				// 失败的时候，显示出错提示
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A network failure stops whichever indicator matches the request, and only on
					// page 1 replaces the list with the error message.
					if (what == 0) {
						list_teacher.onRefreshComplete();
					} else {
						list_teacher.onLoadComplete();
					}
					if(index == 1){
						tv_myteacher.setVisibility(View.VISIBLE);
						tv_myteacher.setText("请求出错，请检查网络");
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
	 * 设置handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This reads the page carried in msg.obj. Case 0 replaces teachers and case 1
			// appends to it, and both notify the adapter that shares this list.
			@SuppressWarnings("unchecked")
			List<TeacherBuy> page = (List<TeacherBuy>) msg.obj;
			switch (msg.what) {
			case 0:
				list_teacher.onRefreshComplete();
				teachers.clear();
				teachers.addAll(page);
				// Each page's size is passed to the list after both a refresh and a load more.
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				// After a refresh the list scrolls back to its first row.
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
	/**
	 * 返回键
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Returns to MainActivity with fragmentId 4 and finishes this screen.
		Intent intent = new Intent(MyTeacher.this,
				MainActivity.class);
		intent.putExtra("fragmentId", 4);
		startActivity(intent);
		finish();
	}
}
