/*
 * Starts the app from its launcher intent and checks the home screen and tab switching. The
 * launcher intent must resolve to MainActivity. The home screen must show one headline per news
 * row of type 1 and three banner indicators, and each tab must show its logged-out text once
 * selected. The check on returning home also requires the user tab's text to be gone, so shownText
 * is expected to list only visible text.
 */
package com.valdarel.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void startsOnHomeWithSeedContentAndSwitchesTabs() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the package's launch intent checks that the manifest makes MainActivity the
		// launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		final ViewGroup ticker = (ViewGroup) main.findViewById(R.id.mutil_text_layout);
		ServerRule.waitFor("headlines", () -> ticker.getChildCount() > 0);
		List<String> headlines = new ArrayList<>();
		for (int i = 0; i < ticker.getChildCount(); i++) {
			headlines.add(((TextView) ticker.getChildAt(i)).getText().toString());
		}
		// Every news row with NewsType 1 becomes exactly one headline.
		assertEquals(ServerRule.data().where("news", "NewsType", 1).size(), headlines.size());
		assertTrue(headlines.contains("新用户注册即送20元红包"));
		ServerRule.waitFor("banners", () -> ((ViewGroup) main.findViewById(R.id.layout_viewpager_indicator)).getChildCount() == 3);
		// Three indicator dots go with a pager adapter of 3 + 2 pages, two more than there are
		// banners.
		assertEquals(3 + 2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

		main.findViewById(R.id.btn_container_msg).performClick();
		// Each tab is recognised by text it shows only while logged out, such as the message tab's
		// login hint.
		ServerRule.waitFor("message tab", () -> ServerRule.shownText(main).contains("登录后可以和老师聊天，查看消息"));
		main.findViewById(R.id.btn_container_photo).performClick();
		ServerRule.waitFor("photo tab", () -> ServerRule.shownText(main).contains("搜题记录")
				&& ServerRule.shownText(main).contains("点击拍照搜题"));
		main.findViewById(R.id.btn_container_user).performClick();
		ServerRule.waitFor("user tab", () -> ServerRule.shownText(main).contains("登录后享受更多服务"));
		main.findViewById(R.id.btn_container_home).performClick();
		ServerRule.waitFor("home tab", () -> ServerRule.shownText(main).contains("暑期班火热报名中，早报早优惠"));
		// After returning home, the user tab's hint must no longer count as shown.
		assertTrue(!ServerRule.shownText(main).contains("登录后享受更多服务"));
	}
}
