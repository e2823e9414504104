/*
 * Exercises the teacher page against the server's teacher records. It covers the header and
 * details, view counting, collecting and uncollecting, the course and comment tabs, and the share,
 * ask and honour buttons. It also covers what happens when logged out, when sharing before the
 * profile arrives, and which approval flag drives the honour badge. The helpers open the page for
 * a teacher id and read texts from its shared list, whose rows change with the selected tab.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.chat.ChatActivity;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomePageActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Logs in as LoginAcitivity stores the session. */
	static void login(String userId) {
		// Sets only the user id and the login flag in MyAPP, and makes no server call.
		MyAPP.getInstance().setUserId(userId);
		MyAPP.getInstance().set_login_flag(true);
	}

	static TeacherHomePageActivity open(int teacherId) {
		// Passes the teacher through the teacherId extra and runs setup, so the page is resumed
		// before the test touches it.
		return Robolectric.buildActivity(TeacherHomePageActivity.class, new Intent().putExtra("teacherId", teacherId)).setup().get();
	}

	@Test
	public void teacherPageShowsTheServersTeacherAndCollects() {
		login("1001");
		final TeacherHomePageActivity page = open(2001);
		final Data data = ServerRule.data();
		ServerRule.waitFor("header and details", () -> text(page, R.id.tv_teacher_index).equals("王芳")
				&& rows(page, R.id.tv_graduate_institutions).equals(Arrays.asList("华南师范大学")));
		// The feature text keeps its two trailing spaces.
		assertEquals("善于启发，注重解题思路  ", text(page, R.id.tv_teacher_feature));
		// Opening the page must raise the teacher's LookCount on the server, here to 327.
		ServerRule.waitFor("view counted", () -> data.userById(2001).getIntValue("LookCount") == 327);

		// The same icon toggles: the first tap adds one collection row for teacher 2001, and the
		// second tap removes it.
		page.findViewById(R.id.iv_is_collect).performClick();
		ServerRule.waitFor("collected", () -> ShadowToast.showedToast("收藏成功"));
		assertEquals(1, data.where("collections", "CollectObjectID", 2001).size());
		page.findViewById(R.id.iv_is_collect).performClick();
		ServerRule.waitFor("uncollected", () -> data.where("collections", "CollectObjectID", 2001).isEmpty());

		page.findViewById(R.id.tv_course2).performClick();
		ServerRule.waitFor("courses", () -> rows(page, R.id.tv_CourseTitles).equals(Arrays.asList("初中数学一对一辅导", "初二数学提高班")));
		page.findViewById(R.id.tv_discuss2).performClick();
		// The comments tab shows 5 comments while its footer counts all 6, and commenters' phone
		// numbers are masked.
		ServerRule.waitFor("comments", () -> rows(page, R.id.CommentContent).size() == 5);
		assertEquals("138****0002", rows(page, R.id.tv_commentUserName).get(2));
		assertEquals(Arrays.asList("查看全部(6)条评论"), rows(page, R.id.tv_discuss_all));
		ListView list = (ListView) page.findViewById(R.id.listView);
		// The footer is the adapter's last row, and building it directly gives a view whose tab
		// title opens the full comment list for the same teacher.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.linearLayout_discuss_tabtitle).performClick();
		Intent all = shadowOf(page).getNextStartedActivity();
		assertEquals(TeacherAllCommentAcitivity.class.getName(), all.getComponent().getClassName());
		assertEquals(2001, all.getIntExtra("teacherId", -1));

		page.findViewById(R.id.share).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share text is wrapped in a chooser, and the inner intent's text starts with the
		// teacher's name and major.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("王芳  数学与应用数学"));
		page.findViewById(R.id.bt_askteacher).performClick();
		// Idling the main looper lets any posted work run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1036", chat.getStringExtra("userId")); // 客服 (ConstantHX.KEFU) answers questions
		page.findViewById(R.id.ib_honor).performClick();
		Intent honor = shadowOf(page).getNextStartedActivity();
		assertEquals(TeacherHonorActivity.class.getName(), honor.getComponent().getClassName());
		// The extra is keyed TeacherId, unlike the teacherId used for the page itself.
		assertEquals(2001, honor.getIntExtra("TeacherId", -1));
	}

	@Test
	public void loggedOutCollectAndAskLeadToLogin() {
		// There is no login here, so both buttons send the user to the login screen instead.
		TeacherHomePageActivity page = open(2002);
		page.findViewById(R.id.bt_askteacher).performClick();
		assertEquals(LoginAcitivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.iv_is_collect).performClick();
		assertEquals(LoginAcitivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The server's collections table keeps its 2 rows, so the logged-out tap stored nothing.
		assertTrue(ServerRule.data().rows("collections").size() == 2);
	}

	@Test
	public void shareBeforeTheProfileHasComeDoesNothingThenShares() {
		final TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class,
				new Intent().putExtra("teacherId", 2001)).create().get(); // main looper not idled: no reply yet
		// Share needs the loaded profile: tapping before it arrives starts nothing, and tapping
		// after starts the chooser.
		page.findViewById(R.id.share).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		ServerRule.waitFor("header", () -> text(page, R.id.tv_teacher_index).equals("王芳"));
		page.findViewById(R.id.share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void honourBadgeFollowsTheHonourApprovalNotTheDegrees() {
		// With IsApprovalDegree at 2, the education badge shows the sure icon, while the honour
		// badge must not follow it.
		ServerRule.data().userById(2001).put("IsApprovalDegree", 2);
		final TeacherHomePageActivity page = open(2001);
		ServerRule.waitFor("details", () -> rows(page, R.id.tv_graduate_institutions).equals(Arrays.asList("华南师范大学")));
		ListView list = (ListView) page.findViewById(R.id.listView);
		// The first row after the list headers is the details row that holds both badges.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(R.drawable.icon_is_sure, badge(row, R.id.iv_is_education));
		assertEquals(R.drawable.icon_is_nosure, badge(row, R.id.iv_is_honor)); // IsApproval_hr is 1
	}

	private static int badge(View row, int id) {
		// Returns the drawable resource the badge image was created from, so badges are compared
		// by resource id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(TeacherHomePageActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static List<String> rows(TeacherHomePageActivity page, int id) {
		// Reads one view's text from every row of the page's list, and which rows exist depends on
		// the selected tab.
		return ListRows.texts((ListView) page.findViewById(R.id.listView), id);
	}
}
