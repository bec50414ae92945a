/*
 * Shows a paged list of the user's favourite training plans and sends requests to adopt or
 * unfavour a plan. init wires the adapter to collectList and asks for the first page; each
 * load-more sets offset to the current list size and asks again. Every request goes through
 * requestMapNet with a numeric id, and dispatcherResponse routes each reply by that id: 212
 * appends a page, 210 shows the message and calls setSelectIndex(0) on the host activity, and 225
 * removes the row at cPosition.
 */
package com.welrirel.fitopia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.google.gson.af;
import com.google.gson.k;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.bn;
import com.welrirel.fitopia.activity.MultiplyPlanActivity;
import com.welrirel.fitopia.bean.MyPlanBean;
import com.welrirel.fitopia.bean.MyPlanResultBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.bean.TimeStampBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.widget.XListView;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 训练计划收藏
 *
 */
public class CollectionPlanFragment extends _BaseFragment {

	/**
	 * Row index that a successful unfavour reply (id 225) removes from collectList.
	 */
	private int cPosition;
	
	@InjectView(R.id.lv_collect_plan)
	private XListView collectLv;
	
	private bn planAdapter;
	
	/**
	 * List handed to the adapter in init; every later add or remove is followed by
	 * notifyDataSetChanged.
	 */
	List<MyPlanBean> collectList;
	
	/**
	 * Index of the first record to request: 0 for the first page, otherwise the number of rows
	 * already loaded.
	 */
	int offset = 0;
	/**
	 * Records asked for per request; after a full first page, load-more sends offset=10 and
	 * length=10.
	 */
	private int pageSize = 10;
	private k gson = new k();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_collection_plan, container, false);
		// Injection must happen before init, which uses collectLv.
		Handler_Inject.injectFragment(CollectionPlanFragment.this, v);
		init();
		return v;
	}

	private void init() {
		planAdapter = new bn(mActivity);
		collectList = new ArrayList<MyPlanBean>();
		planAdapter.a(collectList);
		planAdapter.a(1);
		planAdapter.a(myClick);
		collectLv.setAdapter(planAdapter);
		collectLv.setPullLoadEnable(true);
		// Pull-to-refresh is off, so only onLoadMore fetches anything after the first page.
		collectLv.setPullRefreshEnable(false);
		collectLv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// Using the list size as offset continues where the last page ended; with 23 rows
				// loaded, the request sends offset=23.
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

	/**
	 * 点击事件
	 */
	bn.a_2 myClick = new bn.a_2() {
		
		@Override
		public void onBtnClick(View v, int position, String planId) {
			v.getId();
		}
	};
	
	final void getCollectPlan() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("offset", offset + "");
		p.put("length", pageSize + "");
		// Id 212 makes dispatcherResponse append the reply as a new page.
		requestMapNet(212, "/interface/atpr/listFavorPlan", p, mApp.f());
	}
	
	final void addPlan(String planId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("plan", planId);
		try {
			// The cached TimeStampBean rows of type HomeFragment are deleted before the request is
			// sent, so they are gone even if the request then fails.
			MyApplication.g().delete(TimeStampBean.class, WhereBuilder.b("type", "=", "HomeFragment"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		requestMapNet(210, "/interface/user/plan", p, mApp.f());
	}
	
	private void cancelCollectPlan(String planId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("plan", planId);
		requestMapNet(225, "/interface/atpr/unfavorPlan", p, mApp.f());
	}

	@Override
	protected void dispatcherResponse(int id, JSONObject response,
			f<String, Object> formDatas) {
		// The base handler runs first for every reply id.
		super.dispatcherResponse(id, response, formDatas);
		switch (id) {
		case 212:
			try {
				MyPlanResultBean result = gson.a(response.toString(), 
						MyPlanResultBean.class);
				// Only status 0 changes the list; any other status, or a parse error, leaves it as
				// it was.
				if (result.getStatus() == 0) {
					if (collectList == null) {
						collectList = new ArrayList<MyPlanBean>();
					}
					collectList.addAll(result.getData());
					planAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			// Runs whether or not parsing succeeded, so the load-more footer stops either way.
			collectLv.stopLoadMore();
			break;
		case 210:
			try {
				StringResultBean result = gson.a(response.toString(), 
						StringResultBean.class);
				if (result.getStatus() == 0) {
					Toast.makeText(mContext, 
							result.getData(), 
							Toast.LENGTH_SHORT).show();
					((MultiplyPlanActivity)mActivity).setSelectIndex(0);
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		case 225:
			try {
				StringResultBean result = gson.a(response.toString(), 
						StringResultBean.class);
				if (result.getStatus() == 0) {
					Toast.makeText(mContext, 
							result.getData(), 
							Toast.LENGTH_SHORT).show();
					// cPosition must still be a valid index into collectList when this reply
					// arrives.
					collectList.remove(cPosition);
					planAdapter.notifyDataSetChanged();
				}
			} catch (af e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}
	
	Dialog dialog;
	/**
	 * 替换今日计划或选择新计划提示对话框
	 */
	private void showReplaceDialog(final String planId) {
		// Cancels a dialog that is still showing, so only one is open at a time.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(R.layout.dg_replace_plan);
		
		Window w = dialog.getWindow();
		
		w.findViewById(R.id.btn_replace_ok).
			setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// The dialog closes before the add request starts; its reply comes back as id 210.
				clearCache();
				addPlan(planId);
			}
		});
		w.findViewById(R.id.btn_replace_cancel).
			setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}
	
	final void clearCache() {
	}
}
