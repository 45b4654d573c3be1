/*
 * Reads every image once from MediaStore, groups the images by folder name and then switches one
 * activity between two screens by calling setContentView again. curBucket is the mode flag that
 * both the screen methods and AlbumAdapter read. Selections build up in selectList and are kept
 * across folders. The cap counts photos already in Bimp.drr plus the new selections. Finish
 * appends the chosen paths to Bimp.drr and Bimp.pathType in pairs, and the picker screen loads
 * them later.
 */
package com.nordavel.inspection.ui.morepicselect;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册选图：先列出相册（文件夹），点开后勾选图片，“完成”把选中的路径加入 Bimp.drr（总数不超过 9 张）并关闭，
 * 由 AnyTimeTakePhotoActivity 返回时载入。
 */
public class AlbumActivity extends BaseActivity {
	/**
	 * The cap covers the total of photos already in Bimp.drr and new selections, not only this
	 * session's picks.
	 */
	private static final int MAX_NUM = 9;
	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	/** 当前打开的相册，null 表示显示相册列表 */
	private ImageBucket curBucket;
	/**
	 * showBuckets never clears this list, so picks made in one folder survive going back and
	 * opening another.
	 */
	private List<ImageItem> selectList = new ArrayList<ImageItem>();
	private BitmapUtils bitmapUtils;
	private Button btnPhotoFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		initView();
		initSystemBarColor();
	}

	@Override
	protected void initView() {
		// Loading must come first because the adapter that showBuckets installs reads bucketList
		// directly.
		loadBuckets();
		showBuckets();
	}

	/**
	 * 从媒体库读出全部图片，按所在文件夹分组（最新的在前）
	 */
	private void loadBuckets() {
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			// With no cursor, bucketList stays empty and the album screen shows an empty grid.
			return;
		}
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			String name = cursor.getString(2);
			// The key is the display name only, so two folders with the same name merge into one
			// bucket.
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(name, bucket);
			}
			bucket.imageList.add(item);
			// count always equals imageList.size(), because both grow together here.
			bucket.count++;
		}
		cursor.close();
		bucketList.addAll(map.values());
	}

	private void showBuckets() {
		// This must be cleared before the adapter is set, because getCount and getView choose
		// bucket mode from it.
		curBucket = null;
		setContentView(R.layout.activity_image_bucket);
		initTitle("相册");
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new AlbumAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(bucketList.get(position));
			}
		});
	}

	private void showImages(ImageBucket bucket) {
		// This is set before the new adapter is created, so the adapter works in image mode from
		// its first getCount.
		curBucket = bucket;
		setContentView(R.layout.activity_image_grid);
		initTitle(bucket.bucketName);
		btnPhotoFinish = (Button) findViewById(R.id.btnPhotoFinish);
		// The activity is the listener, and onClick applies the selection when it sees this
		// button's id.
		btnPhotoFinish.setOnClickListener(this);
		showCount();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		final AlbumAdapter adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = curBucket.imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selectList.remove(item);
				} else if (Bimp.drr.size() + selectList.size() < MAX_NUM) {
					item.isSelected = true;
					selectList.add(item);
				} else {
					Toast(AlbumActivity.this, "最多选择" + MAX_NUM + "张图片");
				}
				showCount();
				// Redraws the grid so the isselected marker follows the toggled item.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initTitle(String title) {
		initTitleBar();
		setHeadTitle(title);
		// The base class may leave btnBack unset, so it is wired only if the title bar has one.
		if (btnBack != null) {
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	private void showCount() {
		// Shows the running total against the cap, using the same sum that the click handler
		// checks.
		btnPhotoFinish.setText("完成(" + (Bimp.drr.size() + selectList.size()) + "/" + MAX_NUM + ")");
	}

	@Override
	public void onBackPressed() {
		// On the image screen, Back returns to the folder list instead of closing the activity.
		if (curBucket != null) {
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPhotoFinish) {
			for (ImageItem item : selectList) {
				// drr and pathType are appended together so their indexes stay aligned; the images
				// are thumbnailed later, when the picker screen resumes.
				Bimp.drr.add(item.imagePath);
				Bimp.pathType.add("ALBUM");
			}
			// Leaving by Back instead of this button drops selectList, and Bimp is left unchanged.
			finish();
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	/**
	 * 相册列表（curBucket 为 null）或当前相册的图片
	 */
	private class AlbumAdapter extends BaseAdapter {
		private LayoutInflater listInflater = LayoutInflater.from(AlbumActivity.this);

		@Override
		public int getCount() {
			// The same adapter class serves both screens, switching on curBucket at every call.
			return curBucket == null ? bucketList.size() : curBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return curBucket == null ? bucketList.get(position) : curBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Each mode runs on a new GridView after setContentView, so a recycled convertView
				// always comes from the layout that matches the current mode.
				convertView = listInflater.inflate(curBucket == null ? R.layout.item_image_bucket : R.layout.item_image_grid, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的格子先清空，图片异步载入前不显示别的图
			holder.image.setImageDrawable(null);
			if (curBucket == null) {
				ImageBucket bucket = bucketList.get(position);
				// A bucket is created only when its first image is added, so index 0 always
				// exists; it is that folder's newest image.
				bitmapUtils.display(holder.image, bucket.imageList.get(0).imagePath);
				holder.name.setText(bucket.bucketName);
				holder.count.setText(String.valueOf(bucket.count));
			} else {
				ImageItem item = curBucket.imageList.get(position);
				bitmapUtils.display(holder.image, item.imagePath);
				holder.isselected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		private ImageView image, isselected;
		private TextView name, count;
	}
}
