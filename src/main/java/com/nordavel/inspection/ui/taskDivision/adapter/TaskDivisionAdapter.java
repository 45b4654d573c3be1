/*
 * Binds a list of TaskDivisionEntity records to rows showing content, source, status and commit
 * date. The list can be swapped with setNewList, which redraws at once. A null list shows as
 * empty. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.TaskDivisionEntity;

import java.util.List;

/**
 * 事件列表（待办事件、事件督办），一行一个事件，行号即列表下标
 */
public class TaskDivisionAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private List<TaskDivisionEntity> eventList;

	public TaskDivisionAdapter(Context context, List<TaskDivisionEntity> eventList) {
		this.listInflater = LayoutInflater.from(context);
		this.eventList = eventList;
	}

	public void setNewList(List<TaskDivisionEntity> eventList) {
		// Holds the caller's list by reference, so later changes made by the caller appear only
		// after notifyDataSetChanged is called.
		this.eventList = eventList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Treating null as empty lets the adapter be attached before any data has arrived.
		return eventList == null ? 0 : eventList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null guard here, because the list view only asks for positions below
		// getCount, which is 0 when the list is null.
		return eventList.get(position);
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
			// Inflates with a null parent; the holder stored in the tag saves the four lookups on
			// recycled rows.
			convertView = listInflater.inflate(R.layout.task_divsion_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskDivisionEntity entity = eventList.get(position);
		// All four fields are bound on every call, so a recycled row never keeps another event's
		// text.
		holder.tv_content.setText(entity.getContext());
		holder.tv_from.setText(entity.getEventFroms());
		holder.tv_state.setText(entity.getEventStatus());
		holder.tv_time.setText(entity.getCommitDate());
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_content, tv_from, tv_state, tv_time;
	}
}
