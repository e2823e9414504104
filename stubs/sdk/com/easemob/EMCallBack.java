// Stand-in for Easemob's EMCallBack (chat sign-in service, not served): the result of a call to
// the chat service.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
