/*
 * Shows the user's private letter list as a pull-to-refresh, load-more list. The list is fetched
 * ten entries at a time through the message manager. List results come back to dispatcherResponse
 * under key 42, and clear results under key 104. The shared offset field decides what a key-42
 * response does: zero replaces the list, any other value appends to it. Requests are made in init,
 * on every onResume, on pull refresh or load-more, and after a child activity returns RESULT_OK.
 */
package com.welrirel.fitopia.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.MessageManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.message.adapter.PriLetterMsgAdapter;
import com.welrirel.fitopia.message.bean.PrivateLetterListResultBean;
import com.welrirel.fitopia.message.bean.PrivateLetterUnreadBean;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信列表
 */
@InjectLayer(R.layout.fg_private_letter_msg)
public class PrivateLetterMessageActivity extends DXGBaseActivity {
    /**私信消息列表*/
    private List<PrivateLetterUnreadBean> letterList;
    MyLog log = new MyLog(PrivateLetterMessageActivity.class);
    int oldPosition = 0;
    @InjectAll
    ViewsUi ui;
    /**
     * Start index sent with each list request. It is also read back when the response arrives:
     * zero means clear and replace, anything else means append.
     */
    private int offset = 0;
    private PriLetterMsgAdapter adapter;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only a RESULT_OK return reloads. offset is not reset here, so a non-zero offset left by a
	// load-more makes this reload append instead of replace.
	if(resultCode == Activity.RESULT_OK){
	    log.debug("requestCode="+requestCode+" resultCode="+resultCode);
	    getPrivateLetterList();
	}
	super.onActivityResult(requestCode, resultCode, data);
    }
    protected Bundle mBundle;
    
    protected Bundle getBundle() {
	return mBundle;
    }

    public void setBundle(Bundle mBundle) {
	this.mBundle = mBundle;
    }
    
    /**
     * Must run before any response arrives, because dispatcherResponse writes into letterList and
     * notifies this adapter. The adapter is given letterList itself, so changes made in
     * dispatcherResponse become visible after notifyDataSetChanged.
     */
    private void bindAdapter() {
	//私信列表
	letterList = new ArrayList<PrivateLetterUnreadBean>();
	adapter = new PriLetterMsgAdapter(mContext, letterList);
	ui.lv_private_letter.setAdapter(adapter);
	ui.lv_private_letter.setPullLoadEnable(true);
	ui.lv_private_letter.setPullRefreshEnable(true);
	ui.lv_private_letter.setFooterView(false);
	ui.lv_private_letter.setEmptyView(ui.lv_empty_view);//列表为空时显示emptyView
	ui.lv_private_letter.setXListViewListener(new XListView.IXListViewListener() {
	    @Override
	    public void onRefresh() {
		offset = 0;
		getPrivateLetterList();
	    }

	    @Override
	    public void onLoadMore() {
		// Pages by what is already shown. With 20 letters on screen, the request asks for offset
		// 20, length 10.
		offset = letterList.size();
		getPrivateLetterList();
	    }
	});
    }
    
    @InjectInit
    private void init() {
	bindAdapter();
	ui.lv_empty_view.setText("您还没有收到任何私信");
	//进来时获取一次数据
	offset = 0;
	getPrivateLetterList();
    }
    
    /***
     * 获取私信列表
     */
    private void getPrivateLetterList() {
	// Builds an offset/length page request; the result is read later in dispatcherResponse, not
	// returned here.
	Map<String, String> params =  new HashMap<String, String>();
	mApp.getCookies();
	params.put("offset", String.valueOf(offset));
	params.put("length", "10");
	MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory.getInstance(ManagerType.MESSAGE);
	messageManager.setPrivateLetterList(this, params);
    }
    
    /***
     * 清空某个好友的私信
     * @param friendId 好友id
     */
    public void clearPrivateLetter(String friendId) {
	// Asks the server to clear the letters exchanged with one friend. On status 0 the key-104 case
	// only shows the returned data as a toast; it does not reload the list.
	Map<String, String> params =  new HashMap<String, String>();
	mApp.getCookies();
	params.put("friend", friendId);
	MessageManagerImpl messageManager = (MessageManagerImpl) BaseManagerFactory.getInstance(ManagerType.MESSAGE);
	messageManager.setclearPrivateLetter(this, params);
    }
    
    @Override
    public void onResume(){
	// This reloads from the first page each time the screen comes to the foreground.
	offset = 0;
	getPrivateLetterList();
	super.onResume();
    }
    
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ll_title_back:// 返回
	    finish();
	    break;
	}
    }
    
    class ViewsUi{
	/**
	 * Clicks on the back bar are routed to onClick, which finishes the activity.
	 */
	@InjectBinder(listeners = { OnClick.class }, method = "onClick")
	LinearLayout ll_title_back;
	XListView lv_private_letter;
	TextView lv_empty_view;
    }
    
    @Override
    public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
	super.dispatcherResponse(actionKey, respModel, takeObj);
	switch(actionKey) {
	case 42:
	    try {
		PrivateLetterListResultBean pResultBean = (PrivateLetterListResultBean) respModel;
		// Status 0 means success; any other status shows the server's message and leaves the list
		// unchanged.
		if(pResultBean.getStatus() == 0){
		    List<PrivateLetterUnreadBean> netLetterList = pResultBean.getData();
		    for(int i=0; netLetterList != null && i<netLetterList.size(); i++){
			PrivateLetterUnreadBean bean = netLetterList.get(i);
		    }
		    // A first-page response replaces the old rows instead of adding duplicates below them.
		    if(offset == 0){
			letterList.clear();
		    }
		    // A null or empty page adds nothing, but the adapter is still notified.
		    if(netLetterList != null && netLetterList.size() != 0){
			letterList.addAll(netLetterList);
		    }
		    
		    adapter.notifyDataSetChanged();
		}else{
		    showToast(pResultBean.getMsg());
		}
		
	    } catch (JsonSyntaxException e) {
		e.printStackTrace();
	    }
	    // Both indicators are stopped whatever the status, since either a refresh or a load-more
	    // may have started this request.
	    ui.lv_private_letter.stopLoadMore();
	    ui.lv_private_letter.stopRefresh();
	    break;
	case 104:
	    try {
		StringResultBean sResultBean = (StringResultBean) respModel;
		if(sResultBean.getStatus() == 0){
		    showToast(sResultBean.getData());
		}
		
	    } catch (JsonSyntaxException e) {
		e.printStackTrace();
	    }
	    break;
	}
    }
}
