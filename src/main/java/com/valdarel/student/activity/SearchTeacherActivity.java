/*
 * Searches for teachers by keyword, subject, teacher sex and region, and sort order, and pages the
 * server's results into an AutoListView. Three tab popups write the user's choices into fields
 * (CourseType, Sex, Region, OrderBy, TeacherType). getData joins those fields, the keyword, the
 * coordinates and the page index into a POST URL. loadData(0) restarts at page 1 and refreshes the
 * condition label, while loadData(1) asks for the next page. Each parsed page goes through a short
 * background thread to handler, which replaces or extends teachers, the list given to the adapter.
 * A location client keeps latitude and longitude current for later queries.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.ChildAdapter;
import com.valdarel.student.adapter.FindTeacherAdapter;
import com.valdarel.student.adapter.GroupAdapter;
import com.valdarel.student.adapter.PopAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.FindTeacher.Teacher;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.PopWindowUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the three filter tabs and the search button, and as the
 * refresh and load-more listener for list_teacher, which reach loadData(0) and loadData(1).
 */
public class SearchTeacherActivity extends BaseActivity implements
		OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private TextView search_text;
	private TextView tv_search_condition;
	private Button bt_search;
	private String courseString;

	private ImageButton teacher_search_backTop;
	private TextView tv_sort_conditin;
	private TextView tv_courseType;
	private TextView tv_sort;
	private EditText edt_search;
	private ImageView imv_near;
	private ImageView imv_time;
	private ImageView imv_sort;
	private AutoListView list_teacher;
	private LinearLayout linearLayout_home_tabtitle;
	private TextView tv_nodatashow;
	private ImageView imv_nodata;

	private double latitude;
	private double longitude;
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	protected HttpUtils mHttpUtils = new HttpUtils();

	private MyAPP myApp;
	private String url;
	private RelativeLayout lay_search;
	private RelativeLayout lay_courseType;
	private RelativeLayout lay_condition;
	private RelativeLayout lay_sort;
	private PopupWindow popupWindow;
	private RadioButton rbt_place_no;
	private RadioButton rbt_place_teacher;
	private RadioButton rbt_place_student;
	private RadioButton rbt_place_consult;
	private Dialog dialog;
	private WindowManager.LayoutParams lp;
	private String searchs;

	/**
	 * The school level last picked in the subject popup's left list. A click on a subject row
	 * builds CourseType from it, so it must be set before that click. It starts as the first
	 * group.
	 */
	private String edu = "小学"; // 在pop筛选之前想要的科目
	private String search_condition = ""; // 筛选条件
	private String search_condition_edu = ""; // 筛选条件
	private int OneYuanTest = -1; 
	private String CourseType = "";
	/**
	 * -1 means no teacher-type filter. initView sets it to 1, 2 or 3 from the "edu" intent extra,
	 * and no shown code changes it afterwards.
	 */
	private int TeacherType = -1;
	/**
	 * Label of the current sort option, passed to PopAdapter to mark it in the menu. The default
	 * matches OrderBy 3.
	 */
	private String choose = "人气排序"; 
	private String userId;
	public static int screen_width = 0;
	public static int screen_height = 0;
	/**
	 * Sort code sent to the server. popupWindow maps menu positions 0..4 to 1, 2, 4, 3, 5, so the
	 * default 3 is the fourth entry.
	 */
	private int OrderBy = 3;
	private FindTeacherAdapter adapter;
	/**
	 * result is overwritten by each successful response. teachers holds the rows on screen and is
	 * changed only inside handler.
	 */
	List<Teacher> result = new ArrayList<Teacher>();
	List<Teacher> teachers = new ArrayList<Teacher>();

	/**
	 * -1 means any sex. The woman radio sets 1 and the man radio sets 2. An empty Region means no
	 * region filter.
	 */
	private int Sex = -1;
	private String Region = "";

	private PopupWindow mPopupWindowFirst;
	private String[] area = { "不限", "福田区", "龙岗区", "宝安区", "盐田区", "罗湖区", "南山区",
			"龙华新区", "光明新区", "坪山新区", "大鹏新区" };
	View showPupWindow = null;
	/**
	 * Group i in GroupNameArray owns row i of childNameArray. In every row, entry 0 is an "all"
	 * item, which the subject click handler treats as the whole group.
	 */
	String GroupNameArray[] = { "小学", "初中", "高中" };
	String childNameArray[][] = {
			{ "全部小学", "语文", "数学", "英语", "奥数" },
			{ "全部初中", "语文", "数学", "英语", "奥数", "物理", "化学", "生物", "理综", "历史",
							"政治", "地理", "文综" },
			{ "全部高中", "语文", "数学", "英语", "奥数", "物理", "化学", "生物", "理综", "历史",
					"政治", "地理", "文综" }, };
	ListView groupListView = null;
	ListView childListView = null;
	LinearLayout lay_courseType_bg = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	PopupWindow mPopupWindow = null; // 显示的检索窗口初始化
	TranslateAnimation animation;
	/**
	 * Page number for the next request, starting at 1. It is reset to 1 by loadData(0), onClick
	 * and search, and advanced only after a successful non-empty page.
	 */
	private int index = 1;

	/**
	 * Runs on the main thread. msg.what 0 replaces the rows (refresh) and 1 appends them (load
	 * more). The same value is passed through getData from loadData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This is the page list captured in getData's success path, not the field of the same
			// name.
			List<Teacher> result = (List<Teacher>) msg.obj;
			System.out.println("显示页面handleMessage--result.size=" + result.size());
			switch (msg.what) {
			case 0: // 刷新
				list_teacher.onRefreshComplete();
				// teachers is cleared and refilled in place rather than reassigned, because it is
				// the list object given to FindTeacherAdapter when that was built.
				teachers.clear();
				teachers.addAll(result);
				System.out.println("handleMessage--AutoListView.REFRESH---resultsize=" + result.size());
				// Passes the size of the page just received to the list, for example 10 for a full
				// page or 3 for a short last one.
				list_teacher.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				// A refresh scrolls back to the top. A load-more keeps the current scroll
				// position.
				list_teacher.setSelection(0);
				break;
			case 1: // 加载更多
				list_teacher.onLoadComplete();
				teachers.addAll(result);
				System.out.println("handleMessage--AutoListView.LOAD-resultsize=" + result.size());
				list_teacher.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handlerCourse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				childAdapter.setChildData(childNameArray[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_teacher);
		
		myApp = (MyAPP) getApplication();
		// Starts from the coordinates the application already holds, so the first query has a
		// position before MyLocationListener reports a fix.
		latitude = myApp.getLantitude();
		longitude = myApp.getLongitude();
		System.out.println("初始化定位中的经纬度： " + longitude + "---" + latitude);
		userId = myApp.getUserId_2();
		// A missing user id is sent as "-1" in the query.
		if (TextUtils.isEmpty(userId)) {
			userId = "-1";
		}
		// The optional keyword pre-fills the field. The first query reads its text from
		// edt_search, so it already uses this keyword.
		String keyword = getIntent().getStringExtra("keyword");

		edt_search = (EditText) findViewById(R.id.edt_search);
		if (!TextUtils.isEmpty(keyword)) {
			edt_search.setText(keyword);
		}
		// 开启定位
		initMyLocation();
		initView();
	}

	private void initView() {
		lay_search = (RelativeLayout) findViewById(R.id.lay_search);
		search_text = (TextView) findViewById(R.id.search_text);
		tv_search_condition = (TextView) findViewById(R.id.tv_search_condition);
		
		// Maps the "edu" extra to a teacher type and its label. For example, "培优" gives
		// TeacherType 2. Any other value, or none, leaves TeacherType at -1 and
		// search_condition_edu empty.
		String text = getIntent().getStringExtra("edu");
		search_text.setText(text);
		if(!TextUtils.isEmpty(text)){
			if(text.equals("培学")){
				TeacherType = 1;
				search_condition_edu = "培学";
			} else if (text.equals("培优")) {
				search_condition_edu = "培优";
				TeacherType = 2;
			} else if (text.equals("培特")){
				search_condition_edu = "培特";
				TeacherType = 3;
			}
		}
		
		teacher_search_backTop = (ImageButton) findViewById(R.id.teacher_search_backTop);

		// 绑定点击事件
		bt_search = (Button) findViewById(R.id.bt_search_condition);
		bt_search.setOnClickListener(this);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_courseType = (TextView) findViewById(R.id.tv_coursetype);
		tv_sort_conditin = (TextView) findViewById(R.id.tv_sort_conditin);


		imv_near = (ImageView) findViewById(R.id.imv_near);
		imv_time = (ImageView) findViewById(R.id.imv_time);
		imv_sort = (ImageView) findViewById(R.id.imv_sort);

		lay_courseType = (RelativeLayout) findViewById(R.id.lay_courseType);
		lay_condition = (RelativeLayout) findViewById(R.id.lay_condition);
		lay_sort = (RelativeLayout) findViewById(R.id.lay_sort);

		lay_courseType.setOnClickListener(this);
		lay_condition.setOnClickListener(this);
		lay_sort.setOnClickListener(this);
		linearLayout_home_tabtitle = (LinearLayout) findViewById(R.id.linearLayout_home_tabtitle);
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The search button is enabled only while the field holds at least one character.
				if (s.toString().length() >= 1) {
					bt_search.setEnabled(true);
				} else {
					bt_search.setEnabled(false);
				}
			}
		});
		
		tv_nodatashow = (TextView) findViewById(R.id.tv_searchshow);
		imv_nodata = (ImageView) findViewById(R.id.imv_search_nodata);
		
		list_teacher = (AutoListView) findViewById(R.id.list_teacher);
		// 搜索结果的加载
		searchSelected(3);
		// The first query is sent before the adapter is attached. The response is handled later
		// through handler, and by then the adapter exists.
		loadData(0);
		adapter = new FindTeacherAdapter(SearchTeacherActivity.this,teachers);
		list_teacher.setAdapter(adapter);
		list_teacher.setOnRefreshListener(SearchTeacherActivity.this);
		list_teacher.setOnLoadListener(SearchTeacherActivity.this);
		list_teacher.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are one ahead of teachers: position 1 maps to teachers.get(0).
				Teacher teacher = teachers.get(position-1);
				int teacherId = teacher.TeacherID;
				
				Intent intent = new Intent(SearchTeacherActivity.this,
						TeacherHomePageActivity.class);
				intent.putExtra("teacherId", teacherId);
				startActivity(intent);
			}
		});
		
		// The keyboard's search action hides the soft keyboard and runs search(). Returning true
		// marks the action as consumed. Other actions return false and get default handling.
		edt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override  
		   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				boolean flag = false;  
				System.out.println("actionId = onEditorAction");
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					System.out.println("actionId = EditorInfo.IME_ACTION_GO");
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						System.out.println("imm.isActive()");
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					search();
					flag = true;
				}
				return flag;  
		    }  
		 });
	}

	/**
	 * Colours one of the three tabs red and the others gray: 1 is subject, 2 is condition, 3 is
	 * sort. Any other value leaves the colours unchanged.
	 */
	public void searchSelected(int position) {
		if (position == 1) { // 科目筛选
			tv_sort.setTextColor(Color.GRAY);
			tv_courseType.setTextColor(Color.RED);
			tv_sort_conditin.setTextColor(Color.GRAY);
			imv_near.setImageResource(R.drawable.imv_search_choose_red);
			imv_time.setImageResource(R.drawable.imv_search_choose_gray);
			imv_sort.setImageResource(R.drawable.imv_search_choose_gray);
		} else if (position == 2) { // 条件筛选
			tv_sort.setTextColor(Color.GRAY);
			tv_courseType.setTextColor(Color.GRAY);
			tv_sort_conditin.setTextColor(Color.RED);
			imv_near.setImageResource(R.drawable.imv_search_choose_gray);
			imv_time.setImageResource(R.drawable.imv_search_choose_red);
			imv_sort.setImageResource(R.drawable.imv_search_choose_gray);
		} else if (position == 3) { // 综合排序
			tv_courseType.setTextColor(Color.GRAY);
			tv_sort_conditin.setTextColor(Color.GRAY);
			tv_sort.setTextColor(Color.RED);
			imv_near.setImageResource(R.drawable.imv_search_choose_gray);
			imv_time.setImageResource(R.drawable.imv_search_choose_gray);
			imv_sort.setImageResource(R.drawable.imv_search_choose_red);
		}
	}

	/**
	 * Requests fixes every 1000 ms in bd09ll coordinates, with address data. Each fix reaches
	 * MyLocationListener, and onPause stops the client.
	 */
	private void initMyLocation() {
		System.out.println("kai起定位initMyLocation---");
		mLocationClient = new LocationClient(this);
		// 声明监听
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		
		// 设置locationClientOption
		mLocationClient.setLocOption(option);
		// 开启定位
		mLocationClient.start();
	}

	@Override
	public void onClick(View v) {
		// Any tab or button click resets paging, so the next query starts again at page 1.
		index =1;
		switch (v.getId()) {
		case R.id.lay_courseType:
			searchSelected(1);
			showPupupWindow();
			break;
		case R.id.lay_condition:
			searchSelected(2);
			showPopupWindows(lay_condition);
			break;
		case R.id.lay_sort:
			searchSelected(3);
			popupWindow(linearLayout_home_tabtitle);
			break;
		case R.id.bt_search_condition:
			search();
			break;
		default:
			searchSelected(1);
			popupWindow.showAtLocation(v, Gravity.TOP, 0, 250);
			break;
		}
	}

	// 地图找老师
	public void map(View view) {
		startActivity(new Intent(this, NearbyTeacherByDitu.class));
	}

	public void backtoTop(View view) {
		adapter.notifyDataSetChanged();
		list_teacher.setSelection(0);
	}

	/**
	 * Builds the sort menu each time it opens. For example, picking "离我最近" (position 4) sets
	 * OrderBy 5, updates the tab text and the marked label, reloads from page 1 and closes the
	 * menu.
	 */
	public void popupWindow(View v) {

		final List<String> localList = new ArrayList<String>();
		localList.add("价格由高到低");
		localList.add("价格由低到高");
		localList.add("好评数排序");
		localList.add("人气排序");
		localList.add("离我最近");

		PopAdapter localAdapter = new PopAdapter(this, localList, choose);
		OnItemClickListener localOnItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				searchSelected(3);
				tv_sort.setText(localList.get(position));
				if (position == 0) {
					OrderBy = 1;
					choose = "价格由高到低";

				} else if (position == 1) {
					OrderBy = 2;
					choose = "价格由低到高";

				} else if (position == 2) {
					OrderBy = 4;
					choose = "好评数排序";

				} else if (position == 3) {
					OrderBy = 3;
					choose = "人气排序";

				} else if (position == 4) {
					OrderBy = 5;
					choose = "离我最近";

				}
				// Reloads page 1 with the new order before the menu is dismissed. The request is
				// asynchronous, so the order of these two steps does not affect the result.
				loadData(0);

				if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
					mPopupWindowFirst.dismiss();
				}
			}

		};

		OnClickListener layonclClickListener = new OnClickListener() {

			@Override
			public void onClick(View localView) {

				if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
					mPopupWindowFirst.dismiss();
				}
			}
		};

		// The returned window is kept so that the item handler and the background click handler
		// can dismiss it.
		mPopupWindowFirst = PopWindowUtils.showListPopWindow(this,
				R.layout.pop_list_layout, v, localOnItemClickListener,
				layonclClickListener, localAdapter, localList.size(), 0);

	}

	/**
	 * Builds the two-list subject popup only on first use and reuses mPopupWindow after that. The
	 * item listeners are set again on every opening. The animation slides the content from -700 px
	 * to the tab's screen y over 500 ms.
	 */
	private void showPupupWindow() {
		int location[] = new int[2];
		lay_courseType.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(SearchTeacherActivity.this).inflate(
					R.layout.bottom_layout, null);
			initPopuWindow(showPupWindow);
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(this, GroupNameArray);
			groupListView.setAdapter(groupAdapter);

			if (childAdapter == null) {
				childAdapter = new ChildAdapter(this);
				childListView.setAdapter(childAdapter);
			}
			// Selects group 0 at first build, so the right list shows the first group's subjects
			// before any group is clicked.
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = 0;
			handlerCourse.sendMessage(msg);
		}

		groupListView.setOnItemClickListener(new MyItemClick());
		childListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						TextView chooseTextView = (TextView) view
								.findViewById(R.id.child_textView);

						// Position 0 is the group's "all" entry. For example, with edu "初中", row 0
						// sets CourseType to "初中". Row 2 ("数学") sets CourseType to "初中、数学" and the
						// tab text to "初中数学". Only CourseType goes into the query.
						if (position == 0) {
							CourseType = edu;
							tv_courseType.setText(CourseType);
							courseString = edu;
						} else {
							System.out.println("----CourseType---"
									+ CourseType + "---chooseTextView---"
									+ chooseTextView.getText().toString());
							tv_courseType.setText(edu
									+ chooseTextView.getText().toString());
							CourseType = edu + "、"
									+ chooseTextView.getText().toString();
							courseString = edu
									+ chooseTextView.getText().toString();
						}
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
						loadData(0);
					}
				});
		lay_courseType_bg = (LinearLayout) showPupWindow
				.findViewById(R.id.lay_courseType_bg);
		lay_courseType_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});

		showPupWindow.setAnimation(animation);
		showPupWindow.startAnimation(animation);
		// Drops the full-screen popup below the tab bar, offset 5 px left and 10 px down.
		mPopupWindow.showAsDropDown(linearLayout_home_tabtitle, -5, 10);

	}

	// 初始化popuWindow
	public void initPopuWindow(View v) {

		mPopupWindow = new PopupWindow(v, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		v.setFocusableInTouchMode(true);
	}

	@SuppressWarnings("deprecation")
	private void showPopupWindows(View view) {
		int location[] = new int[2];
		lay_condition.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			lay_search.setVisibility(View.VISIBLE);
		} else {
			View popupWindow_view = getLayoutInflater().inflate(
					R.layout.pop_search_condition, null, false);

			popupWindow = new PopupWindow(popupWindow_view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.showAsDropDown(view);
			lay_search.setVisibility(View.GONE);
			// A touch that reaches the popup's root view closes it and restores the search bar.
			// Returning false does not consume the event.
			popupWindow_view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						lay_search.setVisibility(View.VISIBLE);
						popupWindow = null;
					}
					return false;
				}
			});
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			// Binds the radio buttons of the newly inflated view, since each opening creates new
			// controls.
			initPopArea(popupWindow_view);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			lay_search.setVisibility(View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * An empty keyword shows an error on the field and sends no request. Otherwise it highlights
	 * the subject tab and reloads from page 1.
	 */
	public void search() {
		searchs = edt_search.getText().toString();
		if (TextUtils.isEmpty(searchs)) {
			edt_search.setError("请输入老师或课程！");
			edt_search.requestFocus();
		} else {
			searchSelected(1);
			index = 1;
			loadData(0);
		}
	}

	// what: 0 刷新, 1 加载更多
	private void loadData(int what) {

		if (what == 0) {
			index = 1;
			showSearchCondition();
		}
		getData(what);
	}

	/**
	 * Joins the teacher-type label, the sex and the region with "、". For example, TeacherType 2,
	 * Sex 1 and region R give "培优、女、R". With nothing set the result is empty, and the label shows
	 * "暂无".
	 */
	private void showSearchCondition() {
		if (TeacherType != -1) {
			if (Sex == 1) {
				search_condition = search_condition_edu+"、女";
				if (!Region.isEmpty()) {
					search_condition = search_condition_edu+"、"+"女"+"、"+Region;
				}
			} else if (Sex == 2) {
				search_condition = search_condition_edu+"、男";
				if (!Region.isEmpty()) {
					search_condition = search_condition_edu+"、男"+"、"+Region;
				}
			} else if (Sex == -1) {
				 search_condition = search_condition_edu;
				 if (!Region.isEmpty()) {
				 search_condition = search_condition_edu+"、"+Region;
				 }
			}
		} else {
			if (Sex == 1) {
				search_condition = "女";
				if (!Region.isEmpty()) {
					search_condition = "女、" + Region;
				}
			} else if (Sex == 2) {
				search_condition = "男";
				if (!Region.isEmpty()) {
					search_condition = "男、" + Region;
				}
			} else if (Sex == -1) {
				if (!Region.isEmpty()) {
					search_condition = "" + Region;
				}else {
					search_condition = "";
				}
			}
		}
		
		if (!search_condition.isEmpty()) {
			tv_search_condition.setText(search_condition);
		}else {
			tv_search_condition.setText("暂无");
		}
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
	 * Reads the filter fields at call time, so every filter change must be written before loadData
	 * runs. what decides which list-completion call and which handler branch apply.
	 */
	public void getData(final int what) {

		searchs = edt_search.getText().toString();
		// The search text is URL-encoded; other query values are joined in as plain text. -1
		// stands for "no filter" for Sex and TeacherType. TeachType and distance are always -1,
		// and each page holds 10 rows.
		url = Constant.GetTeacherSearchs + userId + "&Text=" + Uri.encode(searchs)
				+ "&CourseType=" + CourseType + "&Region=" + Region + "&Sex="
				+ Sex + "&TeachType=" + -1 + "&TeacherType=" + TeacherType
				+ "&OneYuanTest=" + OneYuanTest + "&OrderBy=" + OrderBy
				+ "&longitude=" + longitude + "&latitude=" + latitude
				+ "&distance=-1&PageSize=10&PageIndex=" + index;
		System.out.println("实际搜索老师的完整url=" + url);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
				
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							String json = responseInfo.result;
							// Parses the response body into the page of teachers for this request.
							result = JsonUtils.getList(json, Teacher.class);

							// An empty first page swaps the list for the no-data view. An empty
							// later page takes the else branch: for example, at index 3 the index
							// becomes 4 and handler appends nothing with a result size of 0.
							if (result.size() == 0 && index == 1) {
								tv_nodatashow.setVisibility(View.VISIBLE);
								imv_nodata.setVisibility(View.VISIBLE);
								list_teacher.setVisibility(View.GONE);
							}else {
								tv_nodatashow.setVisibility(View.GONE);
								imv_nodata.setVisibility(View.GONE);
								list_teacher.setVisibility(View.VISIBLE);
								// Advancing the index only after a page has arrived makes the next
								// onLoad ask for the following page.
								index++;
								// Captures this response's list, because the field result may be
								// overwritten by a later response before the thread runs.
								final List<Teacher> page = result;
								// A worker thread waits 100 ms and then posts to handler, so the
								// list updates run on the main thread.
								new Thread(new Runnable() {

									@Override
									public void run() {
										Message msg = handler.obtainMessage();
										msg.what = what;
										msg.obj = page;
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										handler.sendMessage(msg);
									}
								}).start();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Ends the spinner that matches the request type, so the list does not
							// stay in the refreshing or loading state.
							if (what == 0) {
								list_teacher.onRefreshComplete();
							} else {
								list_teacher.onLoadComplete();
							}
							// Network failure only shows the error on the first page. A failed
							// load-more leaves the rows already shown untouched.
							if (index == 1) {
									tv_nodatashow.setVisibility(View.VISIBLE);
									tv_nodatashow.setText("抱歉，请检查网络");
									imv_nodata.setVisibility(View.VISIBLE);
									list_teacher.setVisibility(View.GONE);
							}						
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void back(View v) {
		finish();
	}

	
	/**
	 * These controls belong to the latest condition popup view and are rebound by initPopArea on
	 * each opening.
	 */
	private RadioButton bt_sex_no;
	private RadioButton bt_sex_man;
	private RadioButton bt_sex_woman;
	private RadioButton rbt_area1;
	private RadioButton rbt_area2;
	private RadioButton rbt_area3;
	private RadioButton rbt_area4;
	private RadioButton rbt_area5;
	private RadioButton rbt_area6;
	private RadioButton rbt_area7;
	private RadioButton rbt_area8;
	private RadioButton rbt_area9;
	private RadioButton rbt_area10;
	private RadioButton rbt_area11;
	private RadioButton rbt_area12;
	/**
	 * Checks the sex radio that matches Sex and then attaches the listeners. Sex changes only when
	 * a button becomes checked. Area buttons set Region from their own text, and the confirm
	 * button closes the popup and reloads page 1.
	 */
	private void initPopArea(View view) {
		bt_sex_no = (RadioButton) view.findViewById(R.id.bt_sex_no);
		bt_sex_man = (RadioButton) view.findViewById(R.id.bt_sex_man);
		bt_sex_woman = (RadioButton) view.findViewById(R.id.bt_sex_woman);
		// 区域选择
		rbt_area1 = (RadioButton) view.findViewById(R.id.rbt_area1);
		rbt_area2 = (RadioButton) view.findViewById(R.id.rbt_area2);
		rbt_area3 = (RadioButton) view.findViewById(R.id.rbt_area3);
		rbt_area4 = (RadioButton) view.findViewById(R.id.rbt_area4);
		rbt_area5 = (RadioButton) view.findViewById(R.id.rbt_area5);
		rbt_area6 = (RadioButton) view.findViewById(R.id.rbt_area6);
		rbt_area7 = (RadioButton) view.findViewById(R.id.rbt_area7);
		rbt_area8 = (RadioButton) view.findViewById(R.id.rbt_area8);
		rbt_area9 = (RadioButton) view.findViewById(R.id.rbt_area9);
		rbt_area10 = (RadioButton) view.findViewById(R.id.rbt_area10);
		rbt_area11 = (RadioButton) view.findViewById(R.id.rbt_area11);
		
		LinearLayout lay_condition_sure = (LinearLayout) view.findViewById(R.id.lay_condition_sure);
		
		
		if (Sex == -1) {
			bt_sex_no.setChecked(true);
		} else if (Sex == 1) {
			bt_sex_woman.setChecked(true);
		} else if (Sex == 2) {
			bt_sex_man.setChecked(true);
		}
		// Region is cleared on every opening. Confirming after changing only the sex therefore
		// drops any earlier region filter.
		Region = "";
		
		// 性别选择
		bt_sex_no.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Sex = -1;
				}
			}
		});
		bt_sex_man.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Sex = 2;
				}
			}
		});
		bt_sex_woman.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Sex = 1;
				}
			}
		});

		// 区域选择
		rbt_area1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaCheck();
				rbt_area1.setChecked(true);
				Region = "";
			}
		});
		rbt_area2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaCheck();
				rbt_area2.setChecked(true);
				Region = rbt_area2.getText().toString();
			}
		});
		rbt_area3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaCheck();
				rbt_area3.setChecked(true);
				Region = rbt_area3.getText().toString();
			}
		});
		rbt_area4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaCheck();
				rbt_area4.setChecked(true);
				Region = rbt_area4.getText().toString();
			}
		});
		rbt_area5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaCheck();
				rbt_area5.setChecked(true);
				Region = rbt_area5.getText().toString();
			}
		});
		rbt_area6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here Region is read before the buttons are cleared. The button text does not
				// change, so the result matches the earlier handlers.
				Region = rbt_area6.getText().toString();
				areaCheck();
				rbt_area6.setChecked(true);
			}
		});
		rbt_area7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Region = rbt_area7.getText().toString();
				areaCheck();
				rbt_area7.setChecked(true);
			}
		});
		rbt_area8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Region = rbt_area8.getText().toString();
				areaCheck();
				rbt_area8.setChecked(true);
			}
		});
		rbt_area9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Region = rbt_area9.getText().toString();
				areaCheck();
				rbt_area9.setChecked(true);
			}
		});
		rbt_area10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Region = rbt_area10.getText().toString();
				areaCheck();
				rbt_area10.setChecked(true);
			}
		});
		rbt_area11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Region = rbt_area11.getText().toString();
				areaCheck();
				rbt_area11.setChecked(true);
			}
		});
		// Confirm applies the current Sex and Region. It closes the popup, shows the search bar
		// and queries from page 1.
		lay_condition_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null ) {
					popupWindow.dismiss();
					popupWindow = null;
					lay_search.setVisibility(View.VISIBLE);
				}
				loadData(0);
			}
		});
	}
	
	/**
	 * Unchecks every bound area button. Callers then check the one that was clicked.
	 */
	private void areaCheck ( ) {
		rbt_area1.setChecked(false);
		rbt_area2.setChecked(false);
		rbt_area3.setChecked(false);
		rbt_area4.setChecked(false);
		rbt_area5.setChecked(false);
		rbt_area6.setChecked(false);
		rbt_area7.setChecked(false);
		rbt_area8.setChecked(false);
		rbt_area9.setChecked(false);
		rbt_area10.setChecked(false);
		rbt_area11.setChecked(false);
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocationClient.stop();
	}

	/**
	 * Marks the clicked group, stores it as edu and asks handlerCourse to show that group's
	 * subjects. For example, position 1 sets edu to "初中" and loads childNameArray[1].
	 */
	class MyItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			groupAdapter.setSelectedPosition(position);

			if (childAdapter == null) {
				childAdapter = new ChildAdapter(SearchTeacherActivity.this);
				childListView.setAdapter(childAdapter);
				
			}
			edu = GroupNameArray[position];
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handlerCourse.sendMessage(msg);
			
		}

	}
	/**
	 * Copies each new fix into the activity fields and the application object, changing only
	 * values that differ. Later queries use these coordinates, and the shown list is not reloaded.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			MyLocationData locData = (new MyLocationData.Builder())
					.accuracy(location.getRadius()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			if (location.getLatitude() != latitude) {
				latitude = location.getLatitude();
				MyAPP.getApplication().setLantitude(latitude);
			}
			if (location.getLongitude() != longitude) {
				longitude = location.getLongitude();
				MyAPP.getApplication().setLongitude(longitude);
			}
		}
	}
}
