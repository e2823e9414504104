/*
 * Drives teacher search end to end against the stub server held by ServerRule. One test goes from
 * the search box through paging, narrower queries and the empty state, then back to the saved
 * history. The other opens the results from a home category and narrows them with the condition,
 * sort and course-type popups. Both tests read the result list only through names, so each
 * assertion compares teacher names in display order.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTeacherActivityTest {
	/**
	 * ServerRule supplies the server data that every expected name and count below is checked
	 * against.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void searchBoxKeepsHistoryAndListsMatchesPageByPage() {
		SearchContentActivity entry = Robolectric.buildActivity(SearchContentActivity.class).setup().get();
		((EditText) entry.findViewById(R.id.edt_search_content)).setText("老师");
		// Submitting both records the query in MyAPP and starts the results screen, and the next
		// two assertions check each effect.
		entry.findViewById(R.id.bt_search_sure).performClick();
		assertEquals("老师", MyAPP.getInstance().getSearchs());
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(SearchTeacherActivity.class.getName(), next.getComponent().getClassName());

		// Building the screen from the captured intent means it receives the query as the search
		// box sent it, which the next assertion reads back from its own box.
		final SearchTeacherActivity results = Robolectric.buildActivity(SearchTeacherActivity.class, next).setup().get();
		assertEquals("老师", ((EditText) results.findViewById(R.id.edt_search)).getText().toString());
		// The first page holds 10 rows, and tapping more must add the remaining 2 of the 12
		// matches, giving 10 + 2 = 12 rows.
		ServerRule.waitFor("first page", () -> names(results).size() == 10);
		assertEquals("王芳", names(results).get(0));
		results.findViewById(R.id.more).performClick();
		// 12 teachers have 老师 in their names; the 12th is the least viewed
		ServerRule.waitFor("second page", () -> names(results).size() == 12);
		assertEquals("郑浩", names(results).get(11));

		search(results, "钢琴");
		ServerRule.waitFor("piano teachers", () -> names(results).equals(Arrays.asList("陈晨", "陈静")));
		search(results, "天文学");
		// No teacher matches 天文学, so the list gives way to the empty-state text, and the test
		// checks both views.
		ServerRule.waitFor("empty state", () -> results.findViewById(R.id.tv_searchshow).isShown());
		assertTrue(!results.findViewById(R.id.list_teacher).isShown());

		// A fresh search screen shows the earlier query in its first history slot, so the history
		// outlives the screen that saved it.
		SearchContentActivity again = Robolectric.buildActivity(SearchContentActivity.class).setup().get();
		assertEquals("老师", ((TextView) again.findViewById(R.id.tv_search_history1)).getText().toString());
	}

	@Test
	public void homeCategoryAndFiltersNarrowTheServersList() {
		// HomeFragment's 培优 entry sends the category's label
		final SearchTeacherActivity results = Robolectric.buildActivity(SearchTeacherActivity.class,
				new Intent().putExtra("edu", "培优")).setup().get();
		// The category label takes the place of the search text in the header.
		assertEquals("培优", ((TextView) results.findViewById(R.id.search_text)).getText().toString());
		ServerRule.waitFor("培优 teachers by views", () -> names(results).equals(
				Arrays.asList("王芳", "林芳", "孙丽", "周杰", "何伟", "学府暑期班")));

		results.findViewById(R.id.lay_condition).performClick();
		// A popup's content sits in its own window, outside the activity's view tree, so the popup
		// is read from the activity's private field.
		View condition = ((PopupWindow) ReflectionHelpers.getField(results, "popupWindow")).getContentView();
		condition.findViewById(R.id.bt_sex_woman).performClick();
		condition.findViewById(R.id.lay_condition_sure).performClick();
		ServerRule.waitFor("women", () -> names(results).equals(Arrays.asList("王芳", "林芳", "孙丽")));
		// The condition line joins the category and the chosen sex with 、.
		assertEquals("培优、女", ((TextView) results.findViewById(R.id.tv_search_condition)).getText().toString());

		results.findViewById(R.id.lay_sort).performClick();
		ListRows.click((ListView) ((PopupWindow) ReflectionHelpers.getField(results, "mPopupWindowFirst")).getContentView()
				.findViewById(R.id.lv_pop_list), 1); // 价格由低到高
		// Row 1 of the sort list reorders the three women by price, which swaps 林芳 and 孙丽 compared
		// with the view order.
		ServerRule.waitFor("cheapest first", () -> names(results).equals(Arrays.asList("王芳", "孙丽", "林芳")));

		results.findViewById(R.id.lay_courseType).performClick();
		View course = ((PopupWindow) ReflectionHelpers.getField(results, "mPopupWindow")).getContentView();
		ListRows.click((ListView) course.findViewById(R.id.listView1), 1); // 初中
		// Picking the 初中 stage loads its subjects into the second list, and the test waits for all
		// 13 before choosing row 2.
		ServerRule.waitFor("初中 subjects", () -> ((ListView) course.findViewById(R.id.listView2)).getAdapter().getCount() == 13);
		ListRows.click((ListView) course.findViewById(R.id.listView2), 2); // 数学
		ServerRule.waitFor("初中数学", () -> names(results).equals(Arrays.asList("王芳", "孙丽")));
	}

	/**
	 * Types a query into the results screen's own box and submits it there, without going back to
	 * the search screen.
	 */
	private static void search(SearchTeacherActivity results, String text) {
		((EditText) results.findViewById(R.id.edt_search)).setText(text);
		results.findViewById(R.id.bt_search_condition).performClick();
	}

	/**
	 * Returns the text of each row's teacher-name view, in list order.
	 */
	static List<String> names(SearchTeacherActivity results) {
		return ListRows.texts((ListView) results.findViewById(R.id.list_teacher), R.id.tv_teacher_name);
	}
}
