/*
 * Lets the user choose one of three fixed skill levels and send it to the server, then opens the
 * third registration step on success. The levels are hard-coded into degreeList. A row tap stores
 * the level text in degree and moves the selected state from the previously tapped row to the new
 * one. Submit sends degree under "level", and the reply comes back through dispatcherResponse
 * under action key 7. A CompleteInfoDialog is built during init. Its two buttons open either the
 * info-completion screen or the main screen, and each closes this one.
 */
package com.welrirel.fitopia.user;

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
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.client.impl.UserManagerImpl;
import com.welrirel.fitopia.client.models.ManagerType;
import com.welrirel.fitopia.netUtils.JsonHandler;
import com.welrirel.fitopia.netUtils.TypeMap;
import com.welrirel.fitopia.user.adapter.ChooseProfessionalDegreeAdapter;
import com.welrirel.fitopia.utils.MyLog;
import com.welrirel.fitopia.utils.ViewTools;
import com.welrirel.fitopia.widget.CompleteInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.ac_choose_professional_degree)
public class ChooseProfessionalDegreeActivity extends DXGBaseActivity {

	@InjectAll
	Views ui;
	MyLog log = new MyLog(ChooseProfessionalDegreeActivity.class);
	UserManagerImpl userManager = (UserManagerImpl) BaseManagerFactory.getInstance(ManagerType.USER);
	private ChooseProfessionalDegreeAdapter adapter;
	/**
	 * Holds the three level labels; a list position maps directly to a label.
	 */
	private List<String> degreeList;
	private CompleteInfoDialog dialog;
	private Button btn_left_confirm;
	private Button btn_right_cancel;
	/**
	 * The last tapped row, kept so that only one row shows as selected at a time.
	 */
	private View lastView;
	/**
	 * Stays null until a row is tapped; submit checks it before sending.
	 */
	protected String degree;

	class Views {
		ListView lv_choose_professional_degree;

		@InjectBinder(listeners = OnClick.class, method = "onClick")
		LinearLayout ll_title_back;
		@InjectBinder(listeners = OnClick.class, method = "onClick")
		Button btn_submit;
		TextView tv_base_title;

	}

	@InjectInit
	private void init() {
		activityTaskManager.putActivity(ChooseProfessionalDegreeActivity.class.getSimpleName(), this);
		bindAdapter();
		// Must run before showMyDiaLog, which uses the two button fields this sets.
		initDialog();
		ui.lv_choose_professional_degree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				degree = degreeList.get(position);
				// On the first tap there is no earlier row to deselect.
				if (lastView != null) {
					((TextView) lastView.findViewById(R.id.tv_name)).setSelected(false);
				}
				lastView = view;
				((TextView) view.findViewById(R.id.tv_name)).setSelected(true);
			}
		});
	}

	public void showMyDiaLog() {
		// Listeners are set on every call, replacing any set earlier, and they are attached before
		// the dialog is shown.
		btn_left_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiaLog();

				Intent intent = new Intent(ChooseProfessionalDegreeActivity.this, CompleteInfoActivity.class);
				startActivity(intent);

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
		// Guarded so that nothing happens if the dialog was never created.
		if (dialog != null) {
			dialog.show();
		}
	}

	public void hideDiaLog() {
		// Dismisses only when the dialog is visible, so the method is harmless to call twice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void initDialog() {
		dialog = new CompleteInfoDialog(this);
		// The buttons are looked up once from the dialog's own view and kept for showMyDiaLog.
		btn_left_confirm = (Button) dialog.findViewById(R.id.btn_left_confirm);
		btn_right_cancel = (Button) dialog.findViewById(R.id.btn_right_cancel);
	}

	private void setDegree(String degree) {
		Map<String, String> params = new HashMap<String, String>();
		// The label text itself is sent, for example "中级", not its index.
		params.put("level", degree);
		userManager.setDegree(this, params);
	}

	private void bindAdapter() {
		degreeList = new ArrayList<String>();
		initData(degreeList);
		adapter = new ChooseProfessionalDegreeAdapter(this, degreeList);
		ui.lv_choose_professional_degree.setAdapter(adapter);
		// Passes 3, the number of entries that initData adds.
		ViewTools.setListViewHeight(ui.lv_choose_professional_degree, 3);
	}

	private void initData(List<String> degrees) {
		degrees.add("初级");
		degrees.add("中级");
		degrees.add("高级");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// The back icon and the title-bar back area both close the screen.
		case R.id.iv_back:
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_submit:
			// TextUtils.isEmpty also treats null as empty, so submitting without a tap shows the
			// prompt.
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
	public <T extends BaseBean> void dispatcherResponse(int actionKey, T respModel, Map<String, Object> takeObj) {
		super.dispatcherResponse(actionKey, respModel, takeObj);
		// Same parsing as the other screens: on bad JSON, response stays null and the catch below
		// reports a network failure.
		String result = ((StringResultBean) respModel).getData();
		JSONObject response = null;
		try {
			response = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		switch (actionKey) {
		case 7: // 设置专业程度
			try {
				TypeMap<String, Object> map = JsonHandler.interface_user_level(response);
				if (map == null) {
					showToast(R.string.net_access_failure);
					return;
				}
				// On status 0 the next registration step is opened without finishing this screen.
				int status = (Integer) map.get("status");
				if (status == 0) {
					startActivity(RegisterThreeActivity.class);
				} else {
					String msg = (String) map.get("msg");
					showToast(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.net_access_failure);
			}
			break;
		}
	}

}
