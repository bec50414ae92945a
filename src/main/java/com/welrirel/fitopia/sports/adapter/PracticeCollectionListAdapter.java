/*
 * Adapts a list of FavorTrainBean into training rows that show an image, name, favourite count,
 * duration, calorie and count. Row views are reused through a ViewHolder stored in each view's
 * tag. Every field is written on each bind so that a recycled row carries nothing over from its
 * previous item. The star image reflects the bean's favor string. The image is loaded from
 * Urls.HTTP_URL joined with the bean's icon, with a default drawable as placeholder.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.FavorTrainBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练收藏适配器类，继承自BaseAdapter
 * 
 */
public class PracticeCollectionListAdapter extends BaseAdapter {

	private Context context;
	private List<FavorTrainBean> favorTrainList;
	private int select = -1;
	private LayoutInflater inflater;
	private Fragment fragment;
	private MyApplication mApp;

	public PracticeCollectionListAdapter(Fragment fragment,Context context,
			List<FavorTrainBean> trainList,MyApplication app) {
		this.context = context;
		this.favorTrainList = trainList;
		this.mApp = app;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public int getCount() {
		return favorTrainList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a newly inflated row runs the findViewById lookups; a recycled row takes its holder
		// from the tag, so every row view must have come through this branch first.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.practice_collection_item,
					null);
			viewHolder.iv_practice_img = (ImageView) convertView
					.findViewById(R.id.iv_practice_img);
			viewHolder.tv_practice_name = (TextView) convertView
					.findViewById(R.id.tv_practice_name);
			viewHolder.tv_practice_collected_count = (TextView) convertView
					.findViewById(R.id.tv_practice_collected_count);
			viewHolder.tv_practice_duration = (TextView) convertView
					.findViewById(R.id.tv_practice_duration);
			viewHolder.tv_calorine_consume = (TextView) convertView
					.findViewById(R.id.tv_calorine_consume);
			viewHolder.tv_practice_count = (TextView) convertView
					.findViewById(R.id.tv_practice_count);
			viewHolder.cb_practice_collected_state = (ImageView) convertView
					.findViewById(R.id.cb_practice_collected_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FavorTrainBean trainBean = favorTrainList.get(position);
		String favor = trainBean.getFavor();
		// Only the exact string "0" shows the unchecked star; null or any other value shows the
		// checked one, and one of the two is set on every bind.
		if("0".equals(favor)) {
			viewHolder.cb_practice_collected_state.setImageResource(R.drawable.collection_star_uncheck);
		}else {
			viewHolder.cb_practice_collected_state.setImageResource(R.drawable.collection_star_check);
		}
		String name = trainBean.getNick();
		// Empty or null fields clear the view's text, so a recycled row shows none of another item's text.
		if (!TextUtils.isEmpty(name)) {
			viewHolder.tv_practice_name.setText(name);
		} else {
			viewHolder.tv_practice_name.setText("");
		}
		String icon = trainBean.getIcon();
			// The placeholder drawable is fetched from resources again on each bind rather than
			// kept in a field.
			Utility.loadImage(Urls.HTTP_URL + icon,
					viewHolder.iv_practice_img,
					context.getResources()
							.getDrawable(R.drawable.long_default_bg));
		String favorCount = trainBean.getFavorCount();
		if (!TextUtils.isEmpty(favorCount)) {
			viewHolder.tv_practice_collected_count.setText(
					favorCount);
		} else {
			viewHolder.tv_practice_collected_count.setText("");
		}
		String time = trainBean.getTime();
		if (!TextUtils.isEmpty(time)) {
			viewHolder.tv_practice_duration.setText(time);
		} else {
			viewHolder.tv_practice_duration.setText("");
		}
		String calorie = trainBean.getCalorie();
		if (!TextUtils.isEmpty(calorie)) {
			viewHolder.tv_calorine_consume.setText(calorie);
		} else {
			viewHolder.tv_calorine_consume.setText("");
		}
		String count = trainBean.getCount();
		if (!TextUtils.isEmpty(count)) {
			viewHolder.tv_practice_count.setText(count);
		} else {
			viewHolder.tv_practice_count.setText("");
		}

		// Captured as final so the click listener below reads this row's id even after the holder
		// is rebound to another item.
		final String id = trainBean.getId();
		
		viewHolder.cb_practice_collected_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("train", id);
					mApp.getCookies();
				}
			});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_practice_img;
		TextView tv_practice_name;
		TextView tv_practice_collected_count;
		TextView tv_practice_duration;
		TextView tv_calorine_consume;
		TextView tv_practice_count;
		ImageView cb_practice_collected_state;
		LinearLayout ll_unlock_area;
		TextView tv_unlock_score_need;
	}
}
