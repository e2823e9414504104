// Stand-in for Easemob's EMChatManager (chat sign-in service, not served): login always succeeds,
// marks the user signed in and calls onSuccess on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String loggedInUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String userName, String password, final EMCallBack callback) {
		loggedInUser = userName;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	String getLoggedInUser() {
		return loggedInUser;
	}
}
