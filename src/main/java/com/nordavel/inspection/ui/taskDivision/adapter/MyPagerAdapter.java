/*
 * Supplies pager fragments by instantiating, for each page, the class at the same index of the
 * array it was given. The page count is that array's length.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private boolean isInformation = false;
	/**
	 * This array is read only in information mode and is indexed by page, so in that mode the
	 * class array can hold at most three entries.
	 */
	private static final int[] TAB_TYPE = new int[]{0, 1, 2};
	private Class<?>[] TO_FRAGMENT;

	public MyPagerAdapter(FragmentManager fm, Context context,
	                      Class<?>[] toFragment) {
		super(fm);
		this.context = context;
		this.TO_FRAGMENT = toFragment;
	}

	public MyPagerAdapter(FragmentManager fm, Context context,
	                      Class<?>[] toFragment, boolean isInformation) {
		super(fm);
		this.context = context;
		this.TO_FRAGMENT = toFragment;
		this.isInformation = isInformation;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment subFragment = Fragment.instantiate(context,
				TO_FRAGMENT[pos].getName());
		// Only the four-argument constructor turns this on; in that mode page 1, for example, gets
		// a "type" argument of 1.
		if (isInformation) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", TAB_TYPE[pos]);
			subFragment.setArguments(bundle);
		}
		return subFragment;
	}

	@Override
	public int getCount() {
		return TO_FRAGMENT.length;
	}

}
