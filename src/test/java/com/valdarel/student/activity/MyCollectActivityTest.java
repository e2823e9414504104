/*
 * Checks the collection screen. On the teacher tab, collected teachers are listed, a row click
 * opens the teacher page, and a long press confirmed in the dialog removes the collection from
 * both the server and the list. The course tab is checked the same way. The second test inserts a
 * collection straight into server data and expects pause followed by resume to reload the list.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void collectedTeachersAndCoursesOpenAndLongPressRemoves() {
		TeacherHomePageActivityTest.login("1001");
		final MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final Data data = ServerRule.data();
		ServerRule.waitFor("collected teacher", () -> ListRows.texts(list(collect), R.id.tv_teacher_name).equals(Arrays.asList("李强")));
		// Positions count header rows, so 1 is the first data row when one header precedes it.
		ListRows.click(list(collect), 1);
		Intent teacher = shadowOf(collect).getNextStartedActivity();
		assertEquals(TeacherHomePageActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals(2002, teacher.getIntExtra("teacherId", -1));
		longPressAndConfirm(list(collect));
		// Both the server rows of CollectType 4 and the shown list must be empty, so the screen
		// has to refresh after the delete.
		ServerRule.waitFor("teacher removed", () -> data.where("collections", "CollectType", 4).isEmpty()
				&& ListRows.texts(list(collect), R.id.tv_teacher_name).isEmpty());

		collect.findViewById(R.id.tv_collect_course).performClick();
		ServerRule.waitFor("collected course", () -> ListRows.texts(list(collect), R.id.tv_title).equals(Arrays.asList("高中英语口语一对一")));
		ListRows.click(list(collect), 1);
		Intent course = shadowOf(collect).getNextStartedActivity();
		assertEquals(CourseDetialActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(Arrays.asList(2002, 103, 1), Arrays.asList(course.getIntExtra("teacherId", -1),
				course.getIntExtra("PKID", -1), course.getIntExtra("CourseType", -1)));
		longPressAndConfirm(list(collect));
		// After both removals the collections table holds no rows at all.
		ServerRule.waitFor("course removed", () -> data.rows("collections").isEmpty());
	}

	@Test
	public void aTeacherCollectedElsewhereAppearsWhenTheScreenResumes() {
		TeacherHomePageActivityTest.login("1002");
		ActivityController<MyCollectActivity> screen = Robolectric.buildActivity(MyCollectActivity.class).setup();
		final MyCollectActivity collect = screen.get();
		// User 1002 starts with no collections, so the empty-state text shows before the insert.
		ServerRule.waitFor("no collections", () -> collect.findViewById(R.id.collect_layout).findViewById(R.id.tv_nodata_show).getVisibility() == View.VISIBLE);
		JSONObject c = new JSONObject();
		c.put("UserID", 1002);
		c.put("CollectType", 4);
		c.put("CollectObjectID", 2002);
		ServerRule.data().insert("collections", "PKID", c);
		// Only pause and resume happen here, with no new activity, so the reload must come from
		// the resume path.
		screen.pause().resume();
		ServerRule.waitFor("collected teacher after resume", () -> ListRows.texts(list(collect), R.id.tv_teacher_name).equals(Arrays.asList("李强")));
	}

	private static AbsListView list(MyCollectActivity collect) {
		return (AbsListView) collect.findViewById(R.id.collect_layout).findViewById(R.id.list_edu_study);
	}

	private static void longPressAndConfirm(AbsListView list) {
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		// Calls the long-click listener directly with row position 1 and id 1, then taps the
		// dialog's confirm button.
		l.onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		Button ok = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.cancel); // the right button
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
	}
}
