/*
 * Shows the details of one training day: total calories and three sections listing finished
 * training plans, single actions and runs. `init` reads `id` and `day` from the intent and
 * requests `/interface/nuser/wod`. `dispatcherResponse` parses the reply into `wodDetail`, and
 * `refreshView` rebuilds the sections from it. Tapping a row opens `ShareResultActivity` with
 * request code 101, and a `RESULT_OK` return makes `onActivityResult` fetch and redraw the whole
 * day again.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.circle.ShareResultActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.bean.WodActionBean;
import com.welrirel.fitopia.user.bean.WodDetailBean;
import com.welrirel.fitopia.user.bean.WodDetailResultBean;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.user.bean.WodTrainBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明: 训练日历中某天训练的详细信息
 */
@InjectLayer(R.layout.ac_wod_detail)
public class WodDetailActivity extends BaseActivity {
	/**
	 * 请求动教goid接口的key
	 */
	private static final int requestWodDetailKey = 248;
	private Intent intent;
	private String id;
	private String day;
	private LayoutInflater inflater;
	private WodDetailBean wodDetail;

	/**
	 * These lists are set in `refreshView` and read by the row click listeners by position, so
	 * they must still match the rows shown when a tap happens.
	 */
	private List<WodTrainBean> trainList;

	// 每一次需要放到LinearLayout中的view
	private List<WodActionBean> actionList;
	private List<WodRunBean> runList;

	@InjectView(R.id.tv_wod_date)
	private TextView dateTv;

	@InjectView(R.id.tv_wod_total_cal)
	private TextView totalCalTv;

	@InjectView(R.id.tv_wod_train_tip)
	private TextView trainTipTv;

	@InjectView(R.id.ll_wod_train_layout)
	private LinearLayout trainLl;

	@InjectView(R.id.tv_wod_action_tip)
	private TextView actionTipTv;

	@InjectView(R.id.ll_wod_action_layout)
	private LinearLayout actionLl;

	@InjectView(R.id.tv_wod_run_tip)
	private TextView runTipTv;

	@InjectView(R.id.ll_wod_run_layout)
	private LinearLayout runRl;

