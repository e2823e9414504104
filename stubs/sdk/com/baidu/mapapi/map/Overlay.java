// Stand-in for Baidu Map's Overlay (map renderer, not rebuilt): an overlay kept by BaiduMap, with
// the Bundle the app attaches to it.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

	private Bundle extraInfo;

	Overlay() {
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
