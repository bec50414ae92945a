/*
 * Shows one exercise action's details: icon, name and description, an image pager with dot
 * indicators, a two-clip video player, a favourite toggle and a dialog for logging a workout
 * record. The action comes from the launching intent, either as a bean or as an id. When only an
 * id is given, init looks the bean up in the database by that id, and if that finds nothing it
 * sends a network request whose reply (id 219) fills the views. Every server reply arrives in
 * dispatcherResponse, keyed by the request id its sender passed to requestMapNet. downloadList
 * holds the preview URL and then the main video URL, and the completion listener chains the first
 * clip into the second by counting plays in iPlaySum. A record is checked by checkData, then
 * either uploaded with a calorie estimate (followed by a dialog offering a friend challenge or
 * sharing) or stored locally, depending on ae.a(mContext).
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.ActionDetailBean;
import com.welrirel.fitopia.bean.ActionDetailResultBean;
import com.welrirel.fitopia.bean.LogBean;
import com.welrirel.fitopia.bean.StatusBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TrainedActionBean;
import com.welrirel.fitopia.bean.VideoInfoBean;
import com.welrirel.fitopia.bean.WodActionBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ag;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动作详情
 */
@InjectLayer(R.layout.fg_action_detail)
public class ActionDetailInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private p log = new p(getClass());
	private String TAG = "ActionDetailInfoActivity";

	/**
	 * 动作详情的动作id
	 */
	private String actionId;

	// 视频播放
	@InjectView(R.id.vv_action_detail_video)
	VideoView videoView;

	@InjectView(R.id.iv_action_detail_play)
	ImageView playIv;

	/*-----------------------------视频缓存-----------------------------------*/
	@InjectView(R.id.btn_invite)
	private Button btn_invite;
	@InjectView(R.id.pb_cache)
	private ProgressBar pb_cache;
	@InjectView(R.id.tv_cache)
	private TextView tv_cache;
	@InjectView(R.id.ll_cache)
	private LinearLayout ll_cache;
	@InjectView(R.id.ll_root)
	private View ll_root;
	@InjectView(R.id.rl_title)
	private RelativeLayout rl_title;
	@InjectView(R.id.ll_main_other)
	private LinearLayout ll_main_other;
	@InjectView(R.id.cb_fullscreen)
	private CheckBox cb_fullscreen;
	/**
	 * Assigned from MyApplication.g() at the end of init; getDownloadVideo reads it.
	 */
	private DbUtils db;

	@InjectView(R.id.rl_action_detail_video)
	private RelativeLayout rl_detail_video;

	/*------------------------------------------------------*/

	/**
	 * 动作详情的相关信息
	 */
	private ActionDetailBean detailBean;

	@InjectView(R.id.iv_action_detail_icon)
	private ImageView iconIv;

	@InjectView(R.id.tv_action_detail_name)
	private TextView actionNameTv;

	@InjectView(R.id.tv_action_detail_desc)
	private TextView descTv;

	@InjectView(R.id.btn_action_detail_record)
	private Button btn_action_detail_record;

	// 将图片网址包裹到list里
	List<String> imageList;

	@InjectView(R.id.vp_action_pic_pager)
	private ViewPager imageVp;

	@InjectView(R.id.ll_pager_index)
	private LinearLayout pagerIndexLayout;

	/**
	 * Set in refreshViews from the number of image URLs; addDot creates one dot per page.
	 */
	private int pagerSize = 0;

	/**
	 * 用户添加Action动作的类
	 */
	WodActionBean wodActionBean;

	@InjectView(R.id.cb_practice_collected_state)
	private CheckBox cb_practice_collected_state;

	// 处理网络请求结果
	@Override
	protected void dispatcherResponse(int requestId, JSONObject objData, f<String, Object> inheritPercenter) {
		// The base class handles the reply first; the switch below then reacts by request id.
		super.dispatcherResponse(requestId, objData, inheritPercenter);
		try {
			// Each case matches the id its sender passed to requestMapNet: 219 geActionDetail, 221
			// addAction, 222 geInviteAction, 232 favorAction, 265 unfavorAction, 305 getStatus.
			switch (requestId) {
			case 219:
				// 获取动作的详细信息
				ActionDetailResultBean detailResultBean = gson.a(objData.toString(), ActionDetailResultBean.class);
				// Status 0 means success; any other status leaves the screen unchanged, with no
				// message.
				if (detailResultBean.getStatus() == 0) {
					// 动作信息返回正常
					detailBean = detailResultBean.getData();
					detailBean.setData();
					// init already ran initData while detailBean was null, so it returned early;
					// calling it here fills downloadList now that details exist.
					refreshViews();
					initData();
				}
				break;
			case 221:
				// 添加成功，显示弹窗
				LogBean logBean = gson.a(objData.toString(), LogBean.class);
				if (logBean.getStatus() == 0) {
					// The broadcast is sent before the result dialog opens.
					sendBroadcast(new Intent("updateCalorine"));
					// showPkDialog writes the log id into wodActionBean, which the addAction call
					// that sent this request has already built.
					showPkDialog(logBean);
				} else {
					showToast(logBean.getMsg());
				}
				break;

			case 222:
				// 邀请
				StringResultBean inviteResult = gson.a(objData.toString(), StringResultBean.class);
				if (inviteResult.getStatus() == 0) {
					Toast.makeText(mContext, "邀请成功!", Toast.LENGTH_SHORT).show();
				}
				break;

			case 232:
				// 收藏
				StringResultBean favourResult = gson.a(objData.toString(), StringResultBean.class);
				if (favourResult.getStatus() == 0) {
					// The checkbox was already toggled by the click, so only the bean's favour
					// flag needs updating to match it.
					detailBean.setFavour("1");
					Toast.makeText(mContext, favourResult.getData(), Toast.LENGTH_SHORT).show();
				}
				break;

			case 265:
				// 取消收藏
				StringResultBean unfavorActionResult = gson.a(objData.toString(), StringResultBean.class);
				if (unfavorActionResult.getStatus() == 0) {
					detailBean.setFavour("0");
					Toast.makeText(mContext, unfavorActionResult.getData(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Reply to getStatus. a_2.ap turns the JSON into a map read by the keys status, list
			// and msg; a null map is reported as a network failure.
			case 305: {
				try {
					log.a(objData.toString());
					f<String, Object> inherit = a_2.ap(objData);
					if (inherit == null) {
						showToast(R.string.net_access_failure);
					} else if ((Integer) inherit.get("status") == 0) {
						@SuppressWarnings("unchecked")
						List<StatusBean> statusList = (List<StatusBean>) inherit.get("list");
						// 更新收藏状态
						if (statusList != null && statusList.size() > 0) {
							StatusBean statusBean = statusList.get(0);
							// Only the first status entry is used, and it overrides the checkbox
							// state that refreshViews set from detailBean.
							cb_practice_collected_state.setChecked(statusBean.getFavor().equals("1"));
						}
					} else {
						showToast((String) inherit.get("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			default:
				break;
			}
		} catch (af e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化View
	 */
	private void refreshViews() {
		// Does nothing while no details are loaded; init calls it again once 219 delivers them.
		if (detailBean != null) {
			// 设置View
			ae.a(b_2.c + detailBean.getIcon(), iconIv, getResources().getDrawable(R.drawable.library_default_action));
			actionNameTv.setText(detailBean.getNick());
			descTv.setText(detailBean.getBriefFormat());
			// The image field is split on a literal "|", which has to be escaped because split
			// takes a regex. For example, "a.jpg|b.jpg" gives two pages and two dots, while an
			// empty field gives one page with an empty name.
			imageList = Arrays.asList(detailBean.getImgAll().split("\\|"));

			pagerSize = imageList.size();
			// 设置ViewPager
			imageVp.setAdapter(imageAdapter);
			// Same height formula as each pager item. For example, if MyApplication.a is 1080 and
			// ae.a(mContext, 14.0F) returns 42, the height is 1038 * 2 / 3 = 692.
			imageVp.getLayoutParams().height = (MyApplication.a - ae.a(mContext, 14.0F)) * 2 / 3;
			log.a(imageVp.getLayoutParams().height + " " + imageVp.getLayoutParams().width);
			addDot();

			// An empty favour value leaves the checkbox as it is; the 305 reply may still set it.
			if (!TextUtils.isEmpty(detailBean.getFavour())) {
				cb_practice_collected_state.setChecked(detailBean.getFavour().equals("1"));
			}

			// This request passes null as the last argument, where the other requests pass
			// mApp.f().
			getStatus(detailBean.getId());
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// With a preview and a video, the first completion sees iPlaySum 1, which
					// equals size - 1, so the second clip plays. The second completion sees
					// iPlaySum 2 and resets. A single clip always takes the reset branch.
					if (downloadList.size() == 2 && iPlaySum == downloadList.size() - 1) {
						playVideo(downloadList.get(1));
					} else {
						playIv.setVisibility(View.VISIBLE);
						videoView.stopPlayback();

						isFinish = true;
						iPlaySum = 0;
					}
				}
			});

			// Hides and disarms the record button when MainActivity.a is true or the action's
			// recording flag is "0"; click repeats the same test.
			if (MainActivity.a || detailBean.getRecording().equals("0")) {
				btn_action_detail_record.setVisibility(android.view.View.GONE);
				btn_action_detail_record.setOnClickListener(null);
			}
		}
	}

	// 页面焦点小圆点
	private void addDot() {
		// Clears old dots so that a second refreshViews call does not append a duplicate set.
		pagerIndexLayout.removeAllViews();
		for (int i = 0; i < pagerSize; i++) {
			ImageView imageView = new ImageView(mContext);
			// LayoutParams sizes are raw pixels: each dot is 15 by 15 px with 5 px on both sides.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			if (i == 0) {
				imageView.setImageResource(R.drawable.vp_rb_select);
			} else {
				imageView.setImageResource(R.drawable.vp_rb_unselect);
			}
			pagerIndexLayout.addView(imageView);
		}
	}

	@InjectInit
	private void init() {
		// The bean extra takes priority over the id. The database and network fallbacks run only
		// when no bean was passed.
		actionId = getIntent().getStringExtra("actionId");
		detailBean = (ActionDetailBean) getIntent().getSerializableExtra("actiondetail");
		isFinish = false;
		imageVp.setOnPageChangeListener(this);
		if (detailBean == null) {
			if (!TextUtils.isEmpty(actionId)) {
				try {
					detailBean = MyApplication.g().findFirst(Selector.from(ActionDetailBean.class).where("id", "=", actionId));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		// 设置播放框大小
		int videoheight = MyApplication.a * 9 / 16 - 10;
		// Portrait video height is 9/16 of MyApplication.a minus 10. For example, 1080 gives 1080
		// * 9 / 16 = 607 (integer division), then 597.
		rl_detail_video.getLayoutParams().height = videoheight;
		if (detailBean == null) {
			// The network path defers refreshViews until the 219 reply arrives.
			geActionDetail();
		} else {
			refreshViews();
		}
		db = MyApplication.g();
		// Returns at once when detailBean is still null; the 219 reply calls it again.
		initData();
	}

	/**
	 * Appends the preview URL and then the main URL, each only when non-empty. It never clears the
	 * list, so the clip order relies on it filling the list only once.
	 */
	private void initData() {
		if (detailBean == null) {
			return;
		}
		// 待播放的视频地址：先预览视频，再正式视频
		if (!TextUtils.isEmpty(detailBean.getPrevideo())) {
			downloadList.add(detailBean.getPrevideo());
		}
		if (!TextUtils.isEmpty(detailBean.getVideo())) {
			downloadList.add(detailBean.getVideo());
		}
	}

	/**
	 * Index 0 is played by the play button; index 1 is played only through the completion chain
	 * when both URLs exist.
	 */
	List<String> downloadList = new ArrayList<String>();

	@InjectMethod(@InjectListener(ids = { R.id.ll_action_detail_back, R.id.rl_action_detail_video, R.id.iv_action_detail_play, R.id.cb_practice_collected_state, R.id.btn_action_detail_record, R.id.btn_invite }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			// 邀请好友练习该动作
			Intent inviteFriend = new Intent(mContext, ChooseFriendActivity.class);
			inviteFriend.putExtra("tag", "action");
			inviteFriend.putExtra("id", actionId);
			inviteFriend.putExtra("flag", "train");
			startActivity(inviteFriend);
			break;
		case R.id.ll_action_detail_back:
			// 关闭界面
			finish();
			break;
		case R.id.rl_action_detail_video:
			// Tapping the video area toggles pause and resume of the current clip.
			if(videoView.isPlaying()){
				videoView.pause();
			}else{
				videoView.start();
			}
			break;
		case R.id.iv_action_detail_play:
			// 隐藏播放按钮并播放第一个视频
			v.setVisibility(View.GONE);
			if (downloadList.size() > 0) {
				playVideo(downloadList.get(0));
			}
			break;
		case R.id.cb_practice_collected_state:
			// 点击收藏按钮发起收藏或者取消收藏的动作
			if (((CheckBox) v).isChecked()) {
				// 被选中的话，发起收藏请求
				favorAction();
			} else {
				// 未被选中，发起取消收藏请求
				unfavorAction();
			}
			break;
		case R.id.btn_action_detail_record:
			// Repeats the visibility test from refreshViews and also guards against a null
			// detailBean before the dialog reads it.
			if (!MainActivity.a && detailBean != null && !detailBean.getRecording().equals("0")) {
				// 备注动作记录
				showAddWodDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the record dialog and the result dialog; each builder cancels whichever one is
	 * open before replacing it.
	 */
	Dialog dialog;

	/**
	 * These input fields are bound anew each time showAddWodDialog builds the dialog. checkData,
	 * saveAction and addAction read them, so they are only valid after that dialog exists.
	 */
	private EditText timeEt;

	private EditText weightEt;

	private EditText countEt;

	private EditText groupEt;

	private TextView timeTv;

	private TextView weightTv;

	private TextView countTv;

	private TextView groupTv;

	private void showAddWodDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_record_wod);

		Window window = dialog.getWindow();

		ImageView iconIv = (ImageView) window.findViewById(R.id.iv_record_action_icon);
		TextView actionName = (TextView) window.findViewById(R.id.tv_record_action_name);
		timeEt = (EditText) window.findViewById(R.id.et_record_time_input);
		timeTv = (TextView) window.findViewById(R.id.tv_record_time_text);
		weightEt = (EditText) window.findViewById(R.id.et_record_weight_input);
		weightTv = (TextView) window.findViewById(R.id.tv_record_weight_text);
		countEt = (EditText) window.findViewById(R.id.et_record_count_input);
		countTv = (TextView) window.findViewById(R.id.tv_record_count_text);
		groupEt = (EditText) window.findViewById(R.id.et_record_group_input);
		groupTv = (TextView) window.findViewById(R.id.tv_record_group_text);
		View recordWodBtn = window.findViewById(R.id.btn_record_addwod);
		recordWodBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first; the dialog closes only on valid input, and only then is
				// the record sent or saved.
				if (!MainActivity.a && checkData()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
					// When ae.a(mContext) returns true the record is uploaded with addAction;
					// otherwise it is written locally with saveAction.
					if (ae.a(mContext)) {
						addAction();
					} else {
						saveAction();
					}
				}
			}
		});

		View cancelBtn = window.findViewById(R.id.btn_record_back);
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});

		if (detailBean != null) {
			actionName.setText(detailBean.getNick());
			ae.a(b_2.c + detailBean.getIcon(), iconIv, getResources().getDrawable(R.drawable.library_default_action));

			// 输入框显示限制
			showInput();

		}
		// Neither back nor an outside touch closes this dialog; only its two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Checks time, group, count and weight in that order, each only when its flag is "1". The
	 * first failure shows a toast and returns false. The ranges accept both bounds, so time allows
	 * 0 to 1800: "0" passes and "1801" is rejected.
	 */
	final boolean checkData() {
		if (detailBean.getTimeEnable().equals("1")) {
			String timeStr = timeEt.getText().toString();
			if (TextUtils.isEmpty(timeStr)) {
				showToast("时间值不能为空");
				return false;
			}
			int time = Integer.parseInt(timeStr);
			if (time > 1800 || time < 0) {
				showToast("请输入1-1800的时间值");
				return false;
			}
		}
		if (detailBean.getGroupEnable().equals("1")) {
			String groupStr = groupEt.getText().toString();
			if (TextUtils.isEmpty(groupStr)) {
				showToast("组数值不能为空");
				return false;
			}
			int group = Integer.parseInt(groupStr);
			if (group > 10 || group < 0) {
				showToast("请输入1-10的组数值");
				return false;
			}
		}
		if (detailBean.getCountEnable().equals("1")) {
			String countStr = countEt.getText().toString();
			if (TextUtils.isEmpty(countStr)) {
				showToast("次数值不能为空");
				return false;
			}
			int count = Integer.parseInt(countStr);
			if (count > 40 || count < 0) {
				showToast("请输入1-40的次数值");
				return false;
			}
		}
		if (detailBean.getWeight1Enable().equals("1")) {
			String weightStr = weightEt.getText().toString();
			if (TextUtils.isEmpty(weightStr)) {
				showToast("重量值不能为空");
				return false;
			}
			int weight = Integer.parseInt(weightStr);
			if (weight > 100 || weight < 0) {
				showToast("请输入1-100的重量值");
				return false;
			}
		}
		return true;
	}

	// 动作记录限制输入框
	private void showInput() {
		// Only switches the enabled inputs to visible; it never hides any, so the others keep
		// whatever visibility the layout gives them.
		if (detailBean.getTimeEnable().equals("1")) {
			timeEt.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.VISIBLE);
		}
		if (detailBean.getWeight1Enable().equals("1")) {
			weightEt.setVisibility(View.VISIBLE);
			weightTv.setVisibility(View.VISIBLE);
		}
		if (detailBean.getCountEnable().equals("1")) {
			countEt.setVisibility(View.VISIBLE);
			countTv.setVisibility(View.VISIBLE);
		}
		if (detailBean.getGroupEnable().equals("1")) {
			groupEt.setVisibility(View.VISIBLE);
			groupTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存记录
	 */
	final void saveAction() {
		// Local copy of a record; only the enabled fields are set, so fields of disabled metrics
		// stay unset.
		TrainedActionBean trainedActionBean = new TrainedActionBean();
		trainedActionBean.setUserID(mApp.e().getId());
		trainedActionBean.setActionId(detailBean.getId());
		if (detailBean.getTimeEnable().equals("1"))
			trainedActionBean.setTime(timeEt.getText().toString());
		if (detailBean.getWeight1Enable().equals("1"))
			trainedActionBean.setWeight1(weightEt.getText().toString());
		if (detailBean.getCountEnable().equals("1"))
			trainedActionBean.setCount(countEt.getText().toString());
		if (detailBean.getGroupEnable().equals("1"))
			trainedActionBean.setGroup(groupEt.getText().toString());

		// The date is stored as whole seconds since the epoch in decimal text: current
		// milliseconds divided by 1000.
		trainedActionBean.setDate(System.currentTimeMillis() / 1000 + "");
		try {
			MyApplication.l.saveOrUpdate(trainedActionBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 网络请求
	 */
	private void geActionDetail() {
		Map<String, String> params = new HashMap<String, String>();
		// The request carries only the action id; the reply is handled under 219.
		params.put("action", actionId);
		requestMapNet(219, "/interface/home/detailAction", params, mApp.f());
	}

	private void favorAction() {
		Map<String, String> params = new HashMap<String, String>();
		// Reply handled under 232; the checkbox has already been checked by the user.
		params.put("action", actionId);
		requestMapNet(232, "/interface/atpr/favorAction", params, mApp.f());
	}

	private void unfavorAction() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		requestMapNet(265, "/interface/atpr/unfavorAction", params, mApp.f());
	}

	/**
	 * 上传用户的动作记录
	 */
	final void addAction() {
		// Builds both the request parameters and wodActionBean, which keeps the display record and
		// calorie estimate for the result and share screens.
		wodActionBean = new WodActionBean();
		wodActionBean.setActionId(actionId);
		wodActionBean.setName(detailBean.getName());
		wodActionBean.setNick(detailBean.getNick());

		// The estimate starts from the action's unit calorie and is multiplied by each enabled
		// value that is greater than 0, so a 0 input leaves the factor unchanged.
		float kalroin = Float.parseFloat(detailBean.getUnitCalorie());
		String record = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", actionId);
		int count = 0;

		if (detailBean.getGroupEnable().equals("1")) {
			count = Integer.parseInt(groupEt.getText().toString());
			if (count > 0)
				kalroin *= count;
			params.put("group", groupEt.getText().toString());
			// The group text starts the record; later parts are prefixed with "×". If group is
			// disabled, the record therefore begins with "×".
			record += groupEt.getText().toString() + "组";
		}
		if (detailBean.getCountEnable().equals("1")) {
			count = Integer.parseInt(countEt.getText().toString());
			if (count > 0)
				kalroin *= count;
			params.put("count", countEt.getText().toString());
			record += "×" + countEt.getText().toString() + "次";
		}
		if (detailBean.getWeight1Enable().equals("1")) {
			int weight = Integer.parseInt(weightEt.getText().toString());
			// 按重量相对记录重量的比例增加卡路里
			int mark = Integer.parseInt(detailBean.getWeight1Record());
			if (weight > 0 && mark > 0)
				kalroin *= weight * 0.4F / mark + 1.0F;
			params.put("weight1", weightEt.getText().toString());
			record += "×" + weightEt.getText().toString() + "公斤";
		}
		if (detailBean.getTimeEnable().equals("1")) {
			count = Integer.parseInt(timeEt.getText().toString());
			if (count > 0)
				kalroin *= count;
			params.put("timecon", timeEt.getText().toString());
			record += "×" + timeEt.getText().toString() + "秒";
		}
		wodActionBean.setRecord(record);
		// Rounds up, so an estimate of 17.2 is stored as "18".
		int round = (int) Math.ceil(kalroin);
		wodActionBean.setCalorie(round + "");
		wodActionBean.setIcon(detailBean.getIcon());
		// Only the enabled metrics are sent as parameters; the reply arrives under 221.
		requestMapNet(221, "/interface/atpr/action", params, mApp.f());
	}

	/**
	 * Called from onActivityResult with the friend picked from the result dialog; the reply
	 * arrives under 222.
	 */
	private void geInviteAction(String friendId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);
		params.put("action", actionId);
		requestMapNet(222, "/interface/invite/action", params, mApp.f());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Marks the dot at the selected index and clears the rest, matching the first-dot
		// selection that addDot sets.
		for (int i = 0; i < pagerIndexLayout.getChildCount(); i++) {
			if (i == arg0) {
				((ImageView) pagerIndexLayout.getChildAt(i)).setImageResource(R.drawable.vp_rb_select);
			} else {
				((ImageView) pagerIndexLayout.getChildAt(i)).setImageResource(R.drawable.vp_rb_unselect);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback before the reference is dropped.
		videoView.stopPlayback();
		videoView = null;
	}

	// 动作记录成功对话框弹层
	private void showPkDialog(LogBean logBean) {
		// Reached only from the 221 reply, after addAction has created wodActionBean.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_record_pk);
		// The server's log id is copied into the bean so that the share screen receives it with
		// the record.
		wodActionBean.setLogid(logBean.getData().getLogid());
		Window window = dialog.getWindow();
		View btPk = window.findViewById(R.id.btn_record_pk);
		btPk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// PK 操作
				Intent inviteFriend = new Intent(mContext, ChooseFriendActivity.class);
				inviteFriend.putExtra("flag", "invite");
				inviteFriend.putExtra("tag", "action");
				inviteFriend.putExtra("id", wodActionBean.getActionId());
				// Request code 101 is the one onActivityResult handles to send the invite.
				startActivityForResult(inviteFriend, 101);
			}
		});

		View btShare = window.findViewById(R.id.btn_record_share);
		btShare.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// 分享操作
				Intent explosion = new Intent(mContext, ShareResultActivity.class);
				// The bean carries the record text, calorie estimate, icon and log id set earlier.
				explosion.putExtra("actionBean", wodActionBean);
				startActivity(explosion);
			}
		});

		View cancelBtn = window.findViewById(R.id.btn_record_pk_back);
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});

		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 101 is handled, and only when the picker returns RESULT_OK.
		switch (requestCode) {
		case 101:
			if (Activity.RESULT_OK == resultCode) {
				String friendId = data.getStringExtra("friendId");
				log.b("friendid = " + friendId);
				geInviteAction(friendId);
			}
			break;
		}
	}

	/**
	 * Each page is a freshly inflated view. instantiateItem returns the view itself, which is why
	 * isViewFromObject compares by identity and destroyItem removes that object.
	 */
	PagerAdapter imageAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Returns zero until refreshViews has split the image URLs.
			return imageList == null ? 0 : imageList.size();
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
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.item_action_detail, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_item_pic1);
			// Same height formula as the pager itself in refreshViews.
			iv.getLayoutParams().height = (MyApplication.a - ae.a(mContext, 14.0F)) * 2 / 3;
			ae.a(b_2.c + imageList.get(position), iv, getResources().getDrawable(R.drawable.long_default_bg));
			container.addView(view);
			return view;
		}
	};
	private int downloadPercentage;
	/*--------------------视频缓存部分--------------------*/
	private HttpUtils httpDownload = new HttpUtils();
	private HttpHandler<File> httpHandler;
	/**
	 * Set false in init and playVideo, and set true when the last clip completes.
	 */
	boolean isFinish = false;

	@InjectMethod(@InjectListener(ids = { R.id.ll_cache, R.id.cb_fullscreen }, listeners = OnClick.class))
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cache:
			for (String string : downloadList) {
			}
			// Shows the cache progress bar and disables the cache row, so a second tap has no
			// effect.
			pb_cache.setVisibility(View.VISIBLE);
			ll_cache.setEnabled(false);
			break;
		case R.id.cb_fullscreen:
			// Requests landscape or portrait; onConfigurationChanged then resizes the video and
			// sets the checkbox to match.
			if (((CheckBox) v).isChecked()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		}
	}

	private int iDownload;

	/**
	 * Finds the first stored VideoInfoBean whose video_path equals the given path, and returns
	 * null on DbException.
	 */
	private VideoInfoBean getDownloadVideo(String videoPath) {
		VideoInfoBean bean;
		try {
			bean = db.findFirst(Selector.from(VideoInfoBean.class).where("video_path", "=", videoPath));
		} catch (DbException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * Counts playVideo calls since the last reset; the completion listener reads and resets it.
	 */
	protected int iPlaySum = 0;
	private boolean isOnlinePlay;

	final void playVideo(String vpath) {
		isFinish = false;
		// The count is raised before playback, so it is 1 while the first clip plays.
		iPlaySum++;

		// The path goes through ag.a before being parsed into the URI the player opens.
		Uri uri = Uri.parse(ag.a(vpath));
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.start();
	}

	// 横竖屏切换时调整视频区域大小
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		View contentView = ll_root;

		// Landscape hides the title and other content, sets window fullscreen and sizes the video
		// to the root view's width. For example, with a root width of 1080 and MyApplication.b of
		// 1920, the width is min(1920, 1080 * 16 / 9) = 1920.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl_title.setVisibility(View.GONE);
			ll_main_other.setVisibility(View.GONE);
			rl_detail_video.getLayoutParams().height = contentView.getWidth();
			rl_detail_video.getLayoutParams().width = MyApplication.b;

			videoView.getLayoutParams().height = contentView.getWidth();
			videoView.getLayoutParams().width = Math.min(MyApplication.b, contentView.getWidth() * 16 / 9);

			videoView.requestLayout();
			// setChecked does not fire the OnClick listener, so syncing the checkbox here does not
			// request another rotation.
			cb_fullscreen.setChecked(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rl_title.setVisibility(View.VISIBLE);
			ll_main_other.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 设置播放框大小
			int videoheight = MyApplication.a * 9 / 16 - 10;
			// Restores the same portrait size that init computes.
			rl_detail_video.getLayoutParams().height = videoheight;
			rl_detail_video.getLayoutParams().width = MyApplication.a;
			videoView.getLayoutParams().height = videoheight;
			videoView.getLayoutParams().width = MyApplication.a;
			videoView.requestLayout();
			cb_fullscreen.setChecked(false);
		}
	}

	// 获取内容根视图
	private View getContentView() {
		// Returns the first child of the decor view's first child, which must be a FrameLayout for
		// the cast.
		return ((FrameLayout) ((ViewGroup) getWindow().getDecorView()).getChildAt(0)).getChildAt(0);
	}

	private void getStatus(String actionId) {
		Map<String, String> params = new HashMap<String, String>();
		// Sent from refreshViews with the loaded bean's id; the reply arrives under 305 and
		// updates the favourite checkbox.
		params.put("actionid", actionId);
		requestMapNet(305, "/interface/nlogin/atpdoCount", params, null);
	}

	private int playState = 0;

}
