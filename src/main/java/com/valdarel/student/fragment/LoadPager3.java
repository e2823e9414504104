/*
 * Shows the last onboarding page: it inflates the layout and starts the expand animation on its
 * single button. Tapping the button opens MainActivity and closes the hosting activity.
 */
package com.valdarel.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.valdarel.student.R;
import com.valdarel.student.main.MainActivity;

/**
 * 
 * 第三个引导界面
 * 
 * 
 */
public class LoadPager3 extends Fragment {

	private Button button_tomain;
	private Animation expandAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_loadpage3, container, false);
		expandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
		button_tomain = (Button) view.findViewById(R.id.button_tomain);
		// The animation is loaded against the hosting activity and attached before the view is
		// returned, so it plays when the button is first drawn.
		button_tomain.setAnimation(expandAnim);
		button_tomain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				// Calling finish() after startActivity() takes the guide activity off the back
				// stack, so Back from the main screen does not reopen the guide pages.
				getActivity().finish();
			}
		});

		return view;
	}
}
