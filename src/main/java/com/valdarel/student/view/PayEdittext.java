/*
 * Numeric password field capped at six characters by a length filter; getEditNumber returns the
 * typed text and ClearEditNumber empties it.
 */
package com.valdarel.student.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字的支付密码输入框
 */
public class PayEdittext extends EditText {

	private static final int PWD_LENGTH = 6;

	public PayEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The number class with the password variation gives a digit keypad and masked input.
		setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LENGTH) });
	}

	/** 输入的密码 */
	public String getEditNumber() {
		return getText().toString();
	}

	/** 清空输入 */
	public void ClearEditNumber() {
		setText("");
	}
}
