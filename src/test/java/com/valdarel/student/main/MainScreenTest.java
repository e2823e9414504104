/*
 * Robolectric tests of how MainActivity chooses, keeps and leaves its tabs. The "fragmentId" extra
 * picks the tab, both when the activity starts and when a later intent arrives. Switching tabs
 * must keep the home tab's views and pager page. A second back press must end the process. The
 * exit is caught by a temporary SecurityManager that turns System.exit into an exception.
 */
package com.valdarel.student.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void startedWithUserTabShowsThatTab() {
		// fragmentId 3 stands for the user tab, as the btn_user assertion below confirms.
		Intent intent = new Intent(MyAPP.getInstance(), MainActivity.class).putExtra("fragmentId", 3);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The user tab is recognised by its login prompt ("log in to enjoy more services").
		ServerRule.waitFor("user tab", () -> ServerRule.shownText(main).contains("登录后享受更多服务"));
		assertTrue(main.findViewById(R.id.btn_user).isSelected());
	}

	@Test
	public void tabsKeepStateLaterIntentPicksTabAndBackTwiceLeaves() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		final ViewGroup ticker = (ViewGroup) main.findViewById(R.id.mutil_text_layout);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// Three ticker children and a pager adapter must exist before setCurrentItem has pages to
		// move to.
		ServerRule.waitFor("home content", () -> ticker.getChildCount() == 3 && pager.getAdapter() != null);
		// false jumps without smooth scrolling, so the current item is 3 at once.
		pager.setCurrentItem(3, false);

		main.findViewById(R.id.btn_container_user).performClick();
		main.findViewById(R.id.btn_container_home).performClick();
		ServerRule.waitFor("home again", () -> ticker.isShown());
		// assertSame shows that the home views were kept, not rebuilt, across the tab switch.
		assertSame(ticker, main.findViewById(R.id.mutil_text_layout));
		assertEquals(3, ticker.getChildCount());
		assertEquals(3, pager.getCurrentItem());

		// a later screen asks for a tab (LoginAcitivity: 3; TransactionDetailsActivity: 0, also while home is shown)
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("fragmentId", 3));
		ServerRule.waitFor("user tab", () -> ServerRule.shownText(main).contains("登录后享受更多服务"));
		assertTrue(main.findViewById(R.id.btn_user).isSelected());
		// The second pass sends fragmentId 0 while home is already shown.
		for (int i = 0; i < 2; i++) {
			controller.newIntent(new Intent(main, MainActivity.class).putExtra("fragmentId", 0));
			ServerRule.waitFor("home tab", () -> ticker.isShown() && !ServerRule.shownText(main).contains("登录后享受更多服务"));
			assertTrue(main.findViewById(R.id.btn_home).isSelected());
		}

		// The first press, down and up, only shows the "press back again to exit" toast.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The empty checkPermission allows everything else, so only the exit is stopped.
		// System.exit(0) then arrives here as an exception and does not end the test JVM.
		System.setSecurityManager(new SecurityManager() { // the app leaves through System.exit(0)
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exit must come on the down event alone; reaching fail means it did not.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("a second back press within 2 s leaves");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally keeps it from affecting later tests.
			System.setSecurityManager(null);
		}
		// finish() must have run before System.exit, because the exception cuts off everything
		// after that call.
		assertTrue(main.isFinishing());
	}
}
