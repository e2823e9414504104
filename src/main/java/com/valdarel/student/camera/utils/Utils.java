/*
 * Static device helpers: camera presence is read from the package manager's feature flags, and
 * screen width in pixels from the display metrics.
 */
package com.valdarel.student.camera.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 拍照搜题用到的设备工具
 */
public class Utils {

	/** 设备是否有摄像头 */
	public static boolean checkCameraHardware(Context context) {
		PackageManager pm = context.getPackageManager();
		// Returns true when either a back camera or a front camera feature is reported.
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/** 屏幕宽度（像素） */
	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
