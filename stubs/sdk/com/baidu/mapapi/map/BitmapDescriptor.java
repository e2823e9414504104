// Stand-in for Baidu Map's BitmapDescriptor (map renderer, not rebuilt): names the drawable
// resource a marker or the location layer shows.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
