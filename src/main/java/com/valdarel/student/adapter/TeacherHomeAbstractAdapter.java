/*
 * A single-row BaseAdapter that fills one inflated teacher profile layout from six lists assigned
 * through its setters. getView takes the first InfoBean for basic facts and four certification
 * icons. It joins every work and education entry into multi-line text for collapsible views, and
 * takes the first teaching-scope entry for class type, address and course title. The class-time
 * and appointment lists go to an AppointCourseAdapter that backs a grid. Each setter stores its
 * list and calls notifyDataSetChanged, and getView calls size() on the info, work, education,
 * scope and time lists, so those five must be non-null before the row is drawn.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.entity.TeacherInfoBean;
import com.valdarel.student.view.CollapsibleTextView;

import java.util.List;

/**
 * 描述：教师的显示简介的adapter
 */
@SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
public class TeacherHomeAbstractAdapter extends BaseAdapter {
    // Caches the views found in the inflated layout. It is stored as the view's tag so that a
    // reused convertView skips every findViewById call.
    private static class ViewHolder {
        // -----控件部分的数据-----
        private TextView mTvTeacherAge; // 教师的教龄
        private TextView mTvIdentity; // 教师的国籍
        private TextView mTvHighestEducation; // 教师的最高学历
        private TextView mTvGraduateInstitutions; // 教师的毕业院校
        /**
         * The four certification icons below show icon_is_sure only when the matching approval
         * code equals 2, and icon_is_nosure for any other value.
         */
        private ImageView mIvIsEducation; // 是否认证学历
        private ImageView mIvIsIdentify; // 是否认证身份
        private ImageView mIvIshonor; // 是否认证荣誉
        private ImageView mIvIsTeacher; // 是否认证教师
        private TextView mTvClassType; // 上课的类型
        private TextView mTvClassAddress; // 可以上课的地点
        private TextView mTvCourseTitle; // 课程名称
        private CollapsibleTextView mTvDescriptionCollapse; // 简介信息
        private CollapsibleTextView mTvEducationCollapse; // 教育背景
        private CollapsibleTextView mTvWorkCollapse; // 工作经历
        private GridView mGridView; // 上课的时间
        private TextView mTvCourseTimeNodata; // 没有上课时间的时候显示的提示
        private LinearLayout mLlCourseTimeIcon; // 课程时间图标显示
    }

    // (1)上下文
    private Context mContext;
    // (2)老师的基本信息的数据集合
    public List<TeacherInfoBean.InfoBean> mTeacherInfoList;
    // (3)老师的可上课的时间段的数据集合
    public List<TeacherInfoBean.TeachClassTimeBean> mTeacherTimeList;
    // (4)订单的老师的时间的数据信息集合
    private List<TeacherInfoBean.TeachAppointTimeBean> mTeacherAppointTimeInfo;
    // (5)老师的工作经历的数据集合
    public List<TeacherInfoBean.WorkInfoBean> mTeacherWorkList;
    // (6)老师的教育背景的数据集合
    public List<TeacherInfoBean.EducationInfoBean> mTeacherEduList;
    // (7)老师的授教范围的数据集合
    public List<TeacherInfoBean.TeachClassInfoBean> mTeacherScopeList;

