/*
 * Dialog body showing one text message inside BaseDialog's frame, with setters for its text, size,
 * color and gravity.
 */
package com.valdarel.student.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdarel.student.R;

/**
 * 
 * 
 * 创建Message形式Dialog来实现具体的对话框内容，主要实现文本样式个性化设置
 * 
 */
public class MessageDialog extends BaseDialog {
	private View mView;
	private TextView mTextView;

	public MessageDialog(Context context) {
		super(context);
		mView = LayoutInflater.from(context).inflate(
				R.layout.common_dialog_text_layout, null);
		// Built in the constructor so the view exists when BaseDialog.onCreate asks for it.
		mTextView = (TextView) mView.findViewById(R.id.dialog_msg_text);
	}

	@Override
	public View createContentView() {
		return mView;
	}

	public void setMsg(String msg) {
		mTextView.setText(msg);
	}

	public void setMsg(int resId) {
		mTextView.setText(resId);
	}

	public void setTextSize(int size) {
		// TextView's one-argument setTextSize treats this int as a scaled-pixel size.
		mTextView.setTextSize(size);
	}

	public void setTextColor(int resId) {
		mTextView.setTextColor(resId);
	}

	public void setTextGravityy(int textGravity) {
		mTextView.setGravity(textGravity);
	}
}
