/*
 * Pages through a caller-built list of ImageViews, one page per view in list order.
 * instantiateItem attaches the stored view for a position and destroyItem detaches it again, so
 * each position always shows the same view instance.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.bean.BannerInfoBean;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerUtils extends PagerAdapter {

    private Context mContext;
    private List<ImageView> bannerList;
    private Map<String, ImageView> imageMap;

    public ViewPagerUtils(Context context, List<ImageView> bannerList) {
        mContext = context;
        this.bannerList = bannerList;
        imageMap = new HashMap<String, ImageView>();
    }

    @Override
    public int getCount() {
        // The count is the list size, so paging stops at the last view.
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    /**
     * Detaching here is what lets instantiateItem add the same view again later without it already
     * having a parent.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The view comes straight from the list. It must not be attached elsewhere, or addView
        // throws.
        ImageView imageView = bannerList.get(position);
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    /**
     * Inflates the banner layout and starts loading the banner's image, with the long default
     * background as placeholder.
     */
    private ImageView getBannerImage(final BannerInfoBean bannerInfoBean) {
        ImageView imageView = (ImageView) View.inflate(mContext, R.layout.item_choice_banner, null);
        ImageViewUtil.display(imageView, UserUtils.fixImageUrl(bannerInfoBean.getImageUrl()), mContext.getResources().getDrawable(R.drawable.long_default_bg), 0);
        return imageView;
    }

}
