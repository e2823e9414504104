// Stand-in for Baidu Map's SDKInitializer (renderer, not rebuilt): initialize only notes that it
// was called; there is no map engine to start.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

	private static boolean initialized;

	private SDKInitializer() {
	}

	public static synchronized void initialize(Context context) {
		initialized = true;
	}
}
