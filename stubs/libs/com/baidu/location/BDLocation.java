/* Stand-in for Baidu location's BDLocation (the library is not served here): one GPS fix from Android's LocationManager,
   as LocationClient hands it to the listeners. No address, city or operator is known (null / 0). */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	/** 定位时间 yyyy-MM-dd HH:mm:ss */
	public String getTime() {
		long time = fix.getTime() != 0 ? fix.getTime() : System.currentTimeMillis();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	public int getLocType() {
		// Always 61 in this stub; the Baidu SDK reports each fix's real source, 161 for network
		// positioning.
		return TypeGpsLocation;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	/** 精度半径（米） */
	public float getRadius() {
		return fix.getAccuracy();
	}

	/** 速度（公里/小时） */
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	public String getCity() {
		return null;
	}

	/** 方向（度） */
	public float getDirection() {
		return fix.getBearing();
	}

	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}
}
