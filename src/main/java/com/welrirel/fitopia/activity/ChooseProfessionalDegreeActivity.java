/*
 * Lets the user choose one of three fixed training levels, sends it to the server, and on success
 * saves it on the user and offers to complete the profile. Selection is single: each tap
 * highlights the tapped row and resets the previously tapped one held in lastView. init creates
 * the dialog and looks up its two buttons before any reply can arrive. Request code 7 ties
 * setDegree to its branch in dispatcherResponse, which calls showMyDiaLog to attach the button
 * actions and show the dialog.
 */
package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.a.x;
import com.welrirel.fitopia.bean.User;
import com.welrirel.fitopia.f.a_2;
import com.welrirel.fitopia.f.f;
import com.welrirel.fitopia.g.p;
import com.welrirel.fitopia.widget.CompleteInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置专业程度
 */
@InjectLayer(R.layout.ac_choose_professional_degree)
public class ChooseProfessionalDegreeActivity extends BaseActivity {
	p log = new p(ChooseProfessionalDegreeActivity.class);
	@InjectAll
	Views ui;
	/**
	 * Null until a row is tapped; it then holds the row's text, which is sent unchanged as the
	 * "level" parameter.
	 */
	protected String degree;
	private CompleteInfoDialog dialog;
	private Button btn_left_confirm;
	private Button btn_right_cancel;

	class Views {
		TextView tv_base_title;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_submit;
		ListView lv_choose_professional_degree;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
	}

	@InjectInit
	private void init() {
		activityTaskManager.a(ChooseProfessionalDegreeActivity.class.getSimpleName(), this);
		bindAdapter();

		initDialog();

		ui.lv_choose_professional_degree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen text is read from degreeList, the same list backing the adapter, by
				// the tapped position.
				degree = degreeList.get(position);
				if (lastView != null)
					lastView.setBackgroundResource(R.drawable.btn_bg_unselected);
				lastView = view;
				view.setBackgroundResource(R.drawable.btn_bg_selected);
				// The three entries added in initData are all non-empty, so any tap enables
				// submit.
				checkSubmitStatus(!TextUtils.isEmpty(degree));
			}
		});
		ui.btn_submit.setEnabled(false);
	}

	/**
	 * 校验提交按钮
	 * 
	 * @param b
	 */
	final void checkSubmitStatus(boolean b) {
		ui.btn_submit.setEnabled(b);
	}

	public void showMyDiaLog() {
		// Listeners are set again each time the dialog is shown, replacing those from an earlier
		// call.
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				Intent intent = new Intent(ChooseProfessionalDegreeActivity.this,
						CompleteInfoActivity.class);
				startActivity(intent);
				// Finishing means back navigation from the next screen does not return to this
				// chooser.
				finish();
			}
		});
		btn_right_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();
				startActivity(MainActivity.class);
				finish();
			}
		});
		if (dialog != null)
			dialog.show();
	}

	public void hideDiaLog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	private void initDialog() {
		dialog = new CompleteInfoDialog(this);
		// The buttons are looked up once here; showMyDiaLog depends on init having called
		// initDialog first.
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_left_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_right_cancel);
	}

	// 设置专业程度
	private void setDegree(String level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", level);
		// Request code 7 routes the reply to the matching case in dispatcherResponse.
		requestMapNet(7, "/interface/user/level", params, mApp.f());
	}

	private x adapter;
	List<String> degreeList;
	View lastView;

	private void bindAdapter() {
		degreeList = new ArrayList<String>();
		// The list is filled before the adapter is created, so the three levels show on first
		// layout.
		initData(degreeList);
		adapter = new x(this, degreeList);
		ui.lv_choose_professional_degree.setAdapter(adapter);
	}

	private void initData(List<String> degreeList) {
		degreeList.add("初级");
		degreeList.add("中级");
		degreeList.add("高级");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_submit:// 提交专业程度
			// Still checked here, although submit stays disabled until a level is tapped.
			if (!TextUtils.isEmpty(degree)) {
				setDegree(degree);
			} else {
				showToast("请选择专业程度");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatcherResponse(int requestCode, JSONObject object,
			f<String, Object> params) {
		super.dispatcherResponse(requestCode, object, params);
		switch (requestCode) {
		case 7:// 设置专业程度
			try {
				f<String, Object> r = a_2.i(object);
				if (null == r)
					showToast(R.string.net_access_failure);
				else if ((Integer) r.get("status") == 0) {
					User user = mApp.e();
					// degree is read when the reply arrives, so it is whichever level is selected
					// at that moment.
					user.setLevel(degree);
					mApp.a(user);

					MyApplication.g().delete(user);
					MyApplication.g().save(user);

					showMyDiaLog();

				} else
					showToast((String) r.get("msg"));
			} catch (Exception e) {
				// Failures in parsing or casting are printed and swallowed, so no dialog appears.
				e.printStackTrace();
			}
			break;
		}
	}
}
