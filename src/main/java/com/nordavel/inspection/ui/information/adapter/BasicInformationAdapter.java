/*
 * Feeds a list view with PersonInfoEntity rows, each showing only the entity's region name in the
 * common_list_item layout. The adapter keeps the caller's list itself, not a copy. setNewsList
 * swaps that reference and notifies the view, and getView reads the list by position on each bind.
 * A selected position, starting at -1, is held for callers through a getter and setter.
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
import com.nordavel.inspection.entity.PersonInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BasicInformationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PersonInfoEntity> basicList= new ArrayList<PersonInfoEntity>();
    private Context context;
    /**
     * -1 stands for no row selected, since no list position is negative.
     */
    private Integer selectedPosition =-1;
    public BasicInformationAdapter(Context context,
                                   List<PersonInfoEntity> basicList) {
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
        // The id is the position itself, so it does not follow an entry when setNewsList shifts
        // the rows.
        return position;
    }
    /**
     * Replaces the backing list, then calls notifyDataSetChanged so the view asks getCount and
     * getView again for the new data.
     */
    public void setNewsList(List<PersonInfoEntity> groupArray){
        this.basicList=groupArray;
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row inflates the layout and caches its views in a holder on the tag. A recycled
        // row takes that holder back, so the findViewById lookups run once per inflated view.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.common_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_value);
            holder.image = (ImageView) convertView.findViewById(R.id.img_right);
            // 保存布局中各个控件
            convertView.setTag(holder);// 每个convertview都会附带一个tag
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // The title is set on each bind, which overwrites the region a recycled row showed before.
        holder.title.setText(basicList.get(position).getRegionName());
        return convertView;
    }

    public class ViewHolder{
        private TextView title;      //标题
        private ImageView image;     //图标
    }
}
