// Stand-in for JPush's JPushInterface (push service, not served): keeps the settings and the
// notification builders it is given; it registers with no server and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class JPushInterface {

	private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<Integer, BasicPushNotificationBuilder>();
	private static boolean debugMode;
	private static boolean inited;
	private static int latestNotificationNumber;

	private JPushInterface() {
	}

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void init(Context context) {
		inited = true;
	}

	public static synchronized void setLatestNotificationNumber(Context context, int maxNum) {
		latestNotificationNumber = maxNum;
	}

	public static synchronized void setPushNotificationBuilder(Integer notificationBuilderId,
			BasicPushNotificationBuilder builder) {
		BUILDERS.put(notificationBuilderId, builder);
	}
}
