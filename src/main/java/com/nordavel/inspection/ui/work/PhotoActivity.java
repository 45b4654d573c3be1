/*
 * Pages through the compressed copies listed in Bimp.img. Deletions are staged in shown, a list of
 * original indexes, so nothing in Bimp changes until they are applied. Confirming, or deleting the
 * last remaining photo, calls applyDelete, which removes the dropped entries from all the aligned
 * Bimp lists and deletes their files. It then renames the remaining copies so each file number
 * matches its position again. Exit finishes without touching Bimp.
 */
package com.nordavel.inspection.ui.work;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.ui.morepicselect.Bimp;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选照片预览：从 "ID" 指定的一张开始左右翻看，可删除；确定后删除才写回 Bimp，取消则不变。
 */
public class PhotoActivity extends BaseActivity {
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	/** 仍显示的照片在 Bimp 列表中的下标 */
	private List<Integer> shown = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		for (int i = 0; i < Bimp.img.size(); i++) {
			// Every copy starts visible; page position p shows Bimp.img.get(shown.get(p)).
			shown.add(i);
		}
		viewpager.setAdapter(new PhotoPagerAdapter());
		// "ID" is the page to open on, defaulting to 0.
		viewpager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@OnClick({R.id.photo_bt_exit, R.id.photo_bt_del, R.id.photo_bt_enter})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_bt_del:
				int cur = viewpager.getCurrentItem();
				// cur is an int, so this removes the entry at page position cur, not the entry
				// whose value equals cur.
				shown.remove(cur);
				if (shown.isEmpty()) {
					// Deleting the last visible photo applies the deletions and closes at once,
					// because there is nothing left to show.
					applyDelete();
					finish();
				} else {
					// A fresh adapter makes the pager rebuild every page, because the adapter does
					// not report position changes after a removal.
					viewpager.setAdapter(new PhotoPagerAdapter());
					// For example, with 3 pages, deleting page 2 leaves 2 pages, and the pager
					// moves to page 1.
					viewpager.setCurrentItem(Math.min(cur, shown.size() - 1));
				}
				break;
			case R.id.photo_bt_enter:
				applyDelete();
				finish();
				break;
			case R.id.photo_bt_exit:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 把删掉的照片从 Bimp 中去掉并删除其压缩副本。副本按位置编号命名（提交任务后按序号删除），
	 * 所以后面的副本依次改名，使序号仍等于位置。
	 */
	private void applyDelete() {
		// Walking downward means each removal shifts only indexes that have already been visited.
		for (int i = Bimp.img.size() - 1; i >= 0; i--) {
			if (!shown.contains(i)) {
				new File(Bimp.img.get(i)).delete();
				Bimp.bmp.remove(i);
				Bimp.drr.remove(i);
				Bimp.img.remove(i);
				Bimp.pathType.remove(i);
				// max is reduced once per removed entry, so it still counts the loaded entries.
				Bimp.max--;
			}
		}
		for (int i = 0; i < shown.size(); i++) {
			String old = Bimp.img.get(i);
			// The name must end with its old index plus ".JPEG". For example, with shown [0,2],
			// the second copy ends in "2.JPEG" and is renamed to end in "1.JPEG".
			String name = old.substring(0, old.length() - (shown.get(i) + ".JPEG").length()) + i + ".JPEG";
			// If the rename fails, Bimp.img keeps the old name, so the list always points at an
			// existing file.
			if (!name.equals(old) && new File(old).renameTo(new File(name))) {
				Bimp.img.set(i, name);
			}
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	private class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page decodes the full compressed copy, not the 200-pixel thumbnail.
			imageView.setImageBitmap(BitmapFactory.decodeFile(Bimp.img.get(shown.get(position))));
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
