/*
 * Fills one tab of a teacher's home page, chosen by a position argument: 0 shows teacher detail
 * data, 1 the courses, 2 the comments. The position picks both the adapter bound to the list and
 * the single GET request sent when the view is created. Each request's callback swaps in parsed
 * lists and, on the course and comment tabs, switches between the list and an empty or error
 * message. A white placeholder header takes list index 0, so adapter rows start at index 1. Scroll
 * and touch events go, tagged with this tab's position, to the inherited mScrollTabHolder.
 */
package com.valdarel.student.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.TeacherHomePageActivity;
import com.valdarel.student.adapter.TeacherHomeAbstractAdapter;
import com.valdarel.student.adapter.TeacherHomeCommentAdapter;
import com.valdarel.student.adapter.TeacherHomeCourseAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.dialog.ToastUtil;
import com.valdarel.student.entity.CommentDetailInfo;
import com.valdarel.student.entity.TeacherCourse;
import com.valdarel.student.entity.TeacherInfoBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.RequestCallBackEx;

import java.util.ArrayList;
import java.util.List;

public class TeacherHomeListFragment extends ScrollTabHolderFragment {

    /**
     * Key under which newInstance stores the tab index that onCreate reads back.
     */
    private static final String ARG_POSITION = "position";

    private HttpUtils mHttpUtils;
    private ListView mListView;
    /**
     * Read from the hosting activity's intent extra "teacherId"; it is -1 when the extra is
     * absent, and it is appended as-is to every request URL.
     */
    private int mTeacherId;//老师id
    private Dialog mDialog;
    private TextView mTvShowData;
    private ImageView mImvNoData;
    /**
     * Tab index 0..2; any other value leaves the list with no adapter and sends no request.
     */
    private int mPosition;
    /**
     * Captured once in onCreate and handed to the course adapter, so a later login does not reach
     * an adapter that is already built.
     */
    private boolean login_flag;//是否登录

    /**
     * These lists start empty so the adapters have non-null data before the first response.
     * Successful responses replace these references rather than filling the instances, except the
     * comment-count list, which is cleared and refilled.
     */
    private List<TeacherInfoBean.InfoBean> mListTeacherInfo = new ArrayList<>();//老师具体信息 json集合
    private List<TeacherInfoBean.TeachClassTimeBean> mListTeacherTimeInfo = new ArrayList<>();//上课时间 json集合
    private List<TeacherInfoBean.TeachAppointTimeBean> mListTeacherAppointTimeInfo = new ArrayList<>();//祝课时间 json集合
    private List<TeacherInfoBean.TeachClassInfoBean> mListTeacherScopeInfo = new ArrayList<>();//上课范围 json集合
    private List<TeacherInfoBean.EducationInfoBean> mListTeacherEduInfo = new ArrayList<>();//教育经历 json集合
    private List<TeacherInfoBean.WorkInfoBean> mListTeacherWorkInfo = new ArrayList<>();//工作经验 json集合
    private List<TeacherCourse> mListTeacherCourses = new ArrayList<>();//老师课程的 json数据
    private List<CommentDetailInfo.CommentDetail> mListTeacherComments = new ArrayList<>();//老师评论的 json数据
    private List<String> mListTeacherCommentCounts = new ArrayList<>();//各个评论等级的条数;
    private TeacherHomeAbstractAdapter mTeacherAbstractAdapter;
    private TeacherHomeCourseAdapter mTeacherHomeCourseAdapter;
    private TeacherHomeCommentAdapter mTeacherHomeCommentAdapter;


