/*
 * Feeds a ViewPager with one page per drawable id in the array. instantiateItem inflates a page,
 * adds it to the pager and returns that same view as the page key. isViewFromObject matches the
 * key by identity, and destroyItem removes the view again. Each page passes taps with its fixed
 * position to the optional listener.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.i.ItemClick2Listener;

/**
 * Pages of stickers. Each page shows one sticker drawable, and a tap reports its position to the
 * listener.
 */
public class StickerAdapter extends PagerAdapter {
	/**
	 * These are drawable resource ids, one per page, so getCount equals the array length.
	 */
	private int[] list;
	private Context context;
	private ItemClick2Listener listener;

	public StickerAdapter(Context context, int[] list, ItemClick2Listener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(View v, final int position) {
		// The page is inflated without a root, so no parent is set; the next lines add it to the
		// pager explicitly.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_sticker, null);
		ImageView iv_sticker = (ImageView) view.findViewById(R.id.iv_sticker);
		iv_sticker.setImageResource(list[position]);
		((ViewPager) v).addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener may be null, and taps are then ignored. The v here is the tapped
				// page, not the pager parameter of the outer method.
				if (listener != null) {
					listener.itemClick(v, position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(View v, int position, Object oldView) {
		((ViewPager) v).removeView((View) oldView);
	}
}
