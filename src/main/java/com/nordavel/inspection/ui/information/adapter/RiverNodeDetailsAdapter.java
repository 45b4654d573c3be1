/*
 * Shows river segment details from RiverLakeAddressEntity in river_node_details_item. Each row has
 * the segment name, the start and end points of the left and right banks, and a contact phone.
 * Name and phone pass through StringUtils.isNullTxt, the phone with a label prefix, while the four
 * bank values go to their views unchanged. Views are found once per inflated row through
 * MyViewHolder.get and reused from the holder on the tag.
 */
package com.nordavel.inspection.ui.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.RiverLakeAddressEntity;
import com.nordavel.inspection.utils.MyViewHolder;
import com.nordavel.inspection.utils.StringUtils;

import java.util.List;

public class RiverNodeDetailsAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private Context context;
	private List<RiverLakeAddressEntity> riverLakeAreaList;

	public RiverNodeDetailsAdapter(Context context,
			List<RiverLakeAddressEntity> riverLakeAreaList) {
		this.context = context;
		this.listInflater = LayoutInflater.from(context);
		this.riverLakeAreaList = riverLakeAreaList;
	}

	@Override
	public int getCount() {
		// The list is used directly, so it must be non-null.
		return riverLakeAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return riverLakeAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an entry when rows move.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and fills a holder. A recycled row reads its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.river_node_details_item, null);
			holder.tv_river_node_name = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_name);
			holder.tv_river_node_left = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_left);
			holder.tv_river_node_left_end = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_left_end);
			holder.tv_river_node_right = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_right);
			holder.tv_river_node_right_end = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_right_end);
			holder.tv_river_node_phone = (TextView) MyViewHolder.get(convertView, R.id.tv_river_node_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_river_node_name.setText(StringUtils.isNullTxt(riverLakeAreaList.get(position).getRiversegmentName()));
		// The bank values are set without isNullTxt. A null value makes the TextView show empty
		// text, which also clears what a recycled row showed before.
		String leftStart=riverLakeAreaList.get(position).getLeftbankStart();
		String leftEnd=riverLakeAreaList.get(position).getLeftbankEnd();
		holder.tv_river_node_left.setText(leftStart);
		holder.tv_river_node_left_end.setText(leftEnd);
		String rightStart=riverLakeAreaList.get(position).getRightbankStart();
		String rightEnd=riverLakeAreaList.get(position).getRightbankEnd();
		holder.tv_river_node_right.setText(rightStart);
		holder.tv_river_node_right_end.setText(rightEnd);
		// The phone line puts the label 联系电话 before the number, or before the value isNullTxt
		// gives for a missing one.
		holder.tv_river_node_phone.setText("联系电话："+StringUtils.isNullTxt(riverLakeAreaList
                .get(position).getTelephone()));
		return convertView;
	}

    public final class ViewHolder {
        public TextView tv_river_node_name;// 河湖名称
        public TextView tv_river_node_left_end;// 左岸结束地址
        public TextView tv_river_node_left;// 左岸起始地址
        public TextView tv_river_node_right_end;// 右岸结束地址
        public TextView tv_river_node_right;// 右岸起始地址
        public TextView tv_river_node_phone;// 联系号码
    }
}
