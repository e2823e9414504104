/*
 * Checks that the honour screen lists a teacher's honours in a grid and, for a teacher with none,
 * shows the no-data view and an empty grid.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TeacherHonorActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void showsTheTeachersApprovedHonours() {
		// started by the teacher page's 荣誉 button
		final TeacherHonorActivity honors = Robolectric.buildActivity(TeacherHonorActivity.class,
				new Intent().putExtra("TeacherId", 2001)).setup().get();
		// Teacher 2001 has two honours, shown in this order.
		ServerRule.waitFor("honours", () -> ListRows.texts((GridView) honors.findViewById(R.id.gv_honor), R.id.tv_honor)
				.equals(Arrays.asList("深圳市优秀教师", "中考数学命题研究一等奖")));
		final TeacherHonorActivity none = Robolectric.buildActivity(TeacherHonorActivity.class,
				new Intent().putExtra("TeacherId", 2003)).setup().get();
		// Teacher 2003 has no honours, so the no-data text shows and the grid holds zero items.
		ServerRule.waitFor("no honours", () -> none.findViewById(R.id.tv_no_data).isShown());
		assertEquals(0, ListRows.texts((GridView) none.findViewById(R.id.gv_honor), R.id.tv_honor).size());
	}
}
