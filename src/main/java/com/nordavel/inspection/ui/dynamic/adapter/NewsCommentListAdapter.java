/*
 * Shows the comments on a news item, one news_comment_item row each, with the commenter's round
 * head picture, name, time and comment text. Rows are recycled through a ViewHolder kept as the
 * view's tag, and every field is set on each bind so a reused row shows only the current comment.
 * setNewsCommentList swaps in a new list and redraws.
 */
package com.nordavel.inspection.ui.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.NewsCommentEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 新闻评论适配器
 * *
 */
public class NewsCommentListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater listInflater;
	private List<NewsCommentEntity> commentList;
	/**
	 * Obtained from XUtilsBitmap for the context and used to load commenters' head pictures from a
	 * URL.
	 */
	public BitmapUtils bitmapUtils;
	/**
	 * The list is kept by reference; null is accepted, since getCount then reports no rows.
	 */
	public NewsCommentListAdapter(Context context, List<NewsCommentEntity> commentList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.commentList = commentList;
		bitmapUtils=XUtilsBitmap.getBitmapUtils(context);
	}
	
	/**
	 * listview更新数据
	 * */

	public void setNewsCommentList(List<NewsCommentEntity> commentList) {
		// Replaces the list reference and notifies, so the list view asks for the count and rows
		// again.
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null or empty both give 0, so no row is built and getItem is never called for such a
		// list.
		return commentList != null && commentList.size() != 0 ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when comments are added, removed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsCommentEntity commentEntity = commentList.get(position);
		ViewHolder holder;
		// Inflates and looks up the child views only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.news_comment_item,
					null);
			holder.imgCommentOfPerson = (CircleImageView) convertView.findViewById(R.id.imgCommentOfPerson);
			holder.tvCommentOfPersonName = (TextView) convertView.findViewById(R.id.tvCommentOfPersonName);
			holder.tvCommentTime = (TextView) convertView.findViewById(R.id.tvCommentTime);
			holder.tvCommentContext = (TextView) convertView.findViewById(R.id.tvCommentContext);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a non-empty head picture path is loaded, appended to ConstantsUtil.PhotoUri. An
		// empty or null path shows the layout's default head portrait, so a recycled row does not
		// keep another commenter's avatar.
		if(!TextUtils.isEmpty(commentEntity.getHeadPicture())){
			bitmapUtils.display(holder.imgCommentOfPerson, ConstantsUtil.PhotoUri.concat(commentEntity.getHeadPicture()));
		}else{
			holder.imgCommentOfPerson.setImageResource(R.drawable.head_portrait);
		}
			// Name, time and text are always set, so a recycled row never keeps the previous
			// comment's text.
			holder.tvCommentOfPersonName.setText(commentEntity.getName());
			holder.tvCommentTime.setText(commentEntity.getCommit_date());
			holder.tvCommentContext.setText(commentEntity.getComment());
			
		
		return convertView;
	}

	private static class ViewHolder {
		private CircleImageView imgCommentOfPerson;


		private TextView tvCommentOfPersonName,tvCommentTime,tvCommentContext;
	}
}
