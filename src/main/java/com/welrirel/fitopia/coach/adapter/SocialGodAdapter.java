/*
 * Fills a list of coach cards that alternate between two layouts: even positions use
 * item_social_god_reverse and odd positions use item_social_god. getViewTypeCount and
 * getItemViewType report both types, so the list hands back recycled views that already have the
 * matching layout and holder. Each bind fills the nick, description, goodAt text and fan count,
 * loads a head image sized for the card, and sets a slide-in animation whose direction follows the
 * type.
 */
package com.welrirel.fitopia.coach.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.coach.bean.SocialGodBean;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class SocialGodAdapter extends BaseAdapter {

	private Context context;
	private List<SocialGodBean> socialGodBeans;
	private static final int item_social_god_reverse = 0;
	private static final int item_social_god = 1;
	/**
	 * Placeholder drawable, loaded once in the constructor and passed to every image load.
	 */
	private Drawable defaultDrawable;

	public SocialGodAdapter(Context context, List<SocialGodBean> socialGodBeanList) {
		super();
		this.context = context;
		this.socialGodBeans = socialGodBeanList;
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.big_square_default_head);
	}

	/**
	 * 确定展示几种
	 */
	@Override
	public int getViewTypeCount() {
		// Every value that getItemViewType returns (0 and 1) must stay below this count, or the
		// list cannot recycle the views.
		return 2;
	}

	/**
	 * 确定每个位置展示哪个条目
	 */
	@Override
	public int getItemViewType(int position) {

		// Positions 0, 2, 4 get type 0 (the reverse layout), and positions 1, 3, 5 get type 1.
		return (position % 2 == 0) ? item_social_god_reverse
				: item_social_god;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return socialGodBeans == null ? 0 : socialGodBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return socialGodBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		int type = getItemViewType(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			switch (type) {
			case item_social_god_reverse:
				convertView = View.inflate(context,
						R.layout.item_social_god_reverse, null);
				break;
			case item_social_god:
				convertView = View.inflate(context, R.layout.item_social_god,
						null);
				break;
			default:
				break;
			}
			// The holder is filled only when a view is inflated; recycled views get their holder
			// back from the tag.
			initView(convertView, mHolder);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		SocialGodBean god = socialGodBeans.get(position);
		if (god != null) {
			// An empty icon string skips the image load. Otherwise the URL asks for a picture of
			// 152 by 131 dp, converted to pixels for this screen.
			if (god.getIcon().length() > 0) {
				int height = Utility.dip2px(context, 131);
				int width = Utility.dip2px(context, 152);
				String url = ImageUtils.getPicUrl(god.getIcon(), width, height);
				Utility.loadImage(UserUtils.fixImageUrl(url),
						mHolder.iv_god_item_head, defaultDrawable);
			}
			mHolder.tv_coach_name.setText(god.getNick());
			mHolder.tv_coach_synopsis.setText(god.getDescribe());
			mHolder.tv_coach_trophy.setText(god.getGoodAt());
			mHolder.tv_home_fans.setText(god.getFansCount());
		}
		// The animation is set on every bind, so recycled views animate in again as well.
		switch (type) {

			case item_social_god_reverse:
				// 设置向右的动画
				Animation push_right_in = AnimationUtils.loadAnimation(context,
						R.anim.push_right_in);
				convertView.setAnimation(push_right_in);
				break;
			case item_social_god:
				// 设置向左的动画
				Animation push_left_in = AnimationUtils.loadAnimation(context,
						R.anim.push_left_in);
				convertView.setAnimation(push_left_in);
				break;
		}
		return convertView;
	}

	class ViewHolder {
		public ViewPager headviewpager;
		public TextView tv_coach_trophy;
		public TextView tv_home_fans;
		public TextView tv_coach_synopsis;
		public TextView tv_coach_name;
		public ImageView iv_god_item_head;
	}
	
	private void initView(View convertView, ViewHolder mHolder) {
		mHolder.iv_god_item_head = (ImageView) convertView
				.findViewById(R.id.iv_god_item_head);
		mHolder.tv_coach_name = (TextView) convertView
				.findViewById(R.id.tv_coach_name);
		mHolder.tv_coach_synopsis = (TextView) convertView
				.findViewById(R.id.tv_coach_synopsis);
		mHolder.tv_coach_trophy = (TextView) convertView
				.findViewById(R.id.tv_coach_trophy);
		mHolder.tv_home_fans = (TextView) convertView
				.findViewById(R.id.tv_home_fans);
	}

}
