/*
 * Flips through one single-line TextView per title every 3 s. The new title slides up in from
 * below while the old one slides up and out, each over 500 ms. setTextList rebuilds the children
 * and tags each with its index. The click listener can be set before or after the titles, because
 * setOnTextClickListener also updates the existing children.
 */
package com.valdarel.student.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 首页头条滚动文字：每条标题一行，定时向上滚动到下一条。
 * 点击某一行时，回调的 View 的 tag 是该标题在列表中的下标（Integer）。
 */
public class ScrollTextViewLayout extends ViewFlipper {

	private static final int FLIP_INTERVAL = 3000;
	private OnClickListener mOnTextClickListener;

	public ScrollTextViewLayout(Context context) {
		this(context, null);
	}

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(FLIP_INTERVAL);
		// Offsets are fractions of the view's own height: the new view comes in from 1 (one height
		// below) to 0, and the old one goes out from 0 to -1 (one height above).
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(500);
		return anim;
	}

	/** 设置滚动的标题 */
	public void setTextList(List<String> textList) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < textList.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(textList.get(i));
			tv.setTextColor(Color.DKGRAY);
			tv.setTextSize(14);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTag(i);
			tv.setOnClickListener(mOnTextClickListener);
			addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Flipping starts only with two or more titles; a single title stays still, and an empty
		// list leaves no children.
		if (textList.size() > 1) {
			startFlipping();
		}
	}

	/** 设置标题点击监听 */
	public void setOnTextClickListener(OnClickListener listener) {
		mOnTextClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}
}
