/*
 * Shows a news section: a strip of column tabs over one swipeable page per column, plus an
 * optional auto-rotating ad banner. initView queues two requests to MainService, and their replies
 * arrive through refresh with the task number in param[0] and the result in param[1]. A column
 * reply rebuilds tabs and fragments together, so tab view ids, fragment positions and the shared
 * SerializableObj slots all use the same index. The ad reply builds the banner and starts a
 * Handler loop that onDestroy removes.
 */
package com.nordavel.inspection.ui.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.AdEntity;
import com.nordavel.inspection.entity.ColumnEntity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.FragmentEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.adapter.AdViewPageAdapter;
import com.nordavel.inspection.ui.dynamic.adapter.NewsFragmentPagerAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.NewsHorizontalScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯中心：新闻动态(homeType "4") / 治水案例(homeType "7")。
 * 任务200取栏目，每个栏目一个NewsFragment页；任务201取广告条。
 */
@SuppressWarnings("unchecked")
public class DynamicActivity extends BaseActivity {

	@ViewInject(R.id.adLayout)
	private View adLayout;
	@ViewInject(R.id.vpAdvertise_new_columnn)
	private ViewPager vpAdvertise;
	@ViewInject(R.id.ll)
	private LinearLayout ll_dots;

	@ViewInject(R.id.shade_left)
	public ImageView shade_left;
	@ViewInject(R.id.shade_right)
	public ImageView shade_right;
	@ViewInject(R.id.ll_more_columns)
	private LinearLayout ll_more_columns;
	@ViewInject(R.id.rl_column)
	private RelativeLayout rl_column;
	@ViewInject(R.id.ll_column_show)
	private LinearLayout ll_column_show;
	@ViewInject(R.id.mColumnHorizontalScrollView)
	private NewsHorizontalScrollView mColumnHorizontalScrollView;
	@ViewInject(R.id.mRadioGroup_content)
	private LinearLayout mRadioGroup_content;
	@ViewInject(R.id.mViewPager)
	private ViewPager mViewPager;

	/**
	 * "4" 新闻动态，"7" 治水案例（首页传入的字符串）
	 */
	private String homeType;
	/**
	 * Screen width in pixels, read once in onCreate; tab widths and tab centring are computed from
	 * it.
	 */
	private int mScreenWidth = 0;
	private ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<AdEntity> adList = new ArrayList<AdEntity>();
	private List<View> adViews;
	private static final int AD_DURATION = 3000;
	/**
	 * Created with the activity on the main thread, so adScroll runs on the UI thread and may
	 * touch views.
	 */
	private Handler adHandler = new Handler();

