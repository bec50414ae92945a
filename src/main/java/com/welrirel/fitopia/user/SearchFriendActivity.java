/*
 * Lists friends in pages of 10 from the city-friends endpoint, filtered by a tag typed into the
 * search box. Typing resets the page to 0 and requests at once, and scrolling to the bottom
 * requests the next page. dispatcherResponse key 100 replaces or extends cityFriendList depending
 * on offset. Tapping a row opens that user's page. addFollow sends a follow request whose key 101
 * reply updates the status of the matching row and the icon that was tapped. Both the title back
 * view and the hardware back key hide the keyboard and finish with RESULT_OK.
 */
package com.welrirel.fitopia.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.CityFriendAdapter;
import com.welrirel.fitopia.user.bean.FriendBean;
import com.welrirel.fitopia.user.bean.FriendListResultBean;
import com.welrirel.fitopia.user.bean.FriendResultBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(value = R.layout.ac_search_friend, isTitle = false, isFull = false)
public class SearchFriendActivity extends DXGBaseActivity implements View.OnClickListener {

    MyLog log = new MyLog(SearchFriendActivity.class);

    @InjectAll
    Views ui;

    /**
     * Null when the box is empty, so requests made from load-more or after returning from request
     * 11 carry no tag.
     */
    private String searchWord = null;
    /**
     * Index of the first row to request; 0 marks a first page, which dispatcherResponse uses to
     * replace the list. For example, after two full pages the list holds 20 rows, so load-more
     * sends offset 20.
     */
    private int offset = 0;
    private List<FriendBean> cityFriendList;
    private CityFriendAdapter cityFriendAdapter;

