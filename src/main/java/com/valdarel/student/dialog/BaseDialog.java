/*
 * Provides a framed dialog with a title bar and two buttons, into which subclasses put their own
 * body. The constructor loads the frame layout and sizes the window, and the subclass builds its
 * body view in its own constructor. When the dialog is first created, the body returned by
 * createContentView is added to the frame's content area through the overridden setContentView.
 * The cancel button closes the dialog by default.
 */
package com.valdarel.student.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;

/**
 * 
 * 
 * 创建该类为继承Dialog类作基础，具体实现由其他Dialog来实现
 * 
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener{
	private FrameLayout mContent;
	private LinearLayout mTitleLayout;
	private TextView mTitle;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	/**
	 * Optional extra action that the cancel button runs just before it dismisses the dialog.
	 */
	private View.OnClickListener cancelListener;
	
	public BaseDialog(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 该方法有子类实现，用于子类dialog的个性化实现信息
	 */
	public abstract View createContentView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the subclass constructor has finished, so createContentView can return a view
		// built there; this call reaches the override below, which adds that view into the frame
		// instead of replacing it.
		setContentView(this.createContentView());
	}

	private void init(Context context) {
		getContext().setTheme(android.R.style.Theme_InputMethod);
		// super is needed so the frame layout becomes the window content; the override would try
		// to add into mContent, which is still null at this point.
		super.setContentView(R.layout.common_base_dialog_layout);
		mContent = (FrameLayout) findViewById(R.id.dialog_content);
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mTitleLayout = (LinearLayout) findViewById(R.id.linearlayout_head_title);
		mCancelBtn.setOnClickListener(this);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Plain assignment replaces every other window flag with dim-behind alone, rather than
		// adding to them.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.4f;
		// The dialog width is 90% of the display width, e.g. 1080 px gives 972 px.
		int width = (int) (getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 0.90f);
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		mContent.addView(view);
	}

	@Override
	public void setTitle(int resID) {
		mTitle.setText(resID);
	}

	public void setConfirmBtn(String msg) {
		mConfirmBtn.setText(msg);
	}

	public void setLeftText(String msg) {
		mConfirmBtn.setText(msg);
	}

	public void setRightText(String msg) {
		mCancelBtn.setText(msg);
	}

	public void setTitle(String msg) {
		mTitle.setText(msg);
	}

	public void setTitleTextColor(int resId) {
		mTitle.setTextColor(resId);
	}

	public void setTitleLayoutVisibility(int res) {
		mTitleLayout.setVisibility(res);

	}

	public void setConfirmListener(View.OnClickListener listener) {
		mConfirmBtn.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setLeftBtnColor(int resid) {
		mConfirmBtn.setTextColor(resid);
	}

	public void setRightBtnColor(int resid) {
		mCancelBtn.setTextColor(resid);
	}

	public void setLeftGone() {
		mConfirmBtn.setVisibility(View.GONE);
	}

	public void setRightGone(int visible) {
		mCancelBtn.setVisibility(visible);
	}

	public void setBtnTextSize(float fontSize) {
		mConfirmBtn.setTextSize(fontSize);
		mCancelBtn.setTextSize(fontSize);
	}

	public void setLeftBtnListener(View.OnClickListener listener) {
		mConfirmBtn.setOnClickListener(listener);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		// Replacing the cancel button's listener drops the default handler, so cancelListener no
		// longer runs and the button no longer dismisses the dialog.
		mCancelBtn.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (cancelListener != null)
				cancelListener.onClick(v);
			dismiss();
			break;
		}
	}
}
