/*
 * Feeds a list with one course picture per row, taken from the drawable resource ids given to the
 * constructor; each row reuses a recycled view through a holder kept in its tag.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrirel.fitopia.R;

import java.util.List;

/**
 * 课程库列表：每行一张图片（图片资源id）
 */
public class CoursesLibraryAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> imageList;

	public CoursesLibraryAdapter(Context context, List<Integer> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		// The list is kept by reference from the constructor, so changes the caller makes to it
		// show up after notifyDataSetChanged; a null list throws here.
		return imageList.size();
	}

	@Override
	public Integer getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView courseIv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_courseslibrary, null);
			mHolder = new ViewHolder();
			mHolder.courseIv = (ImageView) convertView.findViewById(R.id.iv_course);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.courseIv.setImageResource(imageList.get(position));
		return convertView;
	}

}
