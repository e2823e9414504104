// Stand-in for Baidu LocationSDK's BDLocationListener (device location service, not rebuilt):
// LocationClient hands each fix to onReceiveLocation on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
