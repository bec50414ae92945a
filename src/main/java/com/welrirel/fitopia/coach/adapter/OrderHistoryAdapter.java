/*
 * Binds order-history rows. Each row shows the coach icon, fee, days, nick and service time, and
 * its plan status picks the action label, its colour and padding, and the screen that a tap on the
 * row opens. For status 0, the label itself opens SurveyAndOrderActivity, while a tap on the row
 * body opens OrderReadyToPayActivity. Rows are recycled through a ViewHolder cached in the view's
 * tag, so every per-status setting is written again on each bind.
 */
package com.welrirel.fitopia.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.coach.CoachRatingActivity;
import com.welrirel.fitopia.coach.OrderReadyToPayActivity;
import com.welrirel.fitopia.coach.bean.OrderHistoryBean.OrderHistory.HistoryList;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference and read directly by getCount and getView, so a caller that
	 * changes it must call notifyDataSetChanged.
	 */
	private List<HistoryList> historyList;

	public OrderHistoryAdapter(Context context, List<HistoryList> historyList) {
		super();
		this.historyList = historyList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public HistoryList getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not stay the same when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_order_history, null);
		}
		// getViewHolder returns the holder cached in the tag, or builds and caches one, so the
		// findViewById lookups run once per inflated row.
		ViewHolder vh = ViewHolder.getViewHolder(convertView);
		final HistoryList hl = historyList.get(position);
		Utility.loadImage(hl.getIcon(), vh.riv_icon, null);
		vh.tv_cost.setText(hl.getPlanFee() + " 元");
		vh.tv_duration.setText(hl.getPlanDays() + " 天");
		vh.tv_name.setText(hl.getNick());
		vh.tv_time.setText(hl.getServTime());
		
		// These defaults apply to any status the switch does not list, such as 1 or 2: an empty
		// label, background 0, which clears a background left by a recycled row, and an intent
		// with no target class.
		String actionText="";
		int bg=0;
		final Intent it=new Intent();
		// planStatus is a string parsed here, so a non-numeric value throws NumberFormatException
		// out of getView.
		switch (Integer.valueOf(hl.getPlanStatus())) {
		case 0:
			actionText="付款";
			bg=R.drawable.bg_orange_round_corner;
			it.setClass(context, OrderReadyToPayActivity.class);
			it.putExtra("planOrderID", hl.getPlanOrderID());
			it.putExtra("masterID", hl.getMasterID());
			it.putExtra("payStr", hl.getPayStr());
			// For status 0 the text is white on an orange background, and the right and bottom
			// padding are set equal to the left and top. The other statuses set the right padding
			// to 0. Because rows are recycled, every branch must reset both values.
			vh.tv_action.setTextColor(context.getResources().getColor(R.color.white));
			vh.tv_action.setPadding(vh.tv_action.getPaddingLeft(), vh.tv_action.getPaddingTop(), vh.tv_action.getPaddingLeft(), 
				vh.tv_action.getPaddingTop());
			break;
		case 3:
			actionText="正在执行";
			it.setClass(context, CustomSpaceActivity.class);
			it.putExtra("masterID", hl.getMasterID());
			vh.tv_action.setTextColor(context.getResources().getColor(R.color.orange_line));
			vh.tv_action.setPadding(vh.tv_action.getPaddingLeft(), vh.tv_action.getPaddingTop(), 0, 
					vh.tv_action.getPaddingTop());
			break;
		case 4:
			actionText="待评价";
			it.setClass(context, CoachRatingActivity.class);
			it.putExtra("orderId", hl.getPlanOrderID());
			it.putExtra("masterID", hl.getMasterID());
			vh.tv_action.setTextColor(context.getResources().getColor(R.color.orange_line));
			vh.tv_action.setPadding(vh.tv_action.getPaddingLeft(), vh.tv_action.getPaddingTop(), 0, 
					vh.tv_action.getPaddingTop());
			break;
		case 5:
			actionText="已评价";
			it.setClass(context, CoachRatingActivity.class);
			it.putExtra("orderId", hl.getPlanOrderID());
			it.putExtra("masterID", hl.getMasterID());
			vh.tv_action.setTextColor(context.getResources().getColor(R.color.orange_line));
			vh.tv_action.setPadding(vh.tv_action.getPaddingLeft(), vh.tv_action.getPaddingTop(), 0, 
					vh.tv_action.getPaddingTop());
			break;
		// A closed order gets no target class, so tapping the row opens nothing.
		case 6:
			actionText="已关闭";
			vh.tv_action.setTextColor(context.getResources().getColor(R.color.color_l3));
			vh.tv_action.setPadding(vh.tv_action.getPaddingLeft(), vh.tv_action.getPaddingTop(), 0, 
					vh.tv_action.getPaddingTop());
			break;
		default:
			break;
		}
		vh.tv_action.setText(actionText);
		vh.tv_action.setBackgroundResource(bg);
		// Only status 0 makes the label clickable. Clearing the listener in every other case stops
		// a recycled row from keeping an earlier pay action.
		if (Integer.valueOf(hl.getPlanStatus())==0) {
			vh.tv_action.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, SurveyAndOrderActivity.class);
					intent.putExtra("orderId", hl.getPlanOrderID());
					intent.putExtra("index", 3);
					context.startActivity(intent);
				}
			});
		}else {
			vh.tv_action.setOnClickListener(null);
		}
		vh.rl_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getComponent stays null when no setClass ran in the switch, which skips
				// startActivity for closed and unlisted statuses.
				if (it!=null && it.getComponent()!=null && it.getComponent().getClass()!=null) {
					context.startActivity(it);
				}
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_plan;
		TextView tv_duration;
		TextView tv_cost;
		TextView tv_action;
		TextView tv_time;
		RoundImageView riv_icon;
		RelativeLayout rl_content;

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
			tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			tv_action = (TextView) convertView.findViewById(R.id.tv_action);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			riv_icon = (RoundImageView) convertView.findViewById(R.id.riv_icon);
			rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		}

		/**
		 * The holder is created and stored in the tag on first use, then read back from the tag
		 * each time the view is recycled.
		 */
		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			if (vh == null) {
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}
			return vh;
		}
	}

}
