/*
 * Exercises the login screen against the backend that Host.startBackend brings up before each
 * test. A good login stores the user and starts the main screen, and the remember box decides
 * whether the password is kept. Bad input is refused before anything is sent, the
 * forgotten-password link undoes a changed password, and a second MainService start must not
 * double the replies. open builds the screen and runs the services it started; toastAfterLogin
 * clears earlier toasts, types, taps and returns the first reply toast.
 */
package com.nordavel.inspection.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.MD5Util;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Logging in and resetting a forgotten password, typed and tapped on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Host.startBackend();
	}

	private LoginActivity open() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.runStartedServices();
		return activity;
	}

	private static void type(LoginActivity activity, String name, String password) {
		((EditText) activity.findViewById(R.id.et_user_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_user_password)).setText(password);
	}

	/**
	 * Toasts are cleared first because the wait below ends on any toast, so a leftover one from an
	 * earlier step would be returned instead of this login's reply.
	 */
	private static String toastAfterLogin(LoginActivity activity, String name, String password) {
		ShadowToast.reset();
		type(activity, name, password);
		activity.findViewById(R.id.btn_Login).performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rightPasswordSavesUserAndOpensMainScreen() {
		LoginActivity activity = open();
		((CheckBox) activity.findViewById(R.id.chkSaveName)).setChecked(true);
		type(activity, "13907910003", "123456");
		activity.findViewById(R.id.btn_Login).performClick();
		// The stored user appears once the reply is handled, so the test waits for it; reading
		// earlier could see null.
		assertTrue(Host.idleUntil(() -> InitApplication.mSpUtil.getUserEntity() != null));
		UserEntity user = InitApplication.mSpUtil.getUserEntity();
		assertEquals("张小兵", user.getUserName());
		// getNextStartedActivity takes the intent off the queue, and building MainActivity from it
		// runs that screen the way the app would.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();

		// A fresh screen fills in the name and password because the box was checked on the first
		// login.
		LoginActivity again = open();
		assertEquals("13907910003", ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_user_password)).getText().toString());

		// remember unchecked: the login still works, and the stored password is gone
		InitApplication.mSpUtil.setUserEntity(null);
		((CheckBox) again.findViewById(R.id.chkSaveName)).setChecked(false);
		// The stored user was cleared just before, so the wait below can tell this login apart
		// from the first one.
		again.findViewById(R.id.btn_Login).performClick();
		assertTrue(Host.idleUntil(() -> InitApplication.mSpUtil.getUserEntity() != null));
		assertEquals("", InitApplication.mSpUtil.getPassword());
		// A newly opened screen no longer fills the password in.
		assertEquals("", ((EditText) open().findViewById(R.id.et_user_password)).getText().toString());
	}

	@Test
	public void serviceStartedTwiceRunsEachLoginOnce() {
		LoginActivity activity = open();
		// the system starts MainService once more: a second worker polls the same task list
		Robolectric.buildService(MainService.class).create().startCommand(0, 2);
		// Each of five wrong logins waits up to 300 ms past the first reply for a second toast;
		// exactly one toast means a single worker handled the request even with two started.
		for (int i = 0; i < 5; i++) {
			assertEquals("密码错误", toastAfterLogin(activity, "13907910003", "654321"));
			// The deadline is fixed before the wait, so the condition turns true after 300 ms even
			// when no second toast ever comes.
			long until = System.currentTimeMillis() + 300;
			Host.idleUntil(() -> ShadowToast.shownToastCount() > 1 || System.currentTimeMillis() > until);
			assertEquals("one reply per login", 1, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void appKeepsTheLatestFix() {
		open();
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (double latitude : new double[] {28.681, 28.692}) {
			// The main looper is advanced 31 seconds before each fix; the second latitude, 28.692,
			// must then replace the first, 28.681, in InitApplication.mLocation.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(115.85);
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(gps).simulateLocation(fix);
			// Idling the main looper lets the location callback run before
			// InitApplication.mLocation is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(latitude, InitApplication.mLocation.getLatitude(), 1e-9);
		}
	}

	@Test
	public void failedLoginsShowWhy() {
		LoginActivity activity = open();
		ShadowToast.reset();
		type(activity, "", "123456");
		activity.findViewById(R.id.btn_Login).performClick();
		assertEquals("请输入账户名", ShadowToast.getTextOfLatestToast());
		type(activity, "13907910003", "");
		activity.findViewById(R.id.btn_Login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No dialog has appeared, which the test takes as nothing having been sent for the empty
		// name or the empty password.
		assertNull("nothing is sent", ShadowDialog.getLatestDialog());

		assertEquals("密码错误", toastAfterLogin(activity, "13907910003", "654321"));
		assertEquals("用户不存在", toastAfterLogin(activity, "13900000000", "123456"));
		assertNull(InitApplication.mSpUtil.getUserEntity());
	}

	@Test
	public void forgottenPasswordIsReset() {
		// The password is first changed to abc123 straight through HttpInterface, with both
		// passwords MD5-hashed and a result of 0 expected, so the account has a changed password
		// to forget.
		Map<String, Object> change = new HashMap<String, Object>();
		change.put("id", 3);
		change.put("oldPassword", MD5Util.MD5Encode("123456"));
		change.put("newPassword", MD5Util.MD5Encode("abc123"));
		assertEquals(0, HttpInterface.getCommHttpInf(change, ConstantsUtil.USER_SAVEPWD).getResult().intValue());

		LoginActivity activity = open();
		// A name one digit short keeps the forgotten-password link hidden; the full 11-digit
		// account name shows it.
		type(activity, "1390791000", "");
		assertEquals(View.GONE, activity.findViewById(R.id.tv_forget_password_show).getVisibility());
		type(activity, "13907910003", "");
		View link = activity.findViewById(R.id.tv_forget_password_show);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		// Tapping the link opens a confirmation dialog, and btn_pos is the button tapped to
		// confirm the reset.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_pos).performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("密码已重置为123456，请登录后修改", ShadowToast.getTextOfLatestToast());

		// After the reset abc123 is rejected, so the reset replaced the changed password.
		assertEquals("密码错误", toastAfterLogin(activity, "13907910003", "abc123"));
	}
}
