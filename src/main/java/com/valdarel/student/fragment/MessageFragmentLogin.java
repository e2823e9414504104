/*
 * Shows register and login buttons, with an optional titled header. The isShow flag and fragmentId
 * come from the two-argument constructor and are stored as arguments. onCreateView reads them back
 * before building the views. fragmentId picks the header title and is forwarded to whichever of
 * the two screens the user opens.
 */
package com.valdarel.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;

public class MessageFragmentLogin extends Fragment {
	private View view;
	private Button register, login;
	private RelativeLayout my_layout;
	private boolean isShow = false;
	private int fragmentId;
	private TextView tv_fragment_show ;
	/**
	 * The system recreates fragments through this no-arg constructor; without arguments isShow
	 * stays false and fragmentId 0, so the header is hidden.
	 */
	public MessageFragmentLogin() {
		super();
	}

	public MessageFragmentLogin(boolean isShow, int fragmentId) {
		super();
		this.isShow = isShow;
		this.fragmentId = fragmentId;
		// kept as arguments, so a fragment that the system recreates shows the same
		Bundle args = new Bundle();
		args.putBoolean("isShow", isShow);
		args.putInt("fragmentId", fragmentId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments take precedence over the fields, which is what restores the values after
		// recreation.
		if (getArguments() != null) {
			isShow = getArguments().getBoolean("isShow");
			fragmentId = getArguments().getInt("fragmentId");
		}
		view = inflater.inflate(R.layout.fragment_message_login, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		my_layout = (RelativeLayout) view.findViewById(R.id.my_layout);
		tv_fragment_show = (TextView) view.findViewById(R.id.tv_fragment_show);
		if (isShow) {
			my_layout.setVisibility(View.VISIBLE);
			// Only ids 4 and 5 set a title; any other id keeps the layout's own text.
			if(fragmentId==4){//我的课表
				tv_fragment_show.setText("我的课表");
			}else if(fragmentId==5){//个人中心
				tv_fragment_show.setText("个人中心");
			}
		} else {
			my_layout.setVisibility(View.GONE);
		}
		register = (Button) view.findViewById(R.id.register2);
		login = (Button) view.findViewById(R.id.login2);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						RegisterAcitivity.class);
				// fragmentId travels with the intent so the opened screen receives the same id.
				intent.putExtra("fragmentId", fragmentId);
				startActivity(intent);

			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginAcitivity.class);
				intent.putExtra("fragmentId", fragmentId);
				startActivity(intent);
			}
		});
	}
}
