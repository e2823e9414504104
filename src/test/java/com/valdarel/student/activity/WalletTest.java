/*
 * Exercises the wallet screens against the stub server: the balance and red-packet page, recharges
 * whose payment fails, binding and removing a bank card behind an SMS phone check, setting a trade
 * password, withdrawals, and the transaction list. Each test logs a seed user in through MyAPP and
 * opens the first screen with Robolectric. It then follows the app from screen to screen by taking
 * each started intent, checking its target and building that activity. Server replies come on
 * other threads, so every change is awaited with ServerRule.waitFor, and results are checked both
 * on screen and in the seed data the server edits.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.AlipayActivity;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Logs the seed user in the way LoginAcitivity stores the session. */
	private static JSONObject logIn(int userId) {
		// The returned object is the server's live seed row, so tests can change fields such as
		// Balance on it and read it again after the app's calls.
		JSONObject u = ServerRule.data().userById(userId);
		MyAPP app = MyAPP.getInstance();
		app.setUserId(String.valueOf(userId));
		app.setLoginName(u.getString("LoginName"));
		app.setPasswrod_encrypt(u.getString("PassWord"));
		app.set_login_flag(true);
		return u;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the shown view whose text is s (a button without an id). */
	private static void click(Activity a, String s) {
		// Every match is collected, so a missing button and two buttons with the same text both
		// fail the assert instead of clicking the wrong view.
		List<View> found = new ArrayList<>();
		find(a.getWindow().getDecorView(), s, found);
		assertEquals("views showing " + s, 1, found.size());
		found.get(0).performClick();
	}

	private static void find(View v, String s, List<View> out) {
		// Only shown views count, so a hidden layout that holds the same text is never clicked.
		if (v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText())) out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), s, out);
		}
	}

	/** The next activity that a started, waiting for an answer from the server if need be. */
	private static Intent started(Activity a) {
		// A one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
		// consumes the intent, so it must be saved on the poll that finds it.
		Intent[] next = new Intent[1];
		ServerRule.waitFor("an activity started by " + a.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Fails at once if the app started a different screen from the one the test is about to
		// build.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** On MoneyCheckPhoneActivity: the user's phone is shown, the SMS code asked for and typed in; → what 下一步 starts. */
	private static Intent passPhoneCheck(MoneyCheckPhoneActivity check, String mobile) {
		// The phone number comes from the server, so the code request waits until it is shown.
		ServerRule.waitFor("phone", () -> text(check, R.id.tv_phone).equals(mobile));
		check.findViewById(R.id.tv_trade_check).performClick();
		ServerRule.waitFor("code sent", () -> "验证码发送成功，请注意查收哦！".equals(ShadowToast.getTextOfLatestToast()));
		// The code typed is the one the stub server recorded for this mobile, so the check passes
		// only if the request reached it.
		type(check, R.id.edt_trade_number, ServerRule.data().smsCodes.get(mobile));
		click(check, "下一步");
		return started(check);
	}

	@Test
	public void walletShowsTheServersBalanceAndRedPacketPage() {
		// Set on the seed row before the screen opens, so the balance fetched at setup is 123.45.
		logIn(1001).put("Balance", 123.45);
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();

		ServerRule.waitFor("balance", () -> text(wallet, R.id.tv_money).equals("123.45元"));
		assertEquals("20元", text(wallet, R.id.tv_briberymoney));
		// The fetched balance is also kept in MyAPP, as a plain string without the unit.
		assertEquals("123.45", MyAPP.getInstance().getMoney());
		wallet.findViewById(R.id.lay_money_BriberyMoney).performClick();
		MoneyMyBriberyActivity page = open(MoneyMyBriberyActivity.class, started(wallet));
		// The red-packet page loads Constant.WELFARE followed by the logged-in user id.
		assertEquals(Constant.WELFARE + "1001", shadowOf((WebView) page.findViewById(R.id.webview_bmoney)).getLastLoadedUrl());
	}

	@Test
	public void rechargeThatBillingLeavesUnpaidKeepsTheBalance() {
		logIn(1001);
		MoneyIn in = Robolectric.buildActivity(MoneyIn.class).setup().get();
		type(in, R.id.edt_money, "50");
		in.findViewById(R.id.alipay_lay).performClick();
		click(in, "下一步");
		Intent toAlipay = started(in);
		PayNeedBean bean = (PayNeedBean) toAlipay.getSerializableExtra("payNeedBean");
		// The recharge order exists on the server before payment, and the bean's order number is
		// its OrderCode.
		JSONObject record = ServerRule.data().find("accountRecords", "OrderCode", bean.getOrderNo());
		assertEquals(50.0, record.getDoubleValue("Amount"), 0);
		// The amount typed as 50 reaches the payment bean as the string 50.0.
		assertEquals("50.0", bean.getGoodsPrice());
		Activity alipay = open(AlipayActivity.class, toAlipay);
		// The payment screen reports failure and finishes, leaving the order unpaid.
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(alipay.isFinishing());

		in.findViewById(R.id.wechat_lay).performClick();
		click(in, "下一步");
		ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, started(in)).setup();
		// The intent that WXPayEntryActivity started is fed back to it through onNewIntent, where
		// it reports the outcome.
		wx.newIntent(shadowOf(wx.get()).getNextStartedActivity());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.get().isFinishing());
		// Neither failed payment changes the seed balance of 500 or marks the record paid.
		assertEquals(500.0, ServerRule.data().userById(1001).getDoubleValue("Balance"), 0);
		assertFalse(record.getBooleanValue("IsPay"));
	}

	@Test
	public void cardIsBoundListedAndRemovedAndAnEmptyNumberIsRefused() {
		logIn(1002);
		MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		// With no cards the list is hidden, which also shows that the first card query has
		// answered.
		ServerRule.waitFor("no cards", () -> cards.findViewById(R.id.listView_bank).getVisibility() == View.GONE);
		cards.findViewById(R.id.rl_bind_bank).performClick();
		MoneyOutBankBindActivity bind = open(MoneyOutBankBindActivity.class,
				passPhoneCheck(open(MoneyCheckPhoneActivity.class, started(cards)), "13800000002"));

		// Bank types load from the server, so the click is repeated until the choice dialog has
		// opened.
		ServerRule.waitFor("account types", () -> {
			bind.findViewById(R.id.lay_bank_name).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) types.findViewById(R.id.lvSudokuItems);
		// Six types are listed from the seed data, and item 0 is confirmed with the neutral
		// button.
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		types.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs the posted work that writes the chosen bank into the form.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("中国工商银行", text(bind, R.id.tv_bank_choose));
		type(bind, R.id.edt_name, "李小红");
		type(bind, R.id.et_open_bank, "深圳福田支行");
		click(bind, "绑定");
		// With no card number the form sets an error on that field and stores no card on the
		// server.
		assertNotNull(((EditText) bind.findViewById(R.id.edt_bank_id)).getError());
		assertTrue(ServerRule.data().where("bankCards", "UserID", 1002).isEmpty());

		type(bind, R.id.edt_bank_id, "6222021234567890");
		click(bind, "绑定");
		MyBankCardActivity listed = open(MyBankCardActivity.class, started(bind));
		ListView bankList = (ListView) listed.findViewById(R.id.listView_bank);
		ServerRule.waitFor("card listed", () -> bankList.getAdapter().getCount() == 1);
		JSONObject card = ServerRule.data().find("bankCards", "UserID", 1002);
		assertEquals("6222021234567890", card.getString("BankNO"));
		assertEquals("13800000002", card.getString("Mobile"));
		// populateItems lays out the list's rows so that getChildAt returns them.
		shadowOf(bankList).populateItems();
		View row = bankList.getChildAt(0);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.tv_user_bank)).getText().toString());
		// Only the last four digits of 6222021234567890 are shown.
		assertEquals("尾号为7890", ((TextView) row.findViewById(R.id.tv_user_bankno)).getText().toString());
		row.findViewById(R.id.imv_delete_bank).performClick();
		// Answering the delete dialog removes the card both from the server and from the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		ServerRule.waitFor("card removed", () -> bankList.getAdapter().getCount() == 0);
		assertTrue(ServerRule.data().where("bankCards", "UserID", 1002).isEmpty());
	}

	@Test
	public void boundAccountTypeIsTheChosenBanksOwnId() {
		logIn(1002);
		// Deleting type 2 shifts the list, so position 2 now holds bank type 4, and the test
		// checks that the stored BankID is that id rather than the position.
		ServerRule.data().find("bankTypes", "PKID", 2).put("Isdelete", true); // 招商银行 (4) is now third
		MoneyOutBankBindActivity bind = Robolectric.buildActivity(MoneyOutBankBindActivity.class,
				new Intent().putExtra("phone", "13800000002")).setup().get();
		ServerRule.waitFor("account types", () -> {
			bind.findViewById(R.id.lay_bank_name).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) types.findViewById(R.id.lvSudokuItems)).performItemClick(null, 2, 2);
		types.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("招商银行", text(bind, R.id.tv_bank_choose));
		type(bind, R.id.edt_name, "李小红");
		type(bind, R.id.et_open_bank, "深圳福田支行");
		type(bind, R.id.edt_bank_id, "6222021234567890");
		click(bind, "绑定");
		ServerRule.waitFor("card bound", () -> ServerRule.data().find("bankCards", "UserID", 1002) != null);
		assertEquals(4, ServerRule.data().find("bankCards", "UserID", 1002).getIntValue("BankID"));
	}

	@Test
	public void tradePasswordIsStoredAfterThePhoneCheck() {
		JSONObject user = logIn(1002);
		Intent intent = new Intent(MyAPP.getInstance(), MoneyCheckPhoneActivity.class);
		MoneyTradePwd pwd = open(MoneyTradePwd.class,
				passPhoneCheck(Robolectric.buildActivity(MoneyCheckPhoneActivity.class, intent).setup().get(), "13800000002"));
		type(pwd, R.id.edt_trade_pwd, "654321");
		type(pwd, R.id.edt_trade_pwd_con, "654321");
		click(pwd, "完成");
		assertEquals(MyMoneyActivity.class.getName(), started(pwd).getComponent().getClassName());
		// The server stores the password as its MD5 hash, compared here with the stub's own
		// Data.md5.
		assertEquals(Data.md5("654321"), user.getString("PayPassWord"));
	}

	@Test
	public void withdrawalLowersTheBalanceAndMoreThanItIsRefused() {
		JSONObject user = logIn(1003);
		ActivityController<MyMoneyActivity> walletScreen = Robolectric.buildActivity(MyMoneyActivity.class).setup();
		MyMoneyActivity wallet = walletScreen.get();
		ServerRule.waitFor("balance", () -> text(wallet, R.id.tv_money).equals("80.5元"));
		wallet.findViewById(R.id.lay_money_out).performClick();
		MoneyOutBankActivity out = open(MoneyOutBankActivity.class, started(wallet));
		ServerRule.waitFor("card", () -> text(out, R.id.tv_bank_number).equals("尾号为3445"));
		assertEquals("中国工商银行", text(out, R.id.tv_bank_name));

		type(out, R.id.edt_out1_money, "100");
		click(out, "申请提现");
		// 100 is above the shown 80.5, so the screen refuses it before any request.
		assertEquals("提现金额不能大于总金额", ((EditText) out.findViewById(R.id.edt_out1_money)).getError().toString());
		// A lone dot does not parse as an amount and gets its own error.
		type(out, R.id.edt_out1_money, ".");
		click(out, "申请提现");
		assertEquals("请正确输入金额！", ((EditText) out.findViewById(R.id.edt_out1_money)).getError().toString());
		assertEquals(80.5, user.getDoubleValue("Balance"), 0);
		// The server balance drops to 20 while the screen still holds 80.5, so 30.5 passes the
		// screen's check but the server must refuse it.
		user.put("Balance", 20.0); // spent elsewhere while the screen shows 80.5
		type(out, R.id.edt_out1_money, "30.5");
		click(out, "申请提现");
		ServerRule.waitFor("refused", () -> "提现申请失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20.0, user.getDoubleValue("Balance"), 0);

		type(out, R.id.edt_out1_money, "12.5");
		click(out, "申请提现");
		// The intent the withdrawal starts is delivered to the existing wallet through
		// onNewIntent.
		walletScreen.newIntent(started(out));
		// 20 minus 12.5 leaves 7.5 on the server.
		assertEquals(7.5, user.getDoubleValue("Balance"), 0);
		// The withdrawal is logged with InOrOut 3 and a negative UseBalance.
		JSONObject record = ServerRule.data().where("accountRecords", "InOrOut", 3).get(0);
		assertEquals(1003, record.getIntValue("UserID"));
		assertEquals(-12.5, record.getDoubleValue("UseBalance"), 0);
		// Advances the main looper clock by 1.5 seconds so that delayed work posted by the wallet
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ServerRule.waitFor("new balance", () -> text(wallet, R.id.tv_money).equals("7.5元"));
	}

	@Test
	public void olderWithdrawalScreenOpenedWithoutACardUsesTheBoundOne() {
		JSONObject user = logIn(1003);
		// Built with no card in its intent, this screen must look up the user's bound card itself.
		MoneyOutBank out = Robolectric.buildActivity(MoneyOutBank.class).setup().get();
		ServerRule.waitFor("card", () -> text(out, R.id.tv_bank_number).equals("尾号为3445"));
		type(out, R.id.edt_out1_money, "12.5");
		click(out, "申请提现");
		// 80.5 minus 12.5 gives 68.0.
		ServerRule.waitFor("withdrawn", () -> user.getDoubleValue("Balance") == 68.0);
	}

	@Test
	public void transactionsListTheUsersPaidRecordsNewestFirst() {
		logIn(1001);
		TransactionDetailsActivity trades = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
		ListView list = (ListView) trades.findViewById(R.id.listView_trade);
		ServerRule.waitFor("records", () -> list.getAdapter() != null);
		// User 1001 has two paid records listed.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// Expected rows in list order, newest first: the 20 red packet, then the 500 recharge.
		String[][] rows = {{"收入红包", "+20", "新用户注册红包"}, {"在线充值", "+500", "APP支付宝充值"}};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_inorout)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_total_amounts)).getText().toString());
			assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
		}
	}
}
