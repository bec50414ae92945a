/*
 * Pager adapter that builds one page per FilterBean, showing its bitmap and text when present, and
 * reports page taps to an ItemClick2Listener with the page position. Pages are added to the
 * ViewPager when created and removed when destroyed.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.FilterBean;
import com.welrirel.fitopia.i.ItemClick2Listener;
import com.welrirel.fitopia.widget.BrandTextView;

import java.util.List;

public class FilterAdapter extends PagerAdapter {
	private List<FilterBean> list;
	private Context context;
	private ItemClick2Listener listener;
	
	public FilterAdapter(Context context,List<FilterBean> list,ItemClick2Listener listener){
		this.context = context;
		this.list = list;
		this.listener = listener;
		// The list must be non-null; its size at construction seeds mChildCount.
		mChildCount = list.size();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View v,final int position) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_filter, null);
		
		ImageView iv_sticker = (ImageView) view.findViewById(R.id.iv_sticker);
		BrandTextView tv_filtername = (BrandTextView)view.findViewById(R.id.tv_filtername);
	
		if(list.get(position).getBitmap() != null)
			iv_sticker.setImageBitmap(list.get(position).getBitmap());
		if(list.get(position).getText() != null)
			tv_filtername.setText(list.get(position).getText().toString());
		
		((ViewPager) v).addView(view);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.item2Click(v,position);
				}
			}
		});
		return view;
	}
	
	
	@Override
	public int getItemPosition(Object object) {
		
			// Each call while mChildCount is above zero uses up one unit and returns
			// POSITION_NONE, which makes the pager drop and rebuild that page. With 3 filters, the
			// first 3 calls do this, and later calls fall back to the default.
			if (mChildCount > 0) {
	            mChildCount --;
	            return POSITION_NONE;
	        }
	        return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View v, int position, Object oldView) {
		((ViewPager) v).removeView((View) oldView);
	}
	
	/**
	 * Field initializers run before the constructor body, so this 0 is overwritten by the list
	 * size.
	 */
	private int mChildCount = 0;
}
