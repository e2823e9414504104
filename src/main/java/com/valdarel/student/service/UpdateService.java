/*
 * A started service that downloads the installer from the address held by the application object
 * into the app's external downloads folder as update.apk, then hands the file to MyAPP.installAPK.
 * The download runs on a worker thread. Its result is posted through a Handler made when the
 * service object is created, and that is where the toast, the install call and stopSelf run.
 * mDownloading is never reset, so further start commands during this service's life begin no
 * second download.
 */
package com.valdarel.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.valdarel.student.main.MyAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载 MyAPP 中保存的安装包地址，下载完成后安装
 */
public class UpdateService extends Service {

	private Handler mHandler = new Handler();
	private boolean mDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mDownloading) {
			mDownloading = true;
			final String apkUrl = ((MyAPP) getApplication()).getApkurl();
			final File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
			Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean ok = download(apkUrl, apkFile);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (ok) {
								MyAPP.installAPK(UpdateService.this, apkFile.getAbsolutePath());
							} else {
								Toast.makeText(UpdateService.this, "新版本下载失败", Toast.LENGTH_SHORT).show();
							}
							stopSelf();
						}
					});
				}
			}).start();
		}
		// START_NOT_STICKY means a killed process does not bring the service back, so an
		// interrupted download is not resumed.
		return START_NOT_STICKY;
	}

	/** 下载文件，成功返回 true */
	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			// Creates the downloads folder if it is absent; the result of mkdirs is not checked.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Only a final 200 counts as success; any other code returns false before the file is
			// opened.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			// Closing inside the try means a failed close of the file still turns the result into
			// false; the finally block repeats the closes for the early-return and exception
			// paths.
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
