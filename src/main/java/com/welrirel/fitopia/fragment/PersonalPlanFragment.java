/*
 * Lets a user build a training plan on a calendar of days, name it, attach a cover picture and
 * upload it, and lists, publishes and deletes the plans they created. A radio group switches
 * between the new-plan panel and the created-plan list. Day clicks start activities for result,
 * and ActivityResultListener writes the chosen training back into curDay. PopupClickListener
 * drives the picture popup and PlanListViewListener drives paging. Requests go out with codes 205,
 * 206, 207 and 251, and dispatcherResponse routes each reply by its code; the listeners, adapter
 * and bitmap helper exist only after init has run.
 */
package com.welrirel.fitopia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.az;
import com.welrirel.fitopia.activity.SelectTrainActivity;
import com.welrirel.fitopia.activity.TrainDetailActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.DayOfPlanBean;
import com.welrirel.fitopia.bean.MyPlanBean;
import com.welrirel.fitopia.bean.MyPlanResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.e.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.h;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.AddPlanView;
import com.welrirel.fitopia.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人课程计划fragment
 */
public class PersonalPlanFragment extends _BaseFragment implements
		RadioGroup.OnCheckedChangeListener,
		AddPlanView.OnCalendarItemClickListener {
	private p log = new p(getClass());
	@InjectView(R.id.rg_personal_menu)
	private RadioGroup menuRg;
	@InjectView(R.id.rb_new_plan)
	private RadioButton newRb;

	@InjectView(R.id.ll_new_plan)
	private ScrollView newLl;
	@InjectView(R.id.ll_new_plan_content)
	private LinearLayout newPlanLl;
	@InjectView(R.id.tv_create_plan_msg)
	private TextView msgTv;
	@InjectView(R.id.iv_add_plan_pic)
	ImageView addPicIv;

	@InjectView(R.id.ll_create_plan)
	private LinearLayout mainLl;

	@InjectView(R.id.et_add_plan_name)
	private EditText planNameEt;
	@InjectView(R.id.personal_add_plan)
	AddPlanView addPlanView;

	@InjectView(R.id.ll_created_plan)
	private LinearLayout createdLl;
	@InjectView(R.id.lv_created_plan)
	private XListView createdLv;
	private az mPlanAdapter;

	/**
	 * Backing list for the created-plan adapter; refreshList creates and empties it, each 206
	 * reply appends to it, and its size is the next page offset.
	 */
	List<MyPlanBean> myPlanList;
	/**
	 * Index of the first plan myPlan asks for; refreshList resets it to 0.
	 */
	int planOffset = 0;
	private int pageSize = 10;

	private Intent intent;
	private b_2 resultInterface;

	/**
	 * Day last clicked in AddPlanView; ActivityResultListener sets or clears its trainingId when
	 * the started activity returns.
	 */
	DayOfPlanBean curDay;
	h bmpFactory;
	/**
	 * Days read from addPlanView when confirm is pressed and consumed by getFormatPlan.
	 */
	private List<DayOfPlanBean> planList;
	/**
	 * Stays null until ActivityResultListener stores the value for result code 3, and a successful
	 * create sets it back to null.
	 */
	String picPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_personal_plan, container,
				false);
		// 将控件框架注入视图
		Handler_Inject.injectFragment(this, rootView);
		// Both panels stay unconfigured when mApp.e() is null. An account whose type equals "普通用户"
		// sees only the message, and init runs only for other types.
		if (mApp.e() != null) {
			if (mApp.e().getType().equals("普通用户")) {
				msgTv.setVisibility(View.VISIBLE);
				mainLl.setVisibility(View.GONE);
			} else {
				msgTv.setVisibility(View.GONE);
				mainLl.setVisibility(View.VISIBLE);
				init();
			}

		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener added in init before the fragment goes away.
		mActivity.removeActResult(resultInterface);
		super.onDestroy();
	}

	private void init() {
		// 添加使用此fragment的activity回调
		if (resultInterface != null) {
			mActivity.removeActResult(resultInterface);
		}
		resultInterface = new ActivityResultListener(this);
		mActivity.addActResult(resultInterface);
		menuRg.setOnCheckedChangeListener(this);

		// Only load-more paging is enabled; PlanListViewListener.onRefresh is empty.
		createdLv.setPullRefreshEnable(false);
		createdLv.setPullLoadEnable(true);
		mPlanAdapter = new az(mActivity, this);
		createdLv.setAdapter(mPlanAdapter);
		createdLv.setXListViewListener(new PlanListViewListener(this));

		// 创建计划view设置回调接口
		addPlanView.setOnItemClickListener(PersonalPlanFragment.this);

		bmpFactory = new h(mActivity);
		picPath = null;
		// 设置默认选中第一个radio button
		newRb.setChecked(true);
	}

	@Override
	public void onResume() {
		// While the created-plan list is showing, every resume reloads it from offset 0.
		if (createdLl.getVisibility() == View.VISIBLE) {
			refreshList();
		}
		super.onResume();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_new_plan:
			newLl.setVisibility(View.VISIBLE);
			createdLl.setVisibility(View.GONE);
			break;
		case R.id.rb_created_plan:
			// Each switch to the list discards what was loaded and fetches the first page again.
			refreshList();
			newLl.setVisibility(View.GONE);
			createdLl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnAddWeekClick() {

	}

	@Override
	public void OnPlanItemClick(int position, DayOfPlanBean day) {
		curDay = day;
		// A day without a training opens the selector under code 100. A day with one opens its
		// details under code 101, where a returned remove of 1 clears it. Both are started on
		// mActivity with the codes ActivityResultListener handles.
		if (curDay.trainingId == null) {
			intent = new Intent(mContext, SelectTrainActivity.class);
			mActivity.startActivityForResult(intent, 100);
		} else {
			Intent intent = new Intent(mActivity, TrainDetailActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("position", -1);
			intent.putExtra("trainId", day.trainingId);
			mActivity.startActivityForResult(intent, 101);
		}
	}

	@InjectMethod({
			@InjectListener(ids = { R.id.iv_add_plan_pic,
					R.id.personal_add_confirm }, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		// 添加图片
		case R.id.iv_add_plan_pic:
			// Built on first use and reused afterwards, so all its buttons keep the one popClick
			// listener.
			if (picPop == null)
				picPop = initPopupWindow();
			picPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
			break;
		// 创建新计划
		case R.id.personal_add_confirm:
			// Checks run in order: plan name, then picture, then at least one training; only the
			// first failure is shown.
			planList = addPlanView.getPlanList();
			if (planNameEt.getText().toString().equals("")) {
				Toast.makeText(mContext, "请输入计划名称", Toast.LENGTH_SHORT).show();
			} else if (picPath == null) {
				Toast.makeText(mContext, "请选择练习图片", Toast.LENGTH_SHORT).show();
			} else {
				String str = getFormatPlan();
				// getFormatPlan returns just "0" when no day has a training, so a length of 1
				// means nothing was chosen.
				if (str.length() <= 1) {
					Toast.makeText(mContext, "至少添加一个练习", Toast.LENGTH_SHORT)
							.show();
				} else {
					createPlan(str);
				}
			}
			break;
		}
	}

	PopupWindow picPop;
	private View.OnClickListener popClick = new PopupClickListener(this);

	@SuppressLint("InflateParams")
	private PopupWindow initPopupWindow() {
		View conentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_camera_or_gallery, null);
		PopupWindow popupWindow = new PopupWindow(conentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set together with outside-touchable so a touch outside the
		// window can close it.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Button btn_choose_from_camera = (Button) conentView
				.findViewById(R.id.btn_choose_from_camera);
		Button btn_choose_from_gallery = (Button) popupWindow.getContentView()
				.findViewById(R.id.btn_choose_from_gallery);
		Button btn_cancel = (Button) popupWindow.getContentView()
				.findViewById(R.id.btn_cancel);
		btn_choose_from_camera.setOnClickListener(popClick);
		btn_choose_from_gallery.setOnClickListener(popClick);
		btn_cancel.setOnClickListener(popClick);
		return popupWindow;
	}

	// 创建计划
	private void createPlan(String planstr) {
		// picPath is non-null here because click checks it first; the cover goes as a File with
		// content type image/jpeg, and name and list go as plain values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", planNameEt.getText().toString());
		map.put("cover", new File(picPath));
		map.put("list", planstr);
		requestObjectMapNet(205,
				"/interface/atpr/createPlan", map, mApp.f(), "image/jpeg");
	}

	// 获得我创建的训练计划
	final void myPlan() {
		Map<String, String> map = new HashMap<String, String>();
		// Asks for pageSize (10) plans starting at planOffset; for example, after two full pages
		// the offset is 20.
		map.put("offset", planOffset + "");
		map.put("length", pageSize + "");
		requestMapNet(206, "/interface/atpr/myPlan", map,
				mApp.f());
	}

	// 获得训练计划的文本去数据
	private String getFormatPlan() {
		// Writes each chosen training id followed by "|", puts the count of empty days since the
		// previous training before each later id, and ends with "0". Empty days before the first
		// training add nothing.
		StringBuilder sb = new StringBuilder();
		int j = -1;
		for (int i = 0; i < planList.size(); i++) {
			DayOfPlanBean day = planList.get(i);
			if (day.trainingId != null) {
				if (j >= 0) {
					// Example with five days, A on day 1 and B on day 4: i=1 gives "A|" and j=1;
					// i=4 gives 4-1-1=2, so "2,B|"; the result is "A|2,B|0".
					sb.append(i - j - 1);
					sb.append(",");
				}
				sb.append(day.trainingId);
				sb.append("|");
				j = i;
			}
		}
		sb.append("0");
		log.b("plan = " + sb.toString());
		return sb.toString();
	}

	public void publishMyPlan(MyPlanBean myPlanBean) {
		// publishPlan holds the plan of the latest publish request, and the 207 handler acts on it.
		// A second publish sent before the first reply changes which plan it updates.
		publishPlan = myPlanBean;
		Map<String, String> map = new HashMap<String, String>();
		map.put("plan", myPlanBean.getId());
		requestMapNet(207,
				"/interface/atpr/submitPlan", map, mApp.f());
	}

	private MyPlanBean publishPlan;
	private MyPlanBean delPlan;

	public void delMyPlan(MyPlanBean myPlanBean) {
		// Kept so the 251 reply can remove this same object from myPlanList.
		delPlan = myPlanBean;
		Map<String, String> map = new HashMap<String, String>();
		map.put("plan", myPlanBean.getId());
		requestMapNet(251, "/interface/atpr/delPlan", map,
				mApp.f());
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response,
			f<String, Object> headers) {
		// Runs the superclass handling first, then treats status 0 as success. An af thrown while
		// reading a reply is printed and leaves the view as it was.
		super.dispatcherResponse(requestCode, response, headers);
		switch (requestCode) {
		// 创建计划
		case 205:
			try {
				BaseBean baseBean = gson.a(response.toString(),
						BaseBean.class);
				if (baseBean.getStatus() == 0) {
					Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
					// Clears the form after a successful create; with picPath null, the next plan
					// needs a new picture.
					planNameEt.setText("");
					addPicIv.setImageResource(R.drawable.icon_plan_add_pic);
					addPlanView.resetView();
					picPath = null;
					planList = null;
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		// 我的计划列表
		case 206:
			try {
				MyPlanResultBean myPlanBeanResultBean = gson.a(
						response.toString(), MyPlanResultBean.class);
				if (myPlanBeanResultBean.getStatus() == 0) {
					// Appends rather than replaces, because refreshList empties the list before
					// page 0 and onLoadMore asks for the next offset.
					myPlanList.addAll(myPlanBeanResultBean.getData());
					mPlanAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Kept outside the try, so stopLoadMore runs even when the reply fails to read or
			// reports a non-zero status.
			createdLv.stopLoadMore();
			break;
		// 提交训练计划
		case 207:
			try {
				StringResultBean publishResultBean = gson.a(
						response.toString(), StringResultBean.class);
				if (publishResultBean.getStatus() == 0) {
					// Marks the local plan as awaiting review ("待审核") and redraws it, without
					// reloading the list.
					publishPlan.setVerifyStatus("待审核");
					mPlanAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, publishResultBean.getData(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		// 删除我的训练计划
		case 251:
			try {
				StringResultBean delResultBean = gson.a(response.toString(),
						StringResultBean.class);
				if (delResultBean.getStatus() == 0) {
					// List.remove(Object) matches by equals; if no element matches, the list stays
					// unchanged.
					myPlanList.remove(delPlan);
					mPlanAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, delResultBean.getData(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void refreshList() {
		// Created on the first refresh, then reused: it is cleared and passed to mPlanAdapter.a
		// before myPlan fills it through the 206 reply.
		if (myPlanList == null) {
			myPlanList = new ArrayList<MyPlanBean>();
		}
		myPlanList.clear();
		planOffset = 0;
		mPlanAdapter.a(myPlanList);
		myPlan();
	}
}
