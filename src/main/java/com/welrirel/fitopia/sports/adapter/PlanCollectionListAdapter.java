/*
 * Adapts a list of FavorPlanBean into plan rows, reusing row views through a ViewHolder kept in
 * each view's tag. isFavor, fixed at construction, chooses between two modes. Favourite mode shows
 * a checked checkbox and a people count. The other mode hides the checkbox and shows a completion
 * count parsed from overCount. Checkbox clicks are passed to a BtnClickListener registered with
 * setClickListener, together with the row position and plan id.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.FavorPlanBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 方案收藏适配器类，继承自BaseAdapter
 * 
 */
public class PlanCollectionListAdapter extends BaseAdapter {

	private Context context;
	private List<FavorPlanBean> favorPlanList;
	private int select = -1;
	private LayoutInflater inflater;
	private Drawable defaultDrawable;
	private BtnClickListener btnClickListener;
	private boolean isFavor = true;

	/**
	 * Leaves isFavor at its default of true, so rows show the checkbox and the people count.
	 */
	public PlanCollectionListAdapter(Context context,
			List<FavorPlanBean> favorPlanList) {
		this.context = context;
		this.favorPlanList = favorPlanList;
		inflater = LayoutInflater.from(context);
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.long_default_bg);
	}

	public PlanCollectionListAdapter(Context context,
			List<FavorPlanBean> favorPlanList, boolean isFavor) {
		this.context = context;
		this.favorPlanList = favorPlanList;
		inflater = LayoutInflater.from(context);
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.long_default_bg);
		this.isFavor = isFavor;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public int getCount() {
		return favorPlanList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_professional_plan,
					null);
			mHolder = new ViewHolder();
			mHolder.tv_plan_name = (TextView) convertView
					.findViewById(R.id.tv_plan_name);
			mHolder.tv_plan_detail = (TextView) convertView
					.findViewById(R.id.tv_plan_detail);
			mHolder.picIv = (ImageView) convertView
					.findViewById(R.id.iv_plan_image);
			mHolder.collectCb = (CheckBox) convertView
					.findViewById(R.id.cb_plan_collected_state);
			mHolder.tv_plan_collected_count = (TextView) convertView
					.findViewById(R.id.tv_plan_collected_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final FavorPlanBean plan = favorPlanList
				.get(position);

		mHolder.tv_plan_name.setText(plan.getNick());
		// Reset to checked on every bind, so a recycled row never keeps an unchecked state from a
		// previous tap.
		mHolder.collectCb.setChecked(true);
		// The checkbox is hidden but never made visible again here; this stays consistent only
		// because isFavor does not change after construction.
		if (!isFavor) {
			mHolder.collectCb.setVisibility(View.GONE);
		}

		// The plan_detail2 format receives level, time, train count and count in that order, so
		// its placeholders must match those four arguments.
		mHolder.tv_plan_detail.setText(String.format(context
				.getResources().getString(R.string.plan_detail2), plan
				.getLevel(), plan.getTime(), plan.getTrainCount(), plan.getCount()));

		if (isFavor) {
			mHolder.tv_plan_collected_count.setText(String.format(context
					.getResources().getString(R.string.train_people_count),
					plan.getCount()));
		} else {
			mHolder.tv_plan_collected_count.setVisibility(View.VISIBLE);
			// parseFloat throws on a null or non-numeric overCount. A value such as 0.5 shows the
			// fixed text 未完成, and 2 is formatted into trained_count as the original string.
			if (Float.parseFloat(plan.getOverCount()) < 1.0f) {
				mHolder.tv_plan_collected_count.setText("未完成");
			} else {
				mHolder.tv_plan_collected_count
						.setText(String.format(context.getResources()
								.getString(R.string.trained_count),
								plan.getOverCount()));
			}
		}

		// The image height tracks the screen width, e.g. 1080 px wide gives 1080 / 2.18, about 495
		// px.
		mHolder.picIv.getLayoutParams().height = (int) ((float) DeviceConf.screenWidth/2.18f);

		Utility.loadImage(Urls.IMG_URL + plan.getIcon(),
				mHolder.picIv, defaultDrawable);

		// A new listener is set on every bind so that a recycled row reports its current position
		// and plan id, not the ones it was first built with.
		mHolder.collectCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before setClickListener is called, or after it is set to null, are
				// ignored.
				if (btnClickListener != null) {
					btnClickListener.onBtnClick(v, position, plan.getId());
				}
			}
		});
		return convertView;
	}

	public void setClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface BtnClickListener {
		/**
		 * 处理复选框点击事件的方法
		 * 
		 * @param checkBox
		 *            选中的复选框
		 * @param position
		 *            选中复选框所在的位置
		 */
		public void onBtnClick(View checkBox, int position, String planId);
	}

	class ViewHolder {
		public CheckBox collectCb;
		public ImageView picIv;
		public TextView tv_plan_name;
		public TextView tv_plan_detail;
		public TextView tv_plan_collected_count;
	}
}
