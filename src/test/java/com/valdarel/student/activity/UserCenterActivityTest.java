/*
 * Drives the profile screen UserCenterActivity against the stub server started by ServerRule. The
 * first case edits each field through its dialog or the description screen, changes the avatar
 * through a pick-then-crop chain, saves, and then checks both the server's stored user and a
 * freshly opened screen. Results from started screens are handed back by hand with
 * ShadowActivity.receiveResult, so each step must come after the click that starts the screen it
 * answers. The other cases check that untouched fields save as empty strings and that the
 * description editor stops at 200 characters.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.init_activity.Sessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Text views that rows reads, in the order the expected lists are written: name, sex, degree,
	 * address, description.
	 */
	private static final int[] ROWS = { R.id.tv_user_name, R.id.tv_user_sex, R.id.tv_user_degree, R.id.tv_user_address,
			R.id.tv_personal_description };

	/**
	 * The profile arrives from the server after setup, so this first waits until the name row
	 * shows the expected name, and only then reads all five rows.
	 */
	private static List<String> rows(final UserCenterActivity a, final String name) {
		ServerRule.waitFor("profile", () -> name.equals(text(a, R.id.tv_user_name)));
		String[] t = new String[ROWS.length];
		for (int i = 0; i < ROWS.length; i++) t[i] = text(a, ROWS[i]);
		return Arrays.asList(t);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each single-text row opens an edit dialog, and the newest dialog is taken to be that one, so
	 * no other dialog may open between the click and this lookup.
	 */
	private static void edit(UserCenterActivity a, int row, String value) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.dialog_edit)).setText(value);
		d.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void editsTheProfileAndAvatarAndShowsThemAgain() {
		Sessions.logIn(1001);
		final UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(Arrays.asList("张小明", "男", "初中", "科技园路1号", "初二学生，想把数学提高一些"), rows(center, "张小明"));

		edit(center, R.id.ll_personal_name, "张大明");
		center.findViewById(R.id.ll_personal_sex).performClick();
		// Choosing the woman option is later stored as Sex true and shown again as 女.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_woman).performClick();
		center.findViewById(R.id.ll_personal_degree).performClick();
		ListView degrees = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvGroup);
		// Position 0 of the degree list is what the save stores as 高中 in GraduateSchool.
		degrees.performItemClick(null, 0, 0);
		edit(center, R.id.ll_personal_address, "学府路2号");

		ShadowActivity shadow = shadowOf(center);
		center.findViewById(R.id.rl_personal_description).performClick();
		Intent toDescription = shadow.getNextStartedActivity();
		UserDescriptionActivtiy description = Robolectric.buildActivity(UserDescriptionActivtiy.class, toDescription).setup().get();
		Sessions.type(description, R.id.user_edit_description, "喜欢物理实验");
		description.findViewById(R.id.btn_confirm).performClick();
		// The description screen's result code and intent are handed back to the profile screen as
		// if that screen had returned.
		shadow.receiveResult(toDescription, shadowOf(description).getResultCode(), shadowOf(description).getResultIntent());

		center.findViewById(R.id.user_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_picture).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with an image URI makes the screen start a crop step, which is the
		// next started intent.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result carries a 120 by 120 red bitmap in the data extra, and its width is
		// checked again once the reopened screen loads it back.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ServerRule.waitFor("avatar uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

		center.findViewById(R.id.ll_save).performClick();
		// Saving closes the screen, so isFinishing shows that the save reply has come.
		ServerRule.waitFor("saved", center::isFinishing);
		JSONObject u = ServerRule.data().userById(1001);
		assertEquals(Arrays.asList("张大明", true, "高中", "学府路2号", "喜欢物理实验"), Arrays.asList(u.getString("UserName"),
				u.getBoolean("Sex"), u.getString("GraduateSchool"), u.getString("address"), u.getString("Profile")));
		String avatar = u.getString("PhoneLink");
		// The avatar path must lie under the folder for user 1001's mobile, and the server's file
		// table is keyed by the lower-cased path.
		assertTrue(avatar, avatar.startsWith("files/13800000001/") && ServerRule.data().files.containsKey(avatar.toLowerCase()));

		// A new screen reloads everything from the server, which proves the saved values come back
		// as saved.
		final UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(Arrays.asList("张大明", "女", "高中", "学府路2号", "喜欢物理实验"), rows(again, "张大明"));
		final ImageView header = (ImageView) again.findViewById(R.id.user_header);
		// The avatar loads after the text rows, so it gets its own wait.
		ServerRule.waitFor("avatar shown", () -> header.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void keepsFieldsLeftUnsetEmpty() {
		Sessions.logIn(1003);
		final UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Called only so that the profile has loaded before the name is edited.
		rows(center, "xiaohua");
		edit(center, R.id.ll_personal_name, "王小华");
		center.findViewById(R.id.ll_save).performClick();
		ServerRule.waitFor("saved", center::isFinishing);
		JSONObject u = ServerRule.data().userById(1003);
		assertEquals("王小华", u.getString("UserName"));
		// Address and description were never set for this user, and they must come back as empty
		// strings after a save that changed only the name.
		assertEquals("", u.getString("address"));
		assertEquals("", u.getString("Profile"));
	}

	@Test
	public void aDescriptionLongerThanTheLimitIsCutTo200Characters() {
		Sessions.logIn(1001);
		final UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		rows(center, "张小明");
		center.findViewById(R.id.rl_personal_description).performClick();
		UserDescriptionActivtiy description = Robolectric.buildActivity(UserDescriptionActivtiy.class, shadowOf(center).getNextStartedActivity()).setup().get();
		// 21 copies of a 10-character phrase give 210 characters, so the editor must drop the last
		// 10.
		String typed = String.join("", Collections.nCopies(21, "喜欢物理实验和化学课"));
		Sessions.type(description, R.id.user_edit_description, typed);
		assertEquals(typed.substring(0, 200), text(description, R.id.user_edit_description));
	}
}
