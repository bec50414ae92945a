/*
 * Shows one training's detail screen and lets the user favor it, share it, cache its videos and
 * start it. The training record comes from the launching intent, then the local database, then a
 * server request, and refreshView fills the header, description, radar chart, action list and
 * cache status from it. Server replies come back through dispatcherResponse, switched on an
 * integer action key, which stores the record, updates the favor flag and the practice count, or
 * opens the share screen. The start button checks for cached video files and the network type
 * before launching VideoPlayActivity. The cache area creates or toggles a TrainDownloadBean row
 * that is shared with MyApplication.trainList and DownloadService, and an "updateProgress"
 * receiver, registered in init and unregistered in onDestroy, mirrors download progress on screen.
 */
package com.welrirel.fitopia.sports;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringArrayResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.service.DownloadService;
import com.welrirel.fitopia.sports.adapter.TrainActionAdapter;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.PlanCalendarBean;
import com.welrirel.fitopia.sports.bean.TrainActionIdBean;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;
import com.welrirel.fitopia.sports.bean.TrainDetailResultBean;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.DateUtils;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.NoNetWorkDialog;
import com.welrirel.fitopia.widget.RadarView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The layout is injected through InjectLayer, and the activity is its own item listener for the
 * action list and its own checked-change listener for the description/radar radio group.
 */
