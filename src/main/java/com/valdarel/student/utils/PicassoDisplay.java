/*
 * Loads network images into ImageViews through Picasso, either unchanged or cut to a circle by one
 * shared CircleTransformation. Every public method first calls isEmpty. For a null or empty
 * address, isEmpty cancels any pending load for that view and blanks it, so a reused view does not
 * keep showing an older image. The transformation's fixed key lets Picasso cache the round result
 * apart from the square one for the same address.
 */
package com.valdarel.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 用Picasso加载网络图片：方形图片和圆形头像
 * <p>
 * An empty url clears the view and loads nothing. The two head methods are the same circle: Head1
 * serves the user's own header, Head2 the heads in lists.
 */
public class PicassoDisplay {

	private static final Transformation CIRCLE = new CircleTransformation();

	/** 方形（原样）显示 */
	public static void PicassoSquareDisplay(Context context, String url,
			ImageView imageView) {
		if (isEmpty(context, url, imageView)) {
			return;
		}
		Picasso.with(context).load(url).into(imageView);
	}

	/** 圆形头像（个人中心） */
	public static void PicassoCircleHead1Display(Context context, String url,
			ImageView imageView) {
		displayCircle(context, url, imageView);
	}

	/** 圆形头像（列表） */
	public static void PicassoCircleHead2Display(Context context, String url,
			ImageView imageView) {
		displayCircle(context, url, imageView);
	}

	private static void displayCircle(Context context, String url,
			ImageView imageView) {
		if (isEmpty(context, url, imageView)) {
			return;
		}
		Picasso.with(context).load(url).transform(CIRCLE).into(imageView);
	}

	private static boolean isEmpty(Context context, String url,
			ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageDrawable(null);
			return true;
		}
		return false;
	}

	/** 裁成居中的正方形后画成圆 */
	private static class CircleTransformation implements Transformation {

		@Override
		public Bitmap transform(Bitmap source) {
			// Crops the centred square: for a 300x200 source, size is 200, x is 50 and y is 0.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
			// createBitmap can return the source itself when the crop covers all of it, so the
			// source is recycled only when a new bitmap was made, as Picasso expects of a
			// transformation that returns a different bitmap.
			if (squared != source) {
				source.recycle();
			}
			// ARGB_8888 keeps the corners outside the circle transparent
			Bitmap result = Bitmap.createBitmap(size, size,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP));
			// The radius is half the side and the centre is the middle, so the circle touches all
			// four edges and only the corners stay transparent.
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			// The circle has already been drawn into result, so the cropped square is no longer
			// needed.
			squared.recycle();
			return result;
		}

		@Override
		public String key() {
			return "circle";
		}
	}
}
