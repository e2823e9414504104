/*
 * Follows order 20160620000003 from a detail button to the comment screen twice: once to add a
 * comment and once to change it. Each pass fills the screen, submits and waits for the stub
 * server's orders record to change. It then checks the comments table, the teacher's comment list
 * and a reopened detail.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.view.MyRatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderCommentTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static final String ORDER = "20160620000003";

	/** Opens the order's detail and follows one of its buttons to the comment screen. */
	private static MyOrderComment commentScreen(String state, String button) {
		final MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent().putExtra("OrderCode", ORDER)).setup().get();
		ServerRule.waitFor(state, () -> ServerRule.shownText(detail).contains(state));
		OrderFlow.tap(detail.getWindow().getDecorView(), button);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyOrderComment.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyOrderComment.class, intent).setup().get();
	}

	private static JSONObject order() {
		return ServerRule.data().find("orders", "Orderid", ORDER);
	}

	@Test
	public void theCommentReachesTheTeachersCommentsAndCanBeChangedOnce() {
		OrderFlow.login(1003, "xiaohua", "654321");
		final MyOrderComment add = commentScreen("已上课，待评价", "立即评论");
		assertTrue(ServerRule.shownText(add).contains("李强"));
		// Tapping 中评 stores CommentLevel 2; tapping 好评 in the change later stores 1.
		OrderFlow.tap(add.getWindow().getDecorView(), "中评");
		((MyRatingBar) add.findViewById(R.id.rtb_OnTime)).setRating(3);
		((EditText) add.findViewById(R.id.edt_comment)).setText("发音纠正很到位，但迟到了");
		OrderFlow.tap(add.getWindow().getDecorView(), "提交评价");
		// Adding the comment moves the order to status 4.
		ServerRule.waitFor("commented", () -> order().getIntValue("OrderStatus") == 4);
		JSONObject comment = ServerRule.data().find("comments", "OrderID", ORDER);
		// The comment is filed under teacher 2002, whose name 李强 the screen showed.
		assertEquals(2002, comment.getIntValue("TeacherID"));
		assertEquals(2, comment.getIntValue("CommentLevel"));
		assertEquals(3, comment.getIntValue("Ontime"));

		final TeacherAllCommentAcitivity teacher = Robolectric.buildActivity(TeacherAllCommentAcitivity.class,
				new Intent().putExtra("teacherId", 2002)).setup().get();
		final ListView list = (ListView) teacher.findViewById(R.id.list_teacher_conment);
		// The list is complete once its count equals the teacher's comments on the server, the new
		// one included.
		ServerRule.waitFor("teacher's comments", () -> list.getAdapter().getCount() == ServerRule.data().where("comments", "TeacherID", 2002).size());
		// Position 0 holds the newest comment, so it is the one just added.
		TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.CommentContent);
		assertEquals("发音纠正很到位，但迟到了", newest.getText().toString());

		final MyOrderComment change = commentScreen("已评价，等待老师评价", "修改评论");
		final EditText text = (EditText) change.findViewById(R.id.edt_comment);
		// The change screen loads the saved comment asynchronously, so its text is awaited before
		// editing.
		ServerRule.waitFor("the comment", () -> "发音纠正很到位，但迟到了".equals(text.getText().toString()));
		assertTrue(((RadioButton) change.findViewById(R.id.rbt_middle_comment)).isChecked());
		OrderFlow.tap(change.getWindow().getDecorView(), "好评");
		text.setText("发音纠正很到位");
		OrderFlow.tap(change.getWindow().getDecorView(), "提交评价");
		// A change sets ifupdatestu to 1 on the order rather than a new status.
		ServerRule.waitFor("changed", () -> order().getIntValue("ifupdatestu") == 1);
		// The record fetched after the first submit is asserted to hold the new text and level.
		assertEquals("发音纠正很到位", comment.getString("CommentContent"));
		assertEquals(1, comment.getIntValue("CommentLevel"));

		final MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent().putExtra("OrderCode", ORDER)).setup().get();
		ServerRule.waitFor("my comment", () -> ServerRule.shownText(detail).contains("发音纠正很到位"));
		// After one change the reopened detail no longer offers 修改评论.
		assertFalse(ServerRule.shownText(detail).contains("修改评论"));
	}
}
