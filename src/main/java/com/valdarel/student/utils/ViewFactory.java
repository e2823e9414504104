/*
 * Inflates the banner layout, whose root must be an ImageView for the cast to work, and starts an
 * asynchronous Universal Image Loader request for the address; ImageLoader must be initialised
 * before this runs.
 */
package com.valdarel.student.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdarel.student.R;

/**
 * 轮播图片的 ImageView 工厂
 */
public class ViewFactory {

	/** 生成一张轮播图片，并用 ImageLoader 加载网络地址 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
