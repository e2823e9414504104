/*
 * Favourites screen with two tabs, teachers and courses, that swap fragments in
 * R.id.collect_layout. Both fragments are created once in onCreate, and the teacher fragment is
 * shown first. Each tap on a tab starts a new transaction that replaces the container. It also
 * recolours both tab labels and their indicator images, so only the selected tab is highlighted.
 */
package com.valdarel.student.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.fragment.CollectCourseFragment;
import com.valdarel.student.fragment.CollectTeacherFragment;
import com.valdarel.student.main.MainActivity;

/**
 * Registered as the click listener on both tab TextViews in onCreate.
 */
public class MyCollect extends BaseActivity implements View.OnClickListener{
	//切换fragment，顶部有两个txt
	private TextView tv_collect_tc,tv_collect_course;
	private ImageView imageView_collect1;
	private ImageView imageView_collect2;
	private Fragment currentFragment;
	/**
	 * Used only for the first commit. A FragmentTransaction can be committed only once, so onClick
	 * starts its own.
	 */
	private FragmentTransaction ft;
	private CollectTeacherFragment collectTeacherFragment;
	private CollectCourseFragment collectCourseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		tv_collect_tc = (TextView) findViewById(R.id.tv_collect_tc);
		tv_collect_course = (TextView) findViewById(R.id.tv_collect_course);
		tv_collect_tc.setOnClickListener(this);
		tv_collect_course.setOnClickListener(this);
		imageView_collect1=(ImageView) findViewById(R.id.imageView_collect1);
		imageView_collect2=(ImageView) findViewById(R.id.imageView_collect2);
		// The same instances are reused on every tab switch instead of building new fragments.
		collectTeacherFragment=new CollectTeacherFragment();
		collectCourseFragment=new CollectCourseFragment();
		
		ft=getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.collect_layout, collectTeacherFragment);
		ft.commit();
	}
// 点击切换fragment
	@Override
	public void onClick(View v) {
		int id = v.getId();
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		switch(id){
		case R.id.tv_collect_tc:
			// The selected tab gets #dd3d32 for its text and indicator. The other tab's text turns
			// #a3a3a3 and its indicator turns white.
			tv_collect_tc.setTextColor(Color.parseColor("#dd3d32"));
			tv_collect_course.setTextColor(Color.parseColor("#a3a3a3"));
			imageView_collect2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageView_collect1.setBackgroundColor(Color.parseColor("#dd3d32"));
			ft.replace(R.id.collect_layout, collectTeacherFragment);
			ft.commit();
			break;
		case R.id.tv_collect_course:
			tv_collect_course.setTextColor(Color.parseColor("#dd3d32"));
			tv_collect_tc.setTextColor(Color.parseColor("#a3a3a3"));
			imageView_collect1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageView_collect2.setBackgroundColor(Color.parseColor("#dd3d32"));
			ft.replace(R.id.collect_layout, collectCourseFragment);
			ft.commit();
			break;
		// Shows the teacher fragment without changing any colours. Only the two tab views register
		// this listener.
		default :
			ft.replace(R.id.collect_layout, collectTeacherFragment);
			ft.commit();
			break;
		
		}
	}
//返回按钮
	public void back(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		// Returns by starting MainActivity with the int extra fragmentId set to 4, then finishing
		// this screen.
		intent.putExtra("fragmentId", 4);
		startActivity(intent);
		this.finish();
	}
}
