/*
 * Drives the refund form of an order. detail opens MyOrderDetailActivity for an order number and
 * waits for its state text. form taps one of its buttons and builds MyOrderCancelMoney from the
 * intent that tap started. submit fills the amount, the reason and the description, then taps the
 * submit button. Refused input is checked through toasts; accepted requests are checked in the
 * stub server's orders and orderCancels tables, where lastCancel takes the newest record of an
 * order.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderCancelMoneyTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static MyOrderDetailActivity detail(String orderNo, String state) {
		final MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent().putExtra("OrderCode", orderNo)).setup().get();
		ServerRule.waitFor(state, () -> ServerRule.shownText(detail).contains(state));
		return detail;
	}

	/** Follows a detail button to the refund form. */
	private static MyOrderCancelMoney form(MyOrderDetailActivity detail, String button) {
		OrderFlow.tap(detail.getWindow().getDecorView(), button);
		// The tap starts the next screen synchronously, so the intent is read at once without
		// waiting.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyOrderCancelMoney.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyOrderCancelMoney.class, intent).setup().get();
	}

	/** Fills the form: amount, the reason at this place of the list, the description; then submits. */
	private static void submit(MyOrderCancelMoney form, String amount, int reason, String description) {
		((EditText) form.findViewById(R.id.tv_order_back_money)).setText(amount);
		// Tapping the reason label opens an AlertDialog listing the reasons; the index chosen
		// decides the stored CancelName, e.g. index 1 stores 上课不满时.
		OrderFlow.tap(form.getWindow().getDecorView(), "退款原因");
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) reasons.findViewById(R.id.lvSudokuItems);
		// The item click only marks the choice; it is kept once the neutral button confirms it.
		list.performItemClick(list.getChildAt(reason), reason, reason);
		reasons.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands its button click on through a message
		((EditText) form.findViewById(R.id.edt_back_reason)).setText(description);
		OrderFlow.tap(form.getWindow().getDecorView(), "提交申请");
	}

	private static JSONObject lastCancel(String orderNo) {
		List<JSONObject> cancels = ServerRule.data().where("orderCancels", "OrderID", orderNo);
		// With no cancel record for the order this becomes get(-1) and throws
		// IndexOutOfBoundsException.
		return cancels.get(cancels.size() - 1);
	}

	@Test
	public void aRefundIsAskedWithinWhatWasPaidBeyondTheRedPacket() {
		OrderFlow.login(1003, "xiaohua", "654321");
		MyOrderCancelMoney form = form(detail("20160615000001", "已付款，等待上课"), "申请退款");
		// The order was paid 300 with 10 from a red packet, so the most that can be refunded is
		// 300 − 10 = 290.
		assertTrue(ServerRule.shownText(form).contains("300元（红包支付10元）"));
		assertTrue(ServerRule.shownText(form).contains("290元"));
		// 295 exceeds the 290 limit: the form toasts and the server status stays 1.
		submit(form, "295", 1, "老师临时出差");
		assertEquals("申请退款金额不能大于实际支付总额", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ServerRule.data().find("orders", "Orderid", "20160615000001").getIntValue("OrderStatus"));

		submit(form, "100", 1, "老师临时出差");
		ServerRule.waitFor("applied", () -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The accepted request sets status 8 and records the reason chosen at index 1.
		assertEquals(8, ServerRule.data().find("orders", "Orderid", "20160615000001").getIntValue("OrderStatus"));
		assertEquals("上课不满时", lastCancel("20160615000001").getString("CancelName"));
		List<String> shown = ServerRule.shownText(detail("20160615000001", "退款中，等待老师确认"));
		assertTrue(shown.contains("¥100") && shown.contains("退款说明：老师临时出差"));
	}

	@Test
	public void theTeachersProposalIsSetAnewAndWaitsForTheTeacher() {
		OrderFlow.login(1003, "xiaohua", "654321");
		MyOrderCancelMoney form = form(detail("20160622000004", "老师提出退款，待您确认"), "修改退款");
		// The teacher had proposed a refund; the change saves 80 and the reason at index 5 and
		// returns the status to 8.
		submit(form, "80", 5, "希望全额退款");
		ServerRule.waitFor("reset", () -> ServerRule.data().find("orders", "Orderid", "20160622000004").getIntValue("OrderStatus") == 8);
		JSONObject cancel = lastCancel("20160622000004");
		assertEquals(80.0, cancel.getDoubleValue("CancelPrice"), 0.001);
		assertEquals("没有具体原因", cancel.getString("CancelName"));
		// One cancel record remains, so the change rewrote the teacher's proposal and did not add
		// a second record.
		assertEquals(1, ServerRule.data().where("orderCancels", "OrderID", "20160622000004").size());
	}

	@Test
	public void aLoneDotAsTheAmountIsRefused() {
		OrderFlow.login(1003, "xiaohua", "654321");
		MyOrderCancelMoney form = form(detail("20160615000001", "已付款，等待上课"), "申请退款");
		// A lone dot gets the format message, not the amount-limit one, and the order keeps status
		// 1.
		submit(form, ".", 1, "老师临时出差");
		assertEquals("申请退款金额格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ServerRule.data().find("orders", "Orderid", "20160615000001").getIntValue("OrderStatus"));
	}

	@Test
	public void aReasonTappedAndThenCancelledLeavesTheConfirmedOne() {
		OrderFlow.login(1003, "xiaohua", "654321");
		MyOrderCancelMoney form = form(detail("20160615000001", "已付款，等待上课"), "申请退款");
		// The first submit confirms index 0 through the neutral button before the amount check
		// refuses it.
		submit(form, "295", 0, "老师临时出差"); // refused as too much; 上课不准时 stays confirmed
		OrderFlow.tap(form.getWindow().getDecorView(), "退款原因");
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvSudokuItems);
		// Index 3 is only tapped; cancelling the dialog instead of confirming must drop it.
		list.performItemClick(list.getChildAt(3), 3, 3);
		OrderFlow.tapInDialog("取消");
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.tv_order_back_money)).setText("100");
		OrderFlow.tap(form.getWindow().getDecorView(), "提交申请");
		ServerRule.waitFor("applied", () -> shadowOf(form).peekNextStartedActivity() != null);
		// The saved reason is index 0's, so the cancelled tap did not replace the confirmed
		// choice.
		assertEquals("上课不准时", lastCancel("20160615000001").getString("CancelName"));
	}
}
