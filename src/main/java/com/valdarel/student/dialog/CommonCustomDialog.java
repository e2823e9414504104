package com.valdarel.student.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;

/**
 * 标题、内容加左右两个按钮的提示框：左边是“取消/以后再说”，右边是“确定”
 * <p>
 * The names its callers use, mapped onto MessageDialog and BaseDialog. Left and right text and
 * listener go to the same button, so each pair stays together. Neither listener dismisses by
 * itself: the listeners given by callers do.
 */
public class CommonCustomDialog extends MessageDialog {

	private TextView mTitleView;
	private LinearLayout mTitleLayout;

	public CommonCustomDialog(Context context) {
		super(context);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mTitleLayout = (LinearLayout) findViewById(R.id.linearlayout_head_title);
		// 默认按钮文字
		setLeftText("取消");
		setRightText("确定");
	}

	public void setTitleInCenter() {
		mTitleLayout.setGravity(Gravity.CENTER);
		mTitleView.setGravity(Gravity.CENTER);
	}

	public void setDialogTitle(String title) {
		setTitle(title);
	}

	/** Takes a dimension resource id, e.g. R.dimen.tv_install_title. */
	public void setDialogTitleSize(int dimenResId) {
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
				.getResources().getDimension(dimenResId));
	}

	public void setDialogContent(String content) {
		setMsg(content);
	}

	public void setDialogContentInLeft() {
		setTextGravityy(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setDialogContentInCenter() {
		setTextGravityy(Gravity.CENTER);
	}

	/** The size is in sp. */
	public void setDialogContentSize(int size) {
		setTextSize(size);
	}

	public void setLeftBtnText(String text) {
		setLeftText(text);
	}

	public void setRightBtnText(String text) {
		setRightText(text);
	}
}
