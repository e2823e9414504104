/*
 * Lists teachers within a chosen radius of the device's position, fetched ten at a time by GET.
 * Tapping a row opens that teacher's home page, and a button opens a map screen. The position
 * starts from coordinates saved on the application object and is then updated by a location
 * client. Its listener stores each new fix and reloads the first page when both coordinates have
 * changed. Plus and minus buttons step mapindex through the scale tables and reload, and getData
 * turns the chosen scale into a whole-kilometre distance. index counts pages; the callback
 * advances it, and a helper thread hands each page to handler, which replaces or appends the rows
 * in teachers.
 */
package com.valdarel.student.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.valdarel.student.activity.NearbyTeacherByDitu;
import com.valdarel.student.activity.TeacherHomePageActivity;
import com.valdarel.student.adapter.TeacherListAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.TeacherList;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class NearTeacherFragment extends Fragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	private AutoListView list_teacher;
	private Dialog mDialog;
	private TextView tv_nodatashow;
	private ImageView imv_nodata;
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private TeacherListAdapter adapter;
	private HttpUtils mHttpUtils;
	private String url;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private String mCurrentAddr;
	private RelativeLayout locate_layout;
	private TextView tv_locate;
	/**
	 * Stays true until the first fix arrives. The listener lets the client keep running after that
	 * first fix and stops it on the second.
	 */
	private boolean map_first=true;
	private ImageButton imv_map;
	private TextView distance;
	private TextView distance_reduce;
	private TextView distance_add;
	/**
	 * Index into SCALES and SCALE_DESCS, kept between 5 and 14 by the two buttons. The starting
	 * value 9 means 10000 m, labelled 10公里.
	 */
	private int mapindex=9;
	/**
	 * Radius steps in metres, matched by position with the labels in SCALE_DESCS, so both arrays
	 * must keep the same length and order.
	 */
	private static final int[] SCALES = { 10, 20, 50, 100, 200, 500, 1000, 2000,
			5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
			2000000 };
	private static final String[] SCALE_DESCS = { "10米", "20米", "50米", "100米", "200米",
			"500米", "1公里", "2公里", "5公里", "10公里", "20公里", "25公里", "50公里", "100公里",
			"200公里", "500公里", "1000公里", "2000公里" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_near_teacher, container,false);
		mHttpUtils=new HttpUtils();
		tv_locate=(TextView)view.findViewById(R.id.tv_locate);
		// Starts from the last coordinates saved on the application object, so the first request
		// can go out before any fix arrives.
		mCurrentLantitude=MyAPP.getApplication().getLantitude();
		mCurrentLongitude=MyAPP.getApplication().getLongitude();
		// The dialog is built before initView, because initView may already start a request whose
		// callbacks dismiss it.
		mDialog=DialogFactory.lodingDialog(getActivity(), 0);
		
		initView(view);
		//获取我的位置
		initMyLocation();
		return view;
	}
	private void initView(View view) {
		imv_nodata=(ImageView)view.findViewById(R.id.imv_home_nodata);
		tv_nodatashow=(TextView)view.findViewById(R.id.tv_nodata_show);
		list_teacher=(AutoListView)view.findViewById(R.id.list_near_teacher);
		locate_layout=(RelativeLayout)view.findViewById(R.id.locate_layout);
		imv_map=(ImageButton)view.findViewById(R.id.imv_map);
		imv_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),NearbyTeacherByDitu.class));
			}
		});
		// 比例尺
		distance_reduce=(TextView)view.findViewById(R.id.distance_reduce);
		distance_add=(TextView)view.findViewById(R.id.distance_add);
		distance=(TextView)view.findViewById(R.id.distance);
		distance_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The lowest reachable step is 5 (500 m); pressing minus there only shows a toast.
				if (mapindex<=5) {
					Toast.makeText(getActivity(), "已经查看最小距离哦", Toast.LENGTH_SHORT).show();
				} else {
					mapindex-=1;
					distance.setText(SCALE_DESCS[mapindex]);
					loadData(0);		
				}
			}
		});
		distance_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The highest reachable step is 14 (200000 m). Each allowed step updates the label
				// and reloads page 1.
				if (mapindex>=14) {
					Toast.makeText(getActivity(), "已经查看最大距离哦", Toast.LENGTH_SHORT).show();
				} else {
					mapindex+=1;
					distance.setText(SCALE_DESCS[mapindex]);
					loadData(0);
				}
			}
		});
		
	
		// When offline, no request is made, and both the list and the address bar are hidden
		// behind the error message.
		if (!MyAPP.isConnected(getActivity())) {
			mDialog.dismiss();
			tv_nodatashow.setVisibility(View.VISIBLE);
			tv_nodatashow.setText("哎哟，网络出错！");
			imv_nodata.setVisibility(View.VISIBLE);
			list_teacher.setVisibility(View.GONE);
			locate_layout.setVisibility(View.GONE);
		} else {
			loadData(0);
		}
		
		// The adapter is attached after loadData(0) may already have been called above. handler,
		// which uses the adapter, runs only after the response returns and a further 100 ms delay.
		adapter=new TeacherListAdapter(getActivity(), teachers);
		list_teacher.setAdapter(adapter);
		list_teacher.setOnRefreshListener(this);
		list_teacher.setOnLoadListener(this);
		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header row, so position 3 opens teachers.get(2).
				if (position-1>=0) {
					
					TeacherList.Teacher model=teachers.get(position-1);
					int teacherId=model.TeacherID;
					Intent intent=new Intent(getActivity(),TeacherHomePageActivity.class);
					// TeacherID is passed as an int extra under the key "teacherId".
					intent.putExtra("teacherId", teacherId);
					startActivity(intent);
				}
			}
		});
	}
	
	private void initMyLocation() {
		mLocationClient = new LocationClient(getActivity());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		// Asking for the full address lets the listener read getAddrStr for the location bar.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		// Starting the client begins the periodic fixes delivered to MyLocationListener.
		mLocationClient.start();
	}
	
	/**
	 * result holds the page parsed from the latest response. teachers is the list the adapter
	 * shows, and it is changed only in place.
	 */
	List<TeacherList.Teacher> result=new ArrayList<TeacherList.Teacher>();
	List<TeacherList.Teacher> teachers=new ArrayList<TeacherList.Teacher>();
	/**
	 * This is the 1-based page number sent as pageIndex. It is reset to 1 by a refresh and raised
	 * after each success that returns rows.
	 */
	private int index=1;
	/**
	 * what is 0 for a refresh, which also runs on a radius change or a moved location, and 1 for a
	 * load-more that continues from the current index.
	 */
	private void loadData(int what) {
		if (what==0) {
			index=1;
			
		}
		getData(what);

	}

	/**
	 * msg.what selects replace (0), which also scrolls to the top, or append (1). setResultSize
	 * receives only this page's row count.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<TeacherList.Teacher> page = (List<TeacherList.Teacher>) msg.obj;
			switch (msg.what) {
			case 0:
				list_teacher.onRefreshComplete();
				teachers.clear();
				teachers.addAll(page);
				list_teacher.setResultSize(page.size());
				adapter.notifyDataSetChanged();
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
	public void onPause() {
		super.onPause();
		// Location updates stop while the fragment is paused; onResume starts them again.
		mLocationClient.stop();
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
	 * 获取网络数据，what定义数据返回方式0下拉刷新 1上拉加载
	 * 
	 */
	public void getData(final int what) {
		// Converts metres to whole kilometres by truncation and raises anything under 1 to 1. For
		// example, 500 m gives 0.5, which casts to 0 and is sent as 1. 10000 m gives 10, and 25000
		// m gives 25.
		int distance_now=(int)(SCALES[mapindex]*0.001);
		if (distance_now<1) {
			distance_now=1;
		}
		// The constant is followed directly by the longitude value, then the latitude, the
		// distance in kilometres, a page size of 10 and the current page index.
		url=Constant.FINDTEACHER_NEARBYMAP+mCurrentLongitude+"&latitude="+mCurrentLantitude+"&distance="+distance_now+"&pageSize="+10+"&pageIndex="+index;
		LogUtils.e("地图老师url=",url);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET,url, 
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							String json=responseInfo.result;
							Action_entity action_entity=JSON.parseObject(json, Action_entity.class);
							// sign is lower-cased before the comparison, so any letter case of
							// "true" counts as success.
							if (action_entity.getSign().toLowerCase().equals("true")) {
									// result always points at a fresh list from this response,
									// which is kept as page and handed to handler in msg.obj.
									result=JsonUtils.getList(json,TeacherList.Teacher.class);
									// An empty first page shows the no-data message and ends the
									// pull state here, because handler is not reached. An empty
									// later page takes the else branch.
									if (index==1&&result.size()==0) {
										tv_nodatashow.setVisibility(View.VISIBLE);
										tv_nodatashow.setText("哎喲，附近没有老师，可以加大搜索范围哈");
										if (what==0) list_teacher.onRefreshComplete(); else list_teacher.onLoadComplete();
										imv_nodata.setVisibility(View.VISIBLE);
										list_teacher.setVisibility(View.GONE);
									} else {
										tv_nodatashow.setVisibility(View.GONE);
										imv_nodata.setVisibility(View.GONE);
										list_teacher.setVisibility(View.VISIBLE);
										// index is raised before the rows reach handler, so a
										// load-more started in the meantime asks for the following
										// page.
										index=index+1;
										final List<TeacherList.Teacher> page = result;
										// The page is delivered from a new thread after a 100 ms
										// sleep, and handler then applies it on its own looper.
										new Thread(new Runnable() {
											
											@Override
											public void run() {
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
								

							} else {
								tv_nodatashow.setVisibility(View.VISIBLE);
								tv_nodatashow.setText(R.string.connect_failuer_toast);
								if (what==0) list_teacher.onRefreshComplete(); else list_teacher.onLoadComplete();
								imv_nodata.setVisibility(View.VISIBLE);
								list_teacher.setVisibility(View.GONE);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failure always ends the pull state, but it hides the list only
							// while index is 1, so a failed load-more keeps the rows already
							// shown.
							if (what==0) list_teacher.onRefreshComplete(); else list_teacher.onLoadComplete();
							if (index==1) {
								tv_nodatashow.setVisibility(View.VISIBLE);
								tv_nodatashow.setText(R.string.net_exception_show);
								imv_nodata.setVisibility(View.VISIBLE);
								list_teacher.setVisibility(View.GONE);
							}

							mDialog.dismiss();

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Receives each fix from the location client and saves any changed coordinate both locally and
	 * on the application object. It reloads page 1 when both coordinates have moved and shows the
	 * reported address.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			System.out.println("定位中" + "location.getLatitude()"
					+ location.getLatitude() + "location"
					+ ".getLongitude()" + location.getLongitude() + "");
			// Both latitude and longitude must differ to count as a change. A fix that moves along
			// only one axis updates the stored value but does not trigger a reload.
			boolean locationChanged=location.getLatitude()!=mCurrentLantitude&&location.getLongitude()!=mCurrentLongitude;
			if (location.getLatitude()!=mCurrentLantitude) {
				mCurrentLantitude = location.getLatitude();
				MyAPP.getApplication().setLantitude(mCurrentLantitude);
			}
			if (location.getLongitude()!=mCurrentLongitude) {
				mCurrentLongitude = location.getLongitude();
				MyAPP.getApplication().setLongitude(mCurrentLongitude);
			}
			if (locationChanged) {
				loadData(0);
			}
			// The first fix leaves the client running so that a second can arrive; every later fix
			// stops it.
			if (map_first) {
				map_first=false;
			} else {
				mLocationClient.stop();
			}
			
			mCurrentAddr=location.getAddrStr();
			System.out.println("mCurrentAddr"+mCurrentAddr+"?");
			// A null or empty address hides the location bar.
			if (TextUtils.isEmpty(mCurrentAddr)) {
				locate_layout.setVisibility(View.GONE);
			} else {
				locate_layout.setVisibility(View.VISIBLE);
				tv_locate.setText(mCurrentAddr);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the client after it was stopped in onPause or by the listener. Because
		// map_first is already false by then, the next fix stops it again.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

}
