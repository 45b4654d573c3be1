// The start command's host: starts the backend stand-in and the app's launcher activity under Robolectric, runs the
// service the app started, and saves a screenshot of the screen reached (target/screenshots/start.png).
// Run: mvn -q test -Dtest=AppHost
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Finds the launcher activity through the package manager and runs it through setup, then lets
 * Host run the started services and capture the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		Host.startBackend();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		Host.runStartedServices();
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		File shot = Host.screenshot(activity, new File("target/screenshots/start.png"));
		System.out.println("started " + cls.getName() + "; screenshot: " + shot.getAbsolutePath());
	}
}
