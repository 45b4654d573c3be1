/*
 * Serves a caller-built list of page views to an ad ViewPager and fills each page's image only
 * when the pager asks for that page. Position is the shared key: the same index picks the view
 * from views and the entity from adList, so both lists must have the same order. The pager adds
 * and removes the same stored View objects rather than creating new ones. BitmapUtils is created
 * once per adapter and loads the server images asynchronously.
 */
package com.nordavel.inspection.ui.dynamic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.AdEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条viewpage：每个广告一页，views与adList按位置一一对应。
 * 每页的ivAdvertise显示广告的ad_type（本地图片资源id），ad_type为0时显示服务器图片ad_picture。
 */
public class AdViewPageAdapter extends PagerAdapter {

	private List<View> views;
	private ArrayList<AdEntity> adList;
	private BitmapUtils bitmapUtils;

	public AdViewPageAdapter(Context context, List<View> views, ArrayList<AdEntity> adList) {
		this.views = views;
		this.adList = adList;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the stored View instances returned by instantiateItem, so an identity check is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position instead of using the passed object; this works because
		// instantiateItem returned views.get(position) for the same position.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view, 0);
		ImageView adImageView = (ImageView) view.findViewById(R.id.ivAdvertise);
		// getCount counts only views, so adList needs at least as many entries as views or this
		// get throws.
		AdEntity ad = adList.get(position);
		if (ad.getAd_type() != 0) {
			// The value is passed straight to setImageResource, so it must be a valid drawable id.
			adImageView.setImageResource(ad.getAd_type());
		} else {
			bitmapUtils.display(adImageView, ConstantsUtil.PhotoUri.concat(ad.getAd_picture()));
		}
		return view;
	}
}
