// Stand-in for xUtils 2's DbUtils (not served): MyAPP creates one and keeps it; nothing calls it,
// so it holds only the application context.
package com.lidroid.xutils;

import android.content.Context;

public class DbUtils {

	private final Context context;

	private DbUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context);
	}
}
