/*
 * Shows one event's detail for an id and type read from the Intent, where type is "offline" or
 * "online". When ae.a(mActivity) is true, dealIntent sends request 37 or 38. Otherwise it fills
 * the views from the bean cached under acId. dispatcherResponse saves each fetched bean and passes
 * it to fillOfflineActivity or fillOnlineActivity, which compare the bean's now with its begin and
 * end times to choose the button state. Within a day of the start, they also run a per-second
 * countdown through a Timer. Joining sends request 39 and, on success, fetches the detail again so
 * the button shows the new state.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.OfflineDetailBean;
import com.welrirel.fitopia.bean.OnlineDetailBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@InjectLayer(R.layout.fg_activity_detail)
public class ActivityDetailActivity extends _BaseActivity {
	@InjectAll
	Views ui;
	p log = new p(ActivityDetailActivity.class);
	/**
	 * Holds the id parsed from the Intent. A parsed value of -1 skips all loading.
	 */
	private int acId = -1;
	/**
	 * "offline" or "online" picks both the request and the fill method. Any other value loads
	 * nothing.
	 */
	private String type;
	/**
	 * Seconds left in the countdown. The fill methods set it, and each timer tick lowers it by one
	 * on the UI thread.
	 */
	int countDownLeftSeconds;
	String timeLeft;
	/**
	 * At most one Timer is kept. startTimeCountDown cancels the previous one, and both the last
	 * tick and onDestroy cancel and clear it.
	 */
	Timer timer;
	MyTimerTask task;
	
	@InjectInit
	private void init(){
		dealIntent();
	}
	
	//处理intent数据
	private void dealIntent(){
		Intent intent = getIntent();
		if (null != intent) {
			// Integer.valueOf turns an extra such as "12" into 12. A missing or non-numeric id
			// throws NumberFormatException here.
			acId = Integer.valueOf(intent.getStringExtra("id"));
			type = intent.getStringExtra("type");
			if (-1 != acId) {
				if ("offline".equals(type)) {
					if (ae.a(mActivity)) {
						getOfflineActivityDetail(String.valueOf(acId));
					} else {
						OfflineDetailBean offlineDetailBean = null;
						try {
							// The cached detail is looked up by its acId column, so only a bean
							// saved earlier by dispatcherResponse for this id can be shown.
							offlineDetailBean = MyApplication.l.findFirst(Selector.from(OfflineDetailBean.class).where("acId", "=", acId));
						} catch (DbException e) {
							e.printStackTrace();
						}
						if (null != offlineDetailBean) {
							fillOfflineActivity(offlineDetailBean);
						}
					}
				} else if ("online".equals(type)) {
					if (ae.a(mActivity)) {
						getOnlineActivityDetail(String.valueOf(acId));
					} else {
						OnlineDetailBean onlineDetailBean = null;
						try {
							onlineDetailBean = MyApplication.l.findFirst(Selector.from(OnlineDetailBean.class).where("acId", "=", acId));
						} catch (DbException e) {
							e.printStackTrace();
						}
						if (null != onlineDetailBean) {
							fillOnlineActivity(onlineDetailBean);
						}
					}
				}
			}
		}
	}
	
	//拉取线上数据
	private void getOnlineActivityDetail(String activityId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("activity", activityId);
		// Request codes 37, 38 and 39 must match the cases in dispatcherResponse.
		requestMapNet(38, "/interface/activity/detailOnline", params, mApp.f());
	}
	
	//拉取线下数据
	private void getOfflineActivityDetail(String activityId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("activity", activityId);
		requestMapNet(37, "/interface/activity/detailOffline", params, mApp.f());
	}
	
	//onclick
	@InjectMethod({@InjectListener(ids = {R.id.btn_join}, listeners = OnClick.class)})
	public void onClick(View view){
		switch (view.getId()) {
		
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_join:
			// Joins the event for the acId set in dealIntent.
			joinActivity(String.valueOf(acId));
			break;
		default:
			break;
		}
	}
	
	//报名
	private void joinActivity(String activityId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("activity", activityId);
		requestMapNet(39, "/interface/activity/join", params, mApp.f());
	}
	
	//网络请求响应
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> header) {
		super.dispatcherResponse(requestCode, response, header);
		switch (requestCode) {
		case 37:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2.M(response);
				if (null == map) {
					showToast(R.string.net_access_failure);
				} else {
					// A status of 0 is success and any other value shows the returned msg. A
					// missing status throws on unboxing and is caught below.
					int status = (Integer) map.get("status");
					if (0 == status) {
						OfflineDetailBean offlineDetailBean = (OfflineDetailBean) map.get("offline");
						// Saving the fetched bean lets a later visit where ae.a(mActivity) is
						// false read it back by acId.
						MyApplication.l.save(offlineDetailBean);
						if (null != offlineDetailBean) {
							fillOfflineActivity(offlineDetailBean);
						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 38:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2.N(response);
				if (null == map) {
					showToast(R.string.net_access_failure);
				} else {
					int status = (Integer) map.get("status");
					if (0 == status) {
						OnlineDetailBean onlineDetailBean = (OnlineDetailBean) map.get("online");
						MyApplication.l.save(onlineDetailBean);
						if (null != onlineDetailBean) {
							fillOnlineActivity(onlineDetailBean);
						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 39:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2.O(response);
				if (null == map) {
					showToast(R.string.net_access_failure);
				} else {
					int status = (Integer) map.get("status");
					if (0 == status) {
						showToast("报名成功!");
						// data is passed to AddTagTask only when not empty, because the
						// constructor splits it straight away.
						String data = map.b("data");
						if (!TextUtils.isEmpty(data)) {
							new AddTagTask(data).execute();
						}
						// Fetching the detail again refreshes isJoined, so the fill method
						// replaces btn_join with the gray button.
						if ("offline".equals(type)) {
							getOfflineActivityDetail(String.valueOf(acId));
						} else if ("online".equals(type)) {
							getOnlineActivityDetail(String.valueOf(acId));
						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;
		String[] tags;
		
		public AddTagTask(String tagString) {
			this.tagString = tagString;
			// For "a,b", split(",") gives two entries, and trailing empty entries are dropped.
			tags = this.tagString.split(",");
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return "Fail";
		}
		
		@Override
		protected void onPostExecute(String result) {

		}
	}
	
	//填充线上的数据
	private void fillOnlineActivity(OnlineDetailBean onlineDetailBean){
		//图片
		String img = onlineDetailBean.getImg();
		// The image path is appended to b_2.c and loaded into the cover, with long_default_bg
		// passed as the drawable.
		if (!TextUtils.isEmpty(img)) {
			ae.a(b_2.c + img, ui.iv_acitivy_cover, mContext.getResources().getDrawable(R.drawable.long_default_bg));
		}
		//名称
		String activityName = onlineDetailBean.getName();
		// Null or empty texts become "" before setText.
		if (TextUtils.isEmpty(activityName)) {
			activityName = "";
		}
		ui.tv_activity_name.setText(activityName);
		ui.tv_activity_cover_name.setText(activityName);
		//简介
		String content = onlineDetailBean.getDescribe();
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		ui.tv_activity_content.setText(content);
		//人数
		String resultCount = onlineDetailBean.getCount();
		if (TextUtils.isEmpty(resultCount)) {
			resultCount = "";
		}
		ui.tv_join_count.setText(resultCount);
		//奖励
		String amount = onlineDetailBean.getBonus();
		// Without a bonus, the whole reward row is hidden instead of showing an empty value.
		if (!TextUtils.isEmpty(amount)) {
			ui.tv_reward.setText(amount);
		} else {
			ui.rl_gift_area.setVisibility(View.GONE);
		}
		//是否已报名
		boolean isJoin = onlineDetailBean.isJoined();
		//开始时间
		String beginAt = onlineDetailBean.getTimeBegin();
		//结束时间
		String finishAt = onlineDetailBean.getTimeEnd();
		
		// A failure in ae.m leaves the date views unchanged, but the state checks below still run.
		try {
			String beginTime = ae.m(beginAt);
			String finishTime = ae.m(finishAt);
			if (TextUtils.isEmpty(beginTime)) {
				beginTime = "";
			}
			ui.tv_begin_date_time.setText(beginTime);
			if (TextUtils.isEmpty(finishTime)) {
				finishTime = "";
			}
			ui.tv_end_date_time.setText(finishTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Start and finish fall back to the device time in seconds when the bean has no value. The
		// bean's strings, and its now, are parsed as seconds. Non-numeric values throw
		// NumberFormatException, which dispatcherResponse catches.
		long start = System.currentTimeMillis()/1000;
		long finish = System.currentTimeMillis()/1000;

		if (!TextUtils.isEmpty(beginAt)) {
			start = Long.parseLong(beginAt);
		}
		if (!TextUtils.isEmpty(finishAt)) {
			finish = Long.parseLong(finishAt);
		}
		//now
		long now = Long.parseLong(onlineDetailBean.getNow());
		
		// Example: with start 1000 and finish 5000, now 900 is before the start, now 3000 is
		// running, and now 6000 has ended.
		if (now - start < 0) {
			//活动未开始
			countDownLeftSeconds = ae.a(beginAt, now*1000);
			// 86400 is one day in seconds. A returned value of 3600 shows the countdown row, while
			// 90000 or 0 does not.
			if (countDownLeftSeconds > 0 && countDownLeftSeconds <= 86400 && ae.a(mActivity)) {
				//24小时内开始
				ui.rl_time_count_down.setVisibility(View.VISIBLE);
				startTimeCountDown();
			}
			// Before the start, a joined user sees the gray button labelled 已报名 instead of
			// btn_join.
			if (isJoin) {
				ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
				ui.btn_acitvity_gray.setText("已报名");
				ui.btn_join.setVisibility(View.GONE);
			} else {
				ui.btn_acitvity_gray.setVisibility(View.GONE);
				ui.btn_join.setVisibility(View.VISIBLE);
			}
		} else if (now - start > 0 && now - finish < 0) {
			//活动已开始
			ui.rl_time_count_down.setVisibility(View.GONE);
			ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
			ui.btn_acitvity_gray.setText("活动已开始");
			ui.btn_join.setVisibility(View.GONE);
		} else if (now - finish > 0) {
			//活动已结束
			ui.rl_time_count_down.setVisibility(View.GONE);
			ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
			ui.btn_acitvity_gray.setText("活动已结束");
			ui.btn_join.setVisibility(View.GONE);
		}
	}
	
	//填充线下的数据
	private void fillOfflineActivity(OfflineDetailBean offlineDetailBean){
		//图片
		String img = offlineDetailBean.getImg();
		if (!TextUtils.isEmpty(img)) {
			ae.a(b_2.c + img, ui.iv_acitivy_cover, mContext.getResources().getDrawable(R.drawable.long_default_bg));
		}
		//名称
		String activityName = offlineDetailBean.getName();
		if (TextUtils.isEmpty(activityName)) {
			activityName = "";
		}
		ui.tv_activity_name.setText(activityName);
		ui.tv_activity_cover_name.setText(activityName);
		//简介
		String content = offlineDetailBean.getDescribe();
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		ui.tv_activity_content.setText(content);
		//地点
		String area = offlineDetailBean.getArea();
		if (TextUtils.isEmpty(area)) {
			area = "";
		}
		ui.tv_activity_cover_address.setText(area);
		//人数
		String resultCount = offlineDetailBean.getCount();
		if (TextUtils.isEmpty(resultCount)) {
			resultCount = "";
		}
		ui.tv_join_count.setText(resultCount);
		//奖励
		String amount = offlineDetailBean.getBonus();
		if (!TextUtils.isEmpty(amount)) {
			ui.tv_reward.setText(amount);
		} else {
			ui.rl_gift_area.setVisibility(View.GONE);
		}
		//是否已报名
		boolean isJoin = offlineDetailBean.isJoined();
		//开始时间
		String beginAt = offlineDetailBean.getTimeBegin();
		//结束时间
		String finishAt = offlineDetailBean.getTimeEnd();
		
		try {
			String beginTime = ae.m(beginAt);
			String finishTime = ae.m(finishAt);
			if (TextUtils.isEmpty(beginTime)) {
				beginTime = "";
			}
			ui.tv_begin_date_time.setText(beginTime);
			if (TextUtils.isEmpty(finishTime)) {
				finishTime = "";
			}
			ui.tv_end_date_time.setText(finishTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long start = System.currentTimeMillis()/1000;
		long finish = System.currentTimeMillis()/1000;

		if (!TextUtils.isEmpty(beginAt)) {
			start = Long.parseLong(beginAt);
		}
		if (!TextUtils.isEmpty(finishAt)) {
			finish = Long.parseLong(finishAt);
		}
		//now
		long now = Long.parseLong(offlineDetailBean.getNow());
		
		if (now - start < 0) {
			//活动未开始
			countDownLeftSeconds = ae.a(beginAt, now*1000);
			// Unlike the online version, this check does not also require ae.a(mActivity).
			if (countDownLeftSeconds > 0 && countDownLeftSeconds <= 86400) {
				//24小时内开始
				ui.rl_time_count_down.setVisibility(View.VISIBLE);
				startTimeCountDown();
			}
			// Same choice as for online events: joined users get the gray button and others get
			// btn_join.
			if (isJoin) {
				ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
				ui.btn_acitvity_gray.setText("已报名");
				ui.btn_join.setVisibility(View.GONE);
			} else {
				ui.btn_acitvity_gray.setVisibility(View.GONE);
				ui.btn_join.setVisibility(View.VISIBLE);
			}
		} else if (now - start > 0 && now - finish < 0) {
			//活动已开始
			ui.rl_time_count_down.setVisibility(View.GONE);
			ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
			ui.btn_acitvity_gray.setText("活动已开始");
			ui.btn_join.setVisibility(View.GONE);
		} else if (now - finish > 0) {
			//活动已结束
			ui.rl_time_count_down.setVisibility(View.GONE);
			ui.btn_acitvity_gray.setVisibility(View.VISIBLE);
			ui.btn_acitvity_gray.setText("活动已结束");
			ui.btn_join.setVisibility(View.GONE);
		}
	}
	
	private void startTimeCountDown() {
		// The starting value is shown at once, and the first tick follows after 1000 ms, then one
		// every 1000 ms.
		timeLeft = ae.c(countDownLeftSeconds);
		ui.tv_time_count.setText(String.valueOf(timeLeft));
		// Cancelling any earlier Timer keeps two timers from lowering the same counter when the
		// detail is filled again, for example after joining.
		if (null != timer) {
			timer.cancel();
		}
		timer = new Timer();
		task = new MyTimerTask();
		timer.schedule(task, 1000, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the Timer here stops ticks from posting view updates after the activity is
		// destroyed.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	class MyTimerTask extends TimerTask{

		private MyTimerTask() {
		}

		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so the counter and views are changed
			// inside runOnUiThread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					countDownLeftSeconds--;
					timeLeft = ae.c(countDownLeftSeconds);
					ui.tv_time_count.setText(String.valueOf(timeLeft));
					// Example: a count of 3 is shown as 3 at once, and the ticks then show 2, 1
					// and 0. At 0 the task and Timer are cancelled and the row is hidden.
					if (countDownLeftSeconds <= 0) {
						if (null != timer) {
							if (null != task) {
								task.cancel();
								task = null;
							}
							timer.cancel();
							timer = null;
						}
						ui.rl_time_count_down.setVisibility(View.GONE);
					}
				}
			});
		}
		
	}
	
	/**
	 * Fields are matched by name to views in fg_activity_detail, and btn_join is the one bound to
	 * onClick here.
	 */
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_join;
		
		ImageView iv_acitivy_cover;//活动封面图片
		TextView tv_activity_name;//活动名字
		TextView tv_reward;//奖励
		TextView tv_activity_content;//活动详情
		TextView tv_begin_date_time;//开始时间
		TextView tv_end_date_time;//结束时间
		
		TextView tv_activity_cover_name;//活动封面名字
		TextView tv_activity_cover_address;//活动封面地点
		TextView tv_join_count;//参与人数
		Button btn_acitvity_gray;//已开始/已结束
		
		ImageView iv_activity_logo;//活动图标
		
		RelativeLayout rl_time_count_down;//开始倒计时
		TextView tv_time_count;
		
		RelativeLayout rl_gift_area;
	}
}
