// Stand-in for Baidu Map's OverlayOptions (map renderer, not rebuilt): describes an overlay that
// BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
