/*
 * Walks the change-password screen through each refusal in turn and then a successful change. It
 * then checks that the next login accepts only the new password. submit pairs each field id with
 * the value at the same index, clears old toasts, taps the button and returns the first toast
 * shown after the tap.
 */
package com.nordavel.inspection.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Changing the password: the screen's checks, the stand-in's check of the old one, and the next login. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

	private static String submit(Activity a, int button, int[] fields, String... values) {
		// Values may outnumber fields. Each refused row passes its expected toast as a fourth
		// value, which this loop never reaches because it stops at fields.length.
		for (int i = 0; i < fields.length; i++) ((EditText) a.findViewById(fields[i])).setText(values[i]);
		ShadowToast.reset();
		a.findViewById(button).performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksThenChangesThePasswordForTheNextLogin() {
		Session.login("13907910003");
		ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		Host.runStartedServices();
		int[] fields = { R.id.rpOldPassword_edt, R.id.rpNewPassword_edt, R.id.rpVerifyNewPassword_edt };
		// Rows are ordered so each passes every earlier check. The order is: empty old, empty new,
		// empty confirmation, mismatched confirmation, new equal to old, a 19-character new
		// password, one containing '#', and last a wrong old password.
		String[][] refused = { { "", "", "", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abc123", "", "确认新密码不能为空" }, { "123456", "abc123", "abc124", "两次新密码输入不一致" },
				{ "123456", "123456", "123456", "新密码不能与旧密码一致" },
				{ "123456", "abcdefghij123456789", "abcdefghij123456789", "密码最大长度为18个字符" },
				{ "123456", "abc#123", "abc#123", "密码中不能含有特效字符" }, { "654321", "abc123", "abc123", "原密码错误" } };
		for (String[] c : refused) assertEquals(c[3], submit(screen, R.id.resetpwd_save_new_password_btn, fields, c));
		assertEquals("修改成功", submit(screen, R.id.resetpwd_save_new_password_btn, fields, "123456", "abc123", "abc123"));
		assertTrue(screen.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[] account = { R.id.et_user_name, R.id.et_user_password };
		// The old password is refused first; the same screen then retries with the new one without
		// retyping the name.
		assertEquals("密码错误", submit(login, R.id.btn_Login, account, "13907910003", "123456"));
		((EditText) login.findViewById(R.id.et_user_password)).setText("abc123");
		login.findViewById(R.id.btn_Login).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still read it.
		assertTrue(Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(".ui.MainActivity", shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
	}
}
