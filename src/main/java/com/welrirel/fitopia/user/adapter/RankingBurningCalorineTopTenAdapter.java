/*
 * Shows a calorie-burning leaderboard. The first two rows use one layout with a medal icon, and
 * later rows use another layout with a numeric rank. Each row also shows an avatar, a nickname and
 * the calorie count rounded to a whole number. notifyData swaps in a new list and refreshes the
 * view.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.bean.CalorineRankBean;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class RankingBurningCalorineTopTenAdapter extends BaseAdapter {
    private List<CalorineRankBean> calorineRankList;
    private LayoutInflater inflater;
    private Context context;

    public RankingBurningCalorineTopTenAdapter(Context context, List<CalorineRankBean> calorineRankList) {
        super();
        this.calorineRankList = calorineRankList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void notifyData(List<CalorineRankBean> calorineRankList) {
        this.calorineRankList = calorineRankList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calorineRankList.size();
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
        // A fresh view is inflated on every call and convertView is ignored, since the first two
        // positions use a different layout from the rest.
        View view = null;
        if (position == 0 || position == 1) {
            view = inflater.inflate(R.layout.item_ranking, null);
        } else {
            view = inflater.inflate(R.layout.item_ranking_last, null);
        }
        RoundImageView riv_ranking_head = (RoundImageView) view.findViewById(R.id.riv_ranking_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_rank_name);
        TextView tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        ImageView ranking_icon = (ImageView) view.findViewById(R.id.tv_rank_icon);
        TextView tv_burning_calorine_count = (TextView) view.findViewById(R.id.tv_calorine_count);
        CalorineRankBean calorineRankBean = calorineRankList.get(position);
        if (position == 0) {
            ranking_icon.setVisibility(View.VISIBLE);
            ranking_icon.setImageResource(R.drawable.my_ranking_two);
            tv_rank.setText("");
        } else if (position == 1){
            ranking_icon.setVisibility(View.VISIBLE);
            ranking_icon.setImageResource(R.drawable.my_ranking_third);
            tv_rank.setText("");
        } else {
            ranking_icon.setVisibility(View.GONE);
            String rank = calorineRankBean.getRanking();
            // When the bean has no ranking, it falls back to the one-based position, so position 4
            // shows "5".
            rank = rank==null?(position+1)+"":rank;
            tv_rank.setText(rank);
        }
        String icon = calorineRankBean.getIcon();
        Utility.loadImage(UserUtils.fixImageUrl(icon), riv_ranking_head, context.getResources().getDrawable(R.drawable.big_square_default_head));
        String nick = calorineRankBean.getNick();
        // Empty nicknames and calorie values are skipped. Views are always freshly inflated here,
        // so nothing from another row can show through.
        if (!TextUtils.isEmpty(nick)) {
            tv_name.setText(nick);
        }
        String claorine = calorineRankBean.getCalorie();
        if (!TextUtils.isEmpty(claorine)) {
            // The calorie string is parsed as a float and rounded half up, so "123.6" shows 124
            // and "99.5" shows 100. A non-numeric value makes parseFloat throw.
            int i_cal = Math.round(Float.parseFloat(claorine));
            tv_burning_calorine_count.setText(i_cal+"");
        }
        return view;
    }

}
