// Stand-in for Baidu Map's Stroke (map renderer, not rebuilt): an outline width and colour.
package com.baidu.mapapi.map;

public final class Stroke {

	final int strokeWidth;
	final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth;
		this.color = color;
	}
}
