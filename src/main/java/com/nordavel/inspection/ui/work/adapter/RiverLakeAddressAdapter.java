/*
 * Shows one row per river segment, with each entry's segment name in the shared
 * popup_menu_list_item layout. The list may be null, and setNewsList can swap it later. getCount
 * reports null as zero rows, so the ListView never asks for an item or a row while no list is set.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.RiverLakeAddressEntity;

import java.util.List;

/**
 * 选择河道界面右侧的河段列表（河道可能没有河段，列表为 null 时为空）
 */
public class RiverLakeAddressAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private List<RiverLakeAddressEntity> addressList;

	public RiverLakeAddressAdapter(Context context, List<RiverLakeAddressEntity> addressList) {
		this.listInflater = LayoutInflater.from(context);
		this.addressList = addressList;
	}

	/**
	 * Keeps the caller's list object itself, not a copy. Null is allowed and means no rows.
	 * notifyDataSetChanged makes the ListView ask for the count and rows again.
	 */
	public void setNewsList(List<RiverLakeAddressEntity> addressList) {
		this.addressList = addressList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addressList == null ? 0 : addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its TextView is cached in the tag. A recycled row reuses that holder, and only its text
		// is reset.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.popup_menu_list_item, null);
			holder.item_textview = (TextView) convertView.findViewById(R.id.item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_textview.setText(addressList.get(position).getRiversegmentName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView item_textview;
	}
}
