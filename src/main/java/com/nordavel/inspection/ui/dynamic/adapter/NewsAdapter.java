/*
 * Shows a list of news items in rows that all use one layout, news_type_list_item, which holds
 * three sections; each row shows or hides sections by the item's news type. Image and text items
 * fill the "typetwo" section with title and short content, and image items also load the first
 * listed picture through bitmapUtils from ConstantsUtil.PhotoUri. Rows are recycled, with a
 * ViewHolder kept as the view's tag so each row looks up its child views only once. setNewsList
 * swaps in a new list and makes the list view redraw from it.
 */
package com.nordavel.inspection.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 动态新闻适配器
 * 
 */
public class NewsAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater listInflater;
	private List<NewsEntity> newsList;
	/**
	 * Taken from XUtilsBitmap for the given context and used by getView to load pictures from a
	 * URL into the row's ImageView.
	 */
	public BitmapUtils bitmapUtils;

	/**
	 * The list is kept by reference, so later changes to it show only after notifyDataSetChanged;
	 * a null list is accepted because getCount then reports zero rows.
	 */
	public NewsAdapter(Context context, List<NewsEntity> mNewsList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.newsList = mNewsList;
		bitmapUtils=XUtilsBitmap.getBitmapUtils(context);
	}
	
	/**
	 * listview更新数据
	 * */

	public void setNewsList(List<NewsEntity> mNewsList) {
		// Replaces the list reference, then notifies so the list view asks getCount and getView
		// again.
		this.newsList = mNewsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0, so getItem and getView are not asked for any position.
		return newsList != null && newsList.size() != 0 ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is read once and decides which sections of the row are visible below.
		NewsEntity newsEntity = newsList.get(position);
		int type = newsEntity.getNewsType();
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; the holder stores its child
		// views so later binds skip findViewById.
		if (convertView == null) {
			convertView = listInflater.inflate(R.layout.news_type_list_item,
					null);
			holder = new ViewHolder();
			holder.ll_typetwo =  (LinearLayout) convertView.findViewById(R.id.ll_typetwo);
			holder.imgNews_typetwo = (ImageView) convertView
					.findViewById(R.id.imgNews_typetwo);
			holder.tvNewsTitle_typetwo = (TextView) convertView
					.findViewById(R.id.tvNewsTitle_typetwo);
			holder.tvNewsShortContent_typetwo = (TextView) convertView
					.findViewById(R.id.tvNewsShortContent_typetwo);
			holder.tvZan_typetwo = (TextView) convertView
					.findViewById(R.id.tvZan_typetwo);
			holder.tvComment_typetwo = (TextView) convertView
					.findViewById(R.id.tvComment_typetwo);
			holder.ll_typefour_photo = (LinearLayout) convertView.findViewById(R.id.ll_typefour_photo);
			holder.tvNewsTitle_typefour_photo = (TextView) convertView.findViewById(R.id.tvNewsTitle_typefour_photo);
			holder.news_typefour_photo_gridView = (CustomGridView) convertView.findViewById(R.id.news_typefour_photo_gridView);
			holder.tvPhotoNum_typefour = (TextView) convertView.findViewById(R.id.tvPhotoNum_typefour);
			holder.tvComment_typefour = (TextView) convertView.findViewById(R.id.tvComment_typefour);
			holder.ll_one_html = (LinearLayout) convertView.findViewById(R.id.ll_one_html);
			holder.tvNewsTitle_htmlType = (TextView) convertView.findViewById(R.id.tvNewsTitle_htmlType);
			holder.imgNews_html = (ImageView) convertView.findViewById(R.id.imgNews_html);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image and text items share the typetwo section, and the other two sections are hidden
		// each time because a recycled row may have shown them.
		if (ConstantsUtil.NEWSTYPE_IMG == type || ConstantsUtil.NEWSTYPE_TXT == type) {
			holder.ll_typefour_photo.setVisibility(View.GONE);
			holder.ll_one_html.setVisibility(View.GONE);
			holder.ll_typetwo.setVisibility(View.VISIBLE);
			holder.tvNewsTitle_typetwo.setText(newsEntity.getTitle());
			holder.tvNewsShortContent_typetwo.setText(newsEntity.getContext());
			if (ConstantsUtil.NEWSTYPE_TXT == type) {
				holder.imgNews_typetwo.setVisibility(View.GONE);
			} else {
				if (StringUtils.isNotNull(newsEntity.getPicture())) {
					holder.imgNews_typetwo.setVisibility(View.VISIBLE);
					// The picture field can list several names separated by commas, and only the
					// first is shown: "a.jpg,b.jpg" loads PhotoUri followed by "a.jpg", while a
					// value made only of commas splits to an empty array and loads nothing.
					String[] picList = newsEntity.getPicture().split(",");
					if (picList.length > 0) {
						bitmapUtils.display(holder.imgNews_typetwo, ConstantsUtil.PhotoUri.concat(picList[0]));
					}
				} else {
					// No picture: hidden, so a recycled row's picture does not stay visible.
					holder.imgNews_typetwo.setVisibility(View.GONE);
				}
			}
		} else {
			// Other types have no section here and open nothing, so the row is hidden rather than
			// keep a recycled item's title, text and picture.
			holder.ll_typetwo.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the views of all three sections of the row layout; getView writes text and pictures
	 * only into the typetwo views and uses the other sections' containers only to hide them.
	 */
	private static class ViewHolder {
		private LinearLayout ll_typetwo,ll_typefour_photo,ll_one_html;

		private ImageView imgNews_typetwo,imgNews_html;

		private TextView tvNewsTitle_typetwo, tvNewsShortContent_typetwo, tvPhotoNum_typefour,
		tvZan_typetwo, tvComment_typetwo,tvZan_typefour, tvComment_typefour, tvNewsTitle_typefour_photo
		,tvNewsTitle_htmlType;

		private CustomGridView news_typefour_photo_gridView;

	}
}
