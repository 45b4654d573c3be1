/*
 * Backs a two-level list. Each PersonInfoEntity is a group row labelled by its organisation or
 * region name, and the UserEntity items of its user list are the child rows, shown with avatar,
 * name, post and river segment. The group list is held by reference and replaced through
 * setNewsList, which notifies the view to query counts and rows again. Child rows carry phone and
 * message buttons that pass the user's phone number to RegularUtil to call or text. Avatars load
 * through a BitmapUtils instance that the constructor sets to show head_portrait when a load
 * fails.
 */
package com.nordavel.inspection.ui.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.PersonInfoEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.RegularUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter{
    private LayoutInflater inflater;
    private List<PersonInfoEntity> groupArray;
    private Context context;
    public BitmapUtils bitmapUtils;

    public ExpandableAdapter(Context context, List<PersonInfoEntity> groupArray) {
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
        // The failure image is set once here, so a failed avatar load in any child row falls back
        // to head_portrait.
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_portrait);
        this.context = context;
        this.groupArray = groupArray;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null user list yields null here and 0 from getChildrenCount, so such a group expands
        // to no rows.
        return groupArray.get(groupPosition).getUserList() != null ? groupArray.get(groupPosition)
                .getUserList().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions only, so two groups share ids such as 0. hasStableIds
        // reports false, so the view does not rely on them.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupArray.get(groupPosition).getUserList() != null ? groupArray.get(groupPosition)
                .getUserList().size() : 0;
    }
    public void setNewsList(List<PersonInfoEntity> groupArray){
        this.groupArray=groupArray;
        this.notifyDataSetChanged();
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.person_info_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_img = (ImageView) convertView.findViewById(R.id.tv_img);
            holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
            holder.tv_river = (TextView) convertView.findViewById(R.id.tv_river);
            holder.img_phone = (ImageView) convertView.findViewById(R.id.img_phone);
            holder.img_message = (ImageView) convertView.findViewById(R.id.img_message);
        }
        else{
            holder=(ViewHolder) convertView.getTag();
        }
        // The tag is set on both paths; for a recycled view it stores the same holder back.
        convertView.setTag(holder);
        if (groupArray.get(groupPosition).getUserList() != null) {
            UserEntity userEntity=groupArray.get(groupPosition).getUserList().get(childPosition);
            if(userEntity!=null){
                // The avatar URL is ConstantsUtil.PhotoUri followed by the user's image value.
                // bitmapUtils loads it into the row's image view.
                bitmapUtils.display(holder.tv_img, ConstantsUtil.PhotoUri + userEntity.getImage());
                holder.tvName.setText("姓名："+ userEntity.getUsername());
                holder.tv_post.setText(userEntity.getPost());
                // The river line is hidden when the user has no segment name, so a recycled row
                // does not keep the previous user's segment.
                if(StringUtils.isNotNull(userEntity.getRiverSegmentName())){
                    holder.tv_river.setVisibility(View.VISIBLE);
                    holder.tv_river.setText("负责河段："+userEntity.getRiverSegmentName());
                }else{
                    holder.tv_river.setVisibility(View.GONE);
                }
            }
        }
        // New listeners are set on each bind and capture this call's group and child positions, so
        // a recycled row's buttons act on the user it now shows. The user is looked up again from
        // groupArray at click time.
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UserEntity userEntity=groupArray.get(groupPosition).getUserList().get(childPosition);
                if(userEntity!=null){
                    RegularUtil.sendMsm(userEntity.getPhone(), context);
                }
            }
        });
        // Same lookup as the message button, but the number goes to callPhone.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UserEntity userEntity=groupArray.get(groupPosition).getUserList().get(childPosition);
                if(userEntity!=null){
                    RegularUtil.callPhone(userEntity.getPhone(), context);
                }
            }
        });
        return convertView;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.common_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_value);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
        }
        else{
            holder=(ViewHolder) convertView.getTag();
        }
        // The arrow drawable is reset to arrow_down_gray on every bind, whatever isExpanded is.
        holder.img_check.setBackgroundResource(R.drawable.arrow_down_gray);
        PersonInfoEntity entity=groupArray.get(groupPosition);
        if(entity!=null) {
            // The label prefers the organisation name and falls back to the region name; with
            // neither it is emptied, so a recycled row does not keep another group's label.
            if (StringUtils.isNotNull(entity.getOrgName())) {
                holder.tvName.setText(entity.getOrgName());
            } else if (StringUtils.isNotNull(entity.getRegionName())) {
                holder.tvName.setText(entity.getRegionName());
            } else {
                holder.tvName.setText("");
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the list is replaced, so they are reported as
        // not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked, which a child click listener on
        // the list depends on.
        return true;
    }
    private class ViewHolder{
        private TextView tvName;
        private TextView tv_post;
        private TextView tv_river;
        private ImageView tv_img;
        private ImageView img_check;
        private ImageView img_phone;
        private ImageView img_message;
    }

}
