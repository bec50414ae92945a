/*
 * Lets the user pick friends from their mutual-follow list: one partner when the "flag" extra is
 * "lover", or up to nine people for the other flows. init reads the intent, wires the title
 * buttons and the search box, binds the adapter to followList and fetches the first page. Typing
 * in the search box resets the offset and fetches again, with the text sent as the "tag" filter.
 * Item taps update each FriendBean's check state along with friendId or selectSet. The finish
 * button then sends those choices to the server or hands them back to the caller, and server
 * replies arrive in dispatcherResponse, keyed by request code.
 */
package com.welrirel.fitopia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.google.gson.af;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.t;
import com.welrirel.fitopia.bean.FriendBean;
import com.welrirel.fitopia.bean.FriendResultBean;
import com.welrirel.fitopia.bean.MeCenterBean;
import com.welrirel.fitopia.bean.MeCenterResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.d.b_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_choose_friend, isTitle = false, isFull = false)
public class ChooseFriendActivity extends BaseActivity implements View.OnClickListener {
	p log = new p(ChooseFriendActivity.class);
	private Intent intent;
	@InjectAll
	Views ui;

	private String mobiles;
	private List<ContentValues> list = new ArrayList<ContentValues>();
	List<FriendBean> followList;
	String friendId;

	@InjectInit
	private void init() {
		activityTaskManager.a(ChooseFriendActivity.class.getSimpleName(), this);
		// Created before the adapter is bound, because both the item click handler and the finish
		// button read it.
		selectSet = new HashSet<FriendBean>();
		// Sets flag, tag, trainId and type, which the item and finish click handlers branch on.
		dealIntent();

		ui.tv_title_back.setOnClickListener(this);
		ui.tv_title_finish.setOnClickListener(this);
		ui.rl_lover_check.setOnClickListener(this);
		// Taps are taken by the surrounding row, not by the box itself.
		ui.cb_lover_checked.setClickable(false);

		// 搜索框监听
		ui.et_friend_name_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint hides while the box has focus and comes back only when focus leaves an
				// empty box.
				if (hasFocus) {
					ui.ll_search_hint.setVisibility(View.GONE);
				} else {
					if (TextUtils.isEmpty(ui.et_friend_name_input.getText().toString())) {
						ui.ll_search_hint.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		ui.et_friend_name_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit restarts paging at 0 so the reply replaces the list; clearing the box
				// sets keyWords to null, which drops the tag filter.
				friendOffset = 0;
				if (!TextUtils.isEmpty(s.toString()))
					keyWords = s.toString();
				else
					keyWords = null;
				getFriendList();
			}
		});

