/*
 * Shows the photo-search entry screen and handles taps on its two views, the record view and the
 * photo area. Each tap first checks the app-wide login flag. A user who is not logged in goes to
 * the login screen instead of the requested one.
 */
package com.valdarel.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdarel.student.R;
import com.valdarel.student.activity.MySubjectActivity;
import com.valdarel.student.activity.TakePhotoActivity;
import com.valdarel.student.camera.utils.Utils;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.SkipActivityUtil;

/**
 * 拍图搜题
 */
public class SearchSubjectFragment extends Fragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo_search, container, false);
        view.findViewById(R.id.tv_subject).setOnClickListener(this);
        view.findViewById(R.id.layout_photo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both branches read the login flag at tap time, so logging in while this fragment is
        // showing takes effect on the next tap.
        switch (v.getId()) {
            case R.id.tv_subject://搜题记录
                if (MyAPP.getInstance().isLogin_flag()) {
                    SkipActivityUtil.startIntent(getActivity(), MySubjectActivity.class);
                } else {
                    SkipActivityUtil.startIntent(getActivity(), LoginAcitivity.class);
                }
                break;
            case R.id.layout_photo://跳转拍照界面
                if (MyAPP.getInstance().isLogin_flag()) {
                    // The photo screen opens only when camera hardware is reported present;
                    // otherwise a short toast says the camera failed to open, and nothing else
                    // happens.
                    if (!Utils.checkCameraHardware(getActivity())) {
                        Toast.makeText(getActivity(), "摄像头打开失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        SkipActivityUtil.startIntent(getActivity(), TakePhotoActivity.class);
                    }
                } else {
                    SkipActivityUtil.startIntent(getActivity(), LoginAcitivity.class);
                }
                break;
        }
    }


}
