/*
 * Backs a list with one image row per picture id, building each row's server URL from
 * ConstantsUtil.PhotoUri plus the id. Rows are recycled through the ImageView kept in the view
 * tag, and BitmapUtils fills the image asynchronously.
 */
package com.nordavel.inspection.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

/**
 * 新闻详情图片列表适配器：每个图片id一行，图片从服务器加载。
 */
public class MorePictureListAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private String[] picIds;
	public BitmapUtils bitmapUtils;

	public MorePictureListAdapter(Context context, String[] picIds) {
		this.listInflater = LayoutInflater.from(context);
		this.picIds = picIds;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return picIds.length;
	}

	@Override
	public Object getItem(int position) {
		return picIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// Inflating with a null parent means the row's root layout params from XML are not
			// applied by the inflater.
			convertView = listInflater.inflate(R.layout.news_type_two_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.tv_img);
			// Only the ImageView is needed, so it serves as the tag itself instead of a holder
			// object.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// The trim keeps spaces around an id, such as " 12", out of the URL; a recycled row is
		// simply given a new display call.
		bitmapUtils.display(imageView, ConstantsUtil.PhotoUri.concat(picIds[position].trim()));
		return convertView;
	}

}
