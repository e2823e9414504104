/*
 * A compound view that inflates a layout holding a RatingBar, sets the bar's height to 48dp and
 * adds it as a child. Its setters and getter pass calls straight to that inner bar.
 */
package com.valdarel.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.valdarel.student.R;

public class MyRatingBar extends LinearLayout
{
	private RatingBar ratingBar;

	public MyRatingBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_myratingbar, null);
		ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);
		// The bar's params come from its parent inside the inflated layout, so this cast expects
		// that parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) ratingBar
				.getLayoutParams();
		// 48dp converted to pixels
		linearParams.height = (int) (context.getResources()
				.getDisplayMetrics().density * 48 + 0.5f);
		// With density 1.5 this gives 72.5, which becomes 72 pixels; adding 0.5 makes the cast
		// round instead of truncate.
		ratingBar.setLayoutParams(linearParams);
		addView(view);
	}
	
	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener onRatingBarChangeListener){
		ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
	}
	
	public void setRating(float num){
		ratingBar.setRating(num);
	}
	
	public void setRating(int num){
		ratingBar.setRating(num);
	}
	
	public float getRating(){
		return ratingBar.getRating();
	}
	
	public void  setIsIndicator(boolean isIndicator){
		ratingBar.setIsIndicator(isIndicator);
	}
}