    @InjectInit
    private void init() {
        // add activityTaskManager
        activityTaskManager.putActivity(SearchFriendActivity.class.getSimpleName(), this);

        ui.tv_title_back.setOnClickListener(this);
        ui.lv_empty_view.setText("未搜索到任何人");
        // The hint hides while the box has focus and comes back on blur only if the box is still
        // empty.
        ui.et_friend_name_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ui.ll_search_hint.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(ui.et_friend_name_input.getText().toString())) {
                        ui.ll_search_hint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ui.et_friend_name_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts at page 0 with the raw text; an empty box sends an empty tag
                // while searchWord becomes null, so later load-more requests omit the tag.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchWord = s.toString();
                }
                else {
                    searchWord = null;
                }
                offset = 0;
                getCityFriendList(s.toString());
            }

        });
        // The list and adapter must exist before the first request, because the key 100 reply
        // writes into cityFriendList.
        bindCityFriendAdapter();
        offset = 0;
        getCityFriendList(searchWord);
    }

    private void bindCityFriendAdapter() {
        cityFriendList = new ArrayList<FriendBean>();
        cityFriendAdapter = new CityFriendAdapter(this, cityFriendList);
        ui.lv_city_friend.setAdapter(cityFriendAdapter);
        // Only pull-up loading is enabled; pull-to-refresh does nothing.
        ui.lv_city_friend.setPullLoadEnable(true);
        ui.lv_city_friend.setPullRefreshEnable(false);
        ui.lv_city_friend.setEmptyView(ui.lv_empty_view);
        ui.lv_city_friend.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The next page starts after the rows already loaded.
                offset = cityFriendList.size();
                getCityFriendList(searchWord);
            }
        });
    }

    /**
     * The click position is one ahead of the index into cityFriendList (the list's header).
     */
    private void lvItemClick(AdapterView<?> parent, View view, int position, long id) {
        UiUtils.startPersonalPage(mContext, cityFriendList.get(position - 1).getFriendId());
    }

    private void getFriendList(String name) {

        // Sends nothing for a null or empty name; otherwise it asks searchUser for 10 rows from
        // offset under key 312.
        if (!TextUtils.isEmpty(name)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", offset + "");
            params.put("length", "10");
            params.put("text", name);

            requestMapNet(312, "/interface/nuser/searchUser", params, null);
        }
    }

    /**
     * The tag is added only when non-null; cookies go as the header, and the reply arrives in
     * dispatcherResponse as key 100.
     */
    private void getCityFriendList(String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("length", "10");
        if (tag != null) {
            params.put("tag", tag);
        }
        Map<String, String> header = mApp.getCookies();
        requestMapNet(100, "/interface/friend/cityfriends", params, header, false);
    }

    /**
     * The tapped view travels in the TypeMap so that the key 101 reply can change that same icon.
     */
    public void addFollow(View v, String friendId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("friend", friendId);
        Map<String, String> header = mApp.getCookies();
        TypeMap<String, Object> typeMap = new TypeMap<String, Object>();
        typeMap.put("view", v);
        requestMapNet(101, "/interface/friend/addfollow", params, header, typeMap, true);
    }

    @Override
    protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
        super.dispatcherResponse(key, response, takeMap);
        switch (key) {
        case 100:
            try {
                // A parse failure is printed and leaves the list as it was; a non-zero status also
                // changes nothing.
                FriendListResultBean cityFriendResult = gson.fromJson(response.toString(), FriendListResultBean.class);
                if (cityFriendResult.getStatus() == 0) {
                    List<FriendBean> tempCityFriendList = cityFriendResult.getData();
                    // A first page replaces the rows shown; later pages append.
                    if (offset == 0) {
                        cityFriendList.clear();
                    }
                    if (tempCityFriendList != null) {
                        cityFriendList.addAll(tempCityFriendList);
                    }
                    // A page with fewer than 10 rows is the last one, so the footer is hidden.
                    ui.lv_city_friend.setFooterView(tempCityFriendList != null && tempCityFriendList.size() >= 10);
                    cityFriendAdapter.notifyDataSetChanged();
                }
            }
            catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            break;
        case 101:
            try {
                FriendResultBean addFriendResult = gson.fromJson(response.toString(), FriendResultBean.class);
                if (addFriendResult.getStatus() == 0) {
                    FriendBean followBean = addFriendResult.getData();
                    // The first row whose id matches the returned bean takes its status, and the
                    // icon is chosen from it: 1 shows other_follow_already, 3 shows
                    // other_mutualconcern, any other value shows other_follow_add.
                    ImageView followIv = (ImageView) takeMap.get("view");
                    if (cityFriendList != null && cityFriendList.size() > 0 && followIv != null) {
                        for (int i = 0; i < cityFriendList.size(); i++) {
                            if (followBean.getId().equals(cityFriendList.get(i).getId())) {
                                cityFriendList.get(i).setStatus(followBean.getStatus());
                                if (1 == cityFriendList.get(i).getStatus()) {
                                    followIv.setImageResource(R.drawable.other_follow_already);
                                    break;
                                }
                                else if (3 == cityFriendList.get(i).getStatus()) {
                                    followIv.setImageResource(R.drawable.other_mutualconcern);
                                    break;
                                }
                                else {
                                    followIv.setImageResource(R.drawable.other_follow_add);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 11:
            if (RESULT_OK == resultCode) {
                // Reloads the first page with the current search word, but only when the returned
                // screen reports RESULT_OK.
                offset = 0;
                getCityFriendList(searchWord);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_title_back:
            back();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // The back key's down event goes to back() and is consumed, so the hardware back key and
        // the title back view end the screen the same way; all other events take the default path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            result = true;
        }
        else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Hides the keyboard only if it is showing before finishing with RESULT_OK.
     */
    private void back() {
        if (Utility.getIMMStatus(mContext)) {
            Utility.hideInputMethod(mContext, ui.et_friend_name_input);
        }
        setResult(RESULT_OK);
        finish();
    }

    class Views {
        TextView tv_base_title, tv_title_back, lv_empty_view;
        LinearLayout ll_search_hint;
        EditText et_friend_name_input;
        @InjectBinder(listeners = { OnItemClick.class }, method = "lvItemClick")
        XListView lv_city_friend;

    }

}
