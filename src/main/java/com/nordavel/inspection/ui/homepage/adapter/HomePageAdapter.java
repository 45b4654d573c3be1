/*
 * Shows service categories as grid cells on the home page. getView inflates homepage_grid_item
 * only for a new cell, keeps its child views in a ViewHolder stored as the view's tag, and reuses
 * them when the grid recycles a cell. Each bind sets the cell height from
 * HomePageActivity.imgHeight, the icon size, the icon background from the item's sign and the
 * label from its service name. The constructor loads asset data through the application before any
 * cell is drawn.
 */
package com.nordavel.inspection.ui.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ServiceCategory;
import com.nordavel.inspection.ui.homepage.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private Context context;
	@SuppressWarnings("unused")
	private GridView mGv;
	/**
	 * The constructor assigns the caller's list to this field, so the adapter reads that list
	 * directly rather than a copy.
	 */
	private List<ServiceCategory> list = new ArrayList<ServiceCategory>();
	private InitApplication app;
	private static class ViewHolder {
		public LinearLayout ll_homepage_item;
		public ImageView ItemImage;
		public TextView ItemText;
	}

	// Shared icon size, computed once from the screen density
	private ViewGroup.LayoutParams para;

	public HomePageAdapter(GridView mGv, Context context,
			List<ServiceCategory> listItem) {
		this.context = context;
		// The application context must be an InitApplication, or this cast throws
		// ClassCastException.
		this.app = (InitApplication) context.getApplicationContext();
		para = null;
		listInflater = LayoutInflater.from(context);
		this.list = listItem;
		app.getAssetData(context);
		this.mGv = mGv;
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		// The row id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.homepage_grid_item,
					null);
			holder.ItemImage = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.ItemText = (TextView) convertView
					.findViewById(R.id.ItemText);
			holder.ll_homepage_item = (LinearLayout) convertView
					.findViewById(R.id.ll_homepage_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflate, so a recycled cell picks up the current
		// imgHeight.
		ViewGroup.LayoutParams lay = holder.ll_homepage_item.getLayoutParams();
		lay.height = HomePageActivity.imgHeight;
		holder.ll_homepage_item.setLayoutParams(lay);
		// Built once from the first bound icon's params and then shared by every later icon. For
		// example, a density of 2.0 gives (int)(2.0 * 46.0) = 92 px for both sides.
		if (para == null) {
			para = holder.ItemImage.getLayoutParams();
			para.height = (int) (app.getDensity() * 46.0);
			para.width = (int) (app.getDensity() * 46.0);
		}
		holder.ItemImage.setLayoutParams(para);
		list.get(position).getServicePhoto();
		int sign=list.get(position).getSign();
		// A sign of 0 clears the background a recycled cell may still show.
		if(sign!=0){
			holder.ItemImage.setBackgroundResource(sign);
		}else{
			holder.ItemImage.setBackgroundResource(0);
		}
		// The label is overwritten on every bind, so a recycled cell never keeps a previous item's
		// name.
		holder.ItemText.setText(list.get(position).getServiceName());

		return convertView;
	}

}
