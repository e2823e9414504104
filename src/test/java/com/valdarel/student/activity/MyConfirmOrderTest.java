/*
 * Covers order confirmation for one-to-one and class courses. Each test logs in, opens a confirm
 * screen with the extras the course page sends, waits for the course to load and submits. It then
 * checks the new order row on the server and the pay screen started with that order's number and
 * price. The third test sets a unit price of 19.9 to check that the pay screen receives the total
 * as shown, 59.7.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.entity.PayNeedBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyConfirmOrderTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The intent CourseDetialActivity.purchaseCourse starts a confirm screen with. */
	private static Intent purchase(Class<?> screen, int teacherId, int pkid, int courseType) {
		return new Intent().setClassName("com.valdarel.student", screen.getName()).putExtra("teacherId", teacherId)
				.putExtra("PKID", pkid).putExtra("CourseType", courseType);
	}

	/** The newest order of the user on the server. */
	private static JSONObject newestOrder(int userId) {
		List<JSONObject> orders = ServerRule.data().where("orders", "UserID", userId);
		// The last row is taken as the newest; with no orders, get(-1) throws.
		return orders.get(orders.size() - 1);
	}

	/** Starts the pay screen the confirm screen opened, and checks it shows the order's price. */
	private static void opensPayScreenFor(Activity confirm, JSONObject order, String price) {
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
		// The order number arrives twice, as an extra and inside the PayNeedBean, and both must
		// match the server's Orderid.
		assertEquals(order.getString("Orderid"), pay.getStringExtra("orderNo"));
		assertEquals(order.getString("Orderid"), ((PayNeedBean) pay.getSerializableExtra("payNeedBean")).getOrderNo());
		PayChooseActivity payScreen = Robolectric.buildActivity(PayChooseActivity.class, pay).setup().get();
		assertEquals(price, ((TextView) payScreen.findViewById(R.id.tv_total_price)).getText().toString());
	}

	@Test
	public void oneToOneOrderIsCreatedUnpaidAndThePayScreenOpens() {
		OrderFlow.login(1001, "13800000001", "123456");
		final MyConfirmOrder1 screen = Robolectric.buildActivity(MyConfirmOrder1.class, purchase(MyConfirmOrder1.class, 2001, 101, 1)).setup().get();
		ServerRule.waitFor("course", () -> ServerRule.shownText(screen).contains("初中数学一对一辅导"));
		assertEquals("王芳", ((TextView) screen.findViewById(R.id.teachername_TV)).getText().toString());
		((ViewGroup) screen.findViewById(R.id.quantityView_custom_2)).getChildAt(2).performClick();
		((ViewGroup) screen.findViewById(R.id.quantityView_custom_2)).getChildAt(2).performClick();
		// The two plus taps above (child 2 of the QuantityView) raise the hours from 1 to 3, so 3
		// × 150 gives 450.
		assertEquals("450", ((TextView) screen.findViewById(R.id.confirmprice_TV)).getText().toString());
		((EditText) screen.findViewById(R.id.edt_address)).setText("南山区科技园路1号");
		((EditText) screen.findViewById(R.id.edt_remarks)).setText("周六上午");
		// Counting the orders before submitting lets the wait detect exactly one new row, whatever
		// the seed holds.
		int before = ServerRule.data().where("orders", "UserID", 1001).size();
		screen.findViewById(R.id.confirmorder_BT).performClick();
		ServerRule.waitFor("order", () -> ServerRule.data().where("orders", "UserID", 1001).size() == before + 1);

		JSONObject order = newestOrder(1001);
		// OrderStatus 0 marks the new order as not yet paid.
		assertEquals(0, order.getIntValue("OrderStatus"));
		assertEquals(101, order.getIntValue("PKID"));
		assertEquals(3, order.getIntValue("OrderHours"));
		assertEquals(450.0, order.getDoubleValue("OrderCount"), 0.001);
		assertEquals("南山区科技园路1号", order.getString("Address"));
		assertEquals("周六上午", order.getString("Remarks"));
		// The pay screen starts only after the order reply, so it is polled with peek, which
		// leaves the intent for opensPayScreenFor to take.
		ServerRule.waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		opensPayScreenFor(screen, order, "450元");
	}

	@Test
	public void classOrderIsCreatedUnpaidAndThePayScreenOpens() {
		OrderFlow.login(1001, "13800000001", "123456");
		final MyConfirmOrder2 screen = Robolectric.buildActivity(MyConfirmOrder2.class, purchase(MyConfirmOrder2.class, 2001, 102, 2)).setup().get();
		ServerRule.waitFor("course", () -> ServerRule.shownText(screen).contains("初二数学提高班"));
		int before = ServerRule.data().where("orders", "UserID", 1001).size();
		screen.findViewById(R.id.confirmorder_bt).performClick();
		ServerRule.waitFor("order", () -> ServerRule.data().where("orders", "UserID", 1001).size() == before + 1);

		JSONObject order = newestOrder(1001);
		assertEquals(0, order.getIntValue("OrderStatus"));
		assertEquals(102, order.getIntValue("PKID"));
		assertEquals(80.0, order.getDoubleValue("OrderCount"), 0.001);
		// No address is typed on this screen, yet the order must carry this one.
		assertEquals("南山区南山大道100号", order.getString("Address"));
		ServerRule.waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		opensPayScreenFor(screen, order, "80元");
	}

	@Test
	public void thePayScreenGetsTheTotalShownRoundedToCents() {
		OrderFlow.login(1001, "13800000001", "123456");
		// Changes course 101's unit price in server data before the screen opens, so the screen
		// loads 19.9.
		ServerRule.data().find("courses", "PKID", 101).put("CourseNowPrice", 19.9);
		final MyConfirmOrder1 screen = Robolectric.buildActivity(MyConfirmOrder1.class, purchase(MyConfirmOrder1.class, 2001, 101, 1)).setup().get();
		ServerRule.waitFor("course", () -> ServerRule.shownText(screen).contains("初中数学一对一辅导"));
		((ViewGroup) screen.findViewById(R.id.quantityView_custom_2)).getChildAt(2).performClick();
		((ViewGroup) screen.findViewById(R.id.quantityView_custom_2)).getChildAt(2).performClick();
		assertEquals("59.7", ((TextView) screen.findViewById(R.id.confirmprice_TV)).getText().toString());
		((EditText) screen.findViewById(R.id.edt_address)).setText("南山区科技园路1号");
		screen.findViewById(R.id.confirmorder_BT).performClick();
		ServerRule.waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		// The bean's goods price must equal the shown 59.7, not the raw double product 19.9 × 3,
		// which is 59.699999999999996.
		assertEquals("59.7", ((PayNeedBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("payNeedBean")).getGoodsPrice());
	}
}
