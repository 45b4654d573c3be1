/*
 * Drives a photo grid in two modes. In pick mode it draws Bimp.bmp and loads pending Bimp.drr
 * entries on every resume of the host activity. In read-only mode it shows a BimpPhoto's images
 * through BitmapUtils. Loading turns each pending path into a JPEG copy named from namePrefix and
 * a thumbnail, and it keeps drr, pathType, img, bmp and max aligned. Only the single-argument
 * constructor registers the lifecycle hook, so update runs automatically only in pick mode.
 */
package com.nordavel.inspection.ui.work.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.BimpPhoto;
import com.nordavel.inspection.ui.morepicselect.Bimp;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片九宫格。
 * GridPhotoAdapter(Context)：选图模式，显示 Bimp.bmp，末尾一格“添加”（满 9 张时不显示）。
 * GridPhotoAdapter(Context, BimpPhoto)：只读模式，pathType 为 "NETWORK" 时 getBase64() 是服务器文件 id，否则是本地文件路径。
 */
public class GridPhotoAdapter extends BaseAdapter {
	private static final int MAX_NUM = 9;
	private LayoutInflater listInflater;
	private BitmapUtils bitmapUtils;
	private BimpPhoto photo;
	/**
	 * true only for the single-argument constructor, which is the only one that leaves photo null
	 * and bitmapUtils unset.
	 */
	private boolean pick;
	/** 压缩副本文件名前缀，与 AnyTimeTakePhotoActivity 的相机文件名一致 */
	private String namePrefix;

	public GridPhotoAdapter(Context context) {
		this.listInflater = LayoutInflater.from(context);
		this.pick = true;
		// 每次进入拍照界面时建一次：此时 Bimp 的列表刚清空，taskID/eventID 只在拍照反馈时刚设过。
		// 取用后清掉，事件上报就不会沿用上次任务的编号（否则上传成功后会删掉那个任务的照片）。
		namePrefix = Bimp.taskID == null ? "IMG__" : "IMG_" + Bimp.taskID + "_" + Bimp.eventID;
		Bimp.taskID = null;
		Bimp.eventID = null;
		// pathType is emptied here, but drr, bmp and img are not cleared by this constructor.
		Bimp.pathType.clear();
		// 相机结果在 onActivityResult 中加入 Bimp.drr，之后总会 onResume，在那里载入新图
		final Activity activity = (Activity) context;
		// The callback is registered on the Application, so it sees every activity; it filters on
		// this activity and unregisters when this activity is destroyed.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				if (a == activity) {
					// This also runs on the first resume, so paths already in Bimp.drr load as
					// soon as the screen appears.
					update();
				}
			}

			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}

			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	public GridPhotoAdapter(Context context, BimpPhoto photo) {
		this.listInflater = LayoutInflater.from(context);
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
		this.photo = photo;
	}

	/**
	 * 载入 Bimp.drr 中尚未载入的图片：生成缩略图和压缩副本，然后刷新。读不出的图片从选择中去掉。
	 */
	public void update() {
		// The loop always ends: a success raises max, and a failure shrinks drr while max stays on
		// the next unread entry.
		while (Bimp.max < Bimp.drr.size()) {
			try {
				Bitmap bitmap = Bimp.revitionImageSize(Bimp.drr.get(Bimp.max));
				// img.size() equals max here, so the copy number matches its position, which is
				// the rule PhotoActivity's renaming keeps.
				String copy = InitApplication.SdCardUpoladImagePath + namePrefix + Bimp.img.size() + ".JPEG";
				FileOutputStream out = new FileOutputStream(copy);
				// The sampled bitmap, at most 1000 pixels per side, is written as a JPEG at
				// quality 80.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				Bimp.img.add(copy);
				// extractThumbnail center-crops to 200x200, and OPTIONS_RECYCLE_INPUT lets it
				// recycle the sampled bitmap, which is not used again.
				Bimp.bmp.add(ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
				Bimp.max++;
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing was added to img or bmp for this entry, so removing it from drr and
				// pathType keeps all four lists aligned.
				Bimp.drr.remove(Bimp.max);
				Bimp.pathType.remove(Bimp.max);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (pick) {
			// For example, 4 photos give 5 cells with the add cell last, while 9 photos give 9
			// cells and no add cell.
			return Bimp.bmp.size() < MAX_NUM ? Bimp.bmp.size() + 1 : MAX_NUM;
		}
		return photo == null || photo.getImg() == null ? 0 : photo.getImg().size();
	}

	@Override
	public Object getItem(int position) {
		if (pick) {
			// The add cell has no item, so it returns null.
			return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
		}
		return photo.getImg().get(position);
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
			convertView = listInflater.inflate(R.layout.item_morepic_upload_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (pick) {
			if (position < Bimp.bmp.size()) {
				// Pick mode draws the cached thumbnail synchronously; no BitmapUtils is needed.
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			} else {
				holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
			}
		} else {
			String path = photo.getImg().get(position).getBase64();
			// pathType applies to the whole BimpPhoto, so every image in it is either a server id
			// prefixed with PhotoUri or a local path.
			if ("NETWORK".equals(photo.getPathType())) {
				bitmapUtils.display(holder.image, ConstantsUtil.PhotoUri + path);
			} else {
				bitmapUtils.display(holder.image, path);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView image;
	}
}
