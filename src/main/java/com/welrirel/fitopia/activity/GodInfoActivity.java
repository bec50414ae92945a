/*
 * Shows a profile looked up by the "id" extra: a header with avatar, nickname, worship count, fan
 * and follow counts, region, specialty, a pager of images in groups of three and an optional
 * video, all placed above the posts list of a SocialPostsFragment. init sends a detail request, or
 * feeds the object ai.c returns into the same handler, and every network reply arrives in
 * dispatcherResponse keyed by request code (234 detail, 235 worship, 101 follow), which updates
 * detailBean and the header views. Video playback is a small state machine shared by onClick,
 * onPause, onResume, onCompletion and onConfigurationChanged through playStatus and position.
 * Orientation changes move videoLayout between the small header container and the full-screen
 * container. Leaving by back returns the id and the current worship count as the activity result.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.FollowBean;
import com.welrirel.fitopia.bean.FollowResultBean;
import com.welrirel.fitopia.bean.GodDetailBean;
import com.welrirel.fitopia.bean.GodDetailResultBean;
import com.welrirel.fitopia.bean.GodImgBean;
import com.welrirel.fitopia.bean.RegionBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.fragment.SocialPostsFragment;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ag;
import com.welrirel.fitopia.g.ai;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.y;
import com.welrirel.fitopia.widget.RoundImageView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * InjectLayer supplies the content layout; the activity is itself the click listener for the
 * header views and the Vitamio completion and error listener for videoView.
 */
