/*
 * Binds TaskInfoEntity records into rows showing event type, shooting address, feedback text, time
 * and a photo grid, and opens NewsTypeTwoPhotoShowActivity when a grid cell is tapped. The
 * constructor's type picks the photo source: 0 means each record's comma-separated getPictures()
 * string, and any other value means the record's own BimpPhoto. getView and the click listener
 * read the same source, so the grid and the full-screen viewer list the same pictures in the same
 * order.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.BaseListEntity;
import com.nordavel.inspection.entity.BimpPhoto;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.entity.TaskInfoEntity;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailCheckAdapter extends BaseAdapter {
	private Context context; 
	private LayoutInflater listInflater;
	private List<TaskInfoEntity> infoList;
	private BitmapUtils bitmapUtils;
	/**
	 * Photo source selector used by both getView and the click handler: 0 splits getPictures(),
	 * and anything else uses getPhoto(). It is fixed at construction.
	 */
	private int type;
	public TaskDetailCheckAdapter(Context context, List<TaskInfoEntity> infoList, int type) {  
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.infoList = infoList;
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
		this.type = type;
     }  
	/**
	 * Assigns the caller's list reference and redraws. The list must not be null, because getCount
	 * calls size() on it.
	 */
	public void setNewList(List<TaskInfoEntity> infoList) {
		this.infoList = infoList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they do not stay with a record once setNewList reorders or
		// replaces the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 获得布局文件转化后的view view.xml转view
			convertView = listInflater.inflate(R.layout.task_details_list, null);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_task_detail_time);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_task_detail_address);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_task_detail_info);
			holder.tv_type=(TextView) convertView.findViewById(R.id.tv_task_detail_type);
			holder.grid=(CustomGridView) convertView.findViewById(R.id.multi_photo_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_type.setText("事件类型："+infoList.get(position).getEventTypeStr());
		holder.tv_address.setText("拍摄地点："+infoList.get(position).getPhotoAddress());
		holder.tv_content.setText("情况反馈："+infoList.get(position).getContext());
		holder.tv_time.setText(infoList.get(position).getEventTime());
		if(type==0){
			String pictures = infoList.get(position).getPictures();
			if (StringUtils.isNotNull(pictures)) {
				// Each comma-separated piece becomes one grid entry, in order; for example,
				// "p1,p2,p3" gives three cells. String.split drops trailing empty pieces, so
				// "p1,p2," gives two.
				String[] picList = pictures.split(",");
				List<BaseListEntity> list=new ArrayList<BaseListEntity>();
				for (int i = 0; i < picList.length; i++) {
					BaseListEntity entity = new BaseListEntity();
					entity.setBase64(picList[i]);
					list.add(entity);
				}
				BimpPhoto photo=new BimpPhoto(list, "NETWORK");
				GridPhotoAdapter gridViewAdapter = new GridPhotoAdapter(context, photo);
				holder.grid.setAdapter(gridViewAdapter);
			} else {
				// 没有图片：不留下复用行的图片
				holder.grid.setAdapter(null);
			}
		}else{
			BimpPhoto photo= infoList.get(position).getPhoto();
			GridPhotoAdapter gridViewAdapter = new GridPhotoAdapter(context, photo);
			holder.grid.setAdapter(gridViewAdapter);
		}
		// A fresh listener is attached on every bind so a recycled row opens the pictures of its
		// current position, not those of the row it was first inflated for.
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// 跳转到放大的图片界面
				Bundle bundle = new Bundle();
				ArrayList<NewsPictureEntity> newsPicList = new ArrayList<NewsPictureEntity>();
				// The viewer's list is rebuilt from the same source the grid used, so the tapped
				// index points at the same picture. typeGoin is 5 for the BimpPhoto source and 3
				// for the split string.
				if (type != 0) {
					BimpPhoto photo = infoList.get(position).getPhoto();
					for (int i = 0; i < photo.getImg().size(); i++) {
						NewsPictureEntity entity = new NewsPictureEntity();
						entity.setPath(photo.getImg().get(i).getBase64());
						newsPicList.add(entity);
					}
					 bundle.putInt("typeGoin",5);
				} else {
					String pictures = infoList.get(position).getPictures();
					if (StringUtils.isNotNull(pictures)) {
						String[] picList = pictures.split(",");
						for (int i = 0; i < picList.length; i++) {
							NewsPictureEntity entity = new NewsPictureEntity();
							entity.setPath(picList[i]);
							newsPicList.add(entity);
						}
					}
					bundle.putInt("typeGoin",3);
				}
				// ID is the tapped cell's index. For example, tapping the second of three pictures
				// sends 1 together with a three-entry picList.
				bundle.putInt("ID", index);
				bundle.putSerializable("picList", newsPicList);
				Intent intent = new Intent(context,NewsTypeTwoPhotoShowActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		return convertView;  
	}   

	private static class ViewHolder {
		private TextView tv_time,tv_address,tv_content,tv_type;
		private CustomGridView grid;
	} 
}
