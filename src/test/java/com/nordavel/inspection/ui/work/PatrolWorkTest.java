/*
 * Robolectric tests that drive the patrol screens against BackendServer: each test builds
 * activities, follows every started intent with next(), hands results back with back(), and checks
 * rows, toasts and what the backend then lists through serverList(). setUp resets the static state
 * in ConstantsUtil and the task and location cache folders, then starts MainActivity, so every
 * test begins with no running task and with the location client created. Replies arrive
 * asynchronously, so checks poll with Host.idleUntil. To catch a request in flight, a test holds
 * the lock from standIn(), which makes the backend's call block until the synchronized block ends.
 * walk() feeds GPS fixes through the shadow LocationManager to drive the track uploads.
 */
package com.nordavel.inspection.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.logic.HttpUtils;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.ui.morepicselect.AlbumActivity;
import com.nordavel.inspection.ui.morepicselect.ImageBucket;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.JsonUtil;
import com.nordavel.inspection.ui.work.adapter.DailyTaskFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;
import host.MediaStoreImages;

/** Patrol work of a patrol user (张小兵, type "3", segment S001): task lists, running a task, its events, event reports, the GPS track. */
@RunWith(RobolectricTestRunner.class)
public class PatrolWorkTest {

	/**
	 * Intent of the screen that next() opened last; every call overwrites it, so tests copy it
	 * (toTask, toPhoto) before opening another screen and later pass it back to back() or
	 * receiveResult.
	 */
	private Intent request;

	@Before
	public void setUp() {
		// The task names, river segments and user ids expected below all depend on this login.
		Session.login("13907910003");
		ConstantsUtil.NetworkStatus = true; // as the login through MainService leaves it
		// ConstantsUtil fields are static and outlive a test, so a running task left by an earlier
		// test is cleared; an empty TaskId means no task runs.
		ConstantsUtil.TaskId = "";
		// Both folders are emptied because cachedPoints() and the emptiness checks count every
		// file in the location folder, and a task file marks a started task.
		for (String dir : new String[] {ConstantsUtil.SdCardTaskPath, ConstantsUtil.SdCardLocationPath})
			for (File f : FileUtil.getListFiles(dir)) f.delete();
		// Building MainActivity first creates the static MainActivity.mLocationClient that the
		// task screens and walk() use.
		Robolectric.buildActivity(MainActivity.class).setup(); // the main screen holds the location client
		// Runs the services the startup asked for, so their work is done before the test acts.
		Host.runStartedServices();
		// Drops startup toasts so that toast() only sees those the test causes.
		ShadowToast.reset();
	}

