/*
 * Drives MainActivity's home screen against the stub server held by ServerRule. The tests wait for
 * content that loads asynchronously, click it, and follow the started activity to the URL its
 * WebView loads. They also edit the server's version record to reach the update dialog, the
 * download service and the install intent. A planted GPS location and geocoder answer bring up the
 * city-switch prompt, and the city picker's result is fed back. Expected values are read from
 * ServerRule.data(), so the assertions follow the seed rather than fixed strings.
 */
package com.valdarel.student.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.activity.ActivitySelectCity;
import com.valdarel.student.activity.SearchTeacherActivity;
import com.valdarel.student.activity.WebViewActivity;
import com.valdarel.student.activity.WebViewSummerClassActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.UpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * setup() runs create, start and resume, which starts the home screen's requests to the stub
	 * server.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Follows the screen's last started activity, which must be cls, and answers the URL its WebView loaded. */
	private static String openedPage(Activity from, Class<? extends Activity> cls) {
		// getNextStartedActivity removes the intent it returns, so successive calls after
		// successive clicks each see the newest start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Building the target activity with the captured intent runs its onCreate, and that is
		// where its WebView is given the URL.
		Activity page = Robolectric.buildActivity(cls, next).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_msg_text)).getText().toString();
	}

	@Test
	public void bannersHeadlinesAndSummerClassOpenTheirPages() {
		final MainActivity main = start();
		final ViewGroup ticker = (ViewGroup) main.findViewById(R.id.mutil_text_layout);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// waitFor polls until all three parts are in: exactly three headlines, a pager adapter,
		// and a visible summer-class entry.
		ServerRule.waitFor("home content", () -> ticker.getChildCount() == 3 && pager.getAdapter() != null
				&& main.findViewById(R.id.SummerClass).isShown());

		// The pager has two more pages than there are banners (see MainActivityTest), so item 2 is
		// not the third banner. It is expected to be the banner whose PKID is 902.
		pager.setCurrentItem(2, false); // the second banner
		pager.getChildAt(0).performClick();
		assertEquals(ServerRule.data().find("indexPics", "PKID", 902).getString("PageLinkAPP"),
				openedPage(main, WebViewActivity.class));

		TextView headline = (TextView) ticker.getChildAt(1);
		headline.performClick();
		// The clicked headline's PKID is looked up by its shown title in the server's news rows,
		// so the check holds whichever news item lands second.
		int pkid = ServerRule.data().find("news", "NewsTitle", headline.getText().toString()).getIntValue("PKID");
		assertTrue(openedPage(main, WebViewActivity.class).endsWith("newsdetails.html?isHide=yes&newsID=" + pkid));

		main.findViewById(R.id.layout_xuef_first).performClick();
		assertTrue(openedPage(main, WebViewActivity.class).contains("/news/news_list.html"));

		main.findViewById(R.id.SummerClass).performClick();
		// The summer-class entry opens its own activity, not WebViewActivity, and loads the Link
		// stored under summerClass on the server.
		assertEquals(ServerRule.data().root.getJSONObject("summerClass").getString("Link"),
				openedPage(main, WebViewSummerClassActivity.class));
	}

	@Test
	public void newerServerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		final ViewGroup ticker = (ViewGroup) start().findViewById(R.id.mutil_text_layout);
		ServerRule.waitFor("home content", () -> ticker.getChildCount() > 0);
		Thread.sleep(300); // the version reply, asked for first, has come by now
		ServerRule.waitFor(() -> true);
		// A dialog here would mean the unchanged seed version was taken as newer than the
		// installed app.
		assertNull("the seed's version is the installed one", ShadowDialog.getLatestDialog());

		JSONObject version = ServerRule.data().root.getJSONObject("version");
		// The version record is edited before a second MainActivity starts, so that start's
		// version request sees versionCode 2 and the new update text.
		version.put("versionCode", 2);
		version.put("text", "新增暑期班报名");
		MainActivity main = start();
		ServerRule.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新增暑期班报名", message(dialog));
		Application app = main.getApplication();
		dialog.findViewById(R.id.cancel).performClick(); // 立即更新
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

		// The started service is built and driven by hand, with flags 0 and start id 1, so that
		// its download actually runs in the test.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// peekNextStartedActivity does not remove the intent, so the getNextStartedActivity call
		// that follows returns this same install intent.
		ServerRule.waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The bytes served at IMG_URL plus apkPath must equal the file the install intent points
		// to, which shows the whole package was written to disk.
		try (InputStream served = new URL(Constant.IMG_URL + version.getString("apkPath")).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}

	@Test
	public void newerServerVersionWithoutUpdateTextIsStillOffered() {
		// An empty update text must still bring up the dialog, just with an empty message.
		JSONObject version = ServerRule.data().root.getJSONObject("version");
		version.put("versionCode", 2);
		version.put("text", "");
		start();
		ServerRule.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("", message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void locationFixIsStoredPromptsSwitchAndCityChoiceComesBack() {
		Context app = MyAPP.getInstance();
		MyAPP myApp = MyAPP.getInstance();
		// The stored city differs from the one the geocoder will report, which is what should make
		// the app ask about switching.
		myApp.setLocateCity("深圳市"); // chosen before
		Address address = new Address(Locale.CHINA);
		address.setLocality("广州市");
		// The geocoder behind the location client is told to answer 广州市 for reverse lookups.
		shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.12911);
		fix.setLongitude(113.26436);
		// A last-known GPS position is planted before the activity starts, so its first location
		// read finds it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MainActivity main = start();
		ServerRule.waitFor("switch prompt", () -> ShadowDialog.getLatestDialog() != null);
		// The coordinates must reach MyAPP. The 1e-4 tolerance allows for float rounding in
		// storage.
		assertEquals(23.12911, myApp.getLantitude(), 1e-4);
		assertEquals(113.26436, myApp.getLongitude(), 1e-4);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("广州市", message(prompt));
		TextView label = (TextView) main.findViewById(R.id.tv_city_locate);
		// Until the prompt is confirmed, the label keeps the previously chosen city.
		assertEquals("深圳市", label.getText().toString());
		prompt.findViewById(R.id.cancel).performClick(); // 确定
		assertEquals("广州市", label.getText().toString());

		((View) label.getParent()).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ActivitySelectCity.class.getName(), asked.intent.getComponent().getClassName());
		ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, asked.intent).setup().get();
		ListView cities = (ListView) select.findViewById(R.id.list_view);
		int hangzhou = 0;
		while (!"杭州市".equals(cities.getAdapter().getItem(hangzhou))) hangzhou++;
		// The row index is found by scanning the adapter for 杭州市, so the test does not depend on
		// that city's position in the list.
		cities.performItemClick(null, hangzhou, hangzhou);
		assertTrue(select.isFinishing());
		// The picker's result code and intent are handed back to main by hand, under the same
		// request intent. Main's result handling then updates both the label and MyAPP's stored
		// city.
		shadowOf(main).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("杭州市", label.getText().toString());
		assertEquals("杭州市", myApp.getLocateCity());
	}

	@Test
	public void categoryTilesOpenTeacherSearchForTheirCategory() {
		MainActivity main = start();
		// For each tile, the text of its first child must reappear as the search text on
		// SearchTeacherActivity.
		for (int id : new int[] { R.id.focus_choose1, R.id.focus_choose2, R.id.focus_choose3 }) {
			ViewGroup tile = (ViewGroup) main.findViewById(id);
			tile.performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(SearchTeacherActivity.class.getName(), next.getComponent().getClassName());
			Activity search = Robolectric.buildActivity(SearchTeacherActivity.class, next).setup().get();
			assertEquals(((TextView) tile.getChildAt(0)).getText().toString(),
					((TextView) search.findViewById(R.id.search_text)).getText().toString());
		}
	}
}
