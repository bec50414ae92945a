/*
 * Runs the home screen: it inflates the layout, embeds two child fragments and asks the sports
 * manager for the slogan, reward and schedule. Each answer comes back through dispatcherResponse,
 * keyed by an action number. A touch listener registered with the host activity stretches the
 * slogan header while the user drags, and smoothBack animates it back on release, fetching the
 * slogan again after a long pull made at the top of the scroll. The schedule status decides the
 * bottom bar's text, style and click target. The touch handler and the animations share the
 * layout-param and height/margin fields.
 */
package com.welrirel.fitopia.sports.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity._BaseActivity;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.SportsManagerImpl;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.coach.OrderHistoryActivity;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.sports.BeforeStartSuurveyActivity;
import com.welrirel.fitopia.sports.TrainTypeActivity;
import com.welrirel.fitopia.sports.bean.RewardBean;
import com.welrirel.fitopia.sports.bean.RewardResultBean;
import com.welrirel.fitopia.sports.bean.SchedleResultBean;
import com.welrirel.fitopia.sports.bean.ScheduleBean;
import com.welrirel.fitopia.sports.bean.TitleSloganResultBean;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.FontUtils;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.ProgressCircleSolidInnerView;
import com.welrirel.fitopia.widget.RewardDialog;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.TrainDialog;
import com.welrirel.fitopia.widget.YourScrollView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.Map;

public class HomeMainFragment extends DXGBaseFragment {

	private View rootView;
	/**
	 * Handler_Inject.injectFragment fills these views and routes their clicks to onClick.
	 */
	@InjectAll(@InjectBinder(listeners={OnClick.class}, method="onClick"))
	ViewsUi ui;
	
