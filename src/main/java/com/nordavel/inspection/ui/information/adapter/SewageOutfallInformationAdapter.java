/*
 * Feeds a ListView with sewage outlet rows, using the sand site row layout, with the row text
 * chosen by the type given at construction. The adapter keeps the caller's list of
 * SewageOutfallEntity, returns items by position and positions as ids, and setNewList swaps the
 * list and notifies the ListView. getView reuses a row's cached views and fills them for either
 * the river view (type 0) or the outlet view (type 1).
 */
package com.nordavel.inspection.ui.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.SewageOutfallEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排污口信息 listview 适配器
 */
public class SewageOutfallInformationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    //上下文
    private Context context;
    //排污口数据集合
    private List<SewageOutfallEntity> basicList = new ArrayList<>();
    //类型
    private int type;

    public SewageOutfallInformationAdapter(Context context, List<SewageOutfallEntity> basicList, int type) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.basicList = basicList;
        this.type = type;
    }

    public void setNewList(List<SewageOutfallEntity> messagesList) {
        this.basicList = messagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return basicList.size();
    }

    @Override
    public Object getItem(int position) {
        return basicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_sand_manager_list_item, null);
            holder.sand_name = (TextView) convertView.findViewById(R.id.sand_name);
            holder.sand_address = (TextView) convertView.findViewById(R.id.sand_address);
            holder.image = (ImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Because type never changes, every row takes the same branch, so hiding the image for
        // type 1 never needs undoing on a recycled row.
        if (type == 0) {
            holder.sand_name.setText("河流名称：" + basicList.get(position).getRiverName());
            holder.sand_address.setText("所在区域：" + basicList.get(position).getAreaName());
        } else if (1 == type) {
            holder.sand_name.setText("排污口地址：" + basicList.get(position).getDrainoutletAddress());
            holder.sand_address.setText("排污口类型：" + basicList.get(position).getDrainoutletTypeStr());
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView sand_name;
        private TextView sand_address;
        private ImageView image;
    }

}
