/*
 * Shows one coach's profile page. It loads the coach's details for the "masterId" extra from the
 * network, or from a local cache when offline, and fills a header with counts, follow relation, a
 * three-per-page gallery and an optional video, above a pull-to-refresh list of the coach's
 * articles. Each request goes through requestMapNet with an integer key, and its JSON reply comes
 * back through dispatcherResponse, which switches on the same key. The header views must be
 * inflated before the list and the click listeners use them. Video playback is tracked in
 * playStatus and position, and the video layout moves between a small and a full-screen container
 * when the orientation changes.
 */
package com.welrirel.fitopia.coach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.circle.SendPostsActivity;
import com.welrirel.fitopia.circle.bean.FollowFriendBean;
import com.welrirel.fitopia.circle.fragment.SocialPostsFragment;
import com.welrirel.fitopia.coach.adapter.SocialGodEssenceAdapter;
import com.welrirel.fitopia.coach.bean.GodCoachjournalListBean;
import com.welrirel.fitopia.coach.bean.GodDetailBean;
import com.welrirel.fitopia.coach.bean.GodDetailResultBean;
import com.welrirel.fitopia.coach.bean.GodImgBean;
import com.welrirel.fitopia.coach.bean.JournalLittenBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.SurveyAndOrderActivity;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.MyPostsActivity;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.VideoTools;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.PVideoView;
import com.welrirel.fitopia.widget.XListView;
import com.welrirel.fitopia.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity whose layout is bound by the annotation; it listens to its own view clicks and to the
 * video player's completion and error callbacks, and hands the follow relation and fans count back
 * to its caller through back().
 */
