/* Stand-in for Baidu location's LocationClient (the library is not served here): after start() it takes GPS fixes from
   Android's LocationManager on the main looper and hands each to the registered listeners; stop() ends the updates. If
   the system refuses (no permission, no GPS provider), no fix arrives. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationListener gpsListener = this::deliver;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			// option.scanSpan goes straight in as minTime, so a span of 0 (the default) or under
			// 1000 ms gives a stream of fixes here, whereas Baidu's SDK then locates only once.
			manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0f, gpsListener,
					Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			// 无权限或无 GPS：不会有定位结果
		}
	}

	public void stop() {
		if (started) {
			started = false;
			manager().removeUpdates(gpsListener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void deliver(Location fix) {
		if (!started) {
			return; // stop() 之后排队的结果不再交出
		}
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}
}
