/*
 * Builds the home screen: a looping image banner, a scrolling list of headline titles, an optional
 * seasonal-class image, three search tiles and a city label, plus a check for a newer app build.
 * onCreateView inflates the layout, starts the version request when online and wires the tiles.
 * onResume then sends three GET requests whose callbacks fill the banner, the headlines and the
 * seasonal image. onStart starts a single location run whose first result updates the shared
 * application object and may offer to switch city. The application object, one reused Bundle and
 * one dialog field are state shared by these paths.
 */
package com.valdarel.student.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valdarel.student.R;
import com.valdarel.student.activity.SearchTeacherActivity;
import com.valdarel.student.activity.WebViewActivity;
import com.valdarel.student.activity.WebViewSummerClassActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.CommonCustomDialog;
import com.valdarel.student.entity.ADInfo;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.HeadlineInfoEntity;
import com.valdarel.student.entity.HomeHeadBean;
import com.valdarel.student.entity.TeacherList;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.UpdateService;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.utils.ViewFactory;
import com.valdarel.student.view.CycleViewPager;
import com.valdarel.student.view.ScrollTextViewLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	private View mView;
	private MyAPP myApp;
	private HttpUtils mHttpUtils;
	private BitmapUtils mBitmapUtils;
	private LinearLayout SummerClass;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	private Bundle mBundle;
	private CycleViewPager cycleViewPager;
	/**
	 * Banner entries from the last banner response. processData replaces this list rather than
	 * merging into it, and mAdCycleViewListener indexes it by click position.
	 */
	private List<HomeHeadBean.HeadDataItem> imageLinks = new ArrayList<HomeHeadBean.HeadDataItem>();
	List<TeacherList.Teacher> teachers = new ArrayList<TeacherList.Teacher>();

	private AlertDialog dlg = null;
	/**
	 * Holds whichever custom dialog was created last, the update prompt or the city prompt. The
	 * location listener offers the city prompt only while this is still null.
	 */
	private CommonCustomDialog dialog = null;
	private LocationClient locationClient = null;
	// 地图
	private String lngCityName;// 定位到的城市
	private TextView cityName;// 城市显示
	private String latitude;// 纬度
	private String longitude;
	private RelativeLayout focus_choose1;
	private RelativeLayout focus_choose2;
	private RelativeLayout focus_choose3;
	private Animation shakeAnim;
	private String city;
	private List<HeadlineInfoEntity.HeadlineInfo> mListHeadlineInfo = new ArrayList<HeadlineInfoEntity.HeadlineInfo>();
	private List<String> headlineTitle = new ArrayList<String>();
	/**
	 * initGps sets this to 1, so onStart starts location only once per fragment instance.
	 */
	private int locateTime = 0;
	private ScrollTextViewLayout mutiScrollText;
	private Button bt_cancel;

    /**
     * Filled from the version response and compared with the local code in install.
     */
    String mServiceVersion = null;
    String mLocalVersion = null;
    String mApkurl = null;
    String mMessage = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One Bundle is reused for every navigation below, so extras put by an earlier tap, such
		// as link or PKID, are still present on later ones.
		mBundle = new Bundle();
		// Only the attached activity is needed here. BitmapUtils must exist before
		// initSumerClass's callback uses it.
		configImageLoader();
	}



	/** 初始化轮播图片 */
	private void initialize() {
		// Both lists are rebuilt from scratch on each banner response. infos gets one entry per
		// image link, prefixed with Constant.IMG_URL.
		infos.clear();
		for (int i = 0; i < imageLinks.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(Constant.IMG_URL+imageLinks.get(i).getImageLinkAPP());
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.clear();
		// Views are padded for looping: with three images A, B and C, views becomes C, A, B, C, A
		// (five entries), so the pager can slide past either end onto a copy. At least one image
		// is required; processData returns before calling this when the list is empty.
		views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		// Cycle mode is set before setData, and mAdCycleViewListener opens links only while
		// isCycle() is true.
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);

		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置中心模式
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {

		//设置初始化图片 ，动态图进行切换
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.banner1)
				.showImageForEmptyUri(R.drawable.banner1)
				.showImageOnFail(R.drawable.banner1)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Configures the process-wide ImageLoader singleton: a LIFO queue so the newest request
		// loads first, MD5-named disk files, and one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 使用ImageLoader的初始化参数配置ImageLoader
		ImageLoader.getInstance().init(config);
		// BitmapUtils loads the seasonal-class image. The same drawable is shown while loading and
		// on failure.
		mBitmapUtils = new BitmapUtils(getActivity());
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.classitem);
		mBitmapDisplayConfig.setLoadingDrawable(drawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(drawable);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		// The banner pager is a framework fragment looked up from the host activity, not a child
		// of this fragment, so it must already be in the activity layout.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		myApp = (MyAPP) getActivity().getApplication();
		myApp.isHomebriberymoney();
		// 无网络时提示，否则检查版本更新
		if (!MyAPP.isConnected(getActivity())) {
			Toast.makeText(getActivity(), "亲，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			getServiceVersion();

		}
		SummerClass = (LinearLayout) mView.findViewById(R.id.SummerClass);
		
		SummerClass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Stores the page address under the link key before opening the seasonal-class web
				// screen.
				mBundle.putString("link", "http://m.tutoring.example/Teacher/SummerClasses/SummerClasses.html");
				SkipActivityUtil.startIntent(getActivity(), WebViewSummerClassActivity.class, mBundle);
				
			}
		});
		LinearLayout mLayoutXuefFirst = (LinearLayout) mView.findViewById(R.id.layout_xuef_first);
		mLayoutXuefFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// skip_flag tells WebViewActivity which entry opened it. The other values set in
				// this class are from_home and from_headline_title.
				mBundle.putString("skip_flag", "from_headline");
				SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			}
		});
		//宣传标题
		mutiScrollText = (ScrollTextViewLayout) mView.findViewById(R.id.mutil_text_layout);

		initView(mView);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Order matters here. initHeadData creates mHttpUtils, which initHeadLineData and
		// initSumerClass then reuse, so it must run first. All three requests repeat on every
		// resume.
		initHeadData();
		initHeadLineData();
		initSumerClass();
	}

	private void initSumerClass() {
		
		WindowManager wm = getActivity().getWindowManager();
	
	  Display dis = wm.getDefaultDisplay();
		int dis_w = dis.getWidth();
		int dis_h = dis.getHeight();
		int type=1;
		// Only a display reporting exactly 1440 by 2560 pixels asks for type 2. Every other size,
		// including the same screen rotated to 2560 by 1440, requests type 1.
		if (dis_w==1440&&dis_h==2560) {
			type=2;
			
		}
		
		
		String url = Constant.GetSummerClassPic + "&type="+type;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("Fragment", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String json = responseInfo.result;
				
				Action_entity Data = JSONObject.parseObject(json,Action_entity.class);
				System.out.println("暑期班课：" + Data.toString());
				// The layout is shown only when sign is exactly True. The image URL is then
				// Constant.IMG_URL plus the returned value, loaded into the clickable layout.
				if (Data.getSign().equals("True")) {
					SummerClass.setVisibility(View.VISIBLE);
					mBitmapUtils.display(SummerClass, Constant.IMG_URL+Data.getValue(), mBitmapDisplayConfig);
					
				}

			}
		});
	}

	/**
	 * 请求轮播标题接口
	 */
	private void initHeadLineData() {
		// Asks for the first page of type-1 news with a page size of 100, so at most 100 titles
		// arrive.
		String url = Constant.GetNews + "&newsType=1&pageIndex=1&pageSize=100";
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("Fragment", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.e("轮播图json==", json);
				// 解析json
				processHeadlineData(json);
			}
		});
	}

	/**
	 * 处理轮播标题数据
	 */
	private void processHeadlineData(String json) {
		HeadlineInfoEntity mHeadlineInfoEntity = (HeadlineInfoEntity) JSONObject.parseObject(
				json, HeadlineInfoEntity.class);
		// Only a sign of exactly True replaces the list and reinstalls the click handler.
		// Otherwise the earlier titles stay.
		if (mHeadlineInfoEntity.sign.equals("True")) {
			mListHeadlineInfo = mHeadlineInfoEntity.value;
			// headlineTitle is cleared only when new titles exist, so an empty value list keeps
			// the earlier titles on screen.
			if (mListHeadlineInfo.size() > 0) {
				headlineTitle.clear();
				for (int i = 0; i < mListHeadlineInfo.size(); i++) {
					headlineTitle.add(mListHeadlineInfo.get(i).getNewsTitle());
				}
			}
			// 设置滚动数据
			mutiScrollText.setTextList(headlineTitle);

			mutiScrollText.setOnTextClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag read from the clicked view is used directly as a position in
					// mListHeadlineInfo. For example, tag 2 sends the third headline's PKID.
					int tag = (Integer) v.getTag();
					LogUtils.e("点击PKID", tag+"==tag=="+mListHeadlineInfo.get(tag).getPKID());
					mBundle.putInt("PKID", mListHeadlineInfo.get(tag).getPKID());
					mBundle.putString("skip_flag", "from_headline_title");
					SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
				}
			});
		}
	}

	private void initHeadData() {
		String url = Constant.HOME_HEADLINEA;
		LogUtils.d("广告头布局url===", url);
		requestHeadData(url);
	}

	/** 请求图片数据 */
	private void requestHeadData(String url) {
		// A new HttpUtils is created on each resume and stored for the other two requests.
		mHttpUtils = new HttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("HomeFragment", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.e("轮播图json==", json);
				// 解析json
				processData(json);

			}
		});
	}

	/** 处理首页轮播广告json数据 */
	private void processData(String json) {
		LogUtils.d("广告头布局json===", json);
		HomeHeadBean entity_home_head = JSONObject.parseObject(json,HomeHeadBean.class);

		// 设置轮播图的图片路径数据
		imageLinks = entity_home_head.getValue();
		// An empty banner list stops here and leaves the previously built pager unchanged.
		// Otherwise the first item's page link is stored on the application object.
		if (imageLinks.isEmpty()) {
			return;
		}
		String PageLinkAPP = entity_home_head.getValue().get(0).getPageLinkAPP();
		myApp.setPageLinkAPP(PageLinkAPP);
		// 初始化轮播控件
		initialize();
	}

	/**
	 * 配置轮播控件的监听事件
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// position is used as an index into imageLinks, which has the same order as infos.
			if (cycleViewPager.isCycle()) {
				// 网页展示
				mBundle.putString("skip_flag", "from_home");
				mBundle.putString("link", imageLinks.get(position).getPageLinkAPP());
				SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			}
		}
	};
	

	/**
	 * Banner image views, including the wrap-around copies, and their ADInfo entries. Both lists
	 * are rebuilt in initialize.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		// 判断是否开启了GPS定位
		if (locateTime == 0)
			initGps();
	}

	@Override
	public void onDestroy() {
		// locationClient is null until onStart has called initGps. Stopping here ends updates if
		// no result has arrived yet.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	private void initView(View view) {
		focus_choose1 = (RelativeLayout) view.findViewById(R.id.focus_choose1);
		focus_choose2 = (RelativeLayout) view.findViewById(R.id.focus_choose2);
		focus_choose3 = (RelativeLayout) view.findViewById(R.id.focus_choose3);
		// All three tiles share one Animation instance, so they play the expand animation
		// together.
		shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
		focus_choose3.setVisibility(View.VISIBLE);
		focus_choose3.setAnimation(shakeAnim);
		focus_choose2.setVisibility(View.VISIBLE);
		focus_choose2.setAnimation(shakeAnim);
		focus_choose1.setVisibility(View.VISIBLE);
		focus_choose1.setAnimation(shakeAnim);
		cityName = (TextView) view.findViewById(R.id.tv_city_locate);// 显示定位城市
		city = myApp.getLocateCity();
		System.out.println("当前选中城市：" + city);
		// Shows the stored selected city, or a fixed default name when none has been chosen. The
		// location listener may later replace the label.
		if (TextUtils.isEmpty(city)) {// 未选择城市时默认显示深圳市
			cityName.setText("深圳市");
		} else {
			cityName.setText(city);
		}
		focus_choose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchTeacherActivity.class);
				// Each tile opens the same search screen and differs only in the edu extra. The
				// push_left animations replace the default transition.
				intent.putExtra("edu", "培学");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		focus_choose2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchTeacherActivity.class);
				intent.putExtra("edu", "培优");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		focus_choose3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchTeacherActivity.class);
				intent.putExtra("edu", "培特");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	
		  /**
		   * Starts an asynchronous request and returns mServiceVersion at once. The return value
		   * is therefore whatever an earlier response set, or null before the first one; the new
		   * result goes on to install from the callback.
		   */
		  public String getServiceVersion() {
		      // 返回值格式：版本号,安装包路径,更新说明
		            String url = Constant.GetVersion;
		            System.out.println("当前版本号：\n" + url);
		            try {
		                HttpUtils http = new HttpUtils();
		                http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
		                    @Override
		                    public void onLoading(long total, long current, boolean isUploading) {
		                    }

		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                        String jsonString = responseInfo.result;
		                        Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
		                        // The sign is lowercased, so True, TRUE and true are all accepted,
		                        // unlike the other sign checks in this class.
		                        String sign = action_entity.getSign().toLowerCase();
		                        String value = action_entity.getValue();
		                        if (sign.equals("true") ) {

		                        	// The value holds version code, package path and release
		                        	// notes, separated by commas. A limit of -1 keeps empty
		                        	// trailing fields, so 12,/app.apk, still gives three entries,
		                        	// the last one empty. For 12,/app.apk,Fixes the version is 12
		                        	// and mApkurl is Constant.IMG_URL followed by /app.apk.
		                        	String [] strs = value.trim().split(",", -1);
		                        	mServiceVersion = strs[0];
		                        	mMessage = strs[2];
		                        	mApkurl =Constant.IMG_URL+strs[1];
		                        	
		                            LogUtils.e("版本信息》HF》value》》mServiceVersion》》", value+"---"+mServiceVersion);
		                            install();
		                        
		                    }
		                    }

		                    @Override
		                    public void onFailure(HttpException error, String msg) {
		                    }
		                });
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        return mServiceVersion;
		    }

		    public String getlocalVersion() {
		        try {
		            // Reads the versionCode of the installed package. On NameNotFoundException,
		            // mLocalVersion keeps its previous value.
		            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		            //当前版本的版本号
		            mLocalVersion = String.valueOf(info.versionCode);
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
		        return mLocalVersion;
		    }

		    public void install() {
		        // The response can arrive after the fragment is detached. getActivity() is then
		        // null and no dialog is shown.
		        if (getActivity() == null) {
		            return;
		        }
		        // Compares integer version codes: a server code of 12 against a local 10 shows the
		        // prompt, while an equal or lower server code does nothing. Both strings must
		        // parse as ints.
		        if (Integer.parseInt(mServiceVersion) > Integer.parseInt(getlocalVersion())) {
		            dialog = new CommonCustomDialog(getActivity());
		            dialog.setTitleInCenter();
		            dialog.setDialogTitle("检测到新版本");
		            dialog.setDialogContent(mMessage);
		            dialog.setDialogContentInLeft();
		            dialog.setLeftBtnText("以后再说");
		            dialog.setRightBtnText("立即更新");
		            // The later button only dismisses. The update button passes mApkurl to the
		            // application object and starts UpdateService.
		            dialog.setLeftBtnListener(new InstallLeftBtnClickListener(dialog));
		            dialog.setRightBtnListener(new InstallRightBtnClickListener(dialog));
		            dialog.show();
		        }
		    }

	/** 定位监听 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes fill the buffers. Any other location type leaves them
			// empty, so every check below is skipped, but the client is still stopped.
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);
				StringBuffer sblat = new StringBuffer(256);
				StringBuffer sblong = new StringBuffer(256);
				// 定位成功回调信息，设置相关消息
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					// 当GPS定位成功，回调此方法
					sb.append(location.getCity());// 获取当前城市
					sblat.append(location.getLatitude());// 获取当前纬度
					sblong.append(location.getLongitude());// 获取当前经度
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					// 当网络定位成功，回调此方法
					sb.append(location.getCity());// 获取当前城市
					sblat.append(location.getLatitude());// 获取当前纬度
					sblong.append(location.getLongitude());// 获取当前经度
				}
				// Latitude and longitude are stored only when a city name was obtained, because
				// the length test is on sb. They are parsed back to doubles for the application
				// object.
				if (sblat.toString() != null && sb.toString().length() > 0) {
					latitude = sblat.toString();
					myApp.setLantitude(Double.parseDouble(latitude));
				}
				if (sblong.toString() != null && sb.toString().length() > 0) {
					longitude = sblong.toString();
					myApp.setLongitude(Double.parseDouble(longitude));
				}

				if (null != sb.toString() && sb.toString().length() > 0) {
					lngCityName = sb.toString();
					myApp.setCity_name(lngCityName);
					System.out.println("选中城市："+myApp.getLocateCity()+"定位城市："+lngCityName);
					// With no selected city, the label shows the located city. If a selected city
					// differs from the located one, the switch prompt is offered, but only when
					// this fragment has not yet created any dialog.
					if(myApp.getLocateCity().equals("")){
						cityName.setText(lngCityName);
					}
					if(!myApp.getLocateCity().equals("")){
						if(!myApp.getLocateCity().equals(myApp.getCity_name())){
							if (dialog==null) {
								Dialogshow();
							}
						}
						
					}
					
					System.out.println("定位城市：" + lngCityName);
				}
				// Stops after the first non-null result, so the 5000 ms scan span set in initGps
				// yields one reading per start.
				locationClient.stop(); // 停止定位
			}
		}

	}

	private void initGps() {
		// Set before the try, so a failure during setup still prevents another attempt from
		// onStart.
		locateTime = 1;
		try {
			// GPS信息
			MyLocationListenner myListener = new MyLocationListenner();
			// ------------------JAVA百度LocationClient定位---------------------
			// 声明LocationClient类定位
			locationClient = new LocationClient(getActivity());
			locationClient.registerLocationListener(myListener);
			// setLocationOption（）用于设置定位参数，包括定位模式（单次定位、定时定位）、定位请求间隔时间、地址信息、坐标系类型、返回坐标类型等，其中LocationClientOption类用于配置定位SDK的定位方式
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// 设置返回地址信息
			option.setAddrType("all");
			// bd09ll百度加密经纬度坐标
			option.setCoorType("bd09ll");
			// 设置发起定位请求的间隔时间为5000ms
			option.setScanSpan(5000);
			locationClient.setLocOption(option);
			// 开启定位
			locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Dialogshow() {
		dialog = new CommonCustomDialog(getActivity());
		dialog.setTitleInCenter();
		dialog.setDialogTitle("定位到您当前所在城市是：");
		dialog.setDialogContent(myApp.getCity_name());
		// The left button only dismisses. The right button adopts the located city.
		dialog.setLeftBtnListener(new MyLeftBtnClickListener(dialog));
		dialog.setRightBtnListener(new MyRightBtnClickListener(dialog));
		dialog.show();
	}
	
	
	

	private class MyLeftBtnClickListener implements View.OnClickListener {

		private CommonCustomDialog dialog;

		public MyLeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
	private class MyRightBtnClickListener implements View.OnClickListener {

		private CommonCustomDialog dialog;

		public MyRightBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Clearing the selected city makes the located city the one shown, and the label is
			// updated to match at once.
			myApp.setLocateCity("");//把选中城市置空，同时把文本内容改为定位城市
			cityName.setText(myApp.getCity_name());
			dialog.dismiss();
		}
	}

      private class InstallLeftBtnClickListener implements View.OnClickListener {
          private CommonCustomDialog dialog;
          public InstallLeftBtnClickListener(CommonCustomDialog dialog) {
              this.dialog = dialog;
          }
          @Override
          public void onClick(View v) {
              dialog.dismiss();
          }
      }
      private class InstallRightBtnClickListener implements View.OnClickListener {
          private CommonCustomDialog dialog;
          public InstallRightBtnClickListener(CommonCustomDialog dialog) {
              this.dialog = dialog;
          }
          @Override
          public void onClick(View v) {
              // The download address is stored on the application object before UpdateService
              // starts. The Intent itself carries no extras.
              myApp.setApkurl(mApkurl);
              getActivity().startService(new Intent(getActivity(), UpdateService.class));
              dialog.dismiss();
          }
      }
}
