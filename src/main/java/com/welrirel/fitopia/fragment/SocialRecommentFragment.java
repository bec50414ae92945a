/*
 * Builds the circle recommendation screen: a list whose header holds up to four featured posts and
 * a row of recommended users, filled from the /interface/home/chosen reply. onCreateView loads the
 * placeholder drawables, then runs initView before initData, because initView finds the header
 * views that refeshView later writes into. Replies for the chosen list (request 266) and for
 * follow requests (request 101) both arrive in dispatcherResponse. That method stores discussList
 * and userList in fields that the follow handler reads later. A successful chosen reply is passed
 * to ai.a under the same path that initData hands to ai.c when ae.a(mContext) is false.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.cm;
import com.welrirel.fitopia.activity.PostsCommentsActivity;
import com.welrirel.fitopia.bean.FollowBean;
import com.welrirel.fitopia.bean.FollowResultBean;
import com.welrirel.fitopia.bean.HomeRecommentResultBean;
import com.welrirel.fitopia.bean.RecommentDiscussBean;
import com.welrirel.fitopia.bean.RecommentUserBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ai;
import com.welrirel.fitopia.g.y;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 圈子推荐页面
 */
public class SocialRecommentFragment extends _BaseFragment {

	@InjectView(R.id.item_social_reco_list)
	private XListView recommentLv;

	/**
	 * Four header slots, in on-screen order, for the featured posts; refeshView fills at most this
	 * many.
	 */
	private View[] recoDiscuss;

	/**
	 * Holds one inflated row per recommended user, added in userList order; the follow reply
	 * handler depends on child index i matching userList index i.
	 */
	private LinearLayout recoUserContainer;

	private Drawable defaultDrawable;
	private Drawable defaultLongDrawable;

	private List<RecommentUserBean> userList;

