/*
 * Checks the home page after a login: the advert pager with its page dots, the task type list the
 * page loads, the service grid each user type sees, and the screen each grid entry starts. open
 * logs a phone in, sets the network flag, builds the activity through its full lifecycle and then
 * runs the services it started, so the tests see the state after start-up. tap finds a grid entry
 * by its label and reports the intent that entry produced. The second test closes the page and
 * checks that its adverts stop turning.
 */
package com.nordavel.inspection.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ServiceCategory;
import com.nordavel.inspection.utils.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Host;

/** The home page: ads, event types, and the grid of the user's entries with the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	/**
	 * The session and the network flag must be set before setup(), because creation already runs
	 * with them. The started services can only run afterwards, once the activity has asked for
	 * them.
	 */
	private static HomePageActivity open(String phone) {
		Session.login(phone);
		ConstantsUtil.NetworkStatus = true; // as the login through MainService leaves it
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.runStartedServices();
		return home;
	}

	/** Taps the grid entry with this label and returns what it starts: class, then extras. */
	private static String tap(HomePageActivity home, String label) {
		// Matching by label rather than position keeps the checks independent of grid order. A
		// label missing from this user's grid falls through to null, which the tests use to prove
		// that an entry is hidden.
		GridView grid = home.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((ServiceCategory) grid.getAdapter().getItem(i)).getServiceName())) {
				grid.performItemClick(null, i, i);
				// Reading the next started activity also consumes it, so each tap is checked
				// against its own intent. For example, "新闻动态" gives ".ui.dynamic.DynamicActivity 0
				// 4": no flag extra yields 0, and homeType is "4".
				Intent next = shadowOf(home).getNextStartedActivity();
				return next.getComponent().getShortClassName() + " " + next.getIntExtra("flag", 0) + " " + next.getStringExtra("homeType");
			}
		}
		return null;
	}

	@Test
	public void showsAdsAndTheEntriesOfTheUserType() {
		// Cleared so that the wait below can only end once this login's load has filled the list
		// again.
		InitApplication.taskTypeList = null;
		HomePageActivity home = open("13907910003");
		ViewPager ads = home.findViewById(R.id.vpAdvertise_new_columnn);
		assertTrue(Host.idleUntil(() -> ads.getAdapter() != null && InitApplication.taskTypeList != null));
		assertEquals(2, ads.getAdapter().getCount());
		LinearLayout dots = home.findViewById(R.id.ll);
		assertEquals(2, dots.getChildCount());
		// Index 0 is the current page, so its dot is the disabled one while the other dot stays
		// enabled.
		assertFalse("the current page's dot", dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertEquals("河道垃圾", InitApplication.taskTypeList.get(0).getLabel());

		assertEquals(6, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(".ui.work.AnyTimeTakePhotoActivity 2 null", tap(home, "事件上报"));
		assertEquals(".ui.dynamic.DynamicActivity 0 4", tap(home, "新闻动态"));
		assertEquals(".ui.dynamic.DynamicActivity 0 7", tap(home, "治水案例"));
		assertEquals(".ui.information.BasicInformationActivity 0 null", tap(home, "基础信息"));
		assertEquals(null, tap(home, "待办事件"));
		home.findViewById(R.id.btn_homepage_myinfo).performClick();
		assertEquals(".ui.usercenter.OwnerActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());

		// A second phone logs in as another user type: the report entry is gone, and the to-do
		// entry now opens task division.
		home = open("13907910001");
		assertEquals(null, tap(home, "事件上报"));
		assertEquals(".ui.taskDivision.TaskDivisionActivity 0 null", tap(home, "待办事件"));
	}

	@Test
	public void adsStopTurningOnceTheHomePageIsClosed() {
		Session.login("13907910003");
		ConstantsUtil.NetworkStatus = true;
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		Host.runStartedServices();
		ViewPager ads = controller.get().findViewById(R.id.vpAdvertise_new_columnn);
		assertTrue(Host.idleUntil(() -> ads.getAdapter() != null && InitApplication.taskTypeList != null));
		// Idling the main looper after destroy lets any posted work run before the page is
		// sampled.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		int page = ads.getCurrentItem();
		// The wait ends either on a page change or once the deadline passes, so its result is
		// ignored and only the final page is asserted.
		long until = System.currentTimeMillis() + 3500; // longer than one ad interval
		Host.idleUntil(() -> ads.getCurrentItem() != page || System.currentTimeMillis() > until);
		assertEquals("the closed screen's ads no longer turn", page, ads.getCurrentItem());
	}
}
