/*
 * Shows a recommendation screen: a header with a self-advancing banner pager, up to four featured
 * posts, and a pull-to-refresh list of recommended users with follow buttons. The first load sends
 * one combined request (key 266); when offline, it replays the cached copy of that response. Every
 * reply comes back through dispatcherResponse, which switches on the request key: 266 fills all
 * three sections, 272 appends users for load-more, 271 replaces the featured posts, and 101
 * applies a follow result. Banner rotation depends on one handler message that each page selection
 * re-queues; onDestroyView clears it. itemView is set from outside and is used when a result with
 * request code 21 returns a new relation.
 */
package com.welrirel.fitopia.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.adapter.SocialRecoBannerAdapter;
import com.welrirel.fitopia.circle.adapter.SocialRecoUserAdapter;
import com.welrirel.fitopia.circle.bean.BannerInfoBean;
import com.welrirel.fitopia.circle.bean.ChoicePostBean;
import com.welrirel.fitopia.circle.bean.ChoicePostResultBean;
import com.welrirel.fitopia.circle.bean.ChoiceUserBean;
import com.welrirel.fitopia.circle.bean.ChoiceUserResultBean;
import com.welrirel.fitopia.circle.bean.FollowBean;
import com.welrirel.fitopia.circle.bean.FollowFriendBean;
import com.welrirel.fitopia.circle.bean.HomeRecommentResultBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.i.FragmentActivityResultInterface;
import com.welrirel.fitopia.i.ItemClickListener;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.XListView;
import com.welrirel.fitopia.widget.XListView.IXListViewListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ItemClickListener so the user adapter can report follow taps; itemClick expects the
 * bean to be the friend id as a String.
 */
