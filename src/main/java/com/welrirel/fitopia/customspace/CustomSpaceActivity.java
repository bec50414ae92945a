/*
 * Shows a coaching client's custom space for one day and lets them move between days and open that
 * day's tasks. Creation only reads the launch extras, and each resume asks CoachManagerImpl for
 * the day's data with this activity as the callback. dispatcherResponse keeps the reply in
 * mCSMBean and passes it to handleData, which picks one of two layouts. The has-plan layout binds
 * the view fields, the day navigation and the task rows, while the no-plan layout offers a chat or
 * a way to start the plan. Swipes and the prev/next buttons change currentDate and request again,
 * so each day is rebuilt from its own response.
 */
package com.welrirel.fitopia.customspace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.circle.SendPostsActivity;
import com.welrirel.fitopia.circle.fragment.SocialPostsFragment;
import com.welrirel.fitopia.client.impl.CoachManagerImpl;
import com.welrirel.fitopia.coach.bean.CustomSpaceMainBean;
import com.welrirel.fitopia.coach.bean.CustomSpaceMainBean.CustomSpaceMain;
import com.welrirel.fitopia.coach.bean.CustomSpaceMainBean.TaskList;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.message.ChatActivity;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.SportRecordActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.widget.ProgressCircleSolidInnerView;

import java.util.List;
import java.util.Map;

public class CustomSpaceActivity extends DXGBaseActivity
{
	/**
	 * Recomputed on each has-plan render; a true value makes every task row ignore clicks, because
	 * the click handlers read this field when tapped.
	 */
	private boolean isHistory = false;

	public boolean isHistory()
	{
		return isHistory;
	}

