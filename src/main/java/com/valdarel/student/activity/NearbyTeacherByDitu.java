/*
 * Shows a Baidu map centred on the device, draws a search circle around it and puts one marker on
 * the map for each teacher that a nearby-teacher HTTP query returns. onCreate seeds the position
 * from the application object, then starts location updates, sends a first query, starts the
 * orientation listener and sets up the click handlers. Location callbacks update the shared
 * coordinates, and on the first fix they centre the map and draw the circle. The query callback
 * stores the result in value and posts a message, and the handler then adds the markers. The +/-
 * buttons move index through SCALES, which sets both the circle radius and the query distance.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.TeacherList;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.MyOrientationListener;
import com.valdarel.student.utils.RequestCallBackEx;

import java.math.BigDecimal;
import java.util.List;

/**
 * 百度地图寻找周边老师
 *
 */
public class NearbyTeacherByDitu extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	public MyLocationListener mMyLocationListener;
	private LocationClient mLocationClient;
	private MyOrientationListener myOrientationListener;
	/**
	 * mIconMaker is the normal teacher marker icon; chooseIconMaker marks the one marker that was
	 * tapped last.
	 */
	private BitmapDescriptor mIconMaker;
	private BitmapDescriptor chooseIconMaker;
	private TextView edt_locate, distance, distance_add, distance_reduce;
	private HttpUtils mHttpUtils;
	private BitmapUtils mBitmapUtils;
	private MyAPP myApp;
	private Dialog mDialog = null;
	/**
	 * Holds the list from the latest response whose sign is not "false"; it may be null or empty,
	 * and both the handler and the first location fix read it.
	 */
	public List<TeacherList.Teacher> value = null;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	private LatLng latLng = null;
	private OverlayOptions overlayOptions = null;
	private Marker marker = null;
	/**
	 * The marker that now shows chooseIconMaker; drawCircle resets it to null because clearing the
	 * map removes that marker.
	 */
	private Marker chosenMarker = null;
	private LinearLayout mMarkerInfoLy;
	private CircleOptions circleOptions;
	/**
	 * isFristLocation is set to true again by locate(), so the next fix re-centres the map;
	 * isFristDrawCircle is never set back to true, so the circle is drawn automatically on the
	 * first fix only.
	 */
	private volatile boolean isFristLocation = true;
	private volatile boolean isFristDrawCircle = true;
	/**
	 * Centre of the search circle, null until the first fix; drawCircle with a null centre only
	 * clears the map.
	 */
	private LatLng ll;
	/**
	 * Radii in metres, parallel to SCALE_DESCS; one shared index picks both the label and the
	 * value.
	 */
	private static final int SCALES[] = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
            10000, 20000, 25000, 50000, 100000, 200000,
            500000, 1000000, 2000000};
	private static final String SCALE_DESCS[] = {"10米", "20米", "50米", "100米", "200米", "500米",
        "1公里", "2公里", "5公里", "10公里", "20公里",
        "25公里", "50公里", "100公里", "200公里",
        "500公里", "1000公里", "2000公里"};
	/**
	 * Starts at 7 (2000 m, "2公里"); the buttons keep it between 5 (500 m) and 14 (200000 m,
	 * "200公里").
	 */
	private int index = 7;

	/**
	 * Seeded from the application object and updated by each location fix; the query URL and the
	 * orientation callback read them.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private float mCurrentAccracy;
	/**
	 * Heading in whole degrees, truncated from the orientation sensor value.
	 */
	private int mXDirection;
	private String mCurrentAddr;
	public String url;
	// 定位相关的变量
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_nearby);
		myApp = (MyAPP) getApplication();
		mCurrentLongitude = myApp.getLongitude();
		mCurrentLantitude = myApp.getLantitude();
		mHttpUtils = new HttpUtils();
		circleOptions = new CircleOptions();
		// initView must run first because it creates mBaiduMap, which the listeners and drawCircle
		// use; initData then queries with the stored coordinates, before any fix has arrived.
		initView();
		initMyLocation();
		initData();
		initOritationListener();
		initMarkerClickEvent();
		initMapClickEvent();
	}

	// 地图点击事件，点击时影藏信息框
	private void initMapClickEvent() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map hides the teacher panel; onMapPoiClick returning false leaves
				// POI taps unhandled here.
				mMarkerInfoLy.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	// 标注被点击后的监听事件设置
	private void initMarkerClickEvent() {
		// 对marker标注点点击响应事件
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(final Marker marker) {
						try {
							// The teacher object is the "nearTeacher" extra that addInfosOverlay
							// attaches; any failure is only logged.
							final TeacherList.Teacher nearTeacher = (TeacherList.Teacher) marker
									.getExtraInfo().get("nearTeacher");
							marker.setToTop();
							// Restores the normal icon on the previously chosen marker before the
							// new one takes the highlight; re-tapping the same marker skips this.
							if (chosenMarker != null && chosenMarker != marker) {
								chosenMarker.setIcon(mIconMaker);
							}
							chosenMarker = marker;
							marker.setIcon(chooseIconMaker);
							mMarkerInfoLy.setVisibility(View.VISIBLE);
							popupInfo(mMarkerInfoLy, nearTeacher);
						} catch (Exception e) {
							System.err.println("地图点击图标出错setOnMarkerClickListener："
									+ e);
						}
						// Returning true marks the click as handled.
						return true;
					}

				});
	}

	/**
	 * 在信息框中显示老师信息
	 * 
	 * @param markerInfoLayout
	 * @param teachersJosn
	 */
	protected void popupInfo(LinearLayout markerInfoLayout,
			TeacherList.Teacher teachersJosn) {
		// The view lookups run once; the holder is cached in the layout's tag and reused on later
		// taps.
		if (markerInfoLayout.getTag() == null) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.headLink = (ImageView) findViewById(R.id.ic_teacher);
			viewHolder.tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
			viewHolder.CourseTitle = (TextView) findViewById(R.id.tv_CourseTitle);
			viewHolder.SchoolAge = (TextView) findViewById(R.id.tv_SchoolAge);
			viewHolder.tv_money_t = (TextView) findViewById(R.id.tv_course_money);
			viewHolder.distance = (TextView) findViewById(R.id.tv_distance);
			viewHolder.imv_distance = (ImageView) findViewById(R.id.ic_distance);
			markerInfoLayout.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) markerInfoLayout.getTag();
		if (!TextUtils.isEmpty(teachersJosn.TeacherName)) {
			viewHolder.tv_teacher_name.setText(teachersJosn.TeacherName);
		} else {
			viewHolder.tv_teacher_name.setText("姓名不详");
		}
		viewHolder.CourseTitle.setText(teachersJosn.CourseTitle);
		viewHolder.SchoolAge.setText("[" + teachersJosn.SchoolAge + "年教龄]");
		// 没有距离时隐藏距离显示
		if (String.valueOf(teachersJosn.distance).equals("null")) {
			viewHolder.distance.setVisibility(View.GONE);
			viewHolder.imv_distance.setVisibility(View.GONE);
		} else {
			// 保留两位小数转换成km
			viewHolder.distance.setVisibility(View.VISIBLE);
			viewHolder.imv_distance.setVisibility(View.VISIBLE);
			// Rounds half-up to two decimals, e.g. 2.5 shows "2.50km" and 0.125 shows "0.13km".
			BigDecimal bd = new BigDecimal(teachersJosn.distance).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			viewHolder.distance.setText(bd + "km");
		}
		viewHolder.tv_money_t.setText("¥" + teachersJosn.MinPrice);
		if (teachersJosn.PhoneLink != null && !"".equals(teachersJosn.PhoneLink)) {
			// The avatar URL is Constant.IMG_URL plus PhoneLink; the config shows the head
			// drawable while loading and on failure.
			mBitmapUtils.display(viewHolder.headLink, Constant.IMG_URL
					+ teachersJosn.PhoneLink, mBitmapDisplayConfig);// 加载图片
		} else {
			viewHolder.headLink.setImageResource(R.drawable.head);
		}

		// 点击信息框进入老师主页
		final int TeacherID = teachersJosn.TeacherID;
		mMarkerInfoLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(NearbyTeacherByDitu.this,
						TeacherHomePageActivity.class);
				intent.putExtra("teacherId", TeacherID);
				startActivity(intent);
			}
		});
	}

	/**
	 * Caches the panel's child views so popupInfo does not look them up again.
	 */
	private class ViewHolder {
		ImageView headLink, imv_distance;
		TextView tv_teacher_name, CourseTitle, SchoolAge, tv_money_t, distance;
	}

	// 初始化控件
	private void initView() {
		mMarkerInfoLy = (LinearLayout) findViewById(R.id.lay_map_info);
		mMapView = (MapView) findViewById(R.id.mapview);
		edt_locate = (TextView) findViewById(R.id.edt_locate);
		distance_reduce = (TextView) findViewById(R.id.distance_reduce);
		distance = (TextView) findViewById(R.id.distance);
		distance_add = (TextView) findViewById(R.id.distance_add);
		// 新建图片工具类
		mBitmapUtils = new BitmapUtils(this);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = getResources().getDrawable(R.drawable.head);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);// 加载中
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);// 加载失败
		mBaiduMap = mMapView.getMap();
		// 地图设置为15级
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
		chooseIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_choose);
		// Each step redraws the circle, which clears every marker, and sends a new query whose
		// result adds the markers again.
		distance_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index <= 5) {
					Toast.makeText(NearbyTeacherByDitu.this, "已经查看最小级别", Toast.LENGTH_SHORT).show();
				} else {
					index--;
					distance.setText(SCALE_DESCS[index]);
					drawCircle(ll, SCALES[index]);
					initData();
				}
			}
		});
		
		distance_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index >= 14) {
					Toast.makeText(NearbyTeacherByDitu.this, "已经查看最大级别", Toast.LENGTH_SHORT).show();
				} else {
					index++;
					distance.setText(SCALE_DESCS[index]);
					drawCircle(ll, SCALES[index]);
					initData();
				}
			}
		});
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading dialog is dismissed by the request callback or by addInfosOverlay.
		mDialog = DialogFactory.lodingDialog(this, 0);
		new Thread() {
			@Override
			public void run() {
				// Converts metres to whole kilometres by truncation: 2000 gives 2 and 25000 gives
				// 25, while 500 gives 0, which is raised to 1.
				int distance_now = (int) (SCALES[index] * 0.001);
				if (distance_now < 1) {
					distance_now = 1;
				}
				url = Constant.FINDTEACHER_NEARBYMAP
						+ mCurrentLongitude + "&latitude=" + mCurrentLantitude
						+ "&distance=" + distance_now + "&pageIndex=1&pageSize=10000";
				// Sent from a worker thread; requestTeacherInfo receives the result, and pageSize
				// 10000 asks for all matches in one page.
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url, requestTeacherInfo);
			}
		}.start();
	}

	/**
	 * 定位按钮点击事件
	 */
	public void locate(View view) {
		Toast.makeText(this, "正在努力为您定位中....", Toast.LENGTH_SHORT).show();
		// Only the re-centring flag is reset; the circle is not redrawn automatically on this fix.
		isFristLocation = true;
		initMyLocation();
	}

	/**
	 * 实现实位回调监听
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The accuracy comes from the fix's radius and the heading from the latest sensor
			// reading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			// 更新纬度
			if (location.getLatitude() != mCurrentLantitude) {
				// New coordinates are written back to the application object, where onCreate reads
				// its starting values.
				mCurrentLantitude = location.getLatitude();
				MyAPP.getApplication().setLantitude(mCurrentLantitude);
			}
			// 更新经度
			if (location.getLongitude() != mCurrentLongitude) {
				mCurrentLongitude = location.getLongitude();
				MyAPP.getApplication().setLongitude(mCurrentLongitude);
			}
			mCurrentAddr = location.getAddrStr();
			edt_locate.setText(mCurrentAddr);
			// 设置自定义图标
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.navi_map_gps_locked);
			// 地图的定位模式
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// Runs once after start-up or after each locate(); later fixes only move the location
			// dot.
			if (isFristLocation) {
				isFristLocation = false;
				ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				if (isFristDrawCircle) {
					isFristDrawCircle = false;
					// SCALES[index] keeps the first circle in step with the distance label and
					// query.
					drawCircle(ll, SCALES[index]);
					// drawCircle has just cleared the map, so a query that finished before the
					// first fix has its markers added again from value.
					if (value != null) {
						addInfosOverlay(value);
					}
				}
			}
		}

		/**
		 * Kept empty; POI results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 初始化定位
	 */
	private void initMyLocation() {
		// 定位初始化
		if (mLocationClient != null) {
			// Any old client is stopped before a new one is created, so a single client keeps
			// delivering fixes.
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置定位的频率，每隔一秒采集一次
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 添加圆
	 * 
	 * @param ll
	 * @param radius
	 */
	public void drawCircle(LatLng ll, int radius) {
		OverlayOptions ooCircle = null;
		// clear() removes all overlays, including the teacher markers, so the chosen marker
		// reference becomes stale.
		mBaiduMap.clear();
		chosenMarker = null;
		if (ll == null) {
			return;
		}
		circleOptions.center(ll);
		// Colours are ARGB: a translucent fill and a more opaque one-pixel outline.
		circleOptions.fillColor(0x39FAA755);
		circleOptions.radius(radius);
		circleOptions.stroke(new Stroke(1, 0xAAF55056));
		ooCircle = circleOptions;
		mBaiduMap.addOverlay(ooCircle);
	}

	/**
	 * 方向传感器监听
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Each sensor change sends the stored position and accuracy again with the
						// new heading, so the arrow turns between fixes.
						mXDirection = (int) x;
						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								.direction(mXDirection)
								.latitude(mCurrentLantitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.navi_map_gps_locked);
						// 地图的定位模式
						MyLocationConfiguration config = new MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
					}
				});
	}

	private RequestCallBackEx<TeacherList> requestTeacherInfo = new RequestCallBackEx<TeacherList>(
			TeacherList.class) {
		@Override
		public void onSuccess(TeacherList obj) {
			try {
				// A sign of "false" in any case means no results; a null sign or null response
				// throws and is caught below, which also closes the dialog.
				if (obj.sign.toLowerCase().equals("false")) {
					Toast.makeText(NearbyTeacherByDitu.this,
							"定位不到周边老师︸_︸", Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
					return;
				} else {
					value = obj.value;
					if (value == null || value.size() == 0) {
						mDialog.dismiss();
						Toast.makeText(NearbyTeacherByDitu.this,
								"该范围没有合适的老师，可以加大范围搜索", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			} catch (Exception e) {
				System.err.println("请求地图老师数据异常" + e);
				mDialog.dismiss();
				return;
			}
			// Marker drawing goes through the handler, which was created with the activity and so
			// runs on the main looper.
			Message msg = Message.obtain(handler, 1, value);
			msg.sendToTarget();
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			// On failure the dialog closes silently and the map keeps its current markers.
			mDialog.dismiss();
		}
	};

	/**
	 * 更新UI
	 * 
	 * @param teachers
	 */
	public void addInfosOverlay(List<TeacherList.Teacher> teachers) {
		System.out.println("addInfosOverlay(value)-----NearTeacher;"
				+ teachers.size());
		for (TeacherList.Teacher nearTeacher : teachers) {
			// One marker per teacher, placed at the teacher's own latitude and longitude.
			latLng = new LatLng(nearTeacher.latitude, nearTeacher.longitude);
			overlayOptions = new MarkerOptions().position(latLng).icon(
					mIconMaker);
			// 在地图上标出marker的位置
			marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			// 创建Bundle
			Bundle bundle = new Bundle();
			// 把老师信息传入bundle中
			bundle.putSerializable("nearTeacher", nearTeacher);
			// 将bundle传入标注的实体中进行传输
			marker.setExtraInfo(bundle);
		}
		mDialog.dismiss();
	}

	/**
	 * The message object is ignored; the handler reads the value field instead.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			addInfosOverlay(value);
		}
	};

	@Override
	protected void onStart() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Restarts the client if onStop stopped it; on first start it is already running from
		// onCreate.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		// 开启方向传感器
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Location and the sensor stop while the activity is hidden and resume in onStart.
		mLocationClient.stop();
		// 关闭方向传感器
		myOrientationListener.stop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause and destroy calls passed on to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	public void back(View v) {
		// Closes the map screen and returns to the previous screen.
		finish();
	}
}
