/*
 * Holds one process-wide stack of live activities: screens are pushed with addActivity and taken
 * off with finishActivity, getActivityByName hands back the newest instance of a class so results
 * can reach it, and AppExit empties the stack while finishing everything.
 */
package com.nordavel.inspection.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面栈管理：记录存活的界面，供 MainService 按类名找到结果的接收者
 */
public class AppManager {

	/**
	 * Created eagerly when the class loads, so getAppManager never returns null.
	 */
	private static final AppManager instance = new AppManager();

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除并结束Activity（在 onDestroy 中调用时已在结束中，不再 finish）
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 按类取得最新的存活界面，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T getActivityByName(Class<?> cls) {
		// Walks from the top, so when two instances of one class are on the stack the later one
		// wins.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return (T) activity;
			}
		}
		return null;
	}

	/**
	 * 退出应用：结束栈中所有界面，以及不在栈中的调用者（如 MainActivity）
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.peek());
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
