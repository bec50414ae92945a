/*
 * Shows a ranking list of users by calories burned, and opening a row passes that user's id to
 * y.a. After the views are injected, init fills the list either from request 65 to the server or,
 * when ae.a returns false, from the JSON that ai.c returns for the same path, which is fed through
 * dispatcherResponse as if it were a reply. A successful reply with rows is added to the list and
 * handed to ai.a under that path.
 */
package com.welrirel.fitopia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.bp;
import com.welrirel.fitopia.bean.CalorineRankBean;
import com.welrirel.fitopia.bean.CalorineRankResultBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.ai;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.g.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页热量排行
 */
public class RankingCalorineFragment extends _BaseFragment {
	p log = new p(RankingCalorineFragment.class);
	
	@InjectView(R.id.lv_ranking_ten_list)
	ListView lv_ranking_ten_list;
	private bp calorineAdapter;
	List<CalorineRankBean> calorineRankList;
	
	/**
	 * Runs through the injection framework after onCreateView has injected the views, so the list
	 * view is ready here.
	 */
	@InjectInit
	private void init(){
		lv_ranking_ten_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   // The row position indexes calorineRankList directly, so the list and the adapter
			   // must hold the same rows in the same order.
			   String userId = calorineRankList.get(position).getId();
			   y.a(mContext, userId);
				
			}
		});
		bindCalorineAdapter();
		if(ae.a(mActivity)){
			getCalorineRank();
		}else{
			JSONObject json = ai.c(mApp,"/interface/home/rankCalorie");
			// The stored JSON takes the same parsing path as a live reply, so both sources fill
			// the list the same way.
			dispatcherResponse(65,json, null);
		}
		
	}
	private void getCalorineRank(){
		
		Map<String,String> params = new HashMap<String,String>();
		
		// Sends no parameters, only the headers from mApp.f().
		requestMapNet(65,"/interface/home/rankCalorie", params,mApp.f());
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_ranking, container,false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}
	private void bindCalorineAdapter(){
		// The adapter gets this list object itself, so later addAll calls show up after
		// notifyDataSetChanged.
		calorineRankList = new ArrayList<CalorineRankBean>();
		calorineAdapter = new bp(mContext,calorineRankList);
		lv_ranking_ten_list.setAdapter(calorineAdapter);
	}
	@Override
	protected void dispatcherResponse(int what, JSONObject result,f<String, Object> mHeaders) {
		super.dispatcherResponse( what, result, mHeaders);
		switch(what){
		case 65://获取十大排名
			// 消耗热量前十排名
			try{
				CalorineRankResultBean resultBean = gson.a(result.toString(),CalorineRankResultBean.class);
				if(resultBean.getStatus()==0){
					List<CalorineRankBean> calorineRankLists = resultBean.getData();
					if(calorineRankLists!=null&&calorineRankLists.size()!=0){
						// New rows are appended and the list is not cleared first; an empty or
						// missing data list leaves both the list and ai.a untouched.
						calorineRankList.addAll(calorineRankLists);
						calorineAdapter.notifyDataSetChanged();
						
						ai.a(mApp, "/interface/home/rankCalorie", result.toString());//更新缓存
					}	
				}else{
					showToast(resultBean.getMsg());
				}
		}catch(Exception e){
			e.printStackTrace();
		}
			
		}
	}
}
