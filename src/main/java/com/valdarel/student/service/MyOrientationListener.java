/*
 * Registers with the system sensor service for the deprecated orientation sensor and passes the
 * first event value, the angle around the vertical axis, to one OnOrientationListener. Nothing
 * arrives until start() has run, and stop() unregisters. Calling stop() before start() does
 * nothing, because sensorManager is still null. The listener can be set or replaced at any time,
 * and while it is null, readings are dropped.
 */
package com.valdarel.student.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：把手机朝向(绕竖直轴的角度，0-360)报告给 OnOrientationListener
 */
public class MyOrientationListener implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager;
	private OnOrientationListener onOrientationListener;
	// 上一次报告的角度，变化超过1度才再次报告
	private float lastX;

	public MyOrientationListener(Context context) {
		this.context = context;
	}

	// 开始监听
	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				// SENSOR_DELAY_UI asks for a rate suited to UI updates. When the device has no
				// such sensor, nothing is registered and no callback ever comes.
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	// 停止监听
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// lastX starts at 0 and is overwritten on every event, so a drift of under one degree
			// per event is never passed on; readings 10.0, 10.8, 11.6 forward only 10.0.
			if (Math.abs(x - lastX) > 1.0) {
				if (onOrientationListener != null) {
					onOrientationListener.onOrientationChanged(x);
				}
			}
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
