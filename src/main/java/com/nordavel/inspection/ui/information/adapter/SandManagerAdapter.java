/*
 * Feeds a ListView with sand extraction site rows. The adapter keeps the caller's list of
 * SandManagerEntity, answers count and item lookups by position, and getView shows each site's
 * name and area in a reused row layout. setNewList replaces the list and calls
 * notifyDataSetChanged so the list redraws from the new data.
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
import com.nordavel.inspection.entity.SandManagerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 采砂点 listview 适配器
 */
public class SandManagerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    //上下文
    private Context context;
    //采砂点数据集合
    private List<SandManagerEntity> basicList = new ArrayList<>();

    /**
     * Stores the list reference as given. The field's empty ArrayList is replaced here, so a null
     * argument makes getCount throw.
     */
    public SandManagerAdapter(Context context, List<SandManagerEntity> basicList) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.basicList = basicList;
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

    public void setNewList(List<SandManagerEntity> messagesList) {
        this.basicList = messagesList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Inflates the row and caches its views in a ViewHolder tag only for a new row; recycled
        // rows reuse the cached views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_sand_manager_list_item, null);
            holder.sand_name = (TextView) convertView.findViewById(R.id.sand_name);
            holder.sand_address = (TextView) convertView.findViewById(R.id.sand_address);
            holder.image = (ImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The values are concatenated without a null check, so a null name or area shows as the
        // text null after the label.
        holder.sand_name.setText("采砂点名称：" + basicList.get(position).getSandextractionareaName());
        holder.sand_address.setText("所在区域：" + basicList.get(position).getAreaName());
        return convertView;
    }

    public class ViewHolder {
        private TextView sand_name;
        private TextView sand_address;
        private ImageView image;
    }
}