public class SocialRecommentFragment extends _BaseFragment implements ItemClickListener {
    @InjectView(R.id.item_social_reco_list)
    private XListView recommentLv;
    private SocialRecoUserAdapter recoUserAdapter;
    private Drawable defaultDrawable;
    private View rootView, itemView;
    private List<ChoiceUserBean> userList;
    private List<ChoicePostBean> discussList;
    private View[] recoDiscuss;
    private ViewPager topViewPager;
    private List<BannerInfoBean> bannerList;
    private LinearLayout llPointGroup, postRefreshBtn;
    /**
     * Start index for getChoiceUser: reset to 0 on refresh, and set to the current user count on
     * load-more, so with 10 users loaded the next request asks for offset 10, length 10.
     */
    private int offset = 0;
    /**
     * Stays within the dot range because onPageSelected takes the position modulo the banner count
     * and initViewPage resets it to 0 when the dots are rebuilt.
     */
    private int preSelect = 0;//轮询的view,前一个选中
    /**
     * Message "what" value that the handler recognises as "advance the banner".
     */
    private final int ChangeViewPager = 0;
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    private final int BannerChangeDelay = 3000;
    /**
     * Moves the pager forward one page per message without re-posting; the next message is queued
     * by onPageSelected, so rotation continues only while that listener's dot check passes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == ChangeViewPager) {
                int position = topViewPager.getCurrentItem();
                // Pre-increment so the page after the current one is selected.
                topViewPager.setCurrentItem(++position);
            }
        }
    };
    /**
     * Registered in initView via addActResult; a missing "relation" extra falls back to -1, which
     * the >= 0 check skips, and the button is found inside the row last passed to setItemView.
     */
    FragmentActivityResultInterface resultInterface = new FragmentActivityResultInterface() {
        @Override
        public void onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
            log.info("data=" + data);
            if (resultCode == Activity.RESULT_OK) {
                //关注列表返回，跟新状态
                if (requestCode == 21) {
                    if (data != null) {
                        int relation = data.getIntExtra("relation", -1);
                        if (relation >= 0 && itemView != null) {
                            ImageView btnFollow = (ImageView) itemView.findViewById(R.id.iv_follow_btn);
                            if (btnFollow != null) {
                                UiUtils.setRelation(btnFollow, relation);
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * Injection must run before initView because recommentLv is an injected field, and
     * defaultDrawable must be loaded before initData because rendering posts uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_social_recomment, container, false);
        Handler_Inject.injectFragment(this, rootView);
        defaultDrawable = getResources().getDrawable(R.drawable.social_recomment_default_icon);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending advance so the handler does not touch topViewPager after the view is
        // gone.
        handler.removeMessages(ChangeViewPager);
        super.onDestroyView();
    }

    private void initView() {
        mActivity.addActResult(resultInterface);
        recommentLv.setPullLoadEnable(true);
        recommentLv.setPullRefreshEnable(true);
        recommentLv.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                getListChosen();
            }

            @Override
            public void onLoadMore() {
                // userList stays null until a 266 response is parsed, so load-more just stops the
                // footer instead of paging.
                if (userList == null) {
                    recommentLv.stopLoadMore();
                    return;
                }
                offset = userList.size();
                getChoiceUser();
            }
        });
        recoUserAdapter = new SocialRecoUserAdapter(mActivity);
        recoUserAdapter.setItemClick(this);
        recommentLv.setAdapter(recoUserAdapter);
        // The header carries the banner pager, its dot row, the four featured-post slots and the
        // post refresh button; it scrolls with the user list.
        View headerView = inflater.inflate(R.layout.item_social_reco_header, null, false);
        recommentLv.addHeaderView(headerView);
        // Four slots, matching the cap applied in initPostsView.
        recoDiscuss = new View[4];
        recoDiscuss[0] = headerView.findViewById(R.id.item_social_reco_1);
        recoDiscuss[1] = headerView.findViewById(R.id.item_social_reco_2);
        recoDiscuss[2] = headerView.findViewById(R.id.item_social_reco_3);
        recoDiscuss[3] = headerView.findViewById(R.id.item_social_reco_4);
        topViewPager = (ViewPager) headerView.findViewById(R.id.social_reco_viewpager);
        llPointGroup = (LinearLayout) headerView.findViewById(R.id.social_reco_viewpager_dot);
        postRefreshBtn = (LinearLayout) headerView.findViewById(R.id.social_choice_post_refresh);
        postRefreshBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConfiguration.checkPoint(53);
                getChoicePost();
            }
        });
    }

    /**
     * Offline, the cached JSON goes through dispatcherResponse under key 266, so cached and live
     * data are rendered by the same code.
     */
    private void initData() {
        if (Utility.isNetworkAvailable(mContext)) {
            getListChosen();
        } else {
            JSONObject json = dbUtils.getCacheData(mApp, "/interface/posts/getChoiceInfo");
            dispatcherResponse(266, json, null);
        }
    }


    /**
     * 获取精选内容
     */
    private void getListChosen() {
        Map<String, String> maps = new HashMap<String, String>();
        requestMapNet(266, "/interface/posts/getChoiceInfo", maps, null);
    }

    /**
     * 获取精选用户
     */
    private void getChoiceUser() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("offset", offset + "");
        // Page size is fixed at 10 users per load-more.
        maps.put("length", "10");
        requestMapNet(272, "/interface/posts/getChoiceUser", maps, null);
    }

    /**
     * 刷新精选社区内容
     */
    private void getChoicePost() {
        Map<String, String> maps = new HashMap<String, String>();
        requestMapNet(271, "/interface/posts/getChoicePost", maps, null);
    }

    /**
     * 直接关注
     */
    private void addFollow(View view, String friendId) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("friend", friendId);
        TypeMap<String, Object> typeMap = new TypeMap<String, Object>();
        typeMap.put("view", view);
        requestMapNet(101, "/interface/friend/followUser", maps, null, typeMap, true);
    }

    private void initPostsView() {
        if (discussList != null) {
            // Caps at the four slots; slots beyond the list size are left untouched rather than
            // hidden.
            int size = discussList.size() > 4 ? 4 : discussList.size();
            for (int i = 0; i < size; i++) {
                setRecoDiscussView(recoDiscuss[i], i);
            }
        } else {
            return;
        }

    }

    /**
     * 加载轮询ViewPager
     */
    private void initViewPage() {
        if (bannerList != null && bannerList.size() > 0) {
            SocialRecoBannerAdapter bannerAdapter = new SocialRecoBannerAdapter(mContext, bannerList);
            topViewPager.setAdapter(bannerAdapter);
            // Starting far into the pager keeps the position modulo the count aligned with the
            // first banner: with 3 banners it starts at item 1500, and 1500 % 3 = 0 selects dot 0.
            topViewPager.setCurrentItem(bannerList.size() * 500);
            // Dots are built only for more than one banner; with a single banner the dot row is
            // not rebuilt.
            if (bannerList.size() > 1) {
                llPointGroup.removeAllViews();
                for (int i = 0; i < bannerList.size(); i++) {
                    View v = new View(mContext);
                    v.setBackgroundResource(R.drawable.point_bg);
                    int width = Utility.dip2px(mContext, 10);
                    LayoutParams params = new LayoutParams(width, width);
                    if (i == 0) {
                        v.setEnabled(true);
                        preSelect = 0;
                    } else {
                        v.setEnabled(false);
                        // Each dot after the first is spaced from the previous one by a margin
                        // equal to the dot width.
                        params.leftMargin = width;
                    }
                    v.setLayoutParams(params);
                    llPointGroup.addView(v);
                }
            }
            topViewPager.setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (bannerList != null) {
                        int curSelect = position % bannerList.size();
                        // Updates dots only when the dot count matches the banner count; this
                        // skips the single-banner case, where no further advance is then queued.
                        if (llPointGroup.getChildCount() > 0 && llPointGroup.getChildCount() == bannerList.size()) {
                            llPointGroup.getChildAt(preSelect).setEnabled(false);
                            llPointGroup.getChildAt(curSelect).setEnabled(true);
                            preSelect = curSelect;
                            // Removing before sending keeps a single pending advance, so a manual
                            // swipe restarts the 3-second wait instead of stacking messages.
                            handler.removeMessages(ChangeViewPager);
                            handler.sendEmptyMessageDelayed(ChangeViewPager, BannerChangeDelay);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // Starts the rotation; later advances come from onPageSelected.
            handler.sendEmptyMessageDelayed(ChangeViewPager, BannerChangeDelay);
        }
    }

    private void setRecoDiscussView(View view, int position) {
        // Guards against slots beyond the current post list and null slot views.
        if (view != null && position < discussList.size()) {
            view.setVisibility(View.VISIBLE);
            ImageView postImg = (ImageView) view.findViewById(R.id.socail_reco_post_icon);
            TextView titleView = (TextView) view.findViewById(R.id.socail_reco_post_name);
            String url = Urls.IMG_URL + discussList.get(position).getImageUrl();
            ImageViewUtil.display(postImg, url,
                    defaultDrawable, 0);
            // Captured as final so the click listener opens the post that was shown when the slot
            // was filled.
            final String postId = discussList.get(position).getPostID();
            titleView.setText(discussList.get(position).getNick());


            // Flips and scales the slot in every time it is filled, including refreshes through
            // 271.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "rotationX", 180f, 360f),
                    ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
            );
            set.setDuration(500).start();

            postImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PostsCommentsActivity.class);
                    intent.putExtra("id", postId);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        // Lets the base class handle the response before the key-specific handling.
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            case 266:
                try {
                    HomeRecommentResultBean hResult = gson.fromJson(response.toString(), HomeRecommentResultBean.class);
                    if (hResult.getStatus() == 0) {
                        discussList = hResult.getData().getChoicePost();
                        userList = hResult.getData().getChoiceUser();
                        bannerList = hResult.getData().getBannerInfo();
                        // initViewPage rechecks for an empty list, so an empty banner list leaves
                        // the pager unchanged.
                        if (bannerList != null) {
                            initViewPage();
                        }
                        initPostsView();
                        recoUserAdapter.setData(this, userList);
                        // Caches only a response that parsed with status 0, so the offline path
                        // replays the last good data.
                        dbUtils.cacheData(mApp, "/interface/posts/getChoiceInfo", response.toString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the pull-to-refresh header always
                // closes.
                recommentLv.stopRefresh();
                break;
            case 101:
                FollowFriendBean followFriendBean = gson.fromJson(response.toString(), FollowFriendBean.class);
                if (followFriendBean.getStatus() == 0) {
                    FollowBean followBean = followFriendBean.getData();
                    if (takeMap.get("view") != null) {
                        ImageView btnFollow = (ImageView) takeMap.get("view");
                        // Copies the new relation onto every user with the same uid so rows
                        // rebuilt by the adapter show it, while the tapped button is updated
                        // directly below.
                        for (int i = 0; i < userList.size(); i++) {
                            if (followBean.getUid().equals(userList.get(i).getUid())) {
                                userList.get(i).setRelation(followBean.getRelation());
                            }
                        }
                        UiUtils.setRelation(btnFollow, followBean.getRelation());
                    }
                }
                break;
            case 272:
                try {
                    ChoiceUserResultBean hResult = gson.fromJson(response.toString(), ChoiceUserResultBean.class);
                    if (hResult.getStatus() == 0) {
                        List<ChoiceUserBean> list = hResult.getData();
                        if (list != null && list.size() > 0) {
                            // Appends to the list given to the adapter in case 266, then notifies
                            // the adapter.
                            userList.addAll(list);
                            recoUserAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the load-more footer always stops.
                recommentLv.stopLoadMore();
                break;
            case 271:
                try {
                    ChoicePostResultBean hResult = gson.fromJson(response.toString(), ChoicePostResultBean.class);
                    if (hResult.getStatus() == 0) {
                        List<ChoicePostBean> list = hResult.getData();
                        if (list != null && list.size() > 0) {
                            // Replaces posts only with a non-empty list, so an empty reply keeps
                            // the current slots.
                            discussList = list;
                            initPostsView();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores the row whose follow button the request-21 result updates.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public void itemClick(View v, int position, Object bean) {
        // The adapter supplies the friend id as the bean, and it is sent directly as the follow
        // target.
        addFollow(v, (String) bean);
    }
}
