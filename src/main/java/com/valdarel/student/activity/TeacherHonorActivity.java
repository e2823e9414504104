/*
 * Shows one teacher's honors in a grid and opens a tapped honor's image in a full-screen popup.
 * onCreate reads the teacher id from the intent and builds the grid with an adapter over
 * mListTeacherHonor. It then POSTs a single request for the first 100 entries, and the response
 * either refills the adapter or reveals the no-data panel. The grid's click listener indexes
 * mListTeacherHonor by position, so that field and the adapter's data have to refer to the same
 * list; onSuccess and processData keep them in step.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.HonorAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.TeacherHonorEntity;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.PicassoDisplay;

import java.util.ArrayList;

/**
 * 老师荣誉
 */
public class TeacherHonorActivity extends BaseActivity {

    /**
     * Stays -1 when the intent has no "TeacherId" extra, and it is sent as the UserID field
     * unchanged.
     */
    private int mTeacherId;
    private GridView mGridView;
    private HonorAdapter mHonorAdapter;

    private RelativeLayout mRlNoData;
    private TextView mTvNoData;
    /**
     * Built hidden in onCreate; initData shows it and both request callbacks dismiss it.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        mTeacherId = getIntent().getIntExtra("TeacherId", -1);
        mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
        initView();
        initData();
    }

    /**
     * Shared by the adapter and the click listener; onSuccess replaces this reference with the
     * parsed list before handing that list to the adapter.
     */
    ArrayList<TeacherHonorEntity.TeacherHonor> mListTeacherHonor = new ArrayList<TeacherHonorEntity.TeacherHonor>();

    private void initView() {
        mRlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);

        mGridView = (GridView) findViewById(R.id.gv_honor);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid only while this field holds the same rows the adapter
                // displays.
                TeacherHonorEntity.TeacherHonor teacherHonor = mListTeacherHonor.get(position);
                String honorLink = teacherHonor.getHonorLink();
                showHonorPop(honorLink);


            }
        });
        mHonorAdapter = new HonorAdapter(this, mListTeacherHonor);
        mGridView.setAdapter(mHonorAdapter);


    }

    private void initData() {
        mDialog.show();

        // The full URL is only logged; the request itself sends these same values as POST body
        // fields on the bare GetHonorInfo URL.
        String fullUrl = Constant.GetHonorInfo + "&UserID=" + mTeacherId + "&isApproval=2&type=1&pageIndex=1&pageSize=100";
        LogUtils.e("荣誉url====", fullUrl);


        String url = Constant.GetHonorInfo;
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        params.addBodyParameter("UserID", mTeacherId + "");
        params.addBodyParameter("isApproval", "2");
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "100");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mDialog.dismiss();
                // The grid is left as it was, and the no-data panel keeps its current text.
                mRlNoData.setVisibility(View.VISIBLE);
                showLongToast(R.string.net_exception);
                LogUtils.e("失败信息", arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();

                String json = arg0.result;
                LogUtils.e("荣誉数据======", json);

                TeacherHonorEntity mTeacherHonorEntity = JSON.parseObject(json, TeacherHonorEntity.class);

                // Only a signIOS of 1 counts as success; any other value shows the
                // network-exception text in the no-data panel.
                int signIOS = mTeacherHonorEntity.getSignIOS();

                if (1 == signIOS) {
                    // The field is reassigned so that later clicks index the newly loaded rows.
                    mListTeacherHonor = mTeacherHonorEntity.getValue();
                    processData(mListTeacherHonor);
                } else {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText(R.string.net_exception);
                }

            }

        });

    }

    private void showHonorPop(String honorLink) {
        View view = View.inflate(this, R.layout.popwindow_honor, null);
        ImageView mImgHonor = (ImageView) view.findViewById(R.id.img_honor);

        // The honor link is appended to the image host in Constant, and the whole string, including the
        // link path, is then lowercased.
        String ImgUrl = Constant.IMG_URL + honorLink;
        String imgUrl = ImgUrl.toLowerCase();
        PicassoDisplay.PicassoSquareDisplay(this,imgUrl,mImgHonor);

        final PopupWindow pw2 = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-null background is set so that the focusable, outside-touchable popup can be
        // closed by the back key or an outside touch; 0xb0000000 is a translucent black.
        pw2.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        pw2.setOutsideTouchable(true);
        pw2.setSplitTouchEnabled(true);
        pw2.setFocusable(true);

        // The popup is placed over the grid's window at x 0, y 17.
        pw2.showAtLocation(mGridView, Gravity.NO_GRAVITY, 0, 17);
        // 弹窗显示时将背景调暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pw2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every kind of dismissal (tap, back key, outside touch) runs this, so the window
                // dim set above is always undone.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // ----------当点击屏幕的时候PopupWindow消失---------------
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard avoids dismissing a popup that is already closed.
                if(pw2.isShowing()){
                    pw2.dismiss();
                }
            }
        });
    }

    /**
     * An empty list hides the grid and shows a fixed message; otherwise the adapter receives the
     * list, and the no-data panel is not touched here.
     */
    private void processData(ArrayList<TeacherHonorEntity.TeacherHonor> listTeacherHonor) {
        if (listTeacherHonor.size() == 0) {
            mGridView.setVisibility(View.GONE);
            mRlNoData.setVisibility(View.VISIBLE);
            mTvNoData.setText("该老师还没有上传荣誉");
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mHonorAdapter.setmListTeacherHonor(listTeacherHonor);
        }

    }

    /**
     * The public (View) signature is the form that a layout's android:onClick requires; nothing in
     * this class calls it.
     */
    public void back(View view) {
        finish();
    }
}
