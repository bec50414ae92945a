/*
 * Shows a paged list of tags and opens PrefectureActivity for the tapped one. init builds the list
 * and adapter around one shared ArrayList, then fetches page one or, when offline, replays the
 * cached JSON through dispatcherResponse. getDiscuss sends uid, offset and length under key 227;
 * dispatcherResponse parses a status-0 reply, replaces the list when offset is 0 or appends
 * otherwise, and always ends the refresh and load-more indicators.
 */
package com.welrirel.fitopia.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PrefectureActivity;
import com.welrirel.fitopia.circle.adapter.SocialPrefectureAdapter;
import com.welrirel.fitopia.circle.bean.PostProBean;
import com.welrirel.fitopia.circle.bean.PostProprectureBean;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.fragment._BaseFragment;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.utils.dbUtils;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**社交首页——专区*/
public class SocialPrefectureFragment extends _BaseFragment {
	private SocialPostsFragment followPostFg;

    /**
     * Index of the first tag to request; 0 means a fresh first page that replaces the list.
     */
    private int offset;
    private XListView postsLv;
    /**
     * Serves both as the request path and as the cache key for offline use.
     */
    private String requestUrl = "/interface/posts/getTags";
    private SocialPrefectureAdapter socialPrefectureAdapter;
    private List<PostProBean> postProBeanList;
    private int pageSize = 20;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_social_prefecture, container, false);
        postsLv = (XListView) rootView.findViewById(R.id.lv_social_prefecture);
        init();
        return rootView;
    }

    private void init() {
        postProBeanList = new ArrayList<PostProBean>();

        socialPrefectureAdapter = new SocialPrefectureAdapter(mContext);
        // dispatcherResponse changes this same list and calls setData again after each change.
        socialPrefectureAdapter.setData(postProBeanList);
        
        postsLv.setAdapter(socialPrefectureAdapter);
        postsLv.setPullLoadEnable(true);
        postsLv.setPullRefreshEnable(true);
        postsLv.setFooterView(false);
        
        postsLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                getDiscuss();
            }

            @Override
            public void onLoadMore() {
                // Continues from the loaded count: with 20 tags shown, the next request asks for
                // offset 20, length 20.
                offset = postProBeanList.size();
                getDiscuss();
            }
        });
        if (Utility.isNetworkAvailable(mContext)) {
            offset = 0;
            getDiscuss();
        } else {
            // Offline, the cached reply runs through the same key-227 handling as a live reply.
            JSONObject response = dbUtils.getCacheData(mApp, requestUrl);
            dispatcherResponse(227, response, null);
        }
        postsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 上报统计点
				if(position<=3){
					// Positions 0 to 3 report check points 84 to 87; for example, position 1
					// reports 85.
					AppConfiguration.checkPoint(position + 84);
				}
				Intent intent = new Intent(mContext,PrefectureActivity.class);
				// Positions run one ahead of list indexes, so position 1 opens the tag at index 0.
				intent.putExtra("url",postProBeanList.get(position-1).getTagUrl());
				intent.putExtra("title", postProBeanList.get(position-1).getTagName());
				intent.putExtra("tagid", postProBeanList.get(position-1).getTagID());
				startActivity(intent);
				
			}
		});

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getDiscuss() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the current user's id as uid, with offset and length as decimal strings.
        String groupId = LoginCurrentConf.getInstance().getUserId();
        params.put("uid", groupId);
        params.put("offset", offset + "");
        params.put("length", pageSize + "");
        Map<String, String> header = mApp.getCookies();
		// Key 227 is the one dispatcherResponse matches, and the session cookies go as headers.
		requestMapNet(227, requestUrl, params, header);
	}

    @SuppressWarnings("unchecked")
	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
	    super.dispatcherResponse(key,response,takeMap);
	    switch (key) {
	    case 227:
	        // Only a good reply carries tags; offline without a stored copy, dbUtils hands back
	        // status 1 with empty data.
	        if (response != null && response.optInt("status", -1) == 0) {
	            PostProprectureBean pResult = gson.fromJson(response.toString(),PostProprectureBean.class);
	            List<PostProBean> list = new ArrayList<PostProBean>();
	            list = pResult.getData().getTags();
	            // A first page or a refresh clears old tags before adding; a later page appends,
	            // and onLoadMore sets offset to the list size so the pages join end to end.
	            if (offset == 0) {
	            	postProBeanList.clear();
	            	// the first page is the offline copy that init reads back
	            	dbUtils.cacheData(mApp, requestUrl, response.toString());
	            }
	            postProBeanList.addAll(list);
	            socialPrefectureAdapter.setData(postProBeanList);
	        }
	        // Runs whether or not the reply was usable, so the pull-to-refresh and load-more
	        // indicators always stop.
	        postsLv.stopLoadMore();
	        postsLv.stopRefresh();
	        break;
	    default:
	        break;
	    }
	}
}
