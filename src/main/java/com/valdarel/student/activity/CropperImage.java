/*
 * Immutable holder of a float position and size, Serializable so it can be passed in an Intent
 * extra.
 */
package com.valdarel.student.activity;

import java.io.Serializable;

/**
 * 拍照后图片在屏幕上的位置和大小，ShowCropperedActivity 从这里开始做动画
 */
public class CropperImage implements Serializable {

	/**
	 * A fixed version id keeps the serialized form readable while the four fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private float x;
	private float y;
	private float width;
	private float height;

	public CropperImage(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
