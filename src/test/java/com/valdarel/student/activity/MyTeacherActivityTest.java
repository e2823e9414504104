/*
 * Checks that the my-teachers screen sorts teachers by the student's order statuses. With no
 * orders the empty notice shows. Orders are then inserted straight into the stub server, and
 * clicking each radio tab reloads its list. A row of the former list opens that teacher's page.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyTeacherActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void currentAndFormerTeachersComeFromTheStudentsOrders() {
		TeacherHomePageActivityTest.login("1001");
		final MyTeacherActivity mine = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
		ServerRule.waitFor("no orders, no teachers", () -> mine.findViewById(R.id.tv_myteacher).isShown());

		// Status 1 goes to the current list and status 6 to the former one.
		order(2001, 1); // paid, class to come
		order(2002, 6); // finished and commented
		mine.findViewById(R.id.rbt_now).performClick();
		ServerRule.waitFor("current", () -> ListRows.texts(list(mine), R.id.tv_teacherName).equals(Arrays.asList("王芳")));
		mine.findViewById(R.id.rbt_before).performClick();
		ServerRule.waitFor("former", () -> ListRows.texts(list(mine), R.id.tv_teacherName).equals(Arrays.asList("李强")));
		// Position 1 of the former list is 李强's row and opens teacher 2002's page.
		ListRows.click(list(mine), 1);
		Intent page = shadowOf(mine).getNextStartedActivity();
		assertEquals(TeacherHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(2002, page.getIntExtra("teacherId", -1));
	}

	private static ListView list(MyTeacherActivity mine) {
		return (ListView) mine.findViewById(R.id.list_myteacher);
	}

	private static void order(int teacherId, int status) {
		JSONObject o = new JSONObject();
		// The order id is built from the teacher id, e.g. T2001, so the two inserts differ.
		o.put("Orderid", "T" + teacherId);
		o.put("UserID", 1001);
		o.put("TeacherID", teacherId);
		o.put("OrderStatus", status);
		ServerRule.data().insert("orders", "PKID", o);
	}
}
