/*
 * Dialog body with one text field, placed into BaseDialog's frame; the typed text is read back
 * with getEidtStr. Each constructor inflates the body and configures the field before the dialog
 * is shown, because BaseDialog.onCreate fetches the body through createContentView.
 */
package com.valdarel.student.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valdarel.student.R;

/**
 * 
 * 
 * 创建Edit形式Dialog来实现具体对话框内容，主要实现输入框提示样式个性化设置
 * 
 */

public class EditDialog extends BaseDialog {
	private EditText mEditText;
	private View mView;

	public EditDialog(Context context, int inputType) {
		super(context);
		mView = LayoutInflater.from(context).inflate(
				R.layout.common_dialog_edit_layout, null);
		mEditText = (EditText) mView.findViewById(R.id.dialog_edit);
		mEditText.setInputType(inputType);
	}

	public EditDialog(Context context, int inputType, String value) {
		super(context);
		mView = LayoutInflater.from(context).inflate(
				R.layout.common_dialog_edit_layout, null);
		mEditText = (EditText) mView.findViewById(R.id.dialog_edit);
		mEditText.setInputType(inputType);
		mEditText.setText(value);
		// The cursor goes to the end of the pre-filled text, e.g. "abc" puts it at 3; value must
		// not be null.
		mEditText.setSelection(value.length());
	}
	
	public EditDialog(Context context, int inputType, String value,String s) {
		super(context);
		mView = LayoutInflater.from(context).inflate(
				R.layout.common_dialog_edit_layout, null);
		mEditText = (EditText) mView.findViewById(R.id.dialog_edit);
		// Caps input at 16 characters; unlike the other constructors, this one leaves the input
		// type as the layout defines it.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		mEditText.setText(value);
		mEditText.setSelection(value.length());
	}

	@Override
	public View createContentView() {
		return mView;
	}

	public String getEidtStr() {
		return mEditText.getText().toString();
	}

}
