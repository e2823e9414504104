// Stand-in for xUtils 2's BitmapUtils (not served): hands the loading on to universal-image-loader,
// into an ImageView, or as the background of any other View. A null or empty URL shows the
// config's fail drawable. "assets/x" means the app asset x and "/x" the file /x.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void display(View container, String uri) {
		display(container, uri, null);
	}

	public void display(View container, String uri, BitmapDisplayConfig config) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		Drawable loading = config != null ? config.getLoadingDrawable() : null;
		Drawable failed = config != null ? config.getLoadFailedDrawable() : null;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageOnFail(failed)
				.showImageForEmptyUri(failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.handler(new Handler(Looper.getMainLooper()))
				.build();
		ImageAware target;
		if (container instanceof ImageView) {
			target = new ImageViewAware((ImageView) container);
		} else {
			target = new ViewAware(container) {
				@Override
				protected void setImageDrawableInto(Drawable drawable, View view) {
					view.setBackgroundDrawable(drawable);
				}

				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
				}
			};
		}
		loader.displayImage(toLoaderUri(uri), target, options);
	}

	/** Turns an xUtils image address into one that universal-image-loader reads. */
	private static String toLoaderUri(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		if (uri.startsWith("assets/")) {
			return "assets://" + uri.substring("assets/".length());
		}
		if (uri.startsWith("/")) {
			return "file://" + uri;
		}
		return uri;
	}
}
