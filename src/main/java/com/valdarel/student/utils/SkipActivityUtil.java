/*
 * Starts activities by class, optionally with a bundle of extras, either plainly or for a result
 * under a request code.
 */
package com.valdarel.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class SkipActivityUtil {

	public static void startIntent(Context context, Class<?> cls) {
		startIntent(context, cls, null);
	}

	/** The bundle goes in with putExtras, so targets read it through getIntent().getExtras(). */
	public static void startIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an Activity, such as the application or a service, has no task to
		// join, so FLAG_ACTIVITY_NEW_TASK is needed to start the activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startIntentForResult(Activity activity, Class<?> cls,
			Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
