/*
 * Shows another user's page: a SocialPostsFragment lists that user's posts beneath a header with
 * avatar, name, level, and follow and message buttons. The user id comes from the "id" intent
 * extra. If it equals mApp.b(), the header is filled from mApp.d() and both buttons are hidden;
 * otherwise the profile is requested (code 246). The follow button sends code 101. Both replies
 * set the shared relation string, which decides the follow button's checked state and the message
 * button's visibility, and is passed on to ChatActivity.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.FollowBean;
import com.welrirel.fitopia.bean.FollowResultBean;
import com.welrirel.fitopia.bean.GodDetailBean;
import com.welrirel.fitopia.bean.GodDetailResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.fragment.SocialPostsFragment;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_personal_page, isFull = false, isTitle = false)
public class PersonalPageActivity extends BaseActivity implements
		View.OnClickListener {

	private String friendId;
	private String relation;
	private GodDetailBean detailBean;
	private View headerView;
	private RoundImageView headIcon;
	private TextView tvName;
	private TextView tvLevel;
	private RadioButton followBtn;
	private Button msgBtn;
	private SocialPostsFragment postsFragment;
	p log = new p(PersonalPageActivity.class);
	@InjectInit
	private void init() {
		activityTaskManager.a(PersonalPageActivity.class.getSimpleName(), this);
		// dealData calls equals on this value, so the "id" extra must be present.
		friendId = getIntent().getStringExtra("id");

		postsFragment = new SocialPostsFragment();
		postsFragment.setRequestUrl("/interface/friend/discuss", friendId);

		// initHeader must run after postsFragment is created, because it hands the header to the
		// fragment, and before dealData, which uses the header's buttons.
		initHeader();

		changeFragment(R.id.ll_personal_post_container, postsFragment);

		dealData();
	}

	private void initHeader() {
		headerView = View.inflate(mActivity, R.layout.l_personal_info_header,
				null);
		headIcon = (RoundImageView) headerView
				.findViewById(R.id.riv_personal_head);
		tvName = (TextView) headerView.findViewById(R.id.tv_personal_name);
		tvLevel = (TextView) headerView.findViewById(R.id.tv_personal_level);
		followBtn = (RadioButton) headerView
				.findViewById(R.id.btn_info_option_follow);
		msgBtn = (Button) headerView.findViewById(R.id.btn_info_option_msg);
		followBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);

		postsFragment.setHeaderView(headerView);
	}

	private void dealData() {
		// When the id matches mApp.b(), no request is made, and follow and message are hidden for
		// one's own page.
		if (friendId.equals(mApp.b())) {
			followBtn.setVisibility(View.GONE);
			msgBtn.setVisibility(View.GONE);

			tvName.setText(mApp.d().getNick());
			tvLevel.setText(mApp.d().getGradeName());
			ae.a(b_2.c
					+ mApp.d().getIcon(), headIcon, getResources().getDrawable(
					R.drawable.default_head_bg));
		} else {
			getPersonalInfo();
		}
	}

	private void getPersonalInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", friendId);
		// Answered by case 246, which calls refreshFriendInfo.
		requestMapNet(246, "/interface/home/user", params,
				mApp.f());
	}

	private void addFollow() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendId);
		requestMapNet(101, "/interface/friend/addfollow", params,
				mApp.f(), false);
	}

	@Override
	@InjectMethod(@InjectListener(ids = R.id.ll_title_back, listeners = OnClick.class))
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_info_option_follow:
			addFollow();
			break;
		case R.id.btn_info_option_msg:
			Intent intent = new Intent(mActivity, ChatActivity.class);
			intent.putExtra("friendId", friendId);
			// relation is null until a 246 or 101 reply has set it.
			intent.putExtra("relation", relation);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int responseMode, JSONObject json,
			f<String, Object> modeAndToken) {
		super.dispatcherResponse(responseMode, json, modeAndToken);
		switch (responseMode) {
		case 246:
			try {
				// If parsing throws af, the trace is printed and the header keeps its current
				// content; a non-zero status is ignored without a message.
				GodDetailResultBean godDetailResultBean = gson.a(json
						.toString(), GodDetailResultBean.class);
				if (godDetailResultBean.getStatus() == 0) {
					detailBean = godDetailResultBean.getData();
					refreshFriendInfo();
				}

			} catch (af e) {
				e.printStackTrace();
			}
			break;

		case 101:
			try {
				FollowResultBean followResultBean = gson.a(json.toString(),
						FollowResultBean.class);
				if (followResultBean.getStatus() == 0) {
					FollowBean followBean = followResultBean.getData();
					// Follow statuses 1 and 3 both count as followed; any other value resets to
					// not followed and hides the message button.
					if (1 == followBean.getStatus()
							|| 3 == followBean.getStatus()) {
						// detailBean is set only by the 246 response, which may not have arrived
						// or may have failed, so it is updated only when present.
						relation = "关注";
						if (detailBean != null) {
							detailBean.setRelation(relation);
						}
						followBtn.setChecked(true);
						msgBtn.setVisibility(View.VISIBLE);
					} else {
						relation = "未关注";
						if (detailBean != null) {
							detailBean.setRelation(relation);
						}
						followBtn.setChecked(false);
						msgBtn.setVisibility(View.GONE);
					}
				}
			} catch (af e) {
				e.printStackTrace();
			}

			break;
		}
	}

	private void refreshFriendInfo() {
		// friendId is replaced by the id the server returns, so later follow and chat requests use
		// that id.
		friendId = detailBean.getId();

		String label = detailBean.getNick();
		// The nick falls back to the plain name, and a missing level shows as empty text.
		if (TextUtils.isEmpty(label)) {
			label = detailBean.getName();
		}

		String level = detailBean.getGradeName();

		if (TextUtils.isEmpty(level)) {
			level = "";
		}

		tvName.setText(label);
		tvLevel.setText(level);

		ae.a(b_2.c
				+ detailBean.getIcon(), headIcon, getResources().getDrawable(
				R.drawable.default_head_bg));

		relation = detailBean.getRelation();
		// Only the exact string 关注 counts as followed; null or any other relation unchecks the
		// button and hides messaging.
		if ("关注".equals(relation)) {
			followBtn.setChecked(true);
			msgBtn.setVisibility(View.VISIBLE);
		} else {
			followBtn.setChecked(false);
			msgBtn.setVisibility(View.GONE);
		}

	}

}
