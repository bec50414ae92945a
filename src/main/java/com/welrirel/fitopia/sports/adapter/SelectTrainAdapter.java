/*
 * Lets the user pick one training from a list of SelectTrainBean entries. Each row shows the
 * entry's fields and a select checkbox, and tapping a row's check area stores that entry's id as
 * the single selection. Because the choice is kept as an id rather than tied to a row view,
 * getView re-derives every select checkbox from selectId on each bind. notifyDataSetChanged after
 * a tap therefore clears the previous pick. Callers read the choice through getSelectId, which
 * returns the initial empty string until the first tap.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.SelectTrainBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class SelectTrainAdapter extends BaseAdapter {
	private Context context;
	private Drawable defaultDrawable;
	private List<SelectTrainBean> selectList;
	private ImageLoader mImageLoader;

	/**
	 * Holds the id of the picked entry; an entry whose id is null never matches it, since equals
	 * against null is false.
	 */
	private String selectId = "";

	public SelectTrainAdapter(Context c) {
		context = c;
		defaultDrawable = context.getResources().getDrawable(R.drawable.long_default_bg);
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged, and getCount returns
	 * 0 while the list is null.
	 */
	public void setData(List<SelectTrainBean> list) {
		selectList = list;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.mImageLoader = imageLoader;
	}

	public String getSelectId() {
		return selectId;
	}

	@Override
	public int getCount() {
		return selectList == null ? 0 : selectList.size();
	}

	@Override
	public Object getItem(int position) {
		return selectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView picIv;
		public TextView nameTv;
		public CheckBox collectCb;
		public TextView costTv;
		public TextView myTrainTv;
		public TextView trainNumTv;
		public TextView timeTv;
		public TextView calTv;
		public TextView selectTv;
		public CheckBox selectCb;
		public View checkView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_select_train, null);
			mHolder = new ViewHolder();
			mHolder.picIv = (ImageView) convertView.findViewById(R.id.iv_practice_pic);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_practice_name);
			mHolder.collectCb = (CheckBox) convertView.findViewById(R.id.cb_practice_collected_state);
			mHolder.costTv = (TextView) convertView.findViewById(R.id.tv_unlock_score_need);
			mHolder.trainNumTv = (TextView) convertView.findViewById(R.id.tv_practice_collected_count);
			mHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_practice_duration);
			mHolder.calTv = (TextView) convertView.findViewById(R.id.tv_calorine_consume);
			mHolder.myTrainTv = (TextView) convertView.findViewById(R.id.tv_practice_count);
			mHolder.selectCb = (CheckBox) convertView.findViewById(R.id.cb_practice_item_select);
			mHolder.selectTv = (TextView) convertView.findViewById(R.id.tv_practice_select_text);
			mHolder.checkView = convertView.findViewById(R.id.ll_item_check);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final SelectTrainBean st = selectList.get(position);
		mHolder.nameTv.setText(st.getNick());
		// getFavor must not return null; only "1" checks the favour box.
		mHolder.collectCb.setChecked(st.getFavor().equals("1"));
		mHolder.costTv.setText(st.getCostScore());
		mHolder.trainNumTv.setText(st.getCount());
		mHolder.timeTv.setText(st.getTime());
		mHolder.calTv.setText(st.getCalorie());
		mHolder.myTrainTv.setText(st.getTrained());
		// Only rows whose id equals selectId show as selected. Every other row is explicitly
		// unchecked and its label made INVISIBLE, which keeps the label's space so the row layout
		// does not shift between states.
		if (selectId.equals(st.getId())) {
			mHolder.selectCb.setChecked(true);
			mHolder.selectTv.setVisibility(View.VISIBLE);
		} else {
			mHolder.selectCb.setChecked(false);
			mHolder.selectTv.setVisibility(View.INVISIBLE);
		}
		// A null icon skips the load and shows the default picture.
		if (st.getIcon() != null) {
			Utility.loadImage(Urls.IMG_URL + st.getIcon(), mHolder.picIv, defaultDrawable);
		} else {
			mHolder.picIv.setImageDrawable(defaultDrawable);
		}
		// The listener sits on the check area, not the checkbox, and captures this bind's entry.
		// Tapping the picked row again just keeps it picked, since nothing here clears selectId.
		// The redraw moves the check off the old pick.
		mHolder.checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectId = st.getId();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
