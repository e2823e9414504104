/*
 * Shows four order fragments in a swipeable ViewPager under four tab labels, with a sliding bar
 * under the selected tab and number badges filled from server queries. onCreate finds the views,
 * sizes the bar to a quarter of the screen and builds the pager, in that order, because the later
 * steps use views the first one finds. Each onResume posts three count queries to one endpoint for
 * the current user, and each reply shows or hides one badge. Tab clicks and page swipes both call
 * setTextColor to highlight one label, while onPageScrolled moves the bar using currIndex, which
 * onPageSelected and onNewIntent keep current. Leaving through the back key or back(View) reopens
 * MainActivity with fragmentId 3.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.MyFragmentPagerAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.fragment.MyOrderAllFragment;
import com.valdarel.student.fragment.MyOrderCommentFragment;
import com.valdarel.student.fragment.MyOrderPayFragment;
import com.valdarel.student.fragment.MyOrderSureFragment;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

import java.util.ArrayList;

/**
 * Page indices are 0-based for the pager and txListener but 1-based for setTextColor, so callers
 * add one when going from one to the other.
 */
public class MyOrderActivity extends BaseActivity {

    
    /**
     * Tab labels in left-to-right order: viewN selects pager page N-1 and is the label that
     * setTextColor(N) highlights.
     */
    private TextView view1, view2,view3,view4;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Built anew on each InitViewPager call; page order is set only by their order in
     * fragmentList, which is handed to the adapter.
     */
    public Fragment orderAllFragment,orderComment,orderappoint,orderm;
    /**
     * Index of the last selected page, starting at 0 to match the first page shown; onPageScrolled
     * compares it with the scroll position to place the bar.
     */
    private int currIndex;
    /**
     * The sliding bar under the tabs: InitTextBar sets its width and onPageScrolled moves it
     * through its left margin.
     */
    private TextView barText;
    private TextView mTvPayNum;// 待支付
    private TextView mTvSureNum;// 未确认
    private TextView mTvCommentNum;// 待评论
    /**
     * When false, the next onPageScrolled call hides the bar instead of moving it and then sets
     * this back to true; onNewIntent clears it.
     */
    private boolean showTextbar = true;
    /**
     * These three are set by getNum before the count requests read them, so getNum must run before
     * any of the three request methods.
     */
    private HttpUtils mHttpUtils;
    private String url;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        // Order matters: InitTextBar needs barText and InitViewPager calls setTextColor, which
        // needs view1 to view4, all of which are found here.
        InitTextView();
        InitTextBar();
        InitViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are fetched again each time the activity comes back to the front, not only when
        // it is created.
        getNum();
    }

    private void getNum() {
        // A fresh client on each refresh; the three requests below share it, along with the url
        // and userId set here.
        mHttpUtils = new HttpUtils();
        userId = MyAPP.getInstance().getUserId_2();
        url = Constant.GetOrderItemsPost;
        
        // The requests are sent without waiting on one another, so their replies can arrive and
        // update their badges in any order.
        getpayNum();
        getpayWpdNum();
        getcommentNum();
    }

    /**
     * 未确认
     */
    private void getpayWpdNum() {
        System.out.println("未确认");
        // Only the reply's total count is read, so a single one-item page is asked for.
        // orderStatus is the only parameter that differs between the three requests; this one's
        // count goes to mTvSureNum.
        RequestParams params = new RequestParams();
        params.addBodyParameter("OperationType", "1");
        params.addBodyParameter("classStaus", "-1");
        params.addBodyParameter("orderStatus", "2");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("PageSize", "1");
        params.addBodyParameter("PageIndex", "1");
        try {
            mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                     String jsonString = responseInfo.result;
                     String totalCount = totalCount(jsonString);
                     // A reply that cannot be parsed or has no count leaves the badge as it was.
                     if (totalCount == null) {
                         return;
                     }
                    // The count is compared as text: "0" hides the badge, and any other value,
                    // such as "4", is shown as it stands.
                    if (!totalCount.equals("0")) {
                        mTvSureNum.setVisibility(View.VISIBLE);
                        mTvSureNum.setText(totalCount);
                    } else {
                        mTvSureNum.setVisibility(View.GONE);
                    }
                }

                // Network errors are ignored, so the badge keeps whatever the last successful
                // reply set.
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the send reach here; failures after sending go
            // to onFailure.
            e.printStackTrace();
        }
    }

    /**
     * 未付款
     */
    private void getpayNum() {
        // Same query as getpayWpdNum but with orderStatus 0; its count drives mTvPayNum.
        RequestParams params = new RequestParams();
        params.addBodyParameter("OperationType", "1");
        params.addBodyParameter("classStaus", "-1");
        params.addBodyParameter("orderStatus", "0");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("PageSize", "1");
        params.addBodyParameter("PageIndex", "1");

        try {
            mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                     String totalCount = totalCount(jsonString);
                     if (totalCount == null) {
                         return;
                     }
                     if (!totalCount.equals("0")) {
                         mTvPayNum.setVisibility(View.VISIBLE);
                         mTvPayNum.setText(totalCount);
                     } else {
                         mTvPayNum.setVisibility(View.GONE);
                     }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The reply's totalCount, or null when the reply is empty, not JSON or has no count. */
    private static String totalCount(String json) {
        try {
            // Any exception from parsing or reading the entity is turned into null by the catch
            // below, so callers need only a null check.
            Action_entity action_entity = JSON.parseObject(json, Action_entity.class);
            return action_entity == null ? null : action_entity.getTotalCount();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 待评论
     */
    private void getcommentNum() {
        // Unlike the other two methods, building the parameters is also inside the try;
        // orderStatus is 3 here and the count fills mTvCommentNum.
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("OperationType", "1");
            params.addBodyParameter("classStaus", "-1");
            params.addBodyParameter("orderStatus", "3");
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("PageSize", "1");
            params.addBodyParameter("PageIndex", "1");
            mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                     String jsonString = responseInfo.result;
                     String totalCount = totalCount(jsonString);
                     if (totalCount == null) {
                         return;
                     }
                     if (!totalCount.equals("0")) {
                         mTvCommentNum.setVisibility(View.VISIBLE);
                         mTvCommentNum.setText(totalCount);
                     } else {
                         mTvCommentNum.setVisibility(View.GONE);
                     }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when this instance is reused for a new intent, which skips onCreate; the pager is
        // rebuilt with fresh fragments and returns to the first page.
        super.onNewIntent(intent);
        System.out.println("重新启动InitViewPager");
        // Clearing the flag makes the rebuilt pager's first scroll callback hide the bar instead
        // of placing it.
        showTextbar = false;
        InitViewPager();
        // Reset so that onPageScrolled measures from page 0, matching setCurrentItem(0) in
        // InitViewPager.
        currIndex = 0;
        barText.setVisibility(View.INVISIBLE);
    }


    private void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_guid1);
        view2 = (TextView) findViewById(R.id.tv_guid2);
        view3 = (TextView) findViewById(R.id.tv_guid3);
        view4 = (TextView) findViewById(R.id.tv_guid4);

        // Each listener holds its 0-based page index.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));

        // Badge views filled by the three count requests; until a reply arrives each keeps the
        // visibility the layout gives it.
        mTvPayNum = (TextView) findViewById(R.id.tv_noappoint_numbers);
        mTvSureNum = (TextView) findViewById(R.id.tv_nosure_number);
        mTvCommentNum = (TextView) findViewById(R.id.tv_nocmment_number);

        barText = (TextView) findViewById(R.id.cursor);

    }

    /**
     * 初始化顶部导航条 作用：宽度初始化
     */
    public void InitTextBar() {

        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        // Integer division: a 1080 px wide screen gives 270 px per tab, and any remainder pixels
        // are dropped.
        int screenW = displayWidth / 4;// 分4栏

        // 调整部件宽度为1/4屏幕宽度
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) barText.getLayoutParams();
        para.width = screenW;
        // barText's parent must be a LinearLayout, both for the cast above and for the leftMargin
        // updates in onPageScrolled.
        barText.setLayoutParams(para);
    }

    /**
     * Does the same as the back key in onKeyDown: opens MainActivity with fragmentId 3 and
     * finishes this activity.
     */
    public void back(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragmentId", 3);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the default back handling does not run as well; every
        // other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentId", 3);
            startActivity(intent);
            this.finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }



    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // A new list and new fragment instances on each call, so a rebuild from onNewIntent gets
        // fresh pages.
        fragmentList = new ArrayList<Fragment>();

        orderAllFragment = new MyOrderAllFragment();
        orderappoint = new MyOrderPayFragment();
        orderComment = new MyOrderCommentFragment();
        orderm = new MyOrderSureFragment();

        // List order sets page order: page 0 sits under view1, page 1 under view2, and so on.
        fragmentList.add(orderAllFragment);
        fragmentList.add(orderappoint);
        fragmentList.add(orderComment);
        fragmentList.add(orderm);

        // Highlights the first label to match setCurrentItem(0) below.
        setTextColor(1);
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);// 设置当前显示的Fragment 为第一个tab对应的fragment
        // Setting the listener replaces the previous one, so rebuilding the pager does not stack
        // listeners.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置ViewPager页面切换监听
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager; the bar follows through onPageScrolled as the page animates.
            mPager.setCurrentItem(index);
            // Colors the label at once instead of waiting for the scroll callbacks.
            setTextColor(index + 1);
        }
    };

    /**
     * ViewPager切换监听方法
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            // position is the page at the left edge and arg1 is the fraction, from 0 to 1,
            // scrolled past it.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) barText.getLayoutParams();
            // A forward scroll keeps position equal to currIndex while arg1 grows, so width 270,
            // currIndex 0 and arg1 0.5 give margin 135. A backward scroll has position one below
            // currIndex while arg1 falls, so currIndex 2 and arg1 0.25 give 540 - 202.5, cast to
            // 337. When position is above currIndex the margin is left unchanged.
            if (currIndex == position) {
                // 0->1 第一个页面向第二页滑动 currIndex=0, position=0,arg1递增，
                // 1->2 第二个页面向第三页滑动 currIndex=1, position=1,arg1递增，
                // 2->3 第三个页面向第四页滑动 currIndex=2, position=2,arg1递增，
                para.leftMargin = (int) (barText.getWidth() * currIndex + barText.getWidth() * arg1);//更新leftmargin，实时跟随移动
            } else if (currIndex > position) {
                // 3->2 第四个页面向第三页滑动 currIndex=3, position=2,arg1递减，
                // 2->1 第三个页面向第二页滑动 currIndex=2, position=1,arg1递减，
                // 1->0 第二个页面向第一页滑动 currIndex=1, position=0,arg1递减，
                para.leftMargin = (int) (barText.getWidth() * currIndex - barText.getWidth() * (1-arg1));//更新leftmargin，实时跟随移动

            }
            // The one-time hide after onNewIntent; every later call shows the bar and applies the
            // margin.
            if(!showTextbar){
                barText.setVisibility(View.INVISIBLE);
                showTextbar = true;
            }else{
                barText.setVisibility(View.VISIBLE);
                barText.setLayoutParams(para);
            }
            // Highlights the page at the left edge, so during a forward swipe the old tab stays
            // lit until the new page reaches that edge.
            setTextColor(position + 1);
        }

        @Override
        public void onPageSelected(int arg0) {
            // currIndex changes when a page is selected, and onNewIntent resets it to 0 with the
            // rebuilt pager. onPageScrolled compares it with position to tell a forward swipe
            // from a backward one.
            currIndex = arg0;
        }
    }


    /**
     * 高亮第 position 个标签（从1开始），其余恢复默认颜色和字号
     */
    public void setTextColor(int position) {
        
        // Positions outside 1 to 4 change neither color nor size.
        if (position == 1) {
            // The selected label gets this color and the other three get the grey.
            view1.setTextColor(Color.parseColor("#f55056"));
            view2.setTextColor(Color.parseColor("#ff666666"));
            view3.setTextColor(Color.parseColor("#ff666666"));
            view4.setTextColor(Color.parseColor("#ff666666"));
        } else if (position == 2) {
            view2.setTextColor(Color.parseColor("#f55056"));
            view1.setTextColor(Color.parseColor("#ff666666"));
            view3.setTextColor(Color.parseColor("#ff666666"));
            view4.setTextColor(Color.parseColor("#ff666666"));
        } else if (position == 3) {
            view3.setTextColor(Color.parseColor("#f55056"));
            view1.setTextColor(Color.parseColor("#ff666666"));
            view2.setTextColor(Color.parseColor("#ff666666"));
            view4.setTextColor(Color.parseColor("#ff666666"));
        }else if (position == 4) {
            view4.setTextColor(Color.parseColor("#f55056"));
            view1.setTextColor(Color.parseColor("#ff666666"));
            view2.setTextColor(Color.parseColor("#ff666666"));
            view3.setTextColor(Color.parseColor("#ff666666"));
        }

        if (position == 1) {
            // setTextSize with a single number uses sp, so the selected label is 18 sp and the
            // rest are 16 sp.
            view1.setTextSize(18);
            view2.setTextSize(16);
            view3.setTextSize(16);
            view4.setTextSize(16);
        } else if (position == 2) {
            view1.setTextSize(16);
            view2.setTextSize(18);
            view3.setTextSize(16);
            view4.setTextSize(16);
        } else if (position == 3) {
            view1.setTextSize(16);
            view2.setTextSize(16);
            view3.setTextSize(18);
            view4.setTextSize(16);
        }else if (position == 4) {
            view1.setTextSize(16);
            view2.setTextSize(16);
            view3.setTextSize(16);
            view4.setTextSize(18);
        }
    }
}
