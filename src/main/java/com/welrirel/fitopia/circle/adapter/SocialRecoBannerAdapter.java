/*
 * Feeds a ViewPager an endless banner carousel that cycles through bannerList. Each page position
 * wraps onto a banner by modulo and reuses a cached ImageView for that banner's image and link,
 * unless the cached view is still attached elsewhere. Each banner view opens a different screen on
 * tap, chosen by its link type, and destroyItem detaches pages without dropping them from the
 * cache.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.PrefectureActivity;
import com.welrirel.fitopia.circle.bean.BannerInfoBean;
import com.welrirel.fitopia.coach.ArticleActivity;
import com.welrirel.fitopia.coach.GodInfoActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告轮播适配器
 */
public class SocialRecoBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerInfoBean> bannerList;
    /**
     * Holds one page view per image URL and link, so a banner seen again reuses its ImageView.
     * Banners with the same URL and the same link share one entry.
     */
    private Map<String, ImageView> imageMap;

    public SocialRecoBannerAdapter(Context context, List<BannerInfoBean> bannerList) {
        mContext = context;
        this.bannerList = bannerList;
        imageMap = new HashMap<String, ImageView>();
    }

    @Override
    public int getCount() {
        // The huge count lets the user swipe almost without end. instantiateItem folds every
        // position back onto the real list with modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        // The page object returned by instantiateItem is the ImageView itself, so identity
        // comparison is enough.
        return view == arg1;
    }

    /**
     * Only detaches the view from the pager; it stays in imageMap so the same banner can reuse it
     * later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner. An empty list makes this
        // modulo throw ArithmeticException, so the list must hold at least one banner.
        final BannerInfoBean bannerInfoBean = bannerList.get(position % bannerList.size());
        // Joining the image URL and all link fields with "|" gives banners that differ in any one
        // of them separate cache entries.
        final String key = bannerInfoBean.getImageUrl() + "|" + bannerInfoBean.getLinkType() + "|"
                + bannerInfoBean.getLinkUrl() + "|" + bannerInfoBean.getLinkPostID();
        ImageView imageView = imageMap.get(key);
        if(imageView == null){
            // The cached view's click listener keeps the position it was first created for, so
            // later reuse at other positions still reports that first position.
            imageView = getBannerImage(bannerInfoBean, position);
            imageMap.put(key, imageView);
        }
        // A view can have only one parent and addView throws if it already has one. With a single
        // banner, neighbouring positions 4 and 5 both map to it, so the second gets a fresh
        // uncached view.
        if(imageView.getParent() != null){
            imageView = getBannerImage(bannerInfoBean, position);
        }
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    private ImageView getBannerImage(final BannerInfoBean bannerInfoBean, final int pos){
        ImageView imageView = (ImageView) View.inflate(mContext,
                    R.layout.item_choice_banner, null);
        
            ImageViewUtil.display(imageView, UserUtils.fixImageUrl(bannerInfoBean.getImageUrl()),
                    mContext.getResources().getDrawable(R.drawable.long_default_bg), 0);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only taps on pages created at positions 0 to 2 record checkpoint 50.
                    if (pos <= 2){
                        AppConfiguration.checkPoint(50);
                    }
                    String linkUrl = "";
                    int type = bannerInfoBean.getLinkType();
                    switch (type) {
                        // Types 1 and 3 both open PrefectureActivity with the banner's link URL
                        // under "url".
                        case 1:
                        case 3:
                            linkUrl = bannerInfoBean.getLinkUrl();
                            Intent intent = new Intent(mContext, PrefectureActivity.class);
                            intent.putExtra("url", linkUrl);
                            mContext.startActivity(intent);
                            break;
                        // Types 2, 4, 6, 7 and 8 each pass the banner's link post id to their
                        // screen, but under different extra keys: masterId, id, trainId and
                        // actionId.
                        case 2:
                            Intent intentCoach = new Intent(mContext, GodInfoActivity.class);
                            intentCoach.putExtra("masterId", bannerInfoBean.getLinkPostID());
                            mContext.startActivity(intentCoach);
                            break;
                        case 4:
                            Intent intentDiscuss = new Intent(mContext, PostsCommentsActivity.class);
                            intentDiscuss.putExtra("id", bannerInfoBean.getLinkPostID());
                            mContext.startActivity(intentDiscuss);
                            break;
                        // Type 5 is the only one that passes both the link URL and the post id, as
                        // artiurl and artiId.
                        case 5:
                        	linkUrl = bannerInfoBean.getLinkUrl();
                        	String artiId = bannerInfoBean.getLinkPostID();
                        	Intent articleIntent = new Intent(mContext,ArticleActivity.class);
                        	articleIntent.putExtra("artiurl",linkUrl);
                        	articleIntent.putExtra("artiId",artiId);
                        	mContext.startActivity(articleIntent);
                        	break;
                        case 6:
                        	Intent planIntent = new Intent(mContext,PlanDetailActivity.class);
                        	planIntent.putExtra("id", bannerInfoBean.getLinkPostID());
                        	mContext.startActivity(planIntent);
                        	break;
                        case 7:
                        	Intent trainIntent = new Intent(mContext,TrainDetailActivity.class);
                        	trainIntent.putExtra("trainId", bannerInfoBean.getLinkPostID());
                        	mContext.startActivity(trainIntent);
                        	break;
                        case 8:
                        	Intent actionIntent = new Intent(mContext,ActionDetailInfoActivity.class);
                        	actionIntent.putExtra("actionId", bannerInfoBean.getLinkPostID());
                        	mContext.startActivity(actionIntent);
                        	break;
                        // Type 9 treats the post id as a user id for the personal page. Any type
                        // not listed leaves the tap without effect.
                        case 9:
                            UiUtils.startPersonalPage(mContext, bannerInfoBean.getLinkPostID());
                            break;
                    }
                }
            });
            return imageView;
    }

}
