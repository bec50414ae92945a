/*
 * Shows one training's details and lets the user start it, favorite it, invite a friend, or unlock
 * it. init reads the launch Intent for the train id, a serialized TrainDetailBean, the source type
 * and a plan id. If no bean was passed it falls back to the local database row, and if that also
 * fails it requests the detail from the server. refreshView then fills the header, level bar,
 * radar chart and action list from trainBean and from locally stored TrainActionIdBean and
 * ActionDetailBean rows. Every request goes through requestMapNet with a numeric tag, and
 * dispatcherResponse switches on that same tag, so a request and its handler must use matching
 * numbers. A locked training is opened either by spending score (fetch score, confirm, unlock) or
 * by paying on a background thread whose result comes back through mHandler.
 */
package com.welrirel.fitopia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.ad;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cu;
import com.welrirel.fitopia.bean.ActionDetailBean;
import com.welrirel.fitopia.bean.PayResult;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TrainActionIdBean;
import com.welrirel.fitopia.bean.TrainDetailBean;
import com.welrirel.fitopia.bean.TrainDetailResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ah;
import com.welrirel.fitopia.g.v;
import com.welrirel.fitopia.widget.RadarView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 训练详情界面
 */
@InjectLayer(R.layout.fg_train_detail)
public class TrainDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * refreshView sets its progress to 1, 2 or 3 from the training's level text.
	 */
	@InjectView(R.id.rbar_level)
	private RatingBar rbar_level;
	/**
	 * Visible only while the training is unlocked; unlockIv is always shown in the opposite state.
	 */
	@InjectView(R.id.ll_train_detail)
	LinearLayout trainDetailLl;
	@InjectView(R.id.iv_train_detail_image)
	private ImageView trainImageIv;
	@InjectView(R.id.pb_cache)
	private ProgressBar pb_cache;
	@InjectView(R.id.ll_cache)
	private LinearLayout ll_cache;
	@InjectView(R.id.tv_cache)
	private TextView tv_cache;
	@InjectView(R.id.tv_practice_duration)
	private TextView totalTimeTv;
	@InjectView(R.id.tv_calorine_consume)
	private TextView calorieTv;
	@InjectView(R.id.tv_practice_name)
	private TextView trainNameTv;
	@InjectView(R.id.tv_plan_detail_name)
	private TextView descNameTv;
	@InjectView(R.id.tv_plan_detail_desc)
	private TextView descTv;
	@InjectView(R.id.tv_practice_collected_count)
	private TextView totalTrainCountTv;
	@InjectView(R.id.cb_practice_collected_state)
	private CheckBox collectCb;
	
	@InjectView(R.id.sv_main)
	ScrollView sv_main;
	
	@InjectView(R.id.tv_train_muscle_type)
	private TextView muscleTv;
	
	@InjectView(R.id.tv_train_equip_type)
	private TextView equipTv;

	@InjectView(R.id.btn_train_start)
	private Button startBtn;

	@InjectView(R.id.iv_train_unlock)
	ImageView unlockIv;
	@InjectView(R.id.lv_professional_training)
	private ListView actionLv;

	@InjectView(R.id.fl_video)
	private FrameLayout fl_video;

	@InjectView(R.id.ll_level)
	private View ll_level;
	
	@InjectView(R.id.rv_plan_detail_radar)
	private RadarView radarView;
	
	@InjectView(R.id.rl_bottom)
	private View rl_bottom;
	
	@InjectView(R.id.tv_equip)
	private TextView tv_equip;
	
	@InjectView(R.id.tv_practice_name)
	private TextView tv_practice_name;
	@InjectView(R.id.btn_invite)
	private Button btn_invite;
	/**
	 * Holds the launch Intent in init, but click, onItemClick and others later overwrite it with
	 * the Intents they start.
	 */
	private Intent intent;
	/*数据*/
	private String trainId;
	/**
	 * Current training: taken from the Intent, the local database or a tag 209 reply, and replaced
	 * whole by each successful detail reply.
	 */
	private TrainDetailBean trainBean;
	/**
	 * Filled by initData with the non-empty preview and main video paths of each action; it is
	 * created once in init and only appended to.
	 */
	private List<String> downloadList;
	/**
	 * Rows linking this training to its action ids; each row can also carry a record value copied
	 * onto the loaded action.
	 */
	private List<TrainActionIdBean> actionIdList;
	/**
	 * Stays null until refreshView finds link rows, and the start button does nothing while it is
	 * null.
	 */
	private List<ActionDetailBean> actionList;
	/**
	 * Comes from the "position" extra, with -1 when the extra is absent; setId can also set it.
	 */
	private int trainPos;
	/*适配器*/
	private cu actionAdapter;

	private int playState;
	/**
	 * Values for Message.what that mHandler switches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String planId;
	/**
	 * Values of the "from" extra; init uses them to choose the start button's label.
	 */
	public static final int TRAIN_DETAIL_PLAY = 0;
	public static final int TRAIN_DETAIL_REMOVE = 1;
	public static final int TRAIN_DETAIL_CONFIRM = 2;

	private int fromType = TRAIN_DETAIL_PLAY;
	
	/**
	 * Created by the no-argument Handler constructor on the activity's thread, so handleMessage
	 * runs there. This lets the payment thread show Toasts and refetch details safely through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(TrainDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Refetches the detail so the unlock state the server now reports is
						// shown.
						geTrainDetail();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(TrainDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(TrainDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(TrainDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				
				default:
					break;
			}
		};
	};
	private int iDownload;
	
	@InjectInit
	private void init() {
		iDownload = 0;
		downloadList = new ArrayList<String>();
		playState = 0;
		intent = getIntent();
		if (intent != null) {
			fromType = intent.getIntExtra("from", TRAIN_DETAIL_PLAY);// 区分动作库来源
			// Defaults to -1 when the caller passed no position.
			trainPos = intent.getIntExtra("position", -1);
			trainId = intent.getStringExtra("trainId");
			trainBean = (TrainDetailBean) intent.getSerializableExtra("trainbean");
			planId=intent.getStringExtra("planId");
		}
		if(fromType==TRAIN_DETAIL_PLAY){
			startBtn.setText("开始练习");
		}else if(TRAIN_DETAIL_REMOVE==fromType){
			startBtn.setText("移除计划");
		}else if(TRAIN_DETAIL_CONFIRM==fromType){
			startBtn.setText("确定选择");
		}
		
		
		// 详情
		actionAdapter = new cu(mContext);
		// actionList is still null here; refreshView later gives the adapter the real list.
		actionAdapter.a(actionList);
		actionLv.setAdapter(actionAdapter);
		actionLv.setOnItemClickListener(this);

		// Queries the database only when no bean came with the Intent and an id did.
		if (trainBean == null && !TextUtils.isEmpty(trainId)) {
			try {
				// Looks up the stored TrainDetailBean whose id equals trainId. A DbException is
				// printed and leaves trainBean null, which leads to the network fetch below.
				trainBean = (TrainDetailBean) MyApplication.g().findFirst(Selector.from(TrainDetailBean.class).where("id", "=", trainId));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
		// Both branches end in refreshView: either directly or through the tag 209 reply.
		if(trainBean==null){
			geTrainDetail();
		}else{
			refreshView();
		}
	}

	/**
	 * Appends the preview path first, then the main video path, for each action, skipping empty
	 * ones. For example, two actions that each have both videos add four entries.
	 */
	private void initData() {
		// 缓存
		if(actionList!=null&&actionList.size()>0){
			for(ActionDetailBean action:actionList){
				if(!TextUtils.isEmpty(action.getPrevideo()))downloadList.add(action.getPrevideo());
				if(!TextUtils.isEmpty(action.getVideo()))downloadList.add(action.getVideo());
				
			}
		}
		
		
	}

	/**
	 * Only sets the fields; nothing is fetched or redrawn until geTrainDetail or refreshView runs.
	 */
	public void setId(int position, String id) {
		this.trainPos = position;
		this.trainId = id;
	}

	private void playVideo(String vid) {
	}

	/**
	 * Does nothing when trainBean is null. Otherwise it draws every field and rebuilds actionList
	 * from the database, so it can run again after each detail reply.
	 */
	private void refreshView() {
		if (trainBean != null) {
			// Integer math multiplies before dividing, e.g. 1080 * 1 / 3 = 360 and 1000 * 1 / 3 =
			// 333.
			fl_video.getLayoutParams().height = MyApplication.a * 1 / 3;
			// 相关训练图片
			ae.a(b_2.c + trainBean.getIcon(), trainImageIv, getResources()
					.getDrawable(R.drawable.long_default_bg));
			// 相关训练标题
			if (!TextUtils.isEmpty(trainBean.getUnlock()) && trainBean.getUnlock().equals("1")) {
				// Only the exact text "1" counts as unlocked; null, empty or any other value shows
				// the lock image and hides the details.
				unlockIv.setVisibility(View.GONE);
				trainDetailLl.setVisibility(View.VISIBLE);
			} else {
				unlockIv.setVisibility(View.VISIBLE);
				trainDetailLl.setVisibility(View.GONE);
			}
			trainNameTv.setText(trainBean.getNick());
			
			ae.a(b_2.c + trainBean.getIcon(), trainImageIv, getResources()
					.getDrawable(R.drawable.long_default_bg));
			totalTimeTv.setText(trainBean.getTime() + "分");
			String calorie=trainBean.getCalorie();
			if(!TextUtils.isEmpty(calorie)){
				// Rounds to the nearest whole number, e.g. "12.6" shows as 13.
				float calorie_float=Float.valueOf(calorie);
				calorieTv.setText(Math.round(calorie_float)+"");
			}
			// 简介头、描述
			descNameTv.setText(trainBean.getNick());
			descTv.setText(trainBean.getDescribe());
			
			if (!TextUtils.isEmpty(trainBean.getCount())) {
				totalTrainCountTv.setText(trainBean.getCount() + "人练过");
			}
			if (!TextUtils.isEmpty(trainBean.getFavor())) {
				collectCb.setChecked(trainBean.getFavor().equals("1"));
			}
			
			if (!TextUtils.isEmpty(trainBean.getMuscleType())) {
				muscleTv.setText("训练肌肉：" + trainBean.getMuscleType());
			}
			if (!TextUtils.isEmpty(trainBean.getActionCount())) {
				equipTv.setText("含动作数：" + trainBean.getActionCount() + "个");
			}
			// Only these three level texts move the bar (1, 2, 3); any other value leaves it as it
			// was.
			if ("初级".equals(trainBean.getLevel())) {
				rbar_level.setProgress(1);
			} else if ("中级".equals(trainBean.getLevel())) {
				rbar_level.setProgress(2);
			} else if ("高级".equals(trainBean.getLevel())) {
				rbar_level.setProgress(3);
			}
			// Requested only when ae.a(mContext) returns true; the tag 305 reply may overwrite the
			// count and favorite state set just above.
			if(ae.a(mContext))getStatus();//获取训练详情参与/收藏
			//雷达图
			try {
				// A missing or non-numeric value for any of the six axes throws, which is caught,
				// so the radar keeps its earlier data.
				radarView.setData(Double.parseDouble(trainBean.getSpiderHeart()), Double.parseDouble(trainBean.getSpiderAgile()), 
						Double.parseDouble(trainBean.getSpiderConcert()), Double.parseDouble(trainBean.getSpiderBalance()), 
						Double.parseDouble(trainBean.getSpiderFlexible()),Double.parseDouble(trainBean.getSpiderStrength()) );
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 动作列表
			try {
				// Link rows are matched on their "actionid" column against the training id; each
				// row's own id then selects an ActionDetailBean.
				actionIdList = MyApplication.l.findAll(Selector.from(TrainActionIdBean.class).where(
						"actionid", "=", trainBean.getId()));
				if (actionIdList != null) {
					actionList = new ArrayList<ActionDetailBean>();
					for (TrainActionIdBean pa : actionIdList) {
						
						// Actions absent from the database are skipped, so actionList can be
						// shorter than actionIdList; a non-empty record on the link row replaces
						// the action's own record.
						ActionDetailBean action = (ActionDetailBean) MyApplication.l.findFirst(Selector.from(
								ActionDetailBean.class).where("id", "=", pa.getId()));
						// 更新record
						if (action != null && !TextUtils.isEmpty(pa.getRecord()))
							action.setRecord(pa.getRecord());
						if (action != null) {
							actionList.add(action);
						}
					}
					// Each refresh hands the adapter a new list instance before notifying it.
					actionAdapter.a(actionList);
					actionAdapter.notifyDataSetChanged();
					initListView();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Returns to the top once the list has been filled in.
			sv_main.smoothScrollTo(0, 0);
			// Runs after actionList is rebuilt so the video paths come from the current actions.
			initData();
			
		}
	}
	
	/**
	 * Lets the description text scroll inside the outer ScrollView. A move stops the parent from
	 * taking the gesture, and up or cancel gives it back.
	 */
	private void initListView() {
			ah.a(actionLv,1);
		
		descTv.setMovementMethod(new ScrollingMovementMethod());  
		descTv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		            case MotionEvent.ACTION_MOVE:
		                // Disallow ScrollView to intercept touch events.
	                	sv_main.requestDisallowInterceptTouchEvent(true);
		                break;
	
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		                // Allow ScrollView to intercept touch events.
		            	sv_main.requestDisallowInterceptTouchEvent(false);
		                break;
		        }
			// Returning false lets the event still reach the TextView's scrolling movement method.
			return false;
			}
		});
	}
	
	/**
	 * Sent under tag 305 with only the train id. It passes null as the last argument, where the
	 * other requests pass mApp.f().
	 */
	private void getStatus(){
    	Map<String, String> paramsMaps = new HashMap<String, String>();
		paramsMaps.put("trainid", trainId);

		requestMapNet(305, "/interface/nlogin/atpdoCount", paramsMaps, null);
    }
	/**
	 * <p/>
	 * 获取训练详细详细信息
	 */
	private void geTrainDetail() {
		// Sent under tag 209; a reply with status 0 replaces trainBean and redraws the screen.
		Map<String, String> paramsMaps = new HashMap<String, String>();
		paramsMaps.put("train",trainId);

		requestMapNet(209, "/interface/home/detailTrain", paramsMaps, mApp.f());
	}
	
	/**
	 * Sent under tag 223; a status 0 reply shows a success Toast.
	 */
	private void inviteTrain(String friend){
		Map<String, String> paramsMaps = new HashMap<String, String>();
		paramsMaps.put("friend", friend);
		paramsMaps.put("train",trainId);

		requestMapNet(223, "/interface/invite/", paramsMaps, mApp.f());
	}
	/**
	 * 购买训练
	 */
	final void buyTrain() {
		// Sent under tag 256; the reply's data becomes the order number passed to pay.
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		requestMapNet(256, "/interface/atpr/buy", params, mApp.f());
	}
	
	/**
	 * 积分解锁
	 */
	final void unlockTrain() {

	
		// Sent under tag 257; a success marks the training unlocked locally and in the database.
		Map<String, String> params = new HashMap<String, String>();
		params.put("train", trainId);
		requestMapNet(257, "/interface/atpr/unlock", params, mApp.f());
	}
	
	/**
	 * 获取积分
	 */
	final void getTotalScore() {
		// Sent under tag 258; the score in the reply feeds showUnlockScoreDialog.
		requestMapNet(258, "/interface/user/base", new HashMap<String, String>(), mApp.f());
	}

	@Override
	protected void dispatcherResponse(int tag, JSONObject json, f<String, Object> netWorkTask) {
		// Lets the base class see every reply before the tag-specific handling below.
		super.dispatcherResponse(tag, json, netWorkTask);
		switch (tag) {
			// Favorite reply. On status 0 it marks the bean favorited and broadcasts
			// "updateHomeAction" with the train id so other screens can refresh. A null map
			// returns early and skips the rest.
			case 62: {
				try {
					log.a(json.toString());
					f<String, Object> map = a_2.ae(json);
					if (map == null) {
						showToast(R.string.net_access_failure);
						return;
					}
					// A missing or non-integer status throws here and is caught by the Exception
					// handler below.
					int status = (Integer) map.get("status");
					if (status == 0) {
						String result = (String) map.b("data");
						showToast(result);
						if (trainBean != null) trainBean.setFavor("1");
						
						Intent i=new Intent("updateHomeAction");
						i.putExtra("actionid", trainId);
						sendBroadcast(i);
									
					}else{
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// Unfavorite reply; it mirrors tag 62 but sets favor to "0".
			case 63: {
				try {
					log.a(json.toString());
					f<String, Object> map = a_2.ae(json);
					if (map == null) {
						showToast(R.string.net_access_failure);
						return;
					}
					int status = (Integer) map.get("status");
					if (status == 0) {
						String result = (String) map.b("data");
						showToast(result);
						if (trainBean != null) trainBean.setFavor("0");
						Intent i=new Intent("updateHomeAction");
						i.putExtra("actionid", trainId);
						sendBroadcast(i);
					}else{
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// Any non-zero status leaves trainBean and the screen unchanged; a thrown af is only
			// printed.
			case 209: {
				try {
					TrainDetailResultBean obj = gson.a(json.toString(), TrainDetailResultBean.class);
					if (obj.getStatus() == 0) {
						trainBean = obj.getData();
						refreshView();
					}
				} catch (af e) {
					e.printStackTrace();
				}
				break;
			}
			
			// Status reply. Each list entry overwrites the count, checkbox and bean favor in turn,
			// so with two entries the second one's values remain. A null trainBean throws at
			// setFavor, which is caught.
			case 305: {
				try {
					log.a(json.toString());
					f<String, Object> map = a_2.ap(json);
					if (map == null) {
						showToast(R.string.net_access_failure);
						return;
					}
					int status = (Integer) map.get("status");
					if (status == 0) {
						List<StatusBean> list = (List<StatusBean>) map.get("list");
						for (int i = 0; i < list.size(); i++) {
							StatusBean result = list.get(i);

							if (!TextUtils.isEmpty(result.getCount())) {
								totalTrainCountTv.setText(result.getCount() + "人练过");
							}
							if (!TextUtils.isEmpty(result.getFavor())) {
								collectCb.setChecked(result.getFavor().equals("1"));
							}
							
							trainBean.setFavor(result.getFavor());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 223:
			try{
				StringResultBean s=gson.a(json.toString(), StringResultBean.class);
				if(s.getStatus()==0){
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
				}
			}catch(af e){
				e.printStackTrace();
			}
				break;
			// The server's data string is used as the order number for the payment.
			case 256: {//购买训练
				try{
					StringResultBean stringBean=gson.a(json.toString(), StringResultBean.class);
					if(stringBean.getStatus()==0){
						pay(stringBean.getData());
					}
				}catch (af e) {
					e.printStackTrace();
				}
				break;
			}
			// Persists unlock "1" so a later init that reads this training from the database opens
			// it unlocked. It reveals the details without refetching.
			case 257: {//积分解锁
				try {
					StringResultBean stringBean=gson.a(json.toString(), StringResultBean.class);
					if(stringBean.getStatus()==0){
						Toast.makeText(mContext, stringBean.getData(), Toast.LENGTH_SHORT).show();
						//更新数据库
						trainBean.setUnlock("1");
						try {
							MyApplication.l.saveOrUpdate(trainBean);
						} catch (DbException e) {
							e.printStackTrace();
						}
						unlockIv.setVisibility(View.GONE);
						trainDetailLl.setVisibility(View.VISIBLE);
					}
				} catch (af e) {
					e.printStackTrace();
				}
				break;
			}
			// Reads data.score as text, which optString turns into "" when absent. A non-zero
			// status shows the reply's msg instead.
			case 258: {// 获取用户积分
				JSONObject json2 = null;
				int status = json.optInt("status");
				if (status == 0) {
					try {
						json2 = json.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json2 != null) {
						String integration = json2.optString("score");
						showUnlockScoreDialog(integration);
					}
				} else {
					String msg = json.optString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Handles clicks on the listed views by id; btn_invite is also listed for onClick below.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.iv_video_play,
			R.id.btn_invite,R.id.cb_practice_collected_state,R.id.ll_train_detail_back, R.id.btn_train_start,
			R.id.iv_train_unlock,R.id.sv_main }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
			case R.id.iv_video_play://播放视频
				if (!TextUtils.isEmpty(trainBean.getVideo())) {
					setTopView(View.GONE);
					playVideo(trainBean.getVideo());
				}
				break;
			// Opens the friend chooser with flag "invite"; onClick below starts the same screen
			// without that flag.
			case R.id.btn_invite:
				intent=new Intent(mContext,ChooseFriendActivity.class);
				intent.putExtra("flag", "invite");
				intent.putExtra("tag", "train");
				intent.putExtra("id", trainId);
				startActivity(intent);
				break;
			case R.id.cb_practice_collected_state:
				// Chooses by the bean's favor value, not the checkbox's new state. That value
				// changes only when the tag 62 or 63 reply arrives.
				if (trainBean != null && "1".equals(trainBean.getFavor())) {
					cancelCollectTrain();
				} else {
					collectTrain();
				}
				break;
			case R.id.ll_train_detail_back:
				finish();
				break;

			// Needs actionList to have been built; it passes the bean, its musicChangable value,
			// trainId and planId to the player. fromType does not change what this branch does.
			case R.id.btn_train_start:// 开始训练
				if (actionList != null) {
					Intent intent = new Intent(mContext, VideoPlayActivity.class);
					intent.putExtra("trainDetail", trainBean);// 训练信息
					intent.putExtra("musicChangable", trainBean.getMusicChangable());
					intent.putExtra("trainId", trainId);
					intent.putExtra("planId", planId);
					mActivity.startActivity(intent);
					
				}
				break;
			case R.id.iv_train_unlock:
				// The dialog reads trainBean's nick, so it only opens when a bean is loaded.
				if(trainBean!=null)showUnlockDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * func : 取消收藏训练 param :
	 */
	public void cancelCollectTrain() {
		Map<String, String> cancelParam = new HashMap<String, String>();
		cancelParam.put("train", trainId);
		requestMapNet(63, "/interface/atpr/unfavorTrain", cancelParam, mApp.f());
	}

	/**
	 * func : 收藏训练 param :
	 */
	public void collectTrain() {
		Map<String, String> collectParam = new HashMap<String, String>();
		collectParam.put("train", trainId);
		requestMapNet(62, "/interface/atpr/favorTrain", collectParam, mApp.f());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Treats the tapped adapter item as an ActionDetailBean and opens its detail screen by id.
		Adapter adp = parent.getAdapter();
		Object obb = adp.getItem(position);
		ActionDetailBean action = null;
		action = (ActionDetailBean) obb;
		if (action != null) {
			intent=new Intent(mContext,ActionDetailInfoActivity.class);
			intent.putExtra("actionId", action.getId());
			mActivity.startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				if(RESULT_OK==resultCode){
					inviteTrain(data.getStringExtra("friendId"));
				}
				break;

			default:
				break;
		}
		
	}
	
	/**
	 * Shared by both unlock dialogs. Each show method cancels whichever one is showing first, so
	 * at most one is on screen.
	 */
	Dialog dialog;
	/**
	 * 解锁动作对话框
	 */
	final void showUnlockDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_unlock_train);
		Window window = dialog.getWindow();
		((TextView) window.findViewById(R.id.tv_unlock_action_name)).setText("解锁" + trainBean.getNick());
		window.findViewById(R.id.btn_unlock_score).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
				getTotalScore();
			}
		});

		window.findViewById(R.id.btn_unlock_buy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
				
				buyTrain();
			}
		});
		dialog.show();
	}

	/**
	 * 积分解锁确认对话框
	 * 
	 * @param totalScore
	 *            用户积分
	 */
	private void showUnlockScoreDialog(final String totalScore) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_unlock_train_score);
		Window window = dialog.getWindow();
		TextView nameTv = (TextView) window.findViewById(R.id.tv_unlock_action_name);
		TextView costScoreTv = (TextView) window.findViewById(R.id.tv_cost_score);
		TextView totalScoreTv = (TextView) window.findViewById(R.id.tv_total_score);

		nameTv.setText("解锁" + trainBean.getNick());
		costScoreTv.setText(trainBean.getCostScore());
		totalScoreTv.setText(totalScore);

		window.findViewById(R.id.btn_unlock_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				unlockTrain();
			}
		});
		window.findViewById(R.id.btn_unlock_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUnlockDialog();

			}
		});
		dialog.show();
	}
	
	/**
	 * Builds the order from the server's number and the bean's costRMB, signs it and URL-encodes
	 * only the signature. The payment call runs on a new thread so the UI thread is not blocked,
	 * and its result returns to mHandler as SDK_PAY_FLAG.
	 */
	private void pay(String number) {
		String orderInfo = getOrderInfo(number, trainBean.getCostRMB());
		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				ad alipay = new ad(TrainDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.a(payInfo);
				// Posting to mHandler moves result handling back to the activity's thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Joins key="value" pairs with "&". Note that the subject argument fills out_trade_no; the
	 * subject field itself is fixed text. For example, subject "A1" and price "6.00" give
	 * ...&out_trade_no="A1"...&total_fee="6.00"....
	 */
	private String getOrderInfo(String subject, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		orderInfo += "&out_trade_no=" + "\"" + subject + "\"";

		// 商品标题
		orderInfo += "&subject=\"解锁练习\"";
		// 商品描述
		orderInfo += "&body=\"解锁练习\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + b_2.b + "/interface/home/pay" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30 分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// Returns what v.a produces for the order text and the key string; pay URL-encodes that
		// result.
		return v.a(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	
	@InjectMethod(@InjectListener(ids = { R.id.ll_cache,R.id.btn_invite }, listeners = OnClick.class))
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_cache:
				pb_cache.setVisibility(View.VISIBLE);
				ll_cache.setEnabled(false);
		        break;
			case R.id.btn_invite:
				Intent intent=new Intent(mContext,ChooseFriendActivity.class);
				intent.putExtra("tag", "train");
				intent.putExtra("id", trainId);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Hides or shows the header views together; the video-play click passes View.GONE.
	 */
	private void setTopView(int status) {
		trainNameTv.setVisibility(status);
		collectCb.setVisibility(status);
		ll_level.setVisibility(status);
		rl_bottom.setVisibility(status);
		trainImageIv.setVisibility(status);
	}
}
