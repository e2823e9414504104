/*
 * Lists the teachers of one category, chosen by the "edu" extra, and pages them from the server
 * into an AutoListView. onCreate reads the category and builds the views, then loadData requests
 * page 1. Pull-to-refresh calls loadData(0) and pull-up calls loadData(1). getData posts a request
 * with the current index, and hands a usable page through a short-lived thread to handler, which
 * replaces or extends teachers on the UI thread. index is shared state: a refresh resets it to 1,
 * and it advances after each page received.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.FindTeacherEdustudy;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.FindTeacherEdu;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class EduStudy extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private AutoListView list_teacher;
	/**
	 * result holds the page last parsed from the server. teachers is the list the adapter shows,
	 * and handler fills it from the page in msg.obj only on the UI thread.
	 */
	List<FindTeacherEdu.Teacher> result = new ArrayList<FindTeacherEdu.Teacher>();
	List<FindTeacherEdu.Teacher> teachers = new ArrayList<FindTeacherEdu.Teacher>();

	private FindTeacherEdustudy adapter;
	private TextView tv_nodatashow;
	private RelativeLayout edu_setting;
	private ImageView imv_nodata;
	private TextView tv_edu;
	private TextView tv_edu_choose;
	private BitmapUtils bitmapUtils;

	/**
	 * Next page number to request. loadData(0) resets it to 1, and getData increments it after
	 * each non-null page, so once the first page arrives a load-more asks for PageIndex=2.
	 */
	private int index = 1;
	/**
	 * Category code from the intent, defaulting to 1. The values 1, 2 and 3 each pick a title and
	 * header layout in initView, and the code is placed twice in the request URL.
	 */
	private int edu = 1;
	private String url;

	private LinearLayout hearderViewLayout;
	private HttpUtils mHttpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_study);

		Intent intent = getIntent();
		edu = intent.getIntExtra("edu", 1);
		mHttpUtils = new HttpUtils();
		initView();

	}

	private void initView() {
		tv_edu = (TextView) findViewById(R.id.tv_edu);
		edu_setting = (RelativeLayout) findViewById(R.id.edu_setting);
		// Only 1, 2 and 3 set a title and inflate a header.
		if (edu == 1) {
			tv_edu.setText("培学");
			// 设置显示二级页面中部的培学
			hearderViewLayout = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.activity_edu_study_header_peixue, null);
		} else if (edu == 2) {
			tv_edu.setText("培优");
			// 设置显示二级页面中部的培优
			hearderViewLayout = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.activity_edu_study_header, null);
		} else if (edu == 3) {
			tv_edu.setText("培特");
			// 设置显示二级页面中部的培特
			hearderViewLayout = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.activity_edu_study_header_peite, null);
		}

		tv_edu_choose = (TextView) findViewById(R.id.tv_edu_choose);
		tv_edu_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(EduStudy.this, SearchTeacherActivity.class);
				// Passes the title text as a String extra, such as 培优 for edu 2, under the same
				// key this activity reads as an int.
				intent.putExtra("edu", tv_edu.getText().toString());
				startActivity(intent);
			}
		});

		imv_nodata = (ImageView) findViewById(R.id.imv_home_nodata);
		tv_nodatashow = (TextView) findViewById(R.id.tv_nodata_show);
		list_teacher = (AutoListView) findViewById(R.id.list_edu_study);
		list_teacher.addHeaderView(hearderViewLayout);
		// The first page is requested only when connected; otherwise the no-data views show a
		// network message and the list is hidden.
		if (MyAPP.isConnected(this)) {
			loadData(0);
		} else {
			tv_nodatashow.setVisibility(View.VISIBLE);
			tv_nodatashow.setText("哎呦，请检查网络");
			imv_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
		}

		// The adapter is given the teachers list itself, which handler changes in place before
		// calling notifyDataSetChanged.
		adapter = new FindTeacherEdustudy(this, teachers);
		list_teacher.setAdapter(adapter);
		list_teacher.setOnRefreshListener(this);
		list_teacher.setOnLoadListener(this);

		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 前两项是列表头部，不对应老师
				if (position >= 2) {
					// Positions are offset by the two header rows, so position 2 maps to
					// teachers.get(0) and position 5 to teachers.get(3).
					FindTeacherEdu.Teacher teacherInfo = teachers.get(position - 2);
					int teacherId = teacherInfo.TeacherID;

					Intent intent = new Intent(EduStudy.this, TeacherHomePageActivity.class);
					intent.putExtra("teacherId", teacherId);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Created on the UI thread, so messages are handled there. what 0 replaces the list with
	 * the page in msg.obj and scrolls to the top; what 1 appends that page.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<FindTeacherEdu.Teacher> page = (List<FindTeacherEdu.Teacher>) msg.obj;
			// what carries the value passed to getData, so a refresh reply takes case 0 and a
			// load-more reply takes case 1.
			switch (msg.what) {
			case 0:// 刷新界面
				list_teacher.onRefreshComplete();
				teachers.clear();
				teachers.addAll(page);
				// Both cases pass only the size of the newly received page to setResultSize, not
				// the total number of teachers shown.
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				list_teacher.setSelection(0);
				break;
			case 1:// 加载更多数据
				list_teacher.onLoadComplete();
				teachers.addAll(page);
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A what of 0 restarts from page 1 before requesting; any other value requests the page that
	 * index already points at.
	 */
	private void loadData(final int what) {// 加载新数据
		if (what == 0) {
			index = 1;
		}
		getData(what);
	}

	@Override
	public void onRefresh() {
		// 下啦刷新
		loadData(0);
	}

	@Override
	public void onLoad() {// 上拉加载
		loadData(1);
	}

	public void getData(final int what) {
		// 加载新数据
		url = Constant.GetSpecialTeacher + edu + "&TeacherType=" + edu + "&PageIndex=" + index;
		System.out.println("培学搜索老师的完整url=" + url);
		try {
			HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
			mHttpUtils.send(method, url, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Action_entity action = JSON.parseObject(json, Action_entity.class);
					// Only a sign of true, in any letter case, counts as success. Any other sign
					// ends the refresh or load state and shows the error message.
					if (action.getSign().toLowerCase().equals("true")) {
						result = JsonUtils.getList(json, FindTeacherEdu.Teacher.class);
						System.out.println("请求成功onSuccess的result=" + (result == null ? 0 : result.size()));
						// response is null
						if (result == null) {
							finishLoading(what);
							// An index of 1 means no page has arrived since the last refresh. So
							// an empty first reply switches to the no-data views, while an empty
							// later page leaves the list as it is.
							if (index == 1) {
								tv_nodatashow.setVisibility(View.VISIBLE);
								imv_nodata.setVisibility(View.VISIBLE);
								list_teacher.setVisibility(View.GONE);
							}
						} else {
							// index advances here, before handler shows the page, so a load
							// started in the meantime already asks for the following page.
							index++;
							// Captured in a final local so the thread posts this reply's list even
							// if a later reply reassigns result.
							final List<FindTeacherEdu.Teacher> page = result;
							// Hands the page to handler in msg.obj after about 100 ms.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = handler.obtainMessage();
									msg.what = what;

									try {
										// If the sleep is interrupted, no message is sent and
										// handler never receives this page.
										Thread.sleep(100);
										msg.obj = page;
										handler.sendMessage(msg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}

					} else {
						finishLoading(what);
						tv_nodatashow.setVisibility(View.VISIBLE);
						imv_nodata.setVisibility(View.VISIBLE);
						tv_nodatashow.setText("哎呦，请求异常，学富君正在踢程序员PP");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					finishLoading(what);
					// As with an empty reply, only a failure before any page has arrived hides the
					// list.
					if (index == 1) {
						tv_nodatashow.setVisibility(View.VISIBLE);
						tv_nodatashow.setText("请求出错，请检查网络等");
						imv_nodata.setVisibility(View.VISIBLE);
						list_teacher.setVisibility(View.GONE);
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends whichever gesture started the request: what 0 ends a refresh, and any other value ends
	 * a load-more.
	 */
	private void finishLoading(int what) {
		if (what == 0) {
			list_teacher.onRefreshComplete();
		} else {
			list_teacher.onLoadComplete();
		}
	}

	public void back(View view) {
		finish();
	}
}
