/*
 * Shows the couple relation for a user: the "uid" extra of the host activity, or the logged-in
 * user when that is empty. Views are built in initView, which also starts the lover request; the
 * answer comes back through dispatcherResponse, which stores it in the shared lover field. It then
 * posts to mHandler, whose handler picks between the with-lover and without-lover panels. Only the
 * logged-in user's own page gets the break-up button and the add-lover action. Breaking up goes
 * through a confirm dialog, a delete request and a second dispatcherResponse branch.
 */
package com.welrirel.fitopia.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.LoverBeanV120;
import com.welrirel.fitopia.user.bean.LoverResultBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyLoverFragment extends DXGBaseFragment {

	private View rootView;
	private ViewGroup container;
	private TextView tv_partner_name;// 情侣名字
	private ImageView iv_lover_avatar;// 情侣头像
	private ImageView iv_lover_gender;// 情侣性别
	private TextView tv_partner_startfrom;// 情侣成为情侣的日期
	private TextView tv_partner_break;// 拆散按钮
	private ImageView iv_add_lover;// 没有情侣时的提示图标
	private TextView tv_lover;// 没有情侣时的提示文字
	private LinearLayout ll_lover_with;// 有情人界面
	private LinearLayout ll_lover_without;// 没有情人界面

	private String currentId;
	private LoverBeanV120 lover;

	/**
	 * Views are updated through this handler rather than straight from dispatcherResponse. The
	 * handler is created with the fragment, so the panel switch runs in a later turn of that
	 * thread's message loop, after initView has found every view. Here a user ID of 0 counts as no
	 * lover, and relation 19 counts as a pending request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (lover != null && lover.getUserID() != 0) {
				if (lover.getRelation() == 19) {
					iv_add_lover.setBackgroundResource(R.drawable.loveindex_waiting);
					tv_lover.setText("TA已经收到了您的表白，\n等待对方同意哦~");
					ll_lover_with.setVisibility(View.GONE);
					ll_lover_without.setVisibility(View.VISIBLE);
				} else {
					ll_lover_with.setVisibility(View.VISIBLE);
					ll_lover_without.setVisibility(View.GONE);
					fillLoverInfo();
				}
			} else {
				ll_lover_with.setVisibility(View.GONE);
				ll_lover_without.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.container = container;
		initView();
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity's launch intent is read again on every resume; only an int "refresh" extra
		// equal to 0 reloads the lover, and a missing extra defaults to -1.
		Intent i = getActivity().getIntent();
		if (i != null) {
			int refresh = i.getIntExtra("refresh", -1);
			if (refresh == 0) {
				getLover();
			}
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void initView() {
		// currentId must be set before getLover below, because the request is keyed by it.
		currentId = getActivity().getIntent().getStringExtra("uid");
		if (TextUtils.isEmpty(currentId)) {
			currentId = LoginCurrentConf.getInstance().getUserId();
		}

		getLover();

		rootView = inflater.inflate(R.layout.fg_my_partner_with, container,
				false);
		ll_lover_with = (LinearLayout) rootView.findViewById(R.id.ll_lover_with);
		// The with-lover panel starts hidden; only mHandler makes it visible once a lover with a
		// non-zero ID and a relation other than 19 has arrived.
		ll_lover_with.setVisibility(View.GONE);
		ll_lover_without = (LinearLayout) rootView
				.findViewById(R.id.ll_lover_without);

		iv_lover_avatar = (ImageView) rootView
				.findViewById(R.id.iv_lover_avatar);
		tv_partner_name = (TextView) rootView
				.findViewById(R.id.tv_partner_name);
		iv_lover_gender = (ImageView) rootView
				.findViewById(R.id.iv_lover_gender);
		tv_partner_startfrom = (TextView) rootView
				.findViewById(R.id.tv_partner_startfrom);
		tv_partner_break = (TextView) rootView
				.findViewById(R.id.tv_partner_break);
		tv_lover = (TextView) rootView.findViewById(R.id.tv_lover);
		iv_add_lover = (ImageView) rootView.findViewById(R.id.iv_add_lover);

		// The break-up button and the friend picker exist only when the shown user is the
		// logged-in one; other users' pages get a read-only "still single" hint instead.
		if (currentId.equals(LoginCurrentConf.getInstance().getUserId())) {
			tv_partner_break.setVisibility(View.VISIBLE);
			tv_partner_break.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lover != null && lover.getUserID() != -1) {
						delLover(lover.getUserID());
					}

				}
			});
			iv_add_lover.setBackgroundResource(R.drawable.lovers_not_spec01);
			iv_add_lover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Relation 19 is the pending state shown by mHandler, so a second request is
					// refused here.
					if (null != lover && lover.getRelation() == 19) {
						showToast("您已经申请过情侣了，请耐心等待");
						return;
					}

					Intent i = new Intent(getActivity(),
							ChooseFriendActivity.class);
					i.putExtra("flag", "lover");
					// The picker's result comes back through onActivityResult, which reloads only
					// when the returned data carries refresh == 0.
					startActivityForResult(i, 101);
				}
			});
		} else {
			tv_partner_break.setVisibility(View.GONE);
			iv_add_lover.setBackgroundResource(R.drawable.lovers_not_spec03);
			tv_lover.setText("TA还是单身哦~");
		}
	}

	private void getLover() {
		BaseManagerFactory.getUserManager().getLover(this, currentId);
	}

	/**
	 * Fills the views but does not touch panel visibility, unlike the path through mHandler.
	 */
	public void setLover(LoverBeanV120 lover) {
		this.lover = lover;
		fillLoverInfo();
	}

	@SuppressLint("SimpleDateFormat")
	private void fillLoverInfo() {
		// Relation time is in seconds, so it is multiplied by 1000L in long arithmetic. For
		// example, 86400 becomes 86,400,000 ms, one day after the epoch, and is formatted in the
		// device's time zone.
		if (lover != null && lover.getUserID() != -1) {
			Utility.loadImage(
					UserUtils.fixImageUrl(lover.getAvatarUrl()),
					iv_lover_avatar, mActivity.getResources().getDrawable(
							R.drawable.default_head_bg));
			tv_partner_name.setText(lover.getNick());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String sDate = sdf
					.format(new Date(lover.getRelationTime() * 1000L));
			tv_partner_startfrom.setText(sDate + "，" + "成为情侣");
			// Sex 0 gets the female icon; every other value gets the male one.
			if (lover.getSex() == 0) {
				iv_lover_gender.setBackgroundResource(R.drawable.gender_female);
			} else {
				iv_lover_gender.setBackgroundResource(R.drawable.gender_male);
			}
			iv_lover_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the lover field when clicked, not when it was attached,
					// so it follows whichever lover is stored at that moment.
					UiUtils.startPersonalPage(
							getActivity(),
							String.valueOf(lover.getUserID()));
				}
			});

		}
	}

	private void delLover(int userId) {

		// The prompt's pronoun is chosen with the same sex == 0 rule as the gender icon.
		if (lover.getSex() == 0) {
			showBreakDialog(userId,"真的要跟她分手吗");
		} else {
			showBreakDialog(userId,"真的要跟他分手吗");
		}

	}

	private void showBreakDialog(final int userId, String msg) {

		UiUtils.showDialog(mActivity, msg, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_cancel:
					UiUtils.dismissDialog();
					break;
				case R.id.btn_dialog_ok:
					UiUtils.dismissDialog();
					Map<String, String> params = new HashMap<String, String>();
					// The partner's ID goes in the "uid" parameter; the reply arrives as action 28
					// in dispatcherResponse.
					params.put("uid", String.valueOf(userId));
					BaseManagerFactory.getUserManager().delLover(
							MyLoverFragment.this, params);
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getIntExtra("refresh", -1) == 0) {
			getLover();
		}
	}

	@Override
	public <T extends BaseBean> void dispatcherResponse(int actionKey,
			T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		switch (actionKey) {
		// Action 28 is the break-up reply. On status 0 the lover is cleared both in the logged-in
		// user's cached object and locally, and mHandler then shows the without-lover panel. A
		// failed cast or a null reply is caught and printed.
		case 28:
			try {
				StringResultBean sResultBean = (StringResultBean) respModel;
				if (sResultBean != null && sResultBean.getStatus() == 0) {
					showToast(sResultBean.getData());
					LoginCurrentConf.getInstance().getUser().setLover(null);
					lover = null;
					mHandler.sendEmptyMessage(0);

				} else {
					showToast(sResultBean.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Action 388 is the lover lookup. A non-zero status clears the field but sends no message,
		// so the panels keep their last state.
		case 388:
			try {
				LoverResultBean loverResBean = (LoverResultBean) respModel;
				if (loverResBean != null && loverResBean.getStatus() == 0) {
					lover = loverResBean.getData();
					mHandler.sendEmptyMessage(0);
				} else {
					lover = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

}
