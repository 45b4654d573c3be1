// The host's part under Robolectric: what Android itself does for the app and Robolectric leaves out.
// It runs the services the app asked to start (MainService's worker), lets the main looper run until a
// result has arrived, and saves what the screen shows. Used by the start command (AppHost) and the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

/**
 * Static helpers that share one field, running, so each service started here destroys the one
 * before it, while idleUntil and screenshot work on the main looper and the decor view.
 */
public final class Host {

	private static ServiceController<?> running;

	private Host() {
	}

	/** The backend stand-in, started once and reset to its seed. */
	public static void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** Starts the services the app has asked for, as the system would (one process: the last run stops first). */
	public static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (running != null) {
				running.destroy();
				sleep(50); // the old worker sees its stop flag within one poll
			}
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				// Every start gets flags 0 and startId 1, where Android counts startId up with
				// each start of a service.
				running = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper until {@code done} holds, for at most 15 s. */
	public static boolean idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			sleep(20);
		}
		return false;
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// the status bar's inset, which a device hands to the window and Robolectric does not
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(
				Insets.of(0, activity.getResources().getDimensionPixelSize(id), 0, 0)).build());
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
