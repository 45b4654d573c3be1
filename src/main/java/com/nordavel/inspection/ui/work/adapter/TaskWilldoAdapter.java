/*
 * Binds MoveCheckEntity records into rows with task name, river segment name, content and start
 * time, and marks each row by its task status string. The status is matched against the
 * ConstantsUtil.LOG_CODE_* values. Some codes show a status icon, the end code turns the name red,
 * and every other code leaves the icon hidden and the name blue. Views are looked up once per
 * inflated row and cached in a ViewHolder stored as the row's tag.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TaskWilldoAdapter extends BaseAdapter {
	private Context context; 
	private LayoutInflater listInflater;
	private List<MoveCheckEntity> messagesList;
	private BitmapUtils bitmapUtils;
	// 用来导入布局
	public TaskWilldoAdapter(Context context, List<MoveCheckEntity> messagesList) {  
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.messagesList = messagesList;
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
     }  
	/**
	 * Swaps in the new list reference and redraws. The list must not be null, since getCount calls
	 * size() on it.
	 */
	public void setNewList(List<MoveCheckEntity> messagesList) {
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
			// 获得布局文件转化后的view view.xml转view
			convertView = listInflater.inflate(R.layout.task_will_do_item, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.img_task_state=(ImageView) convertView.findViewById(R.id.img_task_state);
			holder.img_name_test=(ImageView) convertView.findViewById(R.id.img_name_test);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoveCheckEntity moveCheckEntity=messagesList.get(position);
		if(moveCheckEntity!=null){
			holder.tv_name.setText(moveCheckEntity.getTaskName());
			holder.tv_address.setText(moveCheckEntity.getRiversegmentName());
			holder.tv_content.setText(moveCheckEntity.getTaskContent());
			holder.tv_time.setText(moveCheckEntity.getTaskStartTime());
			// The name colour is reset to blue on every bind because a recycled row may still be
			// red from an ended task.
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.theme_color_blue));
			String type=moveCheckEntity.getTaskStatue();
			// 复用的行先隐藏状态图标
			holder.img_task_state.setVisibility(View.GONE);
			// Mapping: creat shows rtime, send shows rstart, tell shows rcheck and call shows
			// rcommit. Insert keeps the icon hidden. End keeps it hidden and only recolours the
			// name. Codes 6 to 8 (help, task, back) match no branch and keep the hidden icon and
			// blue name.
			if(ConstantsUtil.LOG_CODE_CREAT.equals(type)){
				holder.img_task_state.setVisibility(View.VISIBLE);
				holder.img_task_state.setBackgroundResource(R.drawable.rtime);
			}else if(ConstantsUtil.LOG_CODE_SEND.equals(type)){
				holder.img_task_state.setVisibility(View.VISIBLE);
				holder.img_task_state.setBackgroundResource(R.drawable.rstart);
			}else if(ConstantsUtil.LOG_CODE_TELL.equals(type)){
				holder.img_task_state.setVisibility(View.VISIBLE);
				holder.img_task_state.setBackgroundResource(R.drawable.rcheck);
			}else if(ConstantsUtil.LOG_CODE_INSERT.equals(type)){
				holder.img_task_state.setVisibility(View.GONE);

			}else if(ConstantsUtil.LOG_CODE_END.equals(type)){
				holder.tv_name.setTextColor(context.getResources().getColor(R.color.dialog_red));
			}else if(ConstantsUtil.LOG_CODE_CALL.equals(type)){
				holder.img_task_state.setVisibility(View.VISIBLE);
				holder.img_task_state.setBackgroundResource(R.drawable.rcommit);
			}
		}
		return convertView;  
	}   

	private static class ViewHolder {
		private TextView tv_name,tv_address,tv_content,tv_time;
		private ImageView img_name_test,img_task_state;
	} 
}
