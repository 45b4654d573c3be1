/*
 * Shows river and lake entries from RiverLakeAreaEntity in river_lake_info_item. Each row carries
 * the name and an introduction, each with a label prefix and passed through StringUtils.isNullTxt.
 * The list is held by reference and replaced by setNewsList, which notifies the view. View lookups
 * go through MyViewHolder.get once per inflated row, and the results are kept in a holder on the
 * tag.
 */
package com.nordavel.inspection.ui.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.utils.MyViewHolder;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class RiverLakeInfoAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private Context context;
	public BitmapUtils bitmapUtils;
	private List<RiverLakeAreaEntity> riverLakeInfoList;

    public RiverLakeInfoAdapter(Context context,
                                List<RiverLakeAreaEntity> riverLakeInfoList) {
        this.listInflater = LayoutInflater.from(context);
        this.context = context;
        this.riverLakeInfoList = riverLakeInfoList;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
    }

	public void setNewsList(List<RiverLakeAreaEntity> riverLakeInfoList){
		this.riverLakeInfoList=riverLakeInfoList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows. getItem and getView are only
		// asked for positions below the count, so they are not reached while the list is null.
		return riverLakeInfoList!=null&&riverLakeInfoList.size()!=0?riverLakeInfoList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return riverLakeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
        // The holder is created only for a newly inflated row; a recycled row brings its holder
        // back from the tag.
        if (convertView==null) {
			convertView = listInflater.inflate(R.layout.river_lake_info_item, null);
			holder = new ViewHolder();
            holder.imgRiverLake = (ImageView) MyViewHolder.get(convertView, R.id.imgRiverLake);
			holder.tvTitleAddress = (TextView) MyViewHolder.get(convertView, R.id.tvTitleAddress);
			holder.tvContent = (TextView) MyViewHolder.get(convertView, R.id.tvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on each bind, so a recycled row shows the current entry's name and
		// introduction, not the previous one.
		holder.tvTitleAddress.setText("河湖名称："+StringUtils.isNullTxt(riverLakeInfoList.get(position).getRiverName()));
		holder.tvContent.setText("河湖简介："+ StringUtils.isNullTxt(riverLakeInfoList.get(position).getContent()));
		return convertView;
	}

	private class ViewHolder {
        private ImageView imgRiverLake;
        private TextView tvTitleAddress;
        private TextView tvContent;

    }
}