@InjectLayer(R.layout.fg_god_personal_info)
public class GodInfoActivity extends DXGBaseActivity implements OnClickListener, OnCompletionListener,
		OnErrorListener {

	private  TextView ll_tv_follow,ll_tv_fan,ll_tv_dynamic;
	
	private ImageView headIv,iv_news;
	private TextView nameTv, loveNumTv, fansNumTv, followNumTv, addressTv,
			goodAtTv, tv_info_honour,tv_coach_name,tv_coach_address;
	private Button loveBtn, msgBtn,videoControl;


	@InjectView(R.id.iv_at)
	ImageView iv_at;
	
	@InjectView(R.id.rl_add_follow)
	RelativeLayout rl_add_follow;
	
	@InjectView(R.id.tv_book)
	TextView tv_book;
	@InjectView(R.id.rl_scrllview)
	ScrollView rl_scrllview;
	@InjectView(R.id.ll_master_post_container)
	LinearLayout ll_master_post_container;
	
	private LinearLayout dotsLayout,videoLittleContainer,videoFullContainer,
			ll_god_video_container,ll_my_follow,ll_my_fans,ll_my_posts;
	
	private PVideoView videoView;
	
	@InjectView(R.id.iv_add_follow)
	ImageView iv_add_follow;
	/**
	 * Gallery entries from the loaded detail; null until the first detail reply arrives, which
	 * keeps the pager's count at 0.
	 */
	private List<GodImgBean> imageList;
	private CheckBox fullScreenBtn;
	private ImageView videoButton;
	private MyLog log = new MyLog(getClass());
	private RelativeLayout videoLayout;
	private int playStatus = 0;// 服务器端视频开始播放默认为0，手机播放为1，暂停为2
	@InjectInit
	private void init() {
		// The same Intent object is reused by back() as the result Intent, so the extras written
		// there travel back to the caller.
		intent = getIntent();
		id = intent.getStringExtra("masterId");
		rl_scrllview.smoothScrollTo(0, 0);
		// The full-screen video container comes from the activity layout, not the header, so the
		// video layout can be moved out of the header when in landscape.
		videoFullContainer = (LinearLayout) findViewById(R.id.ll_master_video_container);
		// Must run before initAdapter, isCoach and the listeners below, since all of them use
		// views found inside the inflated header.
		initheaderView();
		initAdapter();
		isCoach(id);
		iv_news.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GodInfoActivity.this,
						 ChatActivity.class);
				// A chat can only be opened once the detail has loaded, because the coach's nick
				// is passed along with the id.
				if (detailBean != null) {
					detailBean.getMasterID();
					intent.putExtra("friendId", id);
					String friendNick = detailBean.getNick();
					intent.putExtra("friendNick", friendNick);
					startActivity(intent);
				}
			}
		});
		
		// The two tab labels switch between the synopsis panel and the article panel; only one is
		// visible at a time.
		tv_synopsic.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				ll_essence.setVisibility(View.GONE);
				ll_synopsis.setVisibility(View.VISIBLE);
			}
		});
		
		tv_essence.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppConfiguration.checkPoint(68);
				ll_essence.setVisibility(View.VISIBLE);
				ll_synopsis.setVisibility(View.GONE);
				// Reloads the article list using whatever offset was last set, so after a
				// load-more the reply is appended rather than replacing the list.
				getLittenList();
			}
		});

		

		// Offline, the cached detail JSON is stored under the request path plus the coach id and
		// is fed to the same handler as a live reply under key 315.
		if (Utility.isNetworkAvailable(mContext)) {
			getMasterInfo();
		} else {
			JSONObject json = dbUtils.getCacheData(mApp,
					"/interface/coach/masterDetail" + "/masterDetail" + "/" + id);

			dispatcherResponse(315, json,
					null);
		}
	}

	/**
	 * Follow relation after the swap done in refreshView; it is shown on the follow icon and
	 * returned to the caller by back().
	 */
	private int relation;
	private SocialGodEssenceAdapter adapter;
	
	/**
	 * Hides the follow and message controls when the profile being viewed belongs to the logged-in
	 * user, so a user cannot follow or message themselves.
	 */
	private void isCoach(String id){
		if(LoginCurrentConf.getInstance().getUserId().equals(id)){
			rl_add_follow.setVisibility(View.INVISIBLE);
			iv_news.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Backing list shared with the adapter; the 316 reply handler clears it or appends to it
	 * depending on offset.
	 */
	private List<JournalLittenBean> list;

	private SocialPostsFragment postsFragment;

	/**
	 * Sets up the article list, its paging callbacks and row clicks, then makes the first request
	 * with offset 0.
	 */
	private void initAdapter() {
		list = new ArrayList<JournalLittenBean>();
		adapter = new SocialGodEssenceAdapter(this, mContext);
		adapter.setData(list);
		lv_article_listing.setPullLoadEnable(true);
		lv_article_listing.setPullRefreshEnable(true);
		lv_article_listing.setFooterView(false);
		lv_article_listing.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts paging, and the reply handler clears the list when it sees
				// offset 0.
				offset=0;
				getLittenList();
			}

			@Override
			public void onLoadMore() {
				// Paging works by item count: with 10 articles loaded, the next request asks for
				// offset 10 and the reply is appended.
				offset=list.size();
				getLittenList();
			}
		});

		lv_article_listing.setAdapter(adapter);
		// Fixes the list's height to fit every row; it is recomputed in the 316 reply handler
		// after new rows arrive.
		serListViewHeightOnChildren(lv_article_listing);
		lv_article_listing.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AppConfiguration.checkPoint(69);
				// Row positions are shifted by one here, so row position 1 maps to list entry 0.
				String artiurl = list.get(arg2 - 1).getLinkUrl();
				String title = list.get(arg2 - 1).getTitle();
				String artiId = list.get(arg2 - 1).getId();
				Intent intent = new Intent(GodInfoActivity.this,
						ArticleActivity.class);

				intent.putExtra("artiurl",artiurl);
				intent.putExtra("title",title);
				intent.putExtra("artiId",artiId);
				
				startActivity(intent);
			}
		});

		if (Utility.isNetworkAvailable(mContext)) {
			offset =0;
			getLittenList();
		} else {
			JSONObject json = dbUtils.getCacheData(mApp,
					"/interface/master/page");
			dispatcherResponse(233, json, null);
		}
	}

	private Intent intent;
	/**
	 * Item offset sent with the article request; 0 means start over, otherwise it is the number of
	 * articles already loaded.
	 */
	private int offset=0;

	private XListView lv_article_listing;

	private LinearLayout ll_essence;

	private LinearLayout ll_synopsis;
	/**
	 * 获取文章列表
	 */
	private void getLittenList() {
		// Sends the coach id and current offset with the session cookies; the reply arrives in
		// dispatcherResponse under key 316.
		Map<String, String> params = new HashMap<String, String>();
		params.put("masterID", id);
		params.put("offset", offset + "");
		Map<String, String> header = mApp.getCookies();

		requestMapNet(316,
				"/interface/coach/pickyJournals", params, header);
		
		
	}

	/**
	 * Inflates the header layout, binds its views, wires the video and navigation clicks to this
	 * activity's onClick, and finally adds the header to the post container.
	 */
	public void initheaderView() {
		headerView = (LinearLayout) View.inflate(mActivity,
				R.layout.l_god_info_header, null);
		videoLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_god_info_video);
		videoLittleContainer = (LinearLayout) headerView
				.findViewById(R.id.ll_god_video_container);
		headIv = (ImageView) headerView.findViewById(R.id.riv_personal_head);
		tv_coach_name = (TextView) headerView.findViewById(R.id.tv_coach_name);
		tv_coach_address = (TextView) headerView.findViewById(R.id.tv_coach_address);
		ll_tv_follow = (TextView) headerView.findViewById(R.id.ll_tv_follow);
		ll_tv_fan = (TextView) headerView.findViewById(R.id.ll_tv_fan);
		ll_tv_dynamic = (TextView) headerView.findViewById(R.id.ll_tv_dynamic);
		iv_news = (ImageView) headerView.findViewById(R.id.iv_news);
		tv_synopsic = (TextView) headerView.findViewById(R.id.tv_synopsic);
		tv_essence = (TextView) headerView.findViewById(R.id.tv_essence);
		ll_essence = (LinearLayout) headerView.findViewById(R.id.ll_eessend);
		ll_synopsis = (LinearLayout) headerView.findViewById(R.id.ll_synopsis);
		lv_article_listing = (XListView) headerView.findViewById(R.id.lv_article_listing);
		
		
		ll_god_video_container = (LinearLayout) headerView
				.findViewById(R.id.ll_god_video_container);
		videoView = (PVideoView) headerView.findViewById(R.id.vv_video_player);
		// Gives the player a fixed height of 500 and the device width.
		videoView.setSize(DeviceConf.widthDip, 500);
		videoButton = (ImageView) headerView
				.findViewById(R.id.btn_video_play_btn);
		fullScreenBtn = (CheckBox) headerView.findViewById(R.id.cb_fullscreen);
		ll_my_follow = (LinearLayout) headerView.findViewById(R.id.ll_my_follow);
		ll_my_fans = (LinearLayout) headerView.findViewById(R.id.ll_my_fans);
		ll_my_posts = (LinearLayout) headerView.findViewById(R.id.ll_my_posts);
		videoControl = (Button) headerView
				.findViewById(R.id.vv_video_player_control);
		goodAtTv = (TextView) headerView.findViewById(R.id.tv_info_goodat);
		tv_info_honour = (TextView) headerView.findViewById(R.id.tv_info_honour);
		picPager = (ViewPager) headerView.findViewById(R.id.vp_info_pager);
		dotsLayout = (LinearLayout) headerView.findViewById(R.id.ll_pager_index);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoButton.setOnClickListener(this);
		videoControl.setOnClickListener(this);
		fullScreenBtn.setOnClickListener(this);
		ll_my_follow.setOnClickListener(this);
		ll_my_fans.setOnClickListener(this);
		ll_my_posts.setOnClickListener(this);
		iv_at.setOnClickListener(this);
		ll_master_post_container.addView(headerView);
	}
	
	/**
	 * Gallery pager showing up to three images per page; pager position p shows images 3p, 3p+1
	 * and 3p+2.
	 */
	PagerAdapter imageAdapter = new PagerAdapter() {

		private List<String> urlList;

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// pagerSize is computed in refreshView as the number of images divided by three,
			// rounded up.
			return imageList == null ? 0 : pagerSize;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View view = View.inflate(mContext, R.layout.item_god_pic, null);
			ImageView iv1 = (ImageView) view.findViewById(R.id.iv_item_pic1);
			ImageView iv2 = (ImageView) view.findViewById(R.id.iv_item_pic2);
			ImageView iv3 = (ImageView) view.findViewById(R.id.iv_item_pic3);

			Drawable drawable = getResources().getDrawable(
					R.drawable.default_share);

			// The URL list is rebuilt on every page creation, and the click handlers below pass it
			// to the big-picture viewer along with the tapped image's index.
			urlList = new ArrayList<String>();
			for (int i = 0; i < imageList.size(); i++) {
				urlList.add(imageList.get(i).getPath());
			}

			// 图片是网络路径
			ImageViewUtil.display(iv1,
					ImageUtils.getPicScaleUrl(urlList.get(position * 3), 150),
					drawable, 0);

			// Opens the full-size viewer at this image's index in the whole gallery; because that
			// index is always below the list size, the modulo leaves it unchanged.
			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.showBigListPicture(mContext, view, urlList,
							(position * 3) % urlList.size());
				}
			});

			// On the last page some slots may have no image: with 7 images, page 2 shows index 6
			// while indexes 7 and 8 are past the end, so the second and third views are hidden.
			if (position * 3 + 1 >= imageList.size()) {
				iv2.setVisibility(View.INVISIBLE);
			} else {
				iv2.setVisibility(View.VISIBLE);
				ImageViewUtil.display(
						iv2,
						ImageUtils.getPicScaleUrl(urlList.get(position * 3 + 1),
								150), drawable, 0);
				iv2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UiUtils.showBigListPicture(mContext, view, urlList,
								(position * 3 + 1) % urlList.size());
					}
				});
			}

			// Same check for the third slot: with 8 images, page 2 shows indexes 6 and 7 and hides
			// this view because index 8 is past the end.
			if (position * 3 + 2 >= imageList.size()) {
				iv3.setVisibility(View.INVISIBLE);
			} else {
				iv3.setVisibility(View.VISIBLE);
				ImageViewUtil.display(
						iv3,
						ImageUtils.getPicScaleUrl(urlList.get(position * 3 + 2),
								150), drawable, 0);
				iv3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UiUtils.showBigListPicture(mContext, view, urlList,
								(position * 3 + 2) % urlList.size());
					}
				});
			}

			container.addView(view);
			return view;
		}

	};
	private ViewPager picPager;
	private LinearLayout headerView;
	/**
	 * Number of gallery pages, also used as the number of indicator dots.
	 */
	private int pagerSize = 0;

	private GodDetailBean detailBean;
	private TextView tv_essence;
	private TextView tv_synopsic;
	/**
	 * Playback position in milliseconds, saved on pause or orientation change and restored with
	 * seekTo.
	 */
	private int position=0;
	private int pageSize=1;

	/**
	 * Fills the header from detailBean; it runs after each successful detail reply, including a
	 * reply that follows a follow action.
	 */
	private void refreshView() {
		if (detailBean != null) {
			// When there is no vacancy the booking button is relabelled and recoloured and gets no
			// click listener, so tapping it does nothing.
			if(!detailBean.isVacancy()){
				tv_book.setText("学员全满");
				tv_book.setBackgroundColor(getResources().getColor(R.color.color_n1));
			}else{
				tv_book.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Booking opens the survey-and-order screen for this coach and closes this
						// page; if the coach cannot be booked a notice is shown instead.
						if(detailBean.isAbleToBook()){
							Intent intent = new Intent(mContext, SurveyAndOrderActivity.class);
							intent.putExtra("coachId", id);
							startActivity(intent);
							finish();
						}else{
							showToast("私教正在为您提供服务，请结束后再预约新一轮服务");
						}
					}
				});
			}
			Utility.loadImage(UserUtils.fixImageUrl(detailBean.getIcon()),
					headIv, null);
			tv_coach_name.setText(detailBean.getNick());
			tv_coach_address.setText(detailBean.getConfigRegionName());
			ll_tv_follow.setText(detailBean.getFollowCount());
			ll_tv_fan.setText(detailBean.getFansCount());
			ll_tv_dynamic.setText(detailBean.getPostCount());
			// 互换 1 和 2，转换为 UiUtils.setRelation 使用的值
			 relation = Integer.parseInt(detailBean.getIsFollow());
			switch (relation) {
			case 1:
				relation=2;
				break;
			case 2:
				relation = 1;
				break;
			default:
				break;
			}
			UiUtils.setRelation(iv_add_follow, relation);
			if (relation == 2) {

			}

			goodAtTv.setText(detailBean.getGoodAt());
			tv_info_honour.setText(detailBean.getDescribe());

			if (!TextUtils.isEmpty(detailBean.getVideo())) {
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
			}

			// 即时控制容器的大小
			ViewGroup.LayoutParams params = videoLittleContainer
					.getLayoutParams();
			// Keeps the small video container at a width-to-height ratio of 1.38: a width of 690
			// gives a height of 500.
			params.height = (int) (videoLittleContainer.getWidth() / 1.38f);
			videoLittleContainer.setLayoutParams(params);

			imageList = detailBean.getGallery();
			// Pages hold three images each, rounded up: 6 images give 2 pages and 7 images give 3.
			pagerSize = imageList.size() % 3 == 0 ? imageList
					.size() / 3 : imageList
					.size() / 3 + 1;
			// The adapter is set again here so the pager picks up the new imageList and pagerSize.
			picPager.setAdapter(imageAdapter);

			picPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					addDot(arg0);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// Draws the dots with the first page selected, since the pager starts at page 0.
			addDot(0);
		}
	}

	/**
	 * Routes each reply by the key its request was sent with; the base class handles the reply
	 * first, and each case acts only when the reply's status is 0.
	 */
	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 41:
			try {
				StringResultBean msgResult = gson.fromJson(response.toString(),
						StringResultBean.class);

				if (msgResult.getStatus() == 0) {
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 316:
			try {
				GodCoachjournalListBean godCoachjournalListBean = gson.fromJson(
						response.toString(), GodCoachjournalListBean.class);
				if (godCoachjournalListBean.getStatus() == 0) {
					List<JournalLittenBean> littenBeans = godCoachjournalListBean
								.getData().getJournalList();
					// Offset 0 marks a refresh or first load, so earlier rows are dropped before
					// the new page is added.
					if(offset==0){
						list.clear();
					}
					lv_article_listing.stopLoadMore();
					lv_article_listing.stopRefresh();
					list.addAll(littenBeans);
					// Setting the adapter again before measuring lets serListViewHeightOnChildren
					// see the new row count.
					lv_article_listing.setAdapter(adapter);
					serListViewHeightOnChildren(lv_article_listing);
					adapter.setData(list);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 235:
			try {
				StringResultBean loveResult = gson.fromJson(
						response.toString(), StringResultBean.class);
				if (loveResult.getStatus() == 0) {
					loveBtn.setBackgroundResource(R.drawable.coach_worship_highlight_icon);
					Toast.makeText(mContext, "膜拜成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 315:
			try {
				GodDetailResultBean gResult = gson.fromJson(
						response.toString(), GodDetailResultBean.class);
				// On success the detail is shown and the raw reply is cached under the same key
				// the offline path in init reads.
				if (gResult.getStatus() == 0) {
					detailBean = gResult.getData();
					refreshView();

					dbUtils.cacheData(mApp, "/interface/coach/masterDetail" + "/masterDetail" + "/"
							+ id, response.toString());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 101:
			FollowFriendBean followFriendBean = gson.fromJson(
					response.toString(), FollowFriendBean.class);
			// After a successful follow, the detail is fetched again so the relation icon and
			// counts come from the server.
			if (followFriendBean.getStatus() == 0) {
				getMasterInfo();
			}
			break;
		}
	}

	/**
	 * Rebuilds the indicator row from scratch, with one dot per page and the dot at position
	 * highlighted: with 3 pages and position 1, the middle dot is selected.
	 */
	private void addDot(int position) {
		dotsLayout.removeAllViews();
		ImageView mPointImg;
		LinearLayout.LayoutParams params = null;

		for (int i = 0; i < pagerSize; i++) {
			mPointImg = new ImageView(mContext);

			// Each dot is a 10 by 10 pixel view with 5 pixels of margin on each side.
			params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);
			mPointImg.setLayoutParams(params);

			if (i == position) {
				mPointImg.setImageResource(R.drawable.vp_rb_select);
			} else {
				mPointImg.setImageResource(R.drawable.vp_rb_unselect);
			}

			dotsLayout.addView(mPointImg);
		}
	}

	private String id;

	/**
	 * Requests the coach detail; the reply is handled under key 315.
	 */
	private void getMasterInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("masterID", id);
		Map<String, String> header = mApp.getCookies();

		requestMapNet(315,
				"/interface/coach/masterDetail", params, header);
	}

	private void loveGod() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		Map<String, String> header = mApp.getCookies();

		requestMapNet(235,
				"/interface/user/love", params, header);
	}

	/**
	 * Follows this coach; the reply is handled under key 101, and the extra false argument is
	 * passed on to requestMapNet.
	 */
	private void addFollow() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", id);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(101,
				"/interface/friend/followUser", params, header, false);
	}

	/**
	 * Handles clicks on the header views registered in initheaderView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_fullscreen:
			boolean on = ((CheckBox) v).isChecked();
			// Only requests an orientation; moving the video layout between containers happens in
			// onConfigurationChanged.
			if (on) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.iv_at:
			Intent it = new Intent(mContext, SendPostsActivity.class);
			it.putExtra("coachId", id);
			// The icon is passed only when the detail is loaded; otherwise the extra is null.
			it.putExtra("coachIcon", detailBean != null ? detailBean.getIcon() : null);
			startActivity(it);
			break;
		case R.id.ll_my_follow:
			Intent follow = new Intent(mActivity, MyPartnerActivity.class);
			follow.putExtra("tag", "follow");
			follow.putExtra("coach", "coach");
			follow.putExtra("uid", id);
			startActivity(follow);
			break;
		case R.id.ll_my_fans:
			Intent fans = new Intent(mActivity, MyPartnerActivity.class);
			fans.putExtra("tag", "fans");
			fans.putExtra("coach", "coach");
			fans.putExtra("uid", id);
			startActivity(fans);
			break;
		case R.id.ll_my_posts:
			AppConfiguration.checkPoint(67);
			Intent post = new Intent(mActivity, MyPostsActivity.class);
			// The nick is added only when it is known and not empty; the user id is always passed.
			if (detailBean!=null && !TextUtils.isEmpty(detailBean.getNick())) {
				post.putExtra("nick", detailBean.getNick());
			}
			post.putExtra("uid", id);
			startActivity(post);
			break;
		case R.id.vv_video_player_control:
		case R.id.btn_video_play_btn:
			if (detailBean != null) {
				//视频地址
				String videoUrl = VideoTools.addUrl(detailBean.getVideo());
				log.info(videoUrl);
				// playStatus 0 starts from the URL, 1 pauses and saves the position, and 2 resumes
				// from the saved position; both the control button and the play image go through
				// this cycle.
				if (playStatus == 0) {
					Uri uri = Uri.parse(videoUrl);
					if (uri != null) {
						videoView.setVideoURI(uri);
						videoView.start();
						playStatus = 1;
						videoButton.setVisibility(View.GONE);
						videoButton.setBackgroundColor(Color.TRANSPARENT);
					}
				} else if (playStatus == 1) {
					// Saving the position here lets the resume branch, onResume and
					// onConfigurationChanged seek back to it.
					videoView.pause();
					position = videoView.getCurrentPosition();
					playStatus = 2;
					videoButton.setVisibility(View.VISIBLE);
				} else if (playStatus == 2) {
					// Resuming starts playback and then seeks to the position saved at pause.
					videoView.start();
					videoView.seekTo(position);
					playStatus = 1;
					videoButton.setVisibility(View.GONE);
				}
			}
			break;
		}

	}

	/**
	 * Click handler bound through annotation injection to the back button and the follow area; the
	 * checkbox case repeats the orientation logic in onClick.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.ll_personal_info_back,
			R.id.rl_add_follow }, listeners = { OnClick.class }))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.cb_fullscreen:

			boolean on = ((CheckBox) v).isChecked();

			if (on) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			break;
		case R.id.ll_personal_info_back:
			// back() sets the result before the page closes.
			back();
			finish();
			break;
		case R.id.rl_add_follow:
			// Follows this coach; the refreshed detail arrives through key 101 and then key 315.
			addFollow();
			break;
		default:
			break;
		}
	}

	/**
	 * Leaving the page while playing pauses the video and saves the position, marking it paused
	 * (2) so onResume can continue it.
	 */
	@Override
	protected void onPause() {
		log.info("onPause playStatus = " + playStatus);
		if (playStatus == 1) {
			position = videoView.getCurrentPosition();
			videoView.pause();
			playStatus = 2;
			videoButton.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		log.info("onResume playStatus = " + playStatus);
		// Only a video paused by onPause or by the user (state 2) is resumed: the state is set
		// back to playing so that onConfigurationChanged restarts it at the saved position.
		if (playStatus == 2) {
			playStatus = 1;
			onConfigurationChanged(getResources().getConfiguration());
		}
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Catches the back key on key-down and consumes it so that back() can set the result
		// before closing; key-up and all other keys go through the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The result holds id, relation and fans count only when the detail has loaded; otherwise the
	 * page closes with no result set.
	 */
	private void back() {
		if (detailBean != null) {
			intent.putExtra("id", id);
			intent.putExtra("relation", relation);
			intent.putExtra("fans", detailBean.getFansCount());
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the position and state are reset so the next tap starts again from
		// the beginning.
		position = 0;
		playStatus = 0;
		videoButton.setBackgroundResource(R.drawable.default_video_play_bg);
		videoButton.setVisibility(View.VISIBLE);
		videoView.stopPlayback();
		log.info("onCompletion playStatus = " + playStatus);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, and MediaPlayer then calls onCompletion,
		// which resets the playback state.
		return false;
	}


	/**
	 * Moves the video layout to match the orientation: landscape puts it in the full-screen
	 * container with the fullscreen window flag, and portrait puts it back in the header. A video
	 * that was playing continues at its saved position.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		log.info("onConfigurationChanged playStatus = " + playStatus);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm.isScreenOn()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			videoView.setKeepScreenOn(true);
			// The position is saved before the layout is moved, because the move pauses the
			// player.
			if (playStatus == 1) {
				position = videoView.getCurrentPosition();
			}

			// The move happens only when the layout is still in the small container, so repeated
			// calls do not add it twice.
			if (videoLayout.getParent() == videoLittleContainer) {
				videoView.pause();
				videoLittleContainer.removeView(videoLayout);
				videoFullContainer.addView(videoLayout);
			}

			// Restarting needs both a playing state and a saved position above 0; otherwise the
			// video stays paused after the move.
			if (playStatus == 1 && position > 0) {
				videoView.start();
				videoView.seekTo(position);
				videoButton.setVisibility(View.GONE);
			}

			videoFullContainer.setVisibility(View.VISIBLE);
			fullScreenBtn.setChecked(true);
		} else if (pm.isScreenOn()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Clears fullscreen and sets the layout-in-screen flag for portrait; the screen is no
			// longer kept on.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			videoView.setKeepScreenOn(false);
			
			if (playStatus == 1) {
				position = videoView.getCurrentPosition();
			}

			// Mirror of the landscape move: the layout goes back into the header container only if
			// it is in the full-screen one.
			if (videoLayout.getParent() == videoFullContainer) {
				videoView.pause();
				videoFullContainer.removeView(videoLayout);
				videoLittleContainer.addView(videoLayout);
			}

			if (playStatus == 1 && position > 0) {
				videoView.start();
				videoView.seekTo(position);
				videoButton.setVisibility(View.GONE);
			}

			videoFullContainer.setVisibility(View.GONE);
			fullScreenBtn.setChecked(false);
		} else if (!pm.isScreenOn() && playStatus == 1) {
			// With the screen off, playback is stopped and marked paused, so that onResume can
			// later start it again at the saved position.
			position = videoView.getCurrentPosition();
			videoView.stopPlayback();
			playStatus = 2;
			videoButton.setVisibility(View.VISIBLE);
		}
	}
	
	// 计算ListView的总高并设置
	public void serListViewHeightOnChildren(XListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		// With no adapter there is nothing to measure, and the current height is kept.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is created and measured with unspecified size, so each measured height is the
		// row's natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Total height is the row heights plus one divider per row: 3 rows of 120 pixels with a 2
		// pixel divider give 366 pixels.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount()));
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}
}
