/*
 * Exercises the course detail screen's actions in one pass: collect and uncollect, contact the
 * teacher through chat, request a call-back, and buy. The purchase goes to a different confirm
 * screen for each course type, checked for types 1, 2 and 3. Each server effect is polled through
 * ServerRule.waitFor, because the requests finish asynchronously.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.chat.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class CourseDetialActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	static CourseDetialActivity open(int teacherId, int pkid, int courseType) {
		// the extras TeacherHomeCourseAdapter sends
		return Robolectric.buildActivity(CourseDetialActivity.class, new Intent().putExtra("teacherId", teacherId)
				.putExtra("PKID", pkid).putExtra("CourseType", courseType)).setup().get();
	}

	@Test
	public void courseDetailCollectsChatsCallsAndBuys() {
		TeacherHomePageActivityTest.login("1001");
		final CourseDetialActivity course = open(2001, 101, 1);
		final Data data = ServerRule.data();
		ServerRule.waitFor("course", () -> ((TextView) course.findViewById(R.id.tv_course_title)).getText().toString().equals("初中数学一对一辅导"));
		assertEquals("120~180.0", ((TextView) course.findViewById(R.id.tv_course_now_price)).getText().toString());

		course.findViewById(R.id.rl_collect_course).performClick();
		ServerRule.waitFor("collected", () -> ShadowToast.showedToast("收藏成功"));
		assertEquals(1, data.where("collections", "CollectObjectID", 101).size());
		// A second click on the same control removes the collection, so the rows for course 101
		// drop back to none.
		course.findViewById(R.id.rl_collect_course).performClick();
		ServerRule.waitFor("uncollected", () -> data.where("collections", "CollectObjectID", 101).isEmpty());

		course.findViewById(R.id.rl_contant_teacher).performClick();
		Intent chat = shadowOf(course).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2001", chat.getStringExtra("userId"));
		// The chat intent is started at once, but the contact row arrives through a request, so it
		// is polled separately.
		ServerRule.waitFor("contact", () -> data.where("contacts", "ObjectUserId", 2001).size() == 1);

		course.findViewById(R.id.rl_chat_phone).performClick();
		ServerRule.waitFor("call-back asked", () -> data.where("calls", "UserID", 1001).size() == 1);
		// find returns the first call row, whose ToUserID must be the course's teacher, 2001.
		assertEquals(2001, data.find("calls", "UserID", 1001).getIntValue("ToUserID"));
		ServerRule.waitFor("toast", () -> ShadowToast.showedToast("拨打成功，正在努力为您接通！"));

		course.findViewById(R.id.rl_course_purchase).performClick();
		Intent buy = shadowOf(course).getNextStartedActivity();
		assertEquals(MyConfirmOrder1.class.getName(), buy.getComponent().getClassName());
		assertEquals(101, buy.getIntExtra("PKID", -1));
		// The type 2 course is bought without waiting for its detail, and must still open
		// MyConfirmOrder2.
		CourseDetialActivity group = open(2001, 102, 2);
		group.findViewById(R.id.rl_course_purchase).performClick();
		assertEquals(MyConfirmOrder2.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
		final CourseDetialActivity summer = open(6359, 301, 3);
		// Type 3 waits for the title because its purchase intent carries CourseNowPrice from the
		// loaded course, here 1280.
		ServerRule.waitFor("summer class", () -> ((TextView) summer.findViewById(R.id.tv_course_title)).getText().length() > 0);
		summer.findViewById(R.id.rl_course_purchase).performClick();
		Intent camp = shadowOf(summer).getNextStartedActivity();
		assertEquals(MyConfirmOrderSummerClass.class.getName(), camp.getComponent().getClassName());
		assertEquals(Arrays.asList(301, 1280), Arrays.asList(camp.getIntExtra("PKID", -1), camp.getIntExtra("CourseNowPrice", 0)));
	}
}
