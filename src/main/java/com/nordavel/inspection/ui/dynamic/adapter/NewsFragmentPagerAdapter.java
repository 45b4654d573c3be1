/*
 * Hands the pager caller-built Fragment instances by position. Their count and order come from the
 * caller's list.
 */
package com.nordavel.inspection.ui.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 栏目ViewPager适配器：每页是调用方已建好的Fragment。
 * getItem返回保存的实例本身，调用方对它调用setUserVisibleHint(true)来强制重新加载。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position is attached to
		// the FragmentManager yet, so reordering the list afterwards does not change the pages
		// already created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
