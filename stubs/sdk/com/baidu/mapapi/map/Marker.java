// Stand-in for Baidu Map's Marker (map renderer, not rebuilt): a marker overlay with its position
// and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private final LatLng position;
	private BitmapDescriptor icon;
	private boolean onTop;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public void setToTop() {
		onTop = true;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
