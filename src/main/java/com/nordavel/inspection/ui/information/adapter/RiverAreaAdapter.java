/*
 * Lists river areas from string maps, showing each map's riverArea and riverCount values in
 * pop_menu_list_item. One row can be marked with a check image. The selected row is kept as an
 * index that getView compares with each position. setSelectedPosition only stores the index, so a
 * caller must call notifyDataSetChanged afterwards for visible rows to redraw their check.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RiverAreaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HashMap<String,String>> basicList= new ArrayList<HashMap<String,String>>();
    /**
     * -1 matches no position, so no row starts checked. The value is unboxed for the comparison in
     * getView, so it must not be set to null.
     */
    private Integer selectedPosition =-1;
    private Context context;
    public RiverAreaAdapter(Context context,
                            List<HashMap<String,String>> basicList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.basicList = basicList;
    }
    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        if(convertView==null){
            convertView=inflater.inflate(R.layout.pop_menu_list_item, null);
            holder.river_area = (TextView) convertView.findViewById(R.id.river_area);
            holder.river_count = (TextView) convertView.findViewById(R.id.river_count);
            holder.image = (ImageView) convertView.findViewById(R.id.river_check);
            convertView.setTag(holder);// 每个convertview都会附带一个tag
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Each map needs non-null values under both keys, because toString is called on them
        // directly.
        holder.river_area.setText(basicList.get(position).get("riverArea").toString());
        holder.river_count.setText(basicList.get(position).get("riverCount").toString());


        // The check is shown or hidden on each bind, so a recycled row drops the mark of the row
        // it showed before.
        if(position==selectedPosition){
            holder.image.setVisibility(View.VISIBLE);
        }else{
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder{
        private TextView river_area;
        private TextView river_count;
        private ImageView image;
    }
}
