/*
 * Opens the nearby-teachers map from the search screen's map button. It reads the markers the map
 * holds through reflection on the map's private overlays field. Widening the radius from 2 to 5 km
 * adds markers. A marker click, delivered by calling the map's stored listener directly, fills the
 * info panel, and clicking that panel opens the teacher's page.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.entity.TeacherList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyTeacherByDituTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void teachersWithinTheRadiusBecomeMarkersThatLeadToTheirPage() {
		SearchTeacherActivity search = Robolectric.buildActivity(SearchTeacherActivity.class).setup().get();
		search.findViewById(R.id.imv_map).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		final NearbyTeacherByDitu map = Robolectric.buildActivity(NearbyTeacherByDitu.class, next).setup().get();
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
		// 2 km around the stored position (22.54667, 113.95136)
		ServerRule.waitFor("markers within 2 km", () -> names(baiduMap).equals(Arrays.asList("赵磊", "何伟", "王芳")));
		// One step of distance_add widens the radius from 2 to 5 km and reloads the markers.
		map.findViewById(R.id.distance_add).performClick();
		assertEquals("5公里", ((TextView) map.findViewById(R.id.distance)).getText().toString());
		// The three 2 km markers keep their places at the front, followed by the three now in
		// range.
		ServerRule.waitFor("markers within 5 km", () -> names(baiduMap).equals(
				Arrays.asList("赵磊", "何伟", "王芳", "周杰", "学府暑期班", "陈晨")));

		Marker wang = markers(baiduMap).get(2);
		((BaiduMap.OnMarkerClickListener) ReflectionHelpers.getField(baiduMap, "markerClickListener")).onMarkerClick(wang);
		assertEquals("王芳", ((TextView) map.findViewById(R.id.tv_teacher_name)).getText().toString());
		map.findViewById(R.id.lay_map_info).performClick();
		Intent page = shadowOf(map).getNextStartedActivity();
		assertEquals(TeacherHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(2001, page.getIntExtra("teacherId", -1));
	}

	private static List<Marker> markers(BaiduMap map) {
		List<Marker> out = new ArrayList<>();
		// The loop runs over a copy, so a change to the map's own list meanwhile cannot break the
		// iteration.
		for (Overlay o : new ArrayList<Overlay>(ReflectionHelpers.<List<Overlay>>getField(map, "overlays"))) {
			if (o instanceof Marker) out.add((Marker) o);
		}
		return out;
	}

	private static List<String> names(BaiduMap map) {
		List<String> out = new ArrayList<>();
		for (Marker m : markers(map)) {
			// A marker without extra info is listed as "?", so an unexpected marker fails the
			// comparison instead of throwing.
			out.add(m.getExtraInfo() == null ? "?" : ((TeacherList.Teacher) m.getExtraInfo().get("nearTeacher")).TeacherName);
		}
		return out;
	}
}