    /**
     * The tab index goes into the arguments Bundle rather than a constructor parameter, so it
     * survives when the framework recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        TeacherHomeListFragment f = new TeacherHomeListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without arguments, getArguments returns null here.
        mPosition = getArguments().getInt(ARG_POSITION);
        // Running initParam here, before onCreateView, means mDialog and mHttpUtils already exist
        // when lazyLoad is called from onCreateView.
        initParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_home_list, null);
        mListView = (ListView) v.findViewById(R.id.listView);
        mTvShowData = (TextView) v.findViewById(R.id.tv_show_data);
        mImvNoData = (ImageView) v.findViewById(R.id.imv_nodata);

        // The header occupies list index 0, so adapter row 0 sits at list index 1, which
        // adjustScroll relies on.
        View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, mListView, false);
        placeHolderView.setBackgroundColor(Color.WHITE);//add a placeholder
        mListView.addHeaderView(placeHolderView);

        mTeacherAbstractAdapter = new TeacherHomeAbstractAdapter(getActivity());
        // All three adapters are built and given the empty lists whatever the tab, but only the
        // one matching mPosition is attached below.
        mTeacherHomeCourseAdapter = new TeacherHomeCourseAdapter(login_flag, getActivity());
        mTeacherHomeCommentAdapter = new TeacherHomeCommentAdapter(getActivity());

        mTeacherAbstractAdapter.setmTeacherInfoList(mListTeacherInfo);//老师具体信息 json集合
        mTeacherAbstractAdapter.setmTeacherEduList(mListTeacherEduInfo);//教育经历 json集合
        mTeacherAbstractAdapter.setmTeacherScopeList(mListTeacherScopeInfo);//上课范围 json集合
        mTeacherAbstractAdapter.setmTeacherTimeList(mListTeacherTimeInfo);//上课时间 json集合
        mTeacherAbstractAdapter.setmTeacherAppointTimeInfo(mListTeacherAppointTimeInfo);//祝课时间 json集合
        mTeacherAbstractAdapter.setmTeacherWorkList(mListTeacherWorkInfo);//工作经验 json集合
        mTeacherHomeCourseAdapter.setmListTeacherCourses(mListTeacherCourses);//老师课程的 json数据
        mTeacherHomeCommentAdapter.setmListTeacherComments(mListTeacherComments);//老师评论的 json数据
        mTeacherHomeCommentAdapter.setmListTeacherCommentCounts(mListTeacherCommentCounts);//各个评论等级的条数;

        if (mPosition == 0) {
            mListView.setAdapter(mTeacherAbstractAdapter);
        }
        if (1 == mPosition) {
            mListView.setAdapter(mTeacherHomeCourseAdapter);
        }
        if (2 == mPosition) {
            mListView.setAdapter(mTeacherHomeCommentAdapter);
        }

        //主动去请求对应页面的数据
        lazyLoad();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("TAG-----onActivityCreated", "");
        // mListView is already assigned here because onCreateView runs before onActivityCreated.
        mListView.setOnScrollListener(new OnScroll());

        // When the activity sets NEEDS_PROXY, every touch also reports a scroll with all-zero
        // counts for this tab; returning false leaves the touch to the list's own handling.
        if (TeacherHomePageActivity.NEEDS_PROXY) {
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mScrollTabHolder != null) {
                        mScrollTabHolder.onScroll(mListView, 0, 0, 0, mPosition);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        // Only the detail tab shows the loading dialog; the course and comment callbacks still
        // call dismiss on it.
        if (mPosition==0){
            mDialog.show();
            requestTeacherInfoData();
        }
        if (1 == mPosition) {
            requestTeacherHomeCourseData();
        }
        if (2 == mPosition) {
            requestTeacherHomeCommentData();
        }
    }

    /**
     * Runs from onCreate, when the fragment is attached, so getActivity() returns the hosting
     * activity whose intent carries the teacher id.
     */
    private void initParam() {

        mHttpUtils = new HttpUtils();
        login_flag = MyAPP.getInstance().isLogin_flag();
        mTeacherId = getActivity().getIntent().getIntExtra("teacherId", -1);
        mDialog = DialogFactory.lodingDialog(getActivity(), 0);

    }

