/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it first appends the
 * thread name and stack trace to a timestamped log file, then passes the exception on to the
 * handler that was installed before. init must run with a Context before any crash, because
 * saveCrashInfo reads the package name from it.
 */
package com.nordavel.inspection.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理：把未捕获异常的堆栈写入SD卡的崩溃日志目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复init时不能把自己当成原处理器
		if (current != this) {
			// The handler found at the first init is remembered. A later init only replaces the
			// context.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// Delegating after logging keeps the normal crash behaviour. With no earlier handler, the
		// trace is only printed.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	/**
	 * 写日志文件 crash-yyyyMMdd-HHmmss.log
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) {
		Date now = new Date();
		File dir = new File(ConstantsUtil.RootDirectory + ConstantsUtil.SdCardCrash);
		dir.mkdirs();
		// File names have one-second resolution. A second crash within the same second lands in
		// the same file, because the stream opens in append mode.
		File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".log");
		try (PrintWriter pw = new PrintWriter(new FileOutputStream(file, true))) {
			pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)
					+ " " + mContext.getPackageName() + " thread " + thread.getName());
			ex.printStackTrace(pw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
