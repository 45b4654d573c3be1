/*
 * Application entry point that sets up process-wide state before any screen opens. It publishes
 * itself as a static instance, opens the "preference" settings store and starts the Baidu location
 * client. It then makes sure the download and upload image folders exist, installs the crash
 * handler and starts MainService. The location listener copies each GPS or network fix into the
 * static mLocation, so that object holds the latest such fix, or its defaults before the first
 * one.
 */
package com.nordavel.inspection.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.entity.Location;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.CrashHandler;
import com.nordavel.inspection.utils.SharePreference;

import java.io.File;
import java.util.List;

public class InitApplication extends Application {
	private static Context context;
	public static int mNetWorkState;
	private static InitApplication mInstance = null;
	public static SharePreference mSpUtil = null;

	private double density;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;

	/**
	 * Both lists start null and nothing in this class fills them, so readers must handle null.
	 */
	public static List<RiverLakeAreaEntity> riverLakeAreaList = null;
	public static List<LabelEntity> taskTypeList = null;
	public static Location mLocation = new Location();
	//图片下载默认保存路径
	public static String SdCardImagePath;
	//图片上传默认保存路径
	public static String SdCardUpoladImagePath;
	/*
	 * 获取实例
	 */
	public synchronized static InitApplication getInstance() {
		// mInstance is set in onCreate, so this method and getContext return null if called before
		// the Application is created.
		return mInstance;
	}
	
	public static Context getContext(){
		return mInstance;
	}

	/*
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// mInstance is assigned before SharePreference is built because the preference store is
		// opened on this instance.
		mInstance = this;
		mSpUtil = new SharePreference(mInstance, "preference");
		// The client is created here, then InitLocation registers the listener and starts it, so
		// periodic fixes begin right at launch.
		mLocationClient = new LocationClient(this);
		InitLocation();
		// Both image paths are the root directory path plus a relative suffix from ConstantsUtil.
		// A missing folder is created together with any missing parents.
		SdCardImagePath = ConstantsUtil.RootDirectory.getAbsolutePath()+ConstantsUtil.SdCardImagePath;
		File temp = new File(SdCardImagePath);
		if(!temp.exists()){
			temp.mkdirs();
		}
		SdCardUpoladImagePath = ConstantsUtil.RootDirectory.getAbsolutePath()+ConstantsUtil.SdCardUpoladImagePath;
		temp = new File(SdCardUpoladImagePath);
		if(!temp.exists()){
			temp.mkdirs();
		}
		// 注册App异常崩溃处理器
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 启动后台请求服务，界面的 Task 由它执行
		startService(new Intent(this, MainService.class));
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			// Every GPS or network fix replaces the stored one; a failed fix leaves it as it was.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
				mLocation.setTime(location.getTime());
				mLocation.setLocType(location.getLocType());
				mLocation.setLatitude(location.getLatitude());
				mLocation.setLongitude(location.getLongitude());
				mLocation.setRadius(location.getRadius());
				// A GPS fix stores speed, satellites, direction and only the city as address. A
				// network fix stores the full address and operator.
				if (location.getLocType() == BDLocation.TypeGpsLocation){
					mLocation.setSpeed(location.getSpeed());
					mLocation.setSatelliteNumber(location.getSatelliteNumber());
					mLocation.setAddrStr(location.getCity());
					mLocation.setDirection(location.getDirection());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
					mLocation.setAddrStr(location.getAddrStr());
					mLocation.setOperators(location.getOperators());
				}
				Log.i("BaiduLocationApiDem", mLocation.getLatitude()+"----"+mLocation.getLongitude());
			}
		}

	}

	private void InitLocation() {
		mMyLocationListener = new MyLocationListener();
		// The listener is registered before start so the first fix is delivered to it.
		mLocationClient.registerLocationListener(mMyLocationListener); 

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		// ConstantsUtil.LocusSec is in seconds and the client expects milliseconds, so a value of
		// 30 requests a fix every 30000 ms.
		option.setScanSpan(ConstantsUtil.LocusSec*1000);
		// Address lookup is requested so network fixes carry the getAddrStr value the listener
		// stores.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	// 获取手机分辨率
	public static final int getWindowsWidth(Activity pActivity) {
		// Returns the width in pixels of the activity's default display.
		DisplayMetrics dm = new DisplayMetrics();
		pActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取资源文件辅助类
	 * 
	 * @param act
	 */
	public void getAssetData(Context act) {
		// get the density of phone's screen
		try {
			PackageManager manager = act.getPackageManager();
			manager.getPackageInfo(act.getPackageName(), 0);
			// Copies the screen density scale factor, for example 2.0 on an xhdpi screen. If
			// getPackageInfo throws NameNotFoundException, density keeps its earlier value, which
			// is 0.0 before any call.
			this.setDensity(act.getResources()
					.getDisplayMetrics().density);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public double getDensity() {
		return density;
	}

	public void setDensity(double density) {
		this.density = density;
	}
}
