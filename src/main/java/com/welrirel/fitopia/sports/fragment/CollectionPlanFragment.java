/*
 * Shows the user's favourite plans in a load-more list, fetched ten at a time from the server.
 * init ties the adapter to collectList, a list object the adapter shares, and requests the first
 * page. onLoadMore then asks for the next page, starting at the current list size. Each request
 * goes out through requestMapNet with a numeric key and the session cookies. The reply returns to
 * dispatcherResponse, which branches on that key to append a page, confirm a plan change or drop
 * an unfavoured row.
 */
package com.welrirel.fitopia.sports.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.MyPlanBean;
import com.welrirel.fitopia.bean.MyPlanResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.sports.MultiplyPlanActivity;
import com.welrirel.fitopia.sports.adapter.ProfessionalPlanAdapter;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionPlanFragment extends _BaseFragment {

	@InjectView(R.id.lv_collect_plan)
	private XListView collectLv;
	private ProfessionalPlanAdapter planAdapter;
	private List<PlanDetailBean> collectList;
	/**
	 * Sent as the server's "offset"; reset to 0 for the first page and set to the list size before
	 * each further page.
	 */
	private int offset = 0;
	private int pageSize = 10;
	private Gson gson = new Gson();
	/**
	 * Index of the row dropped from collectList when an unfavour reply (key 0xe1) succeeds.
	 */
	private int cPosition;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_collection_plan,
				container, false);
		// Injection has to run before init, since init uses collectLv, which is only assigned
		// here.
		Handler_Inject.injectFragment(this, rootView);
		init();
		return rootView;
	}

	private void init() {
		planAdapter = new ProfessionalPlanAdapter(mActivity);
		collectList = new ArrayList<PlanDetailBean>();
		// The adapter gets this same list object, so later addAll and remove calls show up after
		// notifyDataSetChanged without handing the list over again.
		planAdapter.setData(collectList);
		planAdapter.setType(1);
		planAdapter.setBtnClick(myClick);
		collectLv.setAdapter(planAdapter);
		collectLv.setPullLoadEnable(true);
		// Pull-to-refresh is off, which is why onRefresh below has an empty body.
		collectLv.setPullRefreshEnable(false);
		collectLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// Paging by size: with 10 rows loaded, the next request sends offset 10 and length
				// 10.
				offset = collectList.size();
				getCollectPlan();
			}
		});
		
		if (collectList != null) {
			collectList.clear();
		}
		offset = 0;
		getCollectPlan();
	}
	
	Dialog dialog;

	/**
	 * 我的收藏的课程包列表
	 */
	private void getCollectPlan(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset+"");
		params.put("length", pageSize+"");
		Map<String,String> header=mApp.getCookies();
		// Key 0xd4 tags the request so that dispatcherResponse routes the reply to the list-append
		// branch.
		requestMapNet(0xd4, "/interface/atpr/listFavorPlan", params,header);
	}		
	
	private void addPlan(String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", id);
		try {
			// Deletes the stored TimeStampBean rows whose type is "HomeFragment" before the plan
			// is set; a DbException is only printed, and the request is still sent.
			MyApplication.getDb().delete(TimeStampBean.class, WhereBuilder.b("type", "=", "HomeFragment"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		Map<String,String> header=mApp.getCookies();
		requestMapNet(0xd2, "/interface/nuser/planv2", params,header);
	}
	
	private void cancelCollectPlan(String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan", id);
		Map<String,String> header=mApp.getCookies();
		requestMapNet(0xe1, "/interface/atpr/unfavorPlan", params,header);
	}
	
	
	/**
	 * 点击事件监听接口
	 * 
	 */
	ProfessionalPlanAdapter.BtnClickListener myClick = new ProfessionalPlanAdapter.BtnClickListener() {
		@Override
		public void onBtnClick(View v, int position, String planId) {
			// Only a default branch exists, so a button click falls through with no action.
			switch (v.getId()) {
			default:
				break;
			}
		}
	};
	
	@Override
	protected void dispatcherResponse(int key, JSONObject response,
			TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 0xd2:
			// 设置我的计划
			try {
				StringResultBean sResult = gson.fromJson(response.toString(),
						StringResultBean.class);
				// Status 0 is the success case; any other status leaves the screen unchanged and
				// shows no message.
				if (sResult.getStatus() == 0) {
					Toast.makeText(mContext, sResult.getData(),
							Toast.LENGTH_SHORT).show();
					((MultiplyPlanActivity)mActivity).setSelectIndex(0);
				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			break;
		case 0xd4:
			// 获取收藏课程包列表
			try {
				MyPlanResultBean cResult = gson.fromJson(response.toString(),
						MyPlanResultBean.class);
				if (cResult.getStatus() == 0) {
					if (collectList == null) {
						collectList = new ArrayList<PlanDetailBean>();
					}
					collectList.addAll(cResult.getData());
					planAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Called outside the try, so the load-more footer stops even when the reply fails to
			// parse with JsonSyntaxException.
			collectLv.stopLoadMore();
			break;
		case 0xe1:
			// 取消收藏课程包
			try {
				StringResultBean unCollectResult = gson.fromJson(
						response.toString(), StringResultBean.class);
				if (unCollectResult.getStatus() == 0) {
					Toast.makeText(mContext, unCollectResult.getData(),
							Toast.LENGTH_SHORT).show();
					// Removes by cPosition, which must still match the clicked row when the reply
					// arrives.
					collectList.remove(cPosition);
					planAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}
	
	private void showReplaceDialog(final String planId) {
		// Cancels a dialog that is still showing, so at most one replace dialog is open at a time.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_replace_plan);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.findViewById(R.id.btn_replace_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
						// clearCache runs before addPlan; its body is empty, so only addPlan has
						// an effect.
						clearCache();
						addPlan(planId);
					}
				});
		dialogWindow.findViewById(R.id.btn_replace_cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
		dialog.show();
	}
	
	private void clearCache(){
    }

}
