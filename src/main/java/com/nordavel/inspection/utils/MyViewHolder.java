/*
 * Gives list rows a cached lookup for child views. Each view found is stored by id in a
 * SparseArray kept as the row's tag, so a recycled row runs findViewById only once per id.
 */
package com.nordavel.inspection.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子View查找，找到的View缓存在convertView的tag(SparseArray)中。
 * tag已被适配器设为自己的ViewHolder时直接findViewById。
 */
public class MyViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		Object tag = convertView.getTag();
		if (tag == null) {
			tag = new SparseArray<View>();
			convertView.setTag(tag);
		} else if (!(tag instanceof SparseArray)) {
			// A tag of another type belongs to other code, such as an adapter's own holder.
			// Replacing it would break that code, so this branch does an uncached lookup instead.
			return (T) convertView.findViewById(id);
		}
		SparseArray<View> views = (SparseArray<View>) tag;
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			// An id that is not found stores null. Since null reads as absent, the next call
			// searches for it again.
			views.put(id, view);
		}
		return (T) view;
	}
}
