/*
 * Shows the given dialog when a page starts loading and dismisses it when loading finishes or an
 * error is reported; a null dialog turns both off.
 */
package com.valdarel.student.webview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载时显示加载框，加载完成或出错时关闭
 * <p>
 * Pages open inside the same WebView.
 */
public class MyWebViewClient extends WebViewClient {

	private Dialog mDialog;

	public MyWebViewClient(Dialog dialog) {
		this.mDialog = dialog;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The isShowing checks here and in dismiss mean repeated start, finish or error callbacks
		// neither show the dialog twice nor dismiss one that is already closed.
		if (mDialog != null && !mDialog.isShowing()) {
			try {
				mDialog.show();
			} catch (RuntimeException e) {
				// the activity is already finishing
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		dismiss();
	}

	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
