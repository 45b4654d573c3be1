/*
 * Feeds a ListView with river project rows. The adapter holds the caller's list of
 * RiverProjectEntity, reports its size and items by position, and getView fills one row per
 * position with labelled text. setNewList swaps the list reference and calls notifyDataSetChanged,
 * so the ListView asks again for the count and the rows. Item ids are simply the row positions.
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
import com.nordavel.inspection.entity.RiverProjectEntity;
import com.nordavel.inspection.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 河道工程 listview 适配器
 */
public class RiverProjectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    //上下文
    private Context context;
    //工程数据集合
    private List<RiverProjectEntity> basicList = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show up once the
     * adapter is notified. The field's empty ArrayList is replaced here, so a null argument makes
     * getCount throw a NullPointerException.
     */
    public RiverProjectAdapter(Context context, List<RiverProjectEntity> basicList) {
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

    public void setNewList(List<RiverProjectEntity> messagesList) {
        this.basicList = messagesList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A row view is inflated and its child views looked up only when the ListView offers no
        // recycled view. A recycled view carries its holder in its tag, so the lookups run once
        // per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_river_project_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.river_project_name);
            holder.river_project_competentDepartment = (TextView) convertView.findViewById(R.id.river_project_competentDepartment);
            holder.river_project_context = (TextView) convertView.findViewById(R.id.river_project_context);
            holder.image = (ImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title view holds two lines: setText writes the project name, then append adds the
        // project type after a line break, so these two calls must stay in this order.
        holder.title.setText("工程名称：" + StringUtils.isNullTxt(basicList.get(position).getProjectName()));
        holder.title.append("\n工程类型：" + StringUtils.isNullTxt(basicList.get(position).getProjectType()));
        holder.river_project_context.setText("建设内容：" + StringUtils.isNullTxt(basicList.get(position).getProjectContent()));
        holder.river_project_competentDepartment.setText("建设地点：" + StringUtils.isNullTxt(basicList.get(position).getBuiltAddress()));

        return convertView;
    }

    public class ViewHolder {
        private TextView title;
        private TextView river_project_competentDepartment;
        private TextView river_project_context;
        private ImageView image;
    }

}