	private ProgressCircleSolidInnerView pcsiv;
	private RoundImageView riv_coach,riv_user;
	private TextView tv_schedule_title;
	private TextView tv_schedule_desc;
	private ScheduleBean sb;
	private UserBean user;
	private RelativeLayout.LayoutParams topParams;
	private RelativeLayout.LayoutParams botParams;
	/**
	 * The header height and content top margin, read again from the layout params on every move
	 * event; curMargin is also the start value of the margin animation in smoothBack.
	 */
	private float curHeight;
	private float curMargin ;
	/**
	 * Baseline height and margin, captured once in init from the layout params; smoothBack
	 * animates back to them.
	 */
	private float oriHeight;
	private float oriMargin;
	/**
	 * moveY is the change since the previous event, because oriY is moved to curY after each move,
	 * so a drag is applied in small steps.
	 */
	private float moveY;
	private float oriY;
	private float curY;
	/**
	 * A quarter of the display height, set in init; the header stops growing once it passes this.
	 */
	private int maxHeight;
	private UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.USER);
	SportsManagerImpl manager = (SportsManagerImpl) BaseManagerFactory
			.getInstance(ManagerType.SPORTS);
	private RelativeLayout rl_ongoing;
	/**
	 * Mirrors the last onHiddenChanged value so that onResume skips registering and fetching while
	 * the fragment is hidden.
	 */
	private boolean hidden = false;
	/**
	 * Receives the touch events that the host activity forwards while this listener is registered.
	 */
	private _BaseActivity.MyTouchListener mTouchListener = new _BaseActivity.MyTouchListener() {
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			// With no break here, DOWN falls into MOVE with curY equal to oriY, so moveY is 0 and
			// only the params are reloaded.
			case MotionEvent.ACTION_DOWN:
				oriY = event.getY();
			case MotionEvent.ACTION_MOVE:
				curY = event.getY();
				moveY = curY - oriY;
				
				topParams = (RelativeLayout.LayoutParams) ui.ll_slogan.getLayoutParams();
				curHeight = topParams.height;
				
				botParams = (RelativeLayout.LayoutParams) ui.rl_top_content.getLayoutParams();
				curMargin = botParams.topMargin;
				
				// The range is checked before the delta is added, so one step can land past either
				// bound; after that, moves write the values back unchanged until smoothBack resets
				// them. Example: a 60 px drag down adds 30 to the height and takes 20 off the
				// margin.
				if(curHeight>=oriHeight&&curHeight<=maxHeight){
					curHeight += moveY / 2;
					curMargin -= moveY/3;
				}
				
				topParams.height = (int) curHeight;
				ui.ll_slogan.setLayoutParams(topParams);
				
				botParams.topMargin = (int) curMargin;
				ui.rl_top_content.setLayoutParams(botParams);
				
				// The next event then measures its delta from this one.
				oriY = curY;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A scroll offset under 5 px counts as being at the top, and only then may the
				// release refresh the slogan.
				if(ui.sv_main.getScrollY()<5){
					smoothBack(topParams,oriHeight,true);
				}else{
					smoothBack(topParams,oriHeight,false);
				}
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ac_home, container, false);
		// Injection must run before init, which reads the ui views.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void init() {
		// The two child fragments go into the homefragment and recommendfragment containers.
		getChildFragmentManager().beginTransaction()
		.add(R.id.homefragment, new HomeFragment())
		.add(R.id.recommendfragment, new RecommendedFragment()).commit();
		
		// Slogan and reward are requested only with a network; the schedule is requested from
		// onResume and onHiddenChanged instead.
		if(Utility.isNetworkAvailable(mContext)){
			getTitleSlogan();
			getReward();
		}
		tv_schedule_title = (TextView)rootView.findViewById(R.id.tv_schedule_title);
		tv_schedule_desc = (TextView)rootView.findViewById(R.id.tv_schedule_desc);
		
		FontUtils.applyFont(mContext, ui.tv_slogan);
		
		WindowManager mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// For example, a display 1920 px tall gives a maxHeight of 480.
		maxHeight = mWM.getDefaultDisplay().getHeight()/4;
		topParams = (RelativeLayout.LayoutParams) ui.ll_slogan.getLayoutParams();
		// Read before any drag, so this is the layout's starting height.
		oriHeight = topParams.height;
		
		botParams = (RelativeLayout.LayoutParams) ui.rl_top_content.getLayoutParams();
		oriMargin = botParams.topMargin;
		
		// The constant 3 selects the branch that hides the debug label.
		switch (3) {
		case 1:
			ui.tv_debug.setText("demo");
			break;
		case 2:
			ui.tv_debug.setText("prep");
			break;
		case 3:
			ui.tv_debug.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		rl_ongoing = (RelativeLayout) rootView.findViewById(R.id.rl_ongoing);
		riv_coach = (RoundImageView) rootView.findViewById(R.id.riv_coach);
		riv_user = (RoundImageView) rootView.findViewById(R.id.riv_user);
		pcsiv = (ProgressCircleSolidInnerView) rootView.findViewById(R.id.pcsiv);
		// The user is taken once here and used later for the avatar in schedule status 3.
		user = LoginCurrentConf.getInstance().getUser();
	}
	
	
	private void getTitleSlogan() {
		manager.getTitleSlogan(this);
	}
	
	private void getReward() {
		// The reward request is sent with an empty parameter map.
		Map<String,String> params = new HashMap<String, String>();
		
		manager.getReward(this, params);
	}
	
	private void getSchedule() {
		Map<String,String> params = new HashMap<String, String>();
		manager.getSchedule(this, params);
	}
	
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// Each action number matches one request made by this class: 310 slogan, 390 reward, 403
		// checkpoint report, 404 schedule.
		switch (actionKey) {
		case 310:	//获取标题口号
			TitleSloganResultBean bean = (TitleSloganResultBean) respModel;
			// Status 0 is treated as success in every branch.
			if (bean!=null&&bean.getStatus()==0 && bean.getData()!=null) {
				if (bean.getData().getTitle()!=null) {
					ui.tv_slogan.setText(bean.getData().getTitle().toString());
				}
				
			}
			break;
		case 390:	//获取奖励通知
			RewardResultBean result = (RewardResultBean) respModel;
			if(result.getStatus() == 0 ) {
				RewardBean rewardBean = result.getData();
				// A reward state of 1 sends the checkpoint report, whose answer arrives as 403,
				// and shows the reward dialog with the day count.
				if(rewardBean!=null && rewardBean.getRewardState() == 1) {
					manager.sendCheckPoint(this);
					RewardDialog dialog = new RewardDialog(mContext,rewardBean.getDays());
					dialog.show();
				}
			} 
			break;
		case 403:	//打点上报结果
			BaseBean resultBean = (BaseBean) respModel;
			if(resultBean.getStatus() == 0 ) {
				// Once the report succeeds, the stored checkpoint preferences are cleared.
				AppConfiguration.checkpoint_sp.edit().clear().commit();
			} 
			break;
		case 404:	//获取用户最新的定制计划的情况
			SchedleResultBean scheduleBean = (SchedleResultBean)respModel;
			if(scheduleBean.getStatus()==0 && scheduleBean.getData()!=null){
				// Stored in the field; the bar's click listeners capture the parameter passed to
				// planStatusHandle.
				sb = scheduleBean.getData();
				// Any exception in planStatusHandle is logged here, leaving whatever part of the
				// bar it had already updated.
				try {
					planStatusHandle(sb);
				} catch (Exception e) {
					MyLog.print("planStatusHandle", e.toString());
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	private void planStatusHandle(ScheduleBean sb){
		
		// Statuses 0 to 2 give the normal bar style and hide the ongoing row; 3 shows the row with
		// avatars and progress; other values change nothing. Only status 3 sets the user's
		// custom-plan flag to true. Each branch replaces the bar's click listener, so the latest
		// response decides where a tap goes.
		switch (sb.getScheduleStatus()) {
		case 0:	//订单处于"未购买或者申请退款完成"状态
			LoginCurrentConf.getInstance().getUser().setInCustomPlan(false);
			ui.ll_home_botbar.setBackgroundResource(R.drawable.bg_schedule_normal);
			rl_ongoing.setVisibility(View.GONE);
			
			tv_schedule_desc.setVisibility(View.VISIBLE);
			tv_schedule_title.setBackgroundResource(R.drawable.bg_orange_round_corner);
			tv_schedule_title.setTextColor(getResources().getColor(R.color.white));
			
			// The server's title and description win, and built-in defaults are used only when
			// they are empty.
			if(TextUtils.isEmpty(sb.getTextTitle())){
				tv_schedule_title.setText("定制VIP私教专属服务");
			}else{
				tv_schedule_title.setText(sb.getTextTitle());
			}
			
			if(TextUtils.isEmpty(sb.getTextDesc())){
				tv_schedule_desc.setText("顶级私教一对一跟踪服务");
			}else{
				tv_schedule_desc.setText(sb.getTextDesc());
			}
			
			ui.ll_home_botbar.setOnClickListener(new View.OnClickListener() {	//点击进入预定流程BeforeStartSuurveyActivity
				@Override
				public void onClick(View v) {
					startActivity(BeforeStartSuurveyActivity.class);
				}
			});
			break;
		case 1:	//订单处于"已经有订单"状态
			LoginCurrentConf.getInstance().getUser().setInCustomPlan(false);
			ui.ll_home_botbar.setBackgroundResource(R.drawable.bg_schedule_normal);
			rl_ongoing.setVisibility(View.GONE);
			tv_schedule_desc.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(sb.getTextTitle())){
				tv_schedule_title.setText("定制VIP私教专属服务");
			}else{
				tv_schedule_title.setText(sb.getTextTitle());
			}
			if(TextUtils.isEmpty(sb.getTextDesc())){
				tv_schedule_desc.setText("顶级私教一对一跟踪服务");
			}else{
				tv_schedule_desc.setText(sb.getTextDesc());
			}
			
			tv_schedule_title.setBackgroundResource(R.drawable.bg_orange_round_corner);
			tv_schedule_title.setTextColor(getResources().getColor(R.color.white));
			
			ui.ll_home_botbar.setOnClickListener(new View.OnClickListener() {	//点击进入历史订单OrderHistoryActivity
				@Override
				public void onClick(View v) {
					// A confirm dialog: OK opens the order history and cancel dismisses it.
					UiUtils.showDialog(mActivity, "您有尚未处理的订单\n请前往服务历史处理" , true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_dialog_ok:
								startActivity(OrderHistoryActivity.class);
								break;
							case R.id.btn_dialog_cancel:
								UiUtils.dismissDialog();
								break;
							default:
								break;
							}
						}
					});
				}
			});
			
			break;
		case 2:	//订单处于已经付款，处于"预策"状态
			LoginCurrentConf.getInstance().getUser().setInCustomPlan(false);
			rl_ongoing.setVisibility(View.GONE);
			tv_schedule_desc.setVisibility(View.VISIBLE);
			// This status always shows fixed text, whatever the server sent.
			tv_schedule_title.setText("计划正在定制中……");
			tv_schedule_title.setBackgroundResource(R.drawable.bg_orange_round_corner);
			tv_schedule_title.setTextColor(getResources().getColor(R.color.white));
			tv_schedule_desc.setText("顶级私教一对一跟踪服务");
			ui.ll_home_botbar.setBackgroundResource(R.drawable.bg_schedule_normal);
			
			ui.ll_home_botbar.setOnClickListener(new View.OnClickListener() {	//进入定制空间
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext ,CustomSpaceActivity.class);
					// The coach id is turned into a string by concatenation and passed as the
					// "masterID" extra.
					it.putExtra("masterID", sb.getCoachId()+"");
					startActivity(it);
				}
			});
			
			break;
		case 3:	//订单处于已经付款，处于"定制空间"状态
			LoginCurrentConf.getInstance().getUser().setInCustomPlan(true);
			rl_ongoing.setVisibility(View.VISIBLE);
			Utility.loadImage(sb.getCoachIcon(), riv_coach,null);
			// Uses the user captured in init.
			ImageViewUtil.display(riv_user, user.getAvatarUrl(), null);
			pcsiv.setProgress(sb.getScheduleProcess());
			ui.ll_home_botbar.setBackgroundResource(R.drawable.bg_round_corner_orange_outsideline_transparent_inside);
			
			tv_schedule_title.setText("VIP专属定制服务");
			
			tv_schedule_title.setBackgroundResource(R.color.full_transparent);
			tv_schedule_title.setTextColor(getResources().getColor(R.color.black));
			
			// INVISIBLE keeps the description's space in the layout, unlike GONE in the other
			// branches.
			tv_schedule_desc.setVisibility(View.INVISIBLE);
			
			ui.ll_home_botbar.setOnClickListener(new View.OnClickListener() {		//进入定制空间
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext ,CustomSpaceActivity.class);
					it.putExtra("masterID", sb.getCoachId()+"");
					startActivity(it);
				}
			});
			
			
			break;

		default:
			break;
		}
		
	}
	

	@Override
	public void onResume() {
		//滚动到顶部
		ui.sv_main.smoothScrollTo(0, 0);
		
		// While hidden, the activity keeps no listener and no request is made; onHiddenChanged
		// handles becoming visible.
		if (!hidden) {
			((_BaseActivity) getActivity())
					.registerMyTouchListener(mTouchListener);
			getSchedule();
		}
		
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stored for onResume's check.
		this.hidden = hidden;
		if (!hidden) {
			//滚动到顶部
			ui.sv_main.smoothScrollTo(0, 0);
		}
		// Hiding detaches the touch listener; showing re-attaches it and fetches the schedule.
		if (hidden) {
			MyLog.print("hiddenn", hidden+"11");
			((_BaseActivity) getActivity())
					.unRegisterMyTouchListener(mTouchListener);
		}else {
			getSchedule();
			((_BaseActivity) getActivity())
				.registerMyTouchListener(mTouchListener);
		}
		super.onHiddenChanged(hidden);
	}
	
	public void onClick(View view) {
		// Visitors see the visitor dialog instead of any action.
		if (!MainActivity.visitor) {
			switch (view.getId()) {
				case R.id.ll_action_more:
					// Records checkpoint 18 before opening the training type screen.
					AppConfiguration.checkPoint(18);
					startActivity(TrainTypeActivity.class);
					break;
				case R.id.iv_training:
					TrainDialog dialog = new TrainDialog(mContext);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				default:
					break;
			}
		}else{
			showVisitorDialog();
		}
	}
	
	/**
	 * 从当前高度以动画恢复到目标高度，同时恢复下方内容的上边距
	 * @param param
	 * @param targetHeight
	 * @param refresh
	 */
	protected void smoothBack(final RelativeLayout.LayoutParams param, final float targetHeight,boolean refresh) {
		// Two 700 ms overshoot animators run together. The first sets the header height and also
		// sets the margin to two thirds of that height; the second moves the margin from curMargin
		// to oriMargin. Both write botParams.topMargin on every frame, so whichever update runs
		// last in a frame sets it. Example: for a header going from 320 to 200, the first listener
		// sets margins from 213 down to 133.
		final int currrentHeight = param.height;
		ValueAnimator animator = ValueAnimator.ofFloat(currrentHeight, targetHeight);
		ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				param.height = (int) animatedValue;
				ui.ll_slogan.setLayoutParams(param);
				
				botParams.topMargin = (int) (animatedValue*2 / 3);
				ui.rl_top_content.setLayoutParams(botParams);
			}
		};
		animator.addUpdateListener(listener);
		animator.setDuration(700);
		// The overshoot interpolator carries the value slightly past the target before it settles.
		animator.setInterpolator(new OvershootInterpolator());
		animator.start();
		
		ValueAnimator animatorBot = ValueAnimator.ofFloat(curMargin, oriMargin);
		ValueAnimator.AnimatorUpdateListener listenerBot = new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				
				botParams.topMargin = (int) animatedValue;
				ui.rl_top_content.setLayoutParams(botParams);
			}
		};
		animatorBot.addUpdateListener(listenerBot);
		animatorBot.setDuration(700);
		animatorBot.setInterpolator(new OvershootInterpolator());
		animatorBot.start();
		
		//顶部滑动距离大于60则刷新口号
		if(refresh)	{
			refreshSlogan(targetHeight,currrentHeight);
		}
	}

	private void refreshSlogan(final float targetHeight,int currrentHeight) {
		// The pull must exceed the target by more than 60 px. Example: 290 against a target of 200
		// is 90, which flips the slogan and refetches it; 250 gives 50 and does nothing.
		if(currrentHeight-targetHeight > 60 ){
			// A full turn around the X axis over 500 ms; the new text is set when the 310 response
			// arrives.
			ObjectAnimator.ofFloat(ui.tv_slogan, "rotationX",0.0F, 360.0F)
			.setDuration(500)
			.start();
			if(Utility.isNetworkAvailable(mContext)){
				getTitleSlogan();
			}
		}
	}
	
	
	/**
	 * Handler_Inject fills these fields, and their clicks go to onClick.
	 */
	class ViewsUi{
		LinearLayout ll_action_more;
		ImageView iv_training,iv_training_running,iv_training_record;
		TextView tv_slogan,tv_debug;
		RelativeLayout rl_top_content,ll_home_botbar;
		LinearLayout ll_slogan;
		YourScrollView sv_main;
		FrameLayout homefragment,recommendfragment;
	}
}
