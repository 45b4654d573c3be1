/*
 * Shows each item's districtName in a recycled row; the adapter reads the given list on every
 * call, so changes made to that list appear once the list view is told the data changed.
 */
package com.nordavel.inspection.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.ui.common.entity.CommonDoubleModel;

import java.util.List;

/**
 * 两级选择的列表（父级和子级共用），每行显示名称
 */
public class DoubleListGroupAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private List<CommonDoubleModel> modelList;

	public DoubleListGroupAdapter(Context context, List<CommonDoubleModel> modelList) {
		this.listInflater = LayoutInflater.from(context);
		this.modelList = modelList;
	}

	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the list view supplies the row's layout parameters.
			convertView = listInflater.inflate(R.layout.common_double_list_group_item, null);
			holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			convertView.setTag(holder);
		} else {
			// Reuses the holder stored in the tag, avoiding repeat findViewById calls.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvGroupName.setText(modelList.get(position).getDistrictName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvGroupName;
	}
}
