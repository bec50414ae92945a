/*
 * Shows the signed-in user's profile screen and lets them edit their sporting seniority and
 * training goals. On init it either requests the user center from the server (request code 77),
 * or, when ae.a(mContext) is false, fills the views from the bean in mApp.d(). Each requestMapNet
 * call carries a numeric code, and dispatcherResponse uses that code to pick the parser and
 * handler for the answer. fillCenter stores the bean in centerBean, and both popup dismiss
 * listeners later edit that bean, so they rely on fillCenter having run. fillCenter and
 * GoalDismissListener both rebuild the tag row and the shared static GoalPop.selectedGoal string.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.GoalBean;
import com.welrirel.fitopia.bean.LoverBean;
import com.welrirel.fitopia.bean.MeCenterBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ad;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.GoalPop;
import com.welrirel.fitopia.widget.PredicateLayout;
import com.welrirel.fitopia.widget.ProfessionalPop;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_personal_info)
public class PersonalInfoActivity extends BaseActivity {
	private h bmpFactory;
	@InjectAll
	Views ui;
	class Views {
		ImageView iv_professional_edit,iv_purpose_edit;
		ProgressBar pb_horizontal;
		
		RoundImageView riv_my_head;
		
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_back,ll_professional_edit,ll_purpose_edit;
		
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_name_area,rl_change_head_area,rl_my_personal_info_edit;
		RelativeLayout rl_love_head;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_my_wod, rl_topic,rl_setting,rl_professional_edit,rl_purpose_edit;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		RelativeLayout rl_logout;
		

		TextView tv_nick, tv_follower, tv_follow;
		TextView tv_level;
		
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		TextView tv_invite,tv_pb_progress,tv_training_count,tv_edit_info,tv_city,tv_energy_tips;
		
		RoundImageView riv_lover_icon;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		PredicateLayout pl_view;
		
	}
	p log = new p(PersonalInfoActivity.class);
	/**
	 * One list object is reused across requests; it is cleared and refilled on each successful
	 * code-5 response.
	 */
	private List<GoalBean> goalList=new ArrayList<GoalBean>();
	GoalPop goal_pop;
	ProfessionalPop pro_popup;
	@InjectInit
	private void init() {
		activityTaskManager.a(PersonalInfoActivity.class.getSimpleName(), this);
		initViews();
		bmpFactory = new h(mActivity);
		// setFlags replaces all of the paint's flags with the underline flag alone, rather than
		// adding it to the flags already set.
		ui.tv_energy_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		// 初始化个人信息数据;
		if (ae.a(mContext)) {
			getCenterIndex();
		} else {
			if (mApp.d() != null) {
				fillCenter(mApp.d());
			}
		}

	}
	private TextView tv_professional;
	/**
	 * tv_professional is not a Views field, so it is looked up here; fillCenter and
	 * ProfessionalDismissListener both write to it.
	 */
	private void initViews() {
		tv_professional=(TextView) findViewById(R.id.tv_professional);
		
	}
	/**
	 * 修改目标和关注数据
	 *@param goalid
	 */
	private void submitGoal(String goalid) {
		log.a(goalid);
		Map<String, String> params = new HashMap<String, String>();
		// goalid is the comma-joined id list built by GoalDismissListener, such as "3,7"; the
		// reply comes back under code 6.
		params.put("ids", goalid);
		requestMapNet(6, "/interface/home/like", params,
				mApp.f());
	}
	/**
	 * 获取用户中心
	 */
	private void getCenterIndex() {
		// Sends no parameters; the answer is handled by case 77, which calls fillCenter.
		Map<String, String> params = new HashMap<String, String>();
		requestMapNet(77, "/interface/user/center",
				params, mApp.f());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.tv_energy_tips:
			startActivity(new Intent(mContext,AccumulateScoreRuleActivity.class));
			
			break;
		case R.id.rl_purpose_edit:
		// Both the goal row and the tag area fetch the goal list first; the popup only opens once
		// the code-5 reply arrives.
		case R.id.pl_view:
			getTrainingGoals();
			break;
		case R.id.rl_professional_edit:
			pro_popup=ProfessionalPop.getMenuPopuInstances(this, new ProfessionalDismissListener());
			// Reads centerBean, which is set only in fillCenter, so this branch needs fillCenter
			// to have run.
			pro_popup.setProfessional(centerBean.getLevel());
			// The popup is anchored to the parent of the clicked row, not the row itself.
			pro_popup.showPop((View) v.getParent());
			break;
		case R.id.rl_my_personal_info_edit:// 编辑个人信息
			startActivityForResult(new Intent(mContext,
					PersonalInfoEditActivity.class), 10);
			break;
		case R.id.rl_my_wod:// 我的wod
			startActivity(new Intent(mContext,
					MyWodActivity.class));
			break;
		case R.id.rl_topic:// 我的话题
			startActivity(new Intent(mContext,
					MyPostsActivity.class));
			break;
		case R.id.rl_setting:
			startActivity(SettingActivity.class);
			break;
		case R.id.rl_logout:
			ad.a(mApp);
			activityTaskManager.a(mContext, true);
			startActivity(LoginActivity.class);
			break;
		}
	}
	private class ProfessionalDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// When the level changed, it is sent to the server (code 7), and centerBean and the
			// label are updated at once, without waiting for the reply.
			if (pro_popup.isChange) {
				// 修改资历并提交；
				setDegree(pro_popup.getProfessional());
				centerBean.setLevel(pro_popup.getProfessional());
				log.a(pro_popup.getProfessional());
				tv_professional.setText(pro_popup.getProfessional());
			}
			
		}
		
	}
	/**
	 * 获取目标数据
	 */
	private void getTrainingGoals() {
		Map<String, String> params = new HashMap<String, String>();
		// Answered by case 5, which opens GoalPop with the returned goals.
		requestMapNet(5, "/interface/home/purpose",
				params, null);
	}
	/**
	 * @param level 运动资历
	 */
	private void setDegree(String level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		requestMapNet(7, "/interface/user/level",
				params, mApp.f());
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4) {
			data.getStringExtra("nickname");
		}
		// 个人信息编辑的返回;
		else if (resultCode == 10) {
			// This branch tests resultCode, while the edit screen is started with request code 10;
			// the screen is refilled from mApp.d() rather than from the server.
			fillCenter(mApp.d());
		}
	}
	private MeCenterBean centerBean;
	/**
	 * 填充用户信息
	 * 
	 * @param center
	 */
	private void fillCenter(MeCenterBean center) {
		// Kept for the popups: the seniority popup reads its level, and the goal listener rewrites
		// its like list.
		this.centerBean = center;
		String iconUrl = center.getIcon();
		// The avatar address is b_2.c followed by the icon path, with the default head drawable as
		// placeholder.
		ae.a(b_2.c
				+ iconUrl, ui.riv_my_head, mContext.getResources().getDrawable(
				R.drawable.default_head_bg));
		
		String name=center.getNick();
		if (!TextUtils.isEmpty(name)) {
			ui.tv_nick.setText(name);
		}
		
		String level = center.getGradeName();//等级
		if (!TextUtils.isEmpty(level)) {
			ui.tv_level.setText(level);
		}
		
		// The city comes from mApp.e(), not from the center bean.
		ui.tv_city.setText(mApp.e().getCity());
		ui.tv_training_count.setText(center.getDoneTrain());//运动总次数
		ui.tv_follower.setText(center.getFans());
		ui.tv_follow.setText(center.getFollow());
		tv_professional.setText(center.getLevel());
		//设置进度
		
		int  scoreAll=Integer.parseInt(center.getScoreAll());//综合评分
		int  nextGrade=Integer.parseInt(center.getNextGrade());
		ui.pb_horizontal.setProgress((int) (scoreAll*100.0F /nextGrade));
		String score=scoreAll+"";
		String all=nextGrade+"";
		ui.tv_pb_progress.setText(score+"/"+all);
		
		LoverBean lover=center.getLover();
		// The partner block is hidden when there is no partner or the partner's icon is empty;
		// nothing here makes it visible again.
		if(null!=lover){
			String lover_iconUrl = lover.getIcon();
			if (!TextUtils.isEmpty(lover_iconUrl)) {
				ae.a(b_2.c
						+ lover_iconUrl, ui.riv_lover_icon, mContext.getResources().getDrawable(
						R.drawable.default_head_bg));
			}else {
				ui.rl_love_head.setVisibility(View.GONE);
			}
		}else {
			ui.rl_love_head.setVisibility(View.GONE);
		}
		//标签
		int padding=ae.a(this, 15);//左右边距15
		int h_padding=ae.a(this, 3);//上下边距
		ui.pl_view.removeAllViews();
		// The string starts as "," and each name is appended with a trailing comma, so likes Run
		// and Swim give ",Run,Swim,", and every name sits between two commas.
		GoalPop.selectedGoal=",";
		for (String item : center.getLike()) {
			final TextView textView11=new TextView(this);
			textView11.setBackgroundResource(R.drawable.indexbtn_bg_unselected);
			textView11.setText(item);
			GoalPop.selectedGoal += item;
			GoalPop.selectedGoal+=",";
			textView11.setPadding(padding, h_padding, padding, h_padding);
			textView11.setTextSize(10);
			ui.pl_view.addView(textView11);
		}
	}

	@Override
	protected void dispatcherResponse(int responseMode, JSONObject json, f<String, Object> modeAndToken) {
		super.dispatcherResponse(responseMode, json, modeAndToken);
		switch (responseMode) {
		case 77:
			try {
				log.a(json.toString());
				f<String, Object> result = a_2.aq(json);
				if (result == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				if (status == 0) {// 操作成功
					MeCenterBean center = (MeCenterBean) result.get("center");
					if (center != null) {
						fillCenter(center);
					}
				} else {
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				f<String, Object> result = a_2.g(json);
				if (result == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				if (status == 0) {// 操作成功
					// The goals are read from the result's "list" entry as GoalBean objects.
					List<GoalBean> goals = result.a("list", GoalBean.class);
					goalList.clear();
					// The goal popup opens when at least one goal comes back. An empty list or
					// a null list gets the failure toast instead.
					if (null != goals && 0 < goals.size()) {
						goal_pop=GoalPop.getMenuPopuInstances(this, goalList, new GoalDismissListener());
						goalList.addAll(goals);
						// The goal popup is anchored to the seniority row, whichever control
						// opened it.
						goal_pop.showPop(ui.rl_professional_edit);
					} else {
						showToast(R.string.net_access_failure);
					}
				} else {
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
	
		case 6:
			try {
				log.a(json.toString());
				f<String, Object> result = a_2.h(json);
				if (result == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				if (status == 0) {// 操作成功
					// Codes 6 and 7 both end by sending the updateHomeAction broadcast on success.
					sendBroadcast(new Intent("updateHomeAction"));
				} else {
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			try {
				f<String, Object> result = a_2.i(json);
				if (result == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				if (status == 0) {// 操作成功
					sendBroadcast(new Intent("updateHomeAction"));
				} else {
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.b("fail level");
			}
			break;
		case 51:
			try {
				log.a(json.toString());
				f<String, Object> result = a_2.Y(json);
				if (result == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				int status = (Integer) result.get("status");
				if (status == 0) {// 操作成功
					showToast("设置昵称成功!");
				} else {
					String msg = (String) result.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	// 目标选择框关闭后，若有改动则刷新标签并提交
	class GoalDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// When the selection changed, the bean's like list, the tag views and selectedGoal are
			// all rebuilt from the chosen goals. Ids 3 and 7 build "3,7,", and the trailing comma
			// is cut to give "3,7". An empty choice clears the tags and likes but submits nothing.
			if (goal_pop.isChange) {
				centerBean.getLike().clear();
				final List<GoalBean> choose_goalList = goal_pop.getChoose_goalList();
				
				int padding=ae.a(mContext, 15);//左右边距15
				int h_padding=ae.a(mContext, 3);//上下边距
				ui.pl_view.removeAllViews();
				GoalPop.selectedGoal=",";
				String goal_ids="";
				for (GoalBean item : choose_goalList) {
					final TextView textView11=new TextView(PersonalInfoActivity.this);
					textView11.setBackgroundResource(R.drawable.indexbtn_bg_unselected);
					textView11.setText(item.getName());
					textView11.setPadding(padding, h_padding, padding, h_padding);
					textView11.setTextSize(10);
					GoalPop.selectedGoal += item.getName();
					GoalPop.selectedGoal+=",";
					// Tags are added through posted Runnables, so they appear after this callback
					// returns, in the order the goals were chosen.
					ui.pl_view.post(new Runnable() {
						
						@Override
						public void run() {
							ui.pl_view.addView(textView11);
						}
					});
					
					goal_ids+=item.getId()+",";
					centerBean.getLike().add(item.getName());
				}
				if (0<goal_ids.length()) {
					goal_ids=goal_ids.substring(0,goal_ids.length()-1);
					submitGoal(goal_ids);
				}
				
			} 
		}
		
	}
}
