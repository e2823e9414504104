/*
 * Shows the user's saved items on two tabs, teachers and courses, swapping a fragment into one
 * container. Each fragment is created once and reused by every swap. The teacher fragment is shown
 * first, and each tab click recolours both tab labels and their underline images to mark the
 * chosen tab.
 */
package com.valdarel.student.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.fragment.CollectCourseFragment;
import com.valdarel.student.fragment.CollectTeacherFragment;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements OnClickListener {

	private TextView tv_collect_tc; // 教师
	private TextView tv_collect_course; // 课程
	private ImageView imageView_collect1;
	private ImageView imageView_collect2;
	private CollectTeacherFragment collectTeacherFragment;
	private CollectCourseFragment collectCourseFragment;
	/**
	 * Holds only the first transaction; onClick begins a new local one for each click, since a
	 * committed transaction cannot be reused.
	 */
	private FragmentTransaction ft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		InitView();
	}

	private void InitView() {
		tv_collect_tc = (TextView) findViewById(R.id.tv_collect_tc);
		tv_collect_course = (TextView) findViewById(R.id.tv_collect_course);
		tv_collect_tc.setOnClickListener(this);
		tv_collect_course.setOnClickListener(this);
		imageView_collect1 = (ImageView) findViewById(R.id.imageView_collect1);
		imageView_collect2 = (ImageView) findViewById(R.id.imageView_collect2);
		collectTeacherFragment = new CollectTeacherFragment();
		collectCourseFragment = new CollectCourseFragment();
		// The teacher tab is the initial page, shown without changing any colours.
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.collect_layout,
				collectTeacherFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		switch (id) {
		case R.id.tv_collect_tc:
			// The chosen tab gets red text and a red underline; the other gets grey text and a
			// white underline.
			tv_collect_tc.setTextColor(Color.parseColor("#dd3d32"));
			tv_collect_course.setTextColor(Color.parseColor("#a3a3a3"));
			imageView_collect2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageView_collect1.setBackgroundColor(Color.parseColor("#dd3d32"));
			ft.replace(R.id.collect_layout,
					collectTeacherFragment);
			ft.commit();
			break;
		case R.id.tv_collect_course:
			tv_collect_course.setTextColor(Color.parseColor("#dd3d32"));
			tv_collect_tc.setTextColor(Color.parseColor("#a3a3a3"));
			imageView_collect1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageView_collect2.setBackgroundColor(Color.parseColor("#dd3d32"));
			ft
					.replace(R.id.collect_layout,
							collectCourseFragment);
			ft.commit();
			break;
		// Any other id shows the teacher fragment but leaves the tab colours as they were.
		default:
			ft.replace(R.id.collect_layout,
					collectTeacherFragment);
			ft.commit();
			break;
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
