/*
 * Pages through a caller-built list of ImageViews, one per page, adding each to the ViewPager when
 * it is shown and removing it when it is paged away.
 */
package com.welrirel.fitopia.coach.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 查看大图的翻页适配器，每页是一张已准备好的ImageView
 */
public class ShowBigImageVeiwAdapter extends PagerAdapter {

	private List<ImageView> imageViewsList;
	private Context mContext;

	public ShowBigImageVeiwAdapter(List<ImageView> imageViewsList, Context context) {
		this.imageViewsList = imageViewsList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return imageViewsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Removing the view is required: the same ImageView is added again if the user pages back, and
	 * a view cannot be added while it still has a parent.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = imageViewsList.get(position);
		((ViewPager) container).addView(imageView);
		return imageView;
	}
}
