/*
 * Backs a ViewPager with page views built by the caller, paired by index with NewsPictureEntity
 * entries. instantiateItem adds the page to the pager and loads its image into ivAdvertise.
 * gotoType 5 decodes a local path through Bimp; other types load ConstantsUtil.PhotoUri plus the
 * entry's path through a shared BitmapUtils. For gotoType 2, tapping the image opens
 * NewsTypeTwoPhotoShowActivity with the whole picture list.
 */
package com.nordavel.inspection.ui.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.ui.morepicselect.Bimp;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:通用广告条viewpage
 * 
 */

public class CommonViewPageAdapter extends PagerAdapter {

	/**
	 * getCount comes from this list, and adList is read at the same position, so adList needs at
	 * least as many entries.
	 */
	private List<View> views;
	private ArrayList<NewsPictureEntity> adList;
	private String type;
	private static String type_id;
	private Context context;
	private int gotoType;  //从哪里点击

	public static final String fromAdViewPageAdapter = "fromAdViewPageAdapter";// 从CommonViewPageAdapter发出数据标记
	public static final int FROMADVIEWPAGEADAPTER = 1;
	public BitmapUtils bitmapUtils;

	public CommonViewPageAdapter() {
	}

	public CommonViewPageAdapter(Context context, List<View> views,
			ArrayList<NewsPictureEntity> adList, int gotoType) {
		this.context = context;
		this.views = views;
		this.adList = adList;
		this.gotoType = gotoType;
		// Image loading for every page goes through this one BitmapUtils from XUtilsBitmap.
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key is its own view, the same object that instantiateItem returns.
		return arg0 == arg1;
	}

	/**
	 * Only detaches the view; it stays in views, so the same view is added again when the page
	 * returns.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		View view = views.get(position);
		// When gotoType is not 1 to 3 and not 5, url stays null, concat throws
		// NullPointerException, and the catch below leaves the page without an image or click
		// listener.
		String url = null;
		try {
			// Types 1, 2 and 3 load the picture from PhotoUri; type 5 reads a local path below.
			switch (gotoType) {
			case 1:
			case 2:
			case 3:
				url = adList.get(position).getPath();
				break;
			default:
				break;
			}

			ImageView AdimageView = (ImageView) view
					.findViewById(R.id.ivAdvertise);
			// Type 5 treats the entry's path as a local file rather than a server path.
			if (gotoType == 5) {
				Bitmap bm = Bimp.revitionImageSize(adList.get(position).getPath());
				AdimageView.setImageBitmap(bm);
			}else{
				bitmapUtils
				.display(AdimageView, ConstantsUtil.PhotoUri.concat(url));
			}
			// Declared final so the click listener can use it; one intent is created per page.
			final Intent intent = new Intent();
			AdimageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only gotoType 2 starts an activity on tap; a tap does nothing visible for
					// other types.
					if (gotoType == 1) {
						if (type != null && !type.equals("1") && !type.equals("2")) {
							type.equals("3");
						}
					}else if(gotoType == 2){
						Bundle bundle = new Bundle();
						// The whole list is passed, not the tapped position.
						bundle.putSerializable("schoolPhotoList", adList);
						intent.setClass(context, NewsTypeTwoPhotoShowActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});

		} catch (Exception e) {
			// The page view has already been added, so it stays in the pager even when image setup
			// fails.
			e.printStackTrace();
		}

		// Returned as the page key that isViewFromObject matches.
		return view;
	}
}
