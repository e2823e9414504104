/*
 * Follows a summer-class purchase from the main screen's banner through the class page's WebView,
 * the order confirmation and the wallet payment. It also checks that the back key closes the
 * summer-class screen, both on its list page and when there is no network. Robolectric's WebView
 * renders nothing, so page() fires the load callbacks by hand and idles the main looper, letting
 * the activity's reactions run before the test continues.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewSummerClassActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The summer-class screen, its WebView loading pages (which Robolectric's WebView does once told to). */
	private static WebViewSummerClassActivity page(Intent summer) {
		WebViewSummerClassActivity page = Robolectric.buildActivity(WebViewSummerClassActivity.class, summer).setup().get();
		// Without this call the activity never learns that its page finished loading.
		shadowOf((WebView) page.findViewById(R.id.webview)).performSuccessfulPageLoadClientCallbacks();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	@Test
	public void aSummerClassIsBoughtFromItsPageAndPaid() {
		OrderFlow.login(1001, "13800000001", "123456");
		// Enough wallet balance to pay the 1280 class price in full.
		ServerRule.data().userById(1001).put("Balance", 2000.0);
		Context app = RuntimeEnvironment.getApplication();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ServerRule.waitFor("summer banner", () -> main.findViewById(R.id.SummerClass).isShown());
		main.findViewById(R.id.SummerClass).performClick();
		Intent summer = shadowOf(main).getNextStartedActivity();
		WebViewSummerClassActivity list = page(summer);
		// Back on the first page closes the screen rather than going back in the WebView.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back on the class list closes the screen", list.isFinishing());

		// The same intent opens a fresh screen for the purchase.
		final WebViewSummerClassActivity page = page(summer);
		((WebView) page.findViewById(R.id.webview)).loadUrl("http://m.tutoring.example/Teacher/SummerClasses/classesintroduce.html?PKID=301");
		// Loading the page for class 301 shows its buy bar once the price 1280 has arrived.
		ServerRule.waitFor("buy bar", () -> ServerRule.shownText(page).contains("1280"));
		OrderFlow.tap(page.getWindow().getDecorView(), "立即购买");
		Intent confirm = shadowOf(page).getNextStartedActivity();

		final MyConfirmOrderSummerClass order = Robolectric.buildActivity(MyConfirmOrderSummerClass.class, confirm).setup().get();
		List<String> shown = ServerRule.shownText(order);
		assertTrue(shown.contains("暑期数学英语双科营") && shown.contains("学府暑期班") && shown.contains("南山区学府路1号"));
		((EditText) order.findViewById(R.id.edt_person)).setText("13800000002");
		OrderFlow.tap(order.getWindow().getDecorView(), "提交订单");
		// peek leaves the intent queued, so it can be taken below for the pay screen.
		ServerRule.waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		List<JSONObject> orders = ServerRule.data().where("orders", "UserID", 1001);
		// The newest order of user 1001 is the one just submitted.
		JSONObject created = orders.get(orders.size() - 1);
		assertEquals(301, created.getIntValue("PKID"));
		// The order carries HolidayClass 2, the typed recommender mobile and status 0, which is
		// unpaid until the payment below sets it to 1.
		assertEquals(2, created.getIntValue("HolidayClass"));
		assertEquals("13800000002", created.getString("RecommendMobile"));
		assertEquals(0, created.getIntValue("OrderStatus"));

		final PayChooseActivity pay = Robolectric.buildActivity(PayChooseActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
		ServerRule.waitFor("wallet", () -> ServerRule.shownText(pay).contains("2000元"));
		assertTrue(ServerRule.shownText(pay).contains("1280元"));
		// The red-packet option is not shown on this pay screen.
		assertFalse(pay.findViewById(R.id.briberymoney_pay).isShown());
		OrderFlow.tap(pay.getWindow().getDecorView(), "下一步");
		ServerRule.waitFor("paid", () -> created.getIntValue("OrderStatus") == 1);
		// 2000 minus 1280 leaves 720, and the small tolerance absorbs floating-point error.
		assertEquals(720.0, ServerRule.data().userById(1001).getDoubleValue("Balance"), 0.001);
	}

	@Test
	public void withoutNetworkBackClosesTheScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the screen shows its no-network layout instead of loading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent summer = new Intent(app, WebViewSummerClassActivity.class)
				.putExtra("link", ServerRule.data().root.getJSONObject("summerClass").getString("Link"));
		WebViewSummerClassActivity page = Robolectric.buildActivity(WebViewSummerClassActivity.class, summer).setup().get();
		assertTrue(page.findViewById(R.id.wap_nonet_ll).isShown());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back without a page closes the screen", page.isFinishing());
	}
}
