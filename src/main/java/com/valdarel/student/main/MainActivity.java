/*
 * Hosts the app's main screen: four tab labels in mTabs are paired by index with four fragments in
 * fragments, and a tab switch hides the current fragment and shows the chosen one inside
 * content_layout, adding it on first use. onCreate runs initParam before initView because initView
 * reads the fragmentId extra that initParam takes from the launch intent. onNewIntent reuses that
 * extra to switch tabs later. onStart and the handler refresh the message indicator from MyAPP's
 * persisted flag. Exiting needs two back presses within two seconds, and a city picked on another
 * screen returns through onActivityResult and is stored in MyAPP.
 */
package com.valdarel.student.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.valdarel.student.R;
import com.valdarel.student.activity.ActivitySelectCity;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.activity.SearchContentActivity;
import com.valdarel.student.chat.Tools;
import com.valdarel.student.fragment.HomeFragment;
import com.valdarel.student.fragment.MessageFragment;
import com.valdarel.student.fragment.SearchSubjectFragment;
import com.valdarel.student.fragment.UserFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @class MainActivity
 * @extends BaseActivity
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class MainActivity extends BaseActivity {
    // Public and static, so it holds the course-tag view of the most recently created
    // MainActivity; assigned in initView.
    public  static ImageView mIvCoureseTag;
    // Tab labels; position i matches fragments[i], and only the current one is kept selected.
    private TextView[] mTabs;//定义几个控件，用于更新
    private Fragment[] fragments;//4大板块
    // Index into both mTabs and fragments of the tab now shown; starting at 0 sends the first
    // SelectedFragment(0) down the add path.
    private int currentTabIndex = 0;
    private HttpUtils mHttpUtils;//网络进行编程
    private MyAPP mMyAPP;
    private TextView mTvCityName;
    // Time in milliseconds of the last back-key release, compared in onKeyDown to detect a second
    // press.
    private long mPreTime;
    private HomeFragment mHomeFragment;// 首页
    private Date mSystemDate;
    private SimpleDateFormat mSimpleDateFormat;
    // Tab requested by the fragmentId extra of the launching or new intent, or -1 when the extra
    // is absent.
    private int fragmentId;
    private ImageView Imessage;
    private MessageFragment messageFragemnt;
    private MyAPP myApp ;
    private UserFragment mUserFragment;// 个人中心

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initParam and initView look up views by id.
        setContentView(R.layout.activity_main);
        //示例代码初始化下内部数据
        initParam();
        initView();
    }
    /**
     * 开启消息面板判断服务器是否返回有没有新信息
     */
    Tools  tools  = null;
    // Runs when the activity is brought back with a new intent. A fragmentId extra switches to
    // that tab and must be 0 to 3, since it indexes both arrays; -1, meaning no extra, keeps the
    // current tab.
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragmentId = intent.getIntExtra("fragmentId", -1);
        if(fragmentId != -1) {
            SelectedFragment(fragmentId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecks messages each time the screen becomes visible, after onCreate has already set
        // myApp and the indicator view.
        isHaveMessage();
    }

    // Built on the thread that creates the activity, so messages are handled there. A message
    // whose what is 8001 reruns the message check and refreshes MessageFragment; any other code is
    // ignored.
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8001:
                    isHaveMessage();
                    MessageFragment.FlushMessage();
                    break;
            }

        };

    };
    // When logged in, points the static Tools.State and Tools.mainA at this activity and starts a
    // new Tools check. In every case the heart indicator follows MyAPP's persisted hasMessage flag
    // and is GONE when that flag is false.
    private void isHaveMessage() {
        if(myApp.isLogin_flag()){
            Tools.State = 7998;
            Tools.mainA = this;
            tools = new Tools(this, 0, this);
            tools.startCheck();
        }
        if(myApp.isHasMessage()){//显示心心
            Imessage.setVisibility(View.VISIBLE);
        }else{//不显示心心
            Imessage.setVisibility(View.GONE);
        }
    }

    /**********
     * 初始化部分整体参数信息
     **********/
    private void initParam() {
        // myApp and mMyAPP both end up referring to the same Application object.
        myApp = (MyAPP) getApplication();
        mTvCityName = (TextView) findViewById(R.id.tv_city_locate);
        mSystemDate = new Date(System.currentTimeMillis());
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mHttpUtils = new HttpUtils();
        mMyAPP = (MyAPP) getApplication();
        // Clears the flag on the first launch, so later isFirst_start_flag calls return false.
        if (mMyAPP.isFirst_start_flag()) {
            mMyAPP.setFirst_start_flag(false);

        }
        // Read here so that initView can open the requested tab.
        fragmentId = getIntent().getIntExtra("fragmentId", -1);
    }

    /**
     * 布局及框架初始化
     */
    private void initView() {
        Imessage = (ImageView)findViewById(R.id.imv_message);
        mIvCoureseTag = (ImageView) findViewById(R.id.imv_course);
        // 填充菜单栏四大布局标记
        mTabs = new TextView[4];
        mTabs[0] = (TextView) findViewById(R.id.btn_home);
        mTabs[1] = (TextView) findViewById(R.id.btn_msg);
        mTabs[2] = (TextView) findViewById(R.id.btn_course);
        mTabs[3] = (TextView) findViewById(R.id.btn_user);
        // 默认情况下首页四大模块显示的界面
        mTabs[0].setSelected(true);

        // 加载四大布局子界面
        mHomeFragment = new HomeFragment();
        SearchSubjectFragment mSearchSubjectFragment = new SearchSubjectFragment();
        messageFragemnt = new MessageFragment();
        mUserFragment = new UserFragment();

        // The order must match mTabs and the container ids in onTabClicked: 0 home, 1 message, 2
        // search subject, 3 user.
        fragments = new Fragment[] { mHomeFragment, messageFragemnt,
                mSearchSubjectFragment, mUserFragment };

        // When a fragmentId extra is present, that tab is selected instead of home.
        SelectedFragment(fragmentId == -1 ? 0 : fragmentId);
       }

    // Click handler for the four tab containers. Opening the message tab also clears the persisted
    // hasMessage flag and hides the indicator. An id not listed leaves index at its previous
    // value, so the same tab stays selected.
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_container_home:
                index = 0;
                break;
            case R.id.btn_container_msg:
                index = 1;
                myApp.setHasMessage(false);
                Imessage.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_container_photo:
                index = 2;
                break;
            case R.id.btn_container_user:
                index = 3;
                break;
        }
        // Nothing is committed when the tapped tab is already current. Each fragment is added only
        // once and is hidden otherwise, so its state survives tab switches.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_layout, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Runs even when the tab did not change; deselecting and then reselecting leaves the same
        // label selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前的Tab设置为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;

    }
    // The last tab chosen in onTabClicked; the parameter of the same name in SelectedFragment
    // shadows it.
    private int index=0;
    // Switches tabs from code rather than from a click. Example: the first call from initView
    // passes 0 while currentTabIndex is 0, so it skips the first branch and adds home. A later
    // call with 3 deselects tab 0, hides home, adds the user fragment and shows it.
    public void SelectedFragment(int index){
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex != index) {
            mTabs[currentTabIndex].setSelected(false);
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_layout, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        } else {
            // Reached when the same index is selected twice. A nonzero tab is hidden and shown
            // again in one transaction. Index 0 falls to the add branch only while home is not
            // added yet, which is how the home fragment gets added on the first call:
            // currentTabIndex starts at 0 and nothing has been added yet.
            if (currentTabIndex == index && index != 0) {
                trx.hide(fragments[currentTabIndex]);
                trx.show(fragments[index]).commit();
            } else if (!fragments[index].isAdded()) {
                trx.add(R.id.content_layout, fragments[index]);
                trx.show(fragments[index]).commit();
            }
        }

        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }



    /*
   * 城市选择回调
   * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code. Code 99 carries the chosen city in
        // the lngCityName extra, which is shown and persisted through MyAPP.setLocateCity. An
        // exception, such as one from null data, is only printed.
        switch (resultCode) {
            case 99:
                try {
                    System.out.println("选中城市"+data.getStringExtra("lngCityName"));
                    mTvCityName = (TextView) findViewById(R.id.tv_city_locate);
                    mTvCityName.setText(data.getStringExtra("lngCityName"));
                    myApp.setLocateCity(data.getStringExtra("lngCityName"));
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: onKeyUp sets mPreTime on each back release. Example: a release at
        // t=10000 followed by a press at t=11500 gives 1500, which is not over 2000, so the
        // activity finishes and the process exits. The first press compares against 0 and so
        // always shows the toast.
        boolean isOk = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            if (curTime - mPreTime > 2000) {
                showLongCenterToast("再按一次返回键退出！");
            } else {
                finish();
                System.exit(0);
            }
            isOk = true;
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isOk = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Consumes the release and records its time for the next onKeyDown check.
            mPreTime = System.currentTimeMillis();
            isOk = true;
        } else {
            isOk = super.onKeyUp(keyCode, event);
        }
        return isOk;


    }
  /*城市选择*/
    public  void goSelcet(View v){
        Intent i = new Intent(MainActivity.this, ActivitySelectCity.class);
        // Uses request code 99; onActivityResult handles the reply by its result code.
        startActivityForResult(i, 99);

    }

    /**
     * 搜索
     *
     * @param view
     */
    public void search(View view) {
        // Click handler that opens the search screen.
        startActivity(new Intent(this, SearchContentActivity.class));
    }
}