		bindFollowAdapter();
		getFriendList();
	}

	/**
	 * Search text sent as the "tag" parameter; null means no filter.
	 */
	String keyWords;
	/**
	 * Offset of the next page request; 0 makes the reply replace followList.
	 */
	int friendOffset = 0;
	private String flag, tag, trainId;
	private int pageLength = 10;
	/**
	 * 1 selects single-choice partner mode; 0 selects multi-choice mode.
	 */
	int type = 0;
	private boolean isLoverChecked = false;
	/**
	 * Checkbox of the row last ticked in partner mode; it is unticked on the next tap so that at
	 * most one box shows as checked.
	 */
	CheckBox loverCheckBox;
	/**
	 * Friends ticked in multi-choice mode, capped at 9 by the item click handler.
	 */
	HashSet<FriendBean> selectSet;

	/**
	 * 处理Activity传递过来的Intent
	 */
	private void dealIntent() {
		intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("flag");
			tag = intent.getStringExtra("tag");
			trainId = intent.getStringExtra("id");
			// Only "lover" switches to single choice; any other flag, or a missing one, keeps
			// multi-choice.
			if ("lover".equals(flag)) {
				type = 1;
				ui.tv_base_title.setText("添加情侣");
			} else {
				ui.tv_base_title.setText("选择邀请人");
			}
		}
	}

	private void getFollowList() {
		Map<String, String> getFollowListParams = new HashMap<String, String>();
		getFollowListParams.put("offset", String.valueOf(friendOffset));
		getFollowListParams.put("length", "" + pageLength);
		requestMapNet(98, "/interface/user/getfollow", getFollowListParams, mApp.f());
	}

	final void getFriendList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", String.valueOf(friendOffset));
		map.put("length", "10");
		// With search text the empty view reports no match; otherwise it reports an empty follow
		// list.
		if (keyWords != null) {
			map.put("tag", keyWords);
			ui.lv_empty_view.setText("未搜索到任何人");
		} else {
			ui.lv_empty_view.setText("您还未添加任何关注");
		}

		requestMapNet(85, "/interface/user/getFollowMutual", map, mApp.f(),
				false);
	}

	private void queryPhoneContacts() {
		// 内容提供者，用于获取通讯录信息
		MyAsyncQueryHandler myAsyncQueryHandler = new MyAsyncQueryHandler(this.getContentResolver());

		// Asks for every phone entry with its id, name, number and sort key, ordered by sort key;
		// the rows arrive in MyAsyncQueryHandler.onQueryComplete.
		Uri myUri = Uri.parse("content://com.android.contacts/data/phones");
		String[] cols = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = "sort_key COLLATE LOCALIZED asc";
		myAsyncQueryHandler.startQuery(0, null, myUri, cols, selection, selectionArgs, sortOrder);
	}

	/**
	 * 匹配本地通讯录与服务器端的好友
	 * 
	 * @param mobiles
	 */
	private void getPhoneContacts(String mobiles) {
		Map<String, String> getPhoneContactsParams = new HashMap<String, String>();
		getPhoneContactsParams.put("mobiles", mobiles);
		requestMapNet(34, "/interface/friend/book", getPhoneContactsParams, mApp.f());
	}

	private void addLover(String friend) {
		Map<String, String> addLoverParams = new HashMap<String, String>();
		addLoverParams.put("friend", friendId);
		requestMapNet(22, "/interface/friend/addLover", addLoverParams, mApp.f());
	}

	/**
	 * 邀请好友
	 * @param friend 邀请的好友
	 */
	private void inviteFriends(String friend) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("friend", friend);
		// Both the parameter name and the URL suffix come from the "tag" extra, with the "id"
		// extra as the value: a tag X posts X=trainId to /interface/invite/X.
		map.put(tag, trainId);
		Map<String, Object> header = mApp.f();
		requestMapNet(105, "/interface/invite/" + tag, map, header);
	}

	private void bindFollowAdapter() {
		followList = new ArrayList<FriendBean>();
		followAdapter = new t(this, followList);
		followAdapter.a(new t.a_2() {

			@Override
			public void itemClick(View v, View view, int position) {
				// check holds the state before this tap; both branches flip it.
				boolean check = followList.get(position).isCheck();
				if (type == 1) {
					// Partner mode clears every row so at most one stays checked, then flips the
					// tapped row; friendId follows that row and becomes null when the tap unticks
					// it.
					for (FriendBean fb : followList) {
						fb.setCheck(false);
					}
					followList.get(position).setCheck(!check);
					friendId = check ? null : followList.get(position).getFriendId();
					// The box remembered from the previous tap is unticked before the tapped row's
					// box takes its place.
					if (loverCheckBox != null) {
						loverCheckBox.setChecked(false);
					}
					loverCheckBox = (CheckBox) view.findViewById(R.id.cb_checked);
					if (!check && loverCheckBox != null) {
						loverCheckBox.setChecked(true);
					} else {
						loverCheckBox.setChecked(false);
					}
				} else {
					// Blocks a tenth selection but still allows unticking when 9 are already
					// chosen.
					if (selectSet.size() >= 9 && !check) {
						showToast("最多选择9位好友");
						return;
					}
					if (!check) {
						followList.get(position).setCheck(true);
						((CheckBox) view.findViewById(R.id.cb_checked)).setChecked(true);
						selectSet.add(followList.get(position));
					} else {
						followList.get(position).setCheck(false);
						((CheckBox) view.findViewById(R.id.cb_checked)).setChecked(false);
						selectSet.remove(followList.get(position));
					}
					log.a("selectSet = " + selectSet.size());
				}
			}
		});
		ui.lv_my_follows.setAdapter(followAdapter);
		ui.lv_my_follows.setPullLoadEnable(true);
		ui.lv_my_follows.setPullRefreshEnable(true);
		ui.lv_my_follows.setEmptyView(ui.lv_empty_view);
		ui.lv_my_follows.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				friendOffset = 0;
				getFriendList();
			}

			@Override
			public void onLoadMore() {
				// e.g. 20 loaded rows make the next request use offset 20.
				friendOffset = followList.size();
				getFriendList();
			}
		});
	}

	private void cancelLoverCheck() {
		if (isLoverChecked) {
			ui.cb_lover_checked.setChecked(false);
			isLoverChecked = false;
		}
	}

	private void checkFriendNone() {
		if (followList != null) {
			for (FriendBean fb : followList) {
				fb.setCheck(false);
			}
			followAdapter.notifyDataSetChanged();
		}
	}

	private void cancelCheckAllList() {
		cancelLoverCheck();
		checkFriendNone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			if (ae.c(mContext)) {
				ae.a(mContext, ui.et_friend_name_input);
			}
			finish();
			break;
		case R.id.tv_title_finish:
			// "lover" posts the single friendId; "invite" posts the chosen ids and closes; "share"
			// hands the chosen beans back to the caller.
			if ("lover".equals(flag)) {
				if (TextUtils.isEmpty(friendId)) {
					showToast("请选择要添加的情侣！");
					return;
				}
				addLover(friendId);
			} else if ("invite".equals(flag)) {
				if (selectSet.size() == 0) {
					Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuffer friend = new StringBuffer();
				for (FriendBean friendBean : selectSet) {
					// Ids are joined with a trailing comma, e.g. "12,34,"; because the set is a
					// HashSet, their order is not fixed.
					friend.append(friendBean.getFriendId()).append(",");
				}
				log.a("invite user:" + friend.toString());
				inviteFriends(friend.toString());
				finish();
			} else if ("share".equals(flag)) {
				if (selectSet.size() == 0) {
					Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
					return;
				}
				ArrayList<FriendBean> arrayList = new ArrayList<FriendBean>();
				for (FriendBean friendBean : selectSet) {
					arrayList.add(friendBean);
				}
				// The Intent that started this screen is returned, so the caller gets its own
				// extras back along with "friends".
				intent.putExtra("friends", arrayList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			if (ae.c(mContext)) {
				ae.a(mContext, ui.et_friend_name_input);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject jo, f<String, Object> header) {
		super.dispatcherResponse(requestCode, jo, header);
		switch (requestCode) {
		case 85:
			try {
				FriendResultBean resultBean = gson.a(jo.toString(), FriendResultBean.class);
				if (resultBean.getStatus() == 0) {
					List<FriendBean> data = resultBean.getData();
					// Offset 0 (a refresh or a new search) replaces the list; a null or empty page
					// leaves both the list and the pull-to-load setting unchanged.
					if (friendOffset == 0) {
						followList.clear();
					}
					if (data != null && data.size() != 0) {
						followList.addAll(data);
						// A short page, e.g. 7 of 10, means no more rows, so pull-to-load is
						// switched off.
						if (data.size() < pageLength) {
							ui.lv_my_follows.setPullLoadEnable(false);
						} else {
							ui.lv_my_follows.setPullLoadEnable(true);
						}
					}
					followAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Both indicators are stopped, because either a refresh or a load-more may have
			// started this request.
			ui.lv_my_follows.stopLoadMore();
			ui.lv_my_follows.stopRefresh();
			break;
		case 22:
			try {
				// This reply is read from its "data" member rather than from the whole object.
				MeCenterResultBean resultBean2 = gson.a(jo.get("data").toString(), MeCenterResultBean.class);
				if (resultBean2.getStatus() == 0) {
					MeCenterBean meCenterInfo = resultBean2.getData();
					mApp.a(meCenterInfo);
					if (meCenterInfo != null) {
						showToast("申请成功，等待对方同意吧！");
					}
				} else {
					showToast(resultBean2.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 105:
			try {
				StringResultBean stringResultBean = gson.a(jo.toString(), StringResultBean.class);
				if (stringResultBean.getStatus() == 0) {
					showToast(stringResultBean.getData());
					finish();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 填充被选中人物的相关信息
	 */
	private void fillLover(FriendBean loverInfo) {
		String icon = loverInfo.getIcon();
		if (!TextUtils.isEmpty(icon))
			ae.a(b_2.b + icon, ui.iv_lover_head,
					mContext.getResources().getDrawable(R.drawable.big_square_default_head));
		String name = loverInfo.getNick();
		name = TextUtils.isEmpty(name) ? "" : name;
		ui.tv_lover_name.setText(name);
	}

	private t followAdapter;

	/**
	 * 通过 AsyncQueryHandler 的方式查询联系人信息
	 */
	@SuppressLint("HandlerLeak")
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty result does nothing.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				List<ContentValues> list2 = new ArrayList<ContentValues>();
				int cursorLength = cursor.getCount();
				for (int i = 0; i < cursorLength; i++) {
					ContentValues values = new ContentValues();
					// 用 ContentValues 封装联系人，再装入列表中
					cursor.moveToPosition(i);
					// Spaces are removed from both the name and the number.
					String nickname = cursor.getString(1).replace(" ", "");
					String tel_number = cursor.getString(2).replace(" ", "");
					String sort_key = cursor.getString(3);
					sort_key = getAlpha(sort_key);
					// A leading +86 is stripped, e.g. "+8613800000000" becomes "13800000000".
					if (tel_number.startsWith("+86")) {
						// 去掉号码开头的+86
						values.put("nickname", nickname);
						values.put("tel_number", tel_number.substring(3));
						values.put("sort_key", sort_key);
					} else {
						values.put("nickname", nickname);
						values.put("tel_number", tel_number);
						values.put("sort_key", sort_key);
					}
					values.put("item_is_selected", "N");
					// Entries whose sort key is not a letter are held back and appended after all
					// letter entries, so keys A, #, B end up in the order A, B, #.
					if (sort_key.equals("#")) {
						list2.add(values);
					} else {
						list.add(values);
					}

				}
				if (list2.size() > 0) {
					list.addAll(list2);
					list2.clear();
				}
				// 将通讯录中的手机号上传到服务器进行好友匹配
				mobiles = zipPhoneNumbers();
				// Only a non-empty string of matching numbers is sent to the server as request 34.
				if (!TextUtils.isEmpty(mobiles)) {
					getPhoneContacts(mobiles);
				}
			}
		}
	}

	/**
	 * 将有效的手机号用逗号拼接成一个字符串
	 */
	private String zipPhoneNumbers() {
		StringBuilder builder = new StringBuilder();
		for (ContentValues phone : list) {
			String phoneNumber = phone.getAsString("tel_number");
			// zipPhoneNumber returns a non-empty result only for a number matching its pattern, so
			// only those numbers are kept; the number itself, not the converted text, is appended.
			if (!zipPhoneNumber(phoneNumber).equals("")) {
				builder.append(phoneNumber).append(",");
			}
		}
		String mobiles = "";
		if (builder.length() > 0) {
			// 去掉末尾多余的逗号(,)
			mobiles = builder.substring(0, builder.length() - 1);
		}
		return mobiles;
	}

	private String zipPhoneNumber(String phoneNumber) {
		// 正则表达式，匹配手机号的准则
		String zip = "";
		// Accepts 11-character numbers beginning 13, 15 or 18 under the pattern's sub-rules;
		// anything else returns the empty string.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		if (Pattern.compile(regex).matcher(phoneNumber).matches()) {
			// Each two-digit pair becomes one char with that code, e.g. "13" gives char 13; an
			// 11-digit number gives five pairs, and its odd last digit is added with an offset of
			// 101.
			for (int i = 0; i < phoneNumber.length() - 1; i = i + 2) {
				char temp = (char) Integer.parseInt(phoneNumber.substring(i, i + 2));
				zip += temp;
			}
			if (phoneNumber.length() % 2 == 1) {
				char temp = (char) (Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 1)) + 101);
				zip += temp;
			}
			return zip;
		} else {
			return zip;
		}
	}

	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// Returns the uppercase first letter of the trimmed key, e.g. " zhang" gives "Z", and
		// returns "#" for null, blank, or a key that starts with a non-letter.
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	class Views {
		LinearLayout ll_search_hint, ll_lover_area, ll_myfollow_area, ll_phonelist_area;
		TextView lv_empty_view, tv_title_finish, tv_base_title, tv_title_back, tv_lover_name;
		CheckBox cb_lover_checked;
		RelativeLayout rl_lover_check;
		XListView lv_my_follows;
		ImageView iv_lover_head;
		EditText et_friend_name_input;
	}
}
