// Stand-in for JPush's CustomPushNotificationBuilder (push service, not served): a notification
// builder with the app's own layout and the ids of its icon, title and text views.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	/** Icon shown in the layout's icon view (a drawable id). */
	public int layoutIconDrawable;

	private final int layout;
	private final int iconId;
	private final int titleId;
	private final int textId;

	public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
		super(context);
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}
