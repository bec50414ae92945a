/*
 * Adapts a list of single-user running ranking entries for a ListView, showing one head, a
 * nickname, a rank and a distance per row. It reuses the same row layouts as the paired ranking,
 * relabelling the unit text, and inflates a fresh row on each getView call. The first two rows get
 * a badge image and later rows a numeric rank.
 */
package com.welrirel.fitopia.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.RunRankBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 排行榜
 */
@SuppressLint("InflateParams")
public class RankingRunTopTenAdapter extends BaseAdapter {

	private Context context;

	private List<RunRankBean> runRankList;

	private LayoutInflater inflater;

	/**
	 * Reassigned to the container of each row as it is bound.
	 */
	private LinearLayout ll_riv_ranking_friend_head;

	public RankingRunTopTenAdapter(Context context,
			List<RunRankBean> runRankList) {
		this.context = context;
		this.runRankList = runRankList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the list reference; the caller must invoke notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void notifyData(List<RunRankBean> runRankList) {
		this.runRankList = runRankList;
	}

	@Override
	public int getCount() {
		return runRankList.size();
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
		// A new row is inflated on every call; positions 0 and 1 use item_ranking and all later
		// rows use item_ranking_last.
		if (position != 0 && position != 1) {
			convertView = inflater.inflate(R.layout.item_ranking_last, null);
		} else {
			convertView = inflater.inflate(R.layout.item_ranking, null);
		}
		RoundImageView riv_ranking_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_head);
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_rank_name);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		ImageView ranking_icon = (ImageView) convertView
				.findViewById(R.id.tv_rank_icon);
		TextView tv_run_miles = (TextView) convertView
				.findViewById(R.id.tv_calorine_count);
		TextView tv_run_miles_unit = (TextView) convertView
				.findViewById(R.id.tv_calorine_unit);
		// The shared layout's calorie unit label is relabelled to kilometres for this list.
		tv_run_miles_unit.setText("公里");
		ll_riv_ranking_friend_head = (LinearLayout) convertView
				.findViewById(R.id.ll_riv_ranking_friend_head);
		RunRankBean runRankBean = runRankList.get(position);
		// The first two rows show a badge drawable with blank rank text.
		if (position == 0) {
			ranking_icon.setVisibility(View.VISIBLE);
			ranking_icon.setImageResource(R.drawable.my_ranking_two);
			tv_rank.setText("");
		} else if (position == 1) {
			ranking_icon.setVisibility(View.VISIBLE);
			ranking_icon.setImageResource(R.drawable.my_ranking_third);
			tv_rank.setText("");
		} else {
			ranking_icon.setVisibility(View.GONE);
			String rank = runRankBean.getRanking();
			// A missing ranking falls back to position plus one, e.g. position 2 shows "3".
			if (rank == null) {
				rank = position + 1 + "";
			}
			tv_rank.setText(rank);
		}
		String icon = runRankBean.getIcon();
		// The head loads from the fixed-up icon URL with the default head drawable as placeholder.
		Utility.loadImage(UserUtils.fixImageUrl(icon), riv_ranking_head, context
				.getResources().getDrawable(R.drawable.big_square_default_head));
		String nick = runRankBean.getNick();
		if (!TextUtils.isEmpty(nick)) {
			tv_name.setText(nick);
		}
		String distance = runRankBean.getDistance();
		// Distance is shown exactly as the string arrives, only when non-empty.
		if (!TextUtils.isEmpty(distance)) {
			tv_run_miles.setText(distance);
		}
		return convertView;
	}

}
