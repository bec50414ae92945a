/*
 * Shows TrainDetailBean entries as training cards. Each card has a picture sized to a third of the
 * screen width, a name, a favour checkbox, and a detail line built from level, time, equipment and
 * count. The list comes in through setData and a click handler through setAdapterClick. Checkbox
 * taps are only forwarded to that handler with the row position; the adapter never edits the
 * entries itself.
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

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.i.AdapterClickInterface;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class TrainingAdapter extends BaseAdapter {
	private Context context;
	private Drawable defaultDrawable;
	private List<TrainDetailBean> selectList;

	/**
	 * Optional; with no handler set, checkbox taps are dropped.
	 */
	private AdapterClickInterface click;

	public TrainingAdapter(Context c) {
		context = c;
		defaultDrawable = context.getResources().getDrawable(R.drawable.long_default_bg);
	}

	/**
	 * Only swaps the reference; getCount returns 0 while it is null, and the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setData(List<TrainDetailBean> list) {
		selectList = list;
	}

	public void setAdapterClick(AdapterClickInterface ac) {
		click = ac;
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
		public ImageView iv_train;
		public ImageView iv_white_mask;
		public TextView tv_train_name;
		public TextView tv_train_desc;
		public CheckBox collectCb;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_recommend_training, null);
			mHolder = new ViewHolder();
			mHolder.iv_train = (ImageView) convertView.findViewById(R.id.iv_train_image);
			mHolder.tv_train_name = (TextView) convertView.findViewById(R.id.tv_train_name);
			mHolder.tv_train_desc = (TextView) convertView.findViewById(R.id.tv_train_detail);
			mHolder.iv_white_mask = (ImageView) convertView.findViewById(R.id.iv_white_mask);
			mHolder.collectCb = (CheckBox) convertView.findViewById(R.id.cb_practice_collected_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final TrainDetailBean td = selectList.get(position);
		String icon = td.getIcon();
		// Integer division: a 1080-pixel-wide screen gives 360 for both the picture and the mask
		// view.
		mHolder.iv_train.getLayoutParams().height = DeviceConf.screenWidth / 3;
		mHolder.iv_white_mask.getLayoutParams().height = DeviceConf.screenWidth / 3;
		Utility.loadImage(Urls.IMG_URL + icon, mHolder.iv_train, context.getResources().getDrawable(
				R.drawable.long_default_bg));
		mHolder.tv_train_name.setText(td.getNick());
		// Comparing with "1" on the left keeps a null favour flag from throwing; it just leaves
		// the box unchecked.
		mHolder.collectCb.setChecked("1".equals(td.getFavor()));
		// A new listener per bind, so the position it forwards is the row currently shown, not the
		// one the recycled view was built for.
		mHolder.collectCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click != null) {
					click.adapterClick(v, position);
				}
			}
		});
		// Drops the last character of the equipment string, so "a,b," becomes "a,b". A missing or
		// empty string gives an empty equipment text.
		String equips = td.getEquips();
		String equip = (equips == null || equips.length() == 0) ? "" : equips.substring(0, equips.length() - 1);
		// Parses and prints the time again, so "045" shows as "45". No division by 60 happens
		// here, and a null or non-numeric time makes parseInt throw NumberFormatException.
		String time = String.valueOf(Integer.parseInt(td.getTime()));
		// train_detail takes four strings in order: level, time, trimmed equipment and count.
		mHolder.tv_train_desc.setText(String.format(context.getResources().getString(R.string.train_detail),
				new String[] { td.getLevel(), time, equip, td.getCount() }));
		return convertView;
	}
}
