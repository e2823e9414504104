/*
 * Drives the my-orders screen against ServerRule's stub server. A seed user is logged in through
 * OrderFlow and the activity is built. Each check then polls with ServerRule.waitFor until the
 * asynchronously loaded badges, tab fragments and rows appear. list finds a tab's fragment once it
 * has a view and then waits for its row count, and OrderFlow.row renders single rows so their text
 * views can be read. The first case walks four tabs and acts on rows; the second seeds extra
 * orders to page through the whole-list tab.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.fragment.MyOrderAllFragment;
import com.valdarel.student.fragment.MyOrderCommentFragment;
import com.valdarel.student.fragment.MyOrderPayFragment;
import com.valdarel.student.fragment.MyOrderSureFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Casts the found view to TextView, so an id naming another kind of view fails with a
	 * ClassCastException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The order list of the tab fragment of this class, once its first page has arrived. */
	private static ListView list(final MyOrderActivity orders, final Class<?> tab, int rows) {
		// Tab fragments appear after the activity is set up, so the lookup is retried until one
		// with a view exists.
		ServerRule.waitFor("tab", () -> fragment(orders, tab) != null);
		final ListView list = (ListView) fragment(orders, tab).getView().findViewById(R.id.listView_order);
		// The order count is taken as the adapter count less two; for 5 orders the adapter must
		// report 7.
		ServerRule.waitFor(rows + " rows", () -> list.getAdapter().getCount() - 2 == rows);
		return list;
	}

	private static Fragment fragment(MyOrderActivity orders, Class<?> tab) {
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			// Fragments without a view are skipped, so a tab not yet laid out reads as absent
			// instead of failing later on getView().
			if (tab.isInstance(f) && f.getView() != null) return f;
		}
		return null;
	}

	@Test
	public void eachTabListsTheOrdersOfItsStatusAndTheRowButtonsAct() {
		OrderFlow.login(1003, "xiaohua", "654321");
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
		final MyOrderActivity orders = controller.get();
		// Each badge is read only after it is shown, since the counts arrive from the server
		// asynchronously.
		ServerRule.waitFor("badges", () -> orders.findViewById(R.id.tv_nocmment_number).isShown()
				&& orders.findViewById(R.id.tv_nosure_number).isShown() && orders.findViewById(R.id.tv_noappoint_numbers).isShown());
		assertEquals("1", text(orders, R.id.tv_noappoint_numbers));
		assertEquals("1", text(orders, R.id.tv_nosure_number));
		assertEquals("1", text(orders, R.id.tv_nocmment_number));

		ListView all = list(orders, MyOrderAllFragment.class, 5);
		// Position 1 is read as the newest order, since row positions include the list's leading
		// row.
		View newest = OrderFlow.row(all, 1);
		assertEquals("编号：20160625000005", text(newest, R.id.tv_order_number));
		assertEquals("待付款", text(newest, R.id.OrderStatus));

		orders.findViewById(R.id.tv_guid2).performClick();
		View unpaid = OrderFlow.row(list(orders, MyOrderPayFragment.class, 1), 1);
		assertEquals("立即付款", text(unpaid, R.id.bt_trade_action));
		unpaid.findViewById(R.id.bt_trade_action).performClick();
		// The row button starts the pay screen asynchronously, so the intent is peeked for before
		// it is taken.
		ServerRule.waitFor("pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("20160625000005", pay.getStringExtra("orderNo"));

		orders.findViewById(R.id.tv_guid3).performClick();
		View toConfirm = OrderFlow.row(list(orders, MyOrderCommentFragment.class, 1), 1);
		assertEquals("钢琴启蒙一对一", text(toConfirm, R.id.tv_trade_CourseTitle));
		toConfirm.findViewById(R.id.bt_trade_action).performClick();
		// Confirming goes through the dialog's 确定, and the server record of 20160618000002 must
		// reach status 3.
		OrderFlow.tapInDialog("确定");
		ServerRule.waitFor("confirmed", () -> ServerRule.data().find("orders", "Orderid", "20160618000002").getIntValue("OrderStatus") == 3);
		ServerRule.waitFor("my orders again", () -> shadowOf(orders).peekNextStartedActivity() != null);
		// The confirmation starts MyOrderActivity again; passing that intent through pause,
		// newIntent and resume delivers it to the same instance, so orders stays valid.
		controller.pause().newIntent(shadowOf(orders).getNextStartedActivity()).resume();

		orders.findViewById(R.id.tv_guid4).performClick();
		// One order moved between tabs: the tv_nocmment_number badge goes from 1 to 2 and
		// tv_nosure_number is hidden.
		ServerRule.waitFor("badges", () -> "2".equals(text(orders, R.id.tv_nocmment_number)) && !orders.findViewById(R.id.tv_nosure_number).isShown());
		assertEquals("已上课，待评价", text(OrderFlow.row(list(orders, MyOrderSureFragment.class, 2), 1), R.id.OrderStatus));
	}

	@Test
	public void theListLoadsTenOrdersAPageUntilAllAreShown() {
		OrderFlow.login(1001, "13800000001", "123456");
		JSONObject seeded = ServerRule.data().find("orders", "UserID", 1001);
		// 19 clones plus the seeded order give 20 orders, two pages of ten; the ids run from
		// 20160701001000 to 20160701001018, so each is distinct.
		for (int i = 0; i < 19; i++) {
			JSONObject o = Data.copy(seeded);
			o.put("Orderid", "2016070100" + (1000 + i));
			ServerRule.data().insert("orders", "SeqNo", o);
		}
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView all = list(orders, MyOrderAllFragment.class, 10);
		all.findViewById(R.id.more).performClick();
		// After the second page the count is 20 and the more button is still visible, since that
		// page was full.
		ServerRule.waitFor("page 2", () -> all.getAdapter().getCount() - 2 == 20 && all.findViewById(R.id.more).getVisibility() == View.VISIBLE);
		all.findViewById(R.id.more).performClick();
		// The third load adds nothing, so loadFull shows and the count stays at 20.
		ServerRule.waitFor("the end", () -> all.findViewById(R.id.loadFull).getVisibility() == View.VISIBLE);
		assertEquals(20, all.getAdapter().getCount() - 2);
	}
}
