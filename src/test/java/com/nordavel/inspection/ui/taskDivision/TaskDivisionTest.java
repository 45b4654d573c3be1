/*
 * Exercises the to-do event list and its filter screen, the event detail with its photos and
 * handling log, the check screen used to instruct, dispatch and report up, and the supervision
 * tabs. Screens are chained by hand: follow starts the activity the previous one asked for and
 * records its intent in requests, and result later hands a finished screen's result code and data
 * back to its starter with that intent. Lists are compared as event id lists after waiting for
 * their background loads. BackendServer.offline produces failed loads.
 */
package com.nordavel.inspection.ui.taskDivision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.EventHandlingEntity;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.entity.TaskDivisionEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.ui.homepage.HomePageActivity;
import com.nordavel.inspection.ui.work.RiverActivity;
import com.nordavel.inspection.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import host.Host;

/** 待办事件 and 事件督办 as the river chief 李建国 (type "1", level "4") uses them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskDivisionTest {

	@Before
	public void setUp() {
		Session.login("13907910001");
		Host.runStartedServices();
		Robolectric.buildActivity(HomePageActivity.class).setup(); // as the main screen opens it: the filter cells take their height from its grid
	}

	/** The event ids a list shows, top down. */
	private static List<String> ids(AdapterView<?> list) {
		List<String> ids = new ArrayList<String>();
		// A list without an adapter counts as empty, so a list that has not loaded yet gives []
		// instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			ids.add(((TaskDivisionEntity) list.getAdapter().getItem(i)).getEventId());
		return ids;
	}

	private static void waitFor(AdapterView<?> list, String... expected) {
		// The wait requires the exact ids in order, and the assertion that follows reports the
		// difference if the wait timed out. Called with no ids, it waits for an empty list.
		Host.idleUntil(() -> ids(list).equals(Arrays.asList(expected)));
		assertEquals(Arrays.asList(expected), ids(list));
	}

	/** A finger drag over a pull-to-refresh view: down (dy > 0) reloads, up loads more. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int[] ys = {300, 300 + dy / 2, 300 + dy, 300 + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches from the decor view, so any view in the screen's window is found.
		return text(a.getWindow().getDecorView(), id);
	}

	/** the intent each followed screen was started with */
	private final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

	/** Starts the screen the activity asked for (and checks it is of that class). */
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Building the screen with the fired intent keeps the extras the previous screen put in
		// it.
		T screen = Robolectric.buildActivity(cls, next).setup().get();
		requests.put(screen, next);
		return screen;
	}

	/** Hands what a finished screen set as its result back to the screen that started it. */
	private void result(Activity from, Activity to) {
		// A result is handed back only after the screen has finished itself. The recorded request
		// intent is passed so the starter receives the request code it used.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(requests.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static ListView list(TaskDivisionActivity a, String controller) {
		// Reads private fields by name: first the controller, then its lv_taskwilldo list. A
		// renamed field fails at run time, not at compile time.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(a, controller), "lv_taskwilldo");
	}

	/** Ticks the grid cells whose labels are given. */
	private static void tick(Activity a, int grid, String... labels) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
		for (int i = 0; i < g.getChildCount(); i++) {
			// Labels not found in the grid are skipped without error, so a misspelled label shows
			// up only as a wrong filter result.
			if (Arrays.asList(labels).contains(text(g.getChildAt(i), R.id.ItemText))) g.getChildAt(i).findViewById(R.id.ll_homepage_item).performClick();
		}
	}

	/** Waits for the grid's cells and checks that each label is drawn inside its cell. */
	private static void waitForCells(Activity a, int grid, int count) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
		// Each label must lie inside its cell. For example, a cell at y 100 with height 80 and a
		// label at 110 with height 40 passes, since 150 ≤ 180.
		assertTrue(Host.idleUntil(() -> g.getChildCount() == count));
		for (int i = 0; i < count; i++) {
			View cell = g.getChildAt(i).findViewById(R.id.ll_homepage_item), label = cell.findViewById(R.id.ItemText);
			int[] c = new int[2], t = new int[2];
			cell.getLocationOnScreen(c);
			label.getLocationOnScreen(t);
			// A label with zero height fails too, so cells that were squeezed flat are caught.
			assertTrue(text(cell, R.id.ItemText), label.getHeight() > 0 && t[1] >= c[1] && t[1] + label.getHeight() <= c[1] + cell.getHeight());
		}
	}

	@Test
	public void todoListFiltersAndPages() {
		TaskDivisionActivity a = Robolectric.buildActivity(TaskDivisionActivity.class).setup().get();
		ListView todo = list(a, "mViewCotroller1"), history = list(a, "mViewCotroller2");
		// The to-do tab starts with E0001 and E0002, and the history tab with E0002.
		waitFor(todo, "E0001", "E0002");
		waitFor(history, "E0002");
		View row = todo.getAdapter().getView(0, null, todo);
		assertEquals("港口村码头附近河面漂浮大量生活垃圾，约50平方米", text(row, R.id.tv_content));
		assertEquals("待处理", text(row, R.id.tv_state));

		View pull = (View) todo.getParent();
		drag(pull, 1000);
		TextView updated = (TextView) pull.findViewById(R.id.pull_to_refresh_updated_at);
		// The header's updated text starting with "最近更新" marks the end of the reload, after which
		// the same two events show again.
		assertTrue(Host.idleUntil(() -> updated.getText().toString().startsWith("最近更新")));
		waitFor(todo, "E0001", "E0002");
		drag(pull, -1000); // the last page: nothing more to load

		a.findViewById(R.id.btnfilter).performClick();
		TaskSearchActivity search = follow(a, TaskSearchActivity.class);
		assertEquals("事件状态", text(search, R.id.search_grid_text));
		waitForCells(search, R.id.search_leavl_grid, 6);
		waitForCells(search, R.id.search_from_grid, 4);
		// Two event types and one status are ticked. After the filter is returned, both tabs show
		// only E0002.
		tick(search, R.id.search_leavl_grid, "河道垃圾", "违法排污");
		tick(search, R.id.search_from_grid, "处理中");
		search.findViewById(R.id.btn_submit).performClick();
		// The filter screen's result goes back to the list screen, which then reloads both tabs.
		result(search, a);
		waitFor(todo, "E0002");
		waitFor(history, "E0002");
	}

	@Test
	public void todoListAfterFailedLoads() {
		BackendServer.offline(true);
		TaskDivisionActivity a = Robolectric.buildActivity(TaskDivisionActivity.class).setup().get();
		ListView todo = list(a, "mViewCotroller1");
		// The first load's dialog closing is the sign that the offline load has ended.
		assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // the first load has failed
		View pull = (View) todo.getParent(), spinner = pull.findViewById(R.id.pull_to_refresh_progress);
		drag(pull, 1000);
		// While the backend is down, the reload must still close its header. Only the drag made
		// after recovery fills the list.
		assertTrue(Host.idleUntil(() -> spinner.getVisibility() == View.GONE)); // the failed reload closes the header
		BackendServer.offline(false);
		drag(pull, 1000);
		waitFor(todo, "E0001", "E0002");
	}

	@Test
	public void supervisionTabsFilter() {
		ConstantsUtil.NetworkStatus = true; // as the login task left it
		DivisionListActivity a = Robolectric.buildActivity(DivisionListActivity.class).setup().get();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds the fragment of the first tab.
		Fragment mine = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		AdapterView<?> mineList = (AdapterView<?>) mine.getView().findViewById(R.id.mListView);
		waitFor(mineList, "E0001", "E0002");

		// The radio buttons carry ids 0 and 1 for the tab positions. Clicking 1 brings up the
		// second tab, whose fragment then has a view to read.
		a.findViewById(R.id.mRadioGroup_content).findViewById(1).performClick();
		Fragment others = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		AdapterView<?> othersList = (AdapterView<?>) others.getView().findViewById(R.id.mListView);
		waitFor(othersList, "E0003", "E0004");

		a.findViewById(R.id.btnfilter).performClick();
		SearchActivity search = follow(a, SearchActivity.class);
		waitForCells(search, R.id.search_leavl_grid, 6);
		waitForCells(search, R.id.search_from_grid, 5);
		search.findViewById(R.id.search_river).performClick();
		Intent river = shadowOf(search).getNextStartedActivity();
		assertEquals(RiverActivity.class.getName(), river.getComponent().getClassName());
		// The river picker's answer is handed straight to the filter screen, which must then show
		// the chosen river's name.
		shadowOf(search).receiveResult(river, Activity.RESULT_OK, new Intent().putExtra("riverId", "S003").putExtra("riverName", "抚河岗上段"));
		assertEquals("抚河岗上段", text(search, R.id.search_river));
		// Together with the river, the "公众投诉" source leaves only E0003 on the second tab.
		tick(search, R.id.search_from_grid, "公众投诉");
		search.findViewById(R.id.btn_submit).performClick();
		result(search, a);
		waitFor(othersList, "E0003");
	}

	@Test
	public void detailShowsPhotosAndLog() {
		TaskDivisionActivity list = Robolectric.buildActivity(TaskDivisionActivity.class).setup().get();
		ListView todo = list(list, "mViewCotroller1");
		waitFor(todo, "E0001", "E0002");
		todo.performItemClick(null, 0, 0);
		TaskDivisionDetailActivity a = follow(list, TaskDivisionDetailActivity.class);
		assertEquals("河道垃圾", text(a, R.id.tv_task_level));
		assertEquals("张小兵", text(a, R.id.tv_task_name));
		assertEquals("赣江", text(a, R.id.tv_task_rive));
		assertEquals("望城镇港口村码头", text(a, R.id.tv_task_address));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.division_photo_grid);
		// The wait needs two cells and a decoded bitmap in the second one. The top-left pixel must
		// then equal the fixed colour.
		assertTrue(Host.idleUntil(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.item_grid_image)).getDrawable() instanceof BitmapDrawable));
		ImageView photo = (ImageView) grid.getChildAt(1).findViewById(R.id.item_grid_image);
		assertEquals(0xFFB09868, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsTypeTwoPhotoShowActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets mode 3 and the picture list, and it opens at index 1, the picture that
		// was tapped.
		assertEquals(3, viewer.getIntExtra("typeGoin", 0));
		ArrayList<?> pics = (ArrayList<?>) viewer.getSerializableExtra("picList");
		assertEquals("event01b", ((NewsPictureEntity) pics.get(1)).getPath());
		NewsTypeTwoPhotoShowActivity shown = Robolectric.buildActivity(NewsTypeTwoPhotoShowActivity.class, viewer).setup().get();
		assertEquals(1, ((ViewPager) shown.findViewById(R.id.vpAdvertise_newsPhoto_detail)).getCurrentItem()); // at the tapped picture

		todo.performItemClick(null, 1, 1); // E0002, with three steps
		a = follow(list, TaskDivisionDetailActivity.class);
		a.findViewById(R.id.btnRightShow).performClick();
		EventHandlingActivity log = follow(a, EventHandlingActivity.class);
		ListView steps = (ListView) log.findViewById(R.id.lv_event_handling);
		// Three rendered rows mean the whole handling log of E0002 is shown.
		assertTrue(Host.idleUntil(() -> steps.getChildCount() == 3));
		TextView second = (TextView) steps.getChildAt(1).findViewById(R.id.tvEventTitle);
		assertTrue(second.getText().toString().contains("李建国 上报"));
		// Tapping a step's title opens a dialog with that step's full text, including its time.
		second.performClick();
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
		assertEquals("2024-05-18 17:05:00 李建国 上报：排污单位不明，需区环保部门协调", msg.getText().toString());
	}

	@Test
	public void supervisionAfterFailedLoads() {
		ConstantsUtil.NetworkStatus = true;
		BackendServer.offline(true);
		DivisionListActivity a = Robolectric.buildActivity(DivisionListActivity.class).setup().get();
		Fragment mine = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		AdapterView<?> mineList = (AdapterView<?>) mine.getView().findViewById(R.id.mListView);
		assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing())); // the first load has failed
		View pull = (View) mineList.getParent(), spinner = pull.findViewById(R.id.pull_to_refresh_progress);
		drag(pull, 1000);
		assertTrue(Host.idleUntil(() -> spinner.getVisibility() == View.GONE)); // the failed reload closes the header
		BackendServer.offline(false);
		drag(pull, 1000);
		waitFor(mineList, "E0001", "E0002");
	}

	/** A reload pulled down on 事件督办 is what the tab shows when it is shown again. */
	@Test
	public void supervisionReloadKeptAcrossTabs() {
		ConstantsUtil.NetworkStatus = true;
		DivisionListActivity a = Robolectric.buildActivity(DivisionListActivity.class).setup().get();
		Fragment mine = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		AdapterView<?> mineList = (AdapterView<?>) mine.getView().findViewById(R.id.mListView);
		waitFor(mineList, "E0001", "E0002");
		assertEquals("待处理", ((TaskDivisionEntity) mineList.getAdapter().getItem(0)).getEventStatus());
		// The instruction is sent straight through HttpInterface rather than any screen, so the
		// open list can only learn of it by reloading. A result of 0 is required.
		Map<String, Object> params = new HashMap<String, Object>(); // meanwhile the chief instructs on E0001 from another device
		params.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
		params.put("eventId", "E0001");
		params.put("instructionsDetail", "请尽快清理");
		assertEquals(0, (int) HttpInterface.getResultHttpInfJson(params, ConstantsUtil.EVENTTASK_INSTRUCTIONS).getResult());
		drag((View) mineList.getParent(), 1000);
		assertTrue(Host.idleUntil(() -> "处理中".equals(((TaskDivisionEntity) mineList.getAdapter().getItem(0)).getEventStatus())));
		// Switching to the other tab and back, then idling, must not bring back the status from
		// before the reload.
		a.findViewById(R.id.mRadioGroup_content).findViewById(1).performClick();
		a.findViewById(R.id.mRadioGroup_content).findViewById(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("处理中", ((TaskDivisionEntity) mineList.getAdapter().getItem(0)).getEventStatus());
	}

	/** Opens the check screen from an event's detail, picks a tab and types a text. */
	private TaskDivisionCheckActivity check(TaskDivisionDetailActivity detail, int tab, String text) {
		detail.findViewById(R.id.btnRightCheck).performClick();
		TaskDivisionCheckActivity a = follow(detail, TaskDivisionCheckActivity.class);
		// The tab row must be visible before a tab is picked.
		assertEquals(View.VISIBLE, a.findViewById(R.id.task_tab_ll).getVisibility());
		((RadioButton) a.findViewById(tab)).setChecked(true);
		((EditText) a.findViewById(R.id.tv_content_show)).setText(text);
		return a;
	}

	private static String submit(TaskDivisionCheckActivity a) {
		// Resetting first makes the wait respond only to this submit's toast. Both refusals and
		// successes are returned as toast text.
		ShadowToast.reset();
		a.findViewById(R.id.btn_division_submit).performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void instructDispatchAndReportUp() {
		ConstantsUtil.NetworkStatus = true;
		// The controller is kept so that the supervision screen can be paused and resumed later.
		ActivityController<DivisionListActivity> supervision = Robolectric.buildActivity(DivisionListActivity.class).setup();
		Fragment tab = supervision.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		AdapterView<?> mine = (AdapterView<?>) tab.getView().findViewById(R.id.mListView);
		waitFor(mine, "E0001", "E0002");
		TaskDivisionActivity list = Robolectric.buildActivity(TaskDivisionActivity.class).setup().get();
		ListView todo = list(list, "mViewCotroller1"), history = list(list, "mViewCotroller2");
		waitFor(todo, "E0001", "E0002");

		todo.performItemClick(null, 1, 1);
		TaskDivisionDetailActivity detail = follow(list, TaskDivisionDetailActivity.class);
		TaskDivisionCheckActivity a = check(detail, R.id.tab_instructions, "");
		// Empty text is refused with a toast. The same screen then succeeds once text is entered.
		assertEquals("请输入内容后提交", submit(a));
		((EditText) a.findViewById(R.id.tv_content_show)).setText("请于三日内反馈查处结果");
		assertEquals("批示成功", submit(a));
		// Results travel back twice, from check to detail and from detail to list, after which
		// E0002 moves from to-do to history.
		result(a, detail);
		result(detail, list);
		waitFor(todo, "E0001");
		waitFor(history, "E0002");

		todo.performItemClick(null, 0, 0);
		detail = follow(list, TaskDivisionDetailActivity.class);
		a = check(detail, R.id.tab_division, "请清理河面垃圾");
		// Dispatching without a chosen person is refused. The person is then picked on
		// NextPersonActivity.
		assertEquals("请选择派发人员", submit(a));
		a.findViewById(R.id.ll_task_name_show).performClick();
		NextPersonActivity people = follow(a, NextPersonActivity.class);
		ListView rows = (ListView) people.findViewById(R.id.lvcustomSelect);
		assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2));
		assertEquals("姓名：张小兵", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.ll_person_info).performClick();
		// The people screen finishes itself after the tap. Its result is delivered only after
		// that, and it fills tv_task_name on the check screen.
		assertTrue(Host.idleUntil(people::isFinishing));
		result(people, a);
		assertEquals("张小兵", text(a, R.id.tv_task_name));
		assertEquals("派发成功", submit(a));
		result(a, detail);
		result(detail, list);
		// Both acts have emptied the to-do list and moved both events into history.
		waitFor(todo);
		waitFor(history, "E0001", "E0002");
		// Pausing and resuming makes the supervision tab reload, so its first event now shows
		// "处理中".
		supervision.pause().resume(); // back to 事件督办 after two acts: it shows both events' new states
		assertTrue(Host.idleUntil(() -> "处理中".equals(((TaskDivisionEntity) mine.getAdapter().getItem(0)).getEventStatus())));
		waitFor(mine, "E0001", "E0002");

		// 事件督办 opens the detail with the event only
		detail = Robolectric.buildActivity(TaskDivisionDetailActivity.class,
				new Intent().putExtra("entity", (TaskDivisionEntity) history.getAdapter().getItem(0))).setup().get();
		// History item 0 is E0001 here. The detail screen is built with only the entity extra, as
		// the supervision tab opens it, and reporting up must still succeed.
		assertEquals("上报成功", submit(check(detail, R.id.tab_report, "需区水利局联合执法")));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("eventId", "E0001");
		// The handling log is fetched directly. It must hold exactly three steps, with operate
		// types "0", "1" and "2" in that order.
		DatalistResultEntity log = HttpInterface.getDataListHttpInf(params, ConstantsUtil.EVENTTASK_SEARCHLOG, EventHandlingEntity.class);
		List<String> types = new ArrayList<String>();
		for (Object step : log.getDataList()) types.add(((EventHandlingEntity) step).getOperateType());
		assertEquals(Arrays.asList("0", "1", "2"), types);
	}
}
