/*
 * Photographs a printed question through a stubbed camera and media store and checks the result
 * screen. The question's own image finds its subject and answer, while an unrelated image yields
 * the not-found message. Both searches are kept on the server and listed in the user's subject
 * history. shoot links the screens: it plays the camera's part between the screen that asked for a
 * photo and the result screen, writing the bytes through MediaStoreStub.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShowCropperedActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Clears the login flag set by the test, so later tests start logged out.
	 */
	@After
	public void logout() {
		MyAPP.getInstance().set_login_flag(false);
	}

	/** The device's media store: a new image is a file; column 1 of its row is the file's path. */
	public static class MediaStoreStub extends ContentProvider {
		/**
		 * The list is static, so files inserted through any provider instance can be found both by
		 * file and by shoot.
		 */
		private static final List<File> files = new ArrayList<>();
		/**
		 * Row ids are 1-based: the first insert adds IMG_0.jpg at index 0 and returns id 1, and
		 * file maps id 1 back to index 0.
		 */
		static File file(Uri uri) { return files.get((int) ContentUris.parseId(uri) - 1); }
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) {
			files.add(new File(getContext().getCacheDir(), "IMG_" + files.size() + ".jpg"));
			return ContentUris.withAppendedId(uri, files.size());
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
			// Answers any query with the single row for the URI's id, so a lookup of the image's
			// file path gets the stub's file.
			c.addRow(new Object[] {ContentUris.parseId(uri), file(uri).getPath()});
			return c;
		}
		@Override public String getType(Uri u) { return "image/jpeg"; }
		/**
		 * Reports one deleted row only when the file existed and was removed.
		 */
		@Override public int delete(Uri u, String s, String[] a) { return file(u).delete() ? 1 : 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The camera app: writes the photo where the app asked and answers RESULT_OK; returns the result screen. */
	private static ShowCropperedActivity shoot(Activity from, byte[] photo) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(TakePhotoActivity.class.getName(), next.getComponent().getClassName());
		TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, next).setup().get();
		// The photo screen started the capture for a result, and its EXTRA_OUTPUT is the media
		// store URI the camera must fill.
		Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(MediaStoreStub.file(out).toPath(), photo);
		// The bytes go both to the stub's file and to the resolver's stream for the URI, so the
		// app finds the photo whether it opens the file path or the URI.
		shadowOf(take.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(photo));
		// Delivers RESULT_OK as if the camera app had returned, after which the photo screen's
		// next started activity is the result screen built below.
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		return Robolectric.buildActivity(ShowCropperedActivity.class, shadowOf(take).getNextStartedActivity()).setup().get();
	}

	@Test
	public void findsThePhotographedQuestionOrSaysNotFoundAndKeepsEverySearch() throws Exception {
		MyAPP app = MyAPP.getInstance();
		app.setUserId("1001");
		app.setLoginName("13800000001");
		app.set_login_flag(true);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The device reports a camera, and the capture intent resolves to a camera activity, so
		// the photo flow has something to launch.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "com.android.camera";
		cameraApp.activityInfo.name = "com.android.camera.Camera";
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		// Registering under MediaStore.AUTHORITY sends the app's media store calls to the stub.
		Robolectric.buildContentProvider(MediaStoreStub.class).create(MediaStore.AUTHORITY);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_container_photo).performClick();
		ServerRule.waitFor("photo tab", () -> main.findViewById(R.id.layout_photo) != null);

		// the printed question, as the camera sees it
		JSONObject question = ServerRule.data().find("questions", "PKID", 1302);
		byte[] photo;
		// The question's stored photo is fetched from the server, so the camera returns exactly
		// the image the search should match.
		try (InputStream in = new URL(Constant.IMG_URL + question.getString("PhotoPath")).openStream()) {
			photo = in.readAllBytes();
		}
		main.findViewById(R.id.layout_photo).performClick();
		final ShowCropperedActivity found = shoot(main, photo);
		ServerRule.waitFor("answer", () -> ServerRule.shownText(found).contains(question.getString("Subject")));
		assertTrue(found.findViewById(R.id.iv_answer).isShown());

		// a photo of something else
		BufferedImage dark = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(dark, "png", png);
		((ViewGroup) found.findViewById(R.id.lauout_share)).getChildAt(0).performClick(); // 再拍一题
		final ShowCropperedActivity none = shoot(found, png.toByteArray());
		ServerRule.waitFor("not found", () -> ServerRule.shownText(none).contains("亲，没有搜到这道题！"));
		assertTrue(!none.findViewById(R.id.layout_answer).isShown());

		// One row is kept per photo search, found or not: 2 here, the first for question 1302.
		List<JSONObject> kept = ServerRule.data().where("subjectSearches", "UserID", 1001);
		assertEquals(2, kept.size());
		assertEquals(1302, kept.get(0).getIntValue("QuestionID"));
		main.findViewById(R.id.tv_subject).performClick();
		// The history screen is built from the intent the subject row started, and it must list
		// both the found subject and the not-found entry.
		final MySubjectActivity history = Robolectric.buildActivity(MySubjectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ServerRule.waitFor("search history", () -> ServerRule.shownText(history).contains(question.getString("Subject")));
		assertTrue(ServerRule.shownText(history).contains("没有搜到这道题"));
	}
}
