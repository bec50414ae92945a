package com.welrirel.fitopia.user;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.welrirel.fitopia.sports.bean.RunRankBean;
import com.welrirel.fitopia.sports.bean.RunRankResultBean;
import com.welrirel.fitopia.user.adapter.RankingRunTopTenAdapter;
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

/**
 * Run distance ranking screen. The first ranked entry goes in the list header and the rest become
 * rows. The header's radio group switches to the calorie and lover rankings.
 */
@InjectLayer(R.layout.fg_ranking)
public class RankingRunActivity extends DXGBaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@InjectView(R.id.lv_ranking_ten_list)
	ListView lv_ranking_ten_list;
	private RadioGroup rg_top_tab_rank;
	private RadioButton rl_run_top_ten;
	private ImageView rl_rank;
	private RelativeLayout rl_ll_riv_ranking_head;
	private ImageView ranking_medal;
	private RoundImageView riv_ranking_head;
	private TextView tv_name;
	private TextView tv_rank;
	private ImageView ranking_icon;
	private RoundImageView riv_ranking_lover_head;
	private TextView tv_rank_lover_name;
	private TextView tv_run_miles;
	private LinearLayout tv_base_title_left;
	private LinearLayout ll_riv_ranking_friend_head;
	private TextView tv_run_miles_unit;
	private RelativeLayout ll_name_sigle;
	private RelativeLayout ll_name_double;

	// 用于进行数据存取的实体类对象
	private List<RunRankBean> runRankList;
	private RankingRunTopTenAdapter runAdapter;
	private View convertView;
	private Intent intent;
	MyLog log = new MyLog(RankingRunActivity.class);
	int version = Integer.valueOf(Build.VERSION.SDK);

	/**
	 * initHead must run before bindRunAdapter, so the header view is added before the adapter
	 * is set, as older ListView versions require.
	 */
	@InjectInit
	private void init() {

		activityTaskManager.putActivity(RankingRunActivity.class
				.getSimpleName(), this);
		initHead();
		bindRunAdapter();

		// config view stats

		ll_name_sigle.setVisibility(View.VISIBLE);
		ll_name_double.setVisibility(View.GONE);
		ll_riv_ranking_friend_head.setVisibility(View.GONE);
		// This tab is checked before the group listener is attached, so it does not trigger a
		// switch to another screen.
		rl_run_top_ten.setChecked(true);
		tv_run_miles_unit.setText("公里");
		riv_ranking_lover_head.setVisibility(View.GONE);
		tv_rank_lover_name.setVisibility(View.GONE);
		rl_rank.setImageResource(R.drawable.my_ranking_b_1);
		ranking_medal.setImageResource(R.drawable.my_ranking_medal);

		rg_top_tab_rank.setOnCheckedChangeListener(this);
		// Offline, the last cached response goes through the same handler under key 64, as a
		// network result would.
		if (Utility.isNetworkAvailable(mActivity)) {
			getRunRank();
		} else {
			JSONObject json = dbUtils.getCacheData(mApp,
					"/interface/home/rankRun");

			try {
				dispatcherResponse(64, gson.fromJson(json.toString(), RunRankResultBean.class), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tv_base_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv_ranking_ten_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions are shifted by one for the header: tapping position 3 opens
				// runRankList.get(2). Because the top entry was moved into the header, index
				// 0 holds the second-ranked user.
				position--;
				// the header view sits at position 0 and has no list entry
				if (position < 0) {
					return;
				}
				String rankUserId = runRankList.get(position).getId();
				UiUtils.startPersonalPage(mActivity, rankUserId);
			}
		});
	}

	private void initHead() {

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_ranking_one, null);

		ll_riv_ranking_friend_head = (LinearLayout) convertView
				.findViewById(R.id.ll_riv_ranking_friend_head);
		rg_top_tab_rank = (RadioGroup) convertView
				.findViewById(R.id.rg_top_tab_rank);
		rl_run_top_ten = (RadioButton) convertView
				.findViewById(R.id.rl_run_top_ten);
		rl_rank = (ImageView) convertView.findViewById(R.id.rl_rank);
		ranking_medal = (ImageView) convertView.findViewById(R.id.ranking_medal);
		riv_ranking_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_head);
		tv_name = (TextView) convertView.findViewById(R.id.tv_rank_name_sigle);
		tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		ranking_icon = (ImageView) convertView.findViewById(R.id.tv_rank_icon);
		tv_run_miles = (TextView) convertView
				.findViewById(R.id.tv_calorine_count);
		tv_base_title_left = (LinearLayout) convertView
				.findViewById(R.id.tv_base_title_left);
		tv_rank_lover_name = (TextView) convertView
				.findViewById(R.id.tv_rank_lover_name);
		riv_ranking_lover_head = (RoundImageView) convertView
				.findViewById(R.id.riv_ranking_lover_head);
		tv_run_miles_unit = (TextView) convertView
				.findViewById(R.id.tv_calorine_unit);
		ll_name_sigle = (RelativeLayout) convertView
				.findViewById(R.id.ll_name_sigle);
		ll_name_double = (RelativeLayout) convertView
				.findViewById(R.id.ll_name_double);
		rl_ll_riv_ranking_head = (RelativeLayout) convertView.findViewById(R.id.rl_ll_riv_ranking_head);
		lv_ranking_ten_list.addHeaderView(convertView);
	}

	/**
	 * Fills the header with the top entry. An empty nick or distance keeps the text already shown.
	 * The distance is shown as sent.
	 */
	private void addHead(final RunRankBean container) {
		String icon = container.getIcon();
		Utility.loadImage(UserUtils.fixImageUrl(icon), riv_ranking_head,
				mContext.getResources().getDrawable(
						R.drawable.big_square_default_head));

		String nick = container.getNick();
		if (!TextUtils.isEmpty(nick)) {
			tv_name.setText(nick);
		}

		String distance = container.getDistance();
		if (!TextUtils.isEmpty(distance)) {
			tv_run_miles.setText(distance);
		}
		
		rl_ll_riv_ranking_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String rankUserId = container.getId();
				UiUtils.startPersonalPage(mActivity, rankUserId);
			}
		});
	}

	/**
	 * The request carries no parameters. The result arrives in dispatcherResponse under key 64.
	 */
	private void getRunRank() {
		Map<String, String> params = new HashMap<String, String>();
		mApp.getCookies();
		UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory
				.getInstance(ManagerType.USER);
		userManager.setDiatanceRank(this, params);

	}

	/**绑定跑步距离排行榜的适配器**/
	private void bindRunAdapter() {
		runRankList = new ArrayList<RunRankBean>();
		runAdapter = new RankingRunTopTenAdapter(mContext,
				runRankList);
		lv_ranking_ten_list.setAdapter(runAdapter);
	}

	/**
	 * Key 64 handles both network and cached results. New entries are appended to the list, then
	 * the first is moved into the header. The cache is overwritten only by a successful, non-empty
	 * result, so an empty result keeps the previous cache. Any exception is printed and the screen
	 * keeps what it already shows.
	 */
	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		case 64:
			try {
				RunRankResultBean rankResultBean = (RunRankResultBean) respModel;
				if (rankResultBean.getStatus() == 0) {
					List<RunRankBean> netRunRankList = rankResultBean
							.getData();
					if ((netRunRankList != null)
							&& (netRunRankList.size() != 0)) {
						runRankList.addAll(netRunRankList);
						addHead(runRankList.remove(0));
						runAdapter.notifyData(runRankList);
						runAdapter.notifyDataSetChanged();
						dbUtils.cacheData(mApp,
								"/interface/home/rankRun",
								gson.toJson(respModel));

					}
				} else {
					showToast(rankResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Choosing another tab finishes this screen and opens that ranking in its place. Checking the
	 * run tab itself does nothing. The zoom transition is applied only when the SDK level is 5
	 * or higher.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int arg1) {

		int id = group.getCheckedRadioButtonId();
		switch (id) {
		case R.id.rl_lover_top_ten:

			intent = new Intent(this, RankingLoverActivity.class);
			finish();
			startActivity(intent);
			if (version >= 5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		case R.id.rl_calorine_top_ten:

			intent = new Intent(this, RankingCalorineActivity.class);
			finish();
			startActivity(intent);
			if (version >= 5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		default:
			break;
		}

	}
}
