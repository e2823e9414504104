/*
 * A loading dialog with a translucent, untitled style that shows a tip text. The tip comes from a
 * string, from a string resource, or from a default resource. onCreate inflates the layout and
 * finds the tip view. show then writes the tip and, if a callback is set, calls loadDataBegin on a
 * new thread.
 */
package com.valdarel.student.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;

public class LoadingDialog extends BaseDialog {

	private String value; // 提示值

	private TextView tv_loading_tips;
	private LoadingCallBackListener callback;

	private Animation hyperspaceJumpAnimation;
	static final int ROTATION_ANIMATION_DURATION = 1200;
	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	private View pb_loading;

	public LoadingDialog(Context context, String tipsValue) {
		super(context, R.style.Translucent_NoTitle);
		this.value = tipsValue;
	}

	public LoadingDialog(Context context, int RtipsValue) {
		super(context, R.style.Translucent_NoTitle);
		this.value = context.getResources().getString(RtipsValue);
	}

	public LoadingDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.value = context.getResources().getString(R.string.dialog_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(context, R.layout.dialog_loading, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_loading_tips = (TextView) findViewById(R.id.tv_loading_tips);
	}

	public void setCallBackListener(LoadingCallBackListener callback) {
		this.callback = callback;
	}

	public interface LoadingCallBackListener {
		public void loadDataBegin();

		public void loadDataFinish();
	}

	@Override
	public void show() {
		super.show();

		// An empty or null tip leaves the layout's own text in place.
		if (!TextUtils.isEmpty(value)) {
			tv_loading_tips.setText(value);
		}

		// notify the callback off the UI thread
		new Thread(new Runnable() {
			public void run() {
				// loadDataBegin runs on this background thread, so a callback that touches views
				// must post back to the UI thread.
				if (callback != null) {

					callback.loadDataBegin();

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}).start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The tip view exists only after onCreate, which runs on the first show. Until the dialog is
	 * showing, the text is only stored, and the next show applies it.
	 */
	public void setText(String text) {
		this.value = text;
		if (isShowing()) {
			tv_loading_tips.setText(value);
		}
	}
}
