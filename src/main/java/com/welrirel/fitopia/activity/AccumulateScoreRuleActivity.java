/*
 * Lists GetScoreBean items fetched from /interface/home/score. init registers the screen with
 * activityTaskManager, binds an adapter to an empty list, and sends request 84. dispatcherResponse
 * refills that same list from the reply's "list" entry and refreshes the adapter, or shows the
 * returned msg when status is not 0. The adapter and dispatcherResponse share one getScoreList
 * instance, so it is changed in place and never reassigned.
 */
package com.welrirel.fitopia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.a_2;
import com.welrirel.fitopia.bean.GetScoreBean;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_accumulate_score_rule)
public class AccumulateScoreRuleActivity extends BaseActivity {
	@InjectAll
	Views ui;
	p log = new p(AccumulateScoreRuleActivity.class);
	private a_2 adapter;
	private List<GetScoreBean> getScoreList;
	
	//init
	@InjectInit
	private void init(){
		activityTaskManager.a(AccumulateScoreRuleActivity.class.getSimpleName(), this);
		ui.lv_accumulate_score_rule.setFocusable(false);
		ui.lv_accumulate_score_rule.setFocusableInTouchMode(false);
		// bindAdapter runs before getList so that getScoreList and adapter exist by the time the
		// reply for code 84 is handled.
		bindAdapter();
		getList();
	}
	
	//拉取数据
	private void getList(){
		Map<String, String> params = new HashMap<String, String>();
		// Code 84 ties this request to its case in dispatcherResponse.
		requestMapNet(84, "/interface/home/score", params, mApp.f());
	}
	
	//adapter
	private void bindAdapter(){
		getScoreList = new ArrayList<GetScoreBean>();
		// com.welrirel.fitopia.a.a_2, imported here, is a different class from
		// com.welrirel.fitopia.f.a_2 used below, which is why that one is written with its full
		// package name.
		adapter = new a_2(mContext, getScoreList);
		ui.lv_accumulate_score_rule.setAdapter(adapter);
	}
	
	//onclick
	public void onClick(View view){
		// Both the title back area and the bottom button close the screen.
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	//网络请求响应
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> header) {
		super.dispatcherResponse(requestCode, response, header);
		switch (requestCode) {
		case 84:
			try {
				log.a(response.toString());
				f<String, Object> map = com.welrirel.fitopia.f.a_2.ax(response);
				if (null == map) {
					showToast(R.string.net_access_failure);
				} else {
					// A missing status throws on unboxing, and the catch below only prints the
					// trace.
					int status = (Integer) map.get("status");
					if (0 == status) {
						List<GetScoreBean> getScoreListTemp = map.a("list", GetScoreBean.class);
						// The old items are cleared before the new ones are checked, so a null or
						// empty list leaves getScoreList empty.
						getScoreList.clear();
						if (null != getScoreListTemp && 0 != getScoreListTemp.size()) {
							getScoreList.addAll(getScoreListTemp);
							adapter.notifyDataSetChanged();
						}
					} else {
						String msg = (String) map.get("msg");
						showToast(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        default:
        	break;
		}
	}
	
	/**
	 * Fields are bound by name to views in ac_accumulate_score_rule, and the two annotated ones
	 * route clicks to onClick.
	 */
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_back;
		
		MyListView lv_accumulate_score_rule;
	}
}
