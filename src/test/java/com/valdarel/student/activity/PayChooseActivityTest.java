/*
 * Covers the pay screen for unpaid seeded orders. payScreen builds the PayNeedBean and extras the
 * way the order list does and waits for the wallet balance to show. Each case picks payment
 * methods by clicking their views and presses bt_next_pay. It then checks the toast, the started
 * screen and the stub server's balance, order status and account records. Alipay and WeChat are
 * followed through their result activities.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.AlipayActivity;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChooseActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the pay screen for a seeded unpaid order as the order list's "立即付款" does, once the wallet has loaded. */
	private static PayChooseActivity payScreen(String orderNo, String wallet) {
		JSONObject order = ServerRule.data().find("orders", "Orderid", orderNo);
		PayNeedBean bean = new PayNeedBean();
		// The price is a double turned to text, so 300 becomes "300.0", the form Alipay receives
		// below.
		bean.setGoodsPrice(order.getDoubleValue("OrderCount") + "");
		bean.setDescription(order.getString("CourseTitle"));
		bean.setOrderNo(orderNo);
		Intent intent = new Intent().putExtra("payNeedBean", bean).putExtra("orderNo", orderNo);
		final PayChooseActivity pay = Robolectric.buildActivity(PayChooseActivity.class, intent).setup().get();
		ServerRule.waitFor("wallet", () -> ServerRule.shownText(pay).contains(wallet));
		return pay;
	}

	private static JSONObject user(int id) {
		return ServerRule.data().userById(id);
	}

	private static int status(String orderNo) {
		return ServerRule.data().find("orders", "Orderid", orderNo).getIntValue("OrderStatus");
	}

	@Test
	public void walletPaysTheOrderAndMyOrdersOpens() {
		OrderFlow.login(1001, "13800000001", "123456");
		// User 1001 holds 500 in the wallet, and the order costs 300.
		final PayChooseActivity pay = payScreen("20160628000006", "500元");
		assertTrue(ServerRule.shownText(pay).contains("300元"));
		// The wallet box is checked by default, so pressing pay uses it without another click.
		assertTrue(((CheckBox) pay.findViewById(R.id.bt_xuef)).isChecked());
		pay.findViewById(R.id.bt_next_pay).performClick();
		ServerRule.waitFor("my orders", () -> shadowOf(pay).peekNextStartedActivity() != null);

		assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The wallet falls from 500 to 200, and the order reaches status 1.
		assertEquals(200.0, user(1001).getDoubleValue("Balance"), 0.001);
		assertEquals(1, status("20160628000006"));
		// the record the transactions list shows: no online part, 300 from the wallet
		JSONObject record = ServerRule.data().find("accountRecords", "ClassOrderID", "20160628000006");
		assertEquals(0.0, record.getDoubleValue("Amount"), 0.001);
		assertEquals(-300.0, record.getDoubleValue("UseBalance"), 0.001);
		assertEquals(300.0, record.getDoubleValue("OrderCount"), 0.001);
	}

	@Test
	public void alipayAndWechatAnswerUnpaidAndTheOrderStaysUnpaid() {
		OrderFlow.login(1001, "13800000001", "123456");
		final PayChooseActivity pay = payScreen("20160628000006", "500元");
		// Clicking xuef_pay unchecks the default wallet, leaving Alipay as the only method.
		pay.findViewById(R.id.xuef_pay).performClick();
		pay.findViewById(R.id.alipay_pay).performClick();
		pay.findViewById(R.id.bt_next_pay).performClick();
		ServerRule.waitFor("alipay", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent alipay = shadowOf(pay).getNextStartedActivity();
		assertEquals(AlipayActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals("300.0", ((PayNeedBean) alipay.getSerializableExtra("payNeedBean")).getGoodsPrice());
		// Setting up AlipayActivity runs its result path, which answers with the failure toast.
		Robolectric.buildActivity(AlipayActivity.class, alipay).setup();
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.wechat_pay).performClick();
		pay.findViewById(R.id.bt_next_pay).performClick();
		ServerRule.waitFor("wechat", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent wechat = shadowOf(pay).getNextStartedActivity();
		// WeChat receives the same 300 as 30000, one hundred times the amount.
		assertEquals("30000", ((PayNeedBean) wechat.getSerializableExtra("payNeedBean")).getGoodsPrice());
		ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
		// WXPayEntryActivity starts itself with its answer; handing that intent back through
		// newIntent makes it toast the failure and finish.
		Intent answer = shadowOf(wx.get()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		wx.newIntent(answer);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.get().isFinishing());

		// Neither failed payment changes the order's status 0 or the 500 in the wallet.
		assertEquals(0, status("20160628000006"));
		assertEquals(500.0, user(1001).getDoubleValue("Balance"), 0.001);
	}

	@Test
	public void walletAloneMustCoverThePriceAndTheRedPacketTakesAtMost20() {
		OrderFlow.login(1003, "xiaohua", "654321");
		// User 1003 holds 80.5, and the wallet is refused for this order even with the red packet
		// chosen.
		PayChooseActivity pay = payScreen("20160625000005", "80.5元");
		pay.findViewById(R.id.briberymoney_pay).performClick();
		pay.findViewById(R.id.bt_next_pay).performClick();
		assertEquals("余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, status("20160625000005"));
		assertEquals(80.5, user(1003).getDoubleValue("Balance"), 0.001);

		// Logging in as 1001 switches the user within the same case.
		OrderFlow.login(1001, "13800000001", "123456");
		final PayChooseActivity pay2 = payScreen("20160628000006", "500元");
		pay2.findViewById(R.id.briberymoney_pay).performClick();
		pay2.findViewById(R.id.bt_next_pay).performClick();
		ServerRule.waitFor("paid", () -> status("20160628000006") == 1);
		// 500 − (300 − 20) = 220: the red packet paid 20 and the wallet the rest, and BriberyMoney
		// ends at 0.
		assertEquals(220.0, user(1001).getDoubleValue("Balance"), 0.001);
		assertEquals(0.0, user(1001).getDoubleValue("BriberyMoney"), 0.001);
	}
}
