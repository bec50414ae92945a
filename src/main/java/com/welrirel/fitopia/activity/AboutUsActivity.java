/*
 * Fetches and shows a single about-us text, with a cached copy as fallback. init sets the title
 * and creates the bean. When ae.a(mContext) is true, it sends request 56, and dispatcherResponse
 * shows the returned text and saves it as the only stored AboutUsBean. Otherwise it reads the
 * first AboutUsBean from MyApplication.l and shows its text when not empty. The bean made in init
 * is the one dispatcherResponse fills and saves, so init has to run before the response is
 * handled.
 */
package com.welrirel.fitopia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.AboutUsBean;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.ae;
import com.welrirel.fitopia.g.p;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.ac_about_us)
public class AboutUsActivity extends BaseActivity {
	@InjectAll
	Views ui;
	p log = new p(AboutUsActivity.class);
	private AboutUsBean aboutUs;

	@InjectInit
	private void init(){
		ui.tv_base_title.setText("关于我们");
		aboutUs = new AboutUsBean();
		if (ae.a(mContext)) {
			getAboutUs();
		} else {
			try {
				// A DbException only prints its trace, so the bean made above stays in place. A
				// null result leaves the view untouched through the check below.
				aboutUs = MyApplication.l.findFirst(AboutUsBean.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (null != aboutUs) {
				String aboutUsString = aboutUs.getAboutUs();
				if (!TextUtils.isEmpty(aboutUsString)) {
					ui.tv_about_us.setText(aboutUsString);
				}
			}
		}
	}
	
	//拉取关于我们数据
	private void getAboutUs(){
		Map<String, String> params = new HashMap<String, String>();
		// Code 56 must match the case in dispatcherResponse that handles this reply.
		requestMapNet(56, "/interface/home/aboutus", params, mApp.f());
	}
	
	//onclick
	public void onClick(View view){
		finish();
	}
	
	//网络请求响应
	@Override
	protected void dispatcherResponse(int requestCode, JSONObject response, f<String, Object> header) {
		super.dispatcherResponse(requestCode, response, header);
		switch (requestCode) {
		
		//关于我们
		case 56:
			try {
				log.a(response.toString());
				f<String, Object> map = a_2.aa(response);
				if (null == map) {
					showToast(R.string.net_access_failure);
				} else {
					// A status of 0 takes the data branch and any other value shows the returned
					// msg. A missing status throws on unboxing and only reaches the catch below.
					int status = (Integer) map.get("status");
					if (0 == status) {
						String aboutUsData = map.b("data");
						if (!TextUtils.isEmpty(aboutUsData)) {
							ui.tv_about_us.setText(aboutUsData);
							aboutUs.setAboutUs(aboutUsData);
							// Deleting every AboutUsBean before saving keeps one stored row, so
							// findFirst in init reads the latest text.
							MyApplication.l.deleteAll(AboutUsBean.class);
							MyApplication.l.save(aboutUs);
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
	 * Fields are matched by name to views in ac_about_us, and only the back area routes clicks to
	 * onClick.
	 */
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		TextView tv_base_title;
		
		TextView tv_about_us;
	}
}
