/*
 * Lets the user pick people from their mutual-follow list, either one partner to add as lover or
 * up to nine friends to invite or share with, depending on the "flag" extra. init reads the
 * intent, binds the list adapter and loads the first page. Replies come back through
 * dispatcherResponse by request key; it fills followList and backupList and moves the current
 * lover into a separate header row. Typing filters backupList locally, while load-more asks the
 * server for further rows with the keyword as tag, using loadedCount as the offset. A contacts
 * path reads phone numbers, keeps those fitting a mobile pattern and posts them to the
 * address-book endpoint.
 */
package com.welrirel.fitopia.user;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.ConstantValues;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.ChooseFriendAdapter;
import com.welrirel.fitopia.user.bean.EachFollowResultBean;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.bean.LoverBeanV120;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 选择好友
 */
@InjectLayer(value = R.layout.ac_choose_friend , isTitle = false , isFull = false)
public class ChooseFriendActivity extends BaseActivity implements	View.OnClickListener {
	MyLog log = new MyLog(ChooseFriendActivity.class);
	@InjectAll
	Views ui;
	@SuppressWarnings("rawtypes")
	private List<ContentValues> list = new ArrayList<ContentValues>();
	/**
	 * Rows shown in the list; the adapter holds this same list object, so it is cleared and
	 * refilled in place and never reassigned after bindFollowAdapter.
	 */
	private List<FollowerFanBean> followList;
	/**
	 * Every row loaded from the server except the lover, kept unfiltered so a search can rebuild
	 * followList from it.
	 */
	private List<FollowerFanBean> backupList;// search
	private ChooseFriendAdapter followAdapter;
	/**
	 * Friends picked in invite or share mode; the item click handler caps it at nine, and the
	 * lover is added only when finishing.
	 */
	private HashSet<FollowerFanBean> selectSet;
	/**
	 * Offset sent with the next friend page; zero makes the response replace the list instead of
	 * appending to it.
	 */
	private int friendOffset = 0;
	/**
	 * Rows the server has returned for the current listing, lover included, or during a local
	 * search the matches; used as the next load-more offset.
	 */
	private int loadedCount = 0;
	private int pageLength = 10;
	private boolean isLoverChecked = false;
	/**
	 * User id of the single partner chosen in lover mode, or null when nothing is selected.
	 */
	private String friendId;
	private String mobiles;
	/**
	 * Checkbox of the row last touched in lover mode, kept so it can be unchecked when another row
	 * is picked.
	 */
	private CheckBox loverCheckBox;
	private Intent intent;
	private String flag;
	private String tag;
	private String trainId;
	/**
	 * 1 when the flag extra is "lover" (single choice), otherwise 0 (multi choice).
	 */
	private int type = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {}
	};
	/**
	 * The current lover's entry from the friend list, held apart from followList and shown in the
	 * header row.
	 */
	FollowerFanBean mLover;
	private String keyWords; // 搜索关键字
	
	@InjectInit
	private void init() {
		activityTaskManager
				.putActivity(ChooseFriendActivity.class.getSimpleName(), this);
		selectSet = new HashSet<FollowerFanBean>();
		// Must run first: it sets flag, tag, trainId and type, which the click handlers read.
		dealIntent();
		// The lover header stays visible only when the logged-in user has a lover with a positive
		// user id.
		boolean isLover = true;
		LoverBeanV120 loverBean= LoginCurrentConf.getInstance().getUser().getLover();
		if(loverBean == null){
			isLover = false;
		}else{
			if(loverBean.getUserID()<=0){
				isLover = false;
			}
		}
		if(!isLover){
			ui.ll_lover_area.setVisibility(View.GONE);
		}
		ui.tv_title_back.setOnClickListener(this);
		ui.tv_title_finish.setOnClickListener(this);
		ui.rl_lover_check.setOnClickListener(this);
		// Taps go to the surrounding row instead, which toggles the box in onClick.
		ui.cb_lover_checked.setClickable(false);
		ui.et_friend_name_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search hint hides while the box has focus and returns on losing focus only
				// when the box is empty.
				if(hasFocus){
					ui.ll_search_hint.setVisibility(View.GONE);
				}else{
					if(TextUtils.isEmpty(ui.et_friend_name_input.getText())){
						ui.ll_search_hint.setVisibility(View.VISIBLE);
					}
				}
				
			}
		});
		ui.et_friend_name_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit restarts paging; an emptied box reloads the first page from the server,
				// while text filters already loaded rows without a request.
				friendOffset = 0;
				if(!TextUtils.isEmpty(s.toString())){
					keyWords = s.toString();
				}else{
					keyWords = null;
				}
				if(keyWords==null){
					getFriendList();
				}else{
					filterFirendList(keyWords);
				}
			}
		});
		// The adapter and both lists must exist before the first page is requested, since the
		// response writes into them.
		bindFollowAdapter();
		getFriendList();
	}

	/**
	 * Keeps the rows of backupList whose nick contains the name, ignoring case, and shows them;
	 * for example "an" matches "Annie" and "Dan".
	 */
	protected void filterFirendList(String name) {
		ArrayList<FollowerFanBean> al = new ArrayList<FollowerFanBean>();
		for (FollowerFanBean friend : backupList) {
			if (friend.getNick().toLowerCase().contains(name.toLowerCase()))
				al.add(friend);
		}
		followList.clear();
		followList.addAll(al);
		followAdapter.notifyDataSetChanged();
		// A search's load more goes on in the server's tag results: the matches held so far, and
		// the lover when it matches too, as it is kept out of followList.
		loadedCount = al.size();
		if (mLover != null && mLover.getNick().toLowerCase().contains(name.toLowerCase())) {
			loadedCount++;
		}
	}

	/**
	 * "lover" gives single-choice mode with its own title; any other flag, or none, keeps
	 * multi-choice with the invite title.
	 */
	private void dealIntent() {
		intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("flag");
			tag = intent.getStringExtra("tag");
			trainId = intent.getStringExtra("id");
			if ("lover".equals(flag)) {
				type = 1;
				ui.tv_base_title.setText("添加情侣");
			} else {
				ui.tv_base_title.setText("选择邀请人");
			}
		}
	}

	private void getFollowList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(friendOffset));
		params.put("length", new StringBuilder(String.valueOf(pageLength))
				.toString());
		Map<String, String> header = mApp.getCookies();
		requestMapNet(
				98,
				"/interface/friend/getFollowList",
				params, header);
	}

	/**
	 * get friends
	 */
	private void getFriendList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(friendOffset));
		// Page size is fixed at 10 here, matching pageLength, which the response compares against
		// to decide whether more pages remain.
		params.put("length", "10");
		// With a keyword the server search is used through the tag parameter, and the empty view
		// switches to the no-results message.
		if(keyWords!=null){
			params.put("tag", keyWords);
			ui.lv_empty_view.setText("未搜索到任何人");
		}else{
			ui.lv_empty_view.setText("您还未添加任何关注");
		}
		Map<String, String> header = mApp.getCookies();
		// Key 85 routes the reply to the page handling in dispatcherResponse.
		requestMapNet(
				85,
				"/interface/friend/getEachFollowUsers",
				params, header,false);
	}

	@SuppressWarnings("deprecation")
	private void queryPhoneContacts() {
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(
				getContentResolver());
		// Reads phone rows asynchronously; onQueryComplete reads these columns by index, so their
		// order must stay in step with it.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { "_id", "display_name", "data1", "sort_key" };
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	private void getPhoneContacts(String mobiles) {
		Map<String, String> params = new HashMap<String, String>();
		// The comma-joined number list from zipPhoneNumbers is posted under key 34.
		params.put("mobiles", mobiles);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(34,
				"/interface/friend/book", params, header);
	}

	private void addLover(String loverId) {
		Map<String, String> params = new HashMap<String, String>();
		// The request carries the friendId field set by the item click, not the loverId argument;
		// the reply arrives under key 22.
		params.put("friend", friendId);
		requestMapNet(
				22,
				"/interface/friend/addLover", params, false);
	}

	private void inviteFriends(String friends) {
		Map<String, String> params = new HashMap<String, String>();
		// friends is the comma-joined id list built in onClick, ending with a comma.
		params.put("friend", friends);
		// tag names both the parameter carrying trainId and the last path segment, so a tag of "x"
		// posts x=trainId to /interface/invite/x.
		params.put(tag, trainId);
		Map<String, String> header = mApp.getCookies();
		requestMapNet(
				105,
				"/interface/invite/" + tag,
				params, header, false);
	}

	private void bindFollowAdapter() {
		followList = new ArrayList<FollowerFanBean>();
		backupList = new ArrayList<FollowerFanBean>();
		followAdapter = new ChooseFriendAdapter(this, followList);
		followAdapter.setItemClickListener(new ChooseFriendAdapter.ItemClickListener() {
			@Override
			public void itemClick(View convertView, View view, int position) {
				// The stored state is read before anything changes, since both modes toggle from
				// it.
				boolean checkStatus = followList.get(position).isCheck();
				if(type == 1){
					friendId = followList.get(position).getUserID();
					// Lover mode is single choice: every other row is unchecked, the previously
					// touched checkbox is cleared, and the clicked row flips.
					for (FollowerFanBean bean : followList) if (bean != followList.get(position)) bean.setCheck(false);
					if(loverCheckBox!=null)loverCheckBox.setChecked(false);
					loverCheckBox = (CheckBox) view.findViewById(R.id.cb_checked);
					if(checkStatus==false&&loverCheckBox!=null){
						loverCheckBox.setChecked(true);
					}else{
						loverCheckBox.setChecked(false);
					}
					// The bean keeps the box's state so the adapter redraws it correctly;
					// unchecking also clears friendId.
					followList.get(position).setCheck(loverCheckBox.isChecked());
					if (!loverCheckBox.isChecked()) {
						friendId = null;
					}
				}else{
					// At nine selected only unchecking is allowed; a tenth new pick shows a toast
					// and is ignored.
					if ((selectSet.size() >= 9) && !checkStatus) {
						showToast("最多选择9位好友");
						return;
					} else {
						if (!checkStatus) {
							followList.get(position).setCheck(true);
							((CheckBox) view.findViewById(R.id.cb_checked))
									.setChecked(true);
							selectSet.add(followList.get(position));
						} else {
							followList.get(position).setCheck(false);
							((CheckBox) view.findViewById(R.id.cb_checked))
									.setChecked(false);
							selectSet.remove(followList.get(position));
						}
						log.info("selectSet = " + selectSet.size());
					}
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
				// Pull to refresh restarts from offset zero, which makes the response clear the
				// lists.
				friendOffset = 0;
				getFriendList();
			}

			@Override
			public void onLoadMore() {
				// The next page starts after the rows the server has returned so far, counting
				// the lover and rows hidden by a local filter.
				friendOffset = loadedCount;
				getFriendList();
			}
		});
	}

	private void cancelLoverCheck() {
		// Clears the header checkbox and its flag together so the two stay in step.
		if (isLoverChecked) {
			ui.cb_lover_checked.setChecked(false);
			isLoverChecked = false;
		}
	}

	private void checkFriendNone() {
		if (followList != null) {
			Iterator<FollowerFanBean> it = followList.iterator();
			// Unchecks every row bean and redraws; selectSet and friendId are not touched here.
			while (it.hasNext())
				it.next().setCheck(false);
			followAdapter.notifyDataSetChanged();
		}
	}

	private void cancelCheckAllList() {
		cancelLoverCheck();
		checkFriendNone();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_back:
			// Hides the keyboard before leaving if it is showing.
			if(Utility.getIMMStatus(mContext)){
				Utility.hideInputMethod(mContext,ui.et_friend_name_input);
			}
			finish();
			break;
		case R.id.tv_title_finish:
			// Lover mode sends the request and closes at once, returning refresh 0 to the caller;
			// the reply's toast comes later through key 22.
			if ("lover".equals(flag)) {
				if (TextUtils.isEmpty(friendId)) {
					showToast("请选择要添加的情侣！");
					return;
				}
				addLover(friendId);
				Intent it = new Intent(ChooseFriendActivity.this,
						MyPartnerActivity.class);
				it.putExtra("refresh", 0);
				setResult(ConstantValues.CHOOSE_FRIEND_RESULT_CODE, it);
				finish();
			}else if ("invite".equals(flag)) {
				// The lover joins the selection only at finish and only if the header box is
				// checked, so the set can then hold ten.
				if(mLover!=null&&ui.cb_lover_checked.isChecked()){
					selectSet.add(mLover);
				}
				if (selectSet.size() == 0) {
					Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
					return;
				}
				// Builds ids as "12,34," with a trailing comma; HashSet iteration order need not
				// match the order of taps.
				StringBuffer sb = new StringBuffer();
				Iterator<FollowerFanBean> it = selectSet.iterator();
				while (it.hasNext()) {
					FollowerFanBean bean = it.next();
					sb.append(bean.getUserID());
					sb.append(",");
				}
				log.info("invite user:"+sb.toString());
				inviteFriends(sb.toString());
				finish();
			} else if ("share".equals(flag)) {
				if(mLover!=null&&ui.cb_lover_checked.isChecked()){
					selectSet.add(mLover);
				}
				if (selectSet.size() == 0) {
					Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
					return;
				}
				// The picks go back through the starting intent as an ArrayList extra under
				// "friends" with RESULT_OK.
				ArrayList<FollowerFanBean> selectList = new ArrayList<FollowerFanBean>();
				Iterator<FollowerFanBean> it = selectSet.iterator();
				while (it.hasNext()) {
					selectList.add(it.next());
				}
				intent.putExtra("friends", selectList);
				setResult(RESULT_OK, intent);
				finish();
			}
			// Reached only when no branch above returned early, including when flag matches none
			// of the three modes.
			if(Utility.getIMMStatus(mContext)){
				Utility.hideInputMethod(mContext,ui.et_friend_name_input);
			}
			break;
		case R.id.rl_lover_check:
			// In lover mode the header row competes with the list: all list checks and friendId
			// are cleared before the box flips.
			if(type == 1){
				cancelCheckAllList();
				friendId = null;
			}
			// isLoverChecked is read back from the box so both agree after the toggle.
			ui.cb_lover_checked.setChecked(!isLoverChecked);
			isLoverChecked = ui.cb_lover_checked.isChecked();
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response,TypeMap<String, Object> takeMap) {
		// The base handler runs first for every key; only 22, 85 and 105 get extra handling here.
		super.dispatcherResponse(key, response,takeMap);
		switch (key) {
		case 22:
			try {
				// Status 0 means success and the user info is fetched again; the server's msg is
				// shown either way.
				if (response.getInt("status") == 0) {
					BaseManagerFactory.getUserManager().getUserInfo();
				}
				showToast(response.getString("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 85:
			try {
				EachFollowResultBean foResultBean=gson.fromJson(response.toString(), EachFollowResultBean.class);
				if(foResultBean.getStatus()==0){
				List<FollowerFanBean> foList = foResultBean.getData().getUsers();
					// Offset zero means a refresh or a new listing, so old rows and the count are
					// dropped before this page is added.
					if (friendOffset == 0) {
						followList.clear();
						backupList.clear();
						loadedCount = 0;
					}
					if (foList != null && foList.size() != 0) {
						// Every returned row counts toward the offset, the lover included, though
						// the lover is not added to followList.
						loadedCount += foList.size();
						LoverBeanV120 lover = LoginCurrentConf.getInstance().getUser().getLover();
						
						for (FollowerFanBean followerFanBean : foList) {
							// A row whose id equals the stored lover's id becomes mLover and fills
							// the header; the rest go to both the shown list and the search
							// backup.
							if (lover!=null&&Integer.parseInt(followerFanBean.getUserID())==lover.getUserID()) {
								mLover = followerFanBean;
								fillLover(lover);
							}else{
								followList.add(followerFanBean);
								backupList.add(followerFanBean);
							}
						}
						// A page of fewer than 10 rows marks the end and turns load-more off; an
						// empty page leaves it as it was.
						if (foList.size() < this.pageLength)
							ui.lv_my_follows.setPullLoadEnable(false);
						else {
							ui.lv_my_follows.setPullLoadEnable(true);
						}
					}
					followAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Both spinners stop on every reply, whatever the status.
			ui.lv_my_follows.stopLoadMore();
			ui.lv_my_follows.stopRefresh();
			break;
		case 105:
			try {
				StringResultBean resultBean = gson.fromJson(response.toString(), StringResultBean.class);
				// On success the server's data string is shown and the screen closes.
				if (resultBean.getStatus() == 0) {
					showToast(resultBean.getData());
					finish();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the screen's widgets, filled through the injected ui field.
	 */
	class Views {
		LinearLayout ll_lover_area,ll_search_hint;
		RelativeLayout rl_lover_check;
		RoundImageView iv_lover_head;
		CheckBox cb_lover_checked;
		TextView tv_base_title, tv_title_finish,lv_empty_view; // 标题
		ImageView tv_title_back;
		TextView tv_lover_name;
		XListView lv_my_follows;
		LinearLayout ll_myfollow_area;
		EditText et_friend_name_input;
	}

	@SuppressLint("HandlerLeak")
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A missing or empty cursor does nothing, so no request is sent.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				List<ContentValues> tempList = new ArrayList<ContentValues>();
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					String mName = cursor.getString(1);
					assert mName != null;
					// Spaces are removed from name and number, and a leading +86 is cut, so "+86
					// 138 1234 5678" becomes "13812345678".
					String newName = mName.replace(" ", "");
					String mPhoneNumber = cursor.getString(2);
					assert mPhoneNumber != null;
					String newNumber = mPhoneNumber.replace(" ", "");
					String sortKey = cursor.getString(3);
					String newSortKey = getAlpha(sortKey);
					if (newNumber.startsWith("+86")) {
						cv.put("nickname", newName);
						cv.put("tel_number", newNumber.substring(3));
						cv.put("sort_key", newSortKey);
					} else {
						cv.put("nickname", newName);
						cv.put("tel_number", newNumber);
						cv.put("sort_key", newSortKey);
					}
					cv.put("item_is_selected", "N");
					// Contacts whose sort key gives "#" are held back and appended after all
					// lettered ones, keeping query order within each group; list is not cleared
					// here, so a later query appends.
					if (newSortKey.equals("#")) {
						tempList.add(cv);
					} else {
						list.add(cv);
					}
				}
				if (tempList.size() > 0) {
					list.addAll(tempList);
					tempList.clear();
				}

				// Only a non-empty number list triggers the upload.
				mobiles = zipPhoneNumbers();
				if (!TextUtils.isEmpty(mobiles))
					getPhoneContacts(mobiles);
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private String getAlpha(String sortKey) {
		// Returns the upper-cased first letter of the trimmed key, or "#" for null, blank or a
		// non-Latin first character; "zhang san" gives "Z", "123" gives "#".
		if (sortKey == null) {
			return "#";
		} else if (sortKey.trim().length() == 0) {
			return "#";
		} else {
			char head = sortKey.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(head + "").matches()) {
				return (head + "").toUpperCase();
			} else {
				return "#";
			}
		}
	}

	@SuppressWarnings("unchecked")
	private String zipPhoneNumbers() {
		StringBuilder temp = new StringBuilder();
		String result = "";
		// zipPhoneNumber serves only as a filter: numbers with a non-empty encoding, meaning they
		// match the mobile pattern, are appended unchanged, comma-separated, and the last comma is
		// cut.
		for (ContentValues values : list) {
			String num = values.getAsString("tel_number");
			String safe_num = zipPhoneNumber(num);
			if (!safe_num.equals("")) {
				temp.append(num + ",");
			}
		}
		if (temp.length() > 0) {
			result = temp.substring(0, temp.length() - 1);
		}
		return result;
	}

	private String zipPhoneNumber(String num) {
		String result = "";
		// Matches numbers such as those starting 13, 15 except 154, 180 or 185 to 189, each
		// followed by eight more digits.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(num);
		if (m.matches()) {
			int cut = 0;
			// Each pair of digits becomes one char with that value; "13812345678" yields codes 13,
			// 81, 23, 45, 67.
			for (int i = 0; i < num.length() - 1; i += 2) {
				cut = Integer.parseInt(num.substring(i, i + 2));
				char c = (char) cut;
				result += c;
			}
			// An odd leftover digit is stored as its value plus 101, so the final 8 above becomes
			// code 109.
			if (num.length() % 2 == 1) {
				cut = Integer.parseInt(num.substring(num.length() - 1)) + 101;
				char c = (char) cut;
				result += c;
			}
		}
		return result;
	}

	private void fillLover(LoverBeanV120 loverBean){
		String loverIcon = loverBean.getAvatarUrl();
		// Without an avatar URL the default head image is shown; a missing nick shows as empty
		// text.
		if (!TextUtils.isEmpty(loverIcon)) {
			Utility.loadImage(UserUtils.fixImageUrl(loverIcon),
					ui.iv_lover_head,mContext.getResources()
					.getDrawable(
							R.drawable.big_square_default_head));
		}else{
			ui.iv_lover_head.setImageResource(R.drawable.big_square_default_head);
		}
		String nickname = loverBean.getNick();
		if(TextUtils.isEmpty(nickname)){
			nickname = "";
		}
		ui.tv_lover_name.setText(nickname);
	}
}
