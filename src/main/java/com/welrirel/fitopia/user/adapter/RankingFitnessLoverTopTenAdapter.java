/*
 * Adapts a list of paired-user ranking entries for a ListView, showing two heads, two nicknames, a
 * rank and a rounded calorie count per row. The caller builds it with a list and may later swap
 * the list through notifyData. Each getView call inflates a fresh row and picks its layout and
 * rank display by position. The first two rows get a badge image, and later rows get a numeric
 * rank. Tapping either head reads the current list at that position and opens that user's personal
 * page.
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
import com.welrirel.fitopia.user.bean.LoverRankBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * 排行榜
 */
@SuppressLint("InflateParams")
public class RankingFitnessLoverTopTenAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, fetch the placeholder drawable and start the personal page from a
	 * click.
	 */
	private Context context;

	private List<LoverRankBean> loverRankList;

	private LayoutInflater inflater;

	/**
	 * Reassigned to the current row's container on every getView call, so after binding it points
	 * at the last row bound.
	 */
	private LinearLayout ll_riv_ranking_friend_head;

	private LinearLayout ll_riv_ranking_friend_head_two;

	/**
	 * Holds the id of the last head tapped; each click handler writes it just before opening the
	 * page.
	 */
	private String rankUserId = "";

	public RankingFitnessLoverTopTenAdapter(Context context,
			List<LoverRankBean> loverRankList) {
		this.context = context;
		this.loverRankList = loverRankList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the list reference; the ListView redraws once the caller invokes
	 * notifyDataSetChanged.
	 */
	public void notifyData(List<LoverRankBean> loverRankList) {
		this.loverRankList = loverRankList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size is called on it directly.
		return loverRankList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed here; the click handlers read loverRankList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; positions 0 and 1 use
		// item_ranking and all later rows use item_ranking_last.
		if (position != 0 && position != 1) {
			convertView = inflater.inflate(R.layout.item_ranking_last, null);
		} else {
			convertView = inflater.inflate(R.layout.item_ranking, null);
		}
		RoundImageView riv_ranking_male_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_head);
		RoundImageView riv_ranking_female_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_lover_head);
		// Forced visible because every row shows a pair of users, not one.
		riv_ranking_female_head.setVisibility(View.VISIBLE);
		TextView tv_rank_male_name = (TextView) convertView
				.findViewById(R.id.tv_rank_name);
		TextView tv_rank_female_name = (TextView) convertView
				.findViewById(R.id.tv_rank_lover_name);
		tv_rank_female_name.setVisibility(View.VISIBLE);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		ImageView ranking_icon = (ImageView) convertView
				.findViewById(R.id.tv_rank_icon);
		ll_riv_ranking_friend_head = (LinearLayout) convertView
				.findViewById(R.id.ll_riv_ranking_friend_head);
		ll_riv_ranking_friend_head_two = (LinearLayout) convertView
				.findViewById(R.id.ll_riv_ranking_friend_head_two);
		TextView tv_burning_calorine_count = (TextView) convertView
				.findViewById(R.id.tv_calorine_count);
		LoverRankBean loverRankBean = loverRankList.get(position);
		// The first two rows show a badge drawable with blank rank text instead of a number.
		if (position == 0) {
			ll_riv_ranking_friend_head_two.setVisibility(View.VISIBLE);
			ranking_icon.setVisibility(View.VISIBLE);
			ranking_icon.setImageResource(R.drawable.my_ranking_two);
			tv_rank.setText("");
		} else if (position == 1) {
			ll_riv_ranking_friend_head_two.setVisibility(View.VISIBLE);
			ranking_icon.setVisibility(View.VISIBLE);
			ranking_icon.setImageResource(R.drawable.my_ranking_third);
			tv_rank.setText("");
		} else {
			ll_riv_ranking_friend_head.setVisibility(View.VISIBLE);
			ranking_icon.setVisibility(View.GONE);
			String rank = loverRankBean.getRanking();
			// A missing server ranking falls back to position plus one, e.g. position 4 shows "5".
			if (rank == null) {
				rank = position + 1 + "";
			}
			tv_rank.setText(rank);
		}
		// Each head loads only when its icon URL is non-null, with the default head drawable as
		// placeholder; otherwise the layout's own image stays.
		if (loverRankBean != null) {
			String leftIcon = loverRankBean.getIcon();
			if (leftIcon != null) {
				Utility.loadImage(
						UserUtils.fixImageUrl(leftIcon),
						riv_ranking_male_head,
						context.getResources().getDrawable(
								R.drawable.big_square_default_head));
			}
		}

		if (loverRankBean != null) {
			String rightIcon = loverRankBean.getFriendIcon();
			if (rightIcon != null) {
				Utility.loadImage(
						UserUtils.fixImageUrl(rightIcon),
						riv_ranking_female_head,
						context.getResources().getDrawable(
								R.drawable.big_square_default_head));
			}
		}

		String leftNick = loverRankBean.getNick();
		// A null or empty nickname leaves the layout's default text in place.
		if (!TextUtils.isEmpty(leftNick)) {
			tv_rank_male_name.setText(leftNick);
		}

		String rightNick = loverRankBean.getFriendNick();
		if (!TextUtils.isEmpty(rightNick)) {
			tv_rank_female_name.setText(rightNick);
		}
		String calorine = loverRankBean.getCalorie();
		if (!TextUtils.isEmpty(calorine)) {
			// The calorie string is parsed as a float and rounded to the nearest integer, e.g.
			// "123.6" shows 124; a non-numeric string makes parseFloat throw
			// NumberFormatException.
			int i_cal = Math.round(Float.parseFloat(calorine));
			tv_burning_calorine_count.setText(i_cal + "");
		}
		riv_ranking_male_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read from the list at click time, not bind time, so it follows
				// whatever list notifyData last set; the left head opens getId and the right head
				// opens getFriendId.
				rankUserId = loverRankList.get(position).getId();
				UiUtils.startPersonalPage(context, rankUserId);
			}
		});
		riv_ranking_female_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rankUserId = loverRankList.get(position).getFriendId();
				UiUtils.startPersonalPage(context, rankUserId);
			}
		});
		return convertView;
	}
}
