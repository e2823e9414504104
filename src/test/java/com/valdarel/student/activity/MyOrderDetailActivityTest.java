/*
 * Acts on three seeded orders of user 1003 through detail buttons and checks each effect on the
 * stub server. open builds the detail and waits for its state text, status reads OrderStatus, and
 * opened waits for the screen an action starts. The last steps follow the refunded order's links
 * to buy again and to the teacher's page.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens an order's detail as a row of my orders does, once it shows the order's state. */
	private static MyOrderDetailActivity open(String orderNo, String state) {
		final MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent().putExtra("OrderCode", orderNo)).setup().get();
		ServerRule.waitFor(state, () -> ServerRule.shownText(detail).contains(state));
		return detail;
	}

	private static int status(String orderNo) {
		return ServerRule.data().find("orders", "Orderid", orderNo).getIntValue("OrderStatus");
	}

	/** Waits for the screen the action opens and returns its class name. */
	private static String opened(final MyOrderDetailActivity detail) {
		// Actions that go through the server start their next screen later, so the intent is
		// polled for before it is taken.
		ServerRule.waitFor("next screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theDetailActionsChangeTheOrderOnTheServer() {
		OrderFlow.login(1003, "xiaohua", "654321");
		final MyOrderDetailActivity unpaid = open("20160625000005", "待付款");
		assertTrue(ServerRule.shownText(unpaid).contains("订单编号：20160625000005"));
		OrderFlow.tap(unpaid.getWindow().getDecorView(), "取消订单");
		// Cancelling keeps the screen open and turns it to the cancelled state, while the server
		// stores status 7.
		ServerRule.waitFor("closed", () -> ServerRule.shownText(unpaid).contains("订单已取消"));
		assertEquals(7, status("20160625000005"));

		MyOrderDetailActivity lesson = open("20160618000002", "老师已提交上课，待确认");
		OrderFlow.tap(lesson.getWindow().getDecorView(), "确认上课");
		// Confirming needs the dialog's 确定; the order then reaches status 3 and my orders opens.
		OrderFlow.tapInDialog("确定");
		assertEquals(MyOrderActivity.class.getName(), opened(lesson));
		assertEquals(3, status("20160618000002"));

		MyOrderDetailActivity refund = open("20160622000004", "老师提出退款，待您确认");
		assertTrue(ServerRule.shownText(refund).contains("退款原因：交通不方便"));
		OrderFlow.tap(refund.getWindow().getDecorView(), "同意退款");
		OrderFlow.tapInDialog("确定");
		assertEquals(MyOrderActivity.class.getName(), opened(refund));
		assertEquals(10, status("20160622000004"));
		// Agreeing sets status 10 and adds 60 to the wallet's 80.5, giving 140.5.
		assertEquals(80.5 + 60, ServerRule.data().userById(1003).getDoubleValue("Balance"), 0.001);

		// The refund detail is still usable, so its buy-again and teacher links are tapped
		// directly; these start their screens synchronously.
		OrderFlow.tap(refund.getWindow().getDecorView(), "再次购买");
		Intent again = shadowOf(refund).getNextStartedActivity();
		assertEquals(MyConfirmOrder1.class.getName(), again.getComponent().getClassName());
		// The intent carries PKID 102, which the confirm screen resolves to its course.
		assertEquals(102, again.getIntExtra("PKID", 0));
		// a class order (CourseType 2): the confirm screen still finds its course
		final MyConfirmOrder1 confirm = Robolectric.buildActivity(MyConfirmOrder1.class, again).setup().get();
		ServerRule.waitFor("course", () -> ServerRule.shownText(confirm).contains("初二数学提高班"));
		assertEquals("80", ((TextView) confirm.findViewById(R.id.confirmprice_TV)).getText().toString());
		// Tapping the teacher name 王芳 opens the page of teacher 2001.
		OrderFlow.tap(refund.getWindow().getDecorView(), "王芳");
		Intent teacher = shadowOf(refund).getNextStartedActivity();
		assertEquals(TeacherHomePageActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals(2001, teacher.getIntExtra("teacherId", 0));
	}
}