	/**
	 * 说明:注意几个list,action,train,run,他们放到linearlayout中的view时相对应的中间变量.
	 * 至于总的 wodDetail变量,他由网络 获取wod的json得到
	 */
	@InjectInit
	private void init() {
		inflater = LayoutInflater.from(mContext);
		intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			day = intent.getStringExtra("day");
			String[] timeStr = day.split("-");
			dateTv.setText(timeStr[1] + "月" + timeStr[2] + "日");
			getWodDetail();
		}
	}

	/**
	 * 说明:每次加载新的线性view,都要默认移除就的view
	 */
	private void refreshView() {
		if (wodDetail != null) {
			trainList = wodDetail.getTrain();
			actionList = wodDetail.getAction();
			runList = wodDetail.getRun();
			int calorie = 0;
			if (wodDetail.getCalorie() != null) {
				// The calorie text is parsed as a float and truncated, so "12.7" shows 12; a null
				// value shows 0.
				calorie = (int) Float
						.parseFloat(wodDetail.getCalorie());
			}
			totalCalTv.setText(calorie + "");
			// 删除所有的views
			if (trainList != null && trainList.size() > 0) {
				// `refreshView` runs again after every refetch, and without this removal the rows
				// would be added twice.
				trainLl.removeAllViews();
				for (int i = 0; i < trainList.size(); i++) {
					View view = inflater.inflate(R.layout.item_wod_title, null);
					TextView textView = (TextView) view
							.findViewById(R.id.tv_wod_title_item);
					String planName = trainList.get(i).getPlanName();
					ForegroundColorSpan orange = new ForegroundColorSpan(
							0xFFFF6600);
					ForegroundColorSpan gray = new ForegroundColorSpan(
							0xFF3B3B3B);
					final SpannableStringBuilder builder;
					// With a plan name, the text is the seven-character prefix, the plan name, the
					// three-character " 的 ", then the item name. For plan "AB" and name "X",
					// characters 7–9 are orange, 9–12 stay gray and 12 to the end is orange.
					if (planName != null && planName.length() > 0) {
						String string = "完成了动享国 "
								+ trainList.get(i).getPlanName() + " 的 "
								+ trainList.get(i).getName();
						int planLength = trainList.get(i).getPlanName()
								.length();
						builder = new SpannableStringBuilder(string);
						builder.setSpan(gray, 0, string.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The plan name starts right after the seven-character prefix.
						builder.setSpan(orange, 7, 7 + planLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Adding 3 skips the " 的 " separator, so only the item name after it is
						// colored.
						builder.setSpan(new ForegroundColorSpan(0xFFFF6600), 7
								+ planLength + 3, string.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// Without a plan name, the prefix is gray and everything after index 7 is
						// orange.
						String string = "完成了动享国 " + trainList.get(i).getName();
						builder = new SpannableStringBuilder(string);
						builder.setSpan(gray, 0, 7,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(orange, 7, string.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					textView.setText(builder);
					// A final copy of the index lets the listener find its own item when tapped
					// later.
					final int pos = i;
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the styled title, the day, the log id and the item itself;
							// request code 101 brings the result back to `onActivityResult`.
							Intent intent = new Intent(mContext,
									ShareResultActivity.class);
							intent.putExtra("title", builder);
							intent.putExtra("day", day);
							intent.putExtra("logid",
									trainList.get(pos).getLogid());
							intent.putExtra("trainBean",
									(Serializable) trainList.get(pos));
							startActivityForResult(intent, 101);
						}
					});
					trainLl.addView(view);
				}

			} else {
				trainTipTv.setVisibility(View.GONE);
				trainLl.setVisibility(View.GONE);
			}

			if (actionList != null && actionList.size() > 0) {
				actionLl.removeAllViews();
				for (int i = 0; i < actionList.size(); i++) {
					View view = inflater.inflate(R.layout.item_wod_title, null);
					TextView textView = (TextView) view
							.findViewById(R.id.tv_wod_title_item);
					// Action rows use the same seven-character gray prefix, followed by "name |
					// record" in orange.
					String string = "完成了动享国 " + actionList.get(i).getName()
							+ " | " + actionList.get(i).getRecord();
					final SpannableStringBuilder builder = new SpannableStringBuilder(
							string);
					ForegroundColorSpan orange = new ForegroundColorSpan(
							0xFFFF6600);
					ForegroundColorSpan gray = new ForegroundColorSpan(
							0xFF3B3B3B);
					builder.setSpan(gray, 0, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(orange, 7, string.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(builder);
					final int pos = i;
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ShareResultActivity.class);
							intent.putExtra("title", builder);
							intent.putExtra("day", day);
							intent.putExtra("logid", actionList.get(pos)
									.getLogid());
							intent.putExtra("actionBean", (Serializable) actionList.get(pos));
							startActivityForResult(intent, 101);
						}
					});
					actionLl.addView(view);
				}
			} else {
				actionTipTv.setVisibility(View.GONE);
				actionLl.setVisibility(View.GONE);
			}

			if (runList != null && runList.size() > 0) {
				runRl.removeAllViews();
				for (int i = 0; i < runList.size(); i++) {
					View view = inflater.inflate(R.layout.item_wod_title, null);
					TextView textView = (TextView) view
							.findViewById(R.id.tv_wod_title_item);
					int minute = 0;
					if (runList.get(i).getPersist() != null) {
						// The stored duration is divided by 60 using integer division, so "150"
						// shows 2 minutes; a null value shows 0.
						minute = Integer.parseInt(runList.get(i).getPersist()) / 60;
					}
					String string = "完成了动享国 跑步训练 | "
							+ runList.get(i).getDistance() + "公里，" + minute
							+ "分钟，" + runList.get(i).getSpeed()
							+ "公里/小时";
					final SpannableStringBuilder builder = new SpannableStringBuilder(
							string);
					ForegroundColorSpan orange = new ForegroundColorSpan(
							0xFFFF6600);
					ForegroundColorSpan gray = new ForegroundColorSpan(
							0xFF3B3B3B);
					builder.setSpan(gray, 0, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(orange, 7, string.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(builder);
					final int pos = i;
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ShareResultActivity.class);
							intent.putExtra("title", builder);
							intent.putExtra("day", day);
							intent.putExtra("logid", runList.get(pos).getLogid());
							intent.putExtra("runBean", (Serializable) runList.get(pos));
							startActivityForResult(intent, 101);
						}
					});
					runRl.addView(view);
				}
			} else {
				runTipTv.setVisibility(View.GONE);
				runRl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取训练详情
	 */
	private void getWodDetail() {
		// Sends the `id` and `day` taken from the intent along with the session cookies; the reply
		// returns through `dispatcherResponse` under `requestWodDetailKey`.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("day", day);

		Map<String, String> header = mApp.getCookies();
		requestMapNet(requestWodDetailKey,
				"/interface/nuser/wod", params, header);
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case requestWodDetailKey:
			if (response != null) {
				log.info(response.toString());
				try {
					// Only status 0 replaces `wodDetail` and redraws the screen; any other status
					// leaves the screen as it is without a message, and malformed JSON is only
					// printed.
					WodDetailResultBean wResult = gson.fromJson(
							response.toString(), WodDetailResultBean.class);
					if (wResult.getStatus() == 0) {
						wodDetail = wResult.getData();
						refreshView();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			} else {
				showToast(R.string.net_error);
			}
			break;
		default:
			break;
		}
	}

	@InjectMethod({ @InjectListener(listeners = { OnClick.class }, ids = { R.id.ll_title_back }) })
	private void click(View v) {
		switch (v.getId()) {
		// 左侧back for titlelayout
		case R.id.ll_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Any request code that returns `RESULT_OK` starts a full refetch of the day rather than
		// an update of a single row.
		if (arg1 == RESULT_OK) {
			//FIXME 修改成更新某个元素
			getWodDetail();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

}