    //=====================net request===========================
    private void requestTeacherInfoData() {
        LogUtils.e("请求老师url===", Constant.GetUserDetailslist + mTeacherId);
        // RequestCallBackEx parses the response into a TeacherInfoBean before onSuccess. The six
        // lists taken from it go to the detail adapter, and this path never toggles the empty or
        // error views.
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetUserDetailslist + mTeacherId, new RequestCallBackEx<TeacherInfoBean>(TeacherInfoBean.class) {
            @Override
            public void onSuccess(TeacherInfoBean info) {
                mDialog.dismiss();
                LogUtils.d("position", info + "");
                mListTeacherInfo = info.getJsonUserInfo();
                mListTeacherWorkInfo = info.getJsonWorkExperience();
                mListTeacherEduInfo = info.getJsonEducationExperience();
                mListTeacherScopeInfo = info.getJsonTeachClassInfo();
                mListTeacherTimeInfo = info.getJsonTeachClassTime();
                mListTeacherAppointTimeInfo = info.getJsonAppointTime();
                mTeacherAbstractAdapter.setmTeacherInfoList(mListTeacherInfo);
                mTeacherAbstractAdapter.setmTeacherEduList(mListTeacherEduInfo);
                mTeacherAbstractAdapter.setmTeacherScopeList(mListTeacherScopeInfo);
                mTeacherAbstractAdapter.setmTeacherTimeList(mListTeacherTimeInfo);
                mTeacherAbstractAdapter.setmTeacherAppointTimeInfo(mListTeacherAppointTimeInfo);
                mTeacherAbstractAdapter.setmTeacherWorkList(mListTeacherWorkInfo);
            }

            @Override
            public void onFailure(HttpException exception, String s) {
                Log.e("requestUserInfo", s);
                mDialog.dismiss();
                ToastUtil.showLongToast(getActivity(), R.string.net_exception_show);
            }
        });
    }

    /**
     * 请求老师课程的数据
     */
    private void requestTeacherHomeCourseData() {
        // For example, teacher id 42 gives Constant.GetCourse followed by "42".
        String url = Constant.GetCourse + mTeacherId;
        LogUtils.d("老师课程url===", url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mDialog.dismiss();
                // JsonUtils.getList parses the raw body into TeacherCourse items; a null result
                // and an empty list are handled the same way below.
                mListTeacherCourses = JsonUtils.getList(responseInfo.result, TeacherCourse.class);
                // Null or empty hides the list and shows the no-data image, with a message that
                // the teacher has set up no courses.
                if (mListTeacherCourses == null || mListTeacherCourses.size() == 0) {
                    mListView.setVisibility(View.INVISIBLE);
                    mTvShowData.setVisibility(View.VISIBLE);
                    mImvNoData.setVisibility(View.VISIBLE);
                    mTvShowData.setText("该老师没有设置课程哦!");
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mTvShowData.setVisibility(View.INVISIBLE);
                    mImvNoData.setVisibility(View.INVISIBLE);
                    mTeacherHomeCourseAdapter.setmListTeacherCourses(mListTeacherCourses);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure reuses the empty-state views, showing the network-error string
                // instead of the no-course text.
                mDialog.dismiss();
                mListView.setVisibility(View.INVISIBLE);
                mTvShowData.setVisibility(View.VISIBLE);
                mImvNoData.setVisibility(View.VISIBLE);
                mTvShowData.setText(R.string.net_exception_show);
            }
        });
    }

    /**
     * 请求老师评论的数据
     */
    private void requestTeacherHomeCommentData() {

        // The teacher id is followed by a CommentLevel parameter fixed at -1; for example, id 42
        // gives GetClassOrderComment + "42&CommentLevel=-1".
        String url = Constant.GetClassOrderComment + mTeacherId + "&CommentLevel=" + "-1";
        LogUtils.e("新老师评论列表url====", url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mDialog.dismiss();
                // fastjson maps the body onto CommentDetailInfo; value holds the comment list, and
                // value1..value4 hold the per-level counts as strings.
                CommentDetailInfo commentDetailInfo = JSONObject.parseObject(responseInfo.result, CommentDetailInfo.class);
                mListTeacherComments = commentDetailInfo.value;

                if (mListTeacherComments == null || mListTeacherComments.size() == 0) {
                    mListView.setVisibility(View.INVISIBLE);
                    mTvShowData.setVisibility(View.VISIBLE);
                    mImvNoData.setVisibility(View.VISIBLE);
                    mTvShowData.setText(R.string.nocomment);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mTvShowData.setVisibility(View.INVISIBLE);
                    mImvNoData.setVisibility(View.INVISIBLE);

                    LogUtils.e("TAG1", mListTeacherComments + "");

                    String comment1 = commentDetailInfo.value1;
                    String comment2 = commentDetailInfo.value2;
                    String comment3 = commentDetailInfo.value3;
                    String comment4 = commentDetailInfo.value4;
                    // Clearing first keeps exactly four entries, in value1..value4 order, across
                    // repeated loads. This same list instance goes to the adapter, and it is
                    // refreshed only when comments are non-empty.
                    mListTeacherCommentCounts.clear();
                    mListTeacherCommentCounts.add(comment1);
                    mListTeacherCommentCounts.add(comment2);
                    mListTeacherCommentCounts.add(comment3);
                    mListTeacherCommentCounts.add(comment4);
                    LogUtils.e("TAG", mListTeacherCommentCounts + "");
                    mTeacherHomeCommentAdapter.setmListTeacherComments(mListTeacherComments);
                    mTeacherHomeCommentAdapter.setmListTeacherCommentCounts(mListTeacherCommentCounts);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Same failure display as the course tab, with the network-error text.
                mDialog.dismiss();
                mListView.setVisibility(View.INVISIBLE);
                mTvShowData.setVisibility(View.VISIBLE);
                mImvNoData.setVisibility(View.VISIBLE);
                mTvShowData.setText(R.string.net_exception_show);
            }
        });

    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // A height of 0 with the first visible index at 1 or more means the list is already past
        // the header, so it stays put. Otherwise adapter row 0 (list index 1) is placed
        // scrollHeight pixels from the top; for example, 120 puts it 120 px down.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        mListView.setSelectionFromTop(1, scrollHeight);


    }

    /**
     * Overridden with an empty body; this tab's scroll events go out through OnScroll instead.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    /**
     * Passes every list scroll to the inherited holder, tagged with this tab's mPosition, and
     * skips it while no holder is set. Scroll-state changes are ignored.
     */
    public class OnScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollTabHolder != null) {
                mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
            }
        }
    }
}
