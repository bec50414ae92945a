/*
 * Shows the user's order history in a paged XListView, 10 orders per request, and links to the
 * survey screen for placing a new order. onCreate builds the list, the adapter and the listeners.
 * onResume resets offset to 0 and reloads, so the first page is fetched each time the screen
 * becomes visible, including on return from the survey. Replies under key 2000 go through
 * refreshData, which clears the list when offset is 0 and then appends. Both list spinners are
 * stopped after every reply.
 */
package com.welrirel.fitopia.coach;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.client.impl.CoachManagerImpl;
import com.welrirel.fitopia.coach.adapter.OrderHistoryAdapter;
import com.welrirel.fitopia.coach.bean.OrderHistoryBean;
import com.welrirel.fitopia.sports.BeforeStartSuurveyActivity;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderHistoryActivity extends DXGBaseActivity {

    /**
     * Shared with the adapter, which is built over this same list. It is created in initOrderList,
     * before onResume sends the first request.
     */
    private ArrayList<OrderHistoryBean.OrderHistory.HistoryList> historyList;

    private OrderHistoryAdapter historyAdapter;
    private XListView listView;

    /**
     * Start index of the next request. Zero means the first page, and refreshData then clears the
     * list.
     */
    private int offset = 0;
    /**
     * Page size, sent as the length of every request.
     */
    private int length = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_orderhistory);
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initOrderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the initial load happens here rather than in
        // onCreate.
        offset = 0;
        getOrderList();
    }

    /**
     * 下单历史list
     */
    private void initOrderList() {
        historyList = new ArrayList<OrderHistoryBean.OrderHistory.HistoryList>();
        historyAdapter = new OrderHistoryAdapter(mContext, historyList);
        findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(BeforeStartSuurveyActivity.class);
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        LinearLayout ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        listView.setEmptyView(ll_empty);
        // The footer is switched on once and never hidden by page size, so load-more stays
        // available after a short or empty page.
        listView.setFooterView(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                offset = 0;
                getOrderList();
            }

            @Override
            public void onLoadMore() {
                // For example, with 10 orders shown, the next request asks for offset 10.
                offset = historyList.size();
                getOrderList();
            }
        });
        listView.setAdapter(historyAdapter);
    }

    private void refreshData(OrderHistoryBean.OrderHistory data) {
        // historyList is always set once initOrderList has run, so only offset decides whether the
        // list is cleared.
        if (historyList != null && offset == 0) {
            historyList.clear();
        }

        // If the reply has no history list, the loop throws NullPointerException;
        // dispatcherResponse catches it, and the list keeps its old entries.
        List<OrderHistoryBean.OrderHistory.HistoryList> temp = data.getHistoryList();
        for (OrderHistoryBean.OrderHistory.HistoryList hl : temp) {
            historyList.add(hl);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 获取订单列表
     */
    protected void getOrderList() {
        CoachManagerImpl instance = (CoachManagerImpl) CoachManagerImpl.getInstance();
        // Arguments go as length, then offset, both as strings; the reply comes back under action
        // key 2000.
        instance.getOrderHistory(String.valueOf(length), String.valueOf(offset), OrderHistoryActivity.this);
    }

    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
        super.dispatcherResponse(actionKey, respModel, takeObj);
        switch (actionKey) {
            case 2000:// 获取订单列表
                try {
                    OrderHistoryBean ohBean = (OrderHistoryBean) respModel;
                    if (ohBean != null && ohBean.getStatus() == 0) {
                        OrderHistoryBean.OrderHistory data = ohBean.getData();
                        refreshData(data);
                    } else {
                        showToast(ohBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These calls sit outside the try, so the refresh and load-more spinners stop even
                // when parsing or refreshData fails.
                listView.stopRefresh();
                listView.stopLoadMore();
                break;
        }
    }
}
