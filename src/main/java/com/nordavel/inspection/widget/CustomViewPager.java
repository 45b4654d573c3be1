/*
 * Vertical LinearLayout that shows a title row above a ViewPager and keeps the two in step.
 * setViews must run before any page is selected. It builds one title per ViewPagerCotroller, wires
 * each title's click to move the pager, installs an adapter that adds each controller's view, and
 * selects the start page. Every selection, whether from a swipe, a title click or setViews itself,
 * goes through selectPage. selectPage highlights the matching title, calls the page's onshow and
 * then notifies the OnPageChange listener.
 */
package com.nordavel.inspection.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;

import java.util.ArrayList;

/**
 * 带标题栏的页面切换控件: 标题栏 (Layout_title) 每页一个标题, 下面是 ViewPager (vPager).
 * 页面由 ViewPagerCotroller 提供.
 */
public class CustomViewPager extends LinearLayout {

	/** 页面切换回调. */
	public interface OnPageChange {
		void onPageSelected(int index);
	}

	private ViewGroup mTitleLayout;
	private ViewPager mPager;
	private ArrayList<ViewPagerCotroller> mPages;
	private OnPageChange mOnPageChange;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflating with this as root attaches the layout's children directly, so the ids are
		// found on this view.
		LayoutInflater.from(context).inflate(R.layout.custom_viewpager, this);
		mTitleLayout = (ViewGroup) findViewById(R.id.Layout_title);
		mPager = (ViewPager) findViewById(R.id.vPager);
	}

	/** 设置页面并显示第 currentIndex 页. */
	public void setViews(ArrayList<ViewPagerCotroller> pages, int currentIndex) {
		mPages = pages;
		// Old titles are cleared first, so setViews can be called again with a new page list
		// without duplicates.
		mTitleLayout.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			// attachToRoot false still applies mTitleLayout's layout params; the title is added
			// explicitly below.
			View title = LayoutInflater.from(getContext()).inflate(R.layout.custom_viewpager_title, mTitleLayout, false);
			((TextView) title.findViewById(R.id.title_text)).setText(pages.get(i).getTitle());
			// A final copy of i is needed because the anonymous listener can only capture
			// effectively final values.
			final int index = i;
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mTitleLayout.addView(title);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself is returned as the page key, matching the identity test in
				// isViewFromObject. It must not already have a parent, since addView throws in
				// that case.
				View view = mPages.get(position).getView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// false jumps without animation. The page-change listener is installed only after this
		// line, so no callback fires here.
		mPager.setCurrentItem(currentIndex, false);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
		// Called explicitly so the starting page gets its title highlight and onshow even though
		// no page-change callback fired.
		selectPage(currentIndex);
	}

	public void setOnPageChangeListener(OnPageChange listener) {
		mOnPageChange = listener;
	}

	/** 高亮选中页的标题和标记, 通知页面和监听者. */
	private void selectPage(int index) {
		for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
			View title = mTitleLayout.getChildAt(i);
			title.findViewById(R.id.title_text).setSelected(i == index);
			title.findViewById(R.id.title_flag).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		// index must be within mPages. onshow runs on every selection, including the one made by
		// setViews.
		mPages.get(index).onshow();
		// setViews 先于 setOnPageChangeListener 调用, 此时还没有监听者
		if (mOnPageChange != null) {
			mOnPageChange.onPageSelected(index);
		}
	}
}
