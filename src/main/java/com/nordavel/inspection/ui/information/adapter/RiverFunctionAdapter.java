/*
 * Fills a list with RiverFunctionEntity rows, one per water function area, in
 * common_river_function_list_item. Each row shows the area's name, pollution capacity, and target
 * and current water quality. Every text field passes through StringUtils.isNullTxt before display,
 * and the pollution capacity is also turned into a percentage when it parses as a number.
 * setNewList swaps in a new list reference and notifies the view to bind its rows again.
 */
package com.nordavel.inspection.ui.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.RiverFunctionEntity;
import com.nordavel.inspection.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RiverFunctionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RiverFunctionEntity> basicList=new ArrayList<RiverFunctionEntity>();
    private Context context;
    public RiverFunctionAdapter(Context context,
                              List<RiverFunctionEntity> basicList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.basicList = basicList;
    }
    /**
     * Keeps the given list by reference, with no copy. The notify makes the view call getCount and
     * getView again.
     */
    public void setNewList(List<RiverFunctionEntity> messagesList){
        this.basicList=messagesList;
        this.notifyDataSetChanged();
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
        // Views are looked up once per inflated row and then reused through the holder stored in
        // the tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.common_river_function_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.river_function_name);
            holder.pollutionCapacity = (TextView) convertView.findViewById(R.id.river_function_pollutionCapacity);
            holder.currentValue = (TextView) convertView.findViewById(R.id.river_function_currentValue);
            holder.targetValue = (TextView) convertView.findViewById(R.id.river_function_targetValue);
            // 保存布局中各个控件
            convertView.setTag(holder);// 每个convertview都会附带一个tag
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        holder.name.setText("水功能区："+StringUtils.isNullTxt(basicList.get(position).getWaterfunctionareaName()));
        // A numeric pollution capacity is a fraction scaled to percent, so "0.256" becomes 25.6.
        // Null or other text is shown as the other fields are, through isNullTxt.
        String pollutionCapacity = StringUtils.isNullTxt(basicList.get(position).getPollutionCapacity());
        try {
            double pollution = Double.parseDouble(pollutionCapacity) * 100;
            // Rounds to two decimals and drops binary floating-point noise. For example, "0.07"
            // times 100 comes out as 7.000000000000001. Times 100 again gives about
            // 700.0000000000001, Math.round gives 700, and dividing by 100.0 gives 7.0, shown as
            // "7.0%".
            pollution = Math.round(pollution * 100) / 100.0;
            pollutionCapacity = pollution + "%";
        } catch (NumberFormatException e) {
            // not a number: the text stays as it came
        }
        // The label is joined with the formatted percentage or with the unconverted text.
        holder.pollutionCapacity.setText("纳污能力： " + pollutionCapacity);

        // Target and current quality are shown as text, with no numeric conversion.
        holder.targetValue.setText("目标水质："+StringUtils.isNullTxt(basicList.get(position).getTargetValue()));
        holder.currentValue.setText("当前水质："+StringUtils.isNullTxt(basicList.get(position).getCurrentValue()));
        return convertView;
    }
    public class ViewHolder{
        private TextView name;          //水功能区
        private TextView pollutionCapacity;//纳污能力
        private TextView currentValue;        //当前水质
        private TextView targetValue;//目标水质

    }
}