    /***
     * 初始化
     *
     * @param context 上下文
     */
    public TeacherHomeAbstractAdapter(Context context) {
        // Kept for the LayoutInflater in getView and passed on to each AppointCourseAdapter.
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The whole profile is one row, so ListView asks for position 0 only, and getView ignores
        // the position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers must read data through the getters, not through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // A first-time view is inflated and its children are looked up once; later calls reuse the
        // holder from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater Inflater = LayoutInflater.from(mContext);
            // With a null root, the layout_* attributes of the layout's root element are not
            // applied against the parent ViewGroup.
            convertView = Inflater.inflate(R.layout.fragment_teacher_abstract, null);
            // 教师的简介信息
            mViewHolder.mTvTeacherAge = (TextView) convertView.findViewById(R.id.tv_teacher_age);
            mViewHolder.mTvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            mViewHolder.mTvHighestEducation = (TextView) convertView.findViewById(R.id.tv_highest_education);
            mViewHolder.mTvGraduateInstitutions = (TextView) convertView.findViewById(R.id.tv_graduate_institutions);

            mViewHolder.mIvIsIdentify = (ImageView) convertView.findViewById(R.id.iv_is_idntify);
            mViewHolder.mIvIsEducation = (ImageView) convertView.findViewById(R.id.iv_is_education);
            mViewHolder.mIvIsTeacher = (ImageView) convertView.findViewById(R.id.iv_is_teacher);
            mViewHolder.mIvIshonor = (ImageView) convertView.findViewById(R.id.iv_is_honor);

            mViewHolder.mTvClassType = (TextView) convertView.findViewById(R.id.tv_classtype);
            mViewHolder.mTvClassAddress = (TextView) convertView.findViewById(R.id.tv_classaddress);
            mViewHolder.mTvCourseTitle = (TextView) convertView.findViewById(R.id.cls_collapse_tv); // 课程名称
            mViewHolder.mTvDescriptionCollapse = (CollapsibleTextView) convertView.findViewById(R.id.desc_collapse_tv);
            // Placeholder shown in the three collapsible views right after inflation. Work and
            // education are always overwritten below, but the description keeps this text when the
            // info list is empty.
            String s = "该老师尚未填写";
            mViewHolder.mTvEducationCollapse = (CollapsibleTextView) convertView.findViewById(R.id.edu_collapse_tv);
            mViewHolder.mTvWorkCollapse = (CollapsibleTextView) convertView.findViewById(R.id.work_collapse_tv);
            mViewHolder.mTvEducationCollapse.setDesc(s, TextView.BufferType.NORMAL);
            mViewHolder.mTvWorkCollapse.setDesc(s, TextView.BufferType.NORMAL);
            mViewHolder.mTvDescriptionCollapse.setDesc(s, TextView.BufferType.NORMAL);

            //　时间部分的
            mViewHolder.mGridView = (GridView) convertView.findViewById(R.id.gv_class_time);
            mViewHolder.mLlCourseTimeIcon = (LinearLayout) convertView.findViewById(R.id.ll_course_time_icon);
            mViewHolder.mTvCourseTimeNodata = (TextView) convertView.findViewById(R.id.tv_course_time_nodata);
            // Must happen before the view is returned, or the else branch would cast a missing
            // tag.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // -----展示教师基本信息-----
        if (mTeacherInfoList.size() > 0) {
            TeacherInfoBean.InfoBean userInfo = mTeacherInfoList.get(0);
            // TextUtils.isEmpty treats both null and "" as missing, so either shows the
            // placeholder.
            if (TextUtils.isEmpty(userInfo.getProfile())) {  // 教师的简介信息
                mViewHolder.mTvDescriptionCollapse.setDesc("该老师尚未填写", TextView.BufferType.NORMAL);
            } else {
                mViewHolder.mTvDescriptionCollapse.setDesc(userInfo.getProfile(), TextView.BufferType.NORMAL);
            }
            if (TextUtils.isEmpty(userInfo.getGraduateSchool())) { // 教师的毕业院校
                mViewHolder.mTvGraduateInstitutions.setText("暂无");
            } else {
                mViewHolder.mTvGraduateInstitutions.setText(userInfo.getGraduateSchool());
            }
            if (TextUtils.isEmpty(userInfo.getCountry())) { // 教师的国籍
                mViewHolder.mTvIdentity.setText("暂无");
            } else {
                mViewHolder.mTvIdentity.setText(userInfo.getCountry());
            }
            if (TextUtils.isEmpty(userInfo.getDegree())) { // 教师的最高学历
                mViewHolder.mTvHighestEducation.setText("暂无");
            } else {
                mViewHolder.mTvHighestEducation.setText(userInfo.getDegree());
            }
            // Only negative ages become 暂无. Zero prints as "0年", and 5 prints as "5年".
            if (userInfo.getSchoolAge() < 0) { // 教师的教龄
                mViewHolder.mTvTeacherAge.setText("暂无");
            } else {
                mViewHolder.mTvTeacherAge.setText(userInfo.getSchoolAge() + "年");
            }
            // The code compares against the literal 2. Any other value, including 0 or 1, gets the
            // unconfirmed icon.
            if (2 == userInfo.getIsApprovalCard()) { // 是否认证身份
                mViewHolder.mIvIsIdentify.setImageResource(R.drawable.icon_is_sure);
            } else {
                mViewHolder.mIvIsIdentify.setImageResource(R.drawable.icon_is_nosure);
            }
            if (2 == userInfo.getIsApprovalDegree()) {// 是否认证学历
                mViewHolder.mIvIsEducation.setImageResource(R.drawable.icon_is_sure);
            } else {
                mViewHolder.mIvIsEducation.setImageResource(R.drawable.icon_is_nosure);
            }

            if (2 == userInfo.getIsApprovalTC()) {// 是否认证教师
                mViewHolder.mIvIsTeacher.setImageResource(R.drawable.icon_is_sure);
            } else {
                mViewHolder.mIvIsTeacher.setImageResource(R.drawable.icon_is_nosure);
            }
            if (2 == userInfo.getIsApproval_hr()) {// 是否认证荣誉
                mViewHolder.mIvIshonor.setImageResource(R.drawable.icon_is_sure);
            } else {
                mViewHolder.mIvIshonor.setImageResource(R.drawable.icon_is_nosure);
            }
        }

        // -----工作经历-----
        String workString = "";
        if (mTeacherWorkList.size() != 0) {
            TeacherInfoBean.WorkInfoBean mWorkInfo;
            for (int i = 0; i < mTeacherWorkList.size(); i++) {
                mWorkInfo = mTeacherWorkList.get(i);
                // An end date of "-1" is replaced with 今 on the bean itself, so the caller's list
                // is changed. Later redraws see 今 and skip this step. getEndDate and
                // getDesctiption must return non-null, since equals is called on their results.
                if (mWorkInfo.getEndDate().equals("-1")) {
                    mWorkInfo.setEndDate("今");
                }

                // Entries before the last end with two newlines and the last with one, giving a
                // blank line between entries. For two entries the result is block1 + "\n\n" +
                // block2 + "\n".
                if (i < mTeacherWorkList.size() - 1) {
                    // Only an exact empty string counts as missing here, unlike TextUtils.isEmpty
                    // above; a description of spaces is printed as is.
                    if (mWorkInfo.getDesctiption().equals("")) {
                        workString += "起止时间：" + mWorkInfo.getStartDate() + "至" + mWorkInfo.getEndDate() + "\n" + "工作单位："
                                + mWorkInfo.getPlaceName() + "\n" + "就任职位：" + mWorkInfo.getSubject() + "\n" + "工作描述：暂无"
                                + "\n" + "\n";
                    } else {
                        workString += "起止时间：" + mWorkInfo.getStartDate() + "至" + mWorkInfo.getEndDate() + "\n" + "工作单位："
                                + mWorkInfo.getPlaceName() + "\n" + "就任职位：" + mWorkInfo.getSubject() + "\n" + "工作描述："
                                + mWorkInfo.getDesctiption() + "\n" + "\n";
                    }
                } else {
                    if (mWorkInfo.getDesctiption().equals("")) {
                        workString += "起止时间：" + mWorkInfo.getStartDate() + "至" + mWorkInfo.getEndDate() + "\n" + "工作单位："
                                + mWorkInfo.getPlaceName() + "\n" + "就任职位：" + mWorkInfo.getSubject() + "\n" + "工作描述：暂无"
                                + "\n";
                    } else {
                        workString += "起止时间：" + mWorkInfo.getStartDate() + "至" + mWorkInfo.getEndDate() + "\n" + "工作单位："
                                + mWorkInfo.getPlaceName() + "\n" + "就任职位：" + mWorkInfo.getSubject() + "\n" + "工作描述："
                                + mWorkInfo.getDesctiption() + "\n";
                    }
                }
            }
            // CollapsibleTextView receives the full joined text; any folding of long text is up to
            // that view.
            mViewHolder.mTvWorkCollapse.setDesc(workString, TextView.BufferType.NORMAL);
        } else {
            // Reached only when the list is empty, not when it is null; a null list fails at
            // size() above.
            mViewHolder.mTvWorkCollapse.setDesc("该老师尚未填写工作经历", TextView.BufferType.NORMAL);
        }

        // -----教育背景-----
        String eduString = "";
        if (mTeacherEduList.size() != 0) {
            TeacherInfoBean.EducationInfoBean mEducationInfo;
            for (int i = 0; i < mTeacherEduList.size(); i++) {
                mEducationInfo = mTeacherEduList.get(i);
                // Same in-place rewrite of "-1" to 今 as for work entries. getEndDate,
                // getDesctiption and getSubject must be non-null.
                if (mEducationInfo.getEndDate().equals("-1")) {
                    mEducationInfo.setEndDate("今");
                }
                // Same separator rule as the work history: blank line between entries, single
                // newline after the last.
                if (i < mTeacherEduList.size() - 1) {
                    // Four cases come from subject and description each being empty or not. Each
                    // empty field prints as 暂无, and the place name is always printed unchanged.
                    if (mEducationInfo.getDesctiption().equals("") && mEducationInfo.getSubject().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：暂无" + "\n" + "具体描述：暂无" + "\n"
                                + "\n";
                    } else if (mEducationInfo.getDesctiption().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：" + mEducationInfo.getSubject()
                                + "\n" + "具体描述：暂无" + "\n" + "\n";
                    } else if (mEducationInfo.getSubject().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：暂无" + "\n" + "具体描述："
                                + mEducationInfo.getDesctiption() + "\n" + "\n";
                    } else {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：" + mEducationInfo.getSubject()
                                + "\n" + "具体描述：" + mEducationInfo.getDesctiption() + "\n" + "\n";
                    }
                } else if (i == mTeacherEduList.size() - 1) {
                    if (mEducationInfo.getDesctiption().equals("") && mEducationInfo.getSubject().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：暂无" + "\n" + "具体描述：暂无" + "\n";
                    } else if (mEducationInfo.getDesctiption().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：" + mEducationInfo.getSubject()
                                + "\n" + "具体描述：暂无" + "\n";
                    } else if (mEducationInfo.getSubject().equals("")) {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：暂无" + "\n" + "具体描述："
                                + mEducationInfo.getDesctiption() + "\n";
                    } else {
                        eduString += "起止时间：" + mEducationInfo.getStartDate() + "至" + mEducationInfo.getEndDate() + "\n"
                                + "毕业院校：" + mEducationInfo.getPlaceName() + "\n" + "所学专业：" + mEducationInfo.getSubject()
                                + "\n" + "具体描述：" + mEducationInfo.getDesctiption() + "\n";
                    }
                }
            }
            mViewHolder.mTvEducationCollapse.setDesc(eduString, TextView.BufferType.NORMAL);
        } else {
            mViewHolder.mTvEducationCollapse.setDesc("该老师尚未填写教育背景", TextView.BufferType.NORMAL);
        }

        // -----授教范围-----
        if (mTeacherScopeList.size() == 0) {
            mViewHolder.mTvCourseTitle.setText("暂无");
            mViewHolder.mTvClassType.setText("暂无");
            mViewHolder.mTvClassAddress.setText("暂无");
        } else {
            // 上课的类型、上课的地点
            String mClassType = mTeacherScopeList.get(0).getClassType();
            String mClassAddress = mTeacherScopeList.get(0).getTeacherClassAddress();
            String mCourseTitle = mTeacherScopeList.get(0).getCourseCategoryName(); // 课程名称
            if (TextUtils.isEmpty(mClassType)) { // 上课的类型
                mViewHolder.mTvClassType.setText("暂无");
            } else {
                mViewHolder.mTvClassType.setText(mClassType);
            }
            if (TextUtils.isEmpty(mClassAddress)) {  // 上课的地点
                mViewHolder.mTvClassAddress.setText("暂无");
            } else {
                mViewHolder.mTvClassAddress.setText(mClassAddress);
            }
            if (TextUtils.isEmpty(mCourseTitle)) { // 课程标题
                mViewHolder.mTvCourseTitle.setText("暂无");
            } else {
                mViewHolder.mTvCourseTitle.setText(mCourseTitle);
            }
        }

        // The time grid and its icon row are shown only when at least one available-time entry
        // exists.
        if (mTeacherTimeList.size() > 0) {
            mViewHolder.mTvCourseTimeNodata.setVisibility(View.GONE);
            mViewHolder.mGridView.setVisibility(View.VISIBLE);
            mViewHolder.mLlCourseTimeIcon.setVisibility(View.VISIBLE);
            // 表格展示上课时间：首行为星期，各行首列为时段
            String[] mItems = new String[]{"周", "一", "二", "三", "四", "五", "六", "日", "上午", "", "", "", "", "", "", "", "下午", "", "",
                    "", "", "", "", "", "晚上", "", "", "", "", "", "", ""};
            // A new adapter is built on every getView call from the label array, the
            // available-time list and the appointment list. The appointment list is not
            // size-checked here, so it can stay unset without failing in this class.
            AppointCourseAdapter mCourseAdapter = new AppointCourseAdapter(mContext, mItems, mTeacherTimeList,
                    mTeacherAppointTimeInfo);
            mViewHolder.mGridView.setAdapter(mCourseAdapter);
        } else {
            // Both branches set all three visibilities, so a reused view never keeps the grid from
            // an earlier teacher.
            mViewHolder.mTvCourseTimeNodata.setVisibility(View.VISIBLE);
            mViewHolder.mLlCourseTimeIcon.setVisibility(View.GONE);
            mViewHolder.mGridView.setVisibility(View.GONE);
        }
        // The same single view is returned for position 0 whether it was inflated or reused.
        return convertView;
    }

