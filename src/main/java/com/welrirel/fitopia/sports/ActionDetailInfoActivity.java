/*
 * Shows one exercise action: icon, name, description, a swipeable image pager with a dot
 * indicator, and a video that plays from a local copy when the database lists one, or else streams
 * from a URL. The action detail comes from the intent extra, then the local database by id, then a
 * network request whose reply, like every server reply here, comes back through dispatcherResponse
 * by action key. The record dialog checks its inputs, then either posts the record with an
 * estimated calorie value or, with no network, saves it locally. A posted record opens a second
 * dialog for challenging a friend or sharing. The fullscreen checkbox rotates the screen, and
 * onConfigurationChanged resizes the video area to match.
 */
package com.welrirel.fitopia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.ActionDetailResultBean;
import com.welrirel.fitopia.sports.bean.TrainedActionBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.WodActionBean;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.VideoTools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动作详情页面
 * 
 */
@InjectLayer(R.layout.fg_action_detail)
public class ActionDetailInfoActivity extends DXGBaseActivity implements
		ViewPager.OnPageChangeListener {
	private MyLog log = new MyLog(getClass());
	private String TAG = "ActionDetailInfoActivity";

	/** 动作*/
	private WodActionBean wodActionBean;
	/** 动作ID*/
	private String actionId;
	/** 文本内容TextView */
	@InjectView(R.id.tv_action_detail_desc)
	private TextView descTv;
	@InjectView(R.id.tv_action_detail_name)
	private TextView actionNameTv;
	@InjectView(R.id.iv_action_detail_play)
	private ImageView playIv;
	@InjectView(R.id.iv_action_detail_icon)
	private ImageView iconIv;

	/** 轮播view */
	@InjectView(R.id.vp_action_pic_pager)
	private ViewPager imageVp;
	/** 指示view */
	@InjectView(R.id.ll_pager_index)
	private LinearLayout pagerIndexLayout;
	@InjectView(R.id.btn_action_detail_record)
	private Button btn_action_detail_record;
	/** 视频view */
	@InjectView(R.id.vv_action_detail_video)
	private VideoView videoView;
	/** 动作图片列表 */
	private List<String> imageList;
	/**
	 * Source of everything shown and of the four enable flags. It stays null until it is filled
	 * from the intent, the database or reply 219. showInput, checkData, addAction and saveAction
	 * dereference it unchecked, so they rely on the record dialog opening only once it is set.
	 */
	private ActionDetailBean detailBean;
	/**
	 * Image count from the last refreshViews; addDot draws this many dots.
	 */
	private int pagerSize = 0;
	@InjectView(R.id.cb_practice_collected_state)
	private CheckBox cb_practice_collected_state;
	private boolean isFinish = false;
	private int downloadPercentage;
	private int iDownload;
	private boolean isOnlinePlay;
	private HttpHandler<File> httpHandler;
	private HttpUtils httpDownload = new HttpUtils();
	@InjectView(R.id.rl_action_detail_video)
	private RelativeLayout rl_detail_video;
	/**
	 * Video URLs in play order. The play button starts index 0, and the completion listener moves
	 * to index 1 only when the list holds exactly two entries.
	 */
	private List<String> downloadList = new ArrayList<String>();
	/**
	 * Assigned in init after refreshViews; getDownloadVideo uses it, which only happens after a
	 * play tap.
	 */
	private DbUtils db;
	/**
	 * Input fields of the record dialog. showAddWodDialog rebinds them every time it builds a new
	 * dialog, and checkData, addAction and saveAction read them after the dialog closes.
	 */
	private EditText countEt;
	private EditText groupEt;
	private EditText weightEt;
	private EditText speedEt;
	private EditText distanceEt;
	private EditText timeEt;
	private EditText rateEt;
	private TextView countTv;
	private TextView groupTv;
	private TextView weightTv;
	private TextView speedTv;
	private TextView distanceTv;
	private TextView timeTv;
	private TextView rateTv;
	private TextView rateXTv;
	private TextView countXTv;
	private TextView groupXTv;
	private TextView weightXTv;
	private TextView speedXTv;
	private TextView distanceXTv;
	private TextView timeXTv;
	/**
	 * Shared by the record dialog and the result dialog; each builder cancels the one showing
	 * before replacing it.
	 */
	private Dialog dialog;
	/**
	 * Set by showInput when weight is enabled. While true, the group input is hidden, and
	 * checkData, addAction and saveAction all use a fixed group of "1".
	 */
	private boolean isWeight = false;
	
	
	
	@InjectView(R.id.cb_fullscreen)
	private CheckBox cb_fullscreen;
	@InjectView(R.id.ll_cache)
	private LinearLayout ll_cache;
	@InjectView(R.id.pb_cache)
	private ProgressBar pb_cache;
	@InjectView(R.id.tv_cache)
	private TextView tv_cache;
	@InjectView(R.id.pb_progress)
	private ProgressBar pb_progress;
	@InjectView(R.id.rl_title)
	private RelativeLayout rl_title;
	@InjectView(R.id.ll_main_other)
	private LinearLayout ll_main_other;
	@InjectView(R.id.ll_root)
	private View ll_root;
	@InjectView(R.id.btn_invite)
	private Button btn_invite;
	
	/**
	 * Resizes the video area when the orientation changes, whether caused by the fullscreen
	 * checkbox or by the device, and keeps the checkbox in step with the orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		View rootView = ll_root;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl_title.setVisibility(View.GONE);
			ll_main_other.setVisibility(View.GONE);
			// Landscape uses the root view's current width as the video height. The width is
			// capped at the 16:9 width: a 1080 px root with a 1920 px screen height gives
			// min(1920, 1080*16/9 = 1920) = 1920.
			rl_detail_video.getLayoutParams().height=rootView.getWidth();
			rl_detail_video.getLayoutParams().width=DeviceConf.screenHeight;
			videoView.getLayoutParams().height=rootView.getWidth();
			videoView.getLayoutParams().width=Math.min(DeviceConf.screenHeight, rootView.getWidth()*16/9);
			videoView.requestLayout();
			cb_fullscreen.setChecked(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			rl_title.setVisibility(View.VISIBLE);
			ll_main_other.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Portrait returns to a 16:9 band minus 10 px: a 1080 px screen width gives 1080*9/16
			// = 607 in integer math, then 597.
			int height=DeviceConf.screenWidth*9/16-10;
			rl_detail_video.getLayoutParams().height=height;
			rl_detail_video.getLayoutParams().width=DeviceConf.screenWidth;
			videoView.getLayoutParams().height=height;
			videoView.getLayoutParams().width=DeviceConf.screenWidth;
			videoView.requestLayout();
			cb_fullscreen.setChecked(false);
		}
	}

	/**
	 * Walks the decor view: its first child is cast to FrameLayout and that frame's first child is
	 * returned; a ClassCastException follows if the first child is some other type.
	 */
	private View getContentView() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		FrameLayout content = (FrameLayout) view.getChildAt(0);
		return content.getChildAt(0);
	}

	/**
	 * Runs once after view injection. It finds the detail in the intent, the database or the
	 * network, then sizes the video band before any content arrives.
	 */
	@InjectInit
	private void init() {
		actionId = getIntent().getStringExtra("actionId");
		detailBean = (ActionDetailBean) getIntent().getSerializableExtra(
				"actiondetail");
		isFinish = false;
		imageVp.setOnPageChangeListener(this);
		// The database fallback needs a non-empty id; a DbException is only printed, which leaves
		// detailBean null so the network fetch below takes over.
		if (detailBean == null){
			if(!TextUtils.isEmpty(actionId)){
				try {
					detailBean = MyApplication.getDb().findFirst(
							Selector.from(ActionDetailBean.class).where("id", "=",
									actionId));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		int height=DeviceConf.screenWidth*9/16-10;
		rl_detail_video.getLayoutParams().height=height;
		// When fetching, refreshViews and initData run again from reply 219, because the initData
		// call below adds nothing while detailBean is still null.
		if (detailBean == null) {
			geActionDetail();
		} else {
			refreshViews();
		}
		db=MyApplication.getDb();
		initData();
	}
	/**
	 * Appends the action's video URL when there is one, so an action with no video leaves the play
	 * button doing nothing.
	 */
	private void initData(){
		if(detailBean != null && !TextUtils.isEmpty(detailBean.getVideo()))
		downloadList.add(detailBean.getVideo());
	}
	/**
	 * 获取已经下载的视频
	 */
	private VideoInfoBean getDownloadVideo(String string) {
		VideoInfoBean bean = null;
		try {
			// Looks up a downloaded copy by its source URL in the video_path column; null means no
			// row or a database error, and playVideo then streams instead.
			bean = db.findFirst(Selector.from(VideoInfoBean.class).where(
					"video_path", "=", string));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Fills every view from detailBean and requests the server's favourite state. It also installs
	 * the video listeners and hides the record button when recording is not allowed.
	 */
	private void refreshViews() {
		if (detailBean != null) {
			Utility.loadImage(Urls.IMG_URL + detailBean.getIcon(), iconIv,
					getResources().getDrawable(R.drawable.library_default_action));
			actionNameTv.setText(detailBean.getNick());
			descTv.setText(detailBean.getBriefFormat());
			// Image names are joined by a pipe, escaped because split takes a regex: "a.jpg|b.jpg"
			// gives two pages, and a value without a pipe gives one.
			imageList = Arrays.asList(detailBean.getImgAll().split("\\|"));
			pagerSize = imageList.size();
			imageVp.setAdapter(imageAdapter);
			// Pages are two thirds as tall as the screen width less 14 dp. If 14 dp comes to 42
			// px, a 1080 px screen gives (1080-42)*2/3 = 692.
			imageVp.getLayoutParams().height = (DeviceConf.screenWidth - Utility.dip2px(mContext, 14))
					* 2 / 3;
			log.info(imageVp.getLayoutParams().height + " "
					+ imageVp.getLayoutParams().width);
			addDot();
			// The cached favour flag sets the box first; getStatus then asks the server, and reply
			// 305 overwrites the box with the server's value.
			if(!TextUtils.isEmpty(detailBean.getFavour()))
				cb_practice_collected_state.setChecked(detailBean.getFavour()
					.equals("1"));
			getStatus(detailBean.getId());
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					pb_progress.setVisibility(View.GONE);
				}
			});
			// After the first of exactly two URLs (iPlaySum is 1), the second plays. Otherwise the
			// play button returns and the counter resets, so the next tap starts again from index
			// 0.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					if (downloadList.size() == 2 && iPlaySum == downloadList.size()-1) {
						playVideo(downloadList.get(1));
					} else {
						playIv.setVisibility(View.VISIBLE);
						videoView.stopPlayback();
						isFinish = true;
						iPlaySum = 0;
					}
				}
			});
			// The same visitor and recording test is repeated in the click handler before the
			// record dialog opens.
			if(MainActivity.visitor || detailBean.getRecording().equals("0")){
				btn_action_detail_record.setVisibility(View.GONE);
				btn_action_detail_record.setOnClickListener(null);
			}
		}
	}

	/**
	 * 动作pagerAdapter
	 */
	PagerAdapter imageAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Zero until refreshViews fills imageList, so an adapter set early shows no pages.
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page's root view is also its key object, which is why isViewFromObject compares
			// by identity and destroyItem can remove it directly.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.item_action_detail,
					null);
			ImageView iv1 = (ImageView) view.findViewById(R.id.iv_item_pic1);
			// The image request is sized to the page, full width less 14 dp with a 2:3 height,
			// matching the pager height set in refreshViews.
			int width=DeviceConf.screenWidth-Utility.dip2px(mContext, 14);
			iv1.getLayoutParams().height = width*2/3;
			String url = Urls.IMG_URL + imageList.get(position);
			url = ImageUtils.getPicUrl(url, width, width*2/3);
			Utility.loadImage(url, iv1, getResources().getDrawable(R.drawable.long_default_bg));
			container.addView(view);
			return view;
		}
	};

	/**
	 * 添加圆点
	 */
	private void addDot() {
		// Clearing first keeps a second refreshViews from doubling the dots. Each dot is 15x15 px
		// with 5 px side margins, and dot 0 starts selected to match page 0.
		pagerIndexLayout.removeAllViews();
		for (int i = 0; i < pagerSize; i++) {
			ImageView mPointImg = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(5, 0, 5, 0);
			mPointImg.setLayoutParams(params);
			if (i == 0) {
				mPointImg.setImageResource(R.drawable.vp_rb_select);
			} else {
				mPointImg.setImageResource(R.drawable.vp_rb_unselect);
			}
			pagerIndexLayout.addView(mPointImg);
		}
	}
	/** 已经播放视频的个数 */
	protected int iPlaySum = 0;
	
	private int playState=0;

	/**
	 * 播放视频
	 */
	private void playVideo(String vu) {
		isFinish = false;
		// Counts starts since the last reset; the completion listener reads it to decide whether a
		// second video follows.
		iPlaySum++;
		VideoInfoBean bean = getDownloadVideo(vu);
		
		// A database row with a non-empty video_path means a local file exists, and its local_path
		// is played; otherwise the URL is streamed after VideoTools.addUrl.
		if (bean != null && !TextUtils.isEmpty(bean.getVideo_path())) {
			String path=bean.getLocal_path();
			videoView.setVideoPath(path);
		} else {
			Uri uri = Uri.parse(VideoTools.addUrl(vu));
			videoView.setVideoURI(uri);
		}
		videoView.start();
		// The spinner stays visible until the prepared listener in refreshViews hides it.
		pb_progress.setVisibility(View.VISIBLE);
		videoView.requestFocus();
	}

	/**
	 * 获取动作详情
	 */
	private void geActionDetail() {
		// Fetches the full detail for actionId; the reply is handled under key 219 in
		// dispatcherResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.getActionDetail(this, params);
	}

	/**
	 * 收藏动作
	 */
	private void favorAction() {
		// The checkbox has already flipped when this runs; reply 232 updates the cached favour to
		// "1" and shows the server's text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.collectAction((DXGBaseActivity) mContext, params);
	}

	/**
	 * 取消收藏
	 */
	private void unfavorAction() {
		// Reply 265 sets the cached favour back to "0".
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.cancelCollectAction((DXGBaseActivity) mContext, params);
	}

	/**
	 * 增加动作记录
	 */
	private void addAction() {
		// Builds the record text and calorie estimate into wodActionBean, which the result dialog
		// reuses after reply 221, and posts the entered values. The parseInt calls rely on
		// checkData having rejected empty fields first.
		wodActionBean = new WodActionBean();
		wodActionBean.setActionId(actionId);
		wodActionBean.setName(detailBean.getName());
		wodActionBean.setNick(detailBean.getNick());
		String recoder = "";
		// The estimate starts from the unit calorie and is multiplied by each positive input. With
		// unit 0.5, 3 groups and 11 reps the value is 16.5; 30 kg against a weight1Record of 60
		// multiplies by 30*0.4/60+1 = 1.2, giving 19.8, which is stored as 20.
		float calorine=Float.parseFloat(detailBean.getUnitCalorie());
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		if (detailBean.getGroupEnable().equals("1")) {
			// In weight mode the group is sent as 1 and does not scale the calorie value.
			if(isWeight){
				params.put("group", "1");
				recoder += 1 + "组";
			}else{
				int group=Integer.parseInt(groupEt.getText().toString());
				if(group>0)
					calorine*=(float)group;
				params.put("group", groupEt.getText().toString());
				recoder += groupEt.getText().toString() + "组";
			}
		}
		if (detailBean.getCountEnable().equals("1")) {
			int count=Integer.parseInt(countEt.getText().toString());
			if(count>0)
				calorine*=(float)count;
			params.put("count", countEt.getText().toString());
			// The record text joins the parts with ×; for example, 3 groups and 11 reps give
			// "3组×11次".
			recoder += "×" + countEt.getText().toString() + "次";
		}
		if (detailBean.getWeight1Enable().equals("1")) {
			int weight=Integer.parseInt(weightEt.getText().toString());
			// The weight factor needs weight1Record to parse as an int; a non-positive value or
			// weight skips the factor.
			int userWeight=Integer.parseInt(detailBean.getWeight1Record());
			if(weight>0&&userWeight>0)
				calorine*=(float)weight*0.4f/userWeight+1;
			params.put("weight1", weightEt.getText().toString());
			recoder += "×" + weightEt.getText().toString() + "公斤";
		}
		// checkData lets an action with other inputs go without a time; no time is sent then.
		if (detailBean.getTimeEnable().equals("1") && !TextUtils.isEmpty(timeEt.getText().toString())) {
			int time=Integer.parseInt(timeEt.getText().toString());
			if(time>0)
				calorine*=(float)time;
			params.put("timecon", timeEt.getText().toString());
			recoder += "×" + timeEt.getText().toString() + "秒";
		}
		wodActionBean.setRecord(recoder);
		// Rounded up, so any fractional calorie counts as a whole one.
		wodActionBean.setCalorie((int)Math.ceil(calorine)+"");
		wodActionBean.setIcon(detailBean.getIcon());
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.addAction(this, params);
	}

	/**
	 * 邀请好友
	 */
	private void geInviteAction(String friend) {
		// The friend id comes from the chooser result handled under request 101; reply 222 shows a
		// success toast.
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friend);
		params.put("action", actionId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.inviteAction((DXGBaseActivity) mContext, params);
	}

	/**
	 * 获取收藏状态
	 * 
	 * @param ids
	 *            动作id
	 */
	private void getStatus(String ids) {
		// Reply 305 carries the favour state that sets the checkbox.
		Map<String, String> params = new HashMap<String, String>();
		params.put("actionid", ids);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.getPlanStatus((DXGBaseActivity) mContext, params);
	}

	@InjectMethod({
			@InjectListener(ids = { R.id.ll_action_detail_back,
									 R.id.rl_action_detail_video,
									 R.id.iv_action_detail_play,
									 R.id.cb_practice_collected_state,
									 R.id.btn_action_detail_record,
								     R.id.btn_invite}, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			Intent intent=new Intent(mContext,ChooseFriendActivity.class);
			intent.putExtra("tag", "action");
			intent.putExtra("id", actionId);
			intent.putExtra("flag", "train");
			startActivity(intent);
			break;
		case R.id.ll_action_detail_back:
			finish();
			break;
		// Tapping the video area toggles between pause and resume.
		case R.id.rl_action_detail_video:
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			break;
		// Hides the play button until playback completes; nothing plays when the detail has no
		// video.
		case R.id.iv_action_detail_play:
			v.setVisibility(View.GONE);
			if (downloadList.size() > 0) {
				playVideo(downloadList.get(0));
			}
			break;
		// The click arrives after the checkbox has toggled, so checked means the user just
		// favourited.
		case R.id.cb_practice_collected_state:
			if(((CheckBox) v).isChecked()){
				favorAction();
			}else{
				unfavorAction();
			}
			break;
		// The analytics event is logged even when the dialog is not allowed to open.
		case R.id.btn_action_detail_record:// 记录
			if(!MainActivity.visitor && detailBean != null && !detailBean.getRecording().equals("0")){
				showAddWodDialog();
			}
			MobclickAgent.onEvent(mContext, "actionDetailRecord");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Highlights only the dot at the selected index and resets the rest.
		for (int i = 0; i < pagerIndexLayout.getChildCount(); i++) {
			if (i == arg0) {
				((ImageView) pagerIndexLayout.getChildAt(i))
						.setImageResource(R.drawable.vp_rb_select);
			} else {
				((ImageView) pagerIndexLayout.getChildAt(i))
						.setImageResource(R.drawable.vp_rb_unselect);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback before dropping the view reference.
		videoView.stopPlayback();
		videoView=null;
	}
private void showAddWodDialog(){
		
		// Builds a fresh dialog on each open and rebinds the input fields, so later reads see this
		// dialog's values.
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
		dialog=new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_record_wod);
		Window dialogWindow = dialog.getWindow();
		ImageView iconIv=(ImageView) dialogWindow.findViewById(R.id.iv_record_action_icon);
		TextView nameTv=(TextView) dialogWindow.findViewById(R.id.tv_record_action_name);
		timeEt=(EditText) dialogWindow.findViewById(R.id.et_record_time_input);
		timeTv=(TextView) dialogWindow.findViewById(R.id.tv_record_time_text);
		weightEt=(EditText) dialogWindow.findViewById(R.id.et_record_weight_input);
		weightTv=(TextView) dialogWindow.findViewById(R.id.tv_record_weight_text);
		countEt=(EditText) dialogWindow.findViewById(R.id.et_record_count_input);
		countTv=(TextView) dialogWindow.findViewById(R.id.tv_record_count_text);
		groupEt=(EditText) dialogWindow.findViewById(R.id.et_record_group_input);
		groupTv=(TextView) dialogWindow.findViewById(R.id.tv_record_group_text);
		dialogWindow.findViewById(R.id.btn_record_addwod).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConfiguration.checkPoint(44);
				if(MainActivity.visitor) return;
				// Valid input closes the dialog; with a network the record is posted, otherwise it
				// is only stored locally, without a calorie value.
				if(checkData()){
					if(dialog != null && dialog.isShowing())
						dialog.cancel();
					if(Utility.isNetworkAvailable(mContext)){
						addAction();
					} else {
						saveAction();
					}
				}
			}
		});
		
		dialogWindow.findViewById(R.id.btn_record_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing())
					dialog.cancel();
			}
		});
		// Fields are shown per enable flag only when the detail exists; the click path has already
		// required that.
		if(detailBean!=null){
			nameTv.setText(detailBean.getNick());
			Utility.loadImage(Urls.IMG_URL + detailBean.getIcon(), iconIv,getResources().getDrawable(R.drawable.library_default_action));
			showInput();
		}
		// The dialog closes only through its own buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	/**
	 * Returns false after toasting the first failing field. Fields are checked in the order time,
	 * group, count, weight, and each enabled field must be non-empty.
	 */
	private boolean checkData() {
		boolean falg=false;
		// Time is required only when it is the sole enabled input, and values above 900 or below 0
		// are rejected; combined with other inputs it may be blank.
		if(detailBean.getTimeEnable().equals("1")&&!detailBean.getGroupEnable().equals("1")&&!detailBean.getCountEnable().equals("1")&&!detailBean.getWeight1Enable().equals("1")){
			String time=timeEt.getText().toString();
			if(!TextUtils.isEmpty(time)){
				int iTime=Integer.parseInt(time);
				if(iTime>900||iTime<0){
					showToast("请输入1-900的时间值");
					return falg;
				}
			}else{
				showToast("时间值不能为空");
				return falg;
			}
		}
		if(detailBean.getGroupEnable().equals("1")){
			// In weight mode the group is taken as "1", so it always passes the 0–5 check.
			String group=isWeight?"1":groupEt.getText().toString();
			if(!TextUtils.isEmpty(group)){
				int iGroup=Integer.parseInt(group);
				if(iGroup>5||iGroup<0){
					showToast("请输入1-5的组数值");
					return falg;
				}
			}else{
				showToast("组数值不能为空");
				return falg;
			}
		}
		if(detailBean.getCountEnable().equals("1")){
			String count=countEt.getText().toString();
			// Reps are capped at 30 when groups or weight are also enabled, and at 50 otherwise:
			// 45 reps pass for a reps-only action but fail with groups.
			if(detailBean.getGroupEnable().equals("1") || detailBean.getWeight1Enable().equals("1")){
				if(!TextUtils.isEmpty(count)){
					int iCount=Integer.parseInt(count);
					if(iCount>30||iCount<0){
						showToast("请输入1-30的次数值");
						return falg;
					}
				}else{
					showToast("次数值不能为空");
					return falg;
				}
			}else{
				if(!TextUtils.isEmpty(count)){
					int iCount=Integer.parseInt(count);
					if(iCount>50||iCount<0){
						showToast("请输入1-50的次数值");
						return falg;
					}
				}else{
					showToast("次数值不能为空");
					return falg;
				}
			}
			
		}
		if(detailBean.getWeight1Enable().equals("1")){
			String weight=weightEt.getText().toString();
			if(!TextUtils.isEmpty(weight)){
				int iWeight=Integer.parseInt(weight);
				// Weights above 200 or below 0 are rejected.
				if(iWeight>200||iWeight<0){
					showToast("请输入1-200的重量值");
					return falg;
				}
			}else{
				showToast("重量值不能为空");
				return falg;
			}
		}
		return true;
	}
	private void showInput(){
		// Shows only the inputs whose flags are "1". Turning weight on sets isWeight, which keeps
		// the group input hidden even when groups are enabled.
		if(detailBean.getTimeEnable().equals("1")){
			timeEt.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.VISIBLE);
		}
		if(detailBean.getWeight1Enable().equals("1")){
			isWeight=true;
			weightEt.setVisibility(View.VISIBLE);
			weightTv.setVisibility(View.VISIBLE);
		}else{
			isWeight=false;
		}
		if(detailBean.getGroupEnable().equals("1")){
			if(!isWeight){
				groupEt.setVisibility(View.VISIBLE);
				groupTv.setVisibility(View.VISIBLE);
			}
		}
		if(detailBean.getCountEnable().equals("1")){
			countEt.setVisibility(View.VISIBLE);
			countTv.setVisibility(View.VISIBLE);
			if(isWeight){
				groupEt.setVisibility(View.GONE);
				groupTv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Offline fallback that stores the raw text of each enabled field with the user and action
	 * ids. The group is "1" in weight mode, and the date is in Unix seconds (milliseconds / 1000).
	 */
	private void saveAction(){
		TrainedActionBean actionBean=new TrainedActionBean();
		actionBean.setUserID(LoginCurrentConf.getInstance().getUser().getUserID());
		actionBean.setActionId(detailBean.getId());
		if(detailBean.getTimeEnable().equals("1")){
			actionBean.setTime(timeEt.getText().toString());
		}
		if(detailBean.getWeight1Enable().equals("1")){
			actionBean.setWeight1(weightEt.getText().toString());
		}
		if(detailBean.getCountEnable().equals("1")){
			actionBean.setCount(countEt.getText().toString());
		}
		if(detailBean.getGroupEnable().equals("1")){
			if(!isWeight)
				actionBean.setGroup(groupEt.getText().toString());
			else
				actionBean.setGroup("1");
		}
		actionBean.setDate(System.currentTimeMillis()/1000+"");
		try {
			MyApplication.getDb().saveOrUpdate(actionBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Result dialog after a successful post. It copies the returned log id onto wodActionBean, so
	 * it must follow addAction, which created that bean.
	 */
	private void showPkDialog(LogBean rResult) {
		if(dialog != null && dialog.isShowing())
			dialog.cancel();
		dialog=new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_record_pk);
		wodActionBean.setLogid(rResult.getData().getLogid());
		Window dialogWindow = dialog.getWindow();
		dialogWindow.findViewById(R.id.btn_record_pk).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing())
					dialog.cancel();
				Intent intent=new Intent(mContext,ChooseFriendActivity.class);
				intent.putExtra("flag", "invite");
				intent.putExtra("tag", "action");
				intent.putExtra("id", wodActionBean.getActionId());
				// Request code 101 routes the chosen friend to onActivityResult and then
				// geInviteAction.
				startActivityForResult(intent, 101);
			}
		});
		
		dialogWindow.findViewById(R.id.btn_record_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing())
					dialog.cancel();
				
				// Shares by passing the completed wodActionBean, record text and calorie value
				// included.
				Intent intent=new Intent(mContext,RunResultActivity.class);
				intent.putExtra("actionBean", wodActionBean);
				startActivity(intent);
			}
		});
		dialogWindow.findViewById(R.id.btn_record_pk_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing())
					dialog.cancel();
			}
		});
		dialog.show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Invites only when the chooser returned OK, using its friendId extra.
		case 101:
			if (Activity.RESULT_OK == resultCode) {
				String friend=data.getStringExtra("friendId");
				log.debug("friendid = " + friend);
				geInviteAction(friend);
			}
			break;
		default:
			break;
		}
	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_cache , R.id.cb_fullscreen}, listeners = OnClick.class) })
	public void onClick(View view) {
		switch (view.getId()) {
		// Only shows the cache spinner and disables the control against repeat taps.
		case R.id.ll_cache:
			pb_cache.setVisibility(View.VISIBLE);
			ll_cache.setEnabled(false);
			break;
		case R.id.cb_fullscreen:
			// Only requests the orientation; the layout changes happen in onConfigurationChanged
			// once it takes effect.
			if(((CheckBox) view).isChecked())
				ActionDetailInfoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				ActionDetailInfoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			break;
		}
	}

	@Override
	public void processError(VolleyError error) {
		super.processError(error);
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		String msg;
		switch (actionKey) {
		// Status 0 replaces the detail; setData runs on the new bean before refreshViews and
		// initData use it.
		case 219:// 获取动作详情返回结果
			try {
				ActionDetailResultBean aResult = (ActionDetailResultBean) respModel;
				if (aResult.getStatus() == 0) {
					detailBean = aResult.getData();
					detailBean.setData();
					refreshViews();
					initData();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 221:// 添加动作返回结果
			try {
				LogBean rResult = (LogBean) respModel;
				// Status 0 opens the result dialog; any other status shows the server's message.
				if (rResult.getStatus() == 0) {
					showPkDialog(rResult);
				} else {
					showToast(rResult.getMsg());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 222:// 邀请动作返回结果
			try {
				StringResultBean sResult = (StringResultBean) respModel;
				if (sResult.getStatus() == 0) {
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
					
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 232:// 收藏动作返回结果
			try {
				StringResultBean fResult = (StringResultBean) respModel;
				if (fResult.getStatus() == 0) {
					// Only the cached flag changes here; the checkbox was already toggled by the
					// tap.
					detailBean.setFavour("1");
					Toast.makeText(mContext, fResult.getData(),Toast.LENGTH_SHORT).show();
				} 
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 265:// 取消收藏返回结果
			try {
				StringResultBean uResult = (StringResultBean) respModel;
				if (uResult.getStatus() == 0) {
					detailBean.setFavour("0");
					Toast.makeText(mContext, uResult.getData(),Toast.LENGTH_SHORT).show();
				} 
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 305:// 获取收藏状态返回结果
			try {
				StringResultBean result = (StringResultBean) respModel;
				// The data string is itself JSON and is parsed again by JsonHandler. A null map
				// shows a network failure and returns, and this case catches every exception
				// because JSONObject throws the checked JSONException.
				JSONObject response = new JSONObject(result.getData());
				TypeMap<String, Object> map = JsonHandler
						.interface_login_atpdocount(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) map.get("status");
				if (status == 0) {
					@SuppressWarnings("unchecked")
					List<StatusBean> list = (List<StatusBean>) map
							.get("list");
					// Only the first status entry is used; an empty or missing list leaves the
					// checkbox as it is.
					if (list != null && list.size() > 0) {
						StatusBean bean = list.get(0);
						cb_practice_collected_state.setChecked(bean.getFavor()
								.equals("1") ? true : false);
					}
				} else {
					msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	
}