	private ImageView iv_plan_status_top;
	private ImageView iv_customspace_status_banner;
	private ProgressCircleSolidInnerView pcsiv;
	private CoachManagerImpl cmi;
	/**
	 * The -1 value means no date was passed in, and initContent replaces it with today's stamp.
	 */
	private Long currentDate = -1l;
	private String masterID;
	private float downX;
	private String uid, orderid;
	private CustomSpaceMain mCSMBean;
	private LinearLayout ll_main;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// No layout is set here; handleData sets one once the server reply says whether a plan
		// exists.
		initContent();
	}

	/**
	 * Fills in defaults for missing extras: an empty uid becomes the logged-in user, a missing
	 * orderId becomes "0", and a missing date becomes today.
	 */
	private void initContent()
	{
		Intent it = getIntent();
		currentDate = it.getLongExtra("date", currentDate);
		uid = it.getStringExtra("uid");

		if (TextUtils.isEmpty(uid))
			uid = LoginCurrentConf.getInstance().getUserId();

		orderid = it.getStringExtra("orderId");
		if (orderid == null)
			orderid = "0";

		if (currentDate.longValue() == -1)
			currentDate = CalendarUtils.getNowDateL();

		masterID = it.getStringExtra("masterID");
		if (TextUtils.isEmpty(masterID))
		{
			showToast("教练数据获取失败");
			finish();
		}

		cmi = (CoachManagerImpl) CoachManagerImpl.getInstance();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The request is sent on every resume, so returning from a task screen reloads the day
		// with fresh status.
		cmi.getCustomSpaceMain("" + currentDate, masterID, uid, orderid.isEmpty() ? "0" : orderid, this);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj)
	{
		super.dispatcherResponse(actionKey, respModel, takeObj);

		switch (actionKey)
		{
		case 2002: // custom space main data
			try
			{
				CustomSpaceMainBean csmBean = (CustomSpaceMainBean) respModel;
				// Status 0 means success and status 1 shows the server message; any other status,
				// or a null reply, leaves the screen as it is.
				if (csmBean != null && csmBean.getStatus() == 0)
				{
					mCSMBean = csmBean.getData();
					// mCSMBean is assigned before handleData runs, so hasPrevDay and hasNextDay,
					// called during rendering, read this same reply.
					handleData(mCSMBean);
				}
				else if (csmBean != null && csmBean.getStatus() == 1)
					showToast(csmBean.getMsg());
			}
			catch (Exception e)
			{
				// Anything thrown while rendering, such as a failed number parse in PlanActions,
				// ends up here, and any rows not yet built stay missing.
				e.printStackTrace();
			}
			break;
		case 2003: // custom plan started
			T bb = respModel;
			try
			{
				if (bb != null && bb.getStatus() == 0)
				{
					// After the plan starts, the day is reloaded with order "0" in place of the
					// stored orderid.
					cmi.getCustomSpaceMain("" + currentDate, masterID, uid, "0", this);
				}
				else if (bb != null && bb.getStatus() == 1)
					showToast(bb.getMsg());
			}
			catch (Exception e)
			{
			}
			break;
		}
	}

	public CustomSpaceMain getmCSMBean()
	{
		return mCSMBean;
	}

	/**
	 * Calling setContentView again on each reply swaps in fresh views, so ll_main starts empty and
	 * task rows from the previous day are not duplicated; status values outside 0 to 5 leave the
	 * current layout untouched.
	 */
	private void handleData(CustomSpaceMain data)
	{
		switch (data.getPlanStatus())
		{
		case 0:
		case 1:
		case 2:
		case 3:
			setContentView(R.layout.ac_customspace_hasplan);
			// This must run first: it binds the view fields that handleSpaceHasPlan and
			// PlanActions use, and it replaces currentDate with the server's date stamp.
			studentGotPlanCommonMethod(data);
			handleSpaceHasPlan(data);
			break;
		case 4:
		case 5:
			setContentView(R.layout.ac_customspace_notinplan);
			handleSpaceWithOutPlan(data.getPlanStatus());
			break;
		}
	}

	private void handleSpaceHasPlan(CustomSpaceMain data)
	{
		// currentDate here is the server's date stamp for the day just loaded, so any day before
		// today counts as history.
		if (currentDate < CalendarUtils.getNowDateL())
			isHistory = true;
		else
			isHistory = false;

		switch (data.getTotalStatus())
		{
		case 0: // not complete
			iv_plan_status_top.setImageResource(R.drawable.customspace_status_top_excuting);
			break;
		case 1: // complete
			// A finished plan below full progress shows the failed image; for example, progress 80
			// shows failed and progress 100 shows success.
			if (data.getPlanProgress() < 100)
				iv_plan_status_top.setImageResource(R.drawable.customspace_status_top_failed);
			else
				iv_plan_status_top.setImageResource(R.drawable.customspace_status_top_success);
			break;
		}
		// Plan statuses 2 and 3 fall through this switch, so the ring color and banner keep their
		// layout defaults.
		switch (data.getPlanStatus())
		{
		case 1:// 计划圆满结束
			pcsiv.setBaseColor(getResources().getColor(R.color.color_n6));
			iv_customspace_status_banner.setBackgroundResource(R.drawable.customspace_status_banner_success);
			break;
		case 0: // 计划进行中
			if (!isHistory)
				PlanExcuting();
			else
			{
				pcsiv.setBaseColor(getResources().getColor(R.color.color_l2));
				iv_customspace_status_banner.setBackgroundResource(R.drawable.customspace_status_banner_failed);
			}
			break;
		}

		if (data.getUnread() > 0)
			findViewById(R.id.iv_unread).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_unread).setVisibility(View.GONE);
		PlanActions(data);
	}

	private void PlanActions(CustomSpaceMain data)
	{
		// Each task becomes one inflated row in ll_main, and the row's intent is chosen by task
		// type.
		List<TaskList> taskList = data.getTaskList();
		for (TaskList task : taskList)
		{
			View child = View.inflate(mContext, R.layout.item_customspace_task, null);
			RelativeLayout rl_task = (RelativeLayout) child.findViewById(R.id.rl_task);

			ImageView iv_task_status = (ImageView) child.findViewById(R.id.iv_task_status);
			TextView tv_task = (TextView) child.findViewById(R.id.tv_task);
			TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
			switch (task.getTaskStatus())
			{
			case 0: // not done yet
				iv_task_status.setBackgroundResource(R.drawable.gender_checked);
				break;
			case 1: // complete
				iv_task_status.setBackgroundResource(R.drawable.training_cache_finish);
				break;
			}
			tv_time.setText(task.getCompleteTime());

			// The intent only gets a target class for the cases below; a diary task that is
			// already done, or an unknown type, keeps a null component, so its click does nothing.
			final Intent it = new Intent();
			switch (task.getTaskType())
			{
			case 1: // diary in the custom space
				if (task.getTaskStatus() == 0)
				{
					it.setClass(getApplicationContext(), SendPostsActivity.class);
					it.putExtra("coachOnly", "0");
					it.putExtra("tagname", "高端定制");
					it.putExtra("tagid", "100");
				}
				tv_task.setText("发布训练日记在定制空间");
				break;
			case 2: // detailed sport record
				it.setClass(mContext, SportRecordActivity.class);
				tv_task.setText("记录" + task.getTaskNote() + "运动" + task.getTaskData() + "分钟");
				break;
			case 3: // run and walk
				it.setClass(mContext, RunAndWalkActivity.class);
				// The task data must parse as an integer here, or the exception ends the loop.
				it.putExtra("target", Integer.valueOf(task.getTaskData()));
				tv_task.setText("完成跑跑走走" + task.getTaskData() + "公里");
				break;
			case 4: // training
				it.setClass(mContext, TrainDetailActivity.class);
				it.putExtra("trainId", task.getTaskData());
				it.putExtra("planId", data.getPlanOrderID());
				// The time is sent in whole seconds as a string; for example, 12345678 ms becomes
				// "12345".
				it.putExtra("time", System.currentTimeMillis() / 1000 + "");
				it.putExtra("from", 6);
				it.putExtra("masterId", masterID);
				tv_task.setText("完成" + task.getTaskNote() + "练习");
				break;
			}

			rl_task.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!isHistory && it.getComponent() != null)
						startActivity(it);
				}
			});
			ll_main.addView(child);
		}

		ll_main.setVisibility(View.VISIBLE);

		// The posts list is requested with the logged-in user's id rather than uid, for the same
		// date and coach.
		SocialPostsFragment postsFragment = new SocialPostsFragment();
		postsFragment.setRequestUrl("/interface/posts/getUserPosts", LoginCurrentConf.getInstance().getUserId(), currentDate, masterID);
		changeFragment(R.id.rl_posts, postsFragment);

	}

	private void PlanExcuting()
	{
		pcsiv.setBaseColor(getResources().getColor(R.color.orange_line));
		iv_customspace_status_banner.setBackgroundResource(R.drawable.customspace_status_banner_excuting);
	}

	private void studentGotPlanCommonMethod(final CustomSpaceMain data)
	{
		currentDate = data.getDateStamp();
		// Chat and post stay hidden unless the plan is in status 0 or 1 and its total status is
		// still 0; the click listeners are still attached for either of those statuses.
		findViewById(R.id.iv_chat).setVisibility(View.GONE);
		findViewById(R.id.iv_post).setVisibility(View.GONE);
		switch (data.getPlanStatus())
		{
		case 0:
		case 1:
			if(data.getTotalStatus() == 0){
				findViewById(R.id.iv_chat).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_post).setVisibility(View.VISIBLE);
			}

			findViewById(R.id.iv_chat).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(mContext, ChatActivity.class);
					it.putExtra("friendId", masterID);
					it.putExtra("friendNick", data.getMasterNick());
					it.putExtra("withCoach", true);
					startActivity(it);
				}
			});
			findViewById(R.id.iv_post).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent();
					it.setClass(getApplicationContext(), SendPostsActivity.class);
					it.putExtra("coachOnly", "0");
					it.putExtra("tagname", "高端定制");
					it.putExtra("tagid", "100");
					startActivity(it);
				}
			});
			break;
		}

		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		TextView tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
		tv_plan_name.setText(LoginCurrentConf.getInstance().getUser().getNick() + "的定制计划");

		iv_plan_status_top = (ImageView) findViewById(R.id.iv_plan_status_top);
		iv_customspace_status_banner = (ImageView) findViewById(R.id.iv_customspace_status_banner);

		ll_main = (LinearLayout) findViewById(R.id.rl_main);

		RelativeLayout iv_prev = (RelativeLayout) findViewById(R.id.rl_prev);
		RelativeLayout iv_next = (RelativeLayout) findViewById(R.id.rl_next);

		iv_prev.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasPrevDay())
					getPrevDayData();
			}
		});
		iv_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasNextDay())
					getNextDayData();
			}
		});

		// hasPrevDay and hasNextDay read mCSMBean, which is already set to this data, so the
		// arrows show only when the reply allows that move.
		if (!hasPrevDay())
			iv_prev.setVisibility(View.GONE);
		else
			iv_prev.setVisibility(View.VISIBLE);
		
		if (!hasNextDay())
			iv_next.setVisibility(View.GONE);
		else
			iv_next.setVisibility(View.VISIBLE);

		TextView tv_nowday = (TextView) findViewById(R.id.tv_nowday);
		tv_nowday.setText("" + data.getCurrentDay());

		TextView tv_nowdate = (TextView) findViewById(R.id.tv_nowdate);

		// The date label is built from the server date stamp stored just above, not from the
		// launch extra.
		tv_nowdate.setText(CalendarUtils.getTimeStampMonth(currentDate) + "月" + CalendarUtils.getTimeStampDate(currentDate));

		// pcsiv is bound here, and handleSpaceHasPlan sets its base color afterwards, so the two
		// calls must stay in this order.
		pcsiv = (ProgressCircleSolidInnerView) findViewById(R.id.pcsiv);
		pcsiv.setProgress(data.getPlanProgress());

	}

	private void handleSpaceWithOutPlan(int planStatus)
	{
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		switch (planStatus)
		{
		case 4: // never bought a plan
			((TextView) findViewById(R.id.tv_title)).setText("定制空间");
			setTitle("定制空间");
			// The chat click reads the nick from mCSMBean, which holds the same reply that chose
			// this layout.
			findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent();
					it.setClass(mContext, ChatActivity.class);
					it.putExtra("friendId", masterID);
					it.putExtra("withCoach", true);
					it.putExtra("friendNick", mCSMBean.getMasterNick());
					startActivity(it);
				}
			});
			break;
		case 5: // paid, plan not started yet
			((TextView) findViewById(R.id.tv_title)).setText("定制空间");
			((TextView) findViewById(R.id.tv_desc)).setText("开启定制计划\n启动专属服务");
			TextView tv_action = (TextView) findViewById(R.id.tv_action);
			tv_action.setText("开启计划");
			tv_action.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Starting the plan passes this activity as the callback, and case 2003 in
					// dispatcherResponse reloads the day once the server reports success.
					cmi.startCustomPlan(CustomSpaceActivity.this);
				}
			});
			((ImageView) findViewById(R.id.iv_status)).setBackgroundResource(R.drawable.customspace_notinplan_gotplan);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Android calls this only for touches that no child view handled; a horizontal move of
		// more than 100 pixels between down and up changes the day.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			// Swipes are ignored until the first reply has arrived, because the day checks below
			// read mCSMBean.
			if (mCSMBean == null)
				break;
			// swipe left: next day
			if (downX - upX > 100)
			{
				if (hasNextDay())
					getNextDayData();
			}

			// swipe right: previous day
			if (upX - downX > 100)
			{
				if (hasPrevDay())
					getPrevDayData();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void getPrevDayData()
	{
		// currentDate is set before the request so the request asks for that day; the reply then
		// sets it again from the server's date stamp.
		currentDate = Long.valueOf(mCSMBean.getPreviousDay());
		cmi.getCustomSpaceMain("" + currentDate, masterID, uid, orderid.isEmpty() ? "0" : orderid, CustomSpaceActivity.this);
	}

	private void getNextDayData()
	{
		currentDate = Long.valueOf(mCSMBean.getNextDay());
		cmi.getCustomSpaceMain("" + currentDate, masterID, uid, orderid.isEmpty() ? "0" : orderid, CustomSpaceActivity.this);
	}
	
	private boolean hasPrevDay(){
		// A previous-day value of zero or less means there is no earlier day in the plan.
		return Long.valueOf(mCSMBean.getPreviousDay()) > 0;
	}
	
	private boolean hasNextDay(){
		Long nextDay = Long.valueOf(mCSMBean.getNextDay());
		// The next day must exist and be no later than today, so browsing stops at the current
		// day; a next stamp after today hides the arrow and ignores left swipes.
		return (nextDay > 0 && nextDay <= CalendarUtils.getNowDateL());
	}
}
