/*
 * Shows reply and like notifications for the user's discussions in a list. On start it reads the
 * pending reply ids and like ids from shared preferences, clears them along with the unread count,
 * and appends the reply ids to a running record kept under "All". It then requests messages for
 * each non-empty set under key 270. dispatcherResponse appends every 270 result to the one shared
 * list, so reply and like results end up together in arrival order. Tapping an item removes it and
 * opens its post, while the "more" text asks once for the earlier recorded ids.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.welrirel.fitopia.bean.GeTuiBean;
import com.welrirel.fitopia.bean.ReplyMsgBean;
import com.welrirel.fitopia.bean.ReplyMsgListBean;
import com.welrirel.fitopia.circle.adapter.NewReplyAdapter;
import com.welrirel.fitopia.common.MessageCurrentConf;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.reply_post)
public class NewReplyActivity extends BaseActivity{
	@InjectView(R.id.lv_posts_comments_new)
	private XListView commentLvNew;
	@InjectView(R.id.tv_reply_new)
	private TextView commentMoreNew;
	/**
	 * Rows bound to the adapter: every successful 270 response appends to it, and a tap on a row
	 * removes that row.
	 */
	private List<ReplyMsgBean> list;
	private List<ReplyMsgBean> listback;
	private NewReplyAdapter newReplyAdapter ;

	private TextView tv_reply_new;
	private SharedPreferencesTool preferencesTool;
	/**
	 * Reply ids read from "IDS" during this visit; requestNetAll uses them to leave this visit's
	 * ids out of its request.
	 */
	String ids;
	private int nPositon = 0;
	@InjectInit
	private void init(){
		preferencesTool = new SharedPreferencesTool(mContext);
		// Pull gestures are off, so the list only changes through 270 responses and item taps.
		commentLvNew.setPullLoadEnable(false);
		commentLvNew.setPullRefreshEnable(false);
		newReplyAdapter = new NewReplyAdapter(mContext);
		list = new ArrayList<ReplyMsgBean>();
		listback = new ArrayList<ReplyMsgBean>();
		// Runs after preferencesTool and list are created, because it reads preferences and its
		// responses append to list.
		requestNet(MessageCurrentConf.replyList);
		tv_reply_new = (TextView) findViewById(R.id.tv_reply_new);
		commentLvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the list has a header view, so item positions start at 1
				ReplyMsgBean msgBean = list.remove(position-1);
				// The row was already removed above, so the rebind in onResume no longer shows it
				// when the user comes back.
				Intent intent = new Intent(NewReplyActivity.this, PostsCommentsActivity.class);
				intent.putExtra("id", msgBean.getDiscussId());
				intent.putExtra("position", position);
				intent.putExtra("userId", msgBean.getId());

				// Request code 22 is the one onActivityResult checks for.
				startActivityForResult(intent, 22);
			}
		});
	}

	@Override
	protected void onResume() {
		// Rebinding on each resume makes removals from the click handler visible.
		newReplyAdapter.setData(list);
		newReplyAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
			case 270:
				try{
					ReplyMsgListBean replyMsgListBean = gson.fromJson(response.toString(), ReplyMsgListBean.class);
					// A response is used only when its status is 0 and it carries data; anything
					// else leaves the list unchanged.
					if(replyMsgListBean.getStatus()==0 && replyMsgListBean.getData()!=null){
						list.addAll(replyMsgListBean.getData());
						if(list!=null){
							newReplyAdapter.setData(list);
							// Setting the adapter again on each response rebinds the list view to
							// the grown list.
							commentLvNew.setAdapter(newReplyAdapter);
						}
					}
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reloads every id gathered under "All" except the ones requested on this visit. That key is not
	 * cleared, so a later call asks for the same ids again.
	 */
	private void requestNetAll() {
		Map<String, String> params = new HashMap<String, String>();
		String all = (String) preferencesTool.getEdit("All", "");
		// Example: "All" is ",5,6,7" and ids is "7"; the suffix ",7" matches, so two characters
		// are cut, leaving ",5,6".
		if (all.endsWith("," + ids)) {
			all = all.substring(0, all.length() - ids.length() - 1);
		}
		params.put("ids", all);

		Map<String, String> header = mApp.getCookies();
		requestMapNet(270, "/interface/discuss/getReplyMsgList", params, header);
	}
	
	private void requestNet(List<GeTuiBean> list){
		Map<String, String> params = new HashMap<String, String>();
		ids = (String) preferencesTool.getEdit("IDS", "");
		String likes = (String) preferencesTool.getEdit("LIKES", "");
		// Clearing the pending ids and count means a later visit with no new notifications sends
		// no request.
		preferencesTool.setEdit("IDS", "");
		preferencesTool.setEdit("LIKES", "");
		MessageCurrentConf.messageNum = 0;
		preferencesTool.setEdit("NUM", 0);
		// keep every requested id so that all replies can be loaded again later
		String allids = (String) preferencesTool.getEdit("All", "");
		// Example: "All" is ",5,6" and ids is "7", so the new value is ",5,6,7". A leading comma
		// is kept.
		allids = allids.concat(","+ids);
		preferencesTool.setEdit("All",allids);
		MessageCurrentConf.replyList.clear();
		params.put("ids", ids);
		Map<String, String> header = mApp.getCookies();
		if (!TextUtils.isEmpty(ids)) {
			requestMapNet(270, "/interface/discuss/getReplyMsgList", params, header);
		}
		Map<String, String> paramsLike = new HashMap<String, String>();
		paramsLike.put("ids", likes);
		// Type "3" marks the like request, which goes to the same endpoint and key as replies, so
		// both are handled by the same case.
		paramsLike.put("type","3");
		if (!TextUtils.isEmpty(likes)) {
			requestMapNet(270, "/interface/discuss/getReplyMsgList", paramsLike, header);
		}
	}
	
	@InjectMethod({
		@InjectListener(ids={R.id.ll_posts_back_new,R.id.tv_reply_new},
		listeners={OnClick.class})
		})
	private void click(View v){
		switch (v.getId()) {
		case R.id.ll_posts_back_new:
			back();
			break;
		case R.id.tv_reply_new:
			// Hiding the text lets the earlier replies be requested only once per visit.
			tv_reply_new.setVisibility(View.GONE);
			requestNetAll();
			break;
		default:
			break;
		}
	}
	
	private void back(){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int relultCode, Intent intent) {
		super.onActivityResult(requestCode, relultCode, intent);
		// Only results from the request code 22 that come back with RESULT_OK are handled.
		if (requestCode == 22 && relultCode == RESULT_OK){
			Log.i("tag","返回");
			intent.getIntExtra("positionnew", 0);
		}
	}

}
