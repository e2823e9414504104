/*
 * Downloads images over HTTP on a fixed pool of five worker threads and reports each result to the
 * caller's Handler as a message: SUCCESS with the decoded bitmap in obj, or FAILED with no
 * payload. After posting a success it stores the bitmap in the file cache and in the shared memory
 * cache, both keyed by the URL. The two runnables run the same steps; the first also puts the
 * caller's tag in arg1 so the receiver can match the image to its item.
 */
package com.valdarel.student.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	private Handler mHandler;
	private ExecutorService mExecutorService;
	// 传入的内存缓存对象
	private ImageMemoryCache mMemoryCache;

	// 构造函数中需要传递Handler 与 内存缓存对象
	public ImageLoader(Handler handler, ImageMemoryCache memoryCache) {
		mHandler = handler;
		mMemoryCache = memoryCache;
		// 耗时的操作, 在线程当中执行
		mExecutorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns at once, and the Handler gets the result later on its own thread. Requests beyond
	 * five in flight wait in the pool's queue.
	 */
	public void getBitmapFromNet(final String url, final int tag) {
		mExecutorService.execute(new InternalRunnable(url, tag));
	}
	public void getBitmapFromNet1(final String url) {
		mExecutorService.execute(new InternalRunnable1(url));
	}
	class InternalRunnable implements Runnable {
		private String url;
		private int tag;
		public InternalRunnable(String url, int tag) {
			this.url = url;
			this.tag = tag;
		}
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.connect();
				// Any status other than 200 counts as a failure, and the FAILED message carries
				// neither the tag nor the URL.
				if (!(conn.getResponseCode() == 200)) {
					mHandler.obtainMessage(FAILED).sendToTarget();
					return;
				}
				InputStream is = conn.getInputStream();
				// decodeStream gives null when the body is not a decodable image, and a SUCCESS
				// message is still sent with that null in obj.
				Bitmap bm = BitmapFactory.decodeStream(is);
				Message msg = mHandler.obtainMessage();
				msg.obj = bm;
				// 告诉Handler 传来的图片显示在 哪一个条目上面
				msg.arg1 = tag;
				// 显示图片
				msg.what = SUCCESS;
				// The message is posted before the cache writes, so the Handler can show the image
				// without waiting for the file write.
				msg.sendToTarget();
				// 缓存到本地
				ImageFileCache.putBitmap(url, bm);
				// 到内存
				mMemoryCache.putBitmap(url, bm);
			} catch (Exception e) {
				// 访问失败有可能是网络有问题, 找不到地址
				// 发送一个信息: 告诉Handler 图片加载失败了
				e.printStackTrace();
				mHandler.obtainMessage(FAILED).sendToTarget();
			} finally {
				// conn is null only when building the URL or opening the connection threw.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
	/**
	 * Same download as InternalRunnable, but arg1 keeps the zero that a freshly obtained Message
	 * carries, so the receiver gets no item tag.
	 */
	class InternalRunnable1 implements Runnable {
		private String url;
	
		public InternalRunnable1(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.connect();
				if (!(conn.getResponseCode() == 200)) {
					mHandler.obtainMessage(FAILED).sendToTarget();
					return;
				}
				InputStream is = conn.getInputStream();
				Bitmap bm = BitmapFactory.decodeStream(is);
				Message msg = mHandler.obtainMessage();
				msg.obj = bm;
				msg.what = SUCCESS;
				msg.sendToTarget();
				// 缓存到本地
				ImageFileCache.putBitmap(url, bm);
				// 到内存
				mMemoryCache.putBitmap(url, bm);
			} catch (Exception e) {
				// 访问失败有可能是网络有问题, 找不到地址
				// 发送一个信息: 告诉Handler 图片加载失败了
				e.printStackTrace();
				mHandler.obtainMessage(FAILED).sendToTarget();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

}
