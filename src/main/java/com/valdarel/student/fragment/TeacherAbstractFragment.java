/*
 * Shows a teacher's profile page inside a support-library Fragment, filling its views from five
 * HTTP GET requests fired together in requestUserData. onCreateView inflates the layout, finds the
 * views in initView and only then starts the requests, because every response callback writes
 * straight into those views. Each request has its own callback field, which fills one section:
 * basic profile and verification badges, education, work history, teaching range, and the weekly
 * time-slot grid. The loading dialog is shared state: requestUserData shows it, and only the
 * time-slot callback dismisses it, guarded by the progressShow flag. The grid is drawn by
 * CourseAdapter from a 32-cell label array that processTeachingTime rebuilds and getView marks.
 */
package com.valdarel.student.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.TeacherInfos;
import com.valdarel.student.entity.TeachingTimeBean;
import com.valdarel.student.entity.UserInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.view.CollapsibleTextView;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TeacherAbstractFragment extends Fragment {

    private View view;
    private TextView tv_identity;
    private TextView tv_teacher_age;
    private TextView tv_highest_education;
    private TextView tv_graduate_institutions;
    private TextView tv_course_time_icon;//授课时间
    private ImageView iv_is_idntify;//身份证验证
    private ImageView iv_is_education;//学历验证
    private ImageView iv_is_teacher;//教师证验证
    private ImageView iv_is_honor;//荣誉认可
    private TextView tv_classtype;//课程类型简介
    private TextView tv_classaddress;//上课地点
    private TextView cls_collapse_tv;//可授课范围
    private CollapsibleTextView desc_collapse_tv;//个人简介
    private CollapsibleTextView edu_collapse_tv;//教育经历
    private CollapsibleTextView work_collapse_tv;//工作经历
    private GridView gv_class_time;//授课时间

    private static final String OPEN = "查看";
    private static final String CLOSE = "收起";
    private HttpUtils mHttpUtils;
    private MyAPP myAPP;
    private int teacherId;//老师id
    private LoadingDialog pd;

    private boolean isInit = false;
    private CourseAdapter courseAdapter;
    private String[] items;
    private TextView tv_course_time_nodata;
    private String userId;
    public UserInfo.User userInfo;

    /**
     * Runs the setup in a fixed order: the layout is inflated first, then the views are found in
     * initView, and only then are the requests sent. The callbacks write into those view fields,
     * so sending the requests any earlier could let a response reach views that are still null.
     * The teacher id comes from the host activity's intent extra "teacherId" and falls back to -1
     * when that extra is missing. In that case the id is only printed, and the requests still go
     * out with -1 in their URLs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_teacher_index2, null);
        mHttpUtils = new HttpUtils();
        myAPP = (MyAPP) getActivity().getApplication();
        teacherId = getActivity().getIntent().getIntExtra("teacherId", -1);
        if (teacherId == -1) {
            System.out.println("teacherindex1---teacherId 出错了");
        }
        initView();
        requestUserData();
        return view;
    }

    private void initView() {
        tv_teacher_age = (TextView) view.findViewById(R.id.tv_teacher_age);
        tv_identity = (TextView) view.findViewById(R.id.tv_identity);
        tv_highest_education = (TextView) view.findViewById(R.id.tv_highest_education);
        tv_graduate_institutions = (TextView) view.findViewById(R.id.tv_graduate_institutions);
        iv_is_idntify = (ImageView) view.findViewById(R.id.iv_is_idntify);
        iv_is_education = (ImageView) view.findViewById(R.id.iv_is_education);
        iv_is_teacher = (ImageView) view.findViewById(R.id.iv_is_teacher);
        iv_is_honor = (ImageView) view.findViewById(R.id.iv_is_honor);
        tv_course_time_icon = (TextView) view.findViewById(R.id.tv_course_time_icon);
        tv_classtype = (TextView) view.findViewById(R.id.tv_classtype);
        tv_classaddress = (TextView) view.findViewById(R.id.tv_classaddress);
        cls_collapse_tv = (TextView) view.findViewById(R.id.cls_collapse_tv);
        desc_collapse_tv = (CollapsibleTextView) view.findViewById(R.id.desc_collapse_tv);
        // Sets the three collapsible sections to the "not filled in" placeholder, so they show
        // text before any response arrives. A successful response later replaces this text, while
        // a failed one leaves it in place.
        String s = "该老师尚未填写";
        edu_collapse_tv = (CollapsibleTextView) view.findViewById(R.id.edu_collapse_tv);
        work_collapse_tv = (CollapsibleTextView) view.findViewById(R.id.work_collapse_tv);
        edu_collapse_tv.setDesc(s, TextView.BufferType.NORMAL);
        work_collapse_tv.setDesc(s, TextView.BufferType.NORMAL);
        desc_collapse_tv.setDesc(s, TextView.BufferType.NORMAL);
        gv_class_time = (GridView) view.findViewById(R.id.gv_class_time);
        tv_course_time_nodata = (TextView)view.findViewById(R.id.tv_course_time_nodata);
    }

    /**
     * True while the loading dialog is meant to be on screen. It is cleared either when the user
     * cancels the dialog or when the time-slot callback dismisses it. Once it is false, the
     * callbacks skip pd.dismiss(), and any later call to requestUserData sends its requests
     * without showing a dialog.
     */
    private boolean progressShow = true;

    /**
     * 请求老师基本资料
     */
    public void requestUserData() {
        // The dialog cannot be closed by touching outside it, but it can still be cancelled, for
        // example with Back. Cancelling only clears the flag and does not stop the requests
        // already sent.
        if (progressShow) {
            pd = new LoadingDialog(getActivity(), "正在拼命为您加载中...");
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
            pd.show();
        }
        // Sends all five requests at once without waiting for any of them, so their callbacks may
        // run in any order. Each callback writes only its own views, so the order does not matter.
        // The callback objects are field initializers, which means they are assigned when the
        // fragment is constructed and are never null here. The three "&type=" queries to
        // GetTeacherDetails are told apart only by which callback receives each response.
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetTeacherDetails + teacherId + "&type=9", requestUserInfo);
        System.out.println("授课基本资料url=" + Constant.TEACHER_TEACHING_TIME + teacherId);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetTeacherDetails + teacherId + "&type=1", requestTeacherInfo1);
        System.out.println("教育经历url=" + Constant.GetTeacherDetails + teacherId + "&type=1");
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetTeacherDetails + teacherId + "&type=15", requestTeacherInfo3);
        System.out.println("授课范围url=" + Constant.GetTeacherDetails + teacherId + "&type=15");
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.TEACHER_TEACHING_TIME + teacherId, requestTeacherTime);
        System.out.println("授课时段url=" + Constant.TEACHER_TEACHING_TIME + teacherId);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetTeacherDetails + teacherId + "&type=2", requestTeacherInfo2);
        System.out.println("工作经历url=" + Constant.GetTeacherDetails + teacherId + "&type=2");
    }

    /**
     * init老师的授课时段
     */
    private RequestCallBackEx<TeachingTimeBean> requestTeacherTime = new RequestCallBackEx<TeachingTimeBean>
            (TeachingTimeBean.class) {

        // This is the only callback that dismisses the loading dialog, so the dialog stays up
        // until the time-slot response arrives, whether it succeeds or fails, unless the user
        // cancels it first.
        @Override
        public void onSuccess(TeachingTimeBean info) {
            if (progressShow) {
                pd.dismiss();
                progressShow = false;
            }
            ArrayList<TeachingTimeBean.TeachingTime> value = info.getJsontime();
            // A non-empty slot list rebuilds the grid through processTeachingTime. An empty list
            // hides the grid and its icon and shows the "no data" text instead.
            if(value.size()>0){
                tv_course_time_icon.setVisibility(View.VISIBLE);
                processTeachingTime(value);
                System.out.println("老师授课时段数据"+value);
            }else{
                tv_course_time_nodata.setVisibility(View.VISIBLE);
                tv_course_time_icon.setVisibility(View.GONE);
                gv_class_time.setVisibility(View.GONE);
            }
        }

        // When the request fails, the grid is hidden and the "no data" text is shown, the same
        // result as an empty list. The course-time icon's visibility is left unchanged in this
        // case.
        @Override
        public void onFailure(HttpException error, String message) {
            if (progressShow) {
                pd.dismiss();
                progressShow = false;
            }
            tv_course_time_nodata.setVisibility(View.VISIBLE);
            gv_class_time.setVisibility(View.GONE);
        }
    };

    /**
     * init 老师基本资料info
     */
    private RequestCallBackEx<UserInfo> requestUserInfo = new RequestCallBackEx<UserInfo>(UserInfo.class) {

        @Override
        public void onSuccess(UserInfo info) {
            // A null list is swapped for an empty one, so the size check that follows covers both
            // cases. Only the first user in the list is shown, and any others are ignored.
            List<UserInfo.User> userlist = info.value;
            if (userlist == null) {
                userlist = new ArrayList<UserInfo.User>();
            }
            if (userlist.size() > 0) {
                UserInfo.User userInfo = userlist.get(0);
                System.out.println("老师基本资料userInfo" + userInfo);
                processUserData(userInfo);
            }
        }

        // A failure is only logged, so the basic-info views keep the text from the layout and the
        // placeholder.
        @Override
        public void onFailure(HttpException error, String message) {
            Log.i("requestUserInfo", message);
        }
    };

    /*
     * 处理老师的授课时段
     */
    private void processTeachingTime(ArrayList<TeachingTimeBean.TeachingTime> value) {
        // Builds a 32-cell array laid out as four rows of eight. Index 0 is the corner cell,
        // indices 1 to 7 are the weekday labels, and indices 8, 16 and 24 are the morning,
        // afternoon and evening row labels. All other cells start empty, and getView fills them
        // with markers. A new adapter is created each time, so the marks from an earlier response
        // do not carry over.
        items = new String[]
                {"周", "一", "二", "三", "四", "五", "六", "日", "上午", "", "", "", "", "", "", "", "下午", "", "", "", "", "","", "", "晚上",
                        "", "", "", "", "", "", ""};
        courseAdapter = new CourseAdapter(value);
        gv_class_time.setAdapter(courseAdapter);
    }

    /*
     *  授课时段GridView数据适配
     */
    private class CourseAdapter extends BaseAdapter {
        private ImageView iv_course_time;
        private TextView tv_course_time;
        private ArrayList<TeachingTimeBean.TeachingTime> value;
        /**
         * The week and orderPrimeTime fields are only scratch space for the loop in getView, and
         * each call overwrites them.
         */
        private int week;
        private int orderPrimeTime;

        public CourseAdapter(ArrayList<TeachingTimeBean.TeachingTime> value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            // Fixed at 32 so that it matches the length of items, which means position always
            // indexes within that array.
            return 32;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, but looks up the two child views again on every
         * call. The image and text fields therefore refer only to the cell currently being bound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_gv_course, null);
            }
            iv_course_time = (ImageView) convertView.findViewById(R.id.iv_course_time);
            tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);

            // The whole slot list is replayed on every getView call. Each write puts the same
            // value at the same index, so repeating it leaves items unchanged and every cell is
            // already marked by the time it is checked. Week values outside 1 to 7, and
            // orderPrimeTime values outside 1 to 3, match no branch and mark nothing. For example,
            // week 3 with orderPrimeTime 2 gives 8 × 2 + 3 = 19, so items[19] becomes "2".
            for (int i = 0; i < value.size(); i++) {
                week = value.get(i).getWeek();
                orderPrimeTime = value.get(i).getOrderPrimeTime();
                System.out.println("getView获取老师授课week===" + week + "orderPrimeTime===" + orderPrimeTime);
                if (1 == week) {//星期1
                    if (1 == orderPrimeTime) {//上午
                        items[9] = "1";
                    } else if (2 == orderPrimeTime) {//下午
                        items[17] = "2";
                    } else if (3 == orderPrimeTime) {//晚上
                        items[25] = "3";
                    }
                }
                if (2 == week) {//星期2
                    if (1 == orderPrimeTime) {
                        items[10] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[18] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[26] = "3";
                    }

                }

                if (3 == week) {//星期3
                    if (1 == orderPrimeTime) {
                        items[11] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[19] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[27] = "3";
                    }
                }
                if (4 == week) {//星期4
                    if (1 == orderPrimeTime) {
                        items[12] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[20] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[28] = "3";
                    }
                }
                if (5 == week) {//星期5
                    if (1 == orderPrimeTime) {
                        items[13] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[21] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[29] = "3";
                    }
                }
                if (6 == week) {//星期6
                    if (1 == orderPrimeTime) {
                        items[14] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[22] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[30] = "3";
                    }
                }
                if (7 == week) {//星期日
                    if (1 == orderPrimeTime) {
                        items[15] = "1";
                    } else if (2 == orderPrimeTime) {
                        items[23] = "2";
                    } else if (3 == orderPrimeTime) {
                        items[31] = "3";
                    }
                }
            }
            // The digits "1", "2" and "3" are markers for the morning, afternoon and evening rows.
            // Label cells never hold these digits, so any cell with a marker shows the tick image
            // and hides its text, while every other cell shows its label or blank text.
            if (items[position].equals("1") || items[position].equals("2") || items[position].equals("3")) {
                iv_course_time.setVisibility(View.VISIBLE);
                tv_course_time.setVisibility(View.INVISIBLE);
            } else {
                iv_course_time.setVisibility(View.INVISIBLE);
                tv_course_time.setVisibility(View.VISIBLE);
                tv_course_time.setText(items[position]);
            }
            return convertView;
        }
    }

    /*
     *  处理老师的基本资料
     */
    private void processUserData(UserInfo.User userInfo) {
        System.out.println("-----------userInfo.getIsApproval_hr()--------------" + userInfo.getIsApproval_hr());
        if (TextUtils.isEmpty(userInfo.Profile)) {
            desc_collapse_tv.setDesc("该老师尚未填写", TextView.BufferType.NORMAL);
        } else {
            desc_collapse_tv.setDesc(userInfo.Profile, TextView.BufferType.NORMAL);
        }

        if (TextUtils.isEmpty(userInfo.GraduateSchool)) {
            tv_graduate_institutions.setText("暂无");
        } else {
            tv_graduate_institutions.setText(userInfo.GraduateSchool);
        }

        if (TextUtils.isEmpty(userInfo.Professional)) {
            tv_identity.setText("暂无");
        } else {
            tv_identity.setText(userInfo.Professional);
        }

        if (TextUtils.isEmpty(userInfo.Degree)) {
            tv_highest_education.setText("暂无");
        } else {
            tv_highest_education.setText(userInfo.Degree);
        }

        if (userInfo.SchoolAge < 0) {
            tv_teacher_age.setText("暂无");
        } else {
            tv_teacher_age.setText(userInfo.SchoolAge + "年");
        }

        // Each of the four verification badges shows the confirmed icon only when its status value
        // is exactly 2. Any other value, including 0 or 1, shows the unconfirmed icon.
        if (2 == userInfo.getIsApprovalCard()) {
            iv_is_idntify.setImageResource(R.drawable.icon_is_sure);
        } else {
            iv_is_idntify.setImageResource(R.drawable.icon_is_nosure);
        }

        if (2 == userInfo.getIsApprovalDegree()) {
            iv_is_education.setImageResource(R.drawable.icon_is_sure);
        } else {
            iv_is_education.setImageResource(R.drawable.icon_is_nosure);
        }

        if (2 == userInfo.getIsApprovalTC()) {
            iv_is_teacher.setImageResource(R.drawable.icon_is_sure);
        } else {
            iv_is_teacher.setImageResource(R.drawable.icon_is_nosure);
        }

        if (2 == userInfo.getIsApproval_hr()) {
            iv_is_honor.setImageResource(R.drawable.icon_is_sure);
        } else {
            iv_is_honor.setImageResource(R.drawable.icon_is_nosure);
        }
    }

    /**
     * init老师的工作经历info
     */
    private RequestCallBackEx<TeacherInfos> requestTeacherInfo2 = new RequestCallBackEx<TeacherInfos>(TeacherInfos.class) {

        // Joins every work entry into one text block, with each entry taking four lines: period,
        // employer, position and description. Entries are separated by a blank line, and the last
        // entry ends without one. For example, two entries give four lines, then an empty line,
        // then four more lines.
        @Override
        public void onSuccess(TeacherInfos info) {
            String workString = "";
            if (!(info.value.size() == 0)) {
                for (int i = 0; i < info.value.size(); i++) {
                    TeacherInfos.TeacherInfo teacherInfo = info.value.get(i);
                    // An end date of "-1" is shown as "今" (now). The change is written back into
                    // the response object itself, not into a copy.
                    if (teacherInfo.EndDate.equals("-1")) {
                        teacherInfo.EndDate = "今";
                    }
                    // Entries before the last one get an extra "\n" to form the blank separator
                    // line. The else-if branch matches only the final index, because the loop
                    // never goes past size − 1.
                    if (i < (info.value.size() - 1)) {
                        // An empty description is shown as "暂无" so that the line is never left
                        // blank.
                        if(teacherInfo.Desctiption.equals("")){
                            workString = workString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "工作单位：" + teacherInfo.PlaceName + "\n" +
                                    "就任职位：" + teacherInfo.Subject + "\n" +
                                    "工作描述：暂无" + "\n" +
                                    "\n";
                        }else{
                            workString = workString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "工作单位：" + teacherInfo.PlaceName + "\n" +
                                    "就任职位：" + teacherInfo.Subject + "\n" +
                                    "工作描述：" + teacherInfo.Desctiption + "\n" +
                                    "\n";
                        }
                        
                    } else if (i == (info.value.size() - 1)) {
                        if(teacherInfo.Desctiption.equals("")){
                            workString = workString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "工作单位：" + teacherInfo.PlaceName + "\n" +
                                    "就任职位：" + teacherInfo.Subject + "\n" +
                                    "工作描述：暂无" + "\n";
                        }else{
                            workString = workString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "工作单位：" + teacherInfo.PlaceName + "\n" +
                                    "就任职位：" + teacherInfo.Subject + "\n" +
                                    "工作描述：" + teacherInfo.Desctiption + "\n";
                        }
                    }
                }
                work_collapse_tv.setDesc(workString, TextView.BufferType.NORMAL);
            } else {
                // An empty list shows a placeholder specific to work history, which replaces the
                // generic placeholder set in initView.
                work_collapse_tv.setDesc("该老师尚未填写工作经历", TextView.BufferType.NORMAL);
            }
        }

        // A failure is only logged, and the work section keeps the generic placeholder from
        // initView.
        @Override
        public void onFailure(HttpException error, String message) {
            Log.i("请求工作经历失败requestTeacherInfo", error + message);
        }
    };

    /**
     * init老师的教育经历info
     */
    private RequestCallBackEx<TeacherInfos> requestTeacherInfo1 = new RequestCallBackEx<TeacherInfos>(TeacherInfos.class) {

        // Builds the education text the same way as the work history. Each entry gives four lines
        // (period, school, major and description), entries are separated by a blank line, and the
        // last entry has no separator after it.
        @Override
        public void onSuccess(TeacherInfos info) {
            String eduString = "";
            if (!(info.value.size() == 0)) {
                for (int i = 0; i < info.value.size(); i++) {
                    TeacherInfos.TeacherInfo teacherInfo = info.value.get(i);
                    // As in the work callback, an end date of "-1" is replaced with "今" directly
                    // in the response object.
                    if (teacherInfo.EndDate.equals("-1")) {
                        teacherInfo.EndDate = "今";
                    }

                    if (i < (info.value.size() - 1)) {
                        if(teacherInfo.Desctiption.equals("")){
                            eduString = eduString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "毕业院校：" + teacherInfo.PlaceName + "\n" +
                                    "所学专业：" + teacherInfo.Subject + "\n" +
                                    "具体描述：暂无" + "\n" +
                                    "\n";
                        }else{
                            eduString = eduString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "毕业院校：" + teacherInfo.PlaceName + "\n" +
                                    "所学专业：" + teacherInfo.Subject + "\n" +
                                    "具体描述：" + teacherInfo.Desctiption + "\n" +
                                    "\n";
                        }                    
                    } else if (i == (info.value.size() - 1)) {
                        if(teacherInfo.Desctiption.equals("")) {
                            eduString = eduString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "毕业院校：" + teacherInfo.PlaceName + "\n" +
                                    "所学专业：" + teacherInfo.Subject + "\n" +
                                    "具体描述：暂无" + "\n";
                        }else{
                            eduString = eduString + "起止时间：" + teacherInfo.StartDate + "至" + teacherInfo.EndDate + "\n" +
                                    "毕业院校：" + teacherInfo.PlaceName + "\n" +
                                    "所学专业：" + teacherInfo.Subject + "\n" +
                                    "具体描述：" + teacherInfo.Desctiption + "\n";
                        }
                    }
                }
                System.out.println("请求教育经历eduString="+eduString);
                System.out.println("请求教育经历剪切后edu="+eduString);
                edu_collapse_tv.setDesc(eduString, TextView.BufferType.NORMAL);
            } else {
                // An empty list shows a placeholder specific to education, which replaces the
                // generic one.
                edu_collapse_tv.setDesc("该老师尚未填写教育背景", TextView.BufferType.NORMAL);
            }

        }

        // A failure is only logged, and the section keeps its placeholder.
        @Override
        public void onFailure(HttpException error, String message) {
            Log.i("请求教育经历失败requestTeacherInfo", error + message);
        }
    };


    /**
     * init老师的可授课范围info
     */
    private RequestCallBackEx<TeacherInfos> requestTeacherInfo3 = new RequestCallBackEx<TeacherInfos>(TeacherInfos.class) {

        // Every value here comes from the first entry only. When the list is empty, the class type
        // and address are null, and TextUtils.isEmpty treats null the same as an empty string, so
        // both show "暂无".
        @Override
        public void onSuccess(TeacherInfos info) {
            String courseString = "";
            String classType = info.value.size() != 0 ? info.value.get(0).ClassType : null;
            String classAddress = info.value.size() != 0 ? info.value.get(0).TeacherClassAddress : null;
            if (TextUtils.isEmpty(classType)) {
                tv_classtype.setText("暂无");
            } else {
                tv_classtype.setText(classType);
            }
            if (TextUtils.isEmpty(classAddress)) {
                tv_classaddress.setText("暂无");
            } else {
                tv_classaddress.setText(classAddress);
            }
            // Splits the comma-separated course titles and puts each one on its own line, with no
            // newline after the last title. For example, "A,B,C" becomes "A\nB\nC". An empty title
            // splits into one empty piece, which the isEmpty checks skip, so courseString stays
            // empty and the view shows blank text rather than a placeholder. As with Java's
            // String.split in general, trailing empty pieces are dropped, so "A,B," gives two
            // lines.
            if (!(info.value.size() == 0)) {
                String courseTitle = info.value.get(0).CourseTitle;
                String[] courseTitles = courseTitle.split(",");
                for (int j = 0; j < courseTitles.length; j++) {
                    if (j < (courseTitles.length - 1)) {
                        if (!TextUtils.isEmpty(courseTitle)) {
                            courseString = courseString +  courseTitles[j] + "\n";
                        }
                    } else if (j == (courseTitles.length - 1)) {
                        if (!TextUtils.isEmpty(courseTitle)) {
                            courseString = courseString + courseTitles[j];
                        }

                    }
                }
                System.out.println("老师可授课范围"+courseString);
                cls_collapse_tv.setText(courseString);
            } else {
                cls_collapse_tv.setText("该老师尚未填写");
            }
        }

        // A failure is only logged, so the class type, address and range views keep whatever text
        // they had before.
        @Override
        public void onFailure(HttpException error, String message) {
            Log.i("requestUserInfo", message);
        }
    };

}
