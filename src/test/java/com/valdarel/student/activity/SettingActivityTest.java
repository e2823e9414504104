/*
 * Checks the settings screen against edited server data. A raised version code makes a new-version
 * dot and an update prompt appear. Clearing the cache removes a planted file and zeroes the shown
 * size, and the hotline row starts a dial intent.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.UpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void promptsANewerVersionClearsTheCacheAndDialsTheHotline() throws Exception {
		// Editing the server's version record before the screen is built makes the served version
		// code 2 and sets the release note the prompt must show.
		JSONObject version = ServerRule.data().root.getJSONObject("version");
		version.put("versionCode", 2);
		version.put("text", "修复了已知问题");
		// A 2048-byte file in the cache dir gives a known size: 2048 / 1024 = 2.00, shown as
		// 2.00KB.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.tv_apk_size);
		assertEquals("2.00KB", size.getText().toString());
		// The dot is waited for rather than asserted at once, since it follows the version reply.
		ServerRule.waitFor("new version dot", () -> settings.findViewById(R.id.imv_red).getVisibility() == View.VISIBLE);

		settings.findViewById(R.id.tv_install).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("检测到新版本", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("修复了已知问题", ((TextView) prompt.findViewById(R.id.dialog_msg_text)).getText().toString());
		((TextView) prompt.findViewById(R.id.cancel)).performClick();
		// After the tap, the button reads 立即更新, and the update service has been started with the
		// download address stored in MyAPP.
		assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.cancel)).getText().toString());
		assertEquals(UpdateService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		assertEquals(Constant.IMG_URL + "files/apk/xuefu_student.apk", MyAPP.getInstance().getApkurl());

		// Clearing the cache deletes the planted file, and the shown size drops to 0.0Byte.
		settings.findViewById(R.id.clear_cache_layout).performClick();
		assertFalse(cached.exists());
		assertEquals("0.0Byte", size.getText().toString());

		settings.findViewById(R.id.lay_callphone).performClick();
		Intent dial = shadowOf(settings).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
