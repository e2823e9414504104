/*
 * Builds, in code, a horizontal row of a minus Button, a count TextView and a plus Button, so the
 * plus button is child 2. A click changes quantity, refreshes the text and tells the listener,
 * passing programmatically as false. A minus click at the minimum reports onLimitReached and
 * leaves the count at 1.
 */
package com.valdarel.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择控件：“－”“＋”两个按钮夹着当前数量，数量从1起，不能小于1
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

	/**
	 * 数量变化的监听
	 */
	public interface OnQuantityChangeListener {
		/** programmatically：是否由代码而非用户点击改变 */
		void onQuantityChanged(int newQuantity, boolean programmatically);

		/** 已到最小数量，再减无效 */
		void onLimitReached();
	}

	private static final int MIN_QUANTITY = 1;

	private int quantity = MIN_QUANTITY;
	private Button mButtonSub, mButtonAdd;
	private TextView mTextViewQuantity;
	private OnQuantityChangeListener onQuantityChangeListener;

	public QuantityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mButtonSub = new Button(context);
		mButtonSub.setText("－");
		mButtonSub.setOnClickListener(this);
		mTextViewQuantity = new TextView(context);
		mTextViewQuantity.setGravity(Gravity.CENTER);
		// Converts 40 dp to pixels, rounded: a density of 2.0 gives 80.5, which truncates to 80.
		mTextViewQuantity.setMinWidth((int) (context.getResources().getDisplayMetrics().density * 40 + 0.5f));
		mTextViewQuantity.setText(String.valueOf(quantity));
		mButtonAdd = new Button(context);
		mButtonAdd.setText("＋");
		mButtonAdd.setOnClickListener(this);
		addView(mButtonSub);
		addView(mTextViewQuantity);
		addView(mButtonAdd);
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonAdd) {
			// Plus has no upper bound in this code.
			quantity++;
		} else if (v == mButtonSub) {
			// At 1, minus returns early, so neither the text nor onQuantityChanged changes.
			if (quantity <= MIN_QUANTITY) {
				if (onQuantityChangeListener != null) {
					onQuantityChangeListener.onLimitReached();
				}
				return;
			}
			quantity--;
		}
		mTextViewQuantity.setText(String.valueOf(quantity));
		// The listener is optional; with none set, clicks still update the shown count.
		if (onQuantityChangeListener != null) {
			onQuantityChangeListener.onQuantityChanged(quantity, false);
		}
	}

	public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
		this.onQuantityChangeListener = onQuantityChangeListener;
	}
}
