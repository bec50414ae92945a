/*
 * Shows the couples leaderboard, where each entry has the user and a partner with icon and nick. A
 * header view holds the tab buttons and the first-ranked pair above a ListView whose adapter shows
 * the rest. init builds the header in double-name mode, binds the adapter, and then either
 * requests the ranking through the user manager or, when offline, replays the cached JSON through
 * dispatcherResponse with key 66. A successful reply moves its first entry into the header,
 * refreshes the list and caches the response. Picking the calorie or run tab finishes this screen
 * and starts that one.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.user.adapter.RankingFitnessLoverTopTenAdapter;
import com.welrirel.fitopia.user.bean.LoverRankBean;
import com.welrirel.fitopia.user.bean.LoverRankResultBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.fg_ranking)
public class RankingLoverActivity extends DXGBaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Filled by injection before init runs; initHead adds the header to it.
	 */
	@InjectView(R.id.lv_ranking_ten_list)
	ListView lv_ranking_ten_list;
	private RadioGroup rg_top_tab_rank;
	private RadioButton rl_calorine_top_ten;
	private RadioButton rl_lover_top_ten;
	private RadioButton rl_run_top_ten;
	private ImageView rl_rank;
	private ImageView ranking_medal;
	private RoundImageView riv_ranking_head;
	private TextView tv_name;
	private ImageView ranking_icon;
	private RoundImageView riv_ranking_lover_head;
	private TextView tv_rank_lover_name;
	private TextView tv_burning_calorine_count;
	private LinearLayout tv_base_title_left;
	private LinearLayout ll_riv_ranking_friend_head;
	private TextView tv_calorine_unit;

	private RelativeLayout ll_name_sigle;
	private RelativeLayout ll_name_double;
	/**
	 * Clickable area of the header that addHead wires to the first entry's personal page.
	 */
	private RelativeLayout rl_ll_riv_ranking_head;

	// 用于进行数据存取的实体类对象
	private List<LoverRankBean> loverRankList;

	private RankingFitnessLoverTopTenAdapter loverAdapter;
	private View convertView;
	MyLog log = new MyLog(RankingLoverActivity.class);
	private String rankUserId = "";
	
	/**
	 * Platform API level parsed from Build.VERSION.SDK; it gates overridePendingTransition in
	 * onCheckedChanged.
	 */
	int version = Integer.valueOf(Build.VERSION.SDK);

	@InjectInit
	private void init() {

		// initHead must come first: it assigns every header field configured below and adds the
		// header before bindLoverRankAdapter calls setAdapter.
		initHead();
		bindLoverRankAdapter();
		// config view stats
		ll_name_sigle.setVisibility(View.GONE);
		ll_name_double.setVisibility(View.VISIBLE);
		ll_riv_ranking_friend_head.setVisibility(View.VISIBLE);
		// Checked before the group listener is attached below, so this initial selection does not
		// send the user to another screen.
		rl_lover_top_ten.setChecked(true);
		tv_calorine_unit.setText("千卡");
		riv_ranking_lover_head.setVisibility(View.VISIBLE);
		tv_rank_lover_name.setVisibility(View.VISIBLE);
		rl_rank.setImageResource(R.drawable.my_ranking_b_2);
		ranking_medal.setImageResource(R.drawable.my_ranking_double);

		rg_top_tab_rank.setOnCheckedChangeListener(this);

		tv_base_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Offline, any exception from reading or parsing the cached JSON is printed and the list
		// stays empty.
		if (Utility.isNetworkAvailable(mActivity)) {
			getLoverRank();
		} else {
			JSONObject json = dbUtils.getCacheData(mApp,
					"/interface/home/rankLover");

			try {
				dispatcherResponse(66, gson.fromJson(json.toString(), LoverRankResultBean.class), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void initHead() {

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_ranking_one, null);

		ll_riv_ranking_friend_head = (LinearLayout) convertView
				.findViewById(R.id.ll_riv_ranking_friend_head);
		rg_top_tab_rank = (RadioGroup) convertView
				.findViewById(R.id.rg_top_tab_rank);
		rl_calorine_top_ten = (RadioButton) convertView
				.findViewById(R.id.rl_calorine_top_ten);
		rl_lover_top_ten = (RadioButton) convertView
				.findViewById(R.id.rl_lover_top_ten);
		rl_run_top_ten = (RadioButton) convertView
				.findViewById(R.id.rl_run_top_ten);
		rl_rank = (ImageView) convertView.findViewById(R.id.rl_rank);
		ranking_medal = (ImageView) convertView.findViewById(R.id.ranking_medal);
		riv_ranking_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_head);
		// The nick goes to tv_rank_name, not the tv_rank_name_sigle view the calorie screen uses,
		// because this screen shows ll_name_double and hides ll_name_sigle.
		tv_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
		tv_rank_lover_name = (TextView) convertView
				.findViewById(R.id.tv_rank_lover_name);
		riv_ranking_lover_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_lover_head);
		ranking_icon = (ImageView) convertView.findViewById(R.id.tv_rank_icon);
		tv_burning_calorine_count = (TextView) convertView
				.findViewById(R.id.tv_calorine_count);
		tv_base_title_left = (LinearLayout) convertView
				.findViewById(R.id.tv_base_title_left);
		tv_calorine_unit = (TextView) convertView
				.findViewById(R.id.tv_calorine_unit);
		ll_name_sigle = (RelativeLayout) convertView
				.findViewById(R.id.ll_name_sigle);
		ll_name_double = (RelativeLayout) convertView
				.findViewById(R.id.ll_name_double);
		rl_ll_riv_ranking_head = (RelativeLayout) convertView
				.findViewById(R.id.rl_ll_riv_ranking_head);
		
		lv_ranking_ten_list.addHeaderView(convertView);
	}

	/**添加排行榜的headleview用于显示自己在列表中的位置**/
	private void addHead(final LoverRankBean container) {
		String icon = container.getIcon();
		// Both the user's icon and the partner's icon load with big_square_default_head as the
		// placeholder.
		Utility.loadImage(UserUtils.fixImageUrl(icon), riv_ranking_head,
				mContext.getResources().getDrawable(
						R.drawable.big_square_default_head));
		String friend = container.getFriendIcon();
		Utility.loadImage(UserUtils.fixImageUrl(friend),
				riv_ranking_lover_head, mContext.getResources().getDrawable(
						R.drawable.big_square_default_head));

		String nick = container.getNick();
		if (!TextUtils.isEmpty(nick)) {
			tv_name.setText(nick);
		}

		// The calorie string is rounded, so "87.5" shows as 88; an empty value keeps the old text,
		// and a non-numeric one throws into the catch in dispatcherResponse.
		String claorine = container.getCalorie();
		if (!TextUtils.isEmpty(claorine)) {
			int i_cal = Math.round(Float.parseFloat(claorine));
			tv_burning_calorine_count.setText(i_cal + "");
		}

		// The partner's nick is set even when empty, unlike the nick and calorie values above.
		tv_rank_lover_name.setText(container.getFriendNick());
		rl_ll_riv_ranking_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// This local hides the rankUserId field; the click opens the page for the entry's
				// id and leaves the field unchanged.
				String rankUserId = container.getId();
				UiUtils.startPersonalPage(mActivity, rankUserId);
			}
		});
	}

	/**
	 * Sends an empty parameter map; the manager is cast to UserManagerImpl to reach setLoveRank.
	 */
	private void getLoverRank() {
		Map<String, String> params = new HashMap<String, String>();
		mApp.getCookies();
		UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.USER);
		userManager.setLoveRank(this, params);

	}

	/**绑定适配器**/
	private void bindLoverRankAdapter() {
		// The adapter is built on this same list instance, which dispatcherResponse later fills.
		loverRankList = new ArrayList<LoverRankBean>();
		loverAdapter = new RankingFitnessLoverTopTenAdapter(mContext,
				loverRankList);
		lv_ranking_ten_list.setAdapter(loverAdapter);
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 66:
			try {

				LoverRankResultBean loverRankResultBean = (LoverRankResultBean) respModel;

				if (loverRankResultBean.getStatus() == 0) {
					List<LoverRankBean> netLoverRankList = loverRankResultBean
							.getData();
					// A null or empty data list leaves the screen and the cache unchanged.
					if ((netLoverRankList != null)
							&& (netLoverRankList.size() != 0)) {
						// Entries are appended to the list. Example: with 10 pairs returned into
						// an empty list, the header shows pair 1 and the list shows the other 9.
						loverRankList.addAll(netLoverRankList);
						addHead(loverRankList.remove(0));
						// No list is passed here, unlike notifyData on the calorie screen; the
						// refresh relies on the list the adapter was given at bind time.
						loverAdapter.notifyDataSetChanged();
						// The full response is cached, first entry included, so the offline replay
						// in init splits it the same way.
						dbUtils.cacheData(mApp,
								"/interface/home/rankLover",
								gson.toJson(respModel));
					}
				} else {
					// A non-zero status shows the server's message and changes nothing else.
					showToast(loverRankResultBean.getMsg());
				}
			} catch (Exception e) {
				// Any exception, such as a failed cast or a bad calorie value, is printed; steps
				// already done stay applied.
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int arg1) {

		// Reads the checked id from the group. The lover tab has no case because it is this
		// screen.
		int id = group.getCheckedRadioButtonId();
		switch (id) {
		case R.id.rl_calorine_top_ten: {
			Intent intent = new Intent(this, RankingCalorineActivity.class);
			// finish removes this screen before the new ranking screen starts, so tab switches do
			// not stack screens.
			finish();
			startActivity(intent);
			// The zoom transition is applied only when version is at least 5, the API level at
			// which overridePendingTransition exists.
			if (version >= 5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		}
		case R.id.rl_run_top_ten: {
			Intent intent = new Intent(this, RankingRunActivity.class);
			finish();

			startActivity(intent);
			if (version >= 5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		}

		default:
			break;
		}

	}

}
