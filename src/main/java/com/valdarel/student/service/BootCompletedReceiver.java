/*
 * Broadcast receiver whose onReceive ignores both the context and the intent, so a delivered
 * broadcast has no effect.
 */
package com.valdarel.student.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
