/*
 * Drives an endless image banner. getCount reports Integer.MAX_VALUE, and instantiateItem maps any
 * page index onto imageViewList by modulo, so the same ImageView objects come back again and
 * again. Each page creation detaches the image from its old parent, adds it to the pager, and
 * gives it a click handler that reads the matching BannerBean's link type and opens the screen for
 * it. destroyItem does nothing, so views stay attached until a later instantiateItem moves them.
 */
package com.welrirel.fitopia.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.PrefectureActivity;
import com.welrirel.fitopia.coach.ArticleActivity;
import com.welrirel.fitopia.coach.GodInfoActivity;
import com.welrirel.fitopia.coach.bean.BannerBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * banner广告适配器
 */
public class SocialGodBannerAdapter extends PagerAdapter {

	/**
	 * Views shown in a cycle; entry i pairs with entry i of gResultList in the click handler.
	 */
	private List<ImageView> imageViewList;
	private List<BannerBean> gResultList;
	private Context context;

	public SocialGodBannerAdapter(List<ImageView> imageViewList,
			List<BannerBean> gResultList, Context context) {
		super();
		this.gResultList = gResultList;
		this.imageViewList = imageViewList;
		this.context = context;
	}

	/**
	 * This constructor leaves gResultList null, so a click opens no screen.
	 */
	public SocialGodBannerAdapter(List<ImageView> imageViewList,
			Context context) {
		super();
		this.imageViewList = imageViewList;
		this.context = context;
	}

	public void setData() {

	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Page objects are the views themselves, as returned by instantiateItem.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, final int index) {
		try {
			// With 3 images, page index 7 maps to image 1 (7 % 3). An empty list makes the modulo
			// throw ArithmeticException, which the catch below absorbs, and the method then
			// returns 0 instead of a view.
			final int position = index % imageViewList.size();
			final View view = imageViewList.get(position);
			// A view can have only one parent, and the same ImageView serves many page indexes, so
			// it is removed from its previous parent first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			((ViewPager) container).addView(view, 0);
			view.setOnClickListener(new OnClickListener() {
				private List<BannerBean> list;
				@Override
				public void onClick(View v) {
					// Only raw page indexes 0 to 2 record a check point, with ids 63 to 65; later
					// passes through the same images record nothing.
					if (index<=2) {
						AppConfiguration.checkPoint(index+63);
					}
					list = new ArrayList<BannerBean>();
					if (gResultList != null && gResultList.size() > 0) {
						list = gResultList;
					}
					if (list.size() > 0) {
						BannerBean bannerBean = list.get(position);
						String type = bannerBean.getLinkType();
						if ("1".equals(type)) {
							String url = bannerBean.getOutLinkUrl();
							if (url.startsWith("www")) {
								url = "https://" + url;
							}
							String title = bannerBean.getTitle();
							Intent intent = new Intent(context,
									PrefectureActivity.class);
							intent.putExtra("url", url);
							context.startActivity(intent);
						} else if ("2".equals(type)) {
							// Types 2, 4, 6, 7, 8 and 9 pass workid to their target screens, each
							// under its own extra key.
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									GodInfoActivity.class);
							intent.putExtra("masterId", workId);
							context.startActivity(intent);
						} else if ("3".equals(type)) {
							String url = bannerBean.getOutLinkUrl();
							String title = bannerBean.getTitle();
							Intent intent = new Intent(context,
									PrefectureActivity.class);
							intent.putExtra("url", url);
							context.startActivity(intent);
						} else if ("4".equals(type)) {
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									PostsCommentsActivity.class);
							intent.putExtra("id", workId);
							context.startActivity(intent);
						} else if ("5".equals(type)) {
							// Type 5 passes both the URL and workid to ArticleActivity.
							String url = bannerBean.getOutLinkUrl();
							String title = bannerBean.getTitle();
							String  artiId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									ArticleActivity.class);
							intent.putExtra("artiurl", url);
							intent.putExtra("artiId", artiId);
							context.startActivity(intent);
						} else if ("6".equals(type)) {
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									PlanDetailActivity.class);
							intent.putExtra("id", workId);
							context.startActivity(intent);
						} else if ("7".equals(type)) {
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									TrainDetailActivity.class);
							intent.putExtra("trainId", workId);
							context.startActivity(intent);
						} else if ("8".equals(type)) {
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									ActionDetailInfoActivity.class);
							intent.putExtra("ActionDetailInfoActivity", workId);
							context.startActivity(intent);
						} else if ("9".equals(type)) {
							String workId = bannerBean.getWorkid();
							Intent intent = new Intent(context,
									UserInfoActivity.class);
							intent.putExtra("id", workId);
							context.startActivity(intent);
						}
					}
				}
			});
		} catch (Exception e) {
		}
		// Returns the same view that was added to the pager above.
		return imageViewList.size() != 0 ? imageViewList.get(index
				% imageViewList.size()) : 0;
	}

}
