/*
 * Drives the news screens end to end against the test backend. Each test logs in a seed user,
 * opens a screen with setup, runs any services it started, and then waits with Host.idleUntil for
 * replies to show in the views. Helpers simulate finger drags on the pull-to-refresh views, taps
 * whose outcome is read from toasts, and the comment dialog. Direct backend queries check what a
 * like, collect or comment stored. Offline phases switch the backend off around a gesture and back
 * on, so each failure is followed by a successful retry.
 */
package com.nordavel.inspection.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;
import com.nordavel.inspection.entity.FragmentEntity;
import com.nordavel.inspection.entity.NewsCommentEntity;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.NewsLikeCollectEntity;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.ui.dynamic.adapter.NewsFragmentPagerAdapter;
import com.nordavel.inspection.ui.usercenter.MyCollectionActivity;
import com.nordavel.inspection.utils.ConstantsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;

/** The news centre: columns and lists, news detail, comments, photo news and my collection, used through the screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Services started during setup are run here, so their work is done before the test looks at
	 * the screen.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		Host.runStartedServices();
		return activity;
	}

	/** Opens the screen the activity started last. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/** A finger drag over a pull-to-refresh view: dy > 0 pulls down, dy < 0 pulls up. */
	private static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp, and only the position matters to a pull view that reads
		// raw Y. Ten equal steps carry the drag past the touch slop before the view takes it over,
		// then keep feeding it moves.
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void pullUp(ListView list, View refreshView) {
		// Jumping to the last row and waiting for layout makes the list report its end, which the
		// pull view requires before it takes an upward drag.
		list.setSelection(list.getCount() - 1);
		assertTrue(Host.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1));
		pull(refreshView, -600);
	}

	/** A load-more with no network: its footer spinner closes once the failed reply is in. */
	private static void pullUpOffline(ListView list, View refreshView) {
		BackendServer.offline(true);
		pullUp(list, refreshView);
		View spinner = refreshView.findViewById(R.id.pull_to_load_progress);
		// The spinner shows as soon as the gesture ends, before any reply; waiting for it to hide
		// shows the screen closed the load-more after the failure.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertTrue(Host.idleUntil(() -> spinner.getVisibility() == View.GONE));
		BackendServer.offline(false);
	}

	/**
	 * Rebinding the visible rows checks that a row reused for changed data keeps nothing of its
	 * earlier content.
	 */
	private static void rebind(ListView list) {
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	/** Taps the view and returns the toast the reply brings. */
	private static String tap(View v) {
		// Reset first, so the wait below ends only on the toast this tap causes.
		ShadowToast.reset();
		v.performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the comment box with the bar's button, types the text and sends it; returns the box. */
	private static Dialog comment(Activity activity, String text) {
		activity.findViewById(R.id.rl_newsComment).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_dialog)).setText(text);
		// An empty text is refused with a prompt toast and the box stays open. Any other text is
		// sent and the box closes, which callers check on the returned box.
		assertEquals(text.isEmpty() ? "请输入评论" : "评论成功", tap(box.findViewById(R.id.alertOk_btn)));
		return box;
	}

	private static int background(View v) {
		// Drawable resource a background was made from, used to tell the normal and pressed icons
		// apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void awaitReplies() {
		// Needs a dialog to have been shown. Waits until the latest one is gone, so replies to the
		// screen's start-up requests are in before buttons are checked or tapped.
		assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	private static NewsLikeCollectEntity state(int user, String newsId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("appUserId", user);
		p.put("newsId", newsId);
		// Reads what the backend holds for this user and news, independent of what the screen
		// shows.
		return (NewsLikeCollectEntity) HttpInterface.getOneEntityHttpInf(p, ConstantsUtil.NewsLikeCollectState, NewsLikeCollectEntity.class).getEntity();
	}

	/** The newest news of column C01, as its list holds it. */
	private static NewsEntity firstNews() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("news_column_id", "C01");
		return (NewsEntity) HttpInterface.getDataListHttpInf(p, ConstantsUtil.GetNews, NewsEntity.class).getDataList().get(0);
	}

	private static Intent show(Class<?> cls, NewsEntity news) {
		// typeGoin homePage opens the news mode that has the like, collect and comment bar, unlike
		// the viewer modes 3 and 5 used below.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", news).putExtra("typeGoin", ConstantsUtil.homePage);
	}

	@Test
	public void centreShowsColumnTabsAdsAndPagedNews() {
		Session.login("13907910003");
		DynamicActivity centre = open(DynamicActivity.class, new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("homeType", "4"));
		ViewGroup tabs = centre.findViewById(R.id.mRadioGroup_content);
		ViewGroup dots = centre.findViewById(R.id.ll);
		// The centre is ready once three column tabs and two ad dots have been built from replies.
		assertTrue(Host.idleUntil(() -> tabs.getChildCount() == 3 && dots.getChildCount() == 2));
		assertEquals("新闻动态", ((TextView) centre.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("河长动态", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.adLayout).getVisibility());

		ListView list = centre.findViewById(R.id.mListView);
		View refresh = centre.findViewById(R.id.refreshView_homepage);
		// The first page holds ten rows.
		assertTrue(Host.idleUntil(() -> list.getCount() == 10 && list.getChildCount() > 0));
		View row = list.getChildAt(0);
		assertEquals("市河长办召开二季度河长制工作推进会", ((TextView) row.findViewById(R.id.tvNewsTitle_typetwo)).getText().toString());
		assertTrue(Host.idleUntil(() -> ((ImageView) row.findViewById(R.id.imgNews_typetwo)).getDrawable() != null));
		// The second row shows no image.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgNews_typetwo).getVisibility());
		// rebound rows: a type 2 news now without a picture, and a news of another type, keep nothing of before
		((NewsEntity) list.getItemAtPosition(0)).setPicture("");
		((NewsEntity) list.getItemAtPosition(1)).setNewsType(3);
		// After the entities are edited, the same row views are bound again.
		rebind(list);
		assertTrue(Host.idleUntil(() -> row.findViewById(R.id.imgNews_typetwo).getVisibility() == View.GONE));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_typetwo).getVisibility());
		// A failed load-more comes first, then a working one that adds the two remaining news: 10
		// + 2 = 12.
		pullUpOffline(list, refresh);
		pullUp(list, refresh);
		assertTrue(Host.idleUntil(() -> list.getCount() == 12));
		// Back at the top, so the list reports its start before the pull down.
		list.setSelection(0);
		assertTrue(Host.idleUntil(() -> list.getFirstVisiblePosition() == 0));
		// A failed refresh ends with the header spinner hidden. The next online refresh reloads
		// the first page, dropping the list from 12 back to 10.
		BackendServer.offline(true);
		pull(refresh, 600);
		View header = refresh.findViewById(R.id.pull_to_refresh_progress);
		assertTrue(Host.idleUntil(() -> header.getVisibility() == View.GONE));
		BackendServer.offline(false);
		pull(refresh, 600);
		assertTrue(Host.idleUntil(() -> list.getCount() == 10));

		// Tapping the third column tab pages the ViewPager there; its fragment's view exists only
		// once the pager has created it.
		tabs.getChildAt(2).performClick();
		ViewPager pager = centre.findViewById(R.id.mViewPager);
		assertTrue(Host.idleUntil(() -> ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(2).getView() != null));
		ListView third = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.mListView);
		assertTrue(Host.idleUntil(() -> third.getCount() == 1));
		assertEquals("电视台专题报道我区河长制成效", ((NewsEntity) third.getItemAtPosition(0)).getTitle());

		// A tap on the first row opens the type-one detail screen with the same title.
		list.performItemClick(list.getChildAt(0), 0, 0);
		NewsTypeOneContentActivity detail = follow(centre, NewsTypeOneContentActivity.class);
		assertEquals("市河长办召开二季度河长制工作推进会", ((TextView) detail.findViewById(R.id.tvTitleOfNewsTypeOne)).getText().toString());
	}

	@Test
	public void centreLeftWhileItsNewsLoad() {
		Session.login("13907910003");
		ActivityController<DynamicActivity> centre = Robolectric.buildActivity(DynamicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("homeType", "4")).setup();
		Host.runStartedServices();
		ViewGroup tabs = centre.get().findViewById(R.id.mRadioGroup_content);
		ViewGroup dots = centre.get().findViewById(R.id.ll);
		assertTrue(Host.idleUntil(() -> tabs.getChildCount() == 3 && dots.getChildCount() == 2));
		ListView list = centre.get().findViewById(R.id.mListView);
		assertTrue(Host.idleUntil(() -> list.getCount() == 10 && list.getChildCount() > 0));
		// The shared list keeps one FragmentEntity per column; the news object it holds is
		// remembered by reference.
		FragmentEntity slot = (FragmentEntity) SerializableObj.getList().get(0);
		Object shown = slot.getNews();
		// a refresh starts and the user leaves before its dialog shows and its reply comes
		pull(centre.get().findViewById(R.id.refreshView_homepage), 600);
		centre.pause().stop().destroy();
		// The reply still lands after destroy and replaces the slot's news with a new object.
		assertTrue(Host.idleUntil(() -> slot.getNews() != shown));
	}

	@Test
	public void detailCollectsLikesAndComments() {
		Session.login("13907910003");
		NewsEntity news = firstNews();
		NewsTypeOneContentActivity detail = open(NewsTypeOneContentActivity.class, show(NewsTypeOneContentActivity.class, news));
		assertEquals("会议通报了一季度河湖巡查和问题整改情况，部署了汛前河道清障和入河排污口排查工作。",
				((TextView) detail.findViewById(R.id.tvContextOfNewsTypeOne)).getText().toString());
		// The detail lists the news's two pictures.
		assertEquals(2, ((ListView) detail.findViewById(R.id.imgNews)).getCount());
		awaitReplies();
		View star = detail.findViewById(R.id.btnCollect), like = detail.findViewById(R.id.btnLike);
		// Seed state: user 3 has not collected this news.
		assertEquals(R.drawable.icon_star_normal, background(star));

		assertEquals("收藏成功", tap(star));
		assertEquals(R.drawable.icon_star_pressed, background(star));
		// Each tap toggles the backend state as well as the icon: the collection status reads Yes
		// or No, and is_like reads 1 or 0.
		assertEquals("Yes", state(3, news.getId()).getCollectionStatue());
		assertEquals("已取消收藏", tap(star));
		assertEquals(R.drawable.icon_star_normal, background(star));
		assertEquals("No", state(3, news.getId()).getCollectionStatue());

		assertEquals("点赞成功", tap(like));
		assertEquals(R.drawable.icon_like_pressed, background(like));
		assertEquals(1, state(3, news.getId()).getIs_like().intValue());
		assertEquals("已取消点赞", tap(like));
		assertEquals(R.drawable.icon_like_normal, background(like));
		assertEquals(0, state(3, news.getId()).getIs_like().intValue());

		assertTrue(comment(detail, "").isShowing());
		assertFalse(comment(detail, "会议精神要传达到每个村").isShowing());
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("news_id", news.getId());
		p.put("pageIndex", 0);
		// Comments come back newest first, so the one just sent is at index 0 of page 0, stored
		// under the logged-in user's name.
		NewsCommentEntity stored = (NewsCommentEntity) HttpInterface.getDataListHttpInf(p, ConstantsUtil.GetNewsComment, NewsCommentEntity.class).getDataList().get(0);
		assertEquals("会议精神要传达到每个村", stored.getComment());
		assertEquals("张小兵", stored.getName());

		detail.findViewById(R.id.btn_show_comment).performClick();
		// The show-comments button starts the comment list screen.
		assertEquals(NewsCommentListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentListPagesAndTakesANewComment() {
		Session.login("13907910003");
		NewsTypeOneContentActivity detail = open(NewsTypeOneContentActivity.class, show(NewsTypeOneContentActivity.class, firstNews()));
		detail.findViewById(R.id.btn_show_comment).performClick();
		NewsCommentListActivity comments = follow(detail, NewsCommentListActivity.class);
		ListView list = comments.findViewById(R.id.lvNewsComment);
		View refresh = comments.findViewById(R.id.news_comment_refresh_view);
		TextView count = comments.findViewById(R.id.tvCommentNum);
		// The news has 11 comments: the count shows 11 while the first page holds 10.
		assertTrue(Host.idleUntil(() -> list.getCount() == 10 && list.getChildCount() > 0));
		assertEquals("11", count.getText().toString());
		View row = list.getChildAt(0);
		assertEquals("张小兵", ((TextView) row.findViewById(R.id.tvCommentOfPersonName)).getText().toString());
		assertEquals("2024-06-22 10:00:00", ((TextView) row.findViewById(R.id.tvCommentTime)).getText().toString());
		assertEquals("为河长制点赞！", ((TextView) row.findViewById(R.id.tvCommentContext)).getText().toString());
		ImageView avatar = row.findViewById(R.id.imgCommentOfPerson);
		// The avatar starts as the head_portrait placeholder and is replaced once the picture
		// loads. With the picture cleared and the row rebound, it goes back to the placeholder.
		assertTrue(Host.idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.head_portrait));
		((NewsCommentEntity) list.getItemAtPosition(0)).setHeadPicture(null);
		rebind(list);
		assertTrue(Host.idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.head_portrait));
		pullUpOffline(list, refresh);
		// The second page brings the eleventh comment.
		pullUp(list, refresh);
		assertTrue(Host.idleUntil(() -> list.getCount() == 11));
		ShadowToast.reset();
		// With every comment loaded, a further pull up only shows the last-page toast, which is
		// already present when the gesture returns.
		pullUp(list, refresh);
		assertEquals("已经是最后一页数据!", ShadowToast.getTextOfLatestToast());

		assertFalse(comment(comments, "建议在河边多设垃圾桶").isShowing());
		// Sending a comment reloads the first page, with the new comment on top and the count now
		// 12.
		assertTrue(Host.idleUntil(() -> list.getCount() == 10 && "建议在河边多设垃圾桶".equals(((NewsCommentEntity) list.getItemAtPosition(0)).getComment())));
		assertEquals("张小兵", ((NewsCommentEntity) list.getItemAtPosition(0)).getName());
		assertEquals("12", count.getText().toString());
	}

	@Test
	public void photoNewsAndPhotoViewer() throws Exception {
		Session.login("13907910004");
		NewsEntity news = firstNews();
		NewsTypeTwoPhotoShowActivity photos = open(NewsTypeTwoPhotoShowActivity.class, show(NewsTypeTwoPhotoShowActivity.class, news));
		ViewPager pager = photos.findViewById(R.id.vpAdvertise_newsPhoto_detail);
		ViewGroup dots = photos.findViewById(R.id.ll_school_detail);
		// Two pictures give two pages, each with a dot; the dot of the current page is the
		// disabled one.
		assertEquals(2, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		awaitReplies();
		View like = photos.findViewById(R.id.btnLike), star = photos.findViewById(R.id.btnCollect);
		assertEquals("点赞成功", tap(like));
		assertEquals(R.drawable.icon_like_pressed, background(like));
		assertEquals("已取消点赞", tap(like));
		assertEquals(0, state(4, news.getId()).getIs_like().intValue());
		assertEquals("收藏成功", tap(star));
		assertEquals(R.drawable.icon_star_pressed, background(star));
		assertEquals("Yes", state(4, news.getId()).getCollectionStatue());
		assertFalse(comment(photos, "照片拍得很清楚").isShowing());

		// photo-viewer mode of the patrol and work-order screens: server pictures (3) and a local file (5)
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		// A small PNG written to the cache dir is the local picture shown in mode 5.
		try (FileOutputStream out = new FileOutputStream(local)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int typeGoin : new int[] { 3, 5 }) {
			ArrayList<NewsPictureEntity> pics = new ArrayList<NewsPictureEntity>();
			pics.add(new NewsPictureEntity());
			// Mode 3 gets a server picture path, and mode 5 gets the local file path.
			pics.get(0).setPath(typeGoin == 3 ? "news03" : local.getPath());
			NewsTypeTwoPhotoShowActivity viewer = open(NewsTypeTwoPhotoShowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					NewsTypeTwoPhotoShowActivity.class).putExtra("typeGoin", typeGoin).putExtra("picList", pics));
			// In viewer mode the like and comment controls are not shown, and the single picture
			// still loads.
			assertFalse(viewer.findViewById(R.id.btnLike).isShown() || viewer.findViewById(R.id.rl_newsComment).isShown());
			ImageView picture = viewer.findViewById(R.id.ivAdvertise);
			assertTrue(Host.idleUntil(() -> picture.getDrawable() != null));
		}
	}

	@Test
	public void myCollectionPagesAndLosesAnUncollectedNews() {
		Session.login("13907910001");
		MyCollectionActivity mine = open(MyCollectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
		ListView list = mine.findViewById(R.id.listViewCommon);
		// User 1 has 11 collected news: a first page of 10, and the eleventh after a load-more
		// that follows a failed one.
		assertTrue(Host.idleUntil(() -> list.getCount() == 10 && list.getChildCount() > 0));
		pullUpOffline(list, mine.findViewById(R.id.news_main_refresh_view));
		pullUp(list, mine.findViewById(R.id.news_main_refresh_view));
		assertTrue(Host.idleUntil(() -> list.getCount() == 11));
		// a collected news of a type other than 1 or 2 opens nothing, as in the news list
		((NewsEntity) list.getItemAtPosition(1)).setNewsType(3);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertNull(shadowOf(mine).getNextStartedActivity());
		String id = ((NewsEntity) list.getItemAtPosition(0)).getId();

		list.performItemClick(list.getChildAt(0), 0, 0);
		// peek keeps the for-result request in the queue, so follow can still take it, and the
		// intent is kept for delivering the result later.
		Intent open = shadowOf(mine).peekNextStartedActivityForResult().intent;
		NewsTypeOneContentActivity detail = follow(mine, NewsTypeOneContentActivity.class);
		awaitReplies();
		assertEquals(R.drawable.icon_star_pressed, background(detail.findViewById(R.id.btnCollect)));
		assertEquals("已取消收藏", tap(detail.findViewById(R.id.btnCollect)));
		// Uncollecting in a detail opened from the collection finishes it with RESULT_OK.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Robolectric does not return the result by itself. Delivering it makes the collection
		// reload its first page without the uncollected news: 11 - 1 = 10.
		shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
		assertTrue(Host.idleUntil(() -> list.getCount() == 10));
		for (int i = 0; i < list.getCount(); i++) assertFalse(id.equals(((NewsEntity) list.getItemAtPosition(i)).getId()));

		// User 5 has no collections, so the empty view and its text show instead of rows.
		Session.login("13907910005");
		MyCollectionActivity none = open(MyCollectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
		assertTrue(Host.idleUntil(() -> none.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE));
		assertEquals("暂无收藏资讯", ((TextView) none.findViewById(R.id.tvNoData)).getText().toString());
	}
}
