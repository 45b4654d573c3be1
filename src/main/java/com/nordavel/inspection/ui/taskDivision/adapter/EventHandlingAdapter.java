/*
 * Shows a list of EventHandlingEntity records as a vertical timeline. Each row gets an icon chosen
 * from its operate-type code, connector lines above and below the icon set by the row's position,
 * and the operate-detail text. Tapping the text opens a CustomAlertDialog that repeats the full
 * detail. The adapter reads straight from the list passed to its constructor and has no method to
 * swap it.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.EventHandlingEntity;
import com.nordavel.inspection.utils.MyViewHolder;
import com.nordavel.inspection.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EventHandlingAdapter extends BaseAdapter {

	/**
	 * This initial list is replaced by the constructor's list, so a null list passed there makes
	 * getCount throw NullPointerException.
	 */
	private List<EventHandlingEntity> infos = new ArrayList<EventHandlingEntity>();

	private Context context;

	public EventHandlingAdapter(Context context, List<EventHandlingEntity> messages) {

		this.context = context;
		this.infos = messages;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The four views are inflated and looked up only for a fresh row. A recycled row brings
		// its ViewHolder back through its tag, so every later step must set each view state it
		// relies on.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.event_handling_item, null);
			holder = new ViewHolder();

			holder.icon = MyViewHolder.get(convertView, R.id.iv_event_icon);
			holder.icon_top_line = MyViewHolder.get(convertView, R.id.icon_top_line);
			holder.icon_bottom_line = MyViewHolder.get(convertView, R.id.icon_bottom_line);

			holder.tvTitle = MyViewHolder.get(convertView, R.id.tvEventTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The code is read once for icon selection; a null code fails every equals test and ends
		// at the split drawable.
		String type =infos.get(position).getOperateType();
		// The first row hides its top line and the last row hides its bottom line, so the timeline
		// begins and ends at an icon; middle rows show both, also in a recycled view. With a single
		// row only the first branch runs, so its bottom line stays visible.
		if(position==0){
			holder.icon_top_line.setVisibility(View.INVISIBLE);
			holder.icon_bottom_line.setVisibility(View.VISIBLE);
		}else if(position == (infos.size()-1)) {
			holder.icon_top_line.setVisibility(View.VISIBLE);
			holder.icon_bottom_line.setVisibility(View.INVISIBLE);
		}else {
			holder.icon_top_line.setVisibility(View.VISIBLE);
			holder.icon_bottom_line.setVisibility(View.VISIBLE);
		}
		// pick the icon by operation type code
		if ("0".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_shi));
		}else if("1".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_pai));
		}else if("2".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_shang));
		}else if("3".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_pi));
		}else if("4".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_gui));
		}else if("5".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_si));
		}else if("6".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_tiao));
		}else if("7".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_xun));
		}else if("8".equals(type)){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_kui));
		} else {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.split));
		}

		// The text is set on every bind and the click listener is replaced each time, so a
		// recycled row never opens the detail of the row it showed before.
		holder.tvTitle.setText(infos.get(position).getOperateDetail());
		holder.tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAlertDialog mCustomDialog = new CustomAlertDialog(context).builder(
						R.style.DialogTVAnimWindowAnim);
				mCustomDialog.setTitle("日志内容");
				// position is captured at bind time but the list is read again at click time, so
				// the dialog shows whatever the list holds at that index when tapped.
				mCustomDialog.setMsg(infos.get(position).getOperateDetail());
				// The OK listener has an empty body, so tapping it runs no code of this adapter.
				mCustomDialog.setPositiveButton("OK", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});

		return convertView;
	}


	/**
	 * Holds a row's looked-up views so that getView does not search the layout again for recycled
	 * rows.
	 */
	static class ViewHolder{

		private ImageView icon;
		private View icon_top_line;
		private View icon_bottom_line;

		private TextView tvTitle;

	}
}
