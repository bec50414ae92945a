/*
 * Shows a pull-to-refresh list of masters under a header with an auto-advancing banner carousel
 * and an optional private-coach panel. A full load (request key 313) replaces the banner list, the
 * master list and the call URL, then builds the UI through init. Without a network, the cached 313
 * response is replayed through the same handler. Load-more (key 314) appends the next page, and a
 * "RefreshCoach" preference flag triggers a full reload when the fragment is shown or resumed.
 */
package com.welrirel.fitopia.coach.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.coach.CallTogetherActivity;
import com.welrirel.fitopia.coach.GodInfoActivity;
import com.welrirel.fitopia.coach.OrderHistoryActivity;
import com.welrirel.fitopia.coach.adapter.SocialGodAdapter;
import com.welrirel.fitopia.coach.adapter.SocialGodBannerAdapter;
import com.welrirel.fitopia.coach.bean.BannerBean;
import com.welrirel.fitopia.coach.bean.SocialGodBanBean;
import com.welrirel.fitopia.coach.bean.SocialGodBean;
import com.welrirel.fitopia.coach.bean.SocialGodResultBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.i.FragmentActivityResultInterface;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SocialGodFragment extends _BaseFragment{
	@InjectView(value = R.id.lv_social_god,binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
	private XListView godLv;
	private SocialGodAdapter godAdapter;
	/**
	 * Start index sent with each page request: 0 for a full reload, the current list size for
	 * load-more.
	 */
	private int offset=0;
	private int pageSize=20;
	private SharedPreferencesTool preferencesTool;
	private List<BannerBean> bannerList;
	private List<SocialGodBean> masterList;
	private ViewPager headviewpager;
	private View headerView;
	/**
	 * Index of the indicator dot that is currently enabled, so onPageSelected can disable it
	 * before enabling the new one.
	 */
	private int preSelect=0;
	/**
	 * Comes from masterRecommend of each successful 313 response and is passed to
	 * CallTogetherActivity; it is null until then.
	 */
	private String callurl;
	private FragmentActivityResultInterface resultInterface;
	private View rootView;
	private final int ChangeViewPager=0;
	/**
	 * Milliseconds between automatic banner advances.
	 */
	private final int BannerChangeDelay=3000;
	/**
	 * 处理Banner的Handler
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves the banner one page forward; the page change fires onPageSelected, which
			// schedules the next message, so a single message keeps the carousel cycling.
			if(msg.what==ChangeViewPager){
				int position=headviewpager.getCurrentItem();
				headviewpager.setCurrentItem(position+1);
			}
		};
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_social_god, container, false);
		Handler_Inject.injectFragment(this, rootView);
		bannerList = new ArrayList<BannerBean>();
		masterList= new ArrayList<SocialGodBean>();
		preferencesTool = new SharedPreferencesTool(mContext);
		// Offline, the last cached 313 response goes through dispatcherResponse just as a live one
		// would; a live success refreshes that cache.
		if(Utility.isNetworkAvailable(mContext)){
			offset=0;
			getMasterList();
		}else {
			JSONObject json=dbUtils.getCacheData(mApp, "/interface/master/page");
			dispatcherResponse(313, json, null);
		}
		rootView.findViewById(R.id.iv_call_together).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, CallTogetherActivity.class);
				intent.putExtra("callurl", callurl);
				startActivity(intent);
			}
		});

		return rootView;
	}
	
	/**
	 * 初始化HeadView
	 */
	private void initHead(){
		// The header is built only on the first call, because headerView stays set afterwards;
		// later 313 responses leave the existing banners and dots unchanged.
		if (headerView==null) {
			//广告大图默认图片
			final Drawable defaultDrawable=mContext.getResources().getDrawable(R.drawable.big_square_default_head);
			headerView = LayoutInflater.from(mContext).inflate(R.layout.item_social_god_viewpage, null);
			headviewpager= (ViewPager) headerView.findViewById(R.id.headviewpager);
			final LinearLayout llPointGroup=(LinearLayout) headerView.findViewById(R.id.ll_point_group);
			// Captured once, so the dot arithmetic in onPageSelected keeps using the banner count
			// from the first build.
			final int bannerCount=bannerList.size();
			List<ImageView> imageViewsList = new ArrayList<>();
			ImageView imageView;
			// Dots and images are created only for two or more banners; with one or none, the
			// adapter receives an empty image list.
			if(bannerList.size()>1){
				//移除所有点
				llPointGroup.removeAllViews();
				for (int i = 0; i < bannerList.size(); i++) {
					View v = new View(mContext);
					v.setBackgroundResource(R.drawable.point_bg);
					int width=Utility.dip2px(mContext, 10);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);	
					if(i==0){
						//设置第一个点是可用的
						v.setEnabled(true);
						preSelect=0;
					}else{
						v.setEnabled(false);
						// Each dot is a 10dp square, and every dot after the first is offset by
						// one dot width.
						params.leftMargin=width;
					}
					v.setLayoutParams(params);
					llPointGroup.addView(v);
					imageView=new ImageView(mContext);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Utility.loadImage(UserUtils.fixImageUrl(bannerList.get(i).getBannerImg()), imageView, defaultDrawable);
					imageViewsList.add(imageView);
				}
			}
			SocialGodBannerAdapter adapter = new SocialGodBannerAdapter(imageViewsList, bannerList, mContext);
			headviewpager.setAdapter(adapter);
			if (bannerList!=null) {
				// Starts on a multiple of the banner count, so position % bannerCount is 0 and
				// matches the first enabled dot; for example, 3 banners give page 1500, and 1500 %
				// 3 = 0.
				headviewpager.setCurrentItem(bannerList.size()*500);
			}
			headviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Maps the pager position back to a banner index; for example, page 1502 with
					// 3 banners selects dot 2.
					int curSelect=position%bannerCount;
					llPointGroup.getChildAt(preSelect).setEnabled(false);
					llPointGroup.getChildAt(curSelect).setEnabled(true);
					preSelect=curSelect;
					// Dropping any pending advance before scheduling a new one means that after a
					// manual swipe the next auto-advance waits a full delay instead of firing
					// early.
					handler.removeMessages(ChangeViewPager);
					handler.sendEmptyMessageDelayed(ChangeViewPager, BannerChangeDelay);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			handler.sendEmptyMessageDelayed(ChangeViewPager, BannerChangeDelay);
			godLv.addHeaderView(headerView);
		}
	}
	
	@Override
	public void onDestroy() {
		// Clearing all pending handler messages stops the banner timer from touching the pager
		// after the fragment is gone.
		mActivity.removeActResult(resultInterface);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			refreshPlanStatus();	
		}
	}
	private void refreshPlanStatus(){
		// The flag is cleared before reloading, so each time it is set, the reload runs once,
		// however many of the three callers see it.
		Boolean edit = (Boolean) preferencesTool.getEdit("RefreshCoach", false);
		if (edit) {
			preferencesTool.setEdit("RefreshCoach", false);
			offset=0;
			getMasterList();
		}
	}
	
	private View itemView;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 233 is the master detail screen started from an item click; the returned
		// fan count is written into the row that was tapped.
		if(requestCode == 233 && resultCode == Activity.RESULT_OK && data != null){
			String fans = data.getStringExtra("fans");
			log.info("itemView=" + itemView + " fans=" + fans);
			if(itemView != null && !TextUtils.isEmpty(fans)){
				TextView view = (TextView) itemView.findViewById(R.id.tv_home_fans);
				log.info("view=" + view );
				if(view != null)
					view.setText(fans);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Runs after every successful 313 response, and each run wires the list to a new adapter over
	 * the master list just received from the server.
	 */
	private void init(){
		//初始化HeadView
		initHead();
		//历史按钮
		rootView.findViewById(R.id.tv_coach_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(OrderHistoryActivity.class);	
			}
		});
		
		//设置Listview的上拉刷新、下拉加载更多事件
		godLv.setPullLoadEnable(true);
		godLv.setPullRefreshEnable(true);
		godLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				offset=0;
				getMasterList();
			}
			@Override
			public void onLoadMore() {
				// Load-more continues after what is already shown; for example, with 20 items
				// loaded, it requests offset 20, length 20.
				offset=masterList.size();
				getCoachList();
			}
		});
		godLv.setFooterColor(Color.WHITE);
		//设置适配器
		godAdapter = new SocialGodAdapter(mActivity, masterList);	
		godLv.setAdapter(godAdapter);
		
		//Item点击事件
		godLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				AppConfiguration.checkPoint(66);
				// Remembered so that onActivityResult can update this row's fan count when the
				// detail screen returns.
				itemView = view;
				//前两项为刷新头和Banner头
				if(position>1){
					// List position 2 is the first master, at masterList index 0.
					String masterID=masterList.get(position-2).getMasterid();
					Intent intent = new Intent(SocialGodFragment.this.getActivity(),GodInfoActivity.class);
					intent.putExtra("masterId", masterID);
					startActivityForResult(intent, 233);
				}
			}
		});
	}
	
	
	/**
	 * 处理适配器获取数据(从上面开始刷新，一般为刷新)
	 */
	private void getMasterList() {
		// Requests one page of pageSize entries starting at offset; the 313 response replaces
		// everything already shown.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset+"");
		params.put("length", pageSize+"");
		requestMapNet(313, "/interface/coach/mastersInit", params, null);	
	}
	/**
	 * 加载更多
	 */
	private void getCoachList() {
		// Same paging parameters as getMasterList, but under key 314, so the result is appended
		// instead of replacing the list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset+"");
		params.put("length", pageSize+"");
		requestMapNet(314, "/interface/coach/masterPageList", params, null);	
	}

	
	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		super.dispatcherResponse(key, response, takeMap);
		SocialGodResultBean gResult;
		switch (key) {
		case 313:
			try {
				// A successful status replaces the banner list, the master list and callurl with
				// new objects; init must run before initPrivateCoach because the panel lives
				// inside headerView.
				gResult = gson.fromJson(response.toString(), SocialGodResultBean.class);
				if (gResult.getStatus()==0) {
					bannerList=gResult.getData().getBannerList();
					masterList=gResult.getData().getMasterList();
					callurl=gResult.getData().getMasterRecommend();
					init();
					SocialGodBanBean.CustomPlanCoach cpc = gResult.getData().getCustomPlanCoach();
					if (cpc!=null) {
						initPrivateCoach(cpc);
					}
					//更新数据库
					dbUtils.cacheData(mApp, "/interface/master/page", response.toString());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			//停止刷新
			godLv.stopRefresh();
			break;
		case 314:
			try {
				gResult = gson.fromJson(response.toString(), SocialGodResultBean.class);
				if (gResult.getStatus()==0) {
						// New masters are added to the same list the adapter holds, so notifying
						// the adapter is enough to show them.
						masterList.addAll(gResult.getData().getMasterList());
						godAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			//停止加载
			godLv.stopLoadMore();
			break;

		}
	}
	
	/**
	 * 设置私人教练的显示
	 */
	private void initPrivateCoach(final SocialGodBanBean.CustomPlanCoach cpc) {
		View rl_pCoach=headerView.findViewById(R.id.rl_privateCoach);
		// A masterid of 0 means there is no private coach, and the panel keeps its layout
		// visibility.
		if (cpc.getMasterid()!=0) {
			rl_pCoach.setVisibility(View.VISIBLE);
			rl_pCoach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it=new Intent(mContext, CustomSpaceActivity.class);
					// The id is passed as a string extra, unlike the item click, which passes a
					// master id obtained from getMasterid on a list entry.
					it.putExtra("masterID", cpc.getMasterid()+"");
					startActivity(it);
				}
			});
			TextView coachName=(TextView) headerView.findViewById(R.id.tv_coach_name);
			TextView coachStatus=(TextView) headerView.findViewById(R.id.tv_coach_status);
			// Only plan statuses 0 (plan being prepared) and 1 (guidance in progress) set text;
			// any other value leaves the text as it was.
			switch (cpc.getPlanStatus()) {
			case 0:
				coachStatus.setText("正在为您定制计划");
				break;
			case 1:
				coachStatus.setText("正在为您提供训练指导服务");
				break;
			}
			coachName.setText(cpc.getNick());
			TextView coachDesc=(TextView) headerView.findViewById(R.id.tv_coach_desc);
			coachDesc.setText(cpc.getDescribe());
			RoundImageView coachIcon=(RoundImageView) headerView.findViewById(R.id.riv_coach_icon);
			Utility.loadImage(cpc.getIcon(), coachIcon, null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Together with onHiddenChanged and setUserVisibleHint, this catches every way the
		// fragment can become visible, so a pending refresh flag is noticed.
		refreshPlanStatus();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refreshPlanStatus();
		}
	}
}
