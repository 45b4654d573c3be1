/*
 * Drives the base information screens and the address book screens as a user would, starting each
 * screen from the intent the previous one fired, with BackendServer answering the requests. open
 * builds a screen, and await waits until the latest dialog is gone, so assertions see the answered
 * request. next takes the next started intent from the application and checks its class, and
 * follow combines next with open. text flattens a view tree into its visible texts, so a whole row
 * compares as one string. Failure cases toggle BackendServer offline or replace the device's
 * active network.
 */
package com.nordavel.inspection.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;

/** The base information screens and the address book, run from the screen that opens each, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Before
	public void setUp() {
		// InitApplication.riverLakeAreaList is a static list that the rivers screen keeps across
		// visits. Clearing it before each test stops one test's kept list from leaking into the
		// next.
		Session.login("13907910003");
		Host.runStartedServices();
		InitApplication.riverLakeAreaList = null;
	}

	/** Builds the screen the intent names and waits until its request (if any) is answered. */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A null intent is passed for screens the test opens directly. setup() runs creation
		// through resume before the wait starts.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		await();
		return activity;
	}

	private static void await() {
		// Done when no dialog was ever shown or the latest one is no longer showing. A screen that
		// shows no dialog passes at once, so await alone does not prove that a request was made.
		assertTrue(Host.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}));
	}

	/** The next screen the app started, checked to be of this class. */
	private static Intent next(Class<?> screen) {
		// Reads from the application's shadow rather than an activity's, so it catches starts from
		// any screen, including buttons inside list rows. Each read consumes that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T follow(Class<T> screen) {
		return open(screen, next(screen));
	}

	/** The visible texts of a view, joined by "|". */
	private static String text(View v) {
		// Hidden views and views that are neither TextView nor ViewGroup add nothing. Buttons are
		// TextViews, so their labels are included, which is why chief rows end in "电话|短信".
		if (v.getVisibility() != View.VISIBLE || !(v instanceof TextView || v instanceof ViewGroup)) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			// Empty child texts are skipped so separators never double up: a row with a hidden
			// middle label reads "A|C", not "A||C".
			if (!t.isEmpty()) s.append(s.length() > 0 ? "|" : "").append(t);
		}
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
		// that are off screen can be read too. The tests also click buttons inside rows built this
		// way.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapRow(ListView list, int position) {
		// The built row is passed as the clicked view, and the position doubles as the id.
		list.performItemClick(row(list, position), position, position);
	}

	private static int count(ListView list) {
		return list.getAdapter().getCount();
	}

	private static void search(Activity a, String words) {
		((EditText) a.findViewById(R.id.etSearch)).setText(words);
		// The search requests fresh data, so the helper waits for its dialog to close.
		a.findViewById(R.id.btnSearch).performClick();
		await();
	}

	/** Pulls the list up (load more) as the PullToRefreshView reports it; returns the toast, if any. */
	private static String pullUp(PullToRefreshView.OnFooterRefreshListener screen, View view) {
		// Resetting first means a null result shows that this call raised no toast, rather than
		// reporting one left over from earlier.
		ShadowToast.reset();
		// Calls the screen's footer listener directly instead of dragging, so only the screen's
		// load-more logic runs, not the gesture handling.
		screen.onFooterRefresh((PullToRefreshView) view);
		await();
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger drag over the list's pull view: down (dy > 0) reloads, up loads more; returns the toast, if any. */
	private static String drag(ListView list, int dy) {
		// Moves the list to the edge the drag starts from: the top for a pull down, the last row
		// for a pull up. The wait then confirms the list has actually scrolled there.
		list.setSelection(dy > 0 ? 0 : count(list) - 1);
		assertTrue(Host.idleUntil(() -> dy > 0 ? list.getFirstVisiblePosition() == 0 : list.getLastVisiblePosition() == count(list) - 1));
		ShadowToast.reset();
		// The pull view is the list's parent, and touches are sent to it so that its own gesture
		// handling decides between reload and load more.
		View pull = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// The events go down, move, move, up at y 300, 300+dy/2, 300+dy and 300+dy, 10 ms apart.
		// With dy = -1000 the finger ends at -700, an upward drag.
		int[] ys = {300, 300 + dy / 2, 300 + dy, 300 + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		await();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether the pull view's header or footer still shows its spinner. */
	private static boolean spinning(ListView list) {
		View pull = (View) list.getParent();
		// Either spinner being visible counts, so one check covers both pull directions.
		return pull.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE
				|| pull.findViewById(R.id.pull_to_load_progress).getVisibility() == View.VISIBLE;
	}

	/** The device without (null) or with this network. */
	private static NetworkInfo network(NetworkInfo info) {
		// Returns the previously active network so the caller can restore it. Passing null leaves
		// the device with no active network.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}

	@Test
	public void basicInformationRowsOpenTheirScreens() {
		BasicInformationActivity menu = open(BasicInformationActivity.class, null);
		assertEquals("基础信息", text(menu, R.id.tvTitle));
		ListView rows = list(menu, R.id.lvcustomSelect);
		assertEquals("河湖信息", text(row(rows, 0)));
		// The array order must match the row order, because row i is expected to start screens[i].
		Class<?>[] screens = {RiverInformationActivity.class, RiverProjectActivity.class, SandManagerActivity.class,
				RiverFunctionActivity.class, SewageOutfallInformationActivity.class, OtherInformationActivity.class};
		// A row added or removed in the menu fails here, before any row is tapped.
		assertEquals(screens.length, count(rows));
		for (int i = 0; i < screens.length; i++) {
			tapRow(rows, i);
			// Only the class of the started screen is checked; that screen is not built.
			next(screens[i]);
		}
	}

	@Test
	public void riversPageSearchAndShowChiefsAndSegments() {
		RiverInformationActivity rivers = open(RiverInformationActivity.class, null);
		ListView lv = list(rivers, R.id.lv_river_lake);
		// The first page holds 10 rows. One pull up brings the total to 12 with no toast, and the
		// next pull gets the last-page toast and no new rows.
		assertEquals(10, count(lv));
		assertEquals("河湖名称：赣江|河湖简介：赣江在本区境内长约40公里，流经望城、生米等镇，是区内最大的河流。", text(row(lv, 0)));
		View pull = rivers.findViewById(R.id.refreshView_river_lake);
		assertNull(pullUp(rivers, pull));
		assertEquals(12, count(lv));
		assertEquals("已经是最后一页数据!", pullUp(rivers, pull));

		tapRow(lv, 0);
		RiverLakeDetailsActivity river = follow(RiverLakeDetailsActivity.class);
		assertEquals("赣江", text(river, R.id.tv_address));
		ListView chiefs = list(river, R.id.lv_phone);
		assertEquals(2, count(chiefs));
		View chief = row(chiefs, 0);
		assertEquals("4级河长|李建国|望城镇镇长、镇级河长|13907910001|电话|短信", text(chief));
		// The phone and message buttons use the chief's own number, starting ACTION_DIAL with a
		// tel: URI and ACTION_SENDTO with an smsto: URI.
		chief.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13907910001", dial.getDataString());
		chief.findViewById(R.id.btn_msg).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13907910001", sms.getDataString());

		// The linked text opens the river's segments, and row 1 shows both banks of the second
		// segment.
		river.findViewById(R.id.tv_aboutRiverDetail).performClick();
		RiverNodeDetailsActivity segments = follow(RiverNodeDetailsActivity.class);
		ListView segs = list(segments, R.id.lvcustomSelect);
		assertEquals(2, count(segs));
		assertEquals("赣江生米段|左岸：|生米镇南岸村| 至 |生米镇北岸村|右岸：|九龙湖街道| 至 |象湖街道|联系电话：0791-83700002", text(row(segs, 1)));

		// The search runs on the first rivers screen, which stays alive while the detail screens
		// are opened from it. The lake's detail then shows a different chief.
		search(rivers, "湖");
		assertEquals(2, count(lv));
		tapRow(lv, 1);
		RiverLakeDetailsActivity lake = follow(RiverLakeDetailsActivity.class);
		assertEquals("梅湖", text(lake, R.id.tv_address));
		assertEquals("3级河长|郑华|区水利局副局长、区级河长|13907910015|电话|短信", text(row(list(lake, R.id.lv_phone), 0)));
	}

	/** The list kept from an earlier visit: a search keeps it (also when the first load failed), and it still pages on. */
	@Test
	public void riversKeptFromAnEarlierVisit() {
		// With the backend down, the first load leaves an empty list. A search made after the
		// backend is back must still fill it.
		BackendServer.offline(true);
		RiverInformationActivity failed = open(RiverInformationActivity.class, null);
		assertEquals(0, count(list(failed, R.id.lv_river_lake)));
		BackendServer.offline(false);
		search(failed, "湖");
		assertEquals(2, count(list(failed, R.id.lv_river_lake)));

		// The first of these visits loads the list. The second must then start from 10 rows and
		// still page on to 12.
		open(RiverInformationActivity.class, null);
		RiverInformationActivity again = open(RiverInformationActivity.class, null);
		assertEquals(10, count(list(again, R.id.lv_river_lake)));
		assertNull(pullUp(again, again.findViewById(R.id.refreshView_river_lake)));
		assertEquals(12, count(list(again, R.id.lv_river_lake)));

		// A visit that ends in a search, followed by an offline visit: the kept list still shows
		// the unfiltered first page, so the search did not replace what was kept.
		RiverInformationActivity searched = open(RiverInformationActivity.class, null);
		search(searched, "湖");
		BackendServer.offline(true);
		RiverInformationActivity kept = open(RiverInformationActivity.class, null);
		ListView lv = list(kept, R.id.lv_river_lake);
		assertEquals(10, count(lv));
		assertEquals("河湖名称：赣江|河湖简介：赣江在本区境内长约40公里，流经望城、生米等镇，是区内最大的河流。", text(row(lv, 0)));
	}

	/** On each paged list a pull that fails (no network on the device, or no answer) stops its spinner, and the page is asked for again. */
	@Test
	public void failedPullsStopSpinningAndKeepThePage() {
		// These are the five paged screens. All of them except rivers use listViewCommon for their
		// list.
		Class<?>[] screens = {RiverInformationActivity.class, RiverProjectActivity.class, SandManagerActivity.class,
				RiverFunctionActivity.class, SewageOutfallInformationActivity.class};
		for (Class<?> screen : screens) {
			Activity a = open(screen.asSubclass(Activity.class), null);
			ListView lv = list(a, screen == RiverInformationActivity.class ? R.id.lv_river_lake : R.id.listViewCommon);
			String name = screen.getSimpleName();
			assertEquals(name, 10, count(lv));
			// Takes the device off the network and keeps the old network info so it can be
			// restored after this step.
			NetworkInfo wifi = network(null);
			// Without a network, a pull up must give the connection toast and leave no spinner
			// showing.
			assertEquals(name, "网络连接失败，请检查网络", drag(lv, -1000));
			assertFalse(name, spinning(lv));
			network(wifi);
			// With the network back but the backend down, both a reload and a load more show the
			// retry toast and must stop their spinners.
			BackendServer.offline(true);
			assertEquals(name, "请稍后重试!", drag(lv, 1000));
			assertFalse(name, spinning(lv));
			assertEquals(name, "请稍后重试!", drag(lv, -1000));
			assertFalse(name, spinning(lv));
			BackendServer.offline(false);
			// After recovery a pull up still loads the second page, reaching 12 rows, so the
			// failed attempts did not advance the page.
			assertNull(name, drag(lv, -1000));
			assertEquals(name, 12, count(lv));
			assertFalse(name, spinning(lv));
			// Finished so that each screen in the loop is checked on its own.
			a.finish();
		}
	}

	@Test
	public void waterWorksPageSearchAndOpen() {
		RiverProjectActivity works = open(RiverProjectActivity.class, null);
		ListView lv = list(works, R.id.listViewCommon);
		assertEquals(10, count(lv));
		pullUp(works, works.findViewById(R.id.news_main_refresh_view));
		assertEquals(12, count(lv));
		search(works, "泵站");
		assertEquals(2, count(lv));
		// The first label holds the work's name and type joined by a newline inside one TextView.
		assertEquals("工程名称：白沙河排涝泵站建设工程\n工程类型：泵站建设|建设内容：新建排涝泵站一座，装机4台|建设地点：新建区白沙镇", text(row(lv, 0)));
		tapRow(lv, 0);
		RiverProjectDetailsActivity work = follow(RiverProjectDetailsActivity.class);
		assertEquals("白沙河排涝泵站建设工程", text(work, R.id.river_function_name));
		assertEquals("白沙河", text(work, R.id.river_function_river));
		assertEquals("是", text(work, R.id.river_function_check));
		assertEquals("高喷灌浆防渗处理", text(work, R.id.river_function_measure));
	}

	@Test
	public void sandAreasPageAndOpen() {
		SandManagerActivity sand = open(SandManagerActivity.class, null);
		ListView lv = list(sand, R.id.listViewCommon);
		assertEquals(10, count(lv));
		pullUp(sand, sand.findViewById(R.id.news_main_refresh_view));
		assertEquals(12, count(lv));
		// Row 11 is the last row of the second page, so opening it proves that rows loaded by
		// paging also open their details.
		tapRow(lv, 11);
		SandManagerDetailsActivity area = follow(SandManagerDetailsActivity.class);
		assertEquals("松溪可采区", text(area, R.id.river_sandextraction));
		assertEquals("13907910112", text(area, R.id.river_phone));
		assertEquals("新建区松溪乡", text(area, R.id.river_address));
	}

	@Test
	public void waterFunctionAreasShowCapacityAndQualities() {
		RiverFunctionActivity areas = open(RiverFunctionActivity.class, null);
		ListView lv = list(areas, R.id.listViewCommon);
		assertEquals(10, count(lv));
		assertEquals("水功能区：赣江南昌饮用水源区|纳污能力： 25.6%|当前水质：Ⅲ类|目标水质：Ⅱ类", text(row(lv, 0)));
		pullUp(areas, areas.findViewById(R.id.news_main_refresh_view));
		assertEquals(12, count(lv));
		// The search narrows the list to the two landscape areas. Row 1 shows a target quality
		// that differs from the first area's.
		search(areas, "景观");
		assertEquals(2, count(lv));
		assertEquals("水功能区：梅湖景观娱乐用水区|纳污能力： 22.0%|当前水质：Ⅲ类|目标水质：Ⅳ类", text(row(lv, 1)));
	}

	@Test
	public void sewageOutletsByAreaAndType() {
		SewageOutfallInformationActivity outlets = open(SewageOutfallInformationActivity.class, null);
		ListView lv = list(outlets, R.id.listViewCommon);
		assertEquals(10, count(lv));
		pullUp(outlets, outlets.findViewById(R.id.news_main_refresh_view));
		assertEquals(12, count(lv));
		search(outlets, "赣江");
		assertEquals(2, count(lv));
		assertEquals("河流名称：赣江|所在区域：望城镇", text(row(lv, 0)));
		tapRow(lv, 0);
		SewageOutfallInformationDetailsActivity area = follow(SewageOutfallInformationDetailsActivity.class);
		// The detail screen splits the area's outlets into counts by type, with farm addresses
		// listed separately.
		assertEquals("2", text(area, R.id.farm_counts));
		assertEquals("望城镇港口村三组、望城镇新祺周村", text(area, R.id.farm_address));
		assertEquals("1", text(area, R.id.life_sewage_counts));
		assertEquals("2", text(area, R.id.company_sewage_counts));

		// Tapping the enterprise count opens that type's outlets. Its two rows match the count of
		// 2 shown on the detail screen.
		area.findViewById(R.id.company_sewage_counts_ll).performClick();
		SewageOutfallInformationCountActivity companies = follow(SewageOutfallInformationCountActivity.class);
		ListView rows = list(companies, R.id.lvcustomSelect);
		assertEquals(2, count(rows));
		assertEquals("排污口地址：望城镇望城工业园西排口|排污口类型：企业排污口", text(row(rows, 1)));
	}

	@Test
	public void otherDepartmentsPage() {
		OtherInformationActivity other = open(OtherInformationActivity.class, null);
		assertEquals("其他部门信息", text(other, R.id.tvTitle));
		assertEquals("其他责任部门信息暂未开放，敬请期待", text(other, R.id.other_information));
	}

	/** The groups (organisation: people) and the region rows of an address book screen. */
	private static String book(Activity a) {
		ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.expandableListView);
		ExpandableListAdapter ad = groups.getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			s.append(text(ad.getGroupView(g, false, null, groups))).append(":");
			for (int c = 0; c < ad.getChildrenCount(g); c++) s.append(" ").append(text(ad.getChildView(g, c, false, null, groups)));
			s.append("; ");
		}
		ListView regions = list(a, R.id.lvcustomSelect);
		// A screen whose region list has no adapter adds no rows. For a town, the trim then leaves
		// the string ending in ";".
		for (int r = 0; regions.getAdapter() != null && r < count(regions); r++) s.append(text(row(regions, r))).append(" ");
		return s.toString().trim();
	}

	@Test
	public void addressBookDownToTownsAndSearch() {
		PersonInformationActivity province = open(PersonInformationActivity.class, null);
		assertEquals("省河长办公室: 姓名：赵国强|省河长办公室主任 姓名：孙丽|省河长办公室联络员; 南昌市", book(province));
		ExpandableListView groups = (ExpandableListView) province.findViewById(R.id.expandableListView);
		// This is the second person in the first group. Its phone and message images start dial
		// and SMS intents with that person's number.
		View person = groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups);
		person.findViewById(R.id.img_phone).performClick();
		assertEquals("tel:13907910012", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		person.findViewById(R.id.img_message).performClick();
		assertEquals("smsto:13907910012", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Walks down from province to city, area and town, each time tapping the first region row
		// and following the started screen.
		tapRow(list(province, R.id.lvcustomSelect), 0);
		PersonForCityActivity city = follow(PersonForCityActivity.class);
		assertEquals("南昌市", text(city, R.id.tvTitle));
		assertEquals("南昌市河长办公室: 姓名：王志华|市级河长|负责河段：赣江望城段、赣江生米段、抚河岗上段 "
				+ "姓名：周明|市水利局局长|负责河段：石门河石门段、松溪松溪乡段; 新建区", book(city));
		tapRow(list(city, R.id.lvcustomSelect), 0);
		PersonForAreaActivity area = follow(PersonForAreaActivity.class);
		assertTrue(book(area).endsWith("; 望城镇 生米镇"));
		tapRow(list(area, R.id.lvcustomSelect), 0);
		PersonForTownActivity town = follow(PersonForTownActivity.class);
		assertEquals("望城镇", text(town, R.id.tvTitle));
		assertEquals("望城镇河长办公室: 姓名：李建国|望城镇镇长、镇级河长|负责河段：赣江望城段、赣江生米段 "
				+ "姓名：张小兵|望城镇巡河员|负责河段：赣江望城段;", book(town));

		// The search screen is opened from the town screen. Searching for "国" finds two people,
		// and row 1 shows the provincial office's head.
		town.findViewById(R.id.btn_search).performClick();
		InfoSearchActivity search = follow(InfoSearchActivity.class);
		search(search, "国");
		ListView found = list(search, R.id.lv_river_lake);
		assertEquals(2, count(found));
		assertEquals("姓名：赵国强|省河长办公室主任", text(row(found, 1)));
	}
}
