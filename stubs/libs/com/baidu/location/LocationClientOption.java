/* Stand-in for Baidu location's LocationClientOption (the library is not served here): only the scan span acts (the
   minimum time between GPS fixes); GPS is always used, coordinates stay as the device gives them and no address is looked up. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** 两次定位的最小间隔（毫秒） */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