    // 作用:获取老师的基本信息的数据
    public List<TeacherInfoBean.InfoBean> getmTeacherInfoList() {
        // Returns the field itself, so changes to the returned list reach getView on the next
        // redraw.
        return mTeacherInfoList;
    }

    // 作用:传入老师的基本信息的数据
    public void setmTeacherInfoList(List<TeacherInfoBean.InfoBean> mTeacherInfoList) {
        this.mTeacherInfoList = mTeacherInfoList;
        // Each setter requests a redraw. Because getView reads every list, all five size-checked
        // lists must be set before that redraw runs.
        notifyDataSetChanged();
    }

    // 作用:获取老师的时间段的详情
    public List<TeacherInfoBean.TeachClassTimeBean> getmTeacherTimeList() {
        return mTeacherTimeList;
    }

    // 作用:传入老师的时间段的详情
    public void setmTeacherTimeList(List<TeacherInfoBean.TeachClassTimeBean> mTeacherTimeList) {
        this.mTeacherTimeList = mTeacherTimeList;
        // An empty list hides the grid and shows the no-time hint; a null list fails at size() in
        // getView.
        notifyDataSetChanged();
    }

    // 作用:获取老师的预约的时间
    public List<TeacherInfoBean.TeachAppointTimeBean> getmTeacherAppointTimeInfo() {
        return mTeacherAppointTimeInfo;
    }

