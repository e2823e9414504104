// Stand-in for Baidu Map's MapPoi (map renderer, not rebuilt): a point of interest on the map; the
// stand-in map has none.
package com.baidu.mapapi.map;

public class MapPoi {
}
