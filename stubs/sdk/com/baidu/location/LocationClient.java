// Stand-in for Baidu LocationSDK's LocationClient (device location service, not rebuilt): after
// start() it reports one BDLocation to its listeners on the main thread, built from the device's
// last known location (LocationManager, GPS before network) with the city and address from
// android.location.Geocoder. Coordinates are passed on as the device gives them (no bd09ll
// conversion). With no last known location nothing is reported; stop() cancels a pending report.
// getGeocoder (not in the real SDK) hands a run the Geocoder that every client of the application
// uses, so the run can set its addresses through Robolectric's ShadowGeocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static Context geocoderContext;
	private static Geocoder geocoder;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		int locType = BDLocation.TypeGpsLocation;
		Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
		if (fix == null) {
			locType = BDLocation.TypeNetWorkLocation;
			fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			return null;
		}
		String city = null;
		String addrStr = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					city = address.getLocality();
					if (address.getMaxAddressLineIndex() >= 0) {
						addrStr = address.getAddressLine(0);
					}
				}
			} catch (Exception e) {
				// 地址解析失败时只报告坐标
			}
		}
		return new BDLocation(locType, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), city, addrStr);
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (RuntimeException e) {
			// 没有该定位源或没有定位权限
			return null;
		}
	}
}
