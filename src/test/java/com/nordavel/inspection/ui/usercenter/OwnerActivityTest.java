/*
 * Checks the owner page of a signed-in user: the profile and avatar it shows, cache cleaning, the
 * version check, the screen each row starts, and logging out. It also covers the about page and an
 * edited post flowing back through the information screen to the owner page. setUp signs in,
 * builds MainActivity and runs started services before each test, and owner() builds a fresh page
 * each time. Results between screens are handed over with receiveResult because each screen is
 * built on its own.
 */
package com.nordavel.inspection.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.ui.common.CommonInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** The owner page and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class OwnerActivityTest {

	@Before
	public void setUp() {
		Session.login("13907910003");
		Robolectric.buildActivity(MainActivity.class).setup(); // the owner page is reached from the main screen
		Host.runStartedServices();
	}

	private static OwnerActivity owner() {
		return Robolectric.buildActivity(OwnerActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the screen it starts. */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so consecutive taps each see only
		// the screen they started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsUserAndCacheCleansCacheAndLogsOut() {
		OwnerActivity owner = owner();
		assertEquals("张小兵", text(owner, R.id.owner_tv_name));
		assertEquals("望城镇巡河员", text(owner, R.id.owner_tv_work));
		ImageView avatar = owner.findViewById(R.id.user_head_portrait);
		// The avatar arrives after the page is built, so the test waits until the view holds a
		// bitmap.
		assertTrue("avatar from the stand-in", Host.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable));

		// A fresh page reads the cache size again; it must be nonzero so that the drop to 0B after
		// cleaning shows a change.
		owner = owner();
		assertNotEquals("0B", text(owner, R.id.cache_size));
		owner.findViewById(R.id.owner_clean_cache).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(owner, R.id.cache_size));
		assertNotNull("the login stays", InitApplication.mSpUtil.getUserEntity());
		owner.findViewById(R.id.owner_update_version).performClick();
		assertEquals("已是最新版！", ShadowToast.getTextOfLatestToast());

		assertEquals(".ui.usercenter.MyInformationActivity", tap(owner, R.id.ll_person_info).getComponent().getShortClassName());
		assertEquals(".ui.usercenter.MyCollectionActivity", tap(owner, R.id.owner_myCollect).getComponent().getShortClassName());
		assertEquals(".ui.usercenter.FeedbackActivity", tap(owner, R.id.owner_feedback).getComponent().getShortClassName());
		assertEquals(".ui.usercenter.AboutUsActivity", tap(owner, R.id.owner_about_us).getComponent().getShortClassName());

		owner.findViewById(R.id.owner_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登陆吗？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
		// Confirming the dialog starts the login screen, finishes this page and clears the stored
		// user.
		confirm.findViewById(R.id.btn_pos).performClick();
		assertEquals(".ui.usercenter.LoginActivity", shadowOf(owner).getNextStartedActivity().getComponent().getShortClassName());
		assertTrue(owner.isFinishing());
		assertNull(InitApplication.mSpUtil.getUserEntity());
	}

	@Test
	public void aboutUsShowsItsPage() {
		// The about page is built from the intent the row tap started, so it opens exactly as the
		// tap requested.
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, tap(owner(), R.id.owner_about_us)).setup().get();
		assertEquals("关于我们", text(about, R.id.tvTitle));
		assertEquals("河道巡查服务号 @河道巡查 www.example.com",
				text(about, R.id.tv_weixin) + " " + text(about, R.id.tv_xinlang) + " " + text(about, R.id.tv_company_url));
	}

	@Test
	public void editedInformationIsSavedAndShownOnTheOwnerPage() {
		OwnerActivity owner = owner();
		Intent infoIntent = tap(owner, R.id.ll_person_info);
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, infoIntent).setup().get();
		assertEquals("张小兵 男 望城镇巡河员 13907910003", text(info, R.id.tv_myInfo_name) + " " + text(info, R.id.tv_myInfo_sex) + " "
				+ text(info, R.id.tv_myInfo_post) + " " + text(info, R.id.tv_myInfo_phone));
		// The change-password row is only checked for its target; the edit below goes through the
		// post row.
		assertEquals(".ui.usercenter.ModifyPasswordActivity", tap(info, R.id.ll_changePwd).getComponent().getShortClassName());

		Intent inputIntent = tap(info, R.id.ll_post);
		CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, inputIntent).setup().get();
		assertEquals("职务", text(input, R.id.tvTitle));
		assertEquals("望城镇巡河员", text(input, R.id.edtInput));
		((TextView) input.findViewById(R.id.edtInput)).setText("望城镇巡河组长");
		input.findViewById(R.id.btnRightSave).performClick();
		shadowOf(info).receiveResult(inputIntent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		assertEquals("望城镇巡河组长", text(info, R.id.tv_myInfo_post));

		info.findViewById(R.id.btn_save).performClick();
		// Running started services after the save lets the work the save began complete before the
		// wait on finishing.
		Host.runStartedServices();
		assertTrue(Host.idleUntil(info::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("望城镇巡河组长", InitApplication.mSpUtil.getUserEntity().getPost());
		// Only a result code reaches the owner page, with no data, yet its post line must update
		// to the saved value.
		shadowOf(owner).receiveResult(infoIntent, Activity.RESULT_OK, null);
		assertEquals("望城镇巡河组长", text(owner, R.id.owner_tv_work));
	}
}
