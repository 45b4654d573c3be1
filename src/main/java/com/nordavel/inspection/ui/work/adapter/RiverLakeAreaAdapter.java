/*
 * Shows one row per river name and highlights exactly one row, the one at selectPosition, which
 * starts at 0. setList only stores the new index and triggers notifyDataSetChanged. getView then
 * repaints every visible row: white background with blue text for the selected index, gray
 * background with black text for all others. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;

import java.util.List;

/**
 * 选择河道界面左侧的河道列表，选中的一行高亮（开始时为第一行）
 */
public class RiverLakeAreaAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listInflater;
	private List<RiverLakeAreaEntity> areaList;
	/**
	 * Index of the highlighted row. An index outside 0..getCount()-1 simply leaves every row
	 * unhighlighted.
	 */
	private int selectPosition = 0;

	public RiverLakeAreaAdapter(Context context, List<RiverLakeAreaEntity> areaList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.areaList = areaList;
	}

	/**
	 * 标记选中的行并刷新
	 */
	public void setList(int position) {
		this.selectPosition = position;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.popup_menu_list_item, null);
			holder.item_textview = (TextView) convertView.findViewById(R.id.item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_textview.setText(areaList.get(position).getRiverName());
		// Both branches must set background and text colour, because a recycled convertView may
		// still carry the colours of the other state from its previous position.
		if (position == selectPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.item_textview.setTextColor(context.getResources().getColor(R.color.theme_color_blue));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
			holder.item_textview.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView item_textview;
	}
}
