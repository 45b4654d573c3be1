/*
 * Shows a list of LabelEntity labels, one row per entry inflated from common_list_item, with each
 * row showing the entry's label text. A null list counts as empty in getCount and returns null
 * from getItem.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.utils.MyViewHolder;

import java.util.List;

public class EventTypeAdapter extends BaseAdapter{
	private List<LabelEntity> labelList;
	private LayoutInflater listInflater;
	private Context context;
	/**
	 * Holds a row's child views on the row's tag, so a reused row skips the lookups. getView only
	 * writes tv_value.
	 */
	private static class ViewHolder {
		public TextView tv_value;
		public ImageView img_check;
		public LinearLayout ll_select;
	}
	public EventTypeAdapter(Context context, List<LabelEntity> labelEntities) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.labelList = labelEntities;
	}
	@Override
	public int getCount() {
		return labelList != null ? labelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return labelList != null ? labelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returning the position as the view type, with a type count equal to the list size, gives
	 * every row its own type. The list then only reuses a row for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
        return position;
    }
	@Override
    public int getViewTypeCount() {
        // ListView reads this when the adapter is set, so the list must be non-null by then.
        return labelList.size();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventTypeAdapter.ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new EventTypeAdapter.ViewHolder();
			convertView = listInflater.inflate(R.layout.common_list_item, null);
			viewHolder.tv_value = MyViewHolder.get(convertView,R.id.tv_value);
			viewHolder.img_check = MyViewHolder.get(convertView,R.id.img_check);
			viewHolder.ll_select = MyViewHolder.get(convertView,R.id.ll_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EventTypeAdapter.ViewHolder) convertView.getTag();
		}
		// Only the label text is set here; img_check and ll_select keep whatever state the
		// inflated layout gives them.
		viewHolder.tv_value.setText(labelList.get(position).getLabel());
		return convertView;
	}
}
