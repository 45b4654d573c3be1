/*
 * Binds a list of UserEntity people to rows that show post, name, an optional river segment, and
 * an avatar loaded through xUtils BitmapUtils. The searchType given at construction fixes what a
 * row does. In task-division mode the whole row is clickable and broadcasts its index; in phone
 * mode the phone and message icons pass the person's number to RegularUtil. setList swaps the data
 * and redraws the list.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.RegularUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class NextPersonAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	public BitmapUtils bitmapUtils;
	private List<UserEntity> messagesList;
	private int searchType;
	private Context context;

	public NextPersonAdapter(Context context,
							 List<UserEntity> messagesList,
							 int searchType) {
		this.listInflater = LayoutInflater.from(context);
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
		this.context = context;
		this.messagesList = messagesList;
		this.searchType = searchType;
	}

	/**
	 * The new list is kept by reference, and notifyDataSetChanged makes the ListView call getCount
	 * and getView again.
	 */
	public void setList(List<UserEntity> messagesList){
		this.messagesList = messagesList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return messagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.person_info_item, null);
			holder.ll_person_info = (LinearLayout) convertView.findViewById(R.id.ll_person_info);
			holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
			holder.tv_img = (ImageView) convertView.findViewById(R.id.tv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_river = (TextView) convertView.findViewById(R.id.tv_river);
			holder.img_phone = (ImageView) convertView.findViewById(R.id.img_phone);
			holder.img_message = (ImageView) convertView.findViewById(R.id.img_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}



		// Every text and visibility is set on each bind, because a recycled row still carries the
		// previous person's values.
		holder.tv_post.setText(messagesList.get(position).getPost());
		holder.tv_name.setText("姓名：" + messagesList.get(position).getUsername());
		// Rows without a segment name hide the line with GONE so it takes no space. The else
		// branch is needed because a recycled view may have been made visible.
		if(StringUtils.isNotNull(messagesList.get(position).getRiverSegmentName())){
			holder.tv_river.setVisibility(View.VISIBLE);
			holder.tv_river.setText("负责河段：" + messagesList.get(position).getRiverSegmentName());
		}else{
			holder.tv_river.setVisibility(View.GONE);
		}

		// The avatar URL is ConstantsUtil.PhotoUri followed by the entity's image value as stored.
		bitmapUtils.display(holder.tv_img, ConstantsUtil.PhotoUri + messagesList.get(position).getImage());

		// searchType is fixed per adapter, so every row takes the same branch; any other value
		// leaves the icons as inflated and adds no listeners.
		if (searchType == ConstantsUtil.PERSON_TASKDIVISION) {
			holder.ll_person_info.setBackgroundResource(R.drawable.selector_row_gray);
			holder.img_phone.setVisibility(View.GONE);
			holder.img_message.setVisibility(View.GONE);

			holder.ll_person_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 通过广播发送信息到相应的位置
					Intent intent = new Intent(
							"ACTION_MSGCODE_TASK");
					// The extra carries only the row position, not the user, so a receiver has to
					// read the matching entry from the same list.
					intent.putExtra("index", position);
					context.sendBroadcast(intent);
				}
			});
		} else if (ConstantsUtil.PERSON_PHONE == searchType) {

			holder.img_message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// messagesList is read at click time, so after setList the tap uses the new
					// list's entry at this position.
					RegularUtil.sendMsm(messagesList.get(position).getPhone(), context);
				}
			});

			holder.img_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					RegularUtil.callPhone(messagesList.get(position).getPhone(), context);
				}
			});

		}

		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout ll_person_info;
		private TextView tv_post;
		private ImageView tv_img;
		private TextView tv_name;
		private TextView tv_river;
		private ImageView img_phone;
		private ImageView img_message;
	}
}
