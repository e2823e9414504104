package com.valdarel.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;

/**
 * 可展开/收起的文本：超过 MAX_LINES 行时先收起，点“展开”显示全部，点“收起”恢复
 */
public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {

	private static final int MAX_LINES = 3;

	private TextView mDesc;
	private TextView mDescOp;
	private boolean mCollapsed = true;
	/** Set by setDesc: the next measure decides whether to collapse. */
	private boolean mNeedCheck;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.collapsible_textview, this);
		mDesc = (TextView) findViewById(R.id.desc_tv);
		mDescOp = (TextView) findViewById(R.id.desc_op_tv);
		mDescOp.setOnClickListener(this);
	}

	/**
	 * Shows the text; when it is next measured, a text longer than MAX_LINES lines is cut to
	 * MAX_LINES and the 展开 switch appears.
	 */
	public void setDesc(CharSequence charSequence, TextView.BufferType bufferType) {
		mDesc.setText(charSequence, bufferType);
		mDesc.setMaxLines(Integer.MAX_VALUE);
		mDescOp.setVisibility(View.GONE);
		mCollapsed = true;
		mNeedCheck = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!mNeedCheck) {
			return;
		}
		mNeedCheck = false;
		// 全文测量后超过 MAX_LINES 行才收起
		if (mDesc.getLineCount() > MAX_LINES) {
			mDesc.setMaxLines(MAX_LINES);
			mDescOp.setText(R.string.desc_spread);
			mDescOp.setVisibility(View.VISIBLE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		mDesc.setMaxLines(mCollapsed ? MAX_LINES : Integer.MAX_VALUE);
		mDescOp.setText(mCollapsed ? R.string.desc_spread : R.string.desc_shrinkup);
	}
}
