/* Stand-in for Baidu location's BDLocationListener (the library is not served here): gets each fix a LocationClient delivers. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
