/*
 * Opens all of one teacher's comments and checks two things: the level tabs carry per-level
 * counts, and each tab narrows the list to its level.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherAllCommentAcitivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void levelTabsFilterTheTeachersComments() {
		// started by the teacher page's "查看全部" row
		final TeacherAllCommentAcitivity all = Robolectric.buildActivity(TeacherAllCommentAcitivity.class,
				new Intent().putExtra("teacherId", 2001)).setup().get();
		// Teacher 2001 has 6 comments, split 4 good, 1 middle and 1 bad (4 + 1 + 1 = 6), as the
		// tab labels show.
		ServerRule.waitFor("all comments", () -> comments(all).size() == 6);
		assertEquals(Arrays.asList("全部(6)", "好评(4)", "中评(1)", "差评(1)"), Arrays.asList(text(all, R.id.tv_discuss_all),
				text(all, R.id.tv_discuss_good), text(all, R.id.tv_discuss_middle), text(all, R.id.tv_discuss_bad)));
		all.findViewById(R.id.tv_discuss_good).performClick();
		ServerRule.waitFor("good ones", () -> comments(all).size() == 4);
		all.findViewById(R.id.tv_discuss_bad).performClick();
		// Each tab replaces the list rather than adding to it, so the single bad comment and the
		// single middle comment each stand alone.
		ServerRule.waitFor("bad one", () -> comments(all).equals(Arrays.asList("有一次课临时改了时间。")));
		all.findViewById(R.id.tv_discuss_middle).performClick();
		ServerRule.waitFor("middle one", () -> comments(all).equals(Arrays.asList("内容还行，进度有点快。")));
	}

	/**
	 * Reads the CommentContent text of each row, in list order.
	 */
	private static List<String> comments(TeacherAllCommentAcitivity all) {
		return ListRows.texts((ListView) all.findViewById(R.id.list_teacher_conment), R.id.CommentContent);
	}

	private static String text(TeacherAllCommentAcitivity all, int id) {
		return ((TextView) all.findViewById(id)).getText().toString();
	}
}
