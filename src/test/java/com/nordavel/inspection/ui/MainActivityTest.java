/*
 * Opens MainActivity as different seed users and checks which screen each tab holds and that the
 * bottom radio buttons switch tabs. It also checks how Back behaves with and without a running
 * task, and that the location receiver is dropped on destroy. Each open logs in again first,
 * because the tabs follow the stored user.
 */
package com.nordavel.inspection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.utils.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs for each user type, and leaving it with Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity open(String phone) {
		Session.login(phone);
		// setup drives create, start and resume, so the tabs are built when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** the screen a tab shows: TabActivity content intents are not started under Robolectric */
	private static String tab(MainActivity main, String tag) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		// Null means no tab with that tag was added.
		return spec == null ? null : shadowOf(spec).getContentAsIntent().getComponent().getShortClassName();
	}

	private static void back(MainActivity main) {
		// Sends a single key-down event; the assertions show the screen reacts to it without an up
		// event.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsFollowUserTypeAndRadioButtonsSwitchThem() {
		// Each row holds the phone of a seed user, the label expected on the middle radio button,
		// and the screen the middle tab holds for that user.
		String[][] cases = { { "13907910001", "事件督办", ".ui.taskDivision.DivisionListActivity" },
				{ "13907910004", "移动巡查", ".ui.work.MoveCheckActivity" }, { "13907910003", "移动巡查", ".ui.work.MoveCheckActivity" } };
		for (String[] c : cases) {
			MainActivity main = open(c[0]);
			assertEquals(".ui.homepage.HomePageActivity", tab(main, MainActivity.TAB_Work));
			assertEquals(c[2], tab(main, MainActivity.TAB_Dynamic));
			assertEquals(".ui.information.PersonInformationActivity", tab(main, MainActivity.TAB_Owner));
			assertEquals(c[1], ((RadioButton) main.findViewById(R.id.tabHostDynamic)).getText().toString());
			main.findViewById(R.id.tabHostDynamic).performClick();
			assertEquals(MainActivity.TAB_Dynamic, main.getTabHost().getCurrentTabTag());
			main.findViewById(R.id.tabHostOwner).performClick();
			assertEquals(MainActivity.TAB_Owner, main.getTabHost().getCurrentTabTag());
			main.findViewById(R.id.tabHostWork).performClick();
			assertEquals(MainActivity.TAB_Work, main.getTabHost().getCurrentTabTag());
		}
		// a liaison (type 4) gets only the home and owner tabs
		assertNull(tab(open("13907910005"), MainActivity.TAB_Dynamic));
	}

	@Test
	public void backTwiceLeavesAndAsksFirstWhileATaskRuns() {
		MainActivity main = open("13907910003");
		back(main);
		// The first Back only warns with a toast and keeps the screen open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());

		// A non-empty static TaskId makes the second Back ask for confirmation instead of leaving.
		// It is cleared in finally, because the static would otherwise carry into later tests.
		ConstantsUtil.TaskId = "T1";
		try {
			main = open("13907910003");
			back(main);
			back(main);
			assertFalse(main.isFinishing());
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("有一个任务正在执行中，确定退出吗？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
			// The positive button of the confirm dialog finishes the screen.
			confirm.findViewById(R.id.btn_pos).performClick();
			assertTrue(main.isFinishing());
		} finally {
			ConstantsUtil.TaskId = "";
		}
	}

	@Test
	public void leftMainScreenNoLongerTakesTheLocationBroadcast() {
		Session.login("13907910003");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent location = new Intent("ACTION_MSGCODE_LOCATION");
		// Exactly one receiver for this action is registered while the screen is up, and none
		// remain after destroy.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(location).size());
		main.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(location).isEmpty());
	}
}
