/*
 * Shows, in a paged XListView, either the accounts a user follows or that user's fans, chosen by
 * the "tag" intent extra. Each request asks for 10 entries starting at offset, and load-more sets
 * offset to the number of entries already held. Follow replies arrive under key 98 and fan replies
 * under key 99. Both replace the list when offset is 0, otherwise append, and keep the footer only
 * when a full page came back. Pull-to-refresh is disabled, so the list is only refetched from the
 * start when the activity starts.
 */
package com.welrirel.fitopia.coach;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.FollowOrFansAdapter;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendListResultBean;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_god_follow)
public class GodFollowOrFansActivityV110 extends BaseActivity {
    @InjectView(R.id.listview)
    XListView listView;

    /**
     * The adapter is built over friendList itself, so the replies change that list in place and
     * then call notifyDataSetChanged.
     */
    private FollowOrFansAdapter adapter;
    private List<FriendBean> friendList = new ArrayList<FriendBean>();

    @InjectView(R.id.lv_empty_view)
    TextView lv_empty_view;

    @InjectView(R.id.god_info_title)
    TextView tvTitle;

    @InjectView(R.id.ll_back)
    LinearLayout ll_back;

    private String id;
    /**
     * The default is overwritten in init by the intent extra, which may be null. getData then
     * matches neither branch, and no request is sent.
     */
    private String tag ="follow";
    /**
     * Index of the first entry to request. Zero marks the first page and makes the reply handlers
     * clear the list.
     */
    private int offset = 0;

    @InjectInit
    public void init() {
        id = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        initData();
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        adapter = new FollowOrFansAdapter(mContext, friendList);
        adapter.setData(friendList);
        listView.setAdapter(adapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setEmptyView(lv_empty_view);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // For example, after two full pages friendList holds 20 entries, so the next
                // request asks for offset 20, length 10.
                offset = friendList.size();
                getData();
            }
        });

        getData();
    }

    private void getData() {
        // The title and empty text are set again on every call, load-more included.
        if ("follow".equals(tag)) {
            getFollowList();
            tvTitle.setText("Ta的关注");
            lv_empty_view.setText("Ta还没有关注任何人");
        } else if ("fans".equals(tag)) {
            getFansList();
            tvTitle.setText("Ta的粉丝");
            lv_empty_view.setText("Ta还没有粉丝，关注一下Ta吧！");
        }

    }

    private void getFollowList() {
        Map<String, String> params = new HashMap<String, String>();
        // id + "" sends the text "null" when the extra is missing, while the fans request leaves
        // userid out in that case.
        params.put("userid", id + "");
        params.put("offset", offset + "");
        params.put("length", "10");
        // Key 98 routes the reply to the follow branch of dispatcherResponse.
        requestMapNet(98, "/interface/friend/getFollowList", params, null);
    }

    private void getFansList() {
        Map<String, String> params = new HashMap<String, String>();
        if (id != null) {
            params.put("userid", id + "");
        }
        params.put("offset", offset + "");
        params.put("length", "10");
        // Key 99 routes the reply to the fans branch.
        requestMapNet(99, "/interface/friend/getFansList", params, null);
    }

    /**
     * 请求结果处理
     */
    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
            case 98:
                try {
                    FriendListResultBean fResultBean = gson.fromJson(response.toString(),
                            FriendListResultBean.class);
                    if (fResultBean.getStatus() == 0) {
                        List<FriendBean> list = fResultBean.getData();
                        // An empty follow page leaves friendList unchanged even when offset is 0,
                        // unlike the fans branch, which clears before this check.
                        if (list != null && list.size() != 0) {
                            if (offset == 0) {
                                friendList.clear();
                            }
                            friendList.addAll(list);
                            // Paging continues only after a full page of 10, the length sent. A
                            // page of 7, for example, hides the footer and ends load-more.
                            if (list.size() >= 10) {
                                listView.setFooterView(true);
                            } else {
                                listView.setFooterView(false);
                            }
                        } else {
                            listView.setFooterView(false);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(fResultBean.getMsg());
                    }
                    // Runs after a non-zero status as well, but not when parsing throws, since the
                    // catch skips it.
                    listView.stopLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 99:
                try {
                    FriendListResultBean fResultBean = gson.fromJson(response.toString(), FriendListResultBean.class);
                    if (fResultBean.getStatus() == 0) {
                        List<FriendBean> fList = fResultBean.getData();
                        // Here the list is cleared before the empty check, so an empty first page
                        // leaves the list empty and shows lv_empty_view.
                        if (offset == 0) {
                            friendList.clear();
                        }
                        if (fList != null && fList.size() > 0) {
                            friendList.addAll(fList);
                            if (fList.size() >= 10) {
                                listView.setFooterView(true);
                            } else {
                                listView.setFooterView(false);
                            }
                        } else {
                            listView.setFooterView(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(fResultBean.getMsg());
                    }
                    listView.stopLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The injection binds clicks on ll_back to this method.
     */
    @InjectMethod(@InjectListener(ids = {
            R.id.ll_back}, listeners = OnClick.class))
    public void onClick(View v) {
        finish();
    }
}
