package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonParseException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.adapter.ReplyAdapter;
import com.welrirel.fitopia.bean.ReplyMsgBean;
import com.welrirel.fitopia.bean.ReplyMsgListBean;
import com.welrirel.fitopia.bean.geTuiBean;
import com.welrirel.fitopia.e.ResponseParams;
import com.welrirel.fitopia.f.PreferencesTool;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.reply_post)
public class NewReplyActivity extends BaseActivity {

	@InjectView(R.id.lv_posts_comments_new)
	private XListView commentLvNew;
	@InjectView(R.id.tv_reply_new)
	private TextView commentMoreNew;
	private int nPositon = 0;
	private ReplyAdapter newReplyAdapter;
	private PreferencesTool preferencesTool;
	List<ReplyMsgBean> list;
	private List<ReplyMsgBean> listback;
	private TextView tv_reply_new;
	String ids;

	@InjectInit
	private void init() {
		preferencesTool = new PreferencesTool(mContext);
		System.out.println("执行这个方法了吗");
		commentLvNew.setPullLoadEnable(false);
		commentLvNew.setPullRefreshEnable(false);
		newReplyAdapter = new ReplyAdapter(mContext);
		list = new ArrayList<ReplyMsgBean>();
		listback = new ArrayList<ReplyMsgBean>();
		// Must run after list, listback and the adapter exist, because the response handler uses
		// them.
		requestNet(MyApplication.pendingReplies);
		System.out.println("...1");
		tv_reply_new = (TextView) findViewById(R.id.tv_reply_new);
		commentLvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转详情
				System.out.println(position);
				// The list's first row is a header at position 0, so the data index is position -
				// 1; the tapped item is removed from list.
				ReplyMsgBean replyMsgBean = list.remove(position - 1);
				newReplyAdapter.notifyDataSetChanged();
				Intent intent = new Intent(mActivity,PostsCommentsActivity.class);
				intent.putExtra("id", replyMsgBean.getDiscussId());
				intent.putExtra("position", position);
				intent.putExtra("userId", replyMsgBean.getId());
				// Request code 22 must match the check in onActivityResult.
				mActivity.startActivityForResult(intent, 22);
			}
		});
	}

	@Override
	protected void dispatcherResponse(int requestId, JSONObject response,
			ResponseParams<String, Object> params) {
		System.out.println("回复列表数据" + response);
		super.dispatcherResponse(requestId, response, params);
		switch (requestId) {
		case 270:
			try {
				ReplyMsgListBean replyMsgListBean = gson.fromJson(response.toString(), ReplyMsgListBean.class);
				System.out.println("replyMsgListBean:"+replyMsgListBean);
				// Only status 0 with non-null data replaces the shown list; otherwise, or if
				// parsing throws, the previous contents stay.
				if (replyMsgListBean.getStatus() == 0) {					
					list = replyMsgListBean.getData();
					if (list != null) {
						System.out.println("......" + list.size());
						newReplyAdapter.setData(list);
						commentLvNew.setAdapter(newReplyAdapter);

					}
				}

			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查看全部网络请求
	 */
	private void requestNetAll() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", (String) preferencesTool.get("All", ""));
		requestMapNet(270,
				"/interface/discuss/getReplyMsgList", map, mApp.getCommonParams());
	}

	private void requestNet(List<geTuiBean> list) {
		Map<String, String> map = new HashMap<String, String>();
		// "IDS" is read and then cleared, and the unread counters reset, so each pending id is
		// requested only once.
		String tt = (String) preferencesTool.get("IDS", "");
		preferencesTool.put("IDS", "");
		MyApplication.unreadCount = 0;
		preferencesTool.put("NUM", 0);
		// Every batch fetched is appended to "All" so the "view all" request can send it later;
		// with "All" empty and "IDS" "5,7" the stored value becomes ",5,7".
		String all = ((String) preferencesTool.get("All", "")).concat("," + tt);
		preferencesTool.put("All", all);
		MyApplication.pendingReplies.clear();
		System.out.println("iiddss" + tt);
		map.put("ids", tt);
		requestMapNet(270,
				"/interface/discuss/getReplyMsgList", map, mApp.getCommonParams());
	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_posts_back_new,
			R.id.tv_reply_new }, listeners = OnClick.class) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_posts_back_new:
			back();
			break;
		case R.id.tv_reply_new:
			// The button is hidden once tapped, so the full list is requested at most once per
			// tap.
			tv_reply_new.setVisibility(View.GONE);
			requestNetAll();
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 22 && resultCode == RESULT_OK) {
			System.out.println("-------------------------");
			data.getIntExtra("positionnew", 0);
			System.out.println("nnnn" + nPositon);
			// 更新
			newReplyAdapter.notifyDataSetChanged();
		}
	}
}
