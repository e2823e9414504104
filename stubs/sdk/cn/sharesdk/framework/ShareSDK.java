// Stand-in for ShareSDK's ShareSDK (social share, not served): there is no share service to set up,
// so initSDK only notes that it was called. Sharing goes through OnekeyShare and Android's chooser.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

	private static boolean initialized;

	private ShareSDK() {
	}

	public static synchronized void initSDK(Context context) {
		initialized = true;
	}
}