@InjectLayer(R.layout.fg_god_personal_info)
public class GodInfoActivity extends BaseActivity implements OnClickListener,
		OnCompletionListener, OnErrorListener {
	private p log = new p(getClass());
	private RoundImageView headIv;
	private TextView nameTv, loveNumTv, fansNumTv, followNumTv, addressTv,
			goodAtTv;// 昵称，膜拜次数
	private VideoView videoView;
	// video控件恢复状态
	// 0=stop 1=play 2=pause
	private int playStatus = 0;
	// 记录播放位置
	private long position = 0;
	private ImageView videoButton;
	private Button videoControl;
	private RelativeLayout videoLayout;
	private LinearLayout videoLittleContainer;
	private LinearLayout videoFullContainer;
	private String id;
	/**
	 * Null until a 234 reply with status 0 arrives; the 235 and 101 branches, the video buttons
	 * and back() check it, so replies or taps before loading change nothing.
	 */
	private GodDetailBean detailBean;
	private LinearLayout headerView;
	private RadioButton followBtn;
	private Button msgBtn, loveBtn;
	/**
	 * Copy of detailBean's relation string, refreshed by refreshView and the 101 branch, and
	 * forwarded to ChatActivity as the "relation" extra.
	 */
	private String relation;
	private ViewPager picPager;
	private CheckBox fullScreenBtn;
	private SocialPostsFragment postsFragment;
	/**
	 * The launching intent, kept so back() can put the result extras on it and return it with
	 * setResult.
	 */
	private Intent intent;
	private LinearLayout dotsLayout;
	/**
	 * imageList and pagerSize are written together in refreshView and read by imageAdapter and
	 * addDot; pagerSize is the number of pages of three images.
	 */
	List<GodImgBean> imageList;
	int pagerSize = 0;

	@InjectInit
	private void init() {
		intent = getIntent();
		id = intent.getStringExtra("id");
		videoFullContainer = (LinearLayout) findViewById(R.id.ll_master_video_container);
		// The fragment must exist before initheaderView, because that method ends by handing the
		// header to postsFragment.setHeaderView; swapping these calls would throw a
		// NullPointerException.
		postsFragment = new SocialPostsFragment();
		postsFragment.setRequestUrl("/interface/master/discuss", id);
		initheaderView();
		changeFragment(R.id.ll_master_post_container, postsFragment);
		// When ae.a(mContext) is true a fresh request goes out; otherwise the object from ai.c for
		// the detail path goes through the same 234 branch, whose ai.a call uses that same path
		// string.
		if (ae.a(mContext)) {
			getMasterInfo();
		} else {
			JSONObject obj = ai.c(mApp, "/interface/master/detail/id/" + id);
			dispatcherResponse(234, obj, null);
		}
	}

	/**
	 * The codes match those given to requestMapNet: 234 from getMasterInfo, 235 from loveGod, 101
	 * from addFollow. Each branch acts only when the reply status is 0.
	 */
	protected void dispatcherResponse(int responseCodes, JSONObject response,
			f<String, Object> reqeustParams) {
		super.dispatcherResponse(responseCodes, response, reqeustParams);
		switch (responseCodes) {
		case 234:
			try {
				GodDetailResultBean bean = gson.a(response.toString(),
						GodDetailResultBean.class);
				if (bean.getStatus() == 0) {
					detailBean = bean.getData();
					refreshView();
					ai.a(mApp, "/interface/master/detail/id/" + id,
							response.toString());
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 235:
			try {
				StringResultBean bean = gson.a(response.toString(),
						StringResultBean.class);
				if (bean.getStatus() == 0 && detailBean != null) {
					// The count is replaced by the number in the reply rather than raised locally,
					// so the label shows whatever the reply returned.
					detailBean.setWorshipCount(bean.getData());
					loveBtn.setBackgroundResource(R.drawable.coach_worship_highlight_icon);
					loveNumTv.setText(detailBean.getWorshipCount() + "次");
					Toast.makeText(mContext, "膜拜成功", Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 101:
			try {
				FollowResultBean result = gson.a(response.toString(),
						FollowResultBean.class);
				if (result.getStatus() == 0 && detailBean != null) {
					FollowBean data = result.getData();
					// Reply status 1 or 3 counts as now following and any other status as not
					// following; the fan count is moved by one locally, e.g. 10 becomes 11 on
					// status 3 and 9 on status 2, and the message button is shown only while
					// following.
					if (1 == data.getStatus()
							|| 3 == data
									.getStatus()) {
						detailBean.setRelation("关注");
						detailBean.setFans(detailBean.getFans() + 1);
						relation = detailBean.getRelation();
						followBtn.setChecked(true);
						fansNumTv.setText(detailBean.getFans() + "");
						msgBtn.setVisibility(View.VISIBLE);
					} else {
						detailBean.setRelation("未关注");
						detailBean.setFans(detailBean.getFans() - 1);
						relation = detailBean.getRelation();
						followBtn.setChecked(false);
						fansNumTv.setText(detailBean.getFans() + "");
						msgBtn.setVisibility(View.GONE);
					}
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		// Code 41 only shows a toast on status 0 and touches no state.
		case 41:
			try {
				StringResultBean result = gson.a(response.toString(),
						StringResultBean.class);
				if (result.getStatus() == 0)
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化头部视图
	 */
	public void initheaderView() {
		// The header is inflated without a parent, so every header view is looked up on headerView
		// rather than through the activity's findViewById.
		headerView = (LinearLayout) View.inflate(mActivity,
				R.layout.l_god_info_header, null);
		videoLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_god_info_video);
		videoLittleContainer = (LinearLayout) headerView
				.findViewById(R.id.ll_god_video_container);
		headIv = (RoundImageView) headerView
				.findViewById(R.id.riv_personal_head);
		videoView = (VideoView) headerView
				.findViewById(R.id.vv_video_player);
		videoButton = (ImageView) headerView
				.findViewById(R.id.btn_video_play_btn);
		fullScreenBtn = ((CheckBox) headerView.findViewById(R.id.cb_fullscreen));
		videoControl = (Button) headerView
				.findViewById(R.id.vv_video_player_control);
		followBtn = (RadioButton) headerView
				.findViewById(R.id.btn_info_option_follow);
		msgBtn = (Button) headerView.findViewById(R.id.btn_info_option_msg);

		loveBtn = (Button) headerView.findViewById(R.id.btn_info_option_love);

		nameTv = (TextView) headerView.findViewById(R.id.tv_info_name);
		loveNumTv = (TextView) headerView.findViewById(R.id.tv_info_love_num);
		fansNumTv = (TextView) headerView
				.findViewById(R.id.tv_info_fans_num);
		followNumTv = (TextView) headerView
				.findViewById(R.id.tv_info_follow_num);
		addressTv = (TextView) headerView.findViewById(R.id.tv_info_address);
		goodAtTv = (TextView) headerView.findViewById(R.id.tv_info_goodat);
		picPager = (ViewPager) headerView.findViewById(R.id.vp_info_pager);
		dotsLayout = (LinearLayout) headerView.findViewById(R.id.ll_pager_index);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);

		followBtn.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		videoControl.setOnClickListener(this);
		fullScreenBtn.setOnClickListener(this);
		headerView.findViewById(R.id.btn_info_option_love)
				.setOnClickListener(this);

		headerView.findViewById(R.id.btn_info_option_msg)
				.setOnClickListener(this);
		headerView.findViewById(R.id.ll_info_follow_num)
				.setOnClickListener(this);
		headerView.findViewById(R.id.ll_info_fans_num)
				.setOnClickListener(this);
		// The follow, message and worship row is hidden when id equals mApp.b(); a null id keeps
		// the row.
		if (id != null && id.equals(mApp.b())) {
			headerView.findViewById(R.id.ll_info_option)
					.setVisibility(View.GONE);
		}
		postsFragment.setHeaderView(headerView);
	}

	private void refreshView() {
		if (detailBean != null) {
			// The avatar path is appended to b_2.c, with home_head_bg passed as the placeholder.
			ae.a(b_2.c + detailBean.getIcon(), headIv,
					getResources().getDrawable(R.drawable.home_head_bg));
			nameTv.setText(detailBean.getNick());
			loveNumTv.setText(detailBean.getWorshipCount() + "次");
			fansNumTv.setText(detailBean.getFans() + "");
			followNumTv.setText(detailBean.getFollow() + "");
			relation = detailBean.getRelation();
			if ("关注".equals(relation)) {
				followBtn.setChecked(true);
				msgBtn.setVisibility(View.VISIBLE);
			} else {
				followBtn.setChecked(false);
				msgBtn.setVisibility(View.GONE);
			}
			if (1 == detailBean.getLoved()) {
				loveBtn.setBackgroundResource(R.drawable.coach_worship_highlight_icon);
			} else {
				loveBtn.setBackgroundResource(R.drawable.coach_worship_icon);
			}
			// Only the first region's name is shown; an empty list leaves addressTv unchanged.
			if (detailBean.getRegion().size() > 0) {
				addressTv.setText(((RegionBean) detailBean.getRegion().get(0)).getName());
			}
			goodAtTv.setText("擅长：" + detailBean.getGoodAt());
			if (!TextUtils.isEmpty(detailBean.getVideo())) {
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams layoutParams = videoLittleContainer
					.getLayoutParams();
			// Keeps the small video box near 16:9 from its current width, e.g. 720 px gives 720 /
			// 1.78 = 404 px high; a width of 0 gives a height of 0.
			layoutParams.height = (int) (videoLittleContainer.getWidth() / 1.78f);
			videoLittleContainer.setLayoutParams(layoutParams);
			imageList = detailBean.getImg();
			// Ceiling of size / 3: 7 images give 2 + 1 = 3 pages, 6 give 2, and 0 give 0 pages and
			// no dots.
			pagerSize = (imageList.size() % 3) == 0 ? imageList.size() / 3
					: (imageList.size() / 3 + 1);
			picPager.setAdapter(imageAdapter);
			picPager.setOnPageChangeListener(new React());
			// The dot row is rebuilt with the first dot selected to match the pager's first page.
			addDot(0);
		}
	}

	/**
	 * Clears and redraws every dot on each call, marking only index mIndex with vp_rb_select;
	 * React calls it with the newly selected page.
	 */
	final void addDot(int mIndex) {
		dotsLayout.removeAllViews();
		for (int i = 0; i < pagerSize; i++) {
			ImageView imageView = new ImageView(mContext);
			// Each dot is 10 by 10 pixels with 5 pixels on each side.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					10, 10);
			mParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(mParams);
			if (i == mIndex) {
				imageView.setImageResource(R.drawable.vp_rb_select);
			} else {
				imageView.setImageResource(R.drawable.vp_rb_unselect);
			}
			dotsLayout.addView(imageView);
		}
	}

	PagerAdapter imageAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view is also the key compared
			// here.
			return view == object;
		}

		@Override
		public int getCount() {
			return (imageList == null) ? 0 : pagerSize;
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
			// Page p shows images 3p, 3p+1 and 3p+2; the first always exists because pagerSize
			// rounds up. With 7 images, page 2 shows index 6, while 7 and 8 are past the end, so
			// iv2 and iv3 turn INVISIBLE and keep their slots.
			final View itemView = View.inflate(mContext,
					R.layout.item_god_pic, null);
			ImageView iv1 = (ImageView) itemView.findViewById(R.id.iv_item_pic1);
			ImageView iv2 = (ImageView) itemView.findViewById(R.id.iv_item_pic2);
			ImageView iv3 = (ImageView) itemView.findViewById(R.id.iv_item_pic3);

			ae.a(
					b_2.c
							+ imageList.get(position * 3)
									.getPath(), iv1, getResources()
							.getDrawable(R.drawable.long_default_bg));
			// Each listener captures the final page position, recomputes its image index when
			// tapped, and passes the page view and that image path to y.a.
			iv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					y.a(mContext, itemView,
							imageList.get(position * 3).getPath());
				}
			});

			if ((position * 3 + 1) >= imageList.size()) {
				iv2.setVisibility(View.INVISIBLE);
			} else {
				iv2.setVisibility(View.VISIBLE);
				ae.a(b_2.c
						+ imageList.get(position * 3 + 1).getPath(), iv2,
						getResources().getDrawable(
								R.drawable.long_default_bg));
				iv2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						y.a(mContext, itemView,
								imageList.get(position * 3 + 1).getPath());
					}
				});
			}
			if ((position * 3 + 2) >= imageList.size()) {
				iv3.setVisibility(View.INVISIBLE);
			} else {
				iv3.setVisibility(View.VISIBLE);
				ae.a(b_2.c
						+ imageList.get(position * 3 + 2).getPath(), iv3,
						getResources().getDrawable(
								R.drawable.long_default_bg));
				iv3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						y.a(mContext, itemView,
								imageList.get(position * 3 + 2).getPath());
					}
				});
			}
			container.addView(itemView);
			return itemView;
		}
	};

	/**
	 * 监听ViewPage事件
	 */
	private class React implements OnPageChangeListener {
		/**
		 * Only page selection matters here; the dot row is redrawn for the new index.
		 */
		public void onPageSelected(int index) {
			addDot(index);
		}

		@Override
		public void onPageScrolled(int index, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void getMasterInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		requestMapNet(234, "/interface/master/detail", map,
				mApp.f());
	}

	private void loveGod() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		requestMapNet(235, "/interface/user/love", map,
				mApp.f());
	}

	/**
	 * The follow button calls this whether or not the profile is already followed; which way the
	 * views change depends only on the status in the 101 reply.
	 */
	private void addFollow() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("friend", id);
		requestMapNet(101, "/interface/friend/addfollow", map,
				mApp.f(), false);
	}

	/**
	 * 页面事件监听方法
	 * 
	 * @param view
	 */
	@InjectMethod(@InjectListener(ids = { R.id.ll_personal_info_back }, listeners = { OnClick.class }))
	private void click(View view) {
		switch (view.getId()) {
		case R.id.cb_fullscreen:// 视频播放全屏
			boolean isFullScreen = ((CheckBox) view).isChecked();
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.ll_personal_info_back:
			back();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_fullscreen:// 视频播放全屏
			boolean isFullScreen = ((CheckBox) v).isChecked();
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.btn_info_option_follow:// 关注
			addFollow();
			break;
		case R.id.btn_info_option_msg: {// 发送消息
			Intent intent = new Intent(mActivity, ChatActivity.class);
			intent.putExtra("friendId", id);
			intent.putExtra("relation", relation);
			startActivity(intent);
			break;
		}
		case R.id.btn_info_option_love:// 膜拜
			loveGod();
			break;
		case R.id.ll_info_follow_num: {// 查看关注
			// When id equals mApp.e().getId(), MyPartnerActivity opens with only the tag; any
			// other id goes to GodFollowOrFansActivity with the id as well.
			if (id.equals(mApp.e().getId())) {
				Intent intent = new Intent(mContext, MyPartnerActivity.class);
				intent.putExtra("tag", "follow");
				startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity,
						GodFollowOrFansActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "follow");
				startActivity(intent);
			}
		}
			break;

		case R.id.ll_info_fans_num: {// 查看粉丝
			if (id.equals(mApp.e().getId())) {
				Intent intent = new Intent(mContext, MyPartnerActivity.class);
				intent.putExtra("tag", "fans");
				startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity,
						GodFollowOrFansActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "fans");
				startActivity(intent);
			}
		}
			break;

		// The play button and the overlay control share one state machine. 0 loads the URI and
		// starts. 1 pauses and saves the position. 2 seeks to the saved position and starts
		// playing again.
		case R.id.btn_video_play_btn:
		case R.id.vv_video_player_control:

			if (detailBean != null) {

				// The playable address is built by ag.a from detailBean's video field and logged
				// before use.
				String videoUrl = ag
						.a(detailBean.getVideo());
				log.a(videoUrl);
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
					videoView.pause();
					// The position is read after pausing, so state 2 can resume from it.
					position = videoView.getCurrentPosition();
					playStatus = 2;
					videoButton.setVisibility(View.VISIBLE);
				} else if (playStatus == 2) {
					videoView.seekTo(position);
					videoView.start();
					playStatus = 1;
					videoButton.setVisibility(View.GONE);
				}

			}
			break;
		}
	}

	@Override
	protected void onPause() {
		log.a("onPause playStatus = " + playStatus);
		// Only the playing state is saved; the position is read before pausing, and state 2 makes
		// onResume restart playback.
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
		log.a("onResume playStatus = " + playStatus);
		// Sets the state to playing and reuses onConfigurationChanged to re-place the video and
		// seek to the saved position, then restarts playback.
		if (playStatus == 2) {
			playStatus = 1;
			onConfigurationChanged(getResources().getConfiguration());
			videoView.start();
		}
		super.onResume();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is consumed after back() finishes the activity; key-up and all other
		// keys go to the default dispatch.
		boolean isCathchBackFlag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 返回键
			back();
			isCathchBackFlag = true;
		} else {
			isCathchBackFlag = super.dispatchKeyEvent(event);
		}
		return isCathchBackFlag;
	}
	
	private void back() {
		if (detailBean != null) {
			// The worship count travels under the "loved" key; the extras are set only once
			// details are loaded, but finish runs either way.
			intent.putExtra("id", id);
			intent.putExtra("loved", detailBean.getWorshipCount());
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resetting to state 0 makes the next tap call setVideoURI again instead of seeking;
		// position 0 also stops onConfigurationChanged from seeking.
		position = 0;
		playStatus = 0;
		videoButton
				.setBackgroundResource(R.drawable.default_video_play_bg);
		videoButton.setVisibility(View.VISIBLE);
		videoView.stopPlayback();
		log.a("onCompletion playStatus = " + playStatus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		log.a("onConfigurationChanged playStatus = " + playStatus);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Three cases: screen on in landscape, screen on in portrait, or screen off while playing;
		// screen off in any other state does nothing.
		if (pm.isScreenOn()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
			videoView.setKeepScreenOn(true); // 保持屏幕常亮
			if (playStatus == 1) {
				position = videoView.getCurrentPosition();
			}
			// The parent check moves videoLayout only when it sits in the other container; adding
			// a view that already has a parent throws IllegalStateException.
			if (videoLayout.getParent() == videoLittleContainer) {
				videoLittleContainer.removeView(videoLayout);
				videoFullContainer.addView(videoLayout);
			}
			// The seek runs only while playing and past the start, so a paused or stopped video
			// keeps its play button.
			if (playStatus == 1 && position > 0) {
				videoView.seekTo(position);
				videoButton.setVisibility(View.GONE);
			}
			videoFullContainer.setVisibility(View.VISIBLE);
			fullScreenBtn.setChecked(true);
		} else if (pm.isScreenOn()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			videoView.setKeepScreenOn(false);
			if (playStatus == 1) {
				position = videoView.getCurrentPosition();
			}
			if (videoLayout.getParent() == videoFullContainer) {
				videoFullContainer.removeView(videoLayout);
				videoLittleContainer.addView(videoLayout);
			}
			if (playStatus == 1 && position > 0) {
				videoView.seekTo(position);
				videoButton.setVisibility(View.GONE);
			}
			videoFullContainer.setVisibility(View.GONE);
			fullScreenBtn.setChecked(false);
		} else if (!pm.isScreenOn() && playStatus == 1) {
			position = videoView.getCurrentPosition();
			videoView.stopPlayback();
			playStatus = 2;
			videoButton.setVisibility(View.VISIBLE);
		}
	}
}
