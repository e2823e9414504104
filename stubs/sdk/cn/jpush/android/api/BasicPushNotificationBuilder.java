// Stand-in for JPush's BasicPushNotificationBuilder (push service, not served): holds how a push
// notification would look; JPushInterface keeps it and never shows a notification.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	/** Icon in the status bar (a drawable id). */
	public int statusBarDrawable;
	/** Notification.FLAG_* bits. */
	public int notificationFlags;
	/** Notification.DEFAULT_* bits. */
	public int notificationDefaults;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