    // 作用:传入老师的预约的时间
    public void setmTeacherAppointTimeInfo(List<TeacherInfoBean.TeachAppointTimeBean> mTeacherAppointTimeInfo) {
        this.mTeacherAppointTimeInfo = mTeacherAppointTimeInfo;
        // Read only when the available-time list is non-empty, and then only by
        // AppointCourseAdapter.
        notifyDataSetChanged();
    }

    // 作用:获取老师的工作经历的数据集合 
    public List<TeacherInfoBean.WorkInfoBean> getmTeacherWorkList() {
        return mTeacherWorkList;
    }

    // 作用:传入老师的工作经历的数据集合
    public void setmTeacherWorkList(List<TeacherInfoBean.WorkInfoBean> mTeacherWorkList) {
        this.mTeacherWorkList = mTeacherWorkList;
        // The entries in this list may have their end dates rewritten to 今 when getView runs.
        notifyDataSetChanged();
    }

    // 作用:获取老师的教育背景的数据集合
    public List<TeacherInfoBean.EducationInfoBean> getmTeacherEduList() {
        return mTeacherEduList;
    }

    // 作用:传入老师的教育背景的数据集合
    public void setmTeacherEduList(List<TeacherInfoBean.EducationInfoBean> mTeacherEduList) {
        this.mTeacherEduList = mTeacherEduList;
        // As with work entries, end dates of "-1" in this list are rewritten in place during
        // getView.
        notifyDataSetChanged();
    }

    // 作用: 老师的授教范围的数据集合
    public List<TeacherInfoBean.TeachClassInfoBean> getmTeacherScopeList() {
        return mTeacherScopeList;
    }

    // 作用: 老师的授教范围的数据集合
    public void setmTeacherScopeList(List<TeacherInfoBean.TeachClassInfoBean> mTeacherScopeList) {
        this.mTeacherScopeList = mTeacherScopeList;
        // Only the first entry of this list affects the display.
        notifyDataSetChanged();
    }
}