@InjectLayer(value = R.layout.fg_train_detail)
public class TrainDetailActivity extends DXGBaseActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	@InjectView(value = R.id.tv_name)
	private TextView trainNameTv;
	@InjectView(value = R.id.cb_practice_collected_state)
	private CheckBox collectCb;
	@InjectView(value = R.id.iv_train_detail_image)
	private ImageView trainImageIv;
	@InjectView(value = R.id.tv_practice_duration)
	private TextView totalTimeTv;
	@InjectView(value = R.id.lv_professional_training)
	private ListView actionLv;
	@InjectView(value = R.id.tv_plan_detail_desc)
	private TextView descTv;
	@InjectView(value = R.id.tv_collected_count)
	private TextView totalTrainCountTv;
	@InjectView(value = R.id.btn_train_start)
	private Button startBtn;
	@InjectView(value = R.id.ll_train_detail)
	private LinearLayout trainDetailLl;
	@InjectView(R.id.tv_detail)
	private TextView tv_detail;
	@InjectView(R.id.iv_cache)
	private ImageView iv_cache;

	@InjectView(R.id.tv_actioncount)
	TextView tv_actioncount;

	/**
	 * Created in init while actionList is still null; refreshView gives it the real list once the
	 * action rows are loaded.
	 */
	private TrainActionAdapter actionAdapter;

	private String trainId;

	private String planId;

	private String planName;

	/**
	 * Read from the "from" extra, default 0; only the value 6 changes behavior here, by hiding the
	 * invite button.
	 */
	private int fromType = 0;

	/**
	 * Set from the "trainbean" extra, else from the database by trainId, else from the server
	 * reply that carries a TrainDetailResultBean; refreshView, playTrain and several reply
	 * branches read its fields.
	 */
	private TrainDetailBean trainBean;

	/**
	 * todayBean and gridBean are compared by date in playTrain to choose the "mode" extra; both
	 * must be non-null for that to happen.
	 */
	private PlanCalendarBean todayBean;

	private PlanCalendarBean gridBean;

	/**
	 * Built in refreshView from database lookups; playTrain does nothing while it is null, and
	 * onItemClick works on the adapter's copy.
	 */
	private List<ActionDetailBean> actionList;

	private String masterID;

	@InjectView(R.id.rv_plan_detail_radar)
	private RadarView radarView;

	/**
	 * Ids from trainBean.getAction() or the database; its size drives the action count text even
	 * when some ids had no detail row.
	 */
	private List<TrainActionIdBean> actionIdList;

	private Intent intent;

	@InjectView(R.id.rg_detail)
	RadioGroup rg_detail;
	@InjectView(R.id.rb_desc)
	RadioButton rb_desc;
	@InjectView(R.id.rb_radar)
	RadioButton rb_radar;
	@InjectView(R.id.sv_main)
	private ScrollView sv_main;

	@InjectView(R.id.btn_invite)
	private Button btn_invite;

	@InjectView(R.id.ll_cache)
	private LinearLayout ll_cache;

	@InjectView(R.id.tv_equip)
	private TextView tv_equip;

	private Dialog dialog;
	private Button btn_left_confirm;
	private Button btn_right_cancel;

	public static final int TRAIN_DETAIL_PLAY = 0;
	public static final int TRAIN_DETAIL_REMOVE = 1;
	public static final int TRAIN_DETAIL_CONFIRM = 2;
	@InjectView(R.id.tv_cache)
	private TextView tv_cache;
	@InjectView(R.id.pb_cache)
	ProgressBar pb_cache;

	/**
	 * Comes from the "position" extra with default -1, or from setId.
	 */
	private int trainPos;

	@InjectView(R.id.tv_practice_name)
	private TextView tv_practice_name;
	@InjectView(R.id.fl_video)
	FrameLayout fl_video;

	/**
	 * Filled by initData, which only appends, so a second refreshView call adds the same video
	 * URLs again.
	 */
	private List<String> downloadList = new ArrayList<String>();

	public static final int DOWNLOAD = 10;
	public static final int DOWNLOAD_CONTINUE = 11;
	public static final int DOWNLOAD_SUSPEND = 12;
	public static final int DOWNLOAD_FINISH = 13;

	private int playState = 0;

	private String planTrainTime;

	/**
	 * Shared SPORTS manager used by geTrainDetail and addAtp; the other request methods fetch
	 * their own instance from the factory.
	 */
	private SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.SPORTS);

	/**
	 * Download row for this training; null means no cache has been started, and the ll_cache click
	 * branches on that. refreshView may replace it with the matching object from
	 * MyApplication.trainList, so later setIsFinish calls change the object held in that list.
	 */
	private TrainDownloadBean trainDownloadbean;

	/**
	 * Recomputed on every start tap; it stays true only when a download row exists with isFinish 3
	 * and every action has a video file on disk.
	 */
	private boolean isTrainFinish = true;

	private int iDownload = 0;

	@InjectInit
	private void init() {
		// Missing extras leave the defaults: 0 for "from", -1 for "position", null for the rest.
		intent = getIntent();
		if (intent != null) {
			fromType = intent.getIntExtra("from", 0);
			trainPos = intent.getIntExtra("position", -1);
			trainId = intent.getStringExtra("trainId");
			trainBean = (TrainDetailBean) intent.getSerializableExtra("trainbean");
			planId = intent.getStringExtra("planId");
			planName = intent.getStringExtra("planName");
			planTrainTime = intent.getStringExtra("time");
			todayBean = (PlanCalendarBean) intent.getSerializableExtra("todayBean");
			gridBean = (PlanCalendarBean) intent.getSerializableExtra("gridBean");
			masterID = intent.getStringExtra("masterId");
		}
		log.info("trainId=" + trainId);
		// The adapter gets a null list here; refreshView sets the loaded actions and notifies it.
		actionAdapter = new TrainActionAdapter(mContext);
		actionAdapter.setData(actionList);
		actionLv.setAdapter(actionAdapter);
		actionLv.setOnItemClickListener(this);
		// The database is tried only when no bean came in the intent but an id did; a DbException
		// is printed and the code falls through to the server request.
		if (trainBean == null && !TextUtils.isEmpty(trainId)) {
			try {
				trainBean = MyApplication.getDb().findFirst(Selector.from(TrainDetailBean.class).where("id", "=", trainId));
			} catch (DbException e) {
				e.printStackTrace();
			}

		}

		// With no record yet the server is asked and refreshView runs from the reply; with a
		// record the screen fills at once.
		if (trainBean == null) {
			geTrainDetail();
		} else {
			refreshView();
		}
		// Registration here is paired with unregisterReceiver in onDestroy.
		initReceiver();
		if (fromType == 6) {
			btn_invite.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects each action's non-empty preview and main video URLs; for example 3 actions that
	 * each have both give 6 entries, in action order.
	 */
	private void initData() {
		if (actionList != null && actionList.size() > 0) {
			for (ActionDetailBean bean : actionList) {
				if (!TextUtils.isEmpty(bean.getPrevideo()))
					downloadList.add(bean.getPrevideo());
				if (!TextUtils.isEmpty(bean.getVideo()))
					downloadList.add(bean.getVideo());
			}
		}
	}


	/**
	 * Replaces the position and the id used by later requests and database lookups; it does not
	 * reload the screen.
	 */
	public void setId(int trainPos, String trainId) {
		this.trainPos = trainPos;
		this.trainId = trainId;
	}

	/**
	 * 播放课程视频
	 */
	private void playVideo(String vu) {

	}

	/**
	 * 刷新界面数据
	 */
	private void refreshView() {
		if (trainBean != null) {
			// The video frame is one third of the screen width tall, e.g. 1080 px wide gives 360
			// px.
			fl_video.getLayoutParams().height = DeviceConf.screenWidth / 3;
			Utility.loadImage(Urls.IMG_URL + trainBean.getIcon(), trainImageIv, getResources().getDrawable(R.drawable.long_default_bg));
			trainNameTv.setText(trainBean.getNick());
			Utility.loadImage(Urls.IMG_URL + trainBean.getIcon(), trainImageIv, getResources().getDrawable(R.drawable.long_default_bg));
			descTv.setText(trainBean.getDescribe());


			// An empty favor value leaves the checkbox as it is; only "1" checks it.
			if (!TextUtils.isEmpty(trainBean.getFavor()))
				collectCb.setChecked(trainBean.getFavor().equals("1"));
			// getTime() is rounded up, so "15.5" shows 16. A null or non-numeric value makes
			// parseDouble throw, and refreshView does not catch that.
			String currentTime = (int) Math.ceil(Double.parseDouble(trainBean.getTime())) + "";
			// The equipment string is stripped of its last character, which drops a trailing "|":
			// "A|B|" becomes "A|B". An empty value becomes "无器械|", so stripping leaves "无器械".
			String equip = trainBean.getEquips();
			if (TextUtils.isEmpty(equip)) {
				equip = "无器械|";
			}
			equip = equip.substring(0, equip.length() - 1);
			// The format takes level, rounded time, equipment and a count; "0" fills the count
			// until the status reply writes the server's count.
			tv_detail.setText(String.format(getResources().getString(R.string.train_detail), trainBean.getLevel(), currentTime, equip, "0"));
			// Without a network the status request is skipped, so the count stays "0" and the
			// favor comes only from the record.
			if (Utility.isNetworkAvailable(mContext)) {
				getStatus();
			}
			// The listener is attached before rb_desc is checked, so onCheckedChanged runs at once
			// and shows the description with the radar hidden.
			rg_detail.setOnCheckedChangeListener(this);
			rb_desc.setChecked(true);
			// The six radar values are stored as strings and parsed here; parseDouble throws on
			// null or non-numeric text, and refreshView does not catch it.
			radarView.setData(Double.parseDouble(trainBean.getSpiderHeart()), Double.parseDouble(trainBean.getSpiderAgile()),
					Double.parseDouble(trainBean.getSpiderConcert()), Double.parseDouble(trainBean.getSpiderBalance()),
					Double.parseDouble(trainBean.getSpiderFlexible()), Double.parseDouble(trainBean.getSpiderStrength()));
			try {
				//先从trainBean中获取动作id列表,如果没有,从本地数据库中找
				if (trainBean.getAction() != null && trainBean.getAction().size() > 0) {
					actionIdList = trainBean.getAction();
				} else {
					// The database fallback matches the "actionid" column against the training's
					// id.
					actionIdList = MyApplication.getDb().findAll(Selector.from(TrainActionIdBean.class).where("actionid", "=", trainBean.getId()));
				}
				// Each id is looked up by "id" in the action table; rows not found are skipped, so
				// actionList can be shorter than actionIdList. A non-empty record on the id bean
				// overrides the detail row's record.
				if (actionIdList != null) {
					actionList = new ArrayList<ActionDetailBean>();
					for (TrainActionIdBean actionIdBean : actionIdList) {
						ActionDetailBean detailBean = MyApplication.getDb().findFirst(Selector.from(ActionDetailBean.class).where("id", "=", actionIdBean.getId()));
						if (detailBean != null && !TextUtils.isEmpty(actionIdBean.getRecord())) {
							detailBean.setRecord(actionIdBean.getRecord());
						}
						if (detailBean != null)
							actionList.add(detailBean);
					}
					actionAdapter.setData(actionList);
					actionAdapter.notifyDataSetChanged();
					// Runs after the adapter has its data, since it works on the filled list view.
					initListView();
				}

			} catch (DbException e1) {
				e1.printStackTrace();
			}
			// Counts ids, not loaded actions, and shows 0 when the id lookup failed.
			tv_actioncount.setText((actionIdList != null ? actionIdList.size() : 0) + "个动作");

			try {
				// Looked up by the "trainid" column, while the start button looks up by "id";
				// downloadTrain sets both to trainId, so rows made here match both queries.
				trainDownloadbean = MyApplication.getDb().findFirst(Selector.from(TrainDownloadBean.class).where("trainid", "=", trainId));
				if (trainDownloadbean != null) {
					// isFinish 3 takes the branch with the finish icon and "已缓存"; any other value
					// first swaps in the equal object from MyApplication.trainList, so the shown
					// progress is that object's.
					if (trainDownloadbean.getIsFinish() != 3) {
						for (TrainDownloadBean bean : MyApplication.trainList) {
							if (bean.equals(trainDownloadbean)) {
								trainDownloadbean = bean;
								break;
							}
						}
						int progress = trainDownloadbean.getProgress();
						// isFinish 1 or 2 shows the icon with "正在下载"; every other non-3 value
						// shows the progress bar and the percent.
						if (trainDownloadbean.getIsFinish() == 2 || trainDownloadbean.getIsFinish() == 1) {
							pb_cache.setVisibility(View.GONE);
							iv_cache.setVisibility(View.VISIBLE);
							tv_cache.setText("正在下载");
						} else {
							pb_cache.setVisibility(View.VISIBLE);
							iv_cache.setVisibility(View.GONE);
							iv_cache.setImageResource(R.drawable.training_cache_continue);
							tv_cache.setText(progress + "%");
						}
					} else {
						pb_cache.setVisibility(View.GONE);
						iv_cache.setVisibility(View.VISIBLE);
						iv_cache.setImageResource(R.drawable.training_cache_finish);
						tv_cache.setText("已缓存");
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Scrolls back to the top after the list and text have changed size.
			sv_main.smoothScrollTo(0, 0);
			// Runs last because it reads the actionList built above.
			initData();

		}
	}

	private void initListView() {
		ViewTools.setListViewHeight(actionLv, 1);
		descTv.setMovementMethod(new ScrollingMovementMethod());
		// While a finger moves over the description, the ScrollView is told not to intercept, so
		// the text scrolls inside its own box; up or cancel hands scrolling back. Returning false
		// leaves the event to the TextView's own handling.
		descTv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						sv_main.requestDisallowInterceptTouchEvent(false);
						break;
					case MotionEvent.ACTION_MOVE:
						sv_main.requestDisallowInterceptTouchEvent(true);
						break;

					default:
						break;
				}
				return false;
			}
		});

	}

	private void getStatus() {
		Map<String, String> params = new HashMap<String, String>();
		// This request uses the key "trainid", while the detail request uses "train"; the reply
		// reaches dispatcherResponse.
		params.put("trainid", trainId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.getPlanStatus(this, params);
	}

	/**
	 * 获取课程详情
	 *
	 */
	private void geTrainDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		manager.getTrainDetail(this, params);
	}

	/**
	 * 邀请好友训练
	 */
	private void inviteTrain(String friend) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friend);
		params.put("train", trainId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.inviteTrain(this, params);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
														T respModel, Map<String, Object> takeObj) {
		// Each case casts respModel to the bean type it expects; an action key not listed here is
		// ignored.
		switch (actionKey) {
			// On status 0 the returned string array goes to ShareActivity with "flag" invite,
			// "tag" train and the training id; any other status shows a network toast.
			case 156:
				StringArrayResultBean bean = (StringArrayResultBean) respModel;
				if (bean.getStatus() == 0) {
					String[] data = bean.getData();
					Bundle b = new Bundle();
					b.putStringArray("data", data);
					Intent intent = new Intent(getApplicationContext(),
							ShareActivity.class);
					intent.putExtras(b);
					intent.putExtra("flag", "invite");
					intent.putExtra("tag", "train");
					intent.putExtra("id", trainId);
					startActivity(intent);
				} else {
					ToastMaster.showToast(mContext, "网络异常，请稍后再试");
				}
				break;
			// Stores the server record and fills the screen; a non-zero status leaves the screen
			// unfilled with no message.
			case 209:
				try {
					TrainDetailResultBean tResult = (TrainDetailResultBean) respModel;
					if (tResult.getStatus() == 0) {
						trainBean = tResult.getData();
						refreshView();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case 223:
				try {
					StringResultBean sResult = (StringResultBean) respModel;

					if (sResult.getStatus() == 0) {
						Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			// On success the stored favor becomes "0", so the next checkbox tap collects again,
			// and "updateHomeAction" is broadcast with this training id. Both outcomes toast the
			// server's text.
			case 63:
				try {
					StringResultBean favorResult = (StringResultBean) respModel;
					if (favorResult.getStatus() == 0) {
						String data = favorResult.getData();
						showToast(data);
						trainBean.setFavor("0");
						Intent intent = new Intent("updateHomeAction");
						intent.putExtra("actionid", trainId);
						sendBroadcast(intent);
					} else {
						String data = favorResult.getData();
						showToast(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// On success the stored favor becomes "1" and nothing is broadcast; the checkbox
			// itself has already toggled from the tap.
			case 62:
				try {
					StringResultBean favorResult = (StringResultBean) respModel;
					if (favorResult.getStatus() == 0) {
						String data = favorResult.getData();
						showToast(data);
						trainBean.setFavor("1");
					} else {
						String data = favorResult.getData();
						showToast(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The data field holds JSON text that JsonHandler turns into a map; a null map toasts
			// a failure and returns. For each StatusBean, a non-empty count rewrites the detail
			// line with the same formatting as refreshView, and a non-null favor replaces the
			// stored flag, so with several entries the last one wins. Any exception, including a
			// parse error, is printed and swallowed.
			case 305:
				try {
					StringResultBean result = (StringResultBean) respModel;
					JSONObject response = new JSONObject(result.getData());
					TypeMap<String, Object> map = JsonHandler.interface_login_atpdocount(response);
					if (map == null) {
						showToast(R.string.net_access_failure);
						return;
					}
					int status = (Integer) map.get("status");
					if (status == 0) {
						@SuppressWarnings("unchecked")
						List<StatusBean> list = (List<StatusBean>) map
								.get("list");
						for (int i = 0; i < list.size(); i++) {
							StatusBean bean11 = list.get(i);
							if (!TextUtils.isEmpty(bean11.getCount())) {
								String currentTime = (int) Math.ceil(Double.parseDouble(trainBean.getTime())) + "";
								String equip = trainBean.getEquips();
								if (TextUtils.isEmpty(equip)) {
									equip = "无器械|";
								}
								equip = equip.substring(0, equip.length() - 1);
								tv_detail.setText(String.format(getResources().getString(R.string.train_detail), trainBean.getLevel(), currentTime, equip, bean11.getCount()));
							}
							if (!TextUtils.isEmpty(bean11.getFavor()))
								collectCb.setChecked(bean11.getFavor().equals(
										"1"));
							if (bean11.getFavor() != null)
								trainBean.setFavor(bean11.getFavor());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}
	}

	/**
	 * The injected click handler covers six ids; rg_detail has no case below, so its clicks do
	 * nothing here.
	 */
	@InjectMethod(value = { @InjectListener(ids = { R.id.iv_video_play,
			R.id.btn_invite, R.id.cb_practice_collected_state,
			R.id.ll_train_detail_back, R.id.btn_train_start, R.id.rg_detail }, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
			case R.id.ll_train_detail_back:
				finish();
				break;
			case R.id.cb_practice_collected_state:
				// A favor of "1" means collected, so the tap cancels; anything else collects, also
				// before the training's detail is in.
				if (trainBean != null && "1".equals(trainBean.getFavor())) {
					cancelCollectTrain();
				} else {
					collectTrain();
				}
				break;
			case R.id.btn_train_start:
				isTrainFinish = true;
				try {

					// The row is looked up by the "id" column with trainId.
					TrainDownloadBean bean = MyApplication.getDb().findFirst(Selector.from(TrainDownloadBean.class).where("id", "=", trainId));
					// Only a row with isFinish 3 and loaded actions gets the file check. The first
					// action whose video row is missing, has no local path, or whose file is gone
					// resets the row through SQL, adds the reread row to MyApplication.trainList,
					// marks the training as not cached and stops checking.
					if (bean != null && bean.getIsFinish() == 3 && actionList != null) {
						for (ActionDetailBean detailBean : actionList) {
							VideoInfoBean videoBean = MyApplication.getDb().findFirst(Selector.from(VideoInfoBean.class).where("video_id", "=", detailBean.getId()));
							if (videoBean == null || TextUtils.isEmpty(videoBean.getLocal_path()) || !FileTools.exitsFile(videoBean.getLocal_path())) {
								String sql = "update com_welrirel_fitopia_bean_TrainDownloadBean set isFinish = \"2\",iProgress = \"0\",nextId=\"0\",progress=\"0\" where id = ?";
								MyApplication.getDb().execNonQuery(new SqlInfo(sql, trainId));

								TrainDownloadBean trainBean = MyApplication.getDb().findFirst(Selector.from(TrainDownloadBean.class).where("id", "=", trainId));
								MyApplication.trainList.add(trainBean);
								isTrainFinish = false;
								break;
							}
						}
					} else {
						isTrainFinish = false;
					}
					// Wi-Fi or a full cache plays at once; mobile data with an incomplete cache
					// asks first; otherwise a toast asks the user to check the network.
					if (Utility.isWifiAvailable(mContext) || isTrainFinish) {
						playTrain();
					} else {
						if (Utility.is3GAvailable(mContext) && !isTrainFinish) {
							showPlayDiaLog();
						} else
							showToast("请检查网络连接");
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_invite:
				// Checkpoint 21 is logged without a plan, 23 with one, before the share content is
				// requested.
				if (TextUtils.isEmpty(planId)) {
					AppConfiguration.checkPoint(21);
				} else {
					AppConfiguration.checkPoint(23);
				}
				getShareContent();
				break;
			case R.id.iv_video_play:
				// The header views are hidden before the video is handed to playVideo; an empty
				// video field does nothing.
				if (!TextUtils.isEmpty(trainBean.getVideo())) {
					setTopView(View.GONE);
					playVideo(trainBean.getVideo());
				}
				break;
		}
	}

	private void playTrain() {
		if (actionList != null) {
			// The whole action list goes along as a Serializable ArrayList; the cast holds because
			// refreshView builds an ArrayList.
			Intent i = new Intent(mContext, VideoPlayActivity.class);
			i.putExtra("trainDetail", trainBean);
			i.putExtra("musicChangable", trainBean.getMusicChangable());
			i.putExtra("trainId", trainId);
			i.putExtra("planId", planId);
			i.putExtra("masterId", masterID);
			// Only a non-empty planned time is sent; the date branches below overwrite it.
			if (planTrainTime != null && !planTrainTime.isEmpty()) {
				i.putExtra("time", planTrainTime);
			}
			// Mode "0" when the grid date equals today, "1" when it is earlier, "2" when later;
			// each branch sends DateUtils.get00Date of the grid date as "time".
			if (todayBean != null && gridBean != null) {
				if (gridBean.getDate() == todayBean.getDate()) {
					i.putExtra("mode", "0"); // 训练模式 0：今日 ，1：之前
					// 训练时间 存入0点时间
					i.putExtra("time", DateUtils.get00Date(gridBean.getDate())
							+ "");
				} else if (gridBean.getDate() < todayBean.getDate()) {
					i.putExtra("mode", "1"); // 训练模式 0：今日 ，1：之前
					// 训练时间 存入0点时间
					i.putExtra("time", DateUtils.get00Date(gridBean.getDate())
							+ "");
				} else if (gridBean.getDate() > todayBean.getDate()) {
					i.putExtra("mode", "2"); // 训练模式 0：今日 ，1：之前 2：之后
					// 训练时间 存入0点时间
					i.putExtra("time", DateUtils.get00Date(gridBean.getDate())
							+ "");
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("actionlist", (ArrayList<ActionDetailBean>) actionList);
			i.putExtras(bundle);
			mActivity.startActivity(i);
		}

	}

	/**
	 * 训练前提示
	 */
	private void showTrainDialog(String tip, boolean isStartTrain,
								 String trainId, long date) {
		// Both buttons dismiss the dialog; only OK with isStartTrain true goes on to the player
		// with the given id and date.
		UiUtils.showDialog(mActivity, tip, isStartTrain, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						UiUtils.dismissDialog();
						if (isStartTrain)
							startPlayVideoActivity(trainId, date);

						break;

					case R.id.btn_dialog_cancel:
						UiUtils.dismissDialog();
						break;
				}
			}
		});
	}

	private void startPlayVideoActivity(String trainId, long date) {
		// Unlike playTrain, this sends no record or action list, and the plan id comes from
		// LoginCurrentConf rather than the intent.
		Intent intent = new Intent(mActivity, VideoPlayActivity.class);
		intent.putExtra("time", date + "");
		intent.putExtra("trainId", trainId);
		intent.putExtra("masterId", masterID);
		intent.putExtra("planId", LoginCurrentConf.getInstance().getPlanId());
		mActivity.startActivity(intent);
	}

	/**
	 * cancelCollectTrain and collectTrain send the same "train" parameter; their replies reach
	 * dispatcherResponse, where the favor flag is updated.
	 */
	public void cancelCollectTrain() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.cancelcollectTrain(this, params, null);
	}

	public void collectTrain() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.SPORTS);
		manager.collectTrain(this, params, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The clicked item is taken from the adapter, and the shared intent field is reassigned,
		// so it no longer holds the launching intent.
		ActionDetailBean action = (ActionDetailBean) parent.getAdapter().getItem(position);
		if (action != null) {
			intent = new Intent(mContext, ActionDetailInfoActivity.class);
			intent.putExtra("actionId", action.getId());
			mActivity.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				// Any result but RESULT_OK leaves the invite unsent.
				if (RESULT_OK == resultCode) {
					// The picked friend's id arrives in the "friendId" extra.
					String friend = data.getStringExtra("friendId");
					inviteTrain(friend);
				}
				break;

			default:
				break;
		}
	}

	@InjectMethod(value = { @InjectListener(ids = { R.id.ll_cache }, listeners = OnClick.class) })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_cache:
				// Checkpoint 20 is logged without a plan, 22 with one.
				if (TextUtils.isEmpty(planId)) {
					AppConfiguration.checkPoint(20);
				} else {
					AppConfiguration.checkPoint(22);
				}
				// With no row, a download starts right away only on Wi-Fi; mobile data asks first,
				// and other network states do nothing.
				if (trainDownloadbean == null) {
					if (Utility.isNetworkAvailable(mContext)) {
						if (Utility.isWifiAvailable(mContext))
							downloadTrain();
						else if (Utility.is3GAvailable(mContext))
							showDownloadDiaLog();
					}
				} else {
					// isFinish 0 or 1 becomes 2 and is saved, and the icon shows the last percent
					// with "已暂停". Only the change from 0 broadcasts "changeTrain".
					if (trainDownloadbean.getIsFinish() == 0 || trainDownloadbean.getIsFinish() == 1) {
						if (trainDownloadbean.getIsFinish() == 0) {
							trainDownloadbean.setIsFinish(2);
							Intent intent = new Intent("changeTrain");
							intent.putExtra("trainId", trainDownloadbean.getTrainId());
							sendBroadcast(intent);
						} else if (trainDownloadbean.getIsFinish() == 1) {
							trainDownloadbean.setIsFinish(2);
						}
						try {
							MyApplication.getDb().saveOrUpdate(trainDownloadbean);
						} catch (DbException e) {
							e.printStackTrace();
						}
						int progress = trainDownloadbean.getProgress();
						pb_cache.setVisibility(View.GONE);
						iv_cache.setVisibility(View.VISIBLE);
						tv_cache.setText(progress + "%");
						showToast("已暂停");
					} else if (trainDownloadbean.getIsFinish() == 2 || trainDownloadbean.getIsFinish() == 4) {
						trainDownloadbean.setIsFinish(1);
						int progress = trainDownloadbean.getProgress();
						Intent intent = new Intent("changeTrain");
						intent.putExtra("trainId", trainDownloadbean.getTrainId());
						sendBroadcast(intent);
						try {
							MyApplication.getDb().saveOrUpdate(trainDownloadbean);
						} catch (DbException e) {
							e.printStackTrace();
						}
						pb_cache.setVisibility(View.VISIBLE);
						iv_cache.setVisibility(View.GONE);
						tv_cache.setText(progress + "%");
						showToast("已开始");
					}
				}
				break;
		}
	}

	private void initDownloadDialog() {
		// Each call builds a new dialog and rebinds the shared button fields, so hideDiaLog always
		// dismisses the last dialog created.
		dialog = new NoNetWorkDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		((TextView) dialog.findViewById(R.id.tv_title)).setText("土豪,您不在wifi环境,要继续下载吗?");
	}

	public void showDownloadDiaLog() {
		initDownloadDialog();
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				downloadTrain();
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
			}
		});
		if (dialog != null)
			dialog.show();
	}

	public void hideDiaLog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private void initPlayDialog() {
		dialog = new NoNetWorkDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		((TextView) dialog.findViewById(R.id.tv_title)).setText("您不在wifi环境，练习可能会消耗些运营商流量，要继续吗？");
	}

	public void showPlayDiaLog() {
		initPlayDialog();
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				playTrain();
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
			}
		});
		if (dialog != null)
			dialog.show();
	}

	private void initDownloadFinishDialog() {
		dialog = new NoNetWorkDialog(mContext);
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_left_confirm.setText("好");
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		// The finish dialog has one visible button, which only closes it.
		btn_right_cancel.setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.tv_title)).setText("缓存完毕!\n可以随时随地练习啦!");
	}

	protected boolean isShowDialog = false;

	public void showDownloadFinishDiaLog() {
		initDownloadFinishDialog();
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
			}
		});
		// A dialog that is already showing is not shown again.
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	private void downloadTrain() {
		// Id and trainId are both set to trainId, which lets the "id" and "trainid" lookups find
		// this row. isFinish starts at 1.
		trainDownloadbean = new TrainDownloadBean();
		trainDownloadbean.setId(trainId);
		trainDownloadbean.setTrainId(trainId);
		trainDownloadbean.setTrainName(trainBean.getNick());
		trainDownloadbean.setPlanId(planId);
		trainDownloadbean.setPlanName(planName);
		trainDownloadbean.setIsFinish(1);
		// The row enters MyApplication.trainList before DownloadService starts, and is saved
		// afterwards; a failed save is printed while the row stays in the list.
		MyApplication.trainList.add(trainDownloadbean);
		startService(new Intent(this, DownloadService.class));
		try {
			MyApplication.getDb().save(trainDownloadbean);
		} catch (DbException e) {
			e.printStackTrace();
		}
		tv_cache.setText(0 + "%");
		pb_cache.setVisibility(View.VISIBLE);
		iv_cache.setVisibility(View.GONE);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateProgress");
		registerReceiver(updateProgressReceiver, filter);
	}

	/**
	 * Broadcasts with no trainId or another training's id are ignored; a missing progress reads as
	 * 0.
	 */
	private BroadcastReceiver updateProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String btrainId = intent.getStringExtra("trainId");
			if (!TextUtils.isEmpty(btrainId)) {
				if (btrainId.equals(trainId)) {
					int progress = intent.getIntExtra("progress", 0);
					// At 100 or above the cached state shows, and isShowDialog makes the finish
					// dialog appear at most once per activity instance.
					if (progress >= 100) {
						pb_cache.setVisibility(View.GONE);
						iv_cache.setVisibility(View.VISIBLE);
						iv_cache.setImageResource(R.drawable.training_cache_finish);
						tv_cache.setText("已缓存");
						if (!isShowDialog) {
							isShowDialog = true;
							showDownloadFinishDiaLog();
						}
					} else {
						iv_cache.setVisibility(View.GONE);
						pb_cache.setVisibility(View.VISIBLE);
						tv_cache.setText(progress + "%");
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in init before the base class tears down.
		unregisterReceiver(updateProgressReceiver);
		super.onDestroy();
	}

	private void setTopView(int flag) {
		trainNameTv.setVisibility(flag);
		collectCb.setVisibility(flag);
		trainImageIv.setVisibility(flag);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id, which on a check change is the same as checkedId.
		int id = group.getCheckedRadioButtonId();
		switch (id) {
			case R.id.rb_desc:
				descTv.setVisibility(View.VISIBLE);
				radarView.setVisibility(View.GONE);
				break;
			case R.id.rb_radar:
				descTv.setVisibility(View.GONE);
				radarView.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void addAtp() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the training id as "atpId" with type "2" through the shared manager.
		params.put("atpId", trainId);
		params.put("type", "2");
		manager.atpStat(this, params);
	}

	private void setDownloadStatus(int i) {
	}

	private void getShareContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", trainId);
		params.put("type", "13");
		params.put("platform", "0");
		// Asks the USER manager for share content with the training id, type "13" and platform
		// "0"; the reply reaches dispatcherResponse.
		UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
		userManager.getShareContent(this, params);

	}

}
