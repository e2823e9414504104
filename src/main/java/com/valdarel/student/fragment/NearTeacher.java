/*
 * Shows a paged list of teachers near the device, fetched over HTTP within a search radius that
 * the user steps up and down with two buttons. Coordinates start from values cached on the
 * application object, and a location client then keeps them current; only its first fix triggers
 * the initial load. Each request reads the shared page counter index and the radius position
 * mapindex. A non-empty successful page advances index and is posted through a short worker thread
 * to the handler, which replaces the rows on refresh (what 0) or appends them on load more (what
 * 1). Empty or failed responses show the no-data views and end the list's pending state through
 * completeList.
 */
package com.valdarel.student.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.activity.NearbyTeacherByDitu;
import com.valdarel.student.activity.TeacherHomePageActivity;
import com.valdarel.student.adapter.FindTeacherAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.FindTeacher.Teacher;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.view.AutoListView;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NearTeacher extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

    private ImageView imv_nodata;
    private TextView tv_nodatashow;
    private LoadingDialog pd;

    /**
     * Parallel to SCALES: the same index gives the on-screen label and the radius in metres, e.g.
     * index 9 is "10公里" and 10000.
     */
    private static final String[] SCALE_DESCS = { "10米", "20米", "50米", "100米",
            "200米", "500米", "1公里", "2公里", "5公里", "10公里", "20公里", "25公里",
            "50公里","100公里","200公里","500公里","1000公里","2000公里" };

    /**
     * Radii in metres, indexed by mapindex; getData converts the chosen entry to whole kilometres
     * before sending it.
     */
    private static final int[] SCALES = { 10, 20, 50, 100, 200, 500, 1000, 2000,
            5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000 };
    private TextView tv_locate;
    private ImageView imv_map;//地图
    private RelativeLayout locate_layout;//定位
    private TextView tv_edu;//教育阶段
    private TextView tv_edu_choose;//选择左边教育阶段
    private AutoListView list_teacher;//显示内容的listview
    private LinearLayout hearderViewLayout;//listview添加的头部view
    private TextView distance, distance_reduce,distance_add;//距离

    private HttpUtils http;
    private BitmapUtils bitmapUtils;

    private double mCurrentLantitude;//定位的数据
    private double mCurrentLongitude;
    private String mCurrentAddr;
    private float mCurrentAccracy;
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;


    /**
     * Starts at 9, which is 10000 m. The two buttons keep it between 5 (500 m) and 14 (200000 m),
     * so the table entries outside that range are never reached from here.
     */
    private int mapindex = 9;
    private RelativeLayout edu_setting;//弹出年级选择的布局
    private String url;
    private FindTeacherAdapter adapter;

    /**
     * result holds the most recently parsed page, while teachers is the list the adapter displays
     * and is only changed in place.
     */
    List<Teacher> result = new ArrayList<Teacher>();
    List<Teacher> teachers = new ArrayList<Teacher>();

    /**
     * Next page number to request: reset to 1 on refresh and incremented after each successful
     * response that reaches the handler.
     */
    private int index = 1;
    private int edu = 1;
    /**
     * True while the loading dialog pd is on screen. Cancelling the dialog clears it, so a later
     * response does not dismiss it a second time.
     */
    private boolean progressShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near, container, false);

        http = new HttpUtils();
        tv_locate = (TextView) view.findViewById(R.id.tv_locate);

        // Seeded from the app-wide cache so getData has coordinates even before the location
        // client reports a fix.
        mCurrentLantitude = MyAPP.getApplication().getLantitude();
        mCurrentLongitude = MyAPP.getApplication().getLongitude();

        // initView must run before initMyLocation, because the first location fix calls loadData,
        // which uses the list and no-data views assigned there.
        initView(view);//控件初始化
        initMyLocation();//定位初始化

        return view;
    }

    /**
     * The client reports every 1000 ms, so this flag makes only the first fix start a load.
     */
    private boolean map_first = true;

    /**
     * 控件初始化
     *
     * @param view
     */
    private void initView(View view) {
        imv_nodata = (ImageView) view.findViewById(R.id.imv_home_nodata);
        tv_nodatashow = (TextView) view.findViewById(R.id.tv_nodata_show);
        list_teacher = (AutoListView) view.findViewById(R.id.list_near_teacher);

        locate_layout = (RelativeLayout) view.findViewById(R.id.locate_layout);

        imv_map = (ImageView) view.findViewById(R.id.imv_map);
        imv_map.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(),NearbyTeacherByDitu.class));
            }
        });
        distance_reduce = (TextView) view.findViewById(R.id.distance_reduce);
        distance_add = (TextView)view.findViewById(R.id.distance_add);
        distance = (TextView) view.findViewById(R.id.distance);

        distance_reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lower bound: at index 5 (500 m), presses only show a toast.
                if (mapindex <= 5) {
                    Toast.makeText(getActivity(), "已经查看最小距离哦", Toast.LENGTH_SHORT).show();
                } else {
                    mapindex--;
                    distance.setText(SCALE_DESCS[mapindex]);
                    progressShow = true;
                    if (progressShow) {
                        // A new dialog is built on each press and assigned to pd, which the
                        // response callbacks later dismiss.
                        pd = new LoadingDialog(getActivity(), "正在拼命加载中...");
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(true);
                        pd.setOnCancelListener(new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                progressShow = false;
                            }
                        });
                        pd.show();
                    }


                    // A new radius restarts paging from page 1 and replaces the whole list.
                    loadData(0);
                }
            }
        });

        distance_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound: at index 14 (200 km), presses only show a toast.
                if (mapindex >= 14) {
                    Toast.makeText(getActivity(), "已经查看最大距离哦", Toast.LENGTH_SHORT).show();
                } else {
                    mapindex++;
                    distance.setText(SCALE_DESCS[mapindex]);

                    progressShow = true;
                    if (progressShow) {
                        pd = new LoadingDialog(getActivity(), "正在拼命加载中...");
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(true);
                        pd.setOnCancelListener(new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                progressShow = false;
                            }
                        });
                        pd.show();
                    }

                    loadData(0);
                }
            }
        });

        // When offline, the no-data views replace the list and the location bar. Location still
        // starts, and its first fix triggers a request anyway.
        if (!(MyAPP.isConnected(getActivity()))) {
            tv_nodatashow.setVisibility(View.VISIBLE);
            imv_nodata.setVisibility(View.VISIBLE);
            list_teacher.setVisibility(View.GONE);
            locate_layout.setVisibility(View.GONE);
        }

        // The adapter is built on the teachers list itself, so the handler's clear and addAll
        // calls followed by notifyDataSetChanged are what update the rows.
        adapter = new FindTeacherAdapter(getActivity(), teachers);
        list_teacher.setAdapter(adapter);
        list_teacher.setOnRefreshListener(this);
        list_teacher.setOnLoadListener(this);

        //查看老师主页
        list_teacher.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                System.out.println("点击位置" + position);
                // Row positions are shifted by one against teachers, and position 0 is ignored,
                // e.g. position 3 opens teachers.get(2).
                if (position - 1 >= 0) {
                    Teacher teacher = teachers.get(position - 1);
                    int teacherId = teacher.TeacherID;
                    Intent intent = new Intent(getActivity(),
                            TeacherHomePageActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 定位初始化
     */
    private void initMyLocation() {
        // 定位初始化
        System.out.println("kai起定位initMyLocation---");
        mLocationClient = new LocationClient(getActivity());
        mMyLocationListener = new MyLocationListener();
        // 注册定位监听
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Opens GPS, asks for bd09ll coordinates, repeats a fix every 1000 ms and requests full
        // address data, so getAddrStr in the listener has text to show.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setAddrType("all");// 返回地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    /**
     * 筛选删选后的再次请求数据
     */
    private void loadData(final int what) {
        // Mode 0 is a refresh and restarts at page 1. Mode 1 keeps index, so getData fetches the
        // page after the last one received.
        if (what == 0) {
            index = 1;
        }

        getData(what);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the fragment is paused; onResume starts the client again if
        // it is not running.
        mLocationClient.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    @Override
    public void onLoad() {
        loadData(1);// 0是刷新，1是加载
    }


    /**
     * 获取数据
     */
    public void getData(final int what) {
        // Converts metres to whole kilometres by truncation, with a minimum of 1. For example, 500
        // m gives 0.5, which truncates to 0 and is raised to 1, while 10000 m gives 10.
        int distance_now = (int) (SCALES[mapindex] * 0.001);// 米换算为公里
        if (distance_now < 1) {
            distance_now = 1;
        }
        // The longitude value follows the base constant directly, then latitude, the radius in km,
        // a fixed page size of 10 and the current page number are appended as query parameters.
        url = Constant.FINDTEACHER_NEARBYMAP + mCurrentLongitude
                + "&latitude=" + mCurrentLantitude + "&distance="
                + distance_now + "&pageSize=10&pageIndex=" + index;
        System.out.println("首页地图老师的完整url=" + url);

        try {
            http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (progressShow) {
                        pd.dismiss();
                        progressShow = false;
                    }

                    String json = responseInfo.result;
                    Action_entity action_entity = JSON.parseObject(json,Action_entity.class);
                    // The sign field is compared case-insensitively with "true"; any other value
                    // is shown as a network error.
                    if (action_entity.getSign().toLowerCase().equals("true")) {

                        result = JsonUtils.getList(json, Teacher.class);
                        // Only an empty first page shows the "no teachers nearby" message. An
                        // empty later page takes the else branch, so index still advances and an
                        // empty list reaches the handler.
                        if(index==1&&result.size()==0){
                            tv_nodatashow.setVisibility(View.VISIBLE);
                            tv_nodatashow.setText("哎呦，附近没有老师，可以加大搜索范围哈");
                            imv_nodata.setVisibility(View.VISIBLE);
                            list_teacher.setVisibility(View.GONE);
                            completeList(what);
                        }else{
                            tv_nodatashow.setVisibility(View.GONE);
                            imv_nodata.setVisibility(View.GONE);
                            list_teacher.setVisibility(View.VISIBLE);
                            // index is advanced before the page is handed off, so the next onLoad
                            // requests the following page.
                            index++;

                            // The page is captured in a final local because the result field can
                            // be replaced by a later response before the thread runs.
                            final List<Teacher> page = result;
                            // The worker waits 100 ms and then posts the page. The handler was
                            // created with no looper argument on the thread that built the
                            // fragment, so its handleMessage runs on that thread and can touch the
                            // views.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = handler.obtainMessage();
                                    // Carries the refresh or load mode so that the handler knows
                                    // whether to replace or append.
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

                        // A reply whose sign is not true always hides the list, even during load
                        // more.
                        tv_nodatashow.setVisibility(View.VISIBLE);
                        tv_nodatashow.setText("哎呦，网络异常");
                        completeList(what);
                        imv_nodata.setVisibility(View.VISIBLE);
                        list_teacher.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // A failure replaces the list with an error only when requesting page 1; a
                    // failed load more keeps the rows already shown.
                    if (index == 1) {
                        tv_nodatashow.setVisibility(View.VISIBLE);
                        tv_nodatashow.setText("请求出错，请检查网络哦");
                        imv_nodata.setVisibility(View.VISIBLE);
                        list_teacher.setVisibility(View.GONE);
                    }

                    if (progressShow) {
                        pd.dismiss();
                        progressShow = false;
                    }
                    // Ends the list's pending refresh or load state, since this path never reaches
                    // the handler.
                    completeList(what);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the refresh or load-more state matching the mode, for the paths that return without
     * posting a page to the handler.
     */
    private void completeList(int what) {
        if (what == 0) {
            list_teacher.onRefreshComplete();
        } else {
            list_teacher.onLoadComplete();
        }
    }

    /**
     * Mode 0 clears teachers before adding the page, and mode 1 appends it. In both cases the list
     * is told the page size through setResultSize.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<Teacher> result = (List<Teacher>) msg.obj;
            switch (msg.what) {

                case 0:
                    list_teacher.onRefreshComplete();
                    teachers.clear();
                    teachers.addAll(result);
                    list_teacher.setResultSize(result.size());
                    adapter.notifyDataSetChanged();
                    // After a refresh the list scrolls back to its top.
                    list_teacher.setSelection(0);
                    break;
                case 1:
                    list_teacher.onLoadComplete();
                    teachers.addAll(result);
                    list_teacher.setResultSize(result.size());
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    /**
     * Receives each fix from the location client, mirrors changed coordinates into the fields and
     * the app-wide cache, and shows the address in tv_locate.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The fix's accuracy radius is stored in mCurrentAccracy.
            mCurrentAccracy = location.getRadius();

            // Coordinates are written to the app cache only when they differ from the current
            // field, and each axis is checked separately.
            if (location.getLatitude() != mCurrentLantitude) {
                mCurrentLantitude = location.getLatitude();
                MyAPP.getApplication().setLantitude(mCurrentLantitude);
            }

            if (location.getLongitude() != mCurrentLongitude) {
                mCurrentLongitude = location.getLongitude();
                MyAPP.getApplication().setLongitude(mCurrentLongitude);
            }

            // The first fix starts a refresh with the live coordinates; later fixes update the
            // position but do not reload.
            if(map_first){
                loadData(0);
                map_first = false;
            }

            // The address is available because the address type was set to "all" in
            // initMyLocation.
            mCurrentAddr = location.getAddrStr();
            tv_locate.setText(mCurrentAddr);

        }

        /**
         * Only logs; it does not update the location fields or the list.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            System.out.println("定位回调监听onReceivePoi---");
        }


    }

}