	// 广告自动轮播
	private Runnable adScroll = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with 3 ads on page 2, (2 + 1) % 3 = 0. The size is at least
			// 2 here, since initAdPage posts this only then.
			vpAdvertise.setCurrentItem((vpAdvertise.getCurrentItem() + 1) % adList.size());
			// Reposts itself, so the loop runs until removeCallbacks in initAdPage or onDestroy.
			adHandler.postDelayed(this, AD_DURATION);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ViewUtils.inject(this);
		// Set before initView, because initAdPage inflates the pages and dots with it.
		inflater = LayoutInflater.from(this);
		mScreenWidth = InitApplication.getWindowsWidth(this);
		// May be null; any value other than "7" takes the 新闻动态 title and column group.
		homeType = getIntent().getStringExtra("homeType");
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle(getResources().getString("7".equals(homeType) ? R.string.anli : R.string.dongtai));
		ll_column_show.setVisibility(View.VISIBLE);
		// Only the column reply hides this bar; the ad reply leaves it alone.
		showProgressBar(this, "");
		getColumns();
		getAd();
	}

	/**
	 * 获取栏目：按首页入口取对应的栏目组
	 */
	private void getColumns() {
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("parent_id", "7".equals(homeType) ? ConstantsUtil.Info_anli : ConstantsUtil.Info_dongtai);
		MainService.newTask(new Task(TaskType.TS_NewsColumn, paramsMap));
	}

	/**
	 * 获取广告（资讯页广告位2，首页为1）
	 */
	private void getAd() {
		HashMap<String, Object> adParams = new HashMap<String, Object>();
		adParams.put("ad_position", 2);
		MainService.newTask(new Task(TaskType.TS_GetNewsAd, adParams));
	}

	@Override
	public void refresh(Object... param) {
		// A non-Integer first argument fails this cast.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_NewsColumn:
			hideProgressBar();
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultColumn = (DatalistResultEntity) param[1];
				// A result matching neither constant leaves the screen unchanged and shows
				// nothing.
				if (resultColumn.getResult() == ConstantsUtil.resultFail) {
					Toast(getApplicationContext(), resultColumn.getResultInfo());
				} else if (resultColumn.getResult() == ConstantsUtil.resultSuccess) {
					columnList = (ArrayList<ColumnEntity>) resultColumn.getDataList();
					// Tabs are built first because the page listener set in initFragment looks up
					// the tab at the same index.
					initTabColumn();
					initFragment();
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetNewsAd:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultAd = (DatalistResultEntity) param[1];
				// A failed or empty ad reply is ignored silently, and this code never makes the
				// banner visible.
				if (resultAd.getResult() == ConstantsUtil.resultSuccess && resultAd.getDataList() != null
						&& !resultAd.getDataList().isEmpty()) {
					adList = (ArrayList<AdEntity>) resultAd.getDataList();
					initAdPage();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化栏目项：每个栏目一个TextView，视图id即栏目序号
	 */
	private void initTabColumn() {
		// Cleared so a repeated column reply does not append a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = columnList.size();
		// 最多4个栏目平分屏宽，更多时横向滚动
		int mItemWidth = mScreenWidth / Math.max(1, Math.min(count, 4));
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
				shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(0, 10, 0, 10);
			// The view id is the column index; onClick reads it back as both tab and page
			// position.
			columnTextView.setId(i);
			columnTextView.setText(columnList.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.fragment_top_scroll_text_color));
			columnTextView.setSelected(i == 0);
			// Only these tab views get this activity as click listener, which lets onClick treat
			// any id as an index.
			columnTextView.setOnClickListener(this);
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 初始化Fragment：先填好SerializableObj的缓存槽位，NewsFragment按"cur"读写自己的槽位
	 */
	private void initFragment() {
		fragments.clear();
		// Cleared together with fragments so that index i means the same column in columnList,
		// fragments and the shared slot list.
		SerializableObj.getList().clear();
		for (int i = 0; i < columnList.size(); i++) {
			ColumnEntity columnEntity = columnList.get(i);
			// Slot i is added before fragment i is created, so a fragment looking up its slot by
			// cur finds it.
			SerializableObj.getList().add(new FragmentEntity(null, columnEntity.getNews_column_id(), i));
			Bundle data = new Bundle();
			data.putSerializable("columnEntity", columnEntity);
			data.putInt("cur", i);
			NewsFragment newsFragment = new NewsFragment();
			newsFragment.setArguments(data);
			fragments.add(newsFragment);
		}
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	/**
	 * 选中栏目并滚动到屏幕中间
	 */
	private void selectTab(int tab_postion) {
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		// Centres the tab: the fourth tab at left 810, width 270, screen 1080 gives 810 + 135 -
		// 540 = 405; near either end the scroll view keeps the target inside its content.
		int scrollX = checkView.getLeft() + checkView.getMeasuredWidth() / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			mRadioGroup_content.getChildAt(j).setSelected(j == tab_postion);
		}
	}

	/**
	 * 广告条：每个广告一页一个点，点disabled为选中
	 */
	private void initAdPage() {
		// Stops any running rotation first, so a second ad reply cannot start two loops.
		adHandler.removeCallbacks(adScroll);
		adViews = new ArrayList<View>();
		ll_dots.removeAllViews();
		for (int i = 0; i < adList.size(); i++) {
			adViews.add(inflater.inflate(R.layout.homepage_adviewpage_item_fitxy, null));
			View dot = inflater.inflate(R.layout.homepage_viewpage_dot, null);
			// A disabled dot marks the current page: with 3 ads the dots start disabled, enabled,
			// enabled.
			dot.setEnabled(i != 0);
			ll_dots.addView(dot);
		}
		adLayout.setVisibility(View.VISIBLE);
		vpAdvertise.setAdapter(new AdViewPageAdapter(this, adViews, adList));
		vpAdvertise.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < ll_dots.getChildCount(); i++) {
					ll_dots.getChildAt(i).setEnabled(i != position);
				}
			}
		});
		// With one ad there is nothing to rotate to, and this check keeps the divisor in adScroll
		// at 2 or more.
		if (adList.size() > 1) {
			adHandler.postDelayed(adScroll, AD_DURATION);
		}
	}

	/**
	 * 栏目点击：视图id即栏目序号
	 */
	@Override
	public void onClick(View v) {
		selectTab(v.getId());
		mViewPager.setCurrentItem(v.getId());
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removes the pending rotation so adScroll, which holds this activity, does not run
		// against its views after destruction.
		adHandler.removeCallbacks(adScroll);
		super.onDestroy();
	}
}
