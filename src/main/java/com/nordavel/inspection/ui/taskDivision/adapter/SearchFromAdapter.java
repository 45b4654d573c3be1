/*
 * Adapts a list of LabelEntity items to grid cells that can be checked and unchecked by tapping.
 * getView sizes each cell, styles it from its item's checked flag and sets a tap listener. The
 * listener flips the flag and restyles the tapped cell in place, without redrawing the grid.
 * checkView applies the same toggle to a cell and position the caller supplies. The list is held
 * by reference, so getList and the caller's own list share the flags.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.ui.homepage.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分发任务查询来源的适配器
 *
 */
public class SearchFromAdapter extends BaseAdapter {

    /**
     * Keeps the cell's two views in the view's tag, so a recycled cell skips findViewById.
     */
    private static class ViewHolder {
        public TextView ItemText;// 文字说明
        public LinearLayout ll_homepage_item;// 一组按钮
    }

    private List<LabelEntity> list = new ArrayList<LabelEntity>();//来源信息
    private android.view.ViewGroup.LayoutParams para;
    private LayoutInflater listInflater;//加载布局
    private Context context;//上下文
    private InitApplication app;

    /**
     * Stores the given list itself, not a copy, and calls the application's getAssetData with this
     * context on every construction.
     */
    public SearchFromAdapter(Context context, List<LabelEntity> listItem) {
        this.context = context;
        app=(InitApplication) context.getApplicationContext();
        this.para=null;
        this.listInflater = LayoutInflater.from(context);
        this.list=listItem;
        app.getAssetData(context);
    }

    //刷新list
    public void setList(List<LabelEntity> list) {
        // Replaces the backing list and asks the grid to redraw every cell from it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when setList replaces or reorders items.
        return position;
    }

    public List<LabelEntity> getList() {
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ViewHolder listContainer;// 声明视图集合 并不是每一次都创建
        // A new cell is inflated only when the grid has none to recycle. Otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            listContainer = new ViewHolder();// 创建一个视图对象

            convertView = listInflater
                    .inflate(R.layout.homepage_grid_item, null);
            listContainer.ItemText = (TextView) convertView
                    .findViewById(R.id.ItemText);// 实例化控件
            listContainer.ll_homepage_item = (LinearLayout) convertView.findViewById(R.id.ll_homepage_item);
            convertView.setTag(listContainer);// 打包数据（将listContainer设置为Tag）

        } else {
            listContainer = (ViewHolder) convertView.getTag();// 不要重新创建
            // convertView，只有在convertView为null的时候才进行创建
        }

        // Every call resets height, padding, text, colours and listener, because a recycled cell
        // still carries the previous item's settings. Height is half of
        // HomePageActivity.imgHeight, so an imgHeight of 200 gives 100-pixel cells.
        ViewGroup.LayoutParams lay = listContainer.ll_homepage_item.getLayoutParams();
        lay.height=HomePageActivity.imgHeight/2;
        listContainer.ll_homepage_item.setLayoutParams(lay);
        listContainer.ll_homepage_item.setPadding(10,0,10,0);
        listContainer.ItemText.setText(list.get(position).getLabel());//来源设置

        if(list.get(position).isChecked()){//来源的选择
            listContainer.ll_homepage_item.setBackgroundResource(R.drawable.selector_complain_pressed);
            TextView txt=(TextView) listContainer.ll_homepage_item.findViewById(R.id.ItemText);
            txt.setTextColor(context.getResources().getColor(R.color.theme_bg_color));
        }else{
            listContainer.ll_homepage_item.setBackgroundResource(R.drawable.click_item_normal);
            TextView txt=(TextView) listContainer.ll_homepage_item.findViewById(R.id.ItemText);
            txt.setTextColor(context.getResources().getColor(R.color.gray_font));
        }

        //点击来源的事件
        listContainer.ll_homepage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).isChecked()){
                    list.get(position).setChecked(false);
                    v.setBackgroundResource(R.drawable.click_item_normal);
                    TextView txt=(TextView) v.findViewById(R.id.ItemText);
                    txt.setTextColor(context.getResources().getColor(R.color.gray_font));
                }else{
                    list.get(position).setChecked(true);
                    v.setBackgroundResource(R.drawable.selector_complain_pressed);
                    TextView txt=(TextView) v.findViewById(R.id.ItemText);
                    txt.setTextColor(context.getResources().getColor(R.color.theme_bg_color));
                }
            }
        });
        return convertView;
    }

    /**
     * Flips the checked flag of the item at position and restyles v to match. v must be a cell
     * layout that contains an ItemText view.
     */
    public void checkView(View v,int position){
        if(list.get(position).isChecked()){
            list.get(position).setChecked(false);
            v.setBackgroundResource(R.drawable.click_item_normal);
            TextView txt=(TextView) v.findViewById(R.id.ItemText);
            txt.setTextColor(context.getResources().getColor(R.color.gray_font));
        }else{
            list.get(position).setChecked(true);
            v.setBackgroundResource(R.drawable.selector_complain_pressed);
            TextView txt=(TextView) v.findViewById(R.id.ItemText);
            txt.setTextColor(context.getResources().getColor(R.color.theme_bg_color));
        }
    }
}
