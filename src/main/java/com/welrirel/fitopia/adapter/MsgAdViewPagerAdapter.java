/*
 * Pages through advertisement banners, each a full-size image loaded from Urls.IMG_URL plus the
 * bean's image path, with a placeholder drawable. Tapping a banner opens AdActivity with the
 * bean's url as the "url" extra. Pages are added to and removed from the ViewPager directly, and
 * no pager state is saved or restored.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.AdActivity;
import com.welrirel.fitopia.bean.AdImgBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 广告图片切换viewpager适配器
 */
public class MsgAdViewPagerAdapter extends PagerAdapter {
	
	private LayoutInflater listContainer;
	private Context context;
	private List<AdImgBean> list2;
	/**
	 * Loaded once in the constructor and shared as the placeholder for every page.
	 */
	private Drawable defaultDrawable;
	
	public MsgAdViewPagerAdapter(ArrayList<AdImgBean> list2,Context context) {	
		this.context = context;
		this.list2 = list2;
		listContainer = LayoutInflater.from(context);
		defaultDrawable = context.getResources().getDrawable(R.drawable.default_message_banner);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		ViewHolder viewHolder;
		// view is null at this point, so each page inflates a new layout and builds its own
		// ViewHolder.
		if (view == null) {
			view = (ViewGroup) listContainer.inflate(R.layout.lay1, null);
			viewHolder = new ViewHolder();
			viewHolder.lay1_iv = (ImageView) view.findViewById(R.id.lay1_iv);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			viewHolder.lay1_iv.setLayoutParams(layoutParams);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();

		}

		AdImgBean imgBean = list2.get(position);
		// A null bean gives a null url, which is still put into the intent on tap.
		final String url = imgBean != null ? imgBean.getUrl() : null;
		if(imgBean!= null){
			String imgUrl = imgBean.getImg();
			// With no image path, no load starts and the image view keeps what the layout gives
			// it.
			if(!TextUtils.isEmpty(imgUrl)){
				Utility.loadImage(Urls.IMG_URL + imgUrl, viewHolder.lay1_iv, defaultDrawable);
			}
		}

		((ViewPager) container).addView(view);
		viewHolder.lay1_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,AdActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the page count.
		return list2.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {
	}

	public static class ViewHolder {
		ImageView lay1_iv;

	}
}
