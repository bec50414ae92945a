/*
 * Lets the user report a post, or a comment when a commID extra is present, by checking one or
 * more of seven reasons. The intent extras decide which name appears in the heading and whether it
 * reads as a post or a comment. On submit, getValue joins the codes of the checked boxes into a
 * comma list, and reportPost sends it to the post or comment report endpoint under key 268 or 402.
 * A response on either key shows a success toast and closes the screen.
 */
package com.welrirel.fitopia.circle;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.BaseActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_report_discuss)
public class ReportDiscussActivity extends BaseActivity {

	@InjectView(R.id.rg_report_btn_group)
	private RadioGroup reportRg;
	@InjectView(R.id.rb_report_btn1)
	private CheckBox rb_report_btn1;
	@InjectView(R.id.rb_report_btn2)
	private CheckBox rb_report_btn2;
	@InjectView(R.id.rb_report_btn3)
	private CheckBox rb_report_btn3;
	@InjectView(R.id.rb_report_btn4)
	private CheckBox rb_report_btn4;
	@InjectView(R.id.rb_report_btn5)
	private CheckBox rb_report_btn5;
	@InjectView(R.id.rb_report_btn6)
	private CheckBox rb_report_btn6;
	@InjectView(R.id.rb_report_btn7)
	private CheckBox rb_report_btn7;
	@InjectView(R.id.btn_report_submit)
	private Button submitBtn;
	@InjectView(R.id.tv_report_title)
	private TextView reportUserName;
	@InjectView(R.id.ll_tv_title)
	private TextView ll_tv_title;

	private MyLog log = new MyLog(getClass());
	private int mReason = 7;
	private String discussId;
	private String userName;
	private String userID;
	private String commID;
	private String reslut;
	/**
	 * Rebuilt from the check boxes on every getValue call.
	 */
	List resultList = new ArrayList();
	private String fromNick;

	@InjectInit
	private void init() {
		dealIntent();
		// The listener's body is empty, so checking a box changes nothing until submit reads the
		// states.
		rb_report_btn1.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn2.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn3.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn4.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn5.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn6.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());
		rb_report_btn7.setOnCheckedChangeListener(new BasketBallOnCheckedChangeListener());

		optimizeSDK();

	}

	private void optimizeSDK() {
		// On API 16 and lower, a CompoundButton's left padding includes its check mark, so each
		// box gets an explicit 30dp left inset to keep the text clear of the mark.
		if (Build.VERSION.SDK_INT <= 16) {
			int pxValue = Utility.dip2px(this, 30);
			rb_report_btn1.setPadding(pxValue, 0, 0, 0);
			rb_report_btn2.setPadding(pxValue, 0, 0, 0);
			rb_report_btn3.setPadding(pxValue, 0, 0, 0);
			rb_report_btn4.setPadding(pxValue, 0, 0, 0);
			rb_report_btn5.setPadding(pxValue, 0, 0, 0);
			rb_report_btn6.setPadding(pxValue, 0, 0, 0);
			rb_report_btn7.setPadding(pxValue, 0, 0, 0);
		}
	}

	private void dealIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			userName = intent.getStringExtra("userName");
			discussId = intent.getStringExtra("discussId");
			userID = intent.getStringExtra("userID");
			commID = intent.getStringExtra("commID");
			fromNick = intent.getStringExtra("fromNick");
			// An empty fromNick means a post is reported and the author's userName is shown;
			// otherwise the comment author's nick is shown.
			if(TextUtils.isEmpty(fromNick)){
				reportUserName.setText(userName);
				ll_tv_title.setText("的帖子");
			}else{
				reportUserName.setText(fromNick);
				ll_tv_title.setText("的评论");
			}
		}
	}

	private class BasketBallOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	}

	/**
	 * Receives discussId as id, the comma list of reason codes as reportType, and userID as uid.
	 */
	private void reportPost(String id, String reportType,String uid) {
		Map<String, String> params = new HashMap<String, String>();
		String token = LoginCurrentConf.getInstance().getToken();
		params.put("reportType", reportType);
		params.put("uid", uid);
		params.put("postID", id);
		String token1 = LoginCurrentConf.getInstance().getToken();
		Map<String, String> header = mApp.getCookies();
		// commID alone decides the endpoint and response key; a comment report still sends postID.
		if(TextUtils.isEmpty(commID)){
			requestMapNet(268, "/interface/posts/reportPost", params, header);
		}else{
			params.put("commID", commID);
			requestMapNet(402, "/interface/posts/reportComment", params, header);
		}
	}

	@InjectMethod({ @InjectListener(ids = { R.id.ll_posts_back, R.id.btn_report_submit }, listeners = { OnClick.class }) })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_posts_back:
			finish();
			break;
		case R.id.btn_report_submit:
			// With nothing checked, getValue shows its own toast and returns null.
			// TextUtils.isEmpty treats null as empty, so the toast in the else branch shows as
			// well.
			reslut = getValue();
			if(!TextUtils.isEmpty(reslut)){
				reportPost(discussId, reslut,userID);
			}else{
				showToast("请选择举报原因");
			}
			break;
		default:
			break;
		}
	}

	private String getValue() {
		resultList.clear();
		// Boxes 1 through 7 map to codes "0" through "6", in box order.
		if (rb_report_btn1.isChecked()){
			resultList.add("0");
		}
		if (rb_report_btn2.isChecked()){
			resultList.add("1");
		}
		if (rb_report_btn3.isChecked()){
			resultList.add("2");
		}
		if (rb_report_btn4.isChecked()){
			resultList.add("3");
		}
		if (rb_report_btn5.isChecked()){
			resultList.add("4");
		}
		if (rb_report_btn6.isChecked()){
			resultList.add("5");
		}
		if (rb_report_btn7.isChecked()){
			resultList.add("6");
		}

		String result = "";
		if (resultList.size() <= 0) {
			UiUtils.showToast(this, "您还没有选择尼");
			return null;
		}
		//处理字符串加逗号的逻辑
		for (int i = 0; i < resultList.size(); i++) {
			if(i != resultList.size()-1){
				if(i == 0){
					result = resultList.get(i)+",";
				}else{
					result = result + resultList.get(i)+",";
				}
			}else{
				result = result + resultList.get(i);
			}
		}
		return result;
	}

	@Override
	protected void dispatcherResponse(int key, JSONObject response, TypeMap<String, Object> takeMap) {
		// Neither case inspects the response; each shows the toast and finishes in finally, so the
		// screen closes even if the toast throws.
		super.dispatcherResponse(key, response, takeMap);
		switch (key) {
		case 268:
			try{
				showToast("举报成功");
				reslut = "";
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}finally{
				finish();
			}
			break;
		case 402:
			try{
				showToast("举报成功");
				reslut = null;
			}catch (JsonSyntaxException e){
				e.printStackTrace();
			}finally{
				finish();
			}
			break;
		default:
			break;
		}
	}
}