	private List<RecommentDiscussBean> discussList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_social_recomment,
				container, false);
		Handler_Inject.injectFragment(this, rootView);

		// Placeholders are loaded before initData because the offline branch calls
		// dispatcherResponse directly, so images may be bound before onCreateView returns.
		defaultDrawable = getResources().getDrawable(
				R.drawable.social_recomment_default_icon);
		defaultLongDrawable = getResources().getDrawable(
				R.drawable.share_pic_default);

		initView();

		initData();

		return rootView;
	}

	private void initView() {

		// Both pull gestures are off; everything this screen fills in lives in the header view
		// added below.
		recommentLv.setPullLoadEnable(false);
		recommentLv.setPullRefreshEnable(false);
		cm adapter = new cm(mActivity);
		recommentLv.setAdapter(adapter);

		View recommentHeader = inflater.inflate(
				R.layout.item_social_reco_header, null, false);
		recommentLv.addHeaderView(recommentHeader);

		recoDiscuss = new View[4];
		recoDiscuss[0] = recommentHeader.findViewById(R.id.item_social_reco_1);
		recoDiscuss[1] = recommentHeader.findViewById(R.id.item_social_reco_2);
		recoDiscuss[2] = recommentHeader.findViewById(R.id.item_social_reco_3);
		recoDiscuss[3] = recommentHeader.findViewById(R.id.item_social_reco_4);

		recoUserContainer = (LinearLayout) recommentHeader
				.findViewById(R.id.item_social_reco_user);
	}

	private void initData() {
		// When ae.a(mContext) is false, the text from ai.c for the chosen path goes straight into
		// dispatcherResponse as request 266 with null params, so it is parsed and rendered the
		// same way as a network reply.
		if (!ae.a(mContext)) {
			// 无网络时使用缓存数据
			dispatcherResponse(266, ai.c(mApp,
					"/interface/home/chosen"), null);
		} else {
			getListChosen();
		}
	}

	/**
	 * 圈子推荐
	 */
	private void getListChosen() {
		requestMapNet(266, "/interface/home/chosen",
				new HashMap<String, String>(), mApp.f());
	}

	/**
	 * 关注好友
	 */
	final void addFollow(String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", uid);
		// Nothing changes on screen here; the button label is updated only when the request 101
		// reply arrives in dispatcherResponse.
		requestMapNet(101, "/interface/friend/addfollow",
				params, mApp.f());
	}

	/**
	 * 刷新View
	 */
	private void refeshView() {
		if (discussList != null) {
			// The list is capped at the four slots, e.g. 6 posts fill slots 0 to 3, while 2 posts
			// fill slots 0 and 1 and leave slots 2 and 3 as the layout set them.
			int max = discussList.size() > 4 ? 4 : discussList.size();
			for (int i = 0; i < max; i++) {
				setRecoDiscussView(recoDiscuss[i], i);
			}
		}

		if (userList != null) {
			// Each call appends one new row per user to recoUserContainer.
			for (int i = 0; i < userList.size(); i++) {
				getRecoUserItemView(userList.get(i));
			}
		}
	}

	private void setRecoDiscussView(View v, int i) {
		if (v == null)
			return;

		if (i < discussList.size()) {
			v.setVisibility(View.VISIBLE);

			ImageView imageView = (ImageView) v
					.findViewById(R.id.socail_reco_post_icon);

			// The first slot uses the share_pic_default placeholder and the other slots use
			// social_recomment_default_icon.
			if (i == 0) {
				ae.a(b_2.c
						+ discussList.get(i).getImg(),
						imageView, defaultLongDrawable);
			} else {
				ae.a(b_2.c
						+ discussList.get(i).getImg(),
						imageView, defaultDrawable);
			}

			// The post id is copied into a final local so the click listener can open
			// PostsCommentsActivity with it as the "id" extra.
			final String id = discussList.get(i).getId();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							PostsCommentsActivity.class);
					intent.putExtra("id", id);
					mActivity.startActivity(intent);
				}
			});

			TextView name = (TextView) v
					.findViewById(R.id.socail_reco_post_name);
			name.setText(discussList.get(i).getNick());

			TextView title = (TextView) v
					.findViewById(R.id.socail_reco_post_title);
			title.setText(discussList.get(i).getTitle());
		}
	}

	private void getRecoUserItemView(final RecommentUserBean bean) {
		View itemView = View.inflate(mContext,
				R.layout.item_social_reco_user, null);

		RoundImageView iconView = (RoundImageView) itemView
				.findViewById(R.id.reco_user_icon_riv);
		TextView nameView = (TextView) itemView.findViewById(R.id.reco_user_name_tv);
		Button followView = (Button) itemView.findViewById(R.id.reco_user_follow_btn);
		ImageView[] shareImageViews = new ImageView[3];
		shareImageViews[0] = (ImageView) itemView
				.findViewById(R.id.socail_reco_share_pic1);
		shareImageViews[1] = (ImageView) itemView
				.findViewById(R.id.socail_reco_share_pic2);
		shareImageViews[2] = (ImageView) itemView
				.findViewById(R.id.socail_reco_share_pic3);

		ae.a(b_2.c + bean.getIcon(), iconView,
				defaultDrawable);

		nameView.setText(bean.getNick());

		// When getImgs() is null the three share images keep their layout state and get no click
		// listeners.
		if (bean.getImgs() != null) {
			for (int i = 0; i < 3; i++) {
				// A picture is shown only when both arrays have an entry at that index, e.g. 3
				// images but 2 discuss ids show pic1 and pic2 and hide pic3.
				if (i < bean.getImgs().length && i < bean.getDiscuss().length) {
					shareImageViews[i].setVisibility(View.VISIBLE);
					
					ae.a(b_2.c
							+ bean.getImgs()[i],
							shareImageViews[i], defaultDrawable);
					
					final String discussId = bean.getDiscuss()[i];
					shareImageViews[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									PostsCommentsActivity.class);
							intent.putExtra("id", discussId);
							mActivity.startActivity(intent);
						}
					});
				} else {
					// INVISIBLE keeps the slot's space so the row stays aligned, and the listener
					// is cleared so the hidden slot cannot be tapped.
					shareImageViews[i].setVisibility(View.INVISIBLE);
					shareImageViews[i].setOnClickListener(null);
				}
			}
		}

		// Only the exact string "1" counts as followed; null or any other value shows 关注.
		if ("1".equals(bean.getIsfollow())) {
			followView.setText("已关注");
		} else {
			followView.setText("关注");
		}
		
		// The follow button is hidden when the row's user id equals MyApplication.k_2.
		if(bean.getUserId().equals(MyApplication.k_2)){
			followView.setVisibility(View.GONE);
		} else {
			followView.setVisibility(View.VISIBLE);
		}

		// A tap always sends a follow request, whatever the current label; the reply decides the
		// new label.
		followView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFollow(bean.getUserId());
			}
		});
		
		// Tapping the avatar or the name calls y.a with this user's id.
		iconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				y.a(mActivity,bean.getUserId());
			}
		});
		
		nameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				y.a(mActivity,bean.getUserId());
			}
		});

		recoUserContainer.addView(itemView);
	}

	@Override
	protected void dispatcherResponse(int whichRequest,
			JSONObject responseObj, f<String, Object> reqParams) {
		super.dispatcherResponse(whichRequest, responseObj, reqParams);

		switch (whichRequest) {
		case 266:
			try {
				HomeRecommentResultBean homeRecommentResultBean = gson
						.a(responseObj.toString(),
								HomeRecommentResultBean.class);
				// Only status 0 updates the lists, redraws and passes the reply to ai.a; any other
				// status leaves the screen unchanged.
				if (homeRecommentResultBean.getStatus() == 0) {
					discussList = homeRecommentResultBean.getData().getShare();
					userList = homeRecommentResultBean.getData().getUsers();

					refeshView();
					
					ai.a(mApp,
							"/interface/home/chosen", responseObj.toString());
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;

		case 101:
			try {
				FollowResultBean followResultBean = gson.a(
						responseObj.toString(), FollowResultBean.class);
				if (followResultBean.getStatus() == 0) {
					FollowBean followBean = followResultBean.getData();

					// Finds the user whose id matches the id in the reply.
					for (int i = 0; i < userList.size(); i++) {
						if (followBean.getId().equals(
								userList.get(i).getUserId())) {
							// Uses the same index i for the container child, which holds because
							// rows are added in userList order.
							Button followView = (Button)recoUserContainer.getChildAt(i).findViewById(R.id.reco_user_follow_btn);
							// Statuses 1 and 3 mark the user as followed; any other value, e.g. 2,
							// stores "0" and shows 关注.
							if(1 == followBean.getStatus() || 3 == followBean.getStatus()){
								userList.get(i).setIsfollow("1");
								followView.setText("已关注");
							} else {
								userList.get(i).setIsfollow("0");
								followView.setText("关注");
							}
							
							break;
						}
					}
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
