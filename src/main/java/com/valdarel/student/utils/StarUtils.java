/*
 * Maps a star rating from 0 to 5 onto the matching star drawable in the given ImageView. Any other
 * value leaves the image unchanged.
 */
package com.valdarel.student.utils;

import android.widget.ImageView;

import com.valdarel.student.R;

public class StarUtils {
	private ImageView star;
	private int counts;

	/**
	 * The checks are independent, but at most one can match. For example, a rating of 3 sets only
	 * ic_star_three, and -1 or 6 sets nothing.
	 */
	public void setStar(ImageView stars, int star) {
		if (star == 0) {
			stars.setImageResource(R.drawable.ic_star_zero);
		}
		if (star == 1) {
			stars.setImageResource(R.drawable.ic_star_one);
		}
		if (star == 2) {
			stars.setImageResource(R.drawable.ic_star_two);
		}
		if (star == 3) {
			stars.setImageResource(R.drawable.ic_star_three);
		}
		if (star == 4) {
			stars.setImageResource(R.drawable.ic_star_four);
		}
		if (star == 5) {
			stars.setImageResource(R.drawable.ic_star_five);
		}
	}
}
