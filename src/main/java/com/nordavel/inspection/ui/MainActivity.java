/*
 * Shows a three-tab screen and records the device's location, uploading points in batches. The
 * location client calls TaskLocationListener, which keeps at most one fix per LocusSec seconds in
 * locationList. Once LocusNum points have been gathered, it hands a copy of them to uploadLocation
 * and stops the client. uploadLocation sends the points on a worker thread and posts the result to
 * handler. With flag 0, handler drops the sent points or writes the list to this screen's cache
 * file, then restarts the client; with flag 1, it deletes the cache file that was sent. Cached
 * files are uploaded when the screen is created and whenever the location broadcast arrives.
 */
package com.nordavel.inspection.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.nordavel.inspection.R;
import com.nordavel.inspection.app.AppManager;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.Location;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UploadLocation;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.ui.homepage.HomePageActivity;
import com.nordavel.inspection.ui.information.PersonInformationActivity;
import com.nordavel.inspection.ui.taskDivision.DivisionListActivity;
import com.nordavel.inspection.ui.work.MoveCheckActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.JsonUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {

	/**
	 * Tags shared by the tab specs in initTabWidget and the radio mapping in onCheckedChanged;
	 * both must use the same strings.
	 */
	public static final String TAB_Work = "Work";
	public static final String TAB_Dynamic = "Dynamic";
	public static final String TAB_Owner = "Owner";
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;

	// 百度定位客户端
	public static LocationClient mLocationClient;
	private TaskLocationListener mMyLocationListener;

	private TabHost mTabHost;
	@ViewInject(R.id.tabHostDynamic)
	private RadioButton tabHostDynamic;
	@ViewInject(R.id.tabHostRadioGroup)
	private RadioGroup tabHost_radioGroup;
	@ViewInject(R.id.btnBack)
	private Button btnBack;
	@ViewInject(R.id.btnfilter)
	private Button btnfilter;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	/**
	 * Time the last fix was accepted; starting at 0 means the first valid fix is always accepted.
	 */
	private long locationTime = 0;
	/**
	 * Points not yet confirmed as uploaded; the listener, handler, broadcast receiver and exit
	 * dialog all read or change it.
	 */
	private List<Location> locationList = new ArrayList<Location>();
	// 本界面定位列表的缓存文件名：上传失败时覆盖写入，上传成功后删除
	private String locCacheName = "locList_" + System.currentTimeMillis() + ".txt";
	private BroadcastReceiver mLocationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Injection must run before initTabWidget, which sets the text of tabHostDynamic.
		ViewUtils.inject(this);
		mTabHost = getTabHost();
		initTabWidget();

		initSystemBarColor();

		// The static client is replaced on every creation, and InitLocation registers the listener
		// on this new instance; in this class, start() is called only from the handler.
		mLocationClient = new LocationClient(this);
		InitLocation();// 百度定位初始化
		// 判断本地是否存在定位列表数据，并且上传到服务器
		CacheLocationUpload();
		// 初始化广播接收者
		this.initBroadcastListener();
	}

	/**
	 * 初始化标签页
	 */
	private void initTabWidget() {

		TabSpec ts1 = mTabHost.newTabSpec(TAB_Work).setIndicator(TAB_Work);
		ts1.setContent(new Intent(this, HomePageActivity.class));
		mTabHost.addTab(ts1);

		// 根据不同的角色，加载人员
		UserEntity user = InitApplication.mSpUtil.getUserEntity();
		// Role "1" gets the task-division list, roles "2" and "3" get the mobile-patrol screen,
		// and any other role gets no Dynamic tab; user is used without a null check.
		if ("1".equals(user.getUserTypeId())) {
			TabSpec ts2 = mTabHost.newTabSpec(TAB_Dynamic).setIndicator(
					TAB_Dynamic);
			ts2.setContent(new Intent(this, DivisionListActivity.class));
			mTabHost.addTab(ts2);
			tabHostDynamic.setText("事件督办");
		} else if (("2".equals(user
				.getUserTypeId()))
				|| ("3".equals(user.getUserTypeId()))) {
			TabSpec ts2 = mTabHost.newTabSpec(TAB_Dynamic).setIndicator(
					TAB_Dynamic);
			ts2.setContent(new Intent(this, MoveCheckActivity.class));
			mTabHost.addTab(ts2);
			tabHostDynamic.setText("移动巡查");
		}

		// The Owner tab is added last, so tab order is Work, then Dynamic if any, then Owner.
		TabSpec ts3 = mTabHost.newTabSpec(TAB_Owner).setIndicator(TAB_Owner);
		ts3.setContent(new Intent(this, PersonInformationActivity.class));
		mTabHost.addTab(ts3);
	}

	@OnRadioGroupCheckedChange(R.id.tabHostRadioGroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to its tab tag; other ids change nothing.
		switch (checkedId) {
		case R.id.tabHostWork:
			mTabHost.setCurrentTabByTag(TAB_Work);
			break;
		case R.id.tabHostDynamic:
			mTabHost.setCurrentTabByTag(TAB_Dynamic);
			break;
		case R.id.tabHostOwner:
			mTabHost.setCurrentTabByTag(TAB_Owner);
			break;
		default:
			break;
		}
	}

	/**
	 * Baidu监听接口
	 */
	public class TaskLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Throttles fixes, so with LocusSec = 10 a callback is used only when more than 10000
			// ms have passed since the last accepted fix.
			if ((System.currentTimeMillis() - locationTime) > ConstantsUtil.LocusSec * 1000) {
				Location mLocation = new Location();
				mLocation.setTime(StringUtils.getCurrentDateTimeSecond());
				// A fix with zero longitude or latitude is dropped without updating locationTime,
				// so the next callback is tried again.
				if (0.0 != location.getLongitude()
						&& 0.0 != location.getLatitude()) {
					mLocation.setLocType(location.getLocType());
					mLocation.setLatitude(location.getLatitude());
					mLocation.setLongitude(location.getLongitude());
					mLocation.setRadius(location.getRadius());

					// 61: GPS定位结果
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						mLocation.setSpeed(location.getSpeed());
						mLocation.setSatelliteNumber(location
								.getSatelliteNumber());
						mLocation.setAddrStr(location.getCity());
						mLocation.setDirection(location.getDirection());
					// 161: 网络定位结果
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						mLocation.setAddrStr(location.getAddrStr());
						mLocation.setOperators(location.getOperators());
					} else if (location.getLocType() == 66
							|| location.getLocType() == 167
							|| location.getLocType() == 63) {
					}

					locationList.add(mLocation);
					// 记录定位时间
					locationTime = System.currentTimeMillis();

					// Equivalent to size >= LocusNum; with LocusNum = 5, the fifth point sends all
					// five. When LocusNum is null, this listener never uploads.
					if (ConstantsUtil.LocusNum != null
							&& (locationList.size() == ConstantsUtil.LocusNum || ConstantsUtil.LocusNum < locationList
									.size())) {
						// A copy of the live list is handed to the upload thread, and the handler
						// removes those points on success. Location stops here and is only restarted
						// by the handler after a result for flag 0 arrives.
						uploadLocation(new ArrayList<Location>(locationList), 0, null);
						// 停止百度定位服务
						mLocationClient.stop();
					}
				}
			}
		}
	}

	/**
	 * 初始化百度地图的定位功能
	 */
	private void InitLocation() {

		mMyLocationListener = new TaskLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		if (ConstantsUtil.LocusSec != null) {
			// The request interval follows the same period as the throttle, so LocusSec = 10 gives
			// 10000 ms; when it is null, the client's default is kept.
			option.setScanSpan(ConstantsUtil.LocusSec * 1000);
		}
		// 可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Built on the thread that creates the activity, so results posted from upload threads are
	 * handled on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// obj holds the result, the points sent and the cached file sent (or null).
			Object[] sent = (Object[]) msg.obj;
			ResultEntity resultEntity = (ResultEntity) sent[0];
			// arg1 is the flg passed to uploadLocation: 0 for the live list, 1 for a cached file.
			if (msg.arg1 == 0) {
				// On failure the live points are written to this screen's cache file. They stay in
				// memory as well, so a later successful upload of the list removes them and the file.
				if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
					// 上传成功，从定位列表去掉已上传的点，删除其缓存文件
					locationList.removeAll((List<Location>) sent[1]);
					FileUtil.deleteOneFile(ConstantsUtil.SdCardLocationPath + locCacheName);
				} else {
					// 上传失败，将数据写成文件放入本地
					addLocListCaches();
					Toast.makeText(MainActivity.this, "巡检任务正在定位，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				// 重新启动百度定位服务
				mLocationClient.start();
			} else {
				// 上传成功，删除本地缓存文件
				if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
					// Only the file that was sent is deleted.
					((File) sent[2]).delete();
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 上传定位信息到服务器
	 * 
	 * @param locationList
	 *            坐标串组合
	 * @param flg
	 *            0:立即上传执行; 1:缓存数据执行
	 * @param file
	 *            缓存数据所在的文件(flg 为 0 时为 null)
	 */
	private void uploadLocation(final List<Location> locationList,
			final int flg, final File file) {

		// The outer catch covers only creating and starting the thread. No message is posted when
		// the user is missing or the result is null, so with flag 0 the client then stays stopped
		// until something else starts it.
		try {
			// 上传到服务器
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10);

						List<UploadLocation> uploadLocationList = new ArrayList<UploadLocation>();
						if (InitApplication.mSpUtil.getUserEntity() != null) {
							for (Location location : locationList) {
								UploadLocation oploadLocation = new UploadLocation();
								// Each point is tagged with the TaskId current at send time, not
								// at capture time.
								oploadLocation.setTaskId(ConstantsUtil.TaskId);
								oploadLocation.setLatitude(location
										.getLatitude());
								oploadLocation.setLongitude(location
										.getLongitude());
								oploadLocation.setSubmitTime(location.getTime());

								uploadLocationList.add(oploadLocation);
							}

							// The points travel as the locus list of one wrapper object, which is
							// the request body.
							UploadLocation uploadLocation = new UploadLocation();
							uploadLocation.setLocusList(uploadLocationList);

							ResultEntity resultUploadLocation = HttpInterface
									.commHttpInfList(uploadLocation,
											ConstantsUtil.PATROLTASK_RECORDTRACK);
							if (resultUploadLocation != null) {
								android.os.Message message = handler
										.obtainMessage();
								// Order matters: handler reads the result at index 0, the sent
								// list at 1 and the file at 2.
								message.obj = new Object[] { resultUploadLocation, locationList, file };
								message.arg1 = flg;
								handler.sendMessage(message);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
		}
	}

	/**
	 * 定位信息缓存到SD卡
	 * */
	private void addLocListCaches() {
		// An empty list writes nothing, so an existing cache file keeps its older content.
		if (locationList.size() > 0) {
			// Each write replaces this screen's one file (named by its creation time), so a
			// point is cached once and no other file is overwritten.
			Location location = new Location(locationList);
			FileUtil.string2File(JsonUtil.toJson(location),
					ConstantsUtil.SdCardLocationPath + locCacheName);
		}
	}

	// 上传本地缓存的定位数据
	private void CacheLocationUpload() {
		// 获取缓存的定位文件列表
		ArrayList<File> fileList = FileUtil
				.getListFiles(ConstantsUtil.SdCardLocationPath);
		// Each file gets its own upload thread and message. This screen's own cache file is
		// included, so it may be sent both from here and as part of the live list.
		for (int i = 0; i < fileList.size(); i++) {

			Location locList = new Location();
			try {
				// On IOException, locList keeps the fresh empty Location built above, and that is
				// still passed on.
				locList = FileUtil.LocListInfoReadFile(fileList.get(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 处理缓存的数据
			if (locList != null) {
				uploadLocation(locList.getLocations(), 1, fileList.get(i));
			}
		}
	}

	/**
	 * 初始化广播接收者
	 */
	private void initBroadcastListener() {
		// 定义事件广播接收者
		LocalBroadcastManager.getInstance(MainActivity.this);
		IntentFilter intentFilter = new IntentFilter();
		// The receiver responds only to this action string.
		intentFilter.addAction("ACTION_MSGCODE_LOCATION");
		mLocationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"ACTION_MSGCODE_LOCATION")) {
					// 上传当前的定位数据
					if (locationList.size() > 0) {
						uploadLocation(new ArrayList<Location>(locationList), 0, null);
					}
					// 判断本地是否存在定位列表数据,并上传
					CacheLocationUpload();
				}
			}
		};
		// 注册广播
		this.registerReceiver(mLocationReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// 注销广播
		this.unregisterReceiver(mLocationReceiver);
		super.onDestroy();
	}

	/**
	 * 设置状态栏颜色
	 */
	protected void initSystemBarColor() {
		// From KitKat on, the status and navigation bars are made translucent, and the status bar
		// is tinted with the theme color.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(
					R.color.theme_bg_color));
		}
	}

	/**
	 * 再按一次退出系统
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean isClick = false;
		// Only back-key down events are handled here; back-key up and every other key go to the
		// default dispatch.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) { // 拦截返回键
			// Presses at 0 ms and 1500 ms take the exit branch, while a second press at 2500 ms
			// only shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.app_exit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// While a task id is set, exit needs confirmation through the dialog instead.
				if (StringUtils.isNotNull(ConstantsUtil.TaskId)) {
					TaskToast();
				} else {
					AppManager.getAppManager().AppExit(MainActivity.this);
				}
			}
			// 告诉OS我们已经处理了这个事件
			isClick = true;
		}else{
			
			isClick = super.dispatchKeyEvent(event);
		}
		return isClick;
	}

	private void TaskToast() {
		// Confirming stops location, writes the live points to this screen's cache file and exits
		// the app; cancelling leaves everything running.
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(MainActivity.this)
				.builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("巡检任务");
		mCustomDialog.setMsg("有一个任务正在执行中，确定退出吗？");
		mCustomDialog
				.setPositiveButton(getResources()
						.getString(R.string.dialog_ok),
						new OnClickListener() {
							public void onClick(View v) {
								mLocationClient.stop();
								addLocListCaches();
								AppManager.getAppManager()
										.AppExit(MainActivity.this);
							}
						})
				.setNegativeButton(getResources().getString(R.string.dialog_cancel), new OnClickListener() {
							public void onClick(View v) {
							}
						}).show();
	}
}