	/** Builds the screen the activity started last (keeps its intent in {@link #request}). */
	private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// Takes the started intent off the shadow's record, so a later call sees the next screen;
		// the class check fails at once if another screen was opened.
		request = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), request.getComponent().getClassName());
		// setup() takes the screen through create, start and resume with this intent, so it is
		// ready for clicks.
		return Robolectric.buildActivity(cls, request).setup();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private void back(Activity to, Intent request, Activity from) {
		// Checking isFinishing first ensures finish() ran and the result code and intent are final
		// before they are delivered.
		assertTrue(from.isFinishing());
		// Passing the original request intent lets the caller's onActivityResult get the request
		// code it used when starting the screen.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static String toast() {
		// Waits for any toast, then resets, so the next call waits for a new one; of two toasts
		// shown before one call, only the latest is returned.
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private static List<String> rows(ListView list, int textId) {
		// An empty list never meets this condition, so a list without rows fails here instead of
		// giving an empty result.
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	private static void tap(AdapterView<?> list, int position) {
		// The position doubles as the item id, and the view passed is null.
		list.performItemClick(null, position, position);
	}

	/** The camera, as the host's part: writes a picture where the app asked and returns RESULT_OK. */
	private void takePicture(ActivityController<? extends Activity> screen, String colour) throws Exception {
		// The last cell of the selected-pictures grid is the add cell: with two pictures the grid
		// counts 3 and the add cell is position 2.
		AdapterView<?> grid = (AdapterView<?>) screen.get().findViewById(R.id.selectedGridview);
		tap(grid, grid.getCount() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto_btn).performClick();
		Intent camera = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writing the file at the EXTRA_OUTPUT path does what the camera app would, so the screen
		// finds the picture where it asked for it.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), colour);
		// Stopping before the result and restarting after it repeats the lifecycle of leaving for
		// the camera, so onActivityResult arrives while the screen is stopped.
		screen.pause().stop();
		shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
		screen.restart().resume();
	}

	private static void writePicture(File file, String colour) throws Exception {
		// A 64×48 picture of one colour, so assertColour can read it back at any pixel; mkdirs
		// creates folders such as DCIM/Camera that do not exist yet.
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(android.graphics.Color.parseColor(colour));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** What MainActivity leaves in LocationCaches when a track upload fails. */
	private static void leaveFailedTrackBatch(int points) {
		List<com.nordavel.inspection.entity.Location> batch = new ArrayList<>();
		for (int i = 0; i < points; i++) batch.add(new com.nordavel.inspection.entity.Location());
		// One file holding one Location that wraps the whole list, the same shape cachedPoints()
		// reads back through LocListInfoReadFile.
		FileUtil.string2File(JsonUtil.toJson(new com.nordavel.inspection.entity.Location(batch)), ConstantsUtil.SdCardLocationPath + "locList_1.txt");
	}

	private static ListView page(MoveCheckActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.worktabcontent);
		// The pager adds its pages after layout, so this waits until both exist; the index then
		// picks the child in the order the pages were added.
		assertTrue(Host.idleUntil(() -> pager.getChildCount() == 2));
		return (ListView) pager.getChildAt(index).findViewById(R.id.mListView);
	}

	/** A finger drag over a pull-to-refresh view: down (dy > 0) reloads, up loads more. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Worked example: dy = 1000 gives y 300, 800, 1300, 1300, and dy = -1000 gives 300, -200,
		// -700, -700; the half step reports movement before the full distance.
		int[] ys = {300, 300 + dy / 2, 300 + dy, 300 + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Each event is 10 ms after the previous one, at x = 100, so the view sees a real drag
		// rather than a tap.
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
	}

	/** The lock the running stand-in serves each request under: its class, which another sandbox may have loaded. */
	private static Object standIn() {
		// System properties are shared by the whole JVM, so this finds the same class object even
		// when another Robolectric sandbox's class loader has its own BackendServer.class.
		return System.getProperties().get("backend.BackendServer.reset").getClass().getNestHost();
	}

	/** Waits until a request has reached the stand-in and waits there for its lock, which the caller holds. */
	private static void awaitHeldRequest() throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), for a thread blocked inside
		// BackendServer.call.
		for (int n = 0; n < 500; n++) {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (t.getKey().getState() == Thread.State.BLOCKED)
					for (StackTraceElement f : t.getValue())
						if (f.getClassName().equals(BackendServer.class.getName()) && f.getMethodName().equals("call")) return;
			Thread.sleep(10);
		}
		fail("no request reached the stand-in");
	}

	/** The track points waiting in LocationCaches. */
	private static int cachedPoints() {
		int points = 0;
		for (File f : FileUtil.getListFiles(ConstantsUtil.SdCardLocationPath)) {
			try {
				// Sums the points of every batch file in the location folder.
				points += FileUtil.LocListInfoReadFile(f).getLocations().size();
			} catch (Exception e) {
				// A file that does not parse yet gives -1, which matches no expected count, so
				// idleUntil keeps polling until the writer is done.
				return -1; // being written
			}
		}
		return points;
	}

	@Test
	public void workScreenOpensTaskListsAndHistoryPages() {
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
		work.findViewById(R.id.img_move_check).performClick();
		MoveCheckActivity lists = next(work, MoveCheckActivity.class).get();
		// Page 0 holds the two tasks in this order, page 1 the single daily task.
		assertEquals("[新祺周排污口水质复查, 港口村码头垃圾堆放核查]", rows(page(lists, 0), R.id.tv_name).toString());
		assertEquals("[赣江望城段日常巡查]", rows(page(lists, 1), R.id.tv_name).toString());
		lists.findViewById(R.id.rbtn_history_check).performClick();
		assertEquals(1, ((ViewPager) lists.findViewById(R.id.worktabcontent)).getCurrentItem());
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
		// gives the page 1 fragment without going through the pager.
		DailyTaskFragment daily = (DailyTaskFragment) lists.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.worktabcontent + ":1");
		// The backend has one page of daily tasks, so asking for more gives the last-page toast.
		daily.onFooterRefresh(null);
		assertEquals("已经是最后一页数据!", toast());
		daily.onHeaderRefresh(null);
		assertEquals("[赣江望城段日常巡查]", rows(page(lists, 1), R.id.tv_name).toString());
		BackendServer.offline(true); // no signal: a failed pull shows what the lists held and stops its spinner
		// Pulls page 1, then page 0; the ListView's parent is the pull-to-refresh view that
		// receives the drag.
		for (int i = 1; i >= 0; i--) {
			View pull = (View) page(lists, i).getParent();
			drag(pull, 1000);
			assertEquals("请稍后重试!", toast());
			assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		}
		BackendServer.offline(false);
		// Once back online the list still holds the rows it had before the failed pulls.
		assertEquals("[赣江望城段日常巡查]", rows(page(lists, 1), R.id.tv_name).toString());
		tap(page(lists, 1), 0);
		assertEquals("XH-T3001", ((TextView) next(lists, TaskWillDoDetailsActivity.class).get().findViewById(R.id.tv_task_id)).getText());

		lists.findViewById(R.id.btn_history_task).performClick();
		HistoryWorkActivity history = next(lists, HistoryWorkActivity.class).get();
		ListView list = (ListView) history.findViewById(R.id.listViewCommon);
		// The first page of history holds 10 tasks.
		assertEquals(10, rows(list, R.id.tv_name).size());
		assertEquals("2017-06-11 08:00:00", rows(list, R.id.tv_time).get(0));
		View pull = history.findViewById(R.id.news_main_refresh_view);
		BackendServer.offline(true); // no signal: a failed pull stops its spinner, and the page it asked for is asked for again
		drag(pull, 1000);
		assertEquals("请稍后重试!", toast());
		assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		// The up-drag is made with the last of the ten rows on screen, where pulling up asks for
		// the next page.
		list.setSelection(9);
		assertTrue(Host.idleUntil(() -> list.getLastVisiblePosition() == 9));
		drag(pull, -1000);
		assertEquals("请稍后重试!", toast());
		assertEquals(View.GONE, pull.findViewById(R.id.pull_to_load_progress).getVisibility());
		BackendServer.offline(false);
		history.onFooterRefresh(null);
		// The page that failed offline is asked for again: 10 rows plus the single row of page two
		// gives 11.
		assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 11));
		history.onFooterRefresh(null);
		// A third page is empty, which gives the last-page toast.
		assertEquals("已经是最后一页数据!", toast());
		history.onHeaderRefresh(null);
		// A header refresh starts again from the first page, back to 10 rows.
		assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 10));
		tap(list, 1);
		assertEquals("XH2017061003", ((TextView) next(history, TaskWillDoDetailsActivity.class).get().findViewById(R.id.tv_task_id)).getText());
	}

	@Test
	public void leavingTheTaskListsBeforeTheyLoad() {
		ActivityController<MoveCheckActivity> lists;
		// While this lock is held the lists' requests block at the backend, so the screen is
		// paused, saved and stopped before any reply arrives.
		synchronized (standIn()) { // the lists' requests wait at the stand-in while the user goes to the home screen
			lists = Robolectric.buildActivity(MoveCheckActivity.class).setup();
			lists.pause().saveInstanceState(new Bundle()).stop();
		}
		// The loading dialogs only close once the blocked replies get through after the lock is
		// released.
		assertTrue(Host.idleUntil(() -> lists.get().getSupportFragmentManager().findFragmentByTag("") == null)); // the loading dialogs close
		lists.restart().resume();
		assertEquals("[赣江望城段日常巡查]", rows(page(lists.get(), 1), R.id.tv_name).toString());
		synchronized (standIn()) { // then leaves a reload before its reply, and the device loses its network meanwhile
			((DailyTaskFragment) lists.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.worktabcontent + ":1")).onHeaderRefresh(null);
			// The screen is destroyed while the reload's request is still blocked, so its reply
			// comes after the screen is gone.
			lists.pause().stop().destroy();
			ConstantsUtil.NetworkStatus = false; // as MainService leaves it
		}
		long end = System.currentTimeMillis() + 2000;
		// Idles for about 2 s so the late replies run against the destroyed screen; the test
		// passes when they throw nothing.
		Host.idleUntil(() -> System.currentTimeMillis() > end); // the replies reach the left screen
		assertTrue(lists.get().isDestroyed());
	}

	@Test
	public void runningATaskTakesPhotoEventsAndSubmitsThem() throws Exception {
		MoveCheckActivity lists = Robolectric.buildActivity(MoveCheckActivity.class).setup().get();
		ListView events = page(lists, 0);
		rows(events, R.id.tv_name);
		// Row 1 of page 0 is task T3002, which the checks below expect.
		tap(events, 1);
		ActivityController<TaskWillDoDetailsActivity> screen = next(lists, TaskWillDoDetailsActivity.class);
		Intent toTask = request;
		TaskWillDoDetailsActivity task = screen.get();
		// The same button starts the task here and submits it at the end; its label changes
		// between the two.
		task.findViewById(R.id.btn_task_submit).performClick(); // 开 始
		assertEquals("任务已开始", toast());
		assertEquals("T3002", ConstantsUtil.TaskId);
		assertTrue(MainActivity.mLocationClient.isStarted());
		assertTrue(new File(ConstantsUtil.SdCardTaskPath + "T3002.txt").exists());
		task.findViewById(R.id.btn_sport_stop).performClick();
		assertFalse(MainActivity.mLocationClient.isStarted());
		task.findViewById(R.id.btn_task_sport).performClick();
		assertTrue(MainActivity.mLocationClient.isStarted());
		// A result without finishing the task screen makes the list reload: the running task,
		// status "2", moves to the top.
		shadowOf(lists).receiveResult(toTask, Activity.RESULT_OK, null);
		assertTrue(Host.idleUntil(() -> "2".equals(((MoveCheckEntity) events.getAdapter().getItem(0)).getTaskStatue())));
		assertEquals("[港口村码头垃圾堆放核查, 新祺周排污口水质复查]", rows(events, R.id.tv_name).toString());

		task.findViewById(R.id.btn_task_photo).performClick();
		ActivityController<AnyTimeTakePhotoActivity> photo = next(task, AnyTimeTakePhotoActivity.class);
		Intent toPhoto = request;
		assertEquals("拍照反馈", ((TextView) photo.get().findViewById(R.id.tvTitle)).getText());
		// The event types load asynchronously, and the type picker is opened only after they are
		// there.
		assertTrue(Host.idleUntil(() -> InitApplication.taskTypeList != null));
		photo.get().findViewById(R.id.ll_spinner).performClick();
		EventTypeActivity types = next(photo.get(), EventTypeActivity.class).get();
		// Row 1 is the type the task detail later shows as 违法排污.
		tap((ListView) types.findViewById(R.id.listViewCommon), 1);
		back(photo.get(), request, types);
		((EditText) photo.get().findViewById(R.id.et_photo_content)).setText("港口村码头堆放建筑垃圾");
		takePicture(photo, "#8D6E63");
		photo.get().findViewById(R.id.btn_submit).performClick();
		back(task, toPhoto, photo.get());
		assertEquals("所含事件  (1)", ((TextView) task.findViewById(R.id.tv_eventtype)).getText());
		// The task counts one event and one picture from the feedback just submitted.
		assertEquals("共1张图 ", ((TextView) task.findViewById(R.id.tv_value)).getText());

		task.findViewById(R.id.ll_task_about).performClick();
		TaskDetailCheckActivity found = next(task, TaskDetailCheckActivity.class).get();
		ListView list = (ListView) found.findViewById(R.id.listViewCommon);
		assertEquals("[事件类型：违法排污]", rows(list, R.id.tv_task_detail_type).toString());
		tap((AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.multi_photo_grid), 0);
		Intent viewer = shadowOf(found).getNextStartedActivity();
		assertEquals(NewsTypeTwoPhotoShowActivity.class.getName(), viewer.getComponent().getClassName());
		// typeGoin 5 with a local path that exists, whereas a submitted task's viewer gets
		// typeGoin 3 and server ids.
		assertEquals(5, viewer.getIntExtra("typeGoin", 0));
		assertTrue(new File(((List<NewsPictureEntity>) viewer.getSerializableExtra("picList")).get(0).getPath()).exists());

		task.findViewById(R.id.btn_task_end).performClick();
		// Ending the task clears TaskId and stops tracking before the submit.
		assertEquals("", ConstantsUtil.TaskId);
		assertFalse(MainActivity.mLocationClient.isStarted());
		task.findViewById(R.id.btn_task_submit).performClick(); // 提 交
		assertEquals("提交成功", toast());
		assertTrue(task.isFinishing());

		back(lists, toTask, task);
		// The submitted task leaves the list, so one row remains.
		assertTrue(Host.idleUntil(() -> events.getAdapter().getCount() == 1));
		List<JsonObject> sent = serverList("patrolTask/serachEventByTaskId", "taskId", "T3002");
		assertEquals("违法排污", sent.get(0).get("eventType").getAsString());
		// The server's event carries one picture id, the one taken above.
		assertEquals(1, sent.get(0).get("pictures").getAsString().split(",").length);
		assertEquals("T3002", serverList("patrolTask/historyTask", "userId", 3).get(0).get("taskId").getAsString());
	}

	@Test
	public void submittedTaskShowsItsEventsFromTheServer() {
		HistoryWorkActivity history = Robolectric.buildActivity(HistoryWorkActivity.class).setup().get();
		ListView tasks = (ListView) history.findViewById(R.id.listViewCommon);
		rows(tasks, R.id.tv_name);
		tap(tasks, 1);
		TaskWillDoDetailsActivity task = next(history, TaskWillDoDetailsActivity.class).get();
		// A task that was submitted already offers no submit button.
		assertEquals(View.GONE, task.findViewById(R.id.btn_task_submit).getVisibility());
		task.findViewById(R.id.ll_task_about).performClick();
		TaskDetailCheckActivity found = next(task, TaskDetailCheckActivity.class).get();
		ListView list = (ListView) found.findViewById(R.id.listViewCommon);
		assertEquals("[情况反馈：岸边堆放生活垃圾约2立方米，已通知村委清运]", rows(list, R.id.tv_task_detail_info).toString());
		AdapterView<?> grid = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.multi_photo_grid);
		assertEquals(2, grid.getCount());
		ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_image);
		assertTrue(Host.idleUntil(() -> first.getDrawable() != null));
		tap(grid, 1);
		Intent viewer = shadowOf(found).getNextStartedActivity();
		assertEquals(3, viewer.getIntExtra("typeGoin", 0));
		// The viewer gets the server ids of the pictures, not files on the device.
		assertEquals("river02", ((List<NewsPictureEntity>) viewer.getSerializableExtra("picList")).get(1).getPath());
		assertEquals(1, viewer.getIntExtra("ID", 0)); // the viewer opens at the tapped picture
	}

	@Test
	public void eventReportWithPhotosIsStoredForTheRiverChiefs() throws Exception {
		// Cleared so the screen has to load the types itself and the wait below sees that load.
		InitApplication.taskTypeList = null;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AnyTimeTakePhotoActivity.class).putExtra("flag", 2); // as the home page's 事件上报
		ActivityController<AnyTimeTakePhotoActivity> screen = Robolectric.buildActivity(AnyTimeTakePhotoActivity.class, open).setup();
		AnyTimeTakePhotoActivity report = screen.get();
		assertTrue(Host.idleUntil(() -> InitApplication.taskTypeList != null));
		View submit = report.findViewById(R.id.btn_submit);
		// Submitting checks the fields in order: type, content, river, pictures; each missing one
		// gives its toast.
		submit.performClick();
		assertEquals("请选择事件类型", toast());
		report.findViewById(R.id.ll_spinner).performClick();
		EventTypeActivity types = next(report, EventTypeActivity.class).get();
		tap((ListView) types.findViewById(R.id.listViewCommon), 0);
		back(report, request, types);
		submit.performClick();
		assertEquals("请输入内容", toast());
		((EditText) report.findViewById(R.id.et_photo_content)).setText("码头岸边堆放生活垃圾");
		submit.performClick();
		assertEquals("请选择河道", toast());

		report.findViewById(R.id.ll_spinner_river).performClick();
		RiverActivity rivers = next(report, RiverActivity.class).get();
		ListView areas = (ListView) rivers.findViewById(R.id.groupListView);
		// The river picker has two levels: an area first, then its segments.
		assertEquals("[赣江]", rows(areas, R.id.item_textview).toString());
		tap(areas, 0);
		ListView segments = (ListView) rivers.findViewById(R.id.childListView);
		assertEquals("[赣江望城段]", rows(segments, R.id.item_textview).toString());
		tap(segments, 0);
		back(report, request, rivers);
		assertEquals("赣江望城段", ((TextView) report.findViewById(R.id.tv_eventtype_value)).getText());
		submit.performClick();
		assertEquals("请上传至少一张图片", toast());

		takePicture(screen, "#6D4C41");
		takePicture(screen, "#2E7D32");
		AdapterView<?> grid = (AdapterView<?>) report.findViewById(R.id.selectedGridview);
		// Two pictures plus the add cell.
		assertEquals(3, grid.getCount());
		assertNotNull(((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_grid_image)).getDrawable());
		tap(grid, 0);
		// Tapping a picture (not the add cell) opens the preview; the report is stopped while the
		// preview is in front.
		PhotoActivity preview = next(report, PhotoActivity.class).get();
		screen.pause().stop();
		preview.findViewById(R.id.photo_bt_del).performClick();
		preview.findViewById(R.id.photo_bt_enter).performClick();
		screen.restart().resume();
		// After one picture is deleted, one picture and the add cell remain.
		assertEquals(2, grid.getCount());
		((EditText) report.findViewById(R.id.et_takephotoaddress)).setText("望城镇港口村码头");
		// The resend after the failure must not add the photos again; the check on photoArray
		// below counts them.
		BackendServer.offline(true); // no signal: the report fails, and sent again it carries each photo once
		submit.performClick();
		assertEquals("请求失败，请稍后重试", toast());
		BackendServer.offline(false);
		submit.performClick();
		assertEquals("上报成功", toast());
		assertTrue(report.isFinishing());
		screen.pause().stop().destroy();
		// After destroy the screen no longer listens for ACTION_MSGCODE_PHOTO.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ACTION_MSGCODE_PHOTO")).isEmpty());

		// both chiefs of the segment (users 1 and 2) have it to do, newest first, with its log
		Map<String, Object> todo = new HashMap<String, Object>();
		// Lists the to-do events of type 1 for user 2, then for user 1, and expects the same event
		// at the top of both.
		todo.put("typeId", "1");
		todo.put("userId", 2);
		JsonObject event = HttpInterface.getDataListHttpInf(todo, ConstantsUtil.EVENTTASK_ALL, JsonObject.class).getDataList().get(0);
		todo.put("userId", 1);
		assertEquals(event.get("eventId"), HttpInterface.getDataListHttpInf(todo, ConstantsUtil.EVENTTASK_ALL, JsonObject.class).getDataList().get(0).get("eventId"));
		// The event as stored: its source, status, class, river and the address typed on the
		// report.
		assertEquals("APP上报 待处理 河道垃圾 赣江 望城镇港口村码头", event.get("eventFroms").getAsString() + " " + event.get("eventStatus").getAsString() + " "
				+ event.get("eventClassStr").getAsString() + " " + event.get("riverName").getAsString() + " " + event.get("photoAddress").getAsString());
		assertTrue(serverList("eventTask/searchLog", "eventId", event.get("eventId").getAsString()).get(0).get("operateDetail").getAsString()
				.endsWith(" 张小兵 上报事件：码头岸边堆放生活垃圾"));
		String[] photos = event.get("photoArray").getAsString().split(",");
		// One photo, as the preview left it and the resend did not repeat.
		assertEquals(1, photos.length);
		// The photo id is served by the backend's photo URL.
		assertNotNull(HttpUtils.httpGet(null, ConstantsUtil.PhotoUri + photos[0]));
	}

	@Test
	public void eventReportTakesPicturesFromTheAlbum() throws Exception {
		// Installs the MediaStore images that the album reads.
		MediaStoreImages.install();
		String[] colours = {"#C62828", "#1565C0", "#F9A825"}; // oldest first
		for (int i = 0; i < colours.length; i++) {
			File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_" + i + ".jpg");
			writePicture(picture, colours[i]);
			// Each file is one minute newer than the one before, so IMG_2 (#F9A825) is the newest.
			picture.setLastModified(1700000000000L + i * 60000);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AnyTimeTakePhotoActivity.class).putExtra("flag", 2);
		ActivityController<AnyTimeTakePhotoActivity> screen = Robolectric.buildActivity(AnyTimeTakePhotoActivity.class, open).setup();
		AnyTimeTakePhotoActivity report = screen.get();
		report.findViewById(R.id.ll_spinner).performClick();
		// Gives the type picker's result directly, with the extras the picker returns, instead of
		// opening it.
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("eventType", "河道垃圾").putExtra("eventId", "1"));
		report.findViewById(R.id.ll_spinner_river).performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("riverId", "S001").putExtra("riverName", "赣江望城段"));
		((EditText) report.findViewById(R.id.et_photo_content)).setText("岸边倾倒建筑垃圾");

		AdapterView<?> grid = (AdapterView<?>) report.findViewById(R.id.selectedGridview);
		// With no picture yet, cell 0 is the add cell.
		tap(grid, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pickPhoto_btn).performClick();
		AlbumActivity album = next(report, AlbumActivity.class).get();
		screen.pause().stop();
		AdapterView<?> buckets = (AdapterView<?>) album.findViewById(R.id.gridview);
		for (int i = 0; i < buckets.getCount(); i++)
			if ("Camera".equals(((ImageBucket) buckets.getAdapter().getItem(i)).bucketName)) tap(buckets, i);
		AdapterView<?> pictures = (AdapterView<?>) album.findViewById(R.id.gridview);
		assertEquals(3, pictures.getCount());
		tap(pictures, 0); // the newest
		// Position 0 is the newest picture (colours[2]), position 2 the oldest (colours[0]).
		tap(pictures, 2);
		assertTrue(Host.idleUntil(() -> pictures.getChildCount() == 3
				&& ((ImageView) pictures.getChildAt(0).findViewById(R.id.image)).getDrawable() != null)); // the thumbnails show
		TextView done = (TextView) album.findViewById(R.id.btnPhotoFinish);
		// Two chosen of at most nine.
		assertEquals("完成(2/9)", done.getText().toString());
		done.performClick();
		assertTrue(album.isFinishing());
		screen.restart().resume();
		assertEquals(3, grid.getCount()); // the two pictures and the add cell
		report.findViewById(R.id.btn_submit).performClick();
		assertEquals("上报成功", toast());

		Map<String, Object> todo = new HashMap<String, Object>();
		todo.put("typeId", "1");
		todo.put("userId", 1);
		JsonObject event = HttpInterface.getDataListHttpInf(todo, ConstantsUtil.EVENTTASK_ALL, JsonObject.class).getDataList().get(0);
		assertEquals("岸边倾倒建筑垃圾", event.get("context").getAsString());
		String[] photos = event.get("photoArray").getAsString().split(",");
		assertEquals(2, photos.length);
		// The photos are sent in the order they were picked: the newest first, then the oldest.
		assertColour(colours[2], photos[0]);
		assertColour(colours[0], photos[1]);
	}

	/** The picture the backend serves under this id has the colour (JPEG: each channel within 24). */
	private static void assertColour(String colour, String fileId) throws Exception {
		int expected = android.graphics.Color.parseColor(colour), actual;
		BufferedImage image = ImageIO.read(new URL(ConstantsUtil.PhotoUri + fileId));
		// Reads the pixel in the middle of the picture.
		actual = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
		// Shifts 0, 8 and 16 compare blue, green and red and leave alpha out. Worked example:
		// #C62828 expects red 0xC6 = 198, so 180 passes and 170 fails.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(colour + " " + Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 24);
	}

	@Test
	@Config(instrumentedPackages = "com.nordavel.inspection.ui.MainActivity") // its clock: the fake one that idleFor moves on
	public void gpsTrackOfARunningTaskGoesToTheBackendInBatches() throws Exception {
		// Two points of an upload that failed earlier wait in the location folder.
		leaveFailedTrackBatch(2);
		Robolectric.buildActivity(MainActivity.class).setup(); // the next start sends what an upload left behind
		assertTrue(Host.idleUntil(() -> FileUtil.getListFiles(ConstantsUtil.SdCardLocationPath).isEmpty()));
		// The leftover points are found on the server under an empty taskId.
		assertEquals(2, serverList("patrolTask/getTrack", "taskId", "").size());

		MoveCheckActivity lists = Robolectric.buildActivity(MoveCheckActivity.class).setup().get();
		rows(page(lists, 1), R.id.tv_name);
		tap(page(lists, 1), 0);
		// Page 1 row 0 is task T3001, the task whose track this test follows.
		TaskWillDoDetailsActivity task = next(lists, TaskWillDoDetailsActivity.class).get();
		task.findViewById(R.id.btn_task_submit).performClick();
		assertEquals("任务已开始", toast());
		rows(page(lists, 0), R.id.tv_name);
		tap(page(lists, 0), 1);
		ActivityController<TaskWillDoDetailsActivity> other = next(lists, TaskWillDoDetailsActivity.class);
		other.get().findViewById(R.id.btn_task_submit).performClick();
		// Only one task can run at a time, so the second start is refused.
		assertEquals("有一个任务正在执行中，无法开始！", toast());
		other.pause().stop().destroy(); // back to the list

		walk(0, 10);
		// Ten fixes reach the server as ten points.
		assertTrue(Host.idleUntil(() -> serverList("patrolTask/getTrack", "taskId", "T3001").size() == 10));
		walk(10, 3);
		// Holding the lock keeps the broadcast's batch of three at the backend while one more fix
		// comes in.
		synchronized (standIn()) { // another task's submit sends the location broadcast: the points on hand go out
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_MSGCODE_LOCATION"));
			shadowOf(Looper.getMainLooper()).idle();
			awaitHeldRequest();
			// Fix 13 arrives during the upload, so it is not part of the three that are on their
			// way.
			walk(13, 1); // a fix recorded while they are on their way stays for the next batch
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 10 + 3 = 13 on the server; fix 13 is still on the device.
		assertTrue(Host.idleUntil(() -> serverList("patrolTask/getTrack", "taskId", "T3001").size() == 13));
		BackendServer.offline(true); // out of signal: what has not gone out waits on the device, each point once
		walk(14, 10);
		// Fix 13 plus the 10 fixes taken offline: 1 + 10 = 11 points on the device.
		assertTrue(Host.idleUntil(() -> cachedPoints() == 11));
		assertEquals("巡检任务正在定位，请检查网络", toast());
		BackendServer.offline(false);
		walk(24, 1);
		// Once online the next fix sends everything: 13 + 11 + 1 = 25.
		assertTrue(Host.idleUntil(() -> serverList("patrolTask/getTrack", "taskId", "T3001").size() == 25));

		task.findViewById(R.id.btn_task_end).performClick();
		task.findViewById(R.id.btn_task_submit).performClick(); // 提 交
		assertEquals("提交成功", toast());
		assertTrue(Host.idleUntil(() -> FileUtil.getListFiles(ConstantsUtil.SdCardLocationPath).isEmpty()));
		assertEquals(25, serverList("patrolTask/getTrack", "taskId", "T3001").size()); // each fix once, on its task
		// The earlier leftover stays under the empty taskId and is not sent again.
		assertEquals(2, serverList("patrolTask/getTrack", "taskId", "").size());
	}

	@Test
	@Config(instrumentedPackages = "com.nordavel.inspection.ui.MainActivity")
	public void aSentTrackBatchTakesOnlyItsOwnFileFromTheDevice() throws Exception {
		leaveFailedTrackBatch(2);
		File left = new File(ConstantsUtil.SdCardLocationPath + "locList_1.txt");
		synchronized (standIn()) { // the next start sends the batch left behind; it waits at the stand-in
			// The leftover batch is sent on start and blocks at the backend while the lock is
			// held.
			Robolectric.buildActivity(MainActivity.class).setup();
			awaitHeldRequest();
			BackendServer.offline(true); // meanwhile tracking runs out of signal, and its batch is written to the device
			MainActivity.mLocationClient.start();
			walk(0, 10);
			// The 2 waiting points plus 10 new ones written to their own file: 12 on the device.
			assertTrue(Host.idleUntil(() -> cachedPoints() == 12));
			BackendServer.offline(false);
		}
		assertTrue(Host.idleUntil(() -> !left.exists()));
		// Removing the sent batch deletes only its own file, so the 10 points taken offline stay.
		assertEquals(10, cachedPoints());
	}

	/** Fixes 31 s apart, each once the location client runs again after the last batch's upload. */
	private static void walk(int from, int count) {
		// Each fix is fed through the shadow LocationManager, as a GPS would report it.
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (int i = from; i < from + count; i++) {
			// An upload stops the location client, so each fix waits until it runs again.
			assertTrue(Host.idleUntil(MainActivity.mLocationClient::isStarted));
			// Advancing the clock 31 s lets the interval that MainActivity waits between fixes
			// pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// Each fix gets its own latitude: fix 13 is at 28.693.
			fix.setLatitude(28.68 + i * 0.001);
			fix.setLongitude(115.85);
			fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(gps).simulateLocation(fix);
		}
	}

	private static List<JsonObject> serverList(String path, String key, Object value) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Queries one backend list by a single parameter and returns its rows as JSON objects.
		params.put(key, value);
		return HttpInterface.getDataListHttpInf(params, ConstantsUtil.WebServiceUrl + path, JsonObject.class).getDataList();
	}
}
