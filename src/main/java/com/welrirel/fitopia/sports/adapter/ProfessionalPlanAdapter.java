/*
 * Adapts a list of PlanDetailBean into plan rows that use the same row layout as the plan
 * collection list. setData replaces the list reference, and getCount reports 0 while no list is
 * set. getView inflates or reuses a row through its ViewHolder tag. It fills the name and a
 * formatted description, sizes the image from the screen width and loads it from Urls.IMG_URL. The
 * collection checkbox is hidden on every row.
 */
package com.welrirel.fitopia.sports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

/**
 * 专业方案的适配器
 * 
 */
public class ProfessionalPlanAdapter extends BaseAdapter {
	public static final int TYPE_PROFESSINAL_PLAN = 0;
	public static final int TYPE_COLLECT_PLAN = 1;

	private Context context;
	private List<PlanDetailBean> selectList;
	private Drawable defaultDrawable;
	private int type = TYPE_PROFESSINAL_PLAN;
	private BtnClickListener btnClickListener;

	public ProfessionalPlanAdapter(Context context) {
		this.context = context;
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.long_default_bg);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the view to
	 * show the new data.
	 */
	public void setData(List<PlanDetailBean> selectList) {
		this.selectList = selectList;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is called.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_professional_plan, null);
			mHolder = new ViewHolder();
			mHolder.tv_plan_name = (TextView) convertView
					.findViewById(R.id.tv_plan_name);
			mHolder.tv_plan_desc = (TextView) convertView
					.findViewById(R.id.tv_plan_detail);
			mHolder.iv_plan = (ImageView) convertView
					.findViewById(R.id.iv_plan_image);
			mHolder.tv_practice_collected_count = (TextView) convertView
					.findViewById(R.id.tv_plan_collected_count);
			mHolder.collectCb = (CheckBox) convertView
					.findViewById(R.id.cb_plan_collected_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		PlanDetailBean plan = selectList.get(position);
		mHolder.tv_plan_name.setText(plan.getNick());
		// 标题
		String nick = plan.getNick();
		mHolder.tv_plan_name.setText(nick);

		// Hidden on every bind whatever type is set, so no row in this adapter shows the checkbox.
		mHolder.collectCb.setVisibility(View.GONE);

		// 描述
		String currentTime = plan.getTime();
		// The plan_detail2 arguments are level, time, train count and count in that order, the
		// same order the collection adapter uses for this layout.
		mHolder.tv_plan_desc.setText(String.format(context.getResources()
				.getString(R.string.plan_detail2), plan.getLevel(),
				currentTime, plan.getTrainCount(), plan.getCount()));
		String count = plan.getCount();
		TextUtils.isEmpty(count);

		// 图片
		mHolder.iv_plan.getLayoutParams().height = (int) (((float) DeviceConf.screenWidth-Utility.dip2px(context, 18))/2.18f);
		Utility.loadImage(Urls.IMG_URL + plan.getIcon(),
				mHolder.iv_plan, defaultDrawable);
		return convertView;
	}

	public interface BtnClickListener {
		/**
		 * 处理收藏按钮点击事件的方法
		 * 
		 * @param checkBox
		 *            选中的复选框
		 * @param position
		 *            选中复选框所在的位置
		 */
		public void onBtnClick(View checkBox, int position, String planId);
	}

	public void setBtnClick(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public CheckBox collectCb;
		public ImageView iv_plan;
		public TextView tv_plan_desc;
		public TextView tv_plan_name;
		public TextView tv_practice_collected_count;
	}
}
